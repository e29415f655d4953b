/*
 * Resets the clock widget target to this application's own main activity. It writes the fixed
 * package, the ActivityMain class name and the app_name label into the shared preferences, commits
 * them and finishes the config activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uc.news.R;
import com.uc.news.ActivityWidgetClockConfig;

public class WidgetClockSaveClickListener implements DialogInterface.OnClickListener {

	final ActivityWidgetClockConfig config;

	public WidgetClockSaveClickListener(ActivityWidgetClockConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor prefEdit;
		prefEdit = config.getSharedPreferences("com.uc.news_preferences",
				Context.MODE_PRIVATE).edit();
		prefEdit.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME",
				"com.uc.news");
		prefEdit.putString("PREF_WIDGET_CLOCK_CLASS_NAME",
				"com.uc.news.ActivityMain");
		prefEdit.putString("PREF_WIDGET_CLOCK_APPLICATION_NAME",
				config.getString(R.string.app_name));
		// These are the same three keys that WidgetClockAppClickListener writes, so whichever
		// choice is made last replaces the other.
		prefEdit.commit();

		config.finish();
	}

}
