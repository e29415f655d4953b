/*
 * Updates a preference's summary from the activity's city text before accepting the change.
 */
package unnamed;

import android.preference.Preference;

import com.uc.news.ActivityAddCityPref;

/**
 * Shows the newly chosen default city in the summary of config_city_default_1.
 */
public class CityPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final ActivityAddCityPref activity;

	public CityPreferenceChangeListener(ActivityAddCityPref activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The new value is cast to String, so the preference must hold string values. Returning
		// true lets the value be stored.
		preference.setSummary(activity.getCitySummary((String) newValue));
		return true;
	}
}
