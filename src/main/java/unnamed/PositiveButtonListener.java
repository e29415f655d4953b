/*
 * Only writes a debug log line when the dialog's positive button is pressed; the activity, dialog
 * and index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class PositiveButtonListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public PositiveButtonListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logDebug("ActivityMain","setPositiveButton");
    }
}
