/*
 * Forwards a dialog's neutral button press to the main activity's controller through
 * onDialogNeutral; the dialog and button index are not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class NeutralActionListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    public NeutralActionListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityMain.getController(activity).onDialogNeutral();
    }
}
