/*
 * Shows and edits a list of up to seven weather cities, each stored as a name/code string pair in
 * the app's private preferences. loadCities rebuilds cityList from those keys, marks the stored
 * default city and appends one empty placeholder entry. onCreate runs loadCities before it creates
 * the adapter and after it attaches the list view's four listeners. saveCities writes cityList
 * back slot by slot. onActivityResult writes one slot straight from a picker result, then reloads
 * and refreshes the views. cityList stays the same ArrayList object throughout, so a reference
 * returned by getCities keeps seeing the current contents.
 */
package com.uc.news;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.uc.news.view.WeatherCityListView;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.WeatherCity;
import unnamed.WeatherCityAddListener;
import unnamed.WeatherCityAdapter;
import unnamed.WeatherCityDefaultListener;
import unnamed.WeatherCityRemoveListener;
import unnamed.WeatherCitySelectListener;

public class ActivityWeatherCityList extends ListActivity {
	final String logTag = "ActivityWeatherCityList";

	/**
	 * Holds the real cities in slot order, followed by one trailing placeholder. saveCities treats
	 * size() - 1 as the city count, so the placeholder must stay last.
	 */
	private ArrayList<WeatherCity> cityList = new ArrayList<WeatherCity>();
	public WeatherCityListView listView;

	private WeatherCityAdapter adapter = null;

	/**
	 * These static accessors take the activity as an argument, so code outside the class can read
	 * or replace its private adapter and city list, or trigger a save.
	 */
	public static WeatherCityAdapter setAdapter(ActivityWeatherCityList list,
			WeatherCityAdapter adapter) {
		list.adapter = adapter;
		return adapter;
	}

	public static WeatherCityAdapter getAdapter(ActivityWeatherCityList list) {
		return list.adapter;
	}

	public static void saveCityList(ActivityWeatherCityList list) {
		list.saveCities();
	}

