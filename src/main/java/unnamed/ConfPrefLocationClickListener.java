/*
 * Handles the location preference. It records an auto-city use in the preference's own
 * SharedPreferences, then returns RESULT_OK with both city extras set to "auto" and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.uc.news.ActivityWidgetConfPref;

public class ConfPrefLocationClickListener implements
		Preference.OnPreferenceClickListener {

	final ActivityWidgetConfPref pref;

	public ConfPrefLocationClickListener(ActivityWidgetConfPref pref) {
		this.pref = pref;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Logger.logDebug("ActivityWidgetConfPref",
				"onPreferenceLocationSelectClickListener");
		UtilResources.recordAutoCityTimes(preference.getSharedPreferences());
		Intent intent = new Intent();
		intent.putExtra("PARAM_CITY_DEFAULT_NAME", "auto");
		intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", "auto");
		// set result
		pref.setResult(Activity.RESULT_OK, intent);
		pref.finish();
		// Returning true tells the framework the click was handled, so no default handling
		// follows.
		return true;
	}
}
