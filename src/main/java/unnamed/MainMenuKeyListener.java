/*
 * Consumes the search key while the main menu's dialog is open. Returning true for KEYCODE_SEARCH
 * stops the dialog from passing it on, and every other key returns false for default handling. The
 * action is not checked, so both the down and up events of that key are consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.uc.news.ActivityMainMenu;

public class MainMenuKeyListener implements DialogInterface.OnKeyListener {

    final ActivityMainMenu menu;

    public MainMenuKeyListener(ActivityMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        boolean isHandled = false;

        Logger.logDebug("ActivityTabMenu","setOnKeyListener");
        if(keyCode == KeyEvent.KEYCODE_SEARCH){
            Logger.logDebug("ActivityTabMenu","setOnKeyListener KEYCODE_SEARCH");
            isHandled = true;
        }
        return isHandled;
    }

}
