/*
 * Cancelling the settings dialog clears the menu's settings-dialog-showing flag through
 * ActivityMainMenu.setSettingsDialogShowing.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMainMenu;

public class MainMenuCancelListener implements DialogInterface.OnCancelListener {

    final ActivityMainMenu menu;

    public MainMenuCancelListener(ActivityMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityMainMenu.setSettingsDialogShowing(menu, false);
    }

}
