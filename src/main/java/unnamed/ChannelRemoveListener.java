/*
 * Removes the channel at the reported row position from the drag screen's adapter. The item is
 * looked up first, so which must be a valid position.
 */
package unnamed;

import com.uc.news.ActivityNewsChannelDrag;
import com.uc.news.view.DraggableListView;

public class ChannelRemoveListener implements DraggableListView.RemoveListener {

    final ActivityNewsChannelDrag activity;

    public ChannelRemoveListener(ActivityNewsChannelDrag activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int which) {
        ActivityNewsChannelDrag.getChannelAdapter(activity).remove(ActivityNewsChannelDrag.getChannelAdapter(activity).getItem(which));
    }
}
