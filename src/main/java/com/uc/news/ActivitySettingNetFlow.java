/*
 * Shows the network-traffic settings from netflow_settings and sends changes to the start-date
 * list and the warning checkbox through one shared NetFlowPreferenceChangeListener. That listener
 * is built in a field initializer with this activity, so its constructor runs before onCreate
 * loads any preferences.
 */
package com.uc.news;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.NetFlowPreferenceChangeListener;

public class ActivitySettingNetFlow extends PreferenceActivity {
    final String tag = "ActivitySettingNetFlow";
    public Preference.OnPreferenceChangeListener preferenceChangeListener = new NetFlowPreferenceChangeListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.netflow_settings);
        
        // findPreference returns null when the key is absent from the XML, so both keys must exist
        // there or these calls throw.
        ListPreference listStart = (ListPreference) findPreference("netflow_date_start");
        listStart.setOnPreferenceChangeListener(this.preferenceChangeListener);
        
        CheckBoxPreference checkWarning = (CheckBoxPreference) findPreference("checkbox_netflow_warning");
        checkWarning.setOnPreferenceChangeListener(this.preferenceChangeListener);
    }
}
