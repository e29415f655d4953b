/*
 * Runs an update check passing 3 and stores the result as ConfirmDialog.pendingVersionInfo. It
 * tells the dialog's cancel handler 1 if the result is selected and 0 otherwise. An IOException
 * also sends 0, and in that case pendingVersionInfo keeps its previous value.
 */
package unnamed;

import com.uc.news.CheckingDialog;
import com.uc.news.CheckingDialog$CheckingListenner;
import com.uc.news.ConfirmDialog;

import java.io.IOException;

public class VersionCheckingListener implements CheckingDialog$CheckingListenner {
	final CheckingDialog dialog;

	public VersionCheckingListener(CheckingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheck() {
		try {
			ConfirmDialog.pendingVersionInfo = DownloadUpgradeUtil
					.checkUpdate(dialog, 3);
			if (ConfirmDialog.pendingVersionInfo.isSelected()) {
				CheckingDialog.getCancelHandler(dialog).sendEmptyMessage(1);
			} else
				CheckingDialog.getCancelHandler(dialog).sendEmptyMessage(0);
		} catch (IOException e) {
			CheckingDialog.getCancelHandler(dialog).sendEmptyMessage(0);
			e.printStackTrace();
		}
	}
}
