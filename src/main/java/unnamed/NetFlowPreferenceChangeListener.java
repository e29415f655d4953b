/*
 * Acts on changes to the net-flow settings before the new value is saved. A change to the
 * "netflow_date_start" list calls NetflowDataAccess.deleteAll and sets RESULT_OK on the activity.
 * A change to any other preference shows a toast, but only when the warning checkbox is enabled
 * and the new value reads "true". Every change is accepted.
 */
package unnamed;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivitySettingNetFlow;

public class NetFlowPreferenceChangeListener implements
        Preference.OnPreferenceChangeListener {
    final ActivitySettingNetFlow activity;

    public NetFlowPreferenceChangeListener(ActivitySettingNetFlow paramActivity) {
        this.activity = paramActivity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        Logger.logDebug("ActivitySettingNetFlow",
                "OnPreferenceChangeListener:" + value);

        if (preference.getKey().equals("netflow_date_start")) {
            ListPreference listPreference = (ListPreference) activity
                    .findPreference("netflow_date_start");
            // The stored value is still the old one while this listener runs. The records are
            // wiped only when the start date really changes, and RESULT_OK tells the caller the
            // data was reset.
            if (!listPreference.getValue().equals(value)) {
                Logger.logDebug("ActivitySettingNetFlow",
                        "OnPreferenceChangeListener:" + value);
                NetflowDataAccess.deleteAll(this.activity);
                activity.setResult(Activity.RESULT_OK, null);
            }
        } else {
            // Every key other than the start date reaches this branch. It checks only that the
            // warning checkbox is enabled, not which preference changed.
            if (activity.findPreference("checkbox_netflow_warning").isEnabled()) {
                Logger.logDebug("ActivitySettingNetFlow",
                        "OnPreferenceChangeListener1:" + value);
                // The value arrives as an Object. Calling toString() lets a Boolean true from a
                // checkbox match the string "true".
                if (value.toString().equals("true")) {
                    Logger.logDebug("ActivitySettingNetFlow",
                            "OnPreferenceChangeListener2:" + value);
                    // The literal 1 is the duration argument, which equals Toast.LENGTH_LONG.
                    Toast.makeText(activity,
                            activity.getText(R.string.toast_shown_net_flow_warning), 1).show();
                }
            }
        }

        // Returning true lets the preference framework store the new value. Returning false would
        // discard it.
        return true;
    }
}
