package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.uc.news.ActivityMain;

/**
 * Swallows the search key while the dialog is showing.
 */
public class SearchKeyDialogListener implements DialogInterface.OnKeyListener {

    final ActivityMain activity;

    public SearchKeyDialogListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        boolean isHandled = false;

        Logger.logDebug("ActivityMain","setOnKeyListener");
        // Returning true for KEYCODE_SEARCH stops the system search from opening. All other keys
        // pass through.
        if(keyCode == KeyEvent.KEYCODE_SEARCH){
            Logger.logDebug("ActivityMain","setOnKeyListener KEYCODE_SEARCH");
            isHandled = true;
        }
        return isHandled;
    }

}
