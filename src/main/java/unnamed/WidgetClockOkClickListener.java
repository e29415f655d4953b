/*
 * Dismisses the current dialog and only then opens the app list dialog through
 * ActivityWidgetClockConfig.launchAppListDialog, so the two are not shown at once.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityWidgetClockConfig;

public class WidgetClockOkClickListener implements DialogInterface.OnClickListener {

	final ActivityWidgetClockConfig config;

	public WidgetClockOkClickListener(ActivityWidgetClockConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityWidgetClockConfig.launchAppListDialog(config);
	}

}
