/*
 * Logs a debug line on each focus change of the view it is attached to, whether focus is gained or
 * lost, and changes nothing else.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityMain;

public class QuitSpinnerFocusListener implements View.OnFocusChangeListener {

    final ActivityMain activity;

    public QuitSpinnerFocusListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.logDebug("ActivityMain","createQuitSpinner  onFocusChange");
    }

}
