/*
 * Switches the city picker between a default grid and a search list as the search text changes.
 * Empty text shows four columns, the most-viewed header, the search action and the default cities.
 * Any other text shows one padded column and the search header, hides the search action and
 * filters cities by the text. The adapter is notified after either branch.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uc.news.ActivityAddPopularCity;
import com.uc.news.ActivityAddPopularCity$PopularCityAdapter;
import com.uc.news.R;

public class PopularCityTextWatcher implements TextWatcher {
	final ActivityAddPopularCity activity;

	public PopularCityTextWatcher(ActivityAddPopularCity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editStr) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence searchKey, int start, int before, int count) {
		String key=searchKey.toString();
		
		// 10dp in pixels
		int pixels=(int)(activity.getResources().getDisplayMetrics().density * 10.0F + 0.5f);
		if(key.length()==0){//空的，恢复默认
			activity.cityGrid.setNumColumns(4);
			activity.cityGrid.setPadding(0, 0, 0, 0);
			activity.headerView.setText(R.string.pref_title_popular_city_most_viewed);
			activity.searchAction.setVisibility(View.VISIBLE);
			ActivityAddPopularCity$PopularCityAdapter.initDefaultCities(activity.cityAdapter);
		}else{//非空
			activity.cityGrid.setNumColumns(1);
			activity.cityGrid.setPadding(pixels, 0, 0, 0);
			activity.headerView.setText(R.string.pref_title_search_city);
			activity.searchAction.setVisibility(View.GONE);
			ActivityAddPopularCity$PopularCityAdapter.searchCities(activity.cityAdapter, key);
		}
		// Needed after both branches because the adapter helpers change the content the grid
		// displays.
		activity.cityAdapter.notifyDataSetChanged();
	}
}
