/*
 * Wraps a MenuView in an Android View. initMenu runs from both constructors and configures the
 * MenuView's tabs, backgrounds and dimensions from resources, then loads eight menu items into it.
 * After that, the view only forwards drawing, key events, touch events and size changes to the
 * MenuView. Callers reach the menu through the listener setters and through showMenu, hideMenu,
 * selectItem and refresh. showMenu and hideMenu post task objects to the view's message queue
 * instead of acting at once, so their work runs later on the UI thread.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.MainMenuRefreshTask;
import unnamed.MainMenuRepaintListener;
import unnamed.MainMenuUpdateTask;

public class MainMenuView extends View {

	/**
	 * Created by initMenu and used by every other method, so it is non-null once either
	 * constructor returns.
	 */
	private MenuView menuView;
	private String text = null;

	/**
	 * These fields are public so outside code can reach the items. initMenu fills each slot only
	 * while it is null, so an item already present keeps its id, title, icon and position.
	 */
	public MenuItem item0;
	public MenuItem item1;
	public MenuItem item2;
	public MenuItem item3;
	public MenuItem item4;
	public MenuItem item5;
	public MenuItem item6;
	public MenuItem item7;

	public MainMenuView(Context context) {
		super(context);
		Logger.logDebug("MainMenuView", "MenuDialog");

		initMenu();
	}

	public MainMenuView(Context context, AttributeSet attr) {
		super(context, attr);
		initMenu();
	}

	/**
	 * Static accessor for the wrapped MenuView that takes the owning view as an argument instead
	 * of using this.
	 */
	public static MenuView getMenuView(MainMenuView view) {
		return view.menuView;
	}

	/**
	 * Dimension resources below are cast to int, which truncates any fraction; for example, 42.7
	 * px becomes 42.
	 */
	private void initMenu() {
		Logger.logDebug("MainMenuView", "init");
		if (menuView == null) {
			menuView = new MenuView();
		}
		menuView.initTabs(new int[] { 2, 4 }, new int[] { 2, 4 });
		Resources r = this.getContext().getResources();
		Drawable tabBackgroundOverlay = r
				.getDrawable(R.drawable.bnews_dialog_menu_item_bg);
		Drawable tabBackgroundNormal = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_bg);
		/* Tab的背景 */
		menuView.setItemBackgrounds(new Drawable[] { null,
				tabBackgroundNormal, tabBackgroundOverlay });
		/* 菜单区总高度 */
		menuView.setMenuAreaHeight(0);
		/* Tab的高度 */
		menuView.setItemHeight((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_item_height));
		/* Tab文字大小 */
		menuView.setTabTextSize((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_tab_text_size));
		/* Item文字大小 */
		menuView.setItemTextSize((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_item_text_size));

		/* 菜单四个角点的间距 */
		menuView.setItemPaddingLeft(0);
		menuView.setItemPaddingRight(0);
		menuView.setTabPaddingTop(0);
		/* 图标与文字(包括背景框)的上下间距 */
		menuView.setIconTextSpacing((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_icontext_spacing));
		/* 菜单项背景与菜单的水平方向与垂直方向间距 */
		menuView.setItemBgPaddingX(0);
		menuView.setItemBgPaddingY(0);
		menuView.setLayoutMode(0);
		Drawable menuBackground = this.getResources().getDrawable(R.drawable.bnews_dialog_menu_bg);
		menuView.setMenuBackground(menuBackground);
		menuView.setRepaintListener(new MainMenuRepaintListener(this));
		menuView.setIconWidth((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_icon_width));
		menuView.setIconHeight((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_icon_height));
		// 加载items
		final List<MenuItem> list = new ArrayList<MenuItem>();

		Drawable itemIcon;
		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_refreshnews_normal);
		// Each item is built only on the first pass. Its position equals its index in list (0 to
		// 7) and its id differs from every other item's, so the indices in tabsItems point at the
		// matching item.
		if (item0 == null) {
			item0 = new MenuItem();
			item0.setId(4097);
			item0.setTitle((String) this.getContext().getText(
					R.string.menu_refresh));
			item0.setIcon(itemIcon);
			/* 该item项在tab中的位置序号 */
			item0.setPosition(0);
		}
		list.add(item0);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_markalldasread_normal);
		if (item1 == null) {
			item1 = new MenuItem();
			item1.setId(4104);
			item1.setTitle((String) this.getContext().getText(
					R.string.menu_markread));
			item1.setIcon(itemIcon);
			item1.setPosition(1);
		}
		list.add(item1);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_subset_normal);
		if (item2 == null) {
			item2 = new MenuItem();
			item2.setId(4102);
			item2.setTitle((String) this.getContext().getText(
					R.string.menu_subnews));
			item2.setIcon(itemIcon);
			item2.setPosition(2);
		}
		list.add(item2);


		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_setting_normal);
		if (item3 == null) {
			item3 = new MenuItem();
			item3.setId(4111);
			item3.setTitle((String) this.getContext().getText(
					R.string.menu_settings));
			item3.setIcon(itemIcon);
			item3.setPosition(3);
		}
		list.add(item3);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_unsubscribed_normal);
		if (item4 == null) {
			item4 = new MenuItem();
			item4.setId(4112);
			item4.setTitle((String) this.getContext().getText(
					R.string.menu_unsubnews));
			item4.setIcon(itemIcon);
			item4.setPosition(4);
		}
		list.add(item4);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_aboutnews_normal);
		if (item5 == null) {
			item5 = new MenuItem();
			item5.setId(4101);
			item5.setTitle((String) this.getContext().getText(
					R.string.menu_aboutnews));
			item5.setIcon(itemIcon);
			item5.setPosition(5);
		}
		list.add(item5);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_operatetip_normal);
		if (item6 == null) {
			item6 = new MenuItem();
			item6.setId(4100);
			item6.setTitle((String) this.getContext().getText(
					R.string.menu_operatetip));
			item6.setIcon(itemIcon);
			item6.setPosition(6);
		}
		list.add(item6);

		itemIcon = this.getResources().getDrawable(
				R.drawable.bnews_dialog_menu_item_exit_normal);
		if (item7 == null) {
			item7 = new MenuItem();
			item7.setId(4110);
			item7.setTitle((String) this.getContext().getText(
					R.string.menu_exit));
			item7.setIcon(itemIcon);
			item7.setPosition(7);
		}
		list.add(item7);

		// Both tabs list all eight indices 0 to 7, so each tab holds the full item set in the same
		// order.
		int[][] tabsItems = new int[][] { { 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 } };
		menuView.addMenuItems(list, tabsItems);
	}

	/**
	 * Posts a task to the UI queue and returns before that task runs; the menu itself is not
	 * touched here.
	 */
	public void showMenu() {
		this.post(new MainMenuRefreshTask(this));
		return;
	}

	/**
	 * Passes its argument straight to setCurrentTab, then reapplies layout values. Icon-text
	 * spacing becomes a fixed 5 instead of the dimension resource used in initMenu, while the item
	 * height is re-read from the same resource.
	 */
	public void selectItem(final int itemid) {
		menuView.setCurrentTab(itemid);
		
		menuView.setIconTextSpacing(5);
		menuView.setItemBgPaddingX(0);
		menuView.setItemBgPaddingY(0);
		menuView.setMenuAreaHeight(0);
		menuView.setItemHeight((int) this.getResources().getDimension(
				R.dimen.bnews_dialog_menu_item_height));
	}

	/**
	 * Puts the dot icon on item3, the item titled from R.string.menu_settings. A null icon returns
	 * early, which matters because MenuItem.setDotIcon dereferences its argument.
	 */
	public void setWidgetDotIcon(Drawable icon) {
		Logger.logDebug("MainMenuView", "setWidgetDotIcon");
		if ((icon == null) || (item3 == null)) {
			return;
		} else {
			Logger.logDebug("MainMenuView", "icon:" + icon);
			item3.setDotIcon(icon);
		}
	}
	
	public void setMenuListener(MenuView.MenuListener menuListener){
		menuView.setMenuListener(menuListener);
	}
	
	public void setItemClickListener(UIBaseView.ItemClickListener itemClickListener){
		menuView.setItemClickListener(itemClickListener);
	}
	
	/**
	 * Like showMenu, this posts a task and returns at once; the menu changes only when the queued
	 * task runs.
	 */
	public void hideMenu() {
		this.post(new MainMenuUpdateTask(this));
	}

	/**
	 * Delegates to resetCurrentPage on the MenuView and does not itself request a redraw.
	 */
	public void refresh() {
		menuView.resetCurrentPage();
	}


	/* (non-Javadoc)
	 * @see android.view.View#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The superclass is not called, so every key event goes only to the MenuView, and its
		// boolean result decides whether the event counts as handled.
		Logger.logDebug("MainMenuView", "dispatchKeyEvent");
		return menuView.onKey(event);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Logger.logDebug("MainMenuView", "onDraw");
		menuView.onDraw(canvas);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Logger.logDebug("MainMenuView", "onLayout"+(right-left)+(bottom-top));
		// Size is passed on only when the bounds changed, as width and height; for example, left
		// 0, right 480, top 0, bottom 800 gives setSize(480, 800).
		if(changed){
			menuView.setSize(right-left, bottom-top);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logDebug("MainMenuView", "onTouchEvent");
		boolean ret = false;
		// Actions map to byte codes DOWN 0, UP 1 and MOVE 2, with coordinates truncated to int;
		// for example, a down at (10.7, 20.2) becomes onTouch(0, 10, 20).
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			ret = menuView.onTouch((byte) 0,(int)event.getX(),(int)event.getY());
			break;
		case MotionEvent.ACTION_UP:
			ret = menuView.onTouch((byte) 1,(int)event.getX(),(int)event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			ret = menuView.onTouch((byte) 2,(int)event.getX(),(int)event.getY());
			break;
		}
		// Any other action, such as ACTION_CANCEL, never reaches the MenuView and returns false.
		return ret;
	}

	
}
