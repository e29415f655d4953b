/*
 * Handles the end of a download tracked by notification 768. Each message clears
 * downloadNotification and isDownloadPaused and cancels that notification; its code then chooses a
 * toast. Unlike the CheckingDialog install handlers, it leaves the dialog open.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ConfirmDialog;

import java.io.File;

public class ConfirmInstallHandler extends Handler {
	final ConfirmDialog dialog;

	public ConfirmInstallHandler(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// Resetting the shared state first means a later message 1 to VersionDownloadHandler can
		// start a new download, whatever the outcome was.
		ConfirmDialog.downloadNotification = null;
		ConfirmDialog.isDownloadPaused = false;
		DownloadUpgradeUtil.cancelNotification(dialog,
				768);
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
			// Case 3 opens the file at the String path in msg.obj with the package-archive type.
			// It starts a plain activity that returns no result.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
					"application/vnd.android.package-archive");
			dialog.startActivity(intent);
			break;
		case 4:
			Toast.makeText(dialog,
					dialog.getText(R.string.upgrade_download_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_no_space),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(dialog,
					dialog.getText(R.string.upgrade_no_sdcard),
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_apk_corrupted),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
