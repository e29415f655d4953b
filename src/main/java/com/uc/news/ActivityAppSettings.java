/*
 * Settings screen backed by the com.uc.news_preferences file. onCreate first migrates an old
 * notification flag into a notification-settings string. It then inflates app_settings and
 * attaches change listeners to several preferences. The orientation checkbox is removed on 240x320
 * screens, enabled when system auto-rotation is on, and otherwise unchecked and disabled.
 */
package com.uc.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.util.DisplayMetrics;

import unnamed.Logger;
import unnamed.AppSettingsChangeListener;
import unnamed.AppSettingsPreferenceListener;

public class ActivityAppSettings extends PreferenceActivity
{
  final String tag = "ActivityAppSettings";
  public String textSize;
  /**
   * One listener instance shared by the speed, restart and two weather-update preferences.
   */
  public Preference.OnPreferenceChangeListener changeListener = new AppSettingsChangeListener(this);

  private void initPreferences()
  {
    Logger.logDebug("ActivityAppSettings", "initial");
    SharedPreferences localSharedPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
    Preference speedAcceleration = findPreference("config_speed_acceleration");
    speedAcceleration.setOnPreferenceChangeListener(this.changeListener);
    CheckBoxPreference regularRestart = (CheckBoxPreference)findPreference("ucdesk_regular_restart");
    regularRestart.setOnPreferenceChangeListener(this.changeListener);
    CheckBoxPreference orientation = (CheckBoxPreference)findPreference("config_orientation_onoff");
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    // Only an exact 240-wide by 320-high report matches; a 320x240 report falls through to the
    // rotation check.
    if ((localDisplayMetrics.widthPixels == 240) && (localDisplayMetrics.heightPixels == 320))
    {
      orientation.setChecked(false);
      orientation.setEnabled(false);
      // The checkbox is unchecked and disabled before it is removed from its group, so it ends up
      // false.
      PreferenceGroup localPreferenceGroup = (PreferenceGroup)findPreference("startoff_operate_seeting");
      localPreferenceGroup.removePreference(orientation);
    }
    else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) != 0)
    {
      orientation.setEnabled(true);
    }
    else
    {
      orientation.setChecked(false);
      orientation.setEnabled(false);
    }
    CheckBoxPreference onlyWeather = (CheckBoxPreference)findPreference("config_auto_update_only_weather_onoff");
    onlyWeather.setOnPreferenceChangeListener(this.changeListener);
    CheckBoxPreference onlyWeatherResetAt1 = (CheckBoxPreference)findPreference("config_auto_update_only_weather_reset_at1_onoff");
    onlyWeatherResetAt1.setOnPreferenceChangeListener(this.changeListener);
    // Read when the screen opens, with "low" as the default.
    this.textSize = localSharedPreferences.getString("listview_news_text_size_settings", "low");
    // The text-size preference gets its own listener instead of the shared one.
    AppSettingsPreferenceListener localAppSettingsPreferenceListener = new AppSettingsPreferenceListener(this);
    Preference newsTextSize = findPreference("listview_news_text_size_settings");
    newsTextSize.setOnPreferenceChangeListener(localAppSettingsPreferenceListener);
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    SharedPreferences localSharedPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    // One-time migration: when the old flag is true, the full pipe-separated notification list is
    // written and the flag is cleared, so later openings skip this block.
    if (localSharedPreferences.getBoolean("config_notify_display_onoff", false))
    {
      localEditor.putString("config_notification_settings", "rainwarning|disasterwarning|updatenewsnums");
      localEditor.putBoolean("config_notify_display_onoff", false);
      localEditor.commit();
    }
    // The preferences must be inflated before initPreferences, because its findPreference lookups
    // depend on them.
    addPreferencesFromResource(R.xml.app_settings);
    initPreferences();
  }
}
