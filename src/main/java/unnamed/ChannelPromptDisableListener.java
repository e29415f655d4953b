/*
 * On a dialog button press, this stores false under channel_prompt_Subscribe in the app's private
 * com.uc.news_preferences file, turning that prompt flag off for later reads.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uc.news.ActivityMain;

public class ChannelPromptDisableListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public ChannelPromptDisableListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPrefs =
            ActivityMain.getAppContext(activity).getSharedPreferences("com.uc.news_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putBoolean("channel_prompt_Subscribe", false);
        // commit writes before returning, so the flag is stored by the time onClick ends.
        editPrefs.commit();
    }

}
