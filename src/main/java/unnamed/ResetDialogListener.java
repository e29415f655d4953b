/*
 * Dialog button handler that, whichever button is pressed, checks the weather-only auto-update
 * preference. When the reset-at1 checkbox is also checked, it schedules the temporary reset alarm
 * using the app's private shared preferences, with both preferences read from the owner's settings
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

class ResetDialogListener implements android.content.DialogInterface.OnClickListener{
	final AppSettingsChangeListener owner;
	
	ResetDialogListener (AppSettingsChangeListener ref) {
		owner = ref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((CheckBoxPreference) owner.settings.findPreference("config_auto_update_only_weather_onoff")).setChecked(true);
		if(((CheckBoxPreference) owner.settings.findPreference("config_auto_update_only_weather_reset_at1_onoff")).isChecked()){
			SharedPreferences sp = owner.settings.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			UtilResources.scheduleTemporaryResetAlarm(owner.settings, sp, 0);
		}
	}
}
