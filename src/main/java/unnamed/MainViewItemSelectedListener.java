/*
 * Saves the current channel's state when a row is selected by keys or trackball. It mirrors the
 * click listener but opens nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.view.MainView;

public class MainViewItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainView mainView;
	
	public MainViewItemSelectedListener(MainView mainview) {
		mainView = mainview;
	}

	public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
		Logger.logDebug("MainView", "onItemSelected");
		if (adapterview == MainView.getSearchListView(mainView)) {
			MainView.getSearchAdapter(mainView).setSelectedIndex(position);
			MainView.getSearchAdapter(mainView).notifyDataSetChanged();
		}

		// Selections in touch mode are ignored, so only non-touch navigation saves state.
		if (MainView.getCurrentListView(mainView).isInTouchMode())
			return;
		try {
			MainView.getCurrentListView(mainView).resetSelection();
			int param[] = { ((BNewsInfo) MainView.getCurrentAdapter(mainView).getItem(position)).getNewsId(),
					view.getTop(),
					1,
					MainView.getActivity(mainView).getResources().getConfiguration().orientation };
			MainView.getChannelStates().remove(Integer.valueOf(MainView.getSelectedChannelFrom(mainView)));
			MainView.getChannelStates().put(MainView.getSelectedChannelFrom(mainView), param);
			return;
		} catch (Exception exception) {
			return ;
		}
	}

	public void onNothingSelected(AdapterView adapterview) {
		
	}
}