	/**
	 * The first slot is always loaded; when it is missing it falls back to a resource name and an
	 * empty code. Slots two to seven are added only when their name is non-empty, and each is
	 * checked on its own. A gap therefore packs later cities down: if the second slot is empty and
	 * the third is set, the third city lands at index 1.
	 */
	private void loadCities() {
		Logger.logDebug(logTag, "initial");
		SharedPreferences prefs = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		int defaultId = 1;
		// config_city_default_1 holds the 1-based position of the default city and reads as "1"
		// when absent. It is parsed with Integer.parseInt.
		String strDefaultId = (prefs.getString("config_city_default_1",
				defaultId + ""));
		defaultId = Integer.parseInt(strDefaultId);

		cityList.clear();
		WeatherCity city = new WeatherCity(this);
		city.cityName = (prefs.getString("config_city_first",
				getText(R.string.default_name_city_slot_1).toString()));
		city.cityCode = (prefs.getString("config_city_first_value", ""));
		city.isDefault = false;
		cityList.add(city);
		if (!(prefs.getString("config_city_second", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_second", ""));
			city.cityCode = (prefs.getString("config_city_second_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}

		if (!(prefs.getString("config_city_third", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_third", ""));
			city.cityCode = (prefs.getString("config_city_third_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}

		if (!(prefs.getString("config_city_four", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_four", ""));
			city.cityCode = (prefs.getString("config_city_four_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}
		if (!(prefs.getString("config_city_five", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_five", ""));
			city.cityCode = (prefs.getString("config_city_five_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}
		if (!(prefs.getString("config_city_six", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_six", ""));
			city.cityCode = (prefs.getString("config_city_six_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}
		if (!(prefs.getString("config_city_seven", "").equals(""))) {
			city = new WeatherCity(this);
			city.cityName = (prefs.getString("config_city_seven", ""));
			city.cityCode = (prefs.getString("config_city_seven_value", ""));
			city.isDefault = false;
			cityList.add(city);
		}
		// A stored default past the last loaded city marks none.
		if (defaultId <= cityList.size()) {
			// The stored position is 1-based, so a stored "2" marks cityList.get(1). The check
			// runs before the placeholder is appended, so it can never mark the placeholder.
			cityList.get(defaultId - 1).isDefault = true;
		}

		// trailing empty entry
		city = new WeatherCity(this);
		// saveCities and its default search both stop one entry short of the end, so this
		// placeholder is never written back.
		city.cityName = ("");
		city.cityCode = ("0");
		city.isDefault = (false);
		cityList.add(city);
	}

	/**
	 * First clears slots two to seven and commits, then writes back only as many slots as there
	 * are real cities. The first slot is never cleared, only overwritten.
	 */
	private void saveCities() {
		SharedPreferences sharedPrefs = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences prefs = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// This is the number of real cities: with three cities plus the placeholder, size() is 4,
		// so i is 3.
		int i = cityList.size() - 1;
		editor.putString("config_city_seven", "");
		editor.putString("config_city_seven_value", "");
		editor.putString("config_city_six", "");
		editor.putString("config_city_six_value", "");
		editor.putString("config_city_five", "");
		editor.putString("config_city_five_value", "");
		editor.putString("config_city_four", "");
		editor.putString("config_city_four_value", "");
		editor.putString("config_city_third", "");
		editor.putString("config_city_third_value", "");
		editor.putString("config_city_second", "");
		editor.putString("config_city_second_value", "");
		editor.commit();

		// The cases fall through from the highest down to case 1, so i = 3 writes slots three, two
		// and one from indexes 2, 1 and 0. An i outside 1 to 7 writes nothing, which leaves slots
		// two to seven empty and slot one as stored.
		switch (i) {
		default:
			break;

		case 7:
			editor.putString("config_city_seven",
					cityList.get(6).cityName);
			editor.putString("config_city_seven_value",
					cityList.get(6).cityCode);
			editor.commit();

		case 6:
			editor.putString("config_city_six",
					cityList.get(5).cityName);
			editor.putString("config_city_six_value",
					cityList.get(5).cityCode);
			editor.commit();

		case 5:
			editor.putString("config_city_five",
					cityList.get(4).cityName);
			editor.putString("config_city_five_value",
					cityList.get(4).cityCode);
			editor.commit();

		case 4:
			editor.putString("config_city_four",
					cityList.get(3).cityName);
			editor.putString("config_city_four_value",
					cityList.get(3).cityCode);
			editor.commit();

		case 3:
			editor.putString("config_city_third",
					cityList.get(2).cityName);
			editor.putString("config_city_third_value",
					cityList.get(2).cityCode);
			editor.commit();

		case 2:
			editor.putString("config_city_second",
					cityList.get(1).cityName);
			editor.putString("config_city_second_value",
					cityList.get(1).cityCode);
			editor.commit();

		case 1:
			editor.putString("config_city_first",
					cityList.get(0).cityName);
			editor.putString("config_city_first_value",
					cityList.get(0).cityCode);
			editor.commit();
			break;
		}

		// Stores the 1-based position of the first entry flagged as default, skipping the
		// placeholder. If no entry is flagged, the stored default is left unchanged.
		for (int j = 0; j < cityList.size() - 1; j++) {
			if (cityList.get(j).isDefault == true) {
				editor.putString("config_city_default_1", String.valueOf(j + 1));
				editor.commit();
				break;
			}
		}
	}

	/**
	 * Each listener receives this activity when the field is initialised, and onCreate hands all
	 * four to the list view.
	 */
	private com.uc.news.view.WeatherCityListView$CitySelectListener selectListener = new WeatherCitySelectListener(
			this);
	private com.uc.news.view.WeatherCityListView$CityRemoveListener removeListener = new WeatherCityRemoveListener(
			this);
	private com.uc.news.view.WeatherCityListView$CityDefaultListener defaultListener = new WeatherCityDefaultListener(
			this);
	private com.uc.news.view.WeatherCityListView$CityAddListener addListener = new WeatherCityAddListener(
			this);

	/**
	 * Request codes 101 to 107 select slots one to seven. A cancelled result, or one without
	 * PARAM_CITY_DEFAULT_NAME, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		Logger.logDebug(logTag, "onActivityResult");
		String cityName = null;
		String tempCode = null;
		SharedPreferences prefs = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if ((resultCode == RESULT_CANCELED)
				|| (resultIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME") == null))
			return;

		cityName = resultIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME");
		tempCode = resultIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE");

		Intent i = new Intent();
		// Slot one is always overwritten with the returned name, even an empty one, and is never
		// removed.
		if (requestCode == 101) {
			editor.putString("config_city_first", cityName);
			editor.putString("config_city_first_value", tempCode);
			editor.commit();
		}

		if (requestCode == 102) {
			// For slots two to seven, an empty name deletes the slot and resets the default to
			// position 1, so no default can point at the removed slot.
			if (cityName.equals("")) {
				Logger.logDebug(logTag, "empty city" + cityName);
				editor.remove("config_city_second");
				editor.remove("config_city_second_value");
				editor.putString("config_city_default_1", "1");
			} else {
				Logger.logDebug(logTag, "not empty city" + cityName);
				editor.putString("config_city_second", cityName);
				editor.putString("config_city_second_value", tempCode);
			}
			editor.commit();
		}

		if (requestCode == 103) {
			if (cityName.equals("")) {
				editor.remove("config_city_third");
				editor.remove("config_city_third_value");
				editor.putString("config_city_default_1", "1");
			} else {
				editor.putString("config_city_third", cityName);
				editor.putString("config_city_third_value", tempCode);
			}
			editor.commit();
		}

		if (requestCode == 104) {
			if (cityName.equals("")) {
				editor.remove("config_city_four");
				editor.remove("config_city_four_value");
				editor.putString("config_city_default_1", "1");
			} else {
				editor.putString("config_city_four", cityName);
				editor.putString("config_city_four_value", tempCode);
			}
			editor.commit();
		}

		if (requestCode == 105) {
			if (cityName.equals("")) {

				editor.remove("config_city_five");
				editor.remove("config_city_five_value");
				editor.putString("config_city_default_1", "1");
			} else {
				editor.putString("config_city_five", cityName);
				editor.putString("config_city_five_value", tempCode);
			}
			editor.commit();
		}

		if (requestCode == 106) {
			if (cityName.equals("")) {

				editor.remove("config_city_six");
				editor.remove("config_city_six_value");
				editor.putString("config_city_default_1", "1");
			} else {
				editor.putString("config_city_six", cityName);
				editor.putString("config_city_six_value", tempCode);
			}
			editor.commit();
		}

		if (requestCode == 107) {
			if (cityName.equals("")) {

				editor.remove("config_city_seven");
				editor.remove("config_city_seven_value");
				editor.putString("config_city_default_1", "1");
			} else {
				editor.putString("config_city_seven", cityName);
				editor.putString("config_city_seven_value", tempCode);
			}
			editor.commit();
		}

		// Reloads from the just-committed preferences and then refreshes the views. adapter and
		// listView are set in onCreate, before any result can arrive.
		loadCities();
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are what saveCities
	 * later writes.
	 */
	public static ArrayList<WeatherCity> getCities(ActivityWeatherCityList list) {
		return list.cityList;
	}

	/**
	 * The listeners are attached first, and loadCities fills the list before the adapter is
	 * created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_city_list);
		listView = (WeatherCityListView) getListView();
		listView.setCitySelectListener(selectListener);
		listView.setCityRemoveListener(removeListener);
		listView.setCityDefaultListener(defaultListener);
		listView.setCityAddListener(addListener);

		setTitle(getText(R.string.activityweathercitylist_window_title));

		loadCities();
		adapter = new WeatherCityAdapter(this);
		setListAdapter(adapter);
	}

	/**
	 * Every key press, not only Back, sets RESULT_OK with no data before the default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onKeyDown", "begin");
		setResult(RESULT_OK, null);
		return super.onKeyDown(keyCode, event);
	}
}
