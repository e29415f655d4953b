/*
 * Supplies the size, input flag and listener plumbing that a host-driven view needs. The host
 * calls setSize, which stores both dimensions and then runs layoutMenu. It forwards touches to
 * onTouch, which arms and cancels a delayed message that ends in onLongPress. Subclasses report
 * taps through handleCommand and ask for redraws through repaint, and both do nothing until the
 * matching listener has been set.
 */
package com.uc.news.view;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import unnamed.UIBaseViewHandler;

/**
 * Base of the views drawn inside a host View (MenuView in MainMenuView). It is not an Android
 * View: the host forwards size, drawing, keys and touches, and repaint() asks the host to redraw
 * through the RepaintListener.
 */
public abstract class UIBaseView {

	public static interface RepaintListener {
		void onRepaint();
	}

	public static interface ItemClickListener {
		void onItemClick(UIBaseView view, int itemId);
	}

	protected int mWidth;
	protected int mHeight;
	// Input is accepted until a subclass turns it off, e.g. while the menu slides.
	protected boolean mInputEnabled = true;

	public boolean selected;
	public boolean focused;
	/**
	 * These hold the position of the last down event only; later up and move events leave them
	 * unchanged.
	 */
	public int lastX;
	public int lastY;

	private RepaintListener repaintListener;
	private ItemClickListener itemClickListener;
	private Handler longPressHandler;

	public UIBaseView() {
	}

	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
		// layoutMenu runs after both fields are stored, so an override sees the new width and
		// height together.
		layoutMenu();
	}

	protected void layoutMenu() {
	}

	protected abstract int getItemAt(int x, int y);

	public boolean onKey(KeyEvent event) {
		return false;
	}

	public void onDraw(Canvas canvas) {
	}

	/**
	 * action 0/1/2 = down/up/move. A press held for the long-press timeout reaches onLongPress
	 * through UIBaseViewHandler (message 4097).
	 */
	public boolean onTouch(byte action, int x, int y) {
		if (longPressHandler == null) {
			longPressHandler = new UIBaseViewHandler(this);
		}
		// A down stores the position, clears focused and queues the long-press message. A second
		// down before any other action queues a second message.
		if (action == 0) {
			lastX = x;
			lastY = y;
			focused = false;
			longPressHandler.sendEmptyMessageDelayed(4097, ViewConfiguration.getLongPressTimeout());
		} else {
			// Any other action, a move included, removes every queued long-press message.
			longPressHandler.removeMessages(4097);
		}
		return false;
	}

	public boolean onLongPress(int x, int y) {
		return false;
	}

	public void repaint() {
		if (repaintListener != null) {
			repaintListener.onRepaint();
		}
	}

	public void setRepaintListener(RepaintListener listener) {
		repaintListener = listener;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	protected void handleCommand(int id) {
		// Without a listener the command is dropped.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(this, id);
		}
	}
}
