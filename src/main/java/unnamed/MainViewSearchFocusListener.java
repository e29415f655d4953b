/*
 * Focus listener for the search field. On each focus change it finds the search_icon image inside
 * MainView's search layout, then sets either the active or the default icon and field background.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.uc.news.R;
import com.uc.news.view.MainView;

/**
 * Swaps the search icon and the field background to match focus.
 */
public class MainViewSearchFocusListener implements View.OnFocusChangeListener {
	final MainView mainView;
	
	public MainViewSearchFocusListener(MainView mainview) {
		mainView = mainview;
	}

	public void onFocusChange(View editText, boolean hasFocus) {
		// The view passed in is the field itself, so its background changes, while the icon is
		// looked up in the layout.
		ImageView imageview = (ImageView) MainView.getSearchLayout(mainView)
				.findViewById(R.id.search_icon);
		if (hasFocus) {
			imageview.setImageResource(R.drawable.ic_btn_search_active_holo_light);
			editText.setBackgroundResource(R.drawable.textfield_search_selected);
		} else {
			imageview.setImageResource(R.drawable.ic_btn_search_holo_light);
			editText.setBackgroundResource(R.drawable.textfield_search_default);
		}
		// Invalidates the icon so the new image is drawn.
		imageview.invalidate();
	}
}
