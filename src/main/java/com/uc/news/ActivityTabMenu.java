/*
 * Shows a full-width menu panel as a dialog pinned to the bottom of the screen and routes its item
 * clicks to the hosting ActivityMain. onCreate inflates the panel and initMenu wires the listeners
 * and picks a layout mode from the screen orientation. show clears the menu and asks the layout to
 * show it deferred. hide, Back and Menu instead ask the layout to dismiss deferred. The layout
 * calls back through onMenuPopdown, which dismisses the dialog. The hidden flag records whether a
 * close was already requested, so repeated hide calls start only one.
 */
package com.uc.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uc.news.view.MenuLayout;
import com.uc.news.view.MenuView$MenuListener;
import com.uc.news.view.UIBaseView;
import com.uc.news.view.UIBaseView$ItemClickListener;

import unnamed.Logger;

public class ActivityTabMenu extends Dialog implements MenuView$MenuListener,
		UIBaseView$ItemClickListener {
	
	private RelativeLayout menuContainer;
	private MenuLayout menuLayout;
	private boolean popdownRequested;
	/**
	 * Starts true so hide() before the first show skips the menuLayout call.
	 */
	private boolean hidden = true;
	/**
	 * Must be an ActivityMain, because item ids 4097 to 4107 cast it to that type.
	 */
	private Context context;
	
	public ActivityTabMenu(Context context) {
		super(context, R.style.MenuDialogStyle);
		this.context = context;
	}
	
	private void initMenu() {
		// 初始化标志位和菜单
		Logger.logDebug("ActivityTabMenu", "init");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it.
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().setGravity(Gravity.BOTTOM);
		// menuContainer must already be inflated here, which is why onCreate inflates before
		// calling initMenu.
		setContentView(menuContainer);
		menuLayout = ((MenuLayout) menuContainer.findViewById(R.id.menu));
		
		//设置菜单的监听
		menuLayout.setMenuListener(this);
		menuLayout.setItemClickListener(this);
		
		//获取屏幕的方向 如果是横屏 加载横屏下的自定义菜单
		if (1==context.getResources().getConfiguration().orientation) {
			// Orientation 1 is Configuration.ORIENTATION_PORTRAIT and selects mode 0. Orientation
			// 2, landscape, selects mode 1. Any other value keeps the layout's current mode.
			menuLayout.setLayoutMode(0);
		} else if(2==context.getResources().getConfiguration().orientation){
			menuLayout.setLayoutMode(1);
		}
	}

	@Override
	public void onMenuPopdown() {
		// 响应菜单收起事件
		Logger.logDebug("ActivityTabMenu", "onMenuPopdown");
		popdownRequested = true;
		// Dismisses the dialog when the menu layout reports that it has collapsed.
		dismiss();
	}

	@Override
	public void onMenuPopup() {
	}

	/**
	 * Hides the window at once, without the deferred close that hide() requests, and resets the
	 * menu. menuLayout is null-checked because this may be called before onCreate has set it.
	 */
	public void hideMenu() {
		this.hidden = true;
		super.hide();
		if (menuLayout != null) {
			menuLayout.resetMenu();
		}
	}

	@Override
	public void onMenuHideRequested() {
		// Routes the layout's request through hide(), so the hidden flag still stops a second
		// close.
		this.hide();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// 菜单键事件处理
		Logger.logDebug("ActivityTabMenu", "dispatchKeyEvent");
		int keyCode = event.getKeyCode();
		// Only key-down events are handled here. Back and Menu start the close and are consumed;
		// Search is swallowed so it does nothing while the menu is open. Key-up events and other
		// keys go to the menu layout.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				menuLayout.dismissDeferred();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
		}
		Logger.logDebug("ActivityTabMenu", "dispatchKeyEvent end");
		return menuLayout.dispatchKeyEvent(event);
	}

	@Override
	public void hide() {
		Logger.logDebug("ActivityTabMenu", "hide");
		// Unlike hideMenu, this does not hide the window itself. It only starts the layout's
		// close, once per show.
		if (!hidden) {
			hidden = true;
			menuLayout.dismissDeferred();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("ActivityTabMenu", "onCreate");
		menuContainer = (RelativeLayout) LayoutInflater.from(super.getContext()).inflate(
				R.layout.menupanel, null);
		initMenu();
	}

	/**
	 * super.show() comes first because a dialog runs onCreate on its first show, which sets
	 * menuLayout before clearMenu uses it.
	 */
	@Override
	public void show() {
		// 菜单的显示方法
		super.show();
		Logger.logDebug("ActivityTabMenu", "show");
		//如果来过的菜单内容存在 ，需要清除原来的菜单内容再做显示
		menuLayout.clearMenu();
		menuLayout.showDeferred();
		// Marks the menu open so the next hide() starts a close.
		hidden = false;
	}

	@Override
	public void onItemClick(UIBaseView container, int itemId) {
		//处理菜单点击事件
		Intent intent = new Intent();
		Logger.logDebug("ActivityTabMenu", "onItemClick");
		// Ids -1000 to -1002 only change the selected item inside the menu. Ids 4097 to 4107 are
		// forwarded to ActivityMain.handleMenuAction, and unknown ids are ignored.
		switch (itemId) {
		case -1002:
			menuLayout.selectItem(-1002);
			break;
		case -1001:
			menuLayout.selectItem(-1001);
			break;
		case -1000:
			menuLayout.selectItem(-1000);
			break;
		case 4097:
			// Only 4097 hides the menu before forwarding; the other actions leave it open.
			hideMenu();
			((ActivityMain) context).handleMenuAction(4097);
			break;
		case 4098:
			((ActivityMain) context).handleMenuAction(4098);
			break;
		case 4099:
			((ActivityMain) context).handleMenuAction(4099);
			break;
		case 4100:
			((ActivityMain) context).handleMenuAction(4100);
			break;
		case 4101:
			((ActivityMain) context).handleMenuAction(4101);
			break;
		case 4102:
			((ActivityMain) context).handleMenuAction(4102);
			break;
		case 4103:
			Logger.logDebug("ActivityTabMenu","onItemClick  MENU_ID_DISPLAYMODE");
			((ActivityMain) context).handleMenuAction(4103);
			break;
		case 4104:
			((ActivityMain) context).handleMenuAction(4104);
			break;
		case 4105:
			((ActivityMain) context).handleMenuAction(4105);
			break;
		case 4106:
			((ActivityMain) context).handleMenuAction(4106);
			break;
		case 4107:
			((ActivityMain) context).handleMenuAction(4107);
			break;
		}
	}

}
