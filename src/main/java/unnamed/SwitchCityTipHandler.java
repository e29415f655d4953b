/*
 * Every message, whatever its code, opens the switch-city tip screen from the main activity. The
 * message is then passed on to Handler's default handling.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityTipSwitchCity;

public class SwitchCityTipHandler extends Handler {

    final ActivityMain activity;

    public SwitchCityTipHandler(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        Intent intent = new Intent();
        // The context comes from ActivityMain.getAppContext, while startActivity is still called on
        // the activity.
        intent.setClass(ActivityMain.getAppContext(activity), ActivityTipSwitchCity.class);
        activity.startActivity(intent);

        super.handleMessage(msg);
    }

}
