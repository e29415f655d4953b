/*
 * Forwards a dialog's positive button press to the main activity's controller through
 * onDialogPositive; the dialog and button index are not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class PositiveActionListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public PositiveActionListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityMain.getController(activity).onDialogPositive();
    }

}
