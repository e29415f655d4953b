/*
 * Forwards a dialog's negative button press to the main activity's controller through
 * onDialogNegative; the dialog and button index are not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class NegativeActionListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public NegativeActionListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityMain.getController(activity).onDialogNegative();
    }

}
