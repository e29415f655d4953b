/*
 * Starts the main activity's upgrade check when the com.uc.news.notificationnewversionaction
 * broadcast arrives. Every broadcast is logged first, and other actions do nothing more.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityMain;

public class NewVersionReceiver extends BroadcastReceiver {

    final ActivityMain activity;

    public NewVersionReceiver(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        Logger.logDebug("ActivityMain","onReceive");
        if("com.uc.news.notificationnewversionaction".equals(arg1.getAction())) {
            ActivityMain.callCheckUpgrade(activity);
        }
    }

}
