/*
 * When the dialog button is pressed, this resets the channel record and reloads the checked
 * channel names and city names into static fields of ActivityMain. It then opens the channel-drag
 * screen for a result.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityNewsChannelDrag;

public class ChannelDragStartListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;
    final SharedPreferences preferences;

    public ChannelDragStartListener(ActivityMain mainActivity, SharedPreferences preferences) {
        activity = mainActivity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DynamicChannelManager.resetChannelRecord(ActivityMain.getAppContext(activity));
        ActivityMain.newsItems = DynamicChannelManager.getChannelCheckNames(activity, preferences, false);
        ActivityMain.cityNames = UtilResources.getCityNames(preferences);

        Intent intent = new Intent();
        intent.setClass(activity, ActivityNewsChannelDrag.class);
        // The result comes back to ActivityMain's onActivityResult under request code 111, so that
        // handler has to test for the same code.
        activity.startActivityForResult(intent, 111);
    }

}
