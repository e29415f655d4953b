/*
 * Turns download-worker status codes into user feedback on the UI thread. Codes 1, 2 and 5 to 7
 * show an error toast and refresh the list; code 3 unpacks the finished archive and registers it
 * as a widget; code 4 only shows a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.inflater.ActivityThemeList;

import java.io.IOException;
import java.util.zip.ZipException;

public class ThemeDownloadHandler extends Handler {
	final ActivityThemeList activity;

	public ThemeDownloadHandler(final ActivityThemeList activity_) {
		activity = activity_;
	}

	public void handleMessage(Message msg) {
		// Logs every code, including codes that no case handles.
		System.out.println("msg: " + msg.what);
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, activity.getText(R.string.upgrade_open_http_error), Toast.LENGTH_SHORT).show();
			ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			break;
		case 2:
			Toast.makeText(activity, activity.getText(R.string.upgrade_get_file_length_error), Toast.LENGTH_SHORT).show();
			ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			break;
		case 3:
			// The obj field holds the downloaded archive path; dropping the extension gives the
			// folder to unpack into, so ".../12.zip" becomes ".../12".
			String fileName = (String) msg.obj;
			fileName = fileName.substring(0, fileName.lastIndexOf("."));

			try {

				UtilResources.unzipFile((String) msg.obj, fileName);

				// The folder is registered only after unzipping succeeds, so the list never shows
				// a half-unpacked theme.
				WidgetManager.getInstance(activity).addWidgetFromFile(fileName);

				ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			} catch (final ZipException e) {
				// On a zip or IO failure the stack trace is printed, and no toast or list refresh
				// follows.
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			break;
		case 4:
			Toast.makeText(activity, activity.getText(R.string.upgrade_download_fail), Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(activity, activity.getText(R.string.upgrade_no_space), Toast.LENGTH_SHORT).show();
			ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			break;
		case 6:
			Toast.makeText(activity, activity.getText(R.string.upgrade_no_sdcard), Toast.LENGTH_SHORT).show();
			ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			break;
		case 7:
			Toast.makeText(activity, activity.getText(R.string.upgrade_apk_corrupted), Toast.LENGTH_SHORT).show();
			ActivityThemeList.getAdapter(activity).notifyDataSetChanged();
			break;
		}
	}

}
