/*
 * Runs a search: on click it adds the URL-encoded text of the field to the search key's URL and
 * opens the result through UtilResources.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.uc.news.bean.BNewsAdditionalSearchKey;
import com.uc.news.view.MainView;

import java.net.URLEncoder;

public class SearchButtonListener implements View.OnClickListener {
	final MainView mainView;
	final EditText searchText;
	final BNewsAdditionalSearchKey searchKey;
	
	public SearchButtonListener(MainView mainview, EditText edittext, BNewsAdditionalSearchKey bnewsadditionalsearchkey) {
		super();
		mainView = mainview;
		searchText = edittext;
		searchKey = bnewsadditionalsearchkey;
	}

	public void onClick(View v) {
		Logger.logDebug("MainView",
				"editText.getText():" + searchText.getText());
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into plus signs.
		UtilResources.openLoadUrl(MainView.getActivity(mainView),searchKey.getSearchUrl()
				+ URLEncoder.encode(searchText.getText().toString()));
	}
	
}
