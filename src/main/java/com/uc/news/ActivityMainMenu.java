/*
 * Bottom-anchored full-screen dialog that hosts a MainMenuView and relays the menu's events and
 * item clicks to the owning ActivityMain. onCreate inflates main_menu and finds the view, then
 * initWindow sets the window flags, makes this dialog the view's menu and item listener, and
 * preselects an item by orientation. show and hide work with the hidden flag so hideMenu runs at
 * most once per showing. settingsDialogShowing keeps item 4110 from opening its list dialog twice.
 */
package com.uc.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uc.news.view.MainMenuView;
import com.uc.news.view.MenuView;
import com.uc.news.view.UIBaseView;

import unnamed.Logger;
import unnamed.MainMenuCancelListener;
import unnamed.MainMenuItemClickListener;
import unnamed.MainMenuKeyListener;

public class ActivityMainMenu extends Dialog
  implements MenuView.MenuListener, UIBaseView.ItemClickListener
{
  private RelativeLayout contentLayout;
  private MainMenuView mainMenuView;
  private Context context;
  private boolean hidden = true;
  private boolean settingsDialogShowing = false;
  private Boolean showBackground;
  private boolean dismissed;

  /**
   * flag decides whether initWindow puts the new-theme dot on the menu.
   */
  public ActivityMainMenu(Context context, Boolean flag)
  {
    // The context must be an ActivityMain, because onItemClick casts it to call handleMenuItem.
    super(context, R.style.MenuDialogStyle);

    this.context = context;
    this.showBackground = flag;
  }

  /**
   * Static accessor that lets code outside the class reach the stored context.
   */
  public static Context getMenuContext(ActivityMainMenu activityMainMenu)
  {
    return activityMainMenu.context;
  }

  /**
   * Called from onCreate after mainMenuView is assigned; every step after the window flags
   * dereferences that view.
   */
  private void initWindow(Boolean flag)
  {
    Logger.logDebug("ActivityTabMenu", "init");
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    getWindow().setGravity(Gravity.BOTTOM);

    if (flag.booleanValue()) {
      mainMenuView.setWidgetDotIcon(this.context.getResources().getDrawable(R.drawable.activitymainmenu_background));
    }
    setContentView(contentLayout);

    mainMenuView.setMenuListener((MenuView.MenuListener) this);
    mainMenuView.setItemClickListener((UIBaseView.ItemClickListener) this);

    // Orientation 1 (portrait) selects item 0 and 2 (landscape) selects item 1; any other value
    // leaves the selection unchanged.
    if (1 == this.context.getResources().getConfiguration().orientation) {
      mainMenuView.selectItem(0);
    }
    else if (2 == this.context.getResources().getConfiguration().orientation)
      mainMenuView.selectItem(1);
  }

  /**
   * Lets code outside the class set the flag that the 4110 case checks, and returns the value it
   * set.
   */
  public static boolean setSettingsDialogShowing(ActivityMainMenu activityMainMenu, boolean showing)
  {
    activityMainMenu.settingsDialogShowing = showing;
    return showing;
  }

  @Override
public void onMenuClosed()
  {
  }

  @Override
public void onMenuOpened()
  {
    Logger.logDebug("ActivityTabMenu", "onMenuPopdown");
    this.dismissed = true;
    // Closes the whole dialog, unlike onOutsideTouch, which only hides the menu view.
    dismiss();
  }

  @Override
public void onOutsideTouch()
  {
    hide();
  }

  @Override
public void onItemClick(UIBaseView uiBaseView, int itemID)
  {
    Logger.logDebug("ActivityTabMenu", "onItemClick");
    // Most IDs are forwarded unchanged to ActivityMain.handleMenuItem. 4097 hides the menu first,
    // and 4110 opens a list dialog instead of forwarding.
    switch (itemID)
    {
    case 4097:
      mainMenuView.hideMenu();
      ((ActivityMain)this.context).handleMenuItem(4097);
      break;
    case 4102:
      ((ActivityMain)context).handleMenuItem(4102);
      break;
    case 4100:
      ((ActivityMain)context).handleMenuItem(4100);
      break;
    case 4101:
      ((ActivityMain)context).handleMenuItem(4101);
      break;
    case 4104:
      ((ActivityMain)context).handleMenuItem(4104);
      break;
    case 4109:
      ((ActivityMain)context).handleMenuItem(4109);
      break;
    case 4110:
      // Sets the flag when it is clear. When it is already set the case stops, so a second click
      // while the list is open does nothing.
      if (!this.settingsDialogShowing) this.settingsDialogShowing = true;
 else break;
      String[] mTheme = { (String)context.getText(R.string.dialog_item_0_cmd_4109), 
        (String)context.getText(R.string.dialog_item_1_cmd_4099), (String)context.getText(R.string.dialog_item_2_cmd_4098), 
        (String)context.getText(R.string.dialog_item_3_cmd_4105), (String)context.getText(R.string.dialog_item_4_cmd_4106), 
        (String)context.getText(R.string.dialog_item_5_cmd_4108), (String)context.getText(R.string.dialog_item_6_cmd_4107), (String)context.getText(R.string.dialog_item_7_cmd_4113) };

      String[] items = { (String)context.getText(R.string.dialog_item_0_cmd_4109), 
        (String)context.getText(R.string.dialog_item_1_cmd_4099), (String)context.getText(R.string.dialog_item_3_cmd_4105), 
        (String)context.getText(R.string.dialog_item_4_cmd_4106), (String)context.getText(R.string.dialog_item_5_cmd_4108), (String)context.getText(R.string.dialog_item_6_cmd_4107), 
        (String)context.getText(R.string.dialog_item_7_cmd_4113) };

      String channelVersion = "999";
      String channelVersionLocal = "999";
      // Both strings hold the same value, so equals is true and the eight-entry mTheme is passed
      // to the dialog. items, which has seven entries without the cmd_4098 text, is chosen only
      // when the two strings differ.
      String[] mItems = channelVersionLocal.equals(channelVersion) ? mTheme : items;

      // The click, key and cancel listeners of the list dialog are each built with this dialog.
      new AlertDialog.Builder(context).setTitle(context.getText(R.string.more_dialog_title)).setItems(mItems, new MainMenuItemClickListener(this)).setOnKeyListener(new MainMenuKeyListener(this)).setOnCancelListener(new MainMenuCancelListener(this))
        .show();
      break;
    case 4111:
      ((ActivityMain)this.context).handleMenuItem(4111);
      break;
    case 4112:
      ((ActivityMain)this.context).handleMenuItem(4112);
    }
  }

  @Override
public boolean dispatchKeyEvent(KeyEvent event)
  {
    Logger.logDebug("ActivityTabMenu", "dispatchKeyEvent");

    // Only key-down events are intercepted: Back and Menu hide the menu view, and Search is
    // consumed. Key-up events and all other keys fall through to mainMenuView.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        mainMenuView.hideMenu();
        return true;
      }if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
        mainMenuView.hideMenu();
        return true;
      }if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
        return true;
      }
    }

    Logger.logDebug("ActivityTabMenu", "dispatchKeyEvent end");

    return mainMenuView.dispatchKeyEvent(event);
  }

  public void hide()
  {
    Logger.logDebug("ActivityTabMenu", "hide");
    // The guard ensures that repeated outside touches call hideMenu only once until show clears
    // the flag again.
    if (!this.hidden) {
      this.hidden = true;
      mainMenuView.hideMenu();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger.logDebug("ActivityTabMenu", "onCreate");

    // Inflated with no parent before initWindow, which passes this layout to setContentView.
    this.contentLayout = ((RelativeLayout)LayoutInflater.from(super.getContext()).inflate(R.layout.main_menu, null));
    this.mainMenuView = ((MainMenuView)this.contentLayout
      .findViewById(R.id.main_menu_view));
    initWindow(this.showBackground);
  }

  @Override
public void show()
  {
    super.show();
    Logger.logDebug("ActivityTabMenu", "show");
    // Each showing refreshes the view before showMenu, then clears hidden so the next hide call
    // acts.
    mainMenuView.refresh();
    mainMenuView.showMenu();
    this.hidden = false;
  }
}
