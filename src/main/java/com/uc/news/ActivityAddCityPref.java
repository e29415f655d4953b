/*
 * Shows the add-city preference screen and keeps its summaries and its default-city list in step
 * with three stored city slots. onCreate loads the XML screen and calls initPreferences.
 * initPreferences reads the shared preference file, sets each summary, attaches the shared click
 * and change listeners, and rebuilds the choices of config_city_default_1 from which slots hold a
 * city. When a started screen returns a city, onActivityResult writes it into the slot picked by
 * the request code. It then reruns initPreferences so the summaries and the default list match the
 * new state.
 */
package com.uc.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.CityPreferenceClickListener;
import unnamed.CityPreferenceChangeListener;
import unnamed.Logger;

public class ActivityAddCityPref extends PreferenceActivity {

	final String tag = "ActivityAddCityPref";

	/**
	 * One listener instance, built with this activity, is attached to all three city slots and to
	 * the default-city list.
	 */
	public Preference.OnPreferenceClickListener clickListener = new CityPreferenceClickListener(this);

	private void initPreferences() {
		Logger.logDebug(tag, "initial");
		// Every read and write in this class uses this same file name, so values committed in
		// onActivityResult are what later reads see.
		SharedPreferences prefs = getSharedPreferences(
				"com.uc.news_preferences", android.content.Context.MODE_PRIVATE);
		// The default slot falls back to "1" when unset, so with nothing stored the summary
		// describes the first city.
		findPreference("config_city_default_1").setSummary(
				getCitySummary(prefs.getString("config_city_default_1", "1")));
		// Each slot shows its stored city, or its prompt text when nothing is stored, after
		// passing through toDisplayCity.
		findPreference("config_city_first").setSummary(
				toDisplayCity(prefs.getString("config_city_first", getText(
						R.string.prompt_add_city_first_default).toString())));

		findPreference("config_city_second").setSummary(
				toDisplayCity(prefs.getString("config_city_second", getText(
						R.string.prompt_add_city_second_default).toString())));

		findPreference("config_city_third").setSummary(
				toDisplayCity(prefs.getString("config_city_third", getText(
						R.string.prompt_add_city_third_default).toString())));

		findPreference("config_city_first").setOnPreferenceClickListener(
				clickListener);
		findPreference("config_city_second").setOnPreferenceClickListener(
				clickListener);
		findPreference("config_city_third").setOnPreferenceClickListener(
				clickListener);

		// config_city_default_1
		CharSequence[] entries = null;
		CharSequence[] entryValues = null;

		// The choices depend only on whether slots two and three hold non-empty strings, and slot
		// one is offered in every case. Example: second set and third unset gives labels one/two
		// with values "1" and "2", so the empty third slot cannot be picked.
		if (!prefs.getString("config_city_second", "").equals("")
				&& !prefs.getString("config_city_third", "").equals("")) {
			entries = new CharSequence[] {
					getText(R.string.one_city_default).toString(),
					getText(R.string.two_city_default).toString(),
					getText(R.string.three_city_default).toString() };
			entryValues = new CharSequence[] { "1", "2", "3" };
			((ListPreference) findPreference("config_city_default_1"))
					.setEntries(entries);
			((ListPreference) findPreference("config_city_default_1"))
					.setEntryValues(entryValues);
		} else if (!prefs.getString("config_city_second", "").equals("")
				&& prefs.getString("config_city_third", "").equals("")) {
			entries = new CharSequence[] {
					getText(R.string.one_city_default).toString(),
					getText(R.string.two_city_default).toString() };
			entryValues = new CharSequence[] { "1", "2" };
			((ListPreference) findPreference("config_city_default_1"))
					.setEntries(entries);
			((ListPreference) findPreference("config_city_default_1"))
					.setEntryValues(entryValues);
		} else if (prefs.getString("config_city_second", "").equals("")
				&& !prefs.getString("config_city_third", "").equals("")) {
			// An empty second slot with a filled third slot skips value "2", giving values "1" and
			// "3". Labels and values must keep the same length and order.
			entries = new CharSequence[] {
					getText(R.string.one_city_default).toString(),
					getText(R.string.three_city_default).toString() };
			entryValues = new CharSequence[] { "1", "3" };
			((ListPreference) findPreference("config_city_default_1"))
					.setEntries(entries);
			((ListPreference) findPreference("config_city_default_1"))
					.setEntryValues(entryValues);
		} else {
			// With neither extra slot filled, only the first city can be the default.
			entries = new CharSequence[] { getText(R.string.one_city_default)
					.toString() };
			entryValues = new CharSequence[] { "1" };
			((ListPreference) findPreference("config_city_default_1"))
					.setEntries(entries);
			((ListPreference) findPreference("config_city_default_1"))
					.setEntryValues(entryValues);
		}
		((ListPreference) findPreference("config_city_default_1"))
				.setOnPreferenceClickListener(clickListener);
		((ListPreference) findPreference("config_city_default_1"))
				.setOnPreferenceChangeListener(changeListener);
	}

