/*
 * On the subscribe prompt's negative button, this stores false under channel_subscribe_more_prompt
 * through an editor supplied by the caller and commits it. Any other edits pending on that same
 * editor are committed along with it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uc.news.ActivityMain;

public class SubscribePromptNegativeListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;
    final SharedPreferences.Editor editor;

    public SubscribePromptNegativeListener(ActivityMain mainActivity, SharedPreferences.Editor editor) {
        activity = mainActivity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logDebug("ActivityMain","setNegativeButton");
        editor.putBoolean("channel_subscribe_more_prompt", false);
        editor.commit();
    }


}
