/*
 * Tells the settings activity that something changed: if the new preference value differs from the
 * activity's textSize, the activity's result is set to RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

import com.uc.news.ActivityAppSettings;

public class AppSettingsPreferenceListener implements Preference.OnPreferenceChangeListener {
	final ActivityAppSettings activity;

	public AppSettingsPreferenceListener(ActivityAppSettings activity2) {
		activity = activity2;
	}

	public boolean onPreferenceChange(Preference preference, Object obj) {
		Logger.logDebug("ActivityAppSettings", "onPreferenceChange" + obj);
		if (!obj.toString().equals(activity.textSize))
			activity.setResult(Activity.RESULT_OK, null);
		// Returning true lets the preference store the new value.
		return true;
	}
	
}
