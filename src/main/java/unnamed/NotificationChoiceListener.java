/*
 * Copies each checkbox toggle of a multi-choice dialog into the settings' selected-state array at
 * the clicked index, so which must be less than that array's length.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.PrefNotificationSettings;

public class NotificationChoiceListener implements
		android.content.DialogInterface.OnMultiChoiceClickListener {
	final PrefNotificationSettings settings;
	
	public NotificationChoiceListener(PrefNotificationSettings settings) {
		this.settings=settings;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		((PrefNotificationSettings.getSelectedStates(settings))[which]) = isChecked;
	}
}
