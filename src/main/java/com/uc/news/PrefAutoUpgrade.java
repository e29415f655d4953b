/*
 * Receives the auto-upgrade alarm. It starts an UpgradeCheckTask on a new thread when the native
 * data-center handle is nonzero, neither quit flag is set, and no regular restart run is in
 * progress. It then re-arms the next auto-upgrade alarm in every case.
 */
package com.uc.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.service.ServiceJni;

import unnamed.DownloadUpgradeUtil;
import unnamed.Logger;
import unnamed.UpgradeCheckTask;

public class PrefAutoUpgrade extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("PrefAutoUpgrade", "PrefAutoUpgrade");
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        int data_center =  ServiceJni.serviceJniGetDataCenterInstance();
        // The last clause blocks the check only when regular restart is enabled and
        // PrefAutoAlarm's type 4 has set the run-state flag.
        if (data_center != 0
                && !sharedPrefs.getBoolean(
                        "ucdesk_temporary_quit_state", false)
                && !sharedPrefs.getBoolean(
                        "ucdesk_absolutely_quit_state", false)
                && !(sharedPrefs.getBoolean("ucdesk_regular_restart", false)
                        && sharedPrefs.getBoolean("ucdesk_regular_run_state", false))) {
            // The periodic check (type 2) runs off the main thread; on success it flags the pending
            // upgrade and broadcasts com.uc.news.notificationnewversionaction.
            UpgradeCheckTask task = new UpgradeCheckTask();
            task.setUpdateType(2);
            task.setContext(context);
            new Thread(task).start();
        }
        // This sits outside the condition so the alarm is re-armed even when the check is skipped.
        // The stored setting defaults to 15.
        DownloadUpgradeUtil.startAutoUpgrade(context, sharedPrefs.getInt("phone_auto_upgrade_time", 15));
    }

}
