/*
 * Handles messages sent to the upgrade dialog's thread. Message 0 shows a "downloading" toast.
 * Message 1 starts a progress-notification download on a new thread, unless ConfirmDialog's static
 * flag shows one has already started. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.ConfirmDialog;
import com.uc.news.R;
import com.uc.news.view.NotificationProgress;

public class WebDownloadHandler extends Handler {
	final ConfirmDialog dialog;
	
	public WebDownloadHandler(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(dialog, dialog.getText(R.string.upgrade_web_downloading),
					Toast.LENGTH_SHORT).show();
			break;

		case 1:
			// start the web download unless one is already running
			if (!ConfirmDialog.isDownloadPaused) {
				// The flag is set before the thread starts, so a second message 1 gets the toast
				// and never starts another download.
				ConfirmDialog.isDownloadPaused = true;
				// The notification text has its {version} placeholder replaced by the pending
				// version's title, so pendingVersionInfo must be set before message 1 arrives.
				ConfirmDialog.downloadNotification = new NotificationProgress(
						dialog, dialog.getText(R.string.ucweb_install),
						dialog.getText(R.string.upgrade_toast_notifaction).toString()
						.replace("{version}",
								ConfirmDialog.pendingVersionInfo.getTitle()),
						dialog.getText(R.string.desk_download_cancel),
						100,
						768);
				
				ConfirmDialog.downloadNotification.setListener(new WebDownloadListener(WebDownloadHandler.this));
				// The notification object is itself the Runnable, so the download runs off the
				// handler's thread.
				new Thread(ConfirmDialog.downloadNotification).start();
			} else {
				Toast.makeText(dialog, dialog.getText(R.string.upgrade_is_download),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
