/*
 * Runs an update check passing 1 and stores the result in ConfirmDialog.latestVersionInfo. It
 * reports to the dialog's install handler: 1 when the result is selected, 2 when it is not
 * selected and its id is 128, and 0 otherwise. An IOException is also reported as 0, and its trace
 * is printed.
 */
package unnamed;

import com.uc.news.CheckingDialog;
import com.uc.news.CheckingDialog$CheckingListenner;
import com.uc.news.ConfirmDialog;

import java.io.IOException;

public class CheckingDialogCheckingListener implements CheckingDialog$CheckingListenner {
	final CheckingDialog dialog;

	public CheckingDialogCheckingListener(CheckingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheck() {
		Logger.logDebug("CheckingDialog", "check");
		try {
			ConfirmDialog.latestVersionInfo = DownloadUpgradeUtil.checkUpdate(
					dialog, 1);
			if (ConfirmDialog.latestVersionInfo.isSelected()) {
				CheckingDialog.getInstallHandler(dialog).sendEmptyMessage(1);
			} else {
				if (ConfirmDialog.latestVersionInfo.getId() == 128)
					CheckingDialog.getInstallHandler(dialog).sendEmptyMessage(2);
				else
					CheckingDialog.getInstallHandler(dialog).sendEmptyMessage(0);
			}
		} catch (IOException e) {
			CheckingDialog.getInstallHandler(dialog).sendEmptyMessage(0);
			e.printStackTrace();
		}
	}
}
