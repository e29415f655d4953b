/*
 * Draws a slide-up menu with a row of page tabs on top and a grid of icon-and-title items below,
 * and handles its key and touch input. layoutMenu turns the row and column counts into pixel sizes
 * and parks the menu top at mHeight. popUpMenu or popDownMenu sets mFlag, and each onDraw then
 * steps a TranslateAnimation, moves mMenuAreaTop and repaints until the slide ends. Items live in
 * two configurations picked by the static mCurrentTab, each holding a list of pages picked by
 * mCurrentPage. Call setLayoutMode, initTabs, setItemBackgrounds, addMenuItems and layoutMenu, in
 * that order, before the first draw.
 */
package com.uc.news.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Logger;

/**
 * Every two-slot array here (mMenuItems, mTabItems, mRows, mColumns, mTabItemCount) is indexed by
 * mCurrentTab.
 */
public class MenuView extends UIBaseView {

	/**
	 * onDraw calls onMenuClosed when a slide stops with the top at mHeight - mMenuHeight and
	 * onMenuOpened when it stops at mHeight. handleOutOfMenu calls onOutsideTouch.
	 */
	public interface MenuListener {
		void onMenuOpened();

		void onMenuClosed();

		void onOutsideTouch();
	}

	/**
	 * Indexed by BG_DEFAULT, BG_PRESSED and BG_FOCUSED, so it needs at least three slots.
	 * layoutMenu and onDraw index it without a null check on the array itself.
	 */
	private Drawable[] mMenuItemBG;

	/**
	 * One list per configuration. Each list entry is a page of mRows*mColumns slots, and any slot
	 * without an item stays null.
	 */
	private List<MenuItem[]> mMenuItems[];

	/**
	 * Tab-row items per configuration, up to five each. Their getStates() drawables are indexed by
	 * the same BG_ constants as mMenuItemBG.
	 */
	private MenuItem mTabItems[][];

	/**
	 * A zero icon height makes drawMenuItem fall back to the icon's intrinsic height for vertical
	 * centering.
	 */
	private int mIconWidth = 0;

	private int mIconHeight = 0;

	private int mTabTextSize = 0;

	private int mItemTextSize;

	/**
	 * -1 when no slide is pending or running, otherwise FLAG_IN or FLAG_OUT. onDraw turns it into
	 * an animation and resets it to -1 when the slide ends.
	 */
	private int mFlag = -1;

	private int paddingLeft = 6;

	private int paddingRight = 6;

	private int paddingTop = 6;

	private Drawable mMenuBG;

	/**
	 * Static, so every MenuView shares the selected configuration, 0 or 1.
	 */
	private static int mCurrentTab = 0;

	private int mCurrentPage;

	// Negative values keep the last position while the focus is hidden
	private static int mFocusedPos = -1;

	/**
	 * Index of the tab-row entry holding key focus, or -1 while the focus is in the grid. onKey
	 * routes keys by this value.
	 */
	private static int mFocusedTab = -1;

	private int mItemWidth;

	private int mTabItemWidth;

	private static int sItemIconTextGap = 5;

	private static int sItemBGPaddingX;

	private static int sItemBGPaddingY;

	private static int sMenuHeight;

	private static int sItemHeight;

	private int mTabRowHeight;

	private int mMenuAreaTop;

	private int mMenuWidth;

	private int mMenuHeight;

	private int mMenuLeft;

	private int mContentLeft;

	private int mContentTop;

	private int mContentWidth;

	private int mContentHeight;

	/**
	 * Uses the getItemAt encoding: 1-based grid position, -(tab index + 1) for a tab, or 0 for
	 * nothing pressed.
	 */
	private int mPressPos;

	private int mRows[];

	private int mColumns[];

	/**
	 * Number of tabs drawn and hit-tested per configuration. layoutMenu divides mWidth by it, so
	 * in horizontal mode it must be nonzero.
	 */
	private int mTabItemCount[] = null;

	private int mLayoutMode = MENU_ITEM_HORIZONTAL_LAYOUT;

	/**
	 * Slide-out length in milliseconds, whatever the distance left to travel.
	 */
	private long mDuration = 260;

	/**
	 * Slide-in length for a full menu height. createSlideInAnimation scales it by the share of the
	 * distance that remains.
	 */
	private float mAnimationDurationScale = 300f;

	private float mAnimScale[] = { 1.0f, 0.92f };

	private MenuListener mMenuListener;

	private static final int BG_DEFAULT = 0;

	private static final int BG_PRESSED = 1;

	private static final int BG_FOCUSED = 2;

	private static final int MENU_ITEM_HORIZONTAL_LAYOUT = 1;

	private static final int FLAG_IN = 0;

	private static final int FLAG_OUT = 1;

	/**
	 * Non-null while a slide runs. onTouch swallows every event during that time.
	 */
	Animation mCurrentAnimation = null;

	Transformation mTransformation = new Transformation();

	/**
	 * Set when the direction flips while a slide is pending. onDraw then swaps in a new animation
	 * that starts from the current top.
	 */
	private boolean mSwapFlag = false;

	private Paint mBgPaint;

	private Paint mTabTextPaint;

	private Paint mTextPaint;

