/*
 * Message 1 starts a download of pendingVersionInfo with notification 768, whose title has
 * {version} replaced by the pending title. Message 0 clears the flag and shows a network error
 * toast. ConfirmDialog.isDownloadPaused serves as this flow's busy flag, and the install handlers
 * reset it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.CheckingDialog;
import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress;

public class VersionDownloadHandler extends Handler {
	final CheckingDialog dialog;

	public VersionDownloadHandler(CheckingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (ConfirmDialog.isDownloadPaused) {
				Toast.makeText(dialog, dialog.getText(R.string.toast_download_already_running),
						Toast.LENGTH_SHORT).show();
				// Returning skips dialog.finish(), so the dialog stays open when a download is
				// already active.
				return;
			} else
				ConfirmDialog.isDownloadPaused = true;
			// pendingVersionInfo and its title must be set before message 1 arrives, or this line
			// throws. For example, title "2.1" turns "Get {version}" into "Get 2.1".
			ConfirmDialog.downloadNotification = new NotificationProgress(
					dialog,
					dialog.getText(R.string.download_notification_ticker_text),
					dialog.getText(R.string.version_download_notification_title_contains)
							.toString().replace("{version}",
									ConfirmDialog.pendingVersionInfo.getTitle()),
					dialog.getText(R.string.download_cancel), 100,
					768);
			ConfirmDialog.downloadNotification
					.setListener(new VersionDownloadListener(this));
			new Thread(ConfirmDialog.downloadNotification).start();
			break;
		case 0:
			ConfirmDialog.isDownloadPaused = false;
			Toast.makeText(dialog, dialog.getText(R.string.toast_network_error_check_failed),
					Toast.LENGTH_SHORT).show();
			break;
		}

		dialog.finish();
	}
}
