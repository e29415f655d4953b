/*
 * On the com.uc.news.updateCompleted broadcast, this refreshes the main view and sets
 * ActivityMain's static initCompleted and initType fields. Tips are shown only when the activity
 * window has focus, and other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityMain;

public class UpdateCompletedReceiver extends BroadcastReceiver {

    final ActivityMain activity;

    public UpdateCompletedReceiver(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        String action = arg1.getAction();
        if("com.uc.news.updateCompleted".equals(action)){
            Logger.logDebug("ActivityMain", "onReceive UPDATE_COMPLETED_ACTION");
            ActivityMain.refreshMainView(activity);
            // These flags are set after `refreshMainView`, so that call still sees their old
            // values.
            ActivityMain.initCompleted = true;
            ActivityMain.initType = 1;
            // Without window focus the tips are skipped for this broadcast; nothing here retries
            // them later.
            if(activity.hasWindowFocus()){
                activity.showTipsIfNeeded();
            }
        }

    }
}
