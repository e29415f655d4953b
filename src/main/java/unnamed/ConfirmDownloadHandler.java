/*
 * On message 1 it starts a download, or refuses when one is already running. On message 0 it
 * clears the running flag and shows a network error toast. It shares ConfirmDialog.isUpdateRunning
 * and verifyNotification with CallMasterDownloadHandler, but unlike that handler it never finishes
 * the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress;

public class ConfirmDownloadHandler extends Handler {
	final ConfirmDialog dialog;

	public ConfirmDownloadHandler(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// While a download runs, only a toast appears and no second notification thread
			// starts.
			if (ConfirmDialog.isUpdateRunning) {
				Toast.makeText(dialog, dialog.getText(R.string.toast_download_already_running),
						Toast.LENGTH_SHORT).show();
				break;
			} else
				ConfirmDialog.isUpdateRunning = true;
			ConfirmDialog.verifyNotification = new NotificationProgress(
					dialog, dialog.getText(
								R.string.download_notification_ticker_text),
							dialog.getText(R.string.call_master_download_notification_title),
							dialog.getText(R.string.download_cancel),
							100, 770);
			ConfirmDialog.verifyNotification
					.setListener(new ConfirmDownloadListener(this));
			// The notification runs on its own thread. Its listener starts the file download from
			// onComplete.
			new Thread(ConfirmDialog.verifyNotification).start();
			break;
		case 0:
			ConfirmDialog.isUpdateRunning = false;
			Toast.makeText(dialog, dialog.getText(R.string.toast_network_error_check_failed),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
