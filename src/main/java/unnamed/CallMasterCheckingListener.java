/*
 * Runs an update check with DownloadUpgradeUtil, passing 4, and stores the result in the shared
 * static ConfirmDialog.currentVersionInfo. It then reports to the dialog's retry handler: message
 * 1 when the result is selected, and 0 when it is not or when the check throws IOException.
 */
package unnamed;

import com.uc.news.CheckingDialog;
import com.uc.news.CheckingDialog$CheckingListenner;
import com.uc.news.ConfirmDialog;

import java.io.IOException;

public class CallMasterCheckingListener implements CheckingDialog$CheckingListenner {
	final CheckingDialog dialog;

	public CallMasterCheckingListener(CheckingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheck() {
		try {
			ConfirmDialog.currentVersionInfo = DownloadUpgradeUtil.checkUpdate(
					dialog, 4);
			if (ConfirmDialog.currentVersionInfo.isSelected()) {
				CheckingDialog.getRetryHandler(dialog).sendEmptyMessage(1);
			} else
				CheckingDialog.getRetryHandler(dialog).sendEmptyMessage(0);
		} catch (IOException e) {
			CheckingDialog.getRetryHandler(dialog).sendEmptyMessage(0);
			e.printStackTrace();
		}
	}
}
