/*
 * Closes the clock configuration activity from a dialog button without writing any preferences,
 * whichever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityWidgetClockConfig;

public class WidgetClockCancelClickListener implements DialogInterface.OnClickListener {

	final ActivityWidgetClockConfig config;

	public WidgetClockCancelClickListener(ActivityWidgetClockConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		config.finish();
	}

}
