/*
 * Lets the user reorder rows by long-pressing and dragging. onItemLongClick records the picked row
 * and its position. onTouchEvent then shifts that row's view with the finger, tracks the row
 * underneath, and on release reports the move to the DropListener. A gesture detector sees every
 * event first. The static accessors let code outside the class read the drag state, end the drag,
 * or mark the row removed so that no drop is reported.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.DraggableListFlingListener;

/**
 * List whose rows can be dragged to a new place: a long press picks the row up, moving the finger
 * carries it, and lifting it reports onDrop(from, to). A fast rightward fling of the picked row
 * removes it (DraggableListFlingListener).
 */
public class DraggableListView extends ListView implements AdapterView.OnItemLongClickListener {

	public interface DropListener {
		void onDrop(int from, int to);
	}

	public interface RemoveListener {
		void onRemove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private GestureDetector gestureDetector;
	private View draggedView;
	/**
	 * Position of the picked row; dropPosition starts equal to it and then follows the finger.
	 */
	private int dragPosition;
	private int dropPosition;
	/**
	 * Y of the last down event, so the shift is measured from where the finger first touched
	 * rather than from where the long press fired.
	 */
	private int dragStartY;
	/**
	 * Set through setRemoved; while true, a release reports no drop.
	 */
	private boolean removed;
	private Rect tempRect = new Rect();

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new DraggableListFlingListener(this));
		// The drag itself starts with the list's long press; a long press seen by the detector
		// would keep it from ever reporting the fling that removes the dragged item.
		gestureDetector.setIsLongpressEnabled(false);
		setOnItemLongClickListener(this);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	public static View getDraggedView(DraggableListView list) {
		return list.draggedView;
	}

	public static Rect getTempRect(DraggableListView list) {
		return list.tempRect;
	}

	public static RemoveListener getRemoveListener(DraggableListView list) {
		return list.removeListener;
	}

	public static int getDragPosition(DraggableListView list) {
		return list.dragPosition;
	}

	public static void setRemoved(DraggableListView list, boolean removed) {
		list.removed = removed;
	}

	public static void endDrag(DraggableListView list) {
		// Puts the row back in place and clears the drag; does nothing when no drag is active.
		if (list.draggedView != null) {
			list.draggedView.setTranslationY(0);
			list.draggedView = null;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener nothing could use the drag, so the press is left unconsumed and no drag
		// starts.
		if (dropListener == null && removeListener == null) {
			return false;
		}
		draggedView = view;
		dragPosition = position;
		dropPosition = position;
		removed = false;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fed before the drag check so the detector sees the whole gesture, including events
		// during an active drag.
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragStartY = (int) ev.getY();
		}
		if (draggedView == null) {
			// With no drag, the list scrolls and clicks as usual.
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The row under the finger is looked up with the dragged row in its own place, since
			// the moved row would otherwise always be the one found there.
			draggedView.setTranslationY(0);
			int position = pointToPosition((int) ev.getX(), y);
			draggedView.setTranslationY(y - dragStartY);
			// Over a divider or outside the rows, the last valid target is kept.
			if (position != INVALID_POSITION) {
				dropPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag(this);
			// CANCEL, a removed row, or a drop on the row's own position all end the drag without
			// calling onDrop.
			if (!removed && ev.getAction() == MotionEvent.ACTION_UP && dropListener != null
					&& dropPosition != dragPosition) {
				dropListener.onDrop(dragPosition, dropPosition);
			}
			break;
		}
		// While dragging, the list itself gets no events, so it neither scrolls nor clicks.
		return true;
	}
}
