/*
 * A ListView that keeps its own selected position next to the framework's and passes highlight
 * changes to whichever adapter was set. That is a ListViewAdapter through setAdapter or a
 * GameListViewAdapter through setGameAdapter, and the ListViewAdapter is checked first. onLayout
 * records the height seen in each orientation for scaleValue and clears the adapter highlight once
 * while layoutPending is set. Any touch clears the selection.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SuperListView extends ListView {
	private Context context;
	/**
	 * Both start at 1, so scaleValue never divides by zero before a layout has happened in each
	 * orientation.
	 */
	private int portraitHeight = 1;
	private int landscapeHeight = 1;
	private int selectedPosition = -1;
	public boolean layoutPending;
	private ListViewAdapter listViewAdapter;
	private GameListViewAdapter gameAdapter;
	private boolean touchAllowed = true;
	private boolean touchMode;

	public SuperListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		touchMode = isInTouchMode();
		this.context = context;
		layoutPending = true;
	}

	public int scaleValue(int value, boolean scaleDir) {
		if (scaleDir) {
			// Example: a portrait height of 800 and a landscape height of 480 map 100 to 166 when
			// scaleDir is true, because integer division drops the fraction.
			return value * portraitHeight / landscapeHeight;
		} else {
			return value * landscapeHeight / portraitHeight;
		}
	}

	public void resetSelection() {
		this.selectedPosition = -1;
		if (listViewAdapter != null) {
			listViewAdapter.clearHighlight(true);
		} else if (gameAdapter != null) {
			gameAdapter.clearSelection(true);
		}
	}

	public void selectFromTop(int position, int y, boolean toHightlight) {
		int i;
		// Highlights only when the caller asks for it and the view was in touch mode when it was
		// constructed; otherwise the stored position is -1.
		if (toHightlight & touchMode) {
			toHightlight = true;
		} else {
			toHightlight = false;
		}
		if (toHightlight) {
			i = position;
		} else {
			i = -1;
		}
		selectedPosition = i;
		if (listViewAdapter != null) {
			listViewAdapter.setHighlightPosition(toHightlight, position);
		} else if (gameAdapter != null) {
			gameAdapter.setPendingSelection(toHightlight, position);
		}
		super.setSelectionFromTop(position, y);
	}

	public void setGameAdapter(GameListViewAdapter adapter) {
		gameAdapter = adapter;
		gameAdapter.setListView(this);
		super.setAdapter(adapter);
	}

	public void setLayoutPending(boolean pending) {
		layoutPending = pending;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public int getSelectedItemPosition() {
		int i;
		if (super.getSelectedItemPosition() != -1) {
			i = super.getSelectedItemPosition();
		} else {
			i = selectedPosition;
		}
		return i;
	}

	@Override
	public boolean isInTouchMode() {
		return super.isInTouchMode();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (layoutPending) {
			layoutPending = false;
			if (listViewAdapter != null) {
				listViewAdapter.setHighlightPosition(false, listViewAdapter.getSelectedPosition());
			} else if (gameAdapter != null) {
				gameAdapter.setPendingSelection(false, gameAdapter.getSelectedPosition());
			}
		}
		// Configuration orientation 1 is portrait and 2 is landscape. Any other value leaves both
		// heights unchanged.
		switch (context.getResources().getConfiguration().orientation) {
		case 1:
			portraitHeight = getHeight();
			return;

		case 2:
			landscapeHeight = getHeight();
			return;

		default:
			return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		resetSelection();
		boolean flag = true;
		// An ArrayIndexOutOfBoundsException from the superclass is swallowed, and the touch is
		// reported as handled.
		try {
			flag = super.onTouchEvent(motionEvent);
		} catch (ArrayIndexOutOfBoundsException e) {
			return flag;
		}
		return flag;
	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		super.onTouchModeChanged(isInTouchMode);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter must be a ListViewAdapter, or this cast throws ClassCastException. Once set
		// it is never cleared, so the highlight branches keep using it even after a game adapter
		// is set.
		listViewAdapter = (ListViewAdapter) adapter;
		listViewAdapter.setListView(this);
		super.setAdapter(adapter);
	}

	@Override
	public void setSelectionFromTop(int position, int y) {
		selectedPosition = position;
		if (listViewAdapter != null) {
			listViewAdapter.setHighlightPosition(true, position);
		} else if (gameAdapter != null) {
			gameAdapter.setPendingSelection(true, position);
		}
		super.setSelectionFromTop(position, y);
	}
}
