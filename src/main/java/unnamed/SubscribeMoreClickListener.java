/*
 * Opens the channel-drag screen and dismisses the activity's subscribe dialog if one is set. It
 * then stores false under channel_subscribe_more_prompt in the app's private preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityNewsChannelDrag;

public class SubscribeMoreClickListener implements View.OnClickListener {

    final ActivityMain activity;

    public SubscribeMoreClickListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }


    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityNewsChannelDrag.class);
        activity.startActivity(intent);
        // The null check lets the click still work when no subscribe dialog has been created.
        if(activity.subscribeDialog!=null){
            activity.subscribeDialog.dismiss();
        }
        SharedPreferences prefs =
                activity.getSharedPreferences("com.uc.news_preferences",Context.MODE_PRIVATE);
        prefs.edit().putBoolean("channel_subscribe_more_prompt", false).commit();
    }

}