	/**
	 * Flips on each touch event above the menu, so onOutsideTouch fires on every second such
	 * event.
	 */
	private boolean mOutOfMenu;

	public MenuView() {
		super();
		mTabTextPaint = new Paint();
		mTextPaint = new Paint();
		mBgPaint = new Paint();
		mTabTextPaint.setColor(Color.WHITE);
		mTextPaint.setColor(Color.WHITE);
		mBgPaint.setColor(Color.YELLOW);
		mTextPaint.setAntiAlias(true);
		mTabTextPaint.setAntiAlias(true);
		mBgPaint.setAntiAlias(true);
		// Item and tab text are white and anti-aliased. Text sizes come later from setItemTextSize
		// and setTabTextSize.
		mCurrentPage = 0;
	}

	/**
	 * Walks every page of both configurations and gives each non-null item's icon the configured
	 * icon size. Each such item is expected to carry an icon, because getIcon() is used without a
	 * null check.
	 */
	public void updateItemBounds() {
		for (int j = 0; j <= 1; j++) {
			for (Iterator i = mMenuItems[j].iterator(); i.hasNext();) {
				MenuItem[] menuItems = (MenuItem[]) i.next();
				for (MenuItem mi : menuItems) {
					if (mi != null) {
						Drawable d = mi.getIcon();
						d.setBounds(0, 0, mIconWidth, mIconHeight);
					}
				}
			}
		}
	}

	/**
	 * Draws one grid cell on a canvas already placed at the cell's left edge. The icon and title
	 * block is centered vertically and horizontally, and the canvas is restored at the end so the
	 * caller's stepping is unaffected.
	 */
	private void drawMenuItem(MenuItem item, Canvas canvas) {
		Logger.logDebug("MenuView", "drawMenuItem begin");
		if (item == null)
			return;

		canvas.save();
		boolean disable = false;
		int oldAlpha = 0;
		Drawable d = item.getIcon();
		// A disabled item is drawn at half alpha. The icon and text alpha are put back afterwards
		// because both objects are shared with other draws.
		if (!item.isEnabled()) {
			d.setAlpha(128);
			oldAlpha = mTextPaint.getAlpha();
			mTextPaint.setAlpha(128);
			disable = true;
		}
		int itemHeight = 0;
		if (d != null) {
			itemHeight = mIconHeight != 0 ? mIconHeight : d
					.getIntrinsicHeight();
		}

		/*
		 * Calculate the vertical position of both icon and icon text
		 */
		int menuItemHeight = (int) (itemHeight + mTextPaint.getTextSize() + sItemIconTextGap);

		// Centers the icon-plus-text block vertically. For example, sItemHeight 100 with icon 48,
		// text 20 and gap 5 gives a 73 px block and a 13 px top offset; a block taller than the
		// cell gets no offset.
		int totalHeight = sItemHeight > menuItemHeight ? (sItemHeight - menuItemHeight) / 2
				: 0;
		canvas.translate(0, totalHeight);

		int xIcon = 0;
		if (d != null) {
			// Centers the icon: with mItemWidth 120 and mIconWidth 48 the icon starts at x 36.
			xIcon = (mItemWidth - mIconWidth) / 2;
			Logger.logDebug("MenuView", "drawMenuItem xIcon:" + xIcon);
			canvas.translate(xIcon, 0);
			d.draw(canvas);
			// The optional dot icon sits just right of the main icon, and the translation is
			// undone so the title's x stays relative to the icon.
			Drawable ds = item.getDotIcon();
			if (ds != null) {
				canvas.translate(mIconWidth, 0);
				ds.draw(canvas);
				canvas.translate(-mIconWidth, 0);
			}
		}

		String title = item.getTitle();
		int xText = 0;
		
		if (title != null) {
			// getGroup() holds the title's pixel width, cached by addMenuItems. A title of width
			// 80 in a 120 px cell starts at 20, and a negative result is clamped to 0.
			xText = (mItemWidth - item.getGroup()) / 2;
			xText = xText > 0 ? xText : 0;
			Logger.logDebug("MenuView", "drawMenuItem xText:" + xText);
			// Subtracting xIcon undoes the icon translation. The baseline sits below the icon by
			// the text size plus the gap.
			canvas.drawText(title, xText - xIcon, mIconHeight
					+ mItemTextSize + sItemIconTextGap, mTextPaint);
		}
		if (disable) {
			d.setAlpha(255);
			mTextPaint.setAlpha(oldAlpha);
		}
		canvas.restore();
	}

	// Returns -(tab index + 1) for a tab, the 1-based item position for an item, or 0
	@Override
	protected int getItemAt(int x, int y) {
		// The tab row is checked first, between mContentTop and the row bottom. With mTabItemWidth
		// 160 and 6 px side padding, tab 2 covers x from 166 to 314 exclusive and returns -2.
		int pos = 0;
		if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT && y > mContentTop
				&& y <= mContentTop + mTabRowHeight - paddingTop) {
			for (int i = 1; i <= mTabItemCount[mCurrentTab]; i++) {
				if (x > (i - 1) * mTabItemWidth + paddingLeft
						&& x < (i * mTabItemWidth) - paddingRight) {
					return -i;
				}
			}
		}

