/*
 * A registered receiver gets every broadcast its filter allows. Here only the
 * com.uc.news.connectingDialog action calls showWeatherProgress on the main activity's view, and
 * others are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityMain;

/**
 * Forwards the connecting-dialog broadcast to the main view, which shows the progress dialog.
 */
public class ConnectingDialogReceiver extends BroadcastReceiver {

    final ActivityMain activity;

    public ConnectingDialogReceiver(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        String action = arg1.getAction();
        // With the constant on the left, an intent with no action compares false instead of
        // throwing.
        if("com.uc.news.connectingDialog".equals(action)){
            ActivityMain.getMainView(activity).showWeatherProgress();
        }
    }

}
