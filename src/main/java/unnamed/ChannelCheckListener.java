/*
 * Copies a channel checkbox's state into the channel list. The checkbox's tag holds a row
 * position, and the BChannelInfo at that position gets its selected flag set to the checked state.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.uc.news.ActivityNewsChannelDrag;
import com.uc.news.bean.BChannelInfo;

public class ChannelCheckListener implements View.OnClickListener {

    final ActivityNewsChannelDrag activity;

    public ChannelCheckListener(ActivityNewsChannelDrag activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ActivityNewsChannelDrag", "ischecked:"+((CheckBox)view).isChecked());
        // The tag must parse as an int that indexes the channel list, or parseInt or get throws.
        Log.i("ActivityNewsChannelDrag", "tag:"+Integer.parseInt(view.getTag().toString()));
        ((BChannelInfo)ActivityNewsChannelDrag.getChannels(activity).get(Integer.parseInt(view.getTag().toString()))).setChannelSelect(((CheckBox)view).isChecked());
    }

}
