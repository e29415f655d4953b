/*
 * Configures one city slot for the widget. The PARAM_CITY_TYPE extra picks one of three preference
 * lists and its title string. The PARAM_CITY_NAME extra names the slot whose stored city is copied
 * into the temporary key "city_comfig_name_temp" in the "com.uc.news_preferences" file. Both lists
 * get click listeners built on this activity. When the activity is brought back with the CITY_BACK
 * action, onNewIntent passes the two default-name extras back as an OK result and closes the
 * screen.
 */
package com.uc.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.ConfPrefCancelClickListener;
import unnamed.ConfPrefLocationClickListener;
import unnamed.Logger;

public class ActivityWidgetConfPref extends PreferenceActivity {

	/**
	 * Log tag used by onNewIntent.
	 */
	final String tag = "ActivityWidgetConfPref";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only two city types are matched by name: "config_city_chinese_city" and
		// "config_city_international_city". Every other value loads the general list in the last
		// branch.
		if (getIntent().getStringExtra("PARAM_CITY_TYPE").equals("config_city_chinese_city")) {
			addPreferencesFromResource(R.xml.config_city_setting_alert_list);
			String cityType = getIntent().getStringExtra("PARAM_CITY_NAME");
			Logger.logDebug("111", "cityType" + cityType);
			SharedPreferences pref = getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			String cityName = null;

			SharedPreferences.Editor editor = pref.edit();
			// The first slot falls back to "auto" when it has never been saved, while the other
			// slots fall back to "". For example, a fresh install opening config_city_first stores
			// "auto" as the temporary value.
			if (cityType.equals("config_city_first")) {
				setTitle(R.string.new_config_name_first);
				editor.putString("city_comfig_name_temp", pref.getString(
						"config_city_first", "auto"));// 记录用户现在点击的是哪一个
				// commit writes synchronously and returns only once the temporary value is stored.
				editor.commit();
			} else {
				// These are separate ifs rather than an else-if chain; the slot names differ, so
				// at most one matches. With an unknown slot name cityName stays null, and
				// putString with null removes the temporary key.
				if (cityType.equals("config_city_second")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_second", "");
				}
				if (cityType.equals("config_city_third")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_third", "");
				}
				if (cityType.equals("config_city_four")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_four", "");
				}
				if (cityType.equals("config_city_five")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_five", "");
				}
				if (cityType.equals("config_city_six")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_six", "");
				}
				if (cityType.equals("config_city_seven")) {
					setTitle(R.string.new_config_name_first);
					cityName = pref.getString("config_city_seven", "");
				}
				// This one write covers whichever of slots two to seven matched above.
				editor.putString("city_comfig_name_temp", cityName);// 记录用户现在点击的是哪一个
				editor.commit();
			}
		} else if (getIntent().getStringExtra("PARAM_CITY_TYPE").equals(
				"config_city_international_city")) {
			// The international list follows the same slot handling as the first branch, but every
			// slot uses the new_config_name_first1 title.
			addPreferencesFromResource(R.xml.config_city_setting_international_list);
			String cityType = getIntent().getStringExtra("PARAM_CITY_NAME");
			Logger.logDebug("111", "cityType" + cityType);
			SharedPreferences pref = getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			String cityName = null;

			SharedPreferences.Editor editor = pref.edit();
			if (cityType.equals("config_city_first")) {
				setTitle(R.string.new_config_name_first1);
				editor.putString("city_comfig_name_temp", pref.getString(
						"config_city_first", "auto"));// 记录用户现在点击的是哪一个
				editor.commit();
			} else {
				if (cityType.equals("config_city_second")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_second", "");
				}
				if (cityType.equals("config_city_third")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_third", "");
				}
				if (cityType.equals("config_city_four")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_four", "");
				}
				if (cityType.equals("config_city_five")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_five", "");
				}
				if (cityType.equals("config_city_six")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_six", "");
				}
				if (cityType.equals("config_city_seven")) {
					setTitle(R.string.new_config_name_first1);
					cityName = pref.getString("config_city_seven", "");
				}
				editor.putString("city_comfig_name_temp", cityName);// 记录用户现在点击的是哪一个
				editor.commit();
			}
		} else {
			// Fallback list for any other city type; its titles use new_config_name_first2.
			addPreferencesFromResource(R.xml.config_city_setting_list);
			String cityType = getIntent().getStringExtra("PARAM_CITY_NAME");
			Logger.logDebug("111", "cityType" + cityType);
			SharedPreferences pref = getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			String cityName = null;

			SharedPreferences.Editor editor = pref.edit();
			if (cityType.equals("config_city_first")) {
				setTitle(R.string.new_config_name_first2);
				editor.putString("city_comfig_name_temp", pref.getString(
						"config_city_first", "auto"));// 记录用户现在点击的是哪一个
				editor.commit();
			} else {
				if (cityType.equals("config_city_second")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_second", "");
				}
				if (cityType.equals("config_city_third")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_third", "");
				}
				if (cityType.equals("config_city_four")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_four", "");
				}
				if (cityType.equals("config_city_five")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_five", "");
				}
				if (cityType.equals("config_city_six")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_six", "");
				}
				if (cityType.equals("config_city_seven")) {
					setTitle(R.string.new_config_name_first2);
					cityName = pref.getString("config_city_seven", "");
				}
				editor.putString("city_comfig_name_temp", cityName);// 记录用户现在点击的是哪一个
				editor.commit();
			}
		}
		// Every list holds a row that clears the slot and one that selects the located city.
		findPreference("config_city_cancel").setOnPreferenceClickListener(firstClickListener);
		findPreference("config_city_auto_locate").setOnPreferenceClickListener(secondClickListener);
	}

	/**
	 * 设置按钮点击时间处理类
	 */
	public Preference.OnPreferenceClickListener firstClickListener = new ConfPrefCancelClickListener(
			this);
	/**
	 * Field initializers run while the activity is constructed, before onCreate. Both listeners
	 * therefore already exist when onCreate attaches them to the two rows.
	 */
	public Preference.OnPreferenceClickListener secondClickListener = new ConfPrefLocationClickListener(
			this);

	@Override
	public void onNewIntent(Intent intent) {
		Logger.logDebug(tag, "onNewIntent");

		// Only the CITY_BACK action is handled; any other intent delivered here is ignored and the
		// screen stays open.
		String intentAction = intent.getAction();

		if (intentAction != null
				&& intentAction.equals("com.uc.news.CITY_BACK")) {

			Logger.logDebug(tag,
					"onNewIntent CTION_CITY_CONFIG_FEEDBACK");
			String defaultValue = intent
					.getStringExtra("PARAM_CITY_DEFAULT_NAME");
			String defaultValueValue = intent.getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE");

			// The caller receives both extras exactly as they arrived, with no change. It gets
			// them only if it started this activity for a result.
			Intent ui_mainIntent = new Intent();

			ui_mainIntent.putExtra("PARAM_CITY_DEFAULT_NAME",
					defaultValue);

			ui_mainIntent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", defaultValueValue);

			setResult(RESULT_OK, ui_mainIntent);
			finish();
		}
	}
}
