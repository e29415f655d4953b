/*
 * Saves the app chosen in the clock app list. The package, activity class and label of the adapter
 * item at the clicked position go into the shared preferences, and then the config activity
 * finishes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uc.news.ActivityWidgetClockConfig;

public class WidgetClockAppClickListener implements DialogInterface.OnClickListener {

	final ActivityWidgetClockConfig config;
	final WidgetClockAppListAdapter adapter;

	public WidgetClockAppClickListener(ActivityWidgetClockConfig config,
			WidgetClockAppListAdapter adapter) {
		this.config = config;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor prefEdit;
		prefEdit = config.getSharedPreferences("com.uc.news_preferences",
				Context.MODE_PRIVATE).edit();
		// which is the clicked list position and indexes the adapter directly, so it must be a
		// valid row.
		prefEdit.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME",
				adapter.getItem(which).activityInfo.applicationInfo.packageName);
		prefEdit.putString("PREF_WIDGET_CLOCK_CLASS_NAME",
				adapter.getItem(which).activityInfo.name);
		prefEdit.putString("PREF_WIDGET_CLOCK_APPLICATION_NAME",
				adapter.getItem(which).loadLabel(config.getPackageManager())
						.toString());
		// commit() writes the three keys together before finish() closes the activity.
		prefEdit.commit();

		config.finish();
	}
}
