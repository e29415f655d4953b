/*
 * Maps the three city-slot preference keys to request codes and starts the city selection activity
 * for a result. The key and code go along as extras so the result can be matched back to its slot.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.uc.news.ActivityAddCityPref;
import com.uc.news.ActivityWeatherSelect;

/**
 * Opens the city picker for slot one to three under request codes 101 to 103. The default-city
 * list is left to open its own dialog.
 */
public class CityPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final ActivityAddCityPref activity;

	public CityPreferenceClickListener(ActivityAddCityPref activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int requestCode;
		// The key is compared exactly. Any other key returns false, which leaves the click to the
		// preference's own handling.
		if (preference.getKey().equals("config_city_first")) {
			requestCode = 101;
		} else if (preference.getKey().equals("config_city_second")) {
			requestCode = 102;
		} else if (preference.getKey().equals("config_city_third")) {
			requestCode = 103;
		} else {
			return false;
		}
		Intent intent = new Intent();
		intent.setClass(activity, ActivityWeatherSelect.class);
		intent.putExtra("PARAM_CITY_NAME", preference.getKey());
		intent.putExtra("PARAM_CITY_REQUEST", requestCode);
		// The activity's onActivityResult later receives this same request code.
		activity.startActivityForResult(intent, requestCode);
		return true;
	}
}
