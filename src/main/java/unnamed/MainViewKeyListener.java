/*
 * Turns a DPAD_CENTER press on the current list into a click on the selected row by calling the
 * main view's item click listener directly.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.uc.news.view.MainView;

public class MainViewKeyListener implements android.view.View.OnKeyListener {
	final MainView mainView;
	
	public MainViewKeyListener(MainView mainview) {
		mainView = mainview;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		int selectedPosition = MainView.getCurrentListView(mainView).getSelectedItemPosition();
		// Only the key-down of DPAD_CENTER counts, so each press fires once.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN && selectedPosition != -1) {
			// getChildAt takes an index among the visible children, so the first visible position
			// is subtracted: a selected position of 12 with 10 as the first visible gives child 2.
			View selectedChild = MainView.getCurrentListView(mainView).getChildAt(selectedPosition - MainView.getCurrentListView(mainView).getPositionForView(MainView.getCurrentListView(mainView).getChildAt(0)));
			if (selectedChild != null){
				mainView.itemClickListener.onItemClick(MainView.getCurrentListView(mainView), selectedChild, selectedPosition, 0);
			}
		}
		// Returning false lets the list handle the key too.
		return false;
	}
}
