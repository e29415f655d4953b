/*
 * Handles download results for the service. On message 3 it takes the zip path from msg.obj,
 * unpacks it into a folder named after the file without its extension, and registers that folder
 * as a widget with WidgetManager. All other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.service.ServiceAutoUpdate;

import java.io.IOException;
import java.util.zip.ZipException;

public class ZipResultHandler extends Handler {
	final ServiceAutoUpdate service;
	public ZipResultHandler(ServiceAutoUpdate updateService) {
		service = updateService;
	}

	@Override
	public void handleMessage(Message msg) {
		System.out.println("msg: " + msg.what);
		switch (msg.what) {
		case 3:
			try {
				String zipFile = (String) msg.obj;
				// E.g. "widget/12.zip" becomes "widget/12".
				String targetDir = zipFile.substring(0, zipFile.lastIndexOf("."));
				UtilResources.unzipFile(zipFile, targetDir);
				WidgetManager.getInstance(service).addWidgetFromFile(targetDir);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
