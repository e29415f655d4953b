/*
 * Handles the cancel preference by returning RESULT_OK with both city extras empty and closing the
 * preference activity. Returning true marks the click as consumed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.uc.news.ActivityWidgetConfPref;

public class ConfPrefCancelClickListener implements Preference.OnPreferenceClickListener {

	final ActivityWidgetConfPref pref;

	public ConfPrefCancelClickListener(ActivityWidgetConfPref pref) {
		this.pref = pref;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Logger.logDebug("ActivityWidgetConfPref",
				"onPreferenceCancalClickListener");
		Intent intent = new Intent();
		// The extras are empty strings rather than missing extras, so the caller reads "" rather
		// than null for both keys.
		intent.putExtra("PARAM_CITY_DEFAULT_NAME", "");
		intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", "");
		// set result
		pref.setResult(Activity.RESULT_OK, intent);
		pref.finish();
		return true;
	}
}
