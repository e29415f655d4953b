package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.view.MainView;

/**
 * Saves the first visible item as the channel's scroll state once scrolling stops.
 */
public class MainViewScrollListener implements AbsListView.OnScrollListener {
	final MainView mainView;
	
	public MainViewScrollListener(MainView mainview) {
		mainView = mainview;
	}

	public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Logger.logDebug("MainView", "mScrollListener onScroll");
	}

	public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		Logger.logDebug("MainView", "mScrollListener onScrollStateChanged");
		try {
			// States are saved only when scrolling stops and not during flings.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				View view = MainView.getCurrentListView(mainView).getChildAt(0);
				if (view != null) {
					int firstPosition = MainView.getCurrentListView(mainView).getPositionForView(view); // the index of the first visible item
					int state[] = { ((BNewsInfo) MainView.getCurrentAdapter(mainView).getItem(firstPosition)).getNewsId(), // the newsId of the first visible item
							view.getTop(), 0, // the top value of the first visible item
							MainView.getActivity(mainView).getResources().getConfiguration().orientation }; // the orientation
					MainView.getChannelStates().remove(Integer.valueOf(MainView.getSelectedChannelFrom(mainView))); // replace the saved state of the channel
					MainView.getChannelStates().put(MainView.getSelectedChannelFrom(mainView), state);
				}
			}
		} catch (Exception e) {
			return ;
		}
	}
}
