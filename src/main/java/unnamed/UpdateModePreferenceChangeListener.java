/*
 * Keeps the update-mode settings in the "com.uc.news_preferences" file in step with the settings
 * screen. A mode selection is handed to callApplyUpdateMode. The custom-mode period and
 * receive-mode values are copied into the plain keys "p_refresh_period" and "receive_news_mode",
 * and the summaries are refreshed for "custom". A period change also recomputes the refresh period
 * from the preferences and reschedules automatic updates with it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.uc.news.ActivityUpdateModePrefSettings;

public class UpdateModePreferenceChangeListener implements
		Preference.OnPreferenceChangeListener {

	final ActivityUpdateModePrefSettings activity;

	public UpdateModePreferenceChangeListener(ActivityUpdateModePrefSettings paramActivity) {
		this.activity = paramActivity;
	}

	public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
		SharedPreferences sharedPreferences = this.activity.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (paramPreference.getKey().equals("config_updatemode_select_list")) {
			ActivityUpdateModePrefSettings.callApplyUpdateMode(this.activity, paramObject.toString());
		} else if (paramPreference.getKey().equals("p_refresh_period_custommode")) {
			editor.putString("p_refresh_period", paramObject.toString());
			// The commit happens before the summaries are updated and computeRefreshPeriod reads
			// sharedPreferences, so both work from the newly written period.
			editor.commit();
			ActivityUpdateModePrefSettings.callUpdateSummaries(this.activity, "custom");
			int refreshPeriod = UtilResources.computeRefreshPeriod(sharedPreferences);
			DownloadUpgradeUtil.startScheduleAutoUpdate(this.activity, refreshPeriod);
		} else if (paramPreference.getKey().equals("receive_news_mode_custommode")) {
			editor.putString("receive_news_mode", paramObject.toString());
			editor.commit();
			ActivityUpdateModePrefSettings.callUpdateSummaries(this.activity, "custom");
		}

		editor.commit();
		// Returning true accepts the change, so the framework also stores the value under the
		// custom-mode key itself.
		return true;
	}
}
