/*
 * Translates a tapped position in the main menu's settings dialog into a menu code for
 * ActivityMain.handleMenuItem, then clears the menu's settings-dialog-showing flag. Each branch
 * casts the menu's context to ActivityMain, so that context must be an ActivityMain or the cast
 * throws ClassCastException. A position with no matching case dispatches nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityMainMenu;

public class MainMenuItemClickListener implements DialogInterface.OnClickListener {

    final ActivityMainMenu menu;

    public MainMenuItemClickListener(ActivityMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Logger.logDebug("ActivityTabMenu", "IConfigsParameters.MENU_ID_MORE which:" + which);
        if("999".equals("999")){
            // Positions 0 to 7 map in order to codes 4109, 4099, 4098, 4105, 4106, 4108, 4107 and
            // 4113. For example, tapping the fourth row (which is 3) calls handleMenuItem(4105).
            switch(which){
                case 0:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4109);
                    break;
                case 1:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4099);
                    break;
                case 2:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4098);
                    break;
                case 3:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4105);
                    break;
                case 4:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4106);
                    break;
                // Position 5 writes a debug line naming the update item before passing 4108.
                case 5:
                    Logger.logDebug("ActivityTabMenu", "onItemClick  MENU_ID_UPDATE");
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4108);
                    break;
                // Position 6 writes a debug line naming the about item before passing 4107.
                case 6:
                    Logger.logDebug("ActivityTabMenu", "onItemClick  MENU_ID_ABOUT");
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4107);
                    break;
                case 7:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4113);
                    break;
            }

        }else{
            switch(which){
                case 0:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4109);
                    break;
                case 1:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4099);
                    break;
                case 2:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4105);
                    break;
                case 3:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4106);
                    break;
                case 4:
                    Logger.logDebug("ActivityTabMenu", "onItemClick  MENU_ID_UPDATE");
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4108);
                    break;
                case 5:
                    Logger.logDebug("ActivityTabMenu", "onItemClick  MENU_ID_ABOUT");
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4107);
                    break;
                case 6:
                    ((ActivityMain) ActivityMainMenu.getMenuContext(menu)).handleMenuItem(4113);
                    break;
            }
        }
        // Runs after the switch for every position, including one with no case, so the flag is
        // cleared whether or not a code was dispatched.
        ActivityMainMenu.setSettingsDialogShowing(menu, false);
    }

}
