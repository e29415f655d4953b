/*
 * Handles a tap on a news row. If the tap came from the search list, it first moves that list's
 * highlight. It then saves the tapped item as the current channel's state and opens the news item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.view.MainView;

public class MainViewItemClickListener implements AdapterView.OnItemClickListener {
	final MainView mainView;
	public MainViewItemClickListener(MainView mainview) {
		super();
		mainView = mainview;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (adapterview == MainView.getSearchListView(mainView)) {
			MainView.getSearchAdapter(mainView).setSelectedIndex(position);
			MainView.getSearchAdapter(mainView).notifyDataSetChanged();
		}

		// Positions past the end of the news list, null items and items with no title stop here,
		// after the search highlight has already moved.
		if (position >= MainView.getNewsList(mainView).size()
				|| MainView.getNewsList(mainView).get(position) == null
				|| ((BNewsInfo) MainView.getNewsList(mainView).get(position)).getTitle() == null)
			return;
		
		MainView.setCurrentChannel(MainView.getSelectedChannelFrom(mainView));
		MainView.setCurrentPosition(((BNewsInfo) MainView.getNewsList(mainView).get(position)).getNewsId());
		MainView.setLastScrollPosition(MainView.getBarLayout().getOffset()); 
		// The saved state is the news id, the row's top offset, a flag of 1 and the orientation;
		// the scroll listener saves the same layout with 0 as the flag.
		int state[] = { MainView.getCurrentPosition(), view.getTop(), 1,
				MainView.getActivity(mainView).getResources().getConfiguration().orientation };
		MainView.getChannelStates().remove(Integer.valueOf(MainView.getCurrentChannel()));
		MainView.getChannelStates().put(MainView.getCurrentChannel(), state);
		((BNewsInfo) MainView.getNewsList(mainView).get(position)).getUrl();
		mainView.openNews((BNewsInfo) MainView.getNewsList(mainView).get(position));
	}

}
