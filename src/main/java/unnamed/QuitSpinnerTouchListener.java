/*
 * Logs each touch on the quit spinner view and returns false, so the touch is not consumed and the
 * view still handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.news.ActivityMain;

public class QuitSpinnerTouchListener implements View.OnTouchListener {

    final ActivityMain activity;

    public QuitSpinnerTouchListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.logDebug("ActivityMain","createQuitSpinner  onTouch");
        return false;
    }

}
