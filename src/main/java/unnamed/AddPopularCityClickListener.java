/*
 * Handles a click in the popular-city picker. When an auto-located city is already recorded, it
 * only shows a toast and leaves the activity open. Otherwise it returns RESULT_OK with both city
 * extras set to "auto" and closes the activity, so the caller receives the auto choice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivityAddPopularCity;

public class AddPopularCityClickListener implements View.OnClickListener {
	final ActivityAddPopularCity activity;

	public AddPopularCityClickListener(ActivityAddPopularCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences prefs = activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		// Preferences come from the same private named file that the other listeners open.
		if (UtilResources.hasAutoCity(activity, prefs)) {
			Toast.makeText(activity, activity.getText(R.string.toast_auto_located_city_already),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("PARAM_CITY_DEFAULT_NAME", "auto");
			intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE",
					"auto");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
