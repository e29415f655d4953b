/*
 * Builds a three-tab grid menu and hosts it in a single Android view that passes drawing, sizing,
 * key input and touch input to a MenuView. Each constructor runs initMenu, which loads drawables,
 * dimensions and strings from resources, sets spacing and padding on the MenuView, and adds one
 * header item with its list of items for each tab. The header and menu items live in static fields
 * that are created only while still null, so every later layout reuses the items built by the
 * first one. Showing and hiding are done by tasks posted to the view's message queue rather than
 * run at once.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.MenuCallbackListener;
import unnamed.ShowMenuTask;
import unnamed.HideMenuTask;

/**
 * Draws nothing of its own: onDraw, onLayout, dispatchKeyEvent and onTouchEvent all forward to the
 * one MenuView this view owns.
 */
public class MenuLayout extends View {

	/**
	 * Assigned only in initMenu and never replaced, so every public method here reaches the same
	 * instance.
	 */
	private MenuView menuView;

	public MenuLayout(Context context)
	{
		super(context);
		Logger.logDebug("MenuLayout","MenuDialog");
		initMenu();
	}
	
	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenu();
	}
	
	/**
	 * Static accessor that reads the private field of the layout it is given; a null layout throws
	 * NullPointerException.
	 */
	public static MenuView getMenuView(MenuLayout layout){
		return layout.menuView;
	}

	private void initMenu() {
		Logger.logDebug("MenuLayout", "init");
		
		// Only the constructors call initMenu, so the field is still null here and each layout
		// gets a fresh MenuView.
		if(menuView == null)
			menuView = new MenuView();
		
		int[] cellNumber = {2,3};
		int[] gridCountLevel = {1,4};
		menuView.setGridCounts(cellNumber, gridCountLevel);
		
		Resources resources = getContext().getResources();
		
		//顶部标签图标
		Drawable drawable1 = resources.getDrawable(2130837593);
		Drawable drawable2 = resources.getDrawable(2130837595);
		Drawable drawable3 = resources.getDrawable(2130837594);
		
		Drawable drawable4 = resources.getDrawable(2130837596);
		Drawable drawable5 = resources.getDrawable(2130837598);
		Drawable drawable6 = resources.getDrawable(2130837597);
		
		// drawable7 to drawable9 load the same three resources as drawable1 to drawable3, in the
		// same order, through separate calls. As a result, each header's first two icon states
		// come from one resource.
		Drawable drawable7 = resources.getDrawable(2130837593);
		Drawable drawable8 = resources.getDrawable(2130837595);
		Drawable drawable9 = resources.getDrawable(2130837594);
		
		// The header background array holds three entries: none for the first, then the same
		// resource loaded twice for the second and third.
		Drawable drawable10 = resources.getDrawable(2130837584);
		Drawable drawable11 = resources.getDrawable(2130837584);
		
		Drawable[] menuheadeBgTwoState = {
				null,
				drawable11,
				drawable10
		};
		
		
		menuView.setHeaderBackgrounds(menuheadeBgTwoState);
		
		//设置菜单图标大小
		int menuIconWidth = (int) resources.getDimension(2131296328);
		int menuIconHeight = (int) resources.getDimension(2131296329);
		// Icon size, column count and margins are set through static setters, so they apply to
		// MenuView as a class rather than to this instance; setLayoutMode writes them again.
		MenuView.setIconWidth(menuIconWidth);
		MenuView.setIconHeight(menuIconHeight);
		
		//设置菜单图标之间的间距大小(边缘到图标、图标到图标)
		int menuIconDistanceEdge = (int) resources.getDimension(2131296332);
		int menuIconDistanceIcon = (int) resources.getDimension(2131296333);
		menuView.setEdgeSpacing(menuIconDistanceEdge);
		menuView.setIconSpacing(menuIconDistanceIcon);
		
		// Left, top and right padding are set to zero; no bottom padding is set here.
		menuView.setLeftPadding(0);
		menuView.setTopPadding(0);
		menuView.setRightPadding(0);
		
		MenuView.setColumnCount(5);
		MenuView.setHorizontalMargin(0);
		MenuView.setVerticalMargin(0);
		
		//设置顶部标签栏条纹层背景
		Drawable storipeBkDrawable = resources.getDrawable(2130837592);
		menuView.setStripeBackground(storipeBkDrawable);
		
		//设置菜单监听器
		menuView.setMenuListener(new MenuCallbackListener(this));
		
		//设置菜单图标显示间距大小
		int menuDividerHeight = (int) resources.getDimension(2131296330);
		int menuDividerWidth = (int) resources.getDimension(2131296331);
		menuView.setDividerHeight(menuDividerHeight);
		menuView.setDividerWidth(menuDividerWidth);
		
		//第一个标签图标
		Drawable[] menuHead1 = new Drawable[]{
				drawable1,
				drawable7,
				drawable4
		};
		
		// The header items are static and built only once, so a second MenuLayout skips this block
		// and reuses the titles and icons taken from the first layout's context.
		if(headerItemFirst == null){
			headerItemFirst = new MenuItem();
			// Header ids are negative, so they never equal the positive ids 4097 to 4107 given to
			// the menu items.
			headerItemFirst.setId(-1000);
			// getText returns a CharSequence, so this cast needs the string resource to be
			// unstyled; styled text comes back as a non-String CharSequence and the cast throws
			// ClassCastException.
			headerItemFirst.setTitle((String)getContext().getText(2131362088));
			headerItemFirst.setIcons(menuHead1);
		}
		
		//第二个标签图标
		Drawable[] menuHead2 = new Drawable[]{
				drawable3,
				drawable9,
				drawable6
		};
		
		if(headerItemSecond == null){
			headerItemSecond = new MenuItem();
			headerItemSecond.setId(-1001);
			headerItemSecond.setTitle((String)getContext().getText(2131362089));
			headerItemSecond.setIcons(menuHead2);
		}
		
		//第三个标签图标
		Drawable[] menuHead3 = new Drawable[]{
				drawable2,
				drawable8,
				drawable5
		};
		
		if(headerItemThird == null){
			headerItemThird = new MenuItem();
			headerItemThird.setId(-1002);
			headerItemThird.setTitle((String)getContext().getText(2131362090));
			headerItemThird.setIcons(menuHead3);
		}
		
		
		//header1标签菜单
		ArrayList<MenuItem> menuLayout1 = new ArrayList<MenuItem>();
		
		Drawable menu1_1 = resources.getDrawable(2130837590);
		// Each item's index is its fixed position in its tab, set once when the static item is
		// created.
		if(firstMenuItem == null){
			firstMenuItem = new MenuItem();
			firstMenuItem.setId(4097);
			firstMenuItem.setTitle((String)getContext().getText(2131362091));
			firstMenuItem.setIcon(menu1_1);
			firstMenuItem.setIndex(0);
		}
		menuLayout1.add(firstMenuItem);
		
		// The screen size is read on every call, but once the second item has been created it
		// stays in its static field whichever branch runs.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		
		// the second item is left out on 640x960 screens
		if(!((dm.widthPixels == 640 && dm.heightPixels== 960)
				|| (dm.widthPixels == 960 && dm.heightPixels== 640))){
			Drawable menu1_2 = resources.getDrawable(2130837580);
			if(secondMenuItem == null){
				secondMenuItem = new MenuItem();
				secondMenuItem.setId(4098);
				secondMenuItem.setTitle((String)getContext().getText(2131362092));
				secondMenuItem.setIcon(menu1_2);
				secondMenuItem.setIndex(1);
			}
			menuLayout1.add(secondMenuItem);
		}
		
		
		Drawable menu1_3 = resources.getDrawable(2130837585);
		if(thirdMenuItem == null){
			thirdMenuItem = new MenuItem();
			thirdMenuItem.setId(4099);
			thirdMenuItem.setTitle((String)getContext().getText(2131362093));
			thirdMenuItem.setIcon(menu1_3);
			thirdMenuItem.setIndex(2);
		}
		menuLayout1.add(thirdMenuItem);
		
		Drawable menu1_4 = resources.getDrawable(2130837588);
		if(fourthMenuItem == null){
			fourthMenuItem = new MenuItem();
			fourthMenuItem.setId(4100);
			fourthMenuItem.setTitle((String)getContext().getText(2131362094));
			fourthMenuItem.setIcon(menu1_4);
			fourthMenuItem.setIndex(3);
		}
		menuLayout1.add(fourthMenuItem);
		
		
		// gridLevels has two identical rows listing positions 0 to 3, matching the four index
		// values used in this tab.
		int[][] gridLevels = {{0,1,2,3},{0,1,2,3}};
		menuView.addTab(headerItemFirst, menuLayout1, gridLevels);
		
		//header2标签菜单
		ArrayList<MenuItem> menuLayout2 = new ArrayList<MenuItem>();
		
		Drawable menu2_1 = resources.getDrawable(2130837579);
		if(fifthMenuItem == null){
			fifthMenuItem = new MenuItem();
			fifthMenuItem.setId(4101);
			fifthMenuItem.setTitle((String)getContext().getText(2131362095));
			fifthMenuItem.setIcon(menu2_1);
			fifthMenuItem.setIndex(0);
		}
		menuLayout2.add(fifthMenuItem);
		
		Drawable menu2_2 = resources.getDrawable(2130837600);
		if(sixthMenuItem == null){
			sixthMenuItem = new MenuItem();
			sixthMenuItem.setId(4102);
			sixthMenuItem.setTitle((String)getContext().getText(2131362096));
			sixthMenuItem.setIcon(menu2_2);
			sixthMenuItem.setIndex(1);
		}
		menuLayout2.add(sixthMenuItem);
		
		Drawable menu2_3 = resources.getDrawable(2130837581);
		if(seventhMenuItem == null){
			seventhMenuItem = new MenuItem();
			seventhMenuItem.setId(4103);
			seventhMenuItem.setTitle((String)getContext().getText(2131362097));
			seventhMenuItem.setIcon(menu2_3);
			seventhMenuItem.setIndex(2);
		}
		menuLayout2.add(seventhMenuItem);
		
		Drawable menu2_4 = resources.getDrawable(2130837586);
		if(eighthMenuItem == null){
			eighthMenuItem = new MenuItem();
			eighthMenuItem.setId(4104);
			eighthMenuItem.setTitle((String)getContext().getText(2131362098));
			eighthMenuItem.setIcon(menu2_4);
			eighthMenuItem.setIndex(3);
		}
		menuLayout2.add(eighthMenuItem);
		
		int[][] gridLevels2 = {{0,1,2,3},{0,1,2,3}};
		menuView.addTab(headerItemSecond, menuLayout2, gridLevels2);
		
		//header3标签菜单
		ArrayList<MenuItem> menuLayout3 = new ArrayList<MenuItem>();
		
		Drawable menu3_1 = resources.getDrawable(2130837601);
		if(ninthMenuItem == null){
			ninthMenuItem = new MenuItem();
			ninthMenuItem.setId(4105);
			ninthMenuItem.setTitle((String)getContext().getText(2131362099));
			ninthMenuItem.setIcon(menu3_1);
			ninthMenuItem.setIndex(0);
		}
		menuLayout3.add(ninthMenuItem);
		
		Drawable menu3_2 = resources.getDrawable(2130837589);
		if(tenthMenuItem == null){
			tenthMenuItem = new MenuItem();
			tenthMenuItem.setId(4106);
			tenthMenuItem.setTitle((String)getContext().getText(2131362100));
			tenthMenuItem.setIcon(menu3_2);
			tenthMenuItem.setIndex(1);
		}
		menuLayout3.add(tenthMenuItem);
		
		Drawable menu3_3 = resources.getDrawable(2130837578);
		if(eleventhMenuItem == null){
			eleventhMenuItem = new MenuItem();
			eleventhMenuItem.setId(4107);
			eleventhMenuItem.setTitle((String)getContext().getText(2131362101));
			eleventhMenuItem.setIcon(menu3_3);
			eleventhMenuItem.setIndex(2);
		}
		menuLayout3.add(eleventhMenuItem);
		
		// The third tab has three items, so its two rows list only positions 0 to 2.
		int[][] gridLevels3 = {{0,1,2},{0,1,2}};
		menuView.addTab(headerItemThird, menuLayout3, gridLevels3);
		
	}
	
	/**
	 * Posts ShowMenuTask to this view's queue, so it runs later on the UI thread instead of inside
	 * the caller.
	 */
	public void showDeferred(){
        post(new ShowMenuTask(this));
	}
	
	/**
	 * The mode value goes straight to MenuView. The static column count, margins and icon size are
	 * then written again with the values initMenu used, so after a mode change they end up at
	 * those values.
	 */
	public void setLayoutMode(int i){
		MenuView.setLayoutMode(i);
		MenuView.setColumnCount(5);
		MenuView.setHorizontalMargin(0);
		MenuView.setVerticalMargin(0);
		MenuView.setIconWidth((int) getResources().getDimension(2131296328));
		MenuView.setIconHeight((int) getResources().getDimension(2131296329));
	}
	
	
	/**
	 * Replaces the MenuCallbackListener that initMenu installed.
	 */
	public void setMenuListener(MenuView.MenuListener listener){
		menuView.setMenuListener(listener);
	}
	
	public void setItemClickListener(UIBaseView.ItemClickListener l){
		menuView.setItemClickListener(l);
	}
	
	/**
	 * Hiding is queued with post just like showing, so a show and a hide posted one after the
	 * other run in that order.
	 */
	public void dismissDeferred(){
		 post(new HideMenuTask(this));
	}
	
	public void selectItem(int index){
		menuView.selectItem(index);
	}
	
	public void resetMenu(){
		Logger.logDebug("MenuLayout", "reset");
		menuView.reset();
	}
	
	public void clearMenu(){
		menuView.clear();
	}
	
	/**
	 * Returns MenuView's result without calling super, so key events never reach View's default
	 * handling here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.logDebug("MenuLayout", "dispatchKeyEvent");
		return menuView.handleKeyEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Logger.logDebug("MenuLayout", "onDraw");
    	// All drawing is done by MenuView onto the canvas it is given.
    	menuView.draw(canvas);
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Logger.logDebug("MenuLayout", "onLayout" + (right-left) + (bottom - top));
		// MenuView is resized only when the bounds changed, to this view's own size; for left 0
		// and right 480 the width passed is 480.
		if(changed){							
			menuView.setSize(right - left, bottom - top);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logDebug("MenuLayout", "onTouchEvent");
		boolean ret = false;
		// getAction is compared as a whole, so an action carrying a pointer index in its upper
		// bits matches none of these cases. Only down, move and up are forwarded, with coordinates
		// truncated to int, and any other action, such as cancel, returns false.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:			
			ret = menuView.handleTouch((byte) MotionEvent.ACTION_DOWN, (int)event.getX(), (int)event.getY());
			break;
		
		case MotionEvent.ACTION_MOVE:
			ret = menuView.handleTouch((byte) MotionEvent.ACTION_MOVE, (int)event.getX(), (int)event.getY());
			break;
			
		case MotionEvent.ACTION_UP:
			ret = menuView.handleTouch((byte) MotionEvent.ACTION_UP, (int)event.getX(), (int)event.getY());
			break;
		}
		
		return ret;
	}
	

	
	/**
	 * Static, so one set of header items serves every MenuLayout in the process.
	 */
	private static MenuItem headerItemFirst;
	private static MenuItem headerItemSecond;
	private static MenuItem headerItemThird;
	
	
	/**
	 * Public and static, so other code can read or replace these items; initMenu fills only the
	 * ones that are still null.
	 */
	public static MenuItem firstMenuItem;
	public static MenuItem secondMenuItem;
	public static MenuItem thirdMenuItem;
	public static MenuItem fourthMenuItem;
	public static MenuItem fifthMenuItem;
	public static MenuItem sixthMenuItem;
	public static MenuItem seventhMenuItem;
	public static MenuItem eighthMenuItem;
	public static MenuItem ninthMenuItem;
	public static MenuItem tenthMenuItem;
	public static MenuItem eleventhMenuItem;
}
