/*
 * When a preference changes, this parses the new value as an int and passes it, with the
 * preference's SharedPreferences, to UtilResources.adjustNewsNum. Returning true lets the
 * preference store the new value.
 */
package unnamed;

import android.preference.Preference;

import com.uc.news.ActivityNewsChannelSettings;

public class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final ActivityNewsChannelSettings settings;

    public SettingsPreferenceChangeListener(ActivityNewsChannelSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Logger.logDebug("ActivityNewsChannelSettings", "onPreferenceChange"+newValue.toString());
        // newValue must be a decimal integer string, or parseInt throws NumberFormatException
        // before anything is adjusted.
        UtilResources.adjustNewsNum(settings, preference.getSharedPreferences(),
                Integer.parseInt(newValue.toString()));

        return true;
    }
}
