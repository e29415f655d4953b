/*
 * Routes clicks on the welcome screen by comparing the clicked view with three views taken from
 * the activity. The top text starts the initial update and the bottom text closes the screen. The
 * action button opens ActivityWidgetConfPref for the first Chinese city slot, with request code
 * 110.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.uc.news.ActivityWelcome;
import com.uc.news.ActivityWidgetConfPref;

public class WelcomeClickListener implements View.OnClickListener {

	final ActivityWelcome activity;

	public WelcomeClickListener(ActivityWelcome paramActivity) {
		this.activity = paramActivity;
	}

	public void onClick(View paramView) {
		Logger.logDebug(ActivityWelcome.logTag, "mOnClickListener onClick ");
		// Views are matched by reference, so only those exact instances trigger anything.
		if (paramView == ActivityWelcome.getWelcomeTextTop(this.activity)) {
			Logger.logDebug(ActivityWelcome.logTag,
					"mOnClickListener mButtonNext");
			ActivityWelcome.launchInitialUpdate(this.activity);
		} else {
			if (paramView == ActivityWelcome.getWelcomeTextBottom(this.activity)) {
				Logger.logDebug(ActivityWelcome.logTag,
						"mOnClickListener mButtonCancel ");
				this.activity.finish();
			}
			if (paramView == ActivityWelcome.getActionButton(this.activity)) {
				Intent intent = null;
				intent = new Intent();
				intent.setClass(this.activity, ActivityWidgetConfPref.class);
				intent.putExtra("PARAM_CITY_TYPE", "config_city_chinese_city");
				intent.putExtra("PARAM_CITY_NAME", "config_city_first");
				// Request code 110 lets the activity recognise this result among its others.
				this.activity.startActivityForResult(intent, 110);
			}
		}
	}
}
