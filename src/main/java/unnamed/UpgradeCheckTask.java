/*
 * Runs one update check through DownloadUpgradeUtil.checkUpdate. When an update is reported, it
 * flags it in ActivityMain, shows a notification and broadcasts the new-version action. Both
 * fields are static, so the setters affect every instance and must be called before run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityMain;
import com.uc.news.ConfirmDialog;

import java.io.IOException;

public class UpgradeCheckTask implements Runnable {
	static int updateType;
	static Context context;

	public void setUpdateType (int updateType) {
		this.updateType = updateType;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void run()  {
		try {
			ConfirmDialog.latestVersionInfo = DownloadUpgradeUtil
					.checkUpdate(context, updateType);
			if (ConfirmDialog.latestVersionInfo.isSelected() == true) {
				Logger.logDebug("UtilDownloadUpgrade",
						"mUCDeskBUpdateInfo != null");
				ActivityMain.upgradePending = true;
				UtilResources.showWeatherNotification(context,
						true);
				Intent intent = new Intent();
				intent.setAction("com.uc.news.notificationnewversionaction");
				context.sendBroadcast(intent);

			}
			Logger.logDebug("UtilDownloadUpgrade",
					"mUCDeskBUpdateInfo == null");
		} catch (IOException e) {
			// On IOException, ConfirmDialog.latestVersionInfo keeps its previous value.
			e.printStackTrace();
		}
	}
}
