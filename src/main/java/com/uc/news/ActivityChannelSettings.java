/*
 * Shows a preference screen built only from the display_mode_settings XML resource, with no logic
 * of its own.
 */
package com.uc.news;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ActivityChannelSettings extends PreferenceActivity {
	
	final String tag = "ActivityChannelSettings";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.display_mode_settings);
	}
}
