/*
 * Picking a city in the dialog closes it, builds a weather message for the city at that position
 * in the activity's cityList, and passes the message to UtilResources.sendSms.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uc.news.ActivityMain;

public class ItemChoiceListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public ItemChoiceListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.logDebug("ActivityMain", "which:"+which);
        SharedPreferences sharedPrefs =
                activity.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        // which must index cityList, and its entry is cast to String, so a non-String entry throws
        // ClassCastException.
        UtilResources.sendSms(activity,
                UtilResources.buildWeatherMessage(activity, sharedPrefs, (String) activity.cityList.get(which)));
    }

}
