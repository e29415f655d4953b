/*
 * A click on the view this listener is attached to opens the news channel settings screen from the
 * channel-drag screen; the clicked view itself is not read.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.uc.news.ActivityNewsChannelDrag;
import com.uc.news.ActivityNewsChannelSettings;

public class ChannelDragSettingsClickListener implements View.OnClickListener {

    final ActivityNewsChannelDrag activity;

    public ChannelDragSettingsClickListener(ActivityNewsChannelDrag activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityNewsChannelSettings.class);
        activity.startActivity(intent);
    }

}
