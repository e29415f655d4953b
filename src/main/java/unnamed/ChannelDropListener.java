/*
 * Moves a dragged channel within the drag screen's adapter by removing the item at the source
 * position and reinserting it at the target position.
 */
package unnamed;

import android.content.ContentValues;

import com.uc.news.ActivityNewsChannelDrag;
import com.uc.news.bean.BChannelInfo;
import com.uc.news.view.DraggableListView;

public class ChannelDropListener implements DraggableListView.DropListener {

    final ActivityNewsChannelDrag activity;

    public ChannelDropListener(ActivityNewsChannelDrag activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        BChannelInfo channel = (BChannelInfo)ActivityNewsChannelDrag.getChannelAdapter(activity).getItem(from);
        ActivityNewsChannelDrag.getChannelAdapter(activity).remove(channel);
        // The removal shifts later items down by one before the insert, so dropping from 1 to 3 in
        // [A,B,C,D,E] gives [A,C,D,B,E]: B goes to index 3 of the shortened list.
        ActivityNewsChannelDrag.getChannelAdapter(activity).insert(channel, to);

        ContentValues values = new ContentValues();
    }

}
