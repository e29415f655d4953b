/*
 * On a positive click, marks the notification that belongs to the current download type as not
 * finished, cancels the notification for that type and closes the dialog.
 * ConfirmDialog.downloadType selects one of three static notification fields, and the other
 * confirm listeners and handlers use the same fields.
 */
package unnamed;

import android.view.View;

import com.uc.news.ConfirmDialog;

public class ConfirmPositiveDownloadListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmPositiveDownloadListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		Logger.logDebug(ConfirmDialog.TAG, " setTerminateDownloadConfirmOnClickListener");
		// Only 768, 769 and 770 have a notification to update, and each one is skipped when it is
		// null; any other type goes straight to cancelNotification.
		switch (ConfirmDialog.downloadType) {
		case 768:
			Logger.logDebug(ConfirmDialog.TAG, " NOTIFICATION_UCWEB_DOWNLOAD web");
			if (ConfirmDialog.downloadNotification != null) {
				ConfirmDialog.downloadNotification.setFinished(false);
			}
			break;
		case 769:
			Logger.logDebug(ConfirmDialog.TAG, " NOTIFICATION_UCDESK_DOWNLOAD desk");
			if (ConfirmDialog.installNotification != null) {
				ConfirmDialog.installNotification.setFinished(false);
			}
			break;
		case 770:
			Logger.logDebug(ConfirmDialog.TAG, " NOTIFICATION_UCALLMASTER_DOWNLOAD callmaster");
			if (ConfirmDialog.verifyNotification != null) {
				ConfirmDialog.verifyNotification.setFinished(false);
			}
			break;
		default:
			break;
		}
		// Runs for every type after the notification state is set, and before the activity
		// finishes.
		DownloadUpgradeUtil.cancelNotification(dialog, ConfirmDialog.downloadType);
		dialog.finish();
	}
}
