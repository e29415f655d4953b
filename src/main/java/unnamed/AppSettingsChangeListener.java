/*
 * Reacts to changes of four settings before they are stored. Toggling speed acceleration starts or
 * cancels the Wi-Fi auto-check, and toggling regular restart schedules or cancels restart alarms.
 * Switching on weather-only updates asks for confirmation, and switching on the reset option
 * schedules a reset alarm. Any other key passes through with the change accepted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.uc.news.R;
import com.uc.news.ActivityAppSettings;
import com.uc.news.view.UCAlertDialog;

public class AppSettingsChangeListener implements Preference.OnPreferenceChangeListener{
	
	final ActivityAppSettings settings;
	public AppSettingsChangeListener(ActivityAppSettings settings){
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Logger.logDebug("ActivityAppSettings", "onPreferenceChange" + newValue);
		// The new value is compared through its string form, so both a Boolean true and the text
		// "true" count as switching on.
		if (preference.getKey().equals("config_speed_acceleration")) {
			if (newValue.toString().equals("true")) {
				Logger.logDebug("ActivityAppSettings", "onPreferenceChange1");
				DownloadUpgradeUtil.startAutoCheckWifi(settings);
			} else {
				Logger.logDebug("ActivityAppSettings", "onPreferenceChange2");
				DownloadUpgradeUtil.cancelAutoCheckWifi(settings);
			}
		} else if (preference.getKey().equals("ucdesk_regular_restart")) {
			if (newValue.toString().equals("true")) {
				Logger.logDebug("ActivityAppSettings", "onPreferenceChange3");
				UtilResources.recordAutoStart(preference.getSharedPreferences());
				// The restart window is read from the stored settings, falling back to 04:00 and
				// 22:00 when either time has never been saved.
				UtilResources.scheduleRegularAlarms(
						settings, preference.getSharedPreferences()
								.getString("p_auto_restart_start", "04:00"),
						preference.getSharedPreferences()
								.getString("p_auto_restart_end", "22:00"));
			} else {
				Logger.logDebug("ActivityAppSettings", "onPreferenceChange4");
				UtilResources
						.cancelRegularAlarms(settings);
			}
		} else if (preference.getKey().equals(
				"config_auto_update_only_weather_onoff")) {

			if (newValue.toString().equals("true")) {
				new UCAlertDialog.Builder(settings).setTitle(
						R.string.title_confirm_dialog).setMessage(
						R.string.message_confirm_dialog).setPositiveButton(
						R.string.positive_label_weather_only_update, new ResetDialogListener(this))
						.setNegativeButton(R.string.download_cancel,
								null).show();
				// Returning false rejects the change, so the option stays off for now. The
				// positive button's ResetDialogListener receives this listener, and cancelling
				// leaves the option off.
				return false;
			}
		} else if (preference.getKey().equals(
				"config_auto_update_only_weather_reset_at1_onoff")) {
			if (newValue.toString().equals("true")) {
				SharedPreferences prefs = settings.getSharedPreferences(
						"com.uc.news_preferences", Context.MODE_PRIVATE);

				// 启动重置所有频道所剩数量
				UtilResources
						.scheduleTemporaryResetAlarm(settings, prefs, 0);
			}
		}
		return true;
	
	}
}
