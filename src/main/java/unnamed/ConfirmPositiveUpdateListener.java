/*
 * On a positive click, allows only one background download at a time. If no install is running, it
 * sets the static running flag, builds a progress notification with id 769 and a
 * DeskDownloadListener, runs it on a new thread and closes the dialog. Otherwise it shows a toast
 * and leaves the dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.uc.news.ConfirmDialog;
import com.uc.news.R;
import com.uc.news.view.NotificationProgress;

public class ConfirmPositiveUpdateListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmPositiveUpdateListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		Logger.logDebug(ConfirmDialog.TAG, " setDownloadUCDeskConfirmOnClickListener");
		// isInstallRunning is static and only ConfirmRetryHandler clears it, so a second click
		// before that handler runs only shows the toast.
		if (!ConfirmDialog.isInstallRunning) {
			ConfirmDialog.isInstallRunning = true;
			// The "{version}" placeholder in the text is replaced with latestVersionInfo's title,
			// so latestVersionInfo must already be set.
			ConfirmDialog.installNotification = new NotificationProgress(
					dialog, dialog.getText(R.string.desk_install),
					dialog.getText(R.string.upgrade_toast_desk_downloading).toString().replace("{version}", ConfirmDialog.latestVersionInfo.getTitle()),
					dialog.getText(R.string.desk_download_cancel),
					100,
					769);
			ConfirmDialog.installNotification
			.setListener(new DeskDownloadListener(ConfirmPositiveUpdateListener.this));
			new Thread(ConfirmDialog.installNotification).start();
			dialog.finish();
		} else {
			Toast.makeText(dialog,
					dialog.getText(R.string.upgrade_is_download),
					Toast.LENGTH_SHORT).show();
		}
	}
}