	/**
	 * This is declared after initPreferences, but as a field initializer it is set during
	 * construction, before onCreate calls initPreferences and attaches it.
	 */
	public Preference.OnPreferenceChangeListener changeListener = new CityPreferenceChangeListener(this);

	/**
	 * A stored value equal to the city_other string is replaced by the other_city text. Any other
	 * value, including a prompt default, is returned unchanged.
	 */
	private String toDisplayCity(String city) {
		if (city.equals(getText(R.string.city_other))) {
			return (String) getText(R.string.other_city);
		} else {
			return city;
		}

	}

	/**
	 * Builds city_default_text, a space, then the city, for key "1", "2" or "3". Any other key
	 * falls back to slot one. When the slot is unset or holds exactly its prompt text, the prompt
	 * is appended raw; otherwise the stored city goes through toDisplayCity. Example: key "2" with
	 * a stored second city gives city_default_text, a space, then that city.
	 */
	public String getCitySummary(String keyValues) {
		String summary = "";
		SharedPreferences prefs = getSharedPreferences(
				"com.uc.news_preferences", android.content.Context.MODE_PRIVATE);
		if (keyValues.equals("1")) {
			if (prefs.getString("config_city_first",
					getText(R.string.prompt_add_city_first_default).toString())
					.equals(
							getText(R.string.prompt_add_city_first_default)
									.toString()))
				summary = getText(R.string.city_default_text).toString() + " "
						+ getText(R.string.prompt_add_city_first_default);
			else
				summary = getText(R.string.city_default_text).toString()
						+ " "
						+ toDisplayCity(prefs
								.getString(
										"config_city_first",
										getText(
												R.string.prompt_add_city_first_default)
												.toString()));
		} else if (keyValues.equals("2")) {
			if (prefs
					.getString(
							"config_city_second",
							getText(R.string.prompt_add_city_second_default)
									.toString())
					.equals(
							getText(R.string.prompt_add_city_second_default)
									.toString()))
				summary = getText(R.string.city_default_text).toString() + " "
						+ getText(R.string.prompt_add_city_second_default);
			else
				summary = getText(R.string.city_default_text).toString()
						+ " "
						+ toDisplayCity(prefs
								.getString(
										"config_city_second",
										getText(
												R.string.prompt_add_city_second_default)
												.toString()));
		} else if (keyValues.equals("3")) {
			if (prefs
					.getString(
							"config_city_third",
							getText(R.string.prompt_add_city_third_default)
									.toString())
					.equals(
							getText(R.string.prompt_add_city_third_default)
									.toString()))
				summary = getText(R.string.city_default_text).toString() + " "
						+ getText(R.string.prompt_add_city_third_default);
			else
				summary = getText(R.string.city_default_text).toString()
						+ " "
						+ toDisplayCity(prefs
								.getString(
										"config_city_third",
										getText(
												R.string.prompt_add_city_third_default)
												.toString()));
		} else {
			if (prefs.getString("config_city_first",
					getText(R.string.prompt_add_city_first_default).toString())
					.equals(
							getText(R.string.prompt_add_city_first_default)
									.toString()))
				summary = getText(R.string.city_default_text).toString() + " "
						+ getText(R.string.prompt_add_city_first_default);
			else
				summary = getText(R.string.city_default_text).toString()
						+ " "
						+ toDisplayCity(prefs
								.getString(
										"config_city_first",
										getText(
												R.string.prompt_add_city_first_default)
												.toString()));
		}
		return summary;
	}

