/*
 * Preference screen built from the news_channel_settings XML. It shows storage_number_by_news with
 * its stored value and passes changes to a SettingsPreferenceChangeListener.
 */
package com.uc.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.SettingsPreferenceChangeListener;

public class ActivityNewsChannelSettings extends PreferenceActivity
{
        final String tag = "ActivityNewsChannelSettings";
        public Preference.OnPreferenceChangeListener changeListener = new SettingsPreferenceChangeListener(this);

        public void onCreate(Bundle setInstance)
        {
                super.onCreate(setInstance);
                addPreferencesFromResource(R.xml.news_channel_settings);

                // findPreference works only after addPreferencesFromResource has loaded the XML.
                // The value shown defaults to "30" when nothing is stored.
                SharedPreferences uiPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                ((ListPreference)findPreference("storage_number_by_news")).setValue(uiPreferences.getString("storage_number_by_news", "30"));

                findPreference("storage_number_by_news").setOnPreferenceChangeListener(this.changeListener);
        }
}
