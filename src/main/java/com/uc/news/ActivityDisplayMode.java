/*
 * Display-mode settings screen that inflates display_mode_settings and sends clicks on three
 * preferences to one shared click listener. onCreate and onResume both set the shortcut
 * preference's summary from the stored clock application name, so a name saved while the user was
 * away shows on return.
 */
package com.uc.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.DisplayModePreferenceListener;

public class ActivityDisplayMode extends PreferenceActivity
{
  final String tag = "ActivityDisplayMode";
  public Preference.OnPreferenceClickListener clickListener = new DisplayModePreferenceListener(this);

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    addPreferencesFromResource(R.xml.display_mode_settings);
    findPreference("little_compoment_shortcuts").setOnPreferenceClickListener(this.clickListener);
    SharedPreferences localSharedPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
    String str = localSharedPreferences.getString("PREF_WIDGET_CLOCK_APPLICATION_NAME", "");
    // An empty or missing name keeps the summary from the XML. A stored name "Clock" gives the
    // prefix string followed by ":Clock".
    if (!str.equals(""))
      findPreference("little_compoment_shortcuts").setSummary(getString(R.string.prefix_clock_shortcut_summary) + ":" + str);
    findPreference("config_widget_alpha_adjust").setOnPreferenceClickListener(this.clickListener);
    findPreference("config_widget_tooltip").setOnPreferenceClickListener(this.clickListener);
  }

  public void onResume()
  {
    super.onResume();
    SharedPreferences localSharedPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
    String str = localSharedPreferences.getString("PREF_WIDGET_CLOCK_APPLICATION_NAME", "");
    if (!str.equals(""))
      findPreference("little_compoment_shortcuts").setSummary(getString(R.string.prefix_clock_shortcut_summary) + ":" + str);
  }
}
