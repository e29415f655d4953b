/*
 * Opens the display-mode screen when the bound view is clicked, starting it from the theme manager
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.uc.news.ActivityDisplayMode;
import com.uc.news.inflater.ActivityThemeManager;

public class DisplayModeClickListener implements View.OnClickListener {

	final ActivityThemeManager activity;

	public DisplayModeClickListener(final ActivityThemeManager activity_) {
		activity = activity_;
	}

	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setClass(activity, ActivityDisplayMode.class);
		activity.startActivity(intent);
	}

}