		// Anything outside the grid band returns 0, including the side padding of a tab.
		if (!(y > mContentTop + mTabRowHeight && y <= mContentTop + mContentHeight)) {
			return pos;
		}

		// Rows are measured from the tab row's bottom edge with strict bounds. With that edge at
		// 460 and sItemHeight 100, y 575 falls in row 1, and a y exactly on a boundary matches no
		// row.
		int firstIndex = -1, lastIndex = -1;
		for (int i = 0; i < mRows[mCurrentTab]; i++) {
			if (y > i * sItemHeight + (mContentTop + mTabRowHeight - paddingTop)
					&& y < ((i + 1) * sItemHeight)
							+ (mContentTop + mTabRowHeight - paddingTop)) {
				firstIndex = i;
				break;
			}
		}

		// Columns are inset by paddingLeft and paddingRight. With mItemWidth 120 and padding 6, x
		// 250 lies in column 2, since 246 < 250 < 354.
		for (int i = 0; i < mColumns[mCurrentTab]; i++) {
			if (x > i * mItemWidth + paddingLeft
					&& x < ((i + 1) * mItemWidth) - paddingRight) {
				lastIndex = i;
				break;
			}
		}

		// Converts to a 1-based slot: row 1, column 2 in a 4-column grid gives 1*4 + 2 + 1 = 7. A
		// miss on either axis leaves 0.
		if (lastIndex != -1 && firstIndex != -1) {
			pos = firstIndex * mColumns[mCurrentTab] + lastIndex + 1;
		}

