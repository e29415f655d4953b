/*
 * A preference screen for choosing a weather city. It reads which city slot and request code it
 * was opened for, builds its entries from two preference resources and attaches click listeners
 * that hold this activity. When a screen it launched returns RESULT_OK, it passes that result
 * intent unchanged to its own caller and closes.
 */
package com.uc.news;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.Logger;
import unnamed.WeatherSelectCancelListener;
import unnamed.WeatherSelectClickListener;

public class ActivityWeatherSelect extends PreferenceActivity {
	final String logTag = "ActivityWeatherSelect";

	public String cityName;

	public int requestCode;
	@Override
	protected void onActivityResult(int paramInt1,
			int rResultCode, Intent rResultIntent) {
		Logger.logDebug(logTag, "onActivityResult" + rResultCode);
		// Any other result keeps this screen open, so the user can pick again.
		if (rResultCode == RESULT_OK) {
			setResult(RESULT_OK, rResultIntent);
			finish();
		}
	}

	Preference.OnPreferenceClickListener clickListener = new WeatherSelectClickListener(
			this);
	public Preference.OnPreferenceClickListener locationClickListener = new WeatherSelectCancelListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weather_select_settings);

		cityName = getIntent().getStringExtra("PARAM_CITY_NAME");
		// Defaults to 101 when PARAM_CITY_REQUEST is absent.
		requestCode = getIntent().getIntExtra("PARAM_CITY_REQUEST", 101);

		addPreferencesFromResource(R.xml.add_city_settings);

		Preference localPreference = findPreference("city_config_location_city");
		localPreference.setOnPreferenceClickListener(locationClickListener);

		// The Chinese-city, international-city and attraction entries share one listener; the
		// location entry has its own.
		Preference chinesePref = findPreference("config_city_chinese_city");
		chinesePref.setOnPreferenceClickListener(this.clickListener);

		Preference interPref = findPreference("config_city_international_city");
		interPref.setOnPreferenceClickListener(this.clickListener);

		Preference atractionPref = findPreference("config_city_chinese_Attraction");
		atractionPref.setOnPreferenceClickListener(this.clickListener);
	}
}