	/**
	 * Only a result other than RESULT_CANCELED (0) that carries PARAM_CITY_DEFAULT_NAME is
	 * applied. Otherwise preferences, summaries and the returned result are left as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		Logger.logDebug(tag, "onActivityResult");
		SharedPreferences prefs = getSharedPreferences(
				"com.uc.news_preferences", android.content.Context.MODE_PRIVATE);
		// Edits go to the same file that prefs reads, so after commit the getString calls below
		// already see the new values.
		SharedPreferences.Editor editor = getSharedPreferences("com.uc.news_preferences",
				android.content.Context.MODE_PRIVATE).edit();
		if ((resultCode != 0)
				&& result.getStringExtra("PARAM_CITY_DEFAULT_NAME") != null) {
			String keyValue = result
					.getStringExtra("PARAM_CITY_DEFAULT_NAME");
			Intent intent = new Intent();
			// Request codes 101, 102 and 103 pick the first, second and third slot. Any other code
			// still refreshes the screen and returns the name below.
			if (requestCode == 101) {
				editor.putString("config_city_first", keyValue);
				editor.commit();
				// The first slot is never removed: an empty name is stored as an empty string.
				// This raw summary is replaced by initPreferences below, which passes it through
				// toDisplayCity.
				findPreference("config_city_first").setSummary(keyValue);
			}
			if (requestCode == 102) {
				// An empty name clears the slot and resets the default choice to "1". That is the
				// only value present in every list initPreferences builds, so the default cannot
				// point at the cleared slot.
				if (keyValue.equals("")) {
					Logger.logDebug(tag, "empty city" + keyValue);
					editor.remove("config_city_second");
					editor.putString("config_city_default_1", "1");
				} else {
					Logger.logDebug(tag, "not empty city" + keyValue);
					editor.putString("config_city_second", keyValue);
				}
				editor.commit();
				// After a removal the summary falls back to the prompt text.
				findPreference("config_city_second").setSummary(
						prefs.getString("config_city_second", getText(
								R.string.prompt_add_city_second_default)
								.toString()));
			}
			// Same rules as slot two, applied to the third slot.
			if (requestCode == 103) {
				if (keyValue.equals("")) {
					editor.remove("config_city_third");
					editor.putString("config_city_default_1", "1");
				} else {
					editor.putString("config_city_third", keyValue);
				}
				editor.commit();
				findPreference("config_city_third").setSummary(
						prefs.getString("config_city_third", getText(
								R.string.prompt_add_city_third_default)
								.toString()));
			}
			findPreference("config_city_default_1").setSummary(
					getCitySummary(prefs.getString("config_city_default_1",
							"1")));

			// Rebuilding also refreshes the default-city choices, so a cleared slot drops out of
			// the list.
			this.initPreferences();

			// The name, possibly empty, is passed back to whoever started this screen.
			intent.putExtra("PARAM_CITY_DEFAULT_NAME", keyValue);
			this.setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		Logger.logDebug(tag, "onCreate");
		super.onCreate(bundle);
		// initPreferences must run after the XML is loaded, since it looks up every preference by
		// key.
		addPreferencesFromResource(R.xml.add_city_settings);
		this.initPreferences();
	}

}