		return pos;
	}

	/**
	 * Recomputes all geometry for the current configuration. It must run after initTabs and
	 * setItemBackgrounds, and again whenever mCurrentTab, the paddings or the sizes change.
	 */
	@Override
	protected void layoutMenu() {
		super.layoutMenu();

		// Columns share the width left after the side padding: 480 - 12 over 4 columns gives 117
		// px cells.
		mItemWidth = (mWidth - paddingLeft - paddingRight)
				/ mColumns[mCurrentTab];
		if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT) {
			mTabItemWidth = mWidth
					/ mTabItemCount[mCurrentTab];
			mTabRowHeight = sMenuHeight;
			// In horizontal mode the menu height includes the tab row: 2 rows of 100 plus a 60 px
			// row gives 260.
			mMenuHeight = sItemHeight * mRows[mCurrentTab] + mTabRowHeight;
		} else {
			mMenuHeight = sItemHeight * mRows[mCurrentTab];
		}

		mMenuWidth = mWidth;
		mContentHeight = mMenuHeight - paddingTop;
		mContentWidth = mMenuWidth - paddingLeft - paddingRight;

		// The menu starts parked with its top at mHeight, which is where a slide-out ends. A
		// slide-in then carries it up to mHeight - mMenuHeight.
		mMenuAreaTop = mHeight;
		mContentTop = mMenuAreaTop + paddingTop;

		mMenuLeft = 0;
		mContentLeft = mMenuLeft + paddingLeft;

		// In horizontal mode the background leaves out the tab row, because onDraw draws it only
		// after moving past that row.
		if (mMenuBG != null) {
			if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT)
				mMenuBG.setBounds(0, 0, mMenuWidth, mMenuHeight - mTabRowHeight);
			else
				mMenuBG.setBounds(0, 0, mMenuWidth, mMenuHeight);
		}

		// Cell backgrounds are inset by the item padding on both sides, so a 117 x 100 cell with 4
		// px padding gets a 109 x 92 background.
		if (mMenuItemBG[BG_DEFAULT] != null) {
			mMenuItemBG[BG_DEFAULT].setBounds(0, 0, mItemWidth - sItemBGPaddingX
					* 2, sItemHeight - sItemBGPaddingY * 2);
		}

		if (mMenuItemBG[BG_PRESSED] != null) {
			mMenuItemBG[BG_PRESSED].setBounds(0, 0, mItemWidth - sItemBGPaddingX
					* 2, sItemHeight - sItemBGPaddingY * 2);
		}

		if (mMenuItemBG[BG_FOCUSED] != null) {
			mMenuItemBG[BG_FOCUSED].setBounds(0, 0, mItemWidth - sItemBGPaddingX
					* 2, sItemHeight - sItemBGPaddingY * 2);
		}

		// The last tab also absorbs the remainder of the width division: mWidth 481 over 3 tabs
		// gives 160, 160 and 161 px.
		if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT) {
			for (int i = 0; i < mTabItemCount[mCurrentTab]; i++) {
				Drawable[] tis = mTabItems[mCurrentTab][i].getStates();
				if (tis != null) {
					for (Drawable d : tis) {
						if (d != null)
							if (i == mTabItemCount[mCurrentTab] - 1)
								d.setBounds(0, 0, mTabItemWidth + mWidth
										% mTabItemCount[mCurrentTab], mTabRowHeight);
							else
								d.setBounds(0, 0, mTabItemWidth, mTabRowHeight);
					}
				}
			}
		}
		updateItemBounds();
	}

	public static void setIconTextSpacing(int spacing) {
		sItemIconTextGap = spacing;
	}

	public static void setItemBgPaddingX(int paddingX) {
		sItemBGPaddingX = paddingX;
	}

	public static void setItemBgPaddingY(int paddingY) {
		sItemBGPaddingY = paddingY;
	}

	public static void setMenuAreaHeight(int h) {
		sMenuHeight = h;
	}

	/**
	 * Changing the configuration clears both grid and tab focus, because old positions may not
	 * exist in the other grid.
	 */
	public static void setCurrentTab(int currentTab) {
		mCurrentTab = currentTab;
		mFocusedPos = -1;
		mFocusedTab = -1;
	}

	public static void setItemHeight(int h) {
		sItemHeight = h;
	}

	/**
	 * Decodes a getItemAt value: 0 gives null, a negative value gives a tab item, and a positive
	 * one gives a slot of the current page, which may itself be null.
	 */
	private MenuItem getMenuItemAt(int i) {
		if (i == 0) {
			return null;
		} else {
			if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT && i < 0) {
				return mTabItems[mCurrentTab][-i - 1];
			} else {
				return mMenuItems[mCurrentTab].get(mCurrentPage)[i - 1];
			}
		}
	}

	/**
	 * Centers the tab title in mTabItemWidth. The baseline is (row height - text size)/2 + text
	 * size, so a 60 px row with 20 px text puts it at 40.
	 */
	private void drawMenuItemText(MenuItem item, Canvas canvas) {
		canvas.save();
		String title = item.getTitle();
		int xText = 0;
		if (title != null) {
			xText = (int) (mTabItemWidth - mTabTextPaint
					.measureText(title)) / 2;
			xText = xText > 0 ? xText : 0;
			canvas.drawText(title, xText, (mTabRowHeight - mTabTextSize) / 2 + mTabTextSize, mTabTextPaint);
		}
		canvas.restore();
	}

	/**
	 * Input stays off until onDraw finishes the slide. Grid focus is hidden by negation so it can
	 * come back later, and tab focus is dropped.
	 */
	public void popUpMenu() {
		Logger.logDebug("MenuView", "popUpMenu");
		mInputEnabled = false;
		if (mFocusedPos > 0) {
			mFocusedPos = -mFocusedPos;
		}
		mFocusedTab = -1;
		// A slide-out that is still pending is marked for replacement, so onDraw restarts from the
		// current top going up.
		if (mFlag == FLAG_OUT) {
			mSwapFlag = true;
			mFlag = FLAG_IN;
		}

		mFlag = FLAG_IN;
		repaint();
	}

	/**
	 * The mirror of popUpMenu, going down. Tab focus is left as it is here.
	 */
	public void popDownMenu() {
		Logger.logDebug("MenuView", "popDownMenu");
		mInputEnabled = false;
		if (mFocusedPos > 0) {
			mFocusedPos = -mFocusedPos;
		}
		if (mFlag == FLAG_IN) {
			mSwapFlag = true;
			mFlag = FLAG_OUT;
		}
		mFlag = FLAG_OUT;
		repaint();
	}

	/**
	 * Every key is consumed while a slide runs. After that, keys go to the tab row when it holds
	 * focus, and otherwise to the grid.
	 */
	@Override
	public boolean onKey(KeyEvent msg) {
		Logger.logDebug("MenuView", "onKey");
		if (!mInputEnabled) {
			Logger.logDebug("MenuView", "onKey return");
			return true;
		}

		if (mFocusedTab >= 0) {
			return dispatchToMenuTab(msg);
		}

		return dispatchToMenuItem(msg);

	}

	/**
	 * Selects the first page. The grid focus value is left unchanged.
	 */
	public void resetCurrentPage() {
		mCurrentPage = 0;
	}

	/**
	 * Handles grid navigation for focus positions that are 1-based slots of the current page. The
	 * first arrow press after the focus was hidden only brings it back, moving to the nearest
	 * enabled slot or to 1 when the saved slot is empty or disabled. Returns false for keys it
	 * does not use, so the caller can handle them.
	 */
	private boolean dispatchToMenuItem(KeyEvent msg) {
		Logger.logDebug("MenuView", "dispatchToMenuItem");
		if (msg.getAction() == KeyEvent.ACTION_DOWN) {
			switch (msg.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Centre down with hidden focus is swallowed. On an enabled slot it only shows the
				// pressed state; the command fires on key up.
				if (mFocusedPos < 0) {
					return true;
				} else if (mFocusedPos > 0
						&& mFocusedPos <= mMenuItems[mCurrentTab].get(mCurrentPage).length
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
								.isEnabled()) {
					mPressPos = mFocusedPos;
					repaint();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mFocusedPos < 0) {
					mFocusedPos = -mFocusedPos;
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1] == null
							|| !mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
									.isEnabled()) {
						// Scans leftward, stopping at the first column, where pos % columns == 1.
						// With 4 columns and focus 7 it checks slot 6 and then slot 5.
						for (int i = mFocusedPos; i % mColumns[mCurrentTab] != 1; i--) {
							if (mMenuItems[mCurrentTab].get(mCurrentPage)[i - 1 - 1] != null
									&& mMenuItems[mCurrentTab]
											.get(mCurrentPage)[i - 1 - 1]
											.isEnabled()) {
								mFocusedPos = i - 1;

								repaint();
								return true;
							}
						}
						mFocusedPos = 1;
					}

					repaint();
				} else {
					for (int i = mFocusedPos; i % mColumns[mCurrentTab] != 1; i--) {
						if (mMenuItems[mCurrentTab].get(mCurrentPage)[i - 1 - 1] != null
								&& mMenuItems[mCurrentTab]
										.get(mCurrentPage)[i - 1 - 1]
										.isEnabled()) {
							mFocusedPos = i - 1;

							repaint();
							return true;
						}
					}
				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mFocusedPos < 0) {
					mFocusedPos = -mFocusedPos;
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1] == null
							|| !mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
									.isEnabled()) {
						// Scans rightward until the last column of the row, where pos % columns ==
						// 0.
						for (int i = mFocusedPos; i % mColumns[mCurrentTab] != 0; i++) {
							if (mMenuItems[mCurrentTab].get(mCurrentPage)[i
									+ 1 - 1] != null
									&& mMenuItems[mCurrentTab]
											.get(mCurrentPage)[i + 1 - 1]
											.isEnabled()) {
								mFocusedPos = i + 1;

								repaint();
								return true;
							}
						}
						mFocusedPos = 1;
					}

					repaint();
				} else {
					for (int i = mFocusedPos; i % mColumns[mCurrentTab] != 0; i++) {
						if (mMenuItems[mCurrentTab].get(mCurrentPage)[i + 1 - 1] != null
								&& mMenuItems[mCurrentTab]
										.get(mCurrentPage)[i + 1 - 1]
										.isEnabled()) {
							mFocusedPos = i + 1;

							repaint();
							return true;
						}
					}
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mFocusedPos < 0) {
					mFocusedPos = -mFocusedPos;
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1] == null
							|| !mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
									.isEnabled()) {
						// Steps down one row at a time while the target slot stays within the
						// page. It settles on the first enabled slot in the same column.
						for (int i = mFocusedPos; i + mColumns[mCurrentTab] <=
								mMenuItems[mCurrentTab].get(mCurrentPage).length ; i += mColumns[mCurrentTab]) {
							if (mMenuItems[mCurrentTab].get(mCurrentPage)[i
									+ mColumns[mCurrentTab] - 1] != null
									&& mMenuItems[mCurrentTab]
											.get(mCurrentPage)[i
											+ mColumns[mCurrentTab] - 1]
											.isEnabled()) {
								mFocusedPos = i + mColumns[mCurrentTab];
								repaint();
								return true;
							}
						}

						mFocusedPos = 1;
					}
					repaint();
				} else {
					for (int i = mFocusedPos; i + mColumns[mCurrentTab] <=
							mMenuItems[mCurrentTab].get(mCurrentPage).length ; i += mColumns[mCurrentTab]) {
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[i
							+ mColumns[mCurrentTab] - 1] != null
							&& mMenuItems[mCurrentTab]
									.get(mCurrentPage)[i
									+ mColumns[mCurrentTab] - 1]
									.isEnabled()) {
						mFocusedPos = i + mColumns[mCurrentTab];
						repaint();
						return true;
					}
					}
				}
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				if (mFocusedPos < 0) {
					mFocusedPos = -mFocusedPos;
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1] == null
							|| !mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
									.isEnabled()) {
						// Steps up one row at a time while the target stays at or above slot 1.
						for (int i = mFocusedPos; i-mColumns[mCurrentTab] > 0 ; i -= mColumns[mCurrentTab]) {
							if (mMenuItems[mCurrentTab].get(mCurrentPage)[i
									-mColumns[mCurrentTab] - 1] != null
									&& mMenuItems[mCurrentTab]
											.get(mCurrentPage)[i
											-mColumns[mCurrentTab] - 1]
											.isEnabled()) {
								mFocusedPos = i-mColumns[mCurrentTab];
								repaint();
								return true;
							}
						}
						mFocusedPos = 1;
					}
					repaint();
				}else {
					for (int i = mFocusedPos; i-mColumns[mCurrentTab] > 0 ; i -= mColumns[mCurrentTab]) {
					if (mMenuItems[mCurrentTab].get(mCurrentPage)[i
							-mColumns[mCurrentTab] - 1] != null
							&& mMenuItems[mCurrentTab]
									.get(mCurrentPage)[i
									-mColumns[mCurrentTab] - 1]
									.isEnabled()) {
						mFocusedPos = i-mColumns[mCurrentTab];
						repaint();
						return true;
					}
					}
					// No enabled item above: move the focus to the tab row
					mFocusedTab = mCurrentPage;
					mFocusedPos = -mFocusedPos;
					repaint();
					return true;
				}
				break;

			}
		} else if (msg.getAction() == KeyEvent.ACTION_UP) {
			if (msg.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (mFocusedPos < 0) {
					return true;
				} else if (mFocusedPos > 0
						&& mFocusedPos <= mMenuItems[mCurrentTab].get(mCurrentPage).length
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
								.isEnabled()) {
					// The command fires on key up only for a slot that is in range and enabled.
					// The press highlight is then cleared.
					handleCommand(
							mMenuItems[mCurrentTab].get(mCurrentPage)[mFocusedPos - 1]
									.getId());
					mPressPos = 0;
					repaint();
					return true;
				}
			}
		}
		Logger.logDebug("MenuView", "dispatchToMenuItem  end");
		return false;
	}

	/**
	 * Moves focus along the tab row. Centre marks the tab as pressed on key down and switches to
	 * its page on key up. UP is swallowed, and DOWN gives focus back to the saved grid slot.
	 */
	private boolean dispatchToMenuTab(KeyEvent msg) {
		Logger.logDebug("MenuView", "dispatchToMenuTab");
		if (msg.getAction() == KeyEvent.ACTION_DOWN) {
			switch (msg.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mPressPos = -(mFocusedTab + 1);
				repaint();
				return true;

			case KeyEvent.KEYCODE_DPAD_UP:
				return true;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// The right bound comes from the tab count of configuration 0.
				if (mTabItemCount != null
						&& mFocusedTab < mTabItemCount[0] - 1) {
					mFocusedTab++;
					repaint();
				}
				return true;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mFocusedTab > 0) {
					mFocusedTab--;
					repaint();
				}
				return true;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				mFocusedTab = -1;
				mFocusedPos = -mFocusedPos;
				repaint();
				return true;

			}
		} else if (msg.getAction() == KeyEvent.ACTION_UP) {
			if (msg.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				mPressPos = 0;
				// Selecting a tab sets the page index to that tab's index, hides the grid focus
				// and leaves the tab row.
				mCurrentPage = mFocusedTab;
				if (mFocusedPos > 0) {
					mFocusedPos = -mFocusedPos;
				}
				if (mFocusedTab >= 0) {
					mFocusedTab = -1;
				}
				repaint();
				return true;
			}
		}
		return false;
	}

	public void setMenuBackground(Drawable bg) {
		mMenuBG = bg;
	}

	/**
	 * Adds one page to both configurations from one item list. index[j][i] gives the slot of item
	 * i in configuration j, and slots at or past rows*columns are dropped. With a 2x4 grid a slot
	 * of 9 is ignored and unfilled slots stay null. initTabs must run first.
	 */
	@SuppressWarnings("unchecked")
	public void addMenuItems(List menuItems, int index[][]) {
		for (int j = 0; j <= 1; j++) {
			MenuItem[] setlist = new MenuItem[mRows[j] * mColumns[j]];
			for (int i = 0; i < menuItems.size(); i++) {
				int k = index[j][i];
				if (k < setlist.length) {
					setlist[k] = (MenuItem) menuItems.get(i);
				}
			}
			mMenuItems[j].add(setlist);
		}

		for (Iterator i = menuItems.iterator(); i.hasNext();) {
			MenuItem mi = (MenuItem) i.next();

			if (mi.getIcon() != null) {
				mi.getIcon().setBounds(0, 0, mIconWidth, mIconHeight);
			}
			// Caches each title's pixel width in the group field, which drawMenuItem uses to
			// center the title.
			mi.setGroup((int) mTextPaint.measureText(mi.getTitle()));
		}
	}

	/**
	 * rows holds configuration 0's row and column counts, and columns holds configuration 1's.
	 * initTabs({2,4},{3,3}) gives a 2x4 grid and a 3x3 grid. setLayoutMode must come first,
	 * because the mode decides whether tab storage is created.
	 */
	@SuppressWarnings("unchecked")
	public void initTabs(int[] rows, int[] columns) {
		mRows = new int[2];
		mColumns = new int[2];
		mRows[1] = columns[0];
		mColumns[1] = columns[1];
		mRows[0] = rows[0];
		mColumns[0] = rows[1];
		if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT) {
			mTabItems = new MenuItem[2][];
			mTabItems[1] = new MenuItem[5];
			mTabItems[0] = new MenuItem[5];
			mTabItemCount = new int[2];

		}

		mMenuItems = new ArrayList[2];
		mMenuItems[1] = new ArrayList<MenuItem[]>();
		mMenuItems[0] = new ArrayList<MenuItem[]>();
	}

	/**
	 * Each frame advances the slide, draws the tab row, then the background and the item grid. It
	 * repaints again while frames remain.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Logger.logDebug("MenuView", "onDraw mFlag:" + mFlag);
		long currentTime = System.currentTimeMillis();
		// A new slide starts from the current mMenuAreaTop. A reversed slide therefore continues
		// from where the menu is and does not jump.
		if (mCurrentAnimation == null) {
			Logger.logDebug("MenuView", "onDraw mCurrentAnimation == null");
			if (mFlag == FLAG_IN) {
				mCurrentAnimation = createSlideInAnimation(mMenuAreaTop);
			} else if (mFlag == FLAG_OUT) {
				mCurrentAnimation = createSlideOutAnimation(mMenuAreaTop);
			}
		}

		boolean haveMoreFrames = false;
		if (mCurrentAnimation != null) {
			Logger.logDebug("MenuView", "onDraw mCurrentAnimation != null");
			if (!mCurrentAnimation.isInitialized()) {
				mCurrentAnimation.initialize(mMenuWidth, mMenuHeight, mWidth, mHeight);
			}

			// Sampled against wall-clock time. START_ON_FIRST_FRAME makes the first sample the
			// start of the slide.
			haveMoreFrames = mCurrentAnimation.getTransformation(currentTime,
					mTransformation);

			if (haveMoreFrames) {
				if (mSwapFlag) {
					if (mFlag == FLAG_IN) {
						mCurrentAnimation = createSlideInAnimation(mMenuAreaTop);
					} else if (mFlag == FLAG_OUT) {
						mCurrentAnimation = createSlideOutAnimation(mMenuAreaTop);
					}
					mSwapFlag = false;
				}

				Matrix matrix = mTransformation.getMatrix();
				float[] values = new float[9];
				matrix.getValues(values);

				// values[5] is the matrix's y translation, which becomes the new menu top.
				mMenuAreaTop = (int) values[5];
				mContentTop = mMenuAreaTop + paddingTop;
			} else {
				// Once the slide ends, input is enabled again. The listener is notified only if
				// the top matches one of the two rest positions exactly, and it must be set by
				// then.
				mFlag = -1;
				mCurrentAnimation = null;
				mInputEnabled = true;
				if(mMenuAreaTop == mHeight - mMenuHeight) mMenuListener.onMenuClosed();
				else if(mMenuAreaTop == mHeight) mMenuListener.onMenuOpened();
			}
		}
		canvas.translate(0, mMenuAreaTop);

		Logger.logDebug("MenuView", "Draw mMenuAreaTop:" + mMenuAreaTop);

		if (mLayoutMode == MENU_ITEM_HORIZONTAL_LAYOUT) {
			canvas.save();
			for (int i = 0; i < mTabItemCount[mCurrentTab]; i++) {
				if (i > 0)
					canvas.translate(mTabItemWidth, 0);
				// Tab background priority: key focus shows the pressed drawable, the current page
				// and a touch-pressed tab show the focused drawable, and any other tab shows the
				// default.
				if (mFocusedTab >= 0 && mFocusedTab == i) {
					if (mTabItems[mCurrentTab][i].getStates()[BG_PRESSED] != null)
						mTabItems[mCurrentTab][i].getStates()[BG_PRESSED]
								.draw(canvas);
				} else if (mCurrentPage == i) {
					if (mTabItems[mCurrentTab][i].getStates()[BG_FOCUSED] != null)
						mTabItems[mCurrentTab][i].getStates()[BG_FOCUSED]
								.draw(canvas);
				} else if (-mPressPos - 1 == i) {
					if (mTabItems[mCurrentTab][i].getStates()[BG_FOCUSED] != null)
						mTabItems[mCurrentTab][i].getStates()[BG_FOCUSED]
								.draw(canvas);
				} else {
					if (mTabItems[mCurrentTab][i].getStates()[BG_DEFAULT] != null)
						mTabItems[mCurrentTab][i].getStates()[BG_DEFAULT]
								.draw(canvas);
				}
				drawMenuItemText(mTabItems[mCurrentTab][i], canvas);
			}
			canvas.restore();
			canvas.translate(0, mTabRowHeight);
		}

		if (mMenuBG != null) {
			mMenuBG.draw(canvas);
		}

		// From here the canvas sits at the left edge of cell 0. Each cell's background is drawn
		// inside a save/restore, so only the column stepping at the end moves the grid origin.
		canvas.translate(paddingLeft, 0);
		int i;
		for (i = 0; i < mMenuItems[mCurrentTab].get(mCurrentPage).length; i++) {
			Logger.logDebug("MenuView", "Draw item bg mCurrentTab:" + mCurrentPage);
			Logger.logDebug("MenuView", "Draw item bg mMenuItemBG[BG_FOCUSED]:" + mMenuItemBG[BG_FOCUSED]);
			Logger.logDebug("MenuView", "Draw item bg mMenuItemBG[BG_PRESSED]:" + mMenuItemBG[BG_PRESSED]);
			Logger.logDebug("MenuView", "Draw item bg mMenuItemBG[BG_DEFAULT]:" + mMenuItemBG[BG_DEFAULT]);

			canvas.save();
			canvas.translate(sItemBGPaddingX, sItemBGPaddingY);
			if (mFocusedPos - 1 == i) {
				Logger.logDebug("MenuView", "Draw item bg1 " + "focusedPos - 1 == i");
				if (mMenuItemBG[BG_FOCUSED] != null
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[i] != null) {
					Logger.logDebug("MenuView", "Draw item bg1");
					mMenuItemBG[BG_FOCUSED].draw(canvas);
				}
			}
			// A pressed cell gets the pressed background only if its item is enabled. The default
			// background is kept for cells that are neither pressed nor focused.
			if (mPressPos - 1 == i) {
				Logger.logDebug("MenuView", "Draw item bg1 "
						+ "pressPos - 1 == i");
				if (mMenuItemBG[BG_PRESSED] != null
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[i] != null
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[i]
								.isEnabled()) {
					Logger.logDebug("MenuView", "Draw item bg2");
					mMenuItemBG[BG_PRESSED].draw(canvas);
				}
			} else if (mFocusedPos - 1 != i) {
				Logger.logDebug("MenuView", "Draw item bg1 " + "else");
				if (mMenuItemBG[BG_DEFAULT] != null
						&& mMenuItems[mCurrentTab].get(mCurrentPage)[i] != null) {
					mMenuItemBG[BG_DEFAULT].setBounds(0, 0, mItemWidth - sItemBGPaddingX
							* 2, sItemHeight - sItemBGPaddingY * 2);
					Logger.logDebug("MenuView", "Draw item bg3");
					mMenuItemBG[BG_DEFAULT].draw(canvas);
				}
			}
			canvas.restore();
			drawMenuItem(mMenuItems[mCurrentTab].get(mCurrentPage)[i], canvas);

			// Moves right to the next column, or at a row end moves back to column 0 and down one
			// item height. With 4 columns, after cell 3 the shift is -3*mItemWidth.
			if (i % mColumns[mCurrentTab] != mColumns[mCurrentTab] - 1) {
				canvas.translate(mItemWidth, 0);
			} else {
				canvas.translate(-mItemWidth * (mColumns[mCurrentTab] - 1),
						sItemHeight);
			}
		}

		Logger.logDebug("MenuView", "onDraw more:" + haveMoreFrames);
		if (haveMoreFrames) {
			super.repaint();
		}
	}

	public void setIconWidth(int width) {
		this.mIconWidth = width;
	}

	public void setIconHeight(int height) {
		this.mIconHeight = height;
	}

	/**
	 * Sets mItemTextSize, used for the title baseline in drawMenuItem, and the text paint size,
	 * which also sets the block height used for vertical centering.
	 */
	public void setItemTextSize(int size) {
		mItemTextSize = size;
		mTextPaint.setTextSize(size);
		mBgPaint.setTextSize(size);
	}

	public void setTabTextSize(int size) {
		mTabTextSize = size;
		mTabTextPaint.setTextSize(size);
	}

	public void setLayoutMode(int type) {
		mLayoutMode = type;
	}

	public void setItemBackgrounds(Drawable[] backgrounds) {
		mMenuItemBG = backgrounds;
	}

	/**
	 * Touches are swallowed during a slide. On down the hit target is recorded and key focus is
	 * hidden. On up a command fires for an enabled item or tab still under the press. On move the
	 * press is cancelled once the finger leaves its target.
	 */
	@Override
	public boolean onTouch(byte action, int x, int y) {
		Logger.logDebug("MenuView", "onTouch");
		
		if (mCurrentAnimation != null) {
			return true;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mPressPos = getItemAt(x, y);
			if (mFocusedPos > 0) {
				mFocusedPos = -mFocusedPos;
			}
			if (mFocusedTab >= 0) {
				mFocusedTab = -1;
			}
			repaint();
			handleOutOfMenu(x, y);
			return true;
		}

		case MotionEvent.ACTION_UP: {
			if (mPressPos != 0) {
				repaint();
				MenuItem item = getMenuItemAt(mPressPos);
				if (item != null && item.isEnabled()) {
					handleCommand(item.getId());
				}
			}
			mPressPos = 0;
			handleOutOfMenu(x, y);
			return true;
		}

		case MotionEvent.ACTION_MOVE: {
			if (mPressPos != 0) {
				if (mPressPos != getItemAt(x, y)) {
					repaint();
					mPressPos = 0;
				}
			}
			return true;
		}

		}

		return false;
	}

	/**
	 * Only touches above the menu top count. Down and up both call this, so a single tap above the
	 * menu fires onOutsideTouch on its up event, provided mOutOfMenu was false before the tap.
	 */
	private void handleOutOfMenu(int x, int y) {
		Logger.logDebug("MenuView", "outOfMenu");
		if(y < mMenuAreaTop){
			if(mOutOfMenu) {
				mOutOfMenu = false;
				mMenuListener.onOutsideTouch();
			} else {
				mOutOfMenu = true;
			}
		}
	}

	/**
	 * Slides to mHeight - mMenuHeight, slowing down as it goes. The duration scales with the
	 * distance left: with mHeight 800 and mMenuHeight 260, a start of 800 gives 300 ms and a start
	 * of 670 gives 150 ms.
	 */
	private Animation createSlideInAnimation(int start) {

		int menuVisibleHeight = mHeight - mMenuHeight;
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, start, TranslateAnimation.ABSOLUTE,
				menuVisibleHeight);

		translateAnimation.setInterpolator(new DecelerateInterpolator());
		float dur = mAnimationDurationScale
				* ((float) (start - menuVisibleHeight) / (float) mMenuHeight);
		translateAnimation.setDuration((long) dur);

		translateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		if (translateAnimation != null) {
			translateAnimation.reset();
		}

		return translateAnimation;
	}

	/**
	 * Slides down to mHeight, speeding up as it goes, always over mDuration, however far the menu
	 * has to travel.
	 */
	private Animation createSlideOutAnimation(int start) {
		int menuVisibleHeight = mHeight;

		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, start, TranslateAnimation.ABSOLUTE,
				menuVisibleHeight);

		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setDuration(mDuration);

		translateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		if (translateAnimation != null) {
			translateAnimation.reset();
		}
		return translateAnimation;
	}
	/**
	 * The side paddings feed layoutMenu and getItemAt, so layoutMenu must run again after a
	 * change.
	 */
	public void setItemPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	public void setItemPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}
	/**
	 * Offsets the content top below the menu top. getItemAt uses it to bound the tab row.
	 */
	public void setTabPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
	public void setMenuListener(MenuListener listener) {
		this.mMenuListener = listener;
	}

}
