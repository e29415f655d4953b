/*
 * Receives a download result on the UI thread for the verify notification. It first clears
 * ConfirmDialog.verifyNotification and isUpdateRunning and cancels notification 770, so a new run
 * can start, then shows a toast chosen by msg.what. Codes 1, 2, 4, 5, 6 and 7 only show a message.
 * Code 3 also opens the package installer on the file path carried in msg.obj, and unknown codes
 * do only the reset.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.ConfirmDialog;
import com.uc.news.R;

import java.io.File;

public class ConfirmUpdateHandler extends Handler {
	final ConfirmDialog dialog;
	
	public ConfirmUpdateHandler(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		// The reset runs before the switch for every code, including unknown ones, so
		// isUpdateRunning never stays set once a result arrives.
		ConfirmDialog.verifyNotification=null;
		ConfirmDialog.isUpdateRunning = false;
		DownloadUpgradeUtil.cancelNotification(dialog, 770);
		switch (msg.what) {
		case 1:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_open_http_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_get_file_length_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_get_connection_fail),
					Toast.LENGTH_SHORT).show();
			// install the downloaded apk
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// For code 3, msg.obj must be the file path as a String; it becomes a file URI with
			// the APK MIME type.
			installIntent.setDataAndType(Uri
					.fromFile(new File((String)msg.obj)),
					"application/vnd.android.package-archive");
			dialog.startActivity(installIntent);
			break;
		case 4:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_download_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_no_space),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_no_sdcard),
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_apk_corrupted),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
