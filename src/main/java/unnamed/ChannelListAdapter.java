/*
 * Builds the rows of the channel list from the activity's channel list, each showing a channel
 * name and a checkbox for its selected state. Each checkbox carries its row position as a tag and
 * uses the activity's click listener, so a click can be matched back to its channel.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uc.news.ActivityNewsChannelDrag;
import com.uc.news.R;
import com.uc.news.bean.BChannelInfo;

public class ChannelListAdapter extends ArrayAdapter {

    final ActivityNewsChannelDrag activity;

    public ChannelListAdapter(ActivityNewsChannelDrag activity) {
        super(activity, R.layout.channel_list_item, ActivityNewsChannelDrag.getChannels(activity));
        this.activity = activity;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        Log.i("result.getCount():", "getView:");
        // Reuses the row the list passes back when there is one and inflates a new one only when
        // convertView is null; false for attachToRoot leaves adding the row to the list view.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.channel_list_item, parent, false);
        }

        TextView textView = (TextView) v.findViewById(R.id.dragtext);
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.ischeck);

        // The channel whose name equals the game-ad string resource is shown under a substitute
        // display name; every other channel shows its own name.
        if(((BChannelInfo)ActivityNewsChannelDrag.getChannels(activity).get(pos)).getChannelName().equals(activity.getString(R.string.channel_name_game_ad_channel))){
            textView.setText(activity.getString(R.string.display_name_substituted_channel_channel));
        }else{
            textView.setText(((BChannelInfo) ActivityNewsChannelDrag.getChannels(activity).get(pos)).getChannelName());
        }

        checkBox.setChecked(((BChannelInfo)ActivityNewsChannelDrag.getChannels(activity).get(pos)).getChannelSelect());
        // The tag is set on every bind because recycled rows move between positions, so a listener
        // reading it sees this row's position rather than the one the view had before.
        checkBox.setTag(pos);
        checkBox.setOnClickListener(activity.clickListener);

        return v;
    }
}
