/*
 * Vertical letter bar. onDraw spreads the letters evenly over the view's height, and onTouchEvent
 * maps the finger's y position to the same slot and reports that index to the listener.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条：按下或滑过某个字母时把它的序号交给监听者。
 */
public class CityListSectionSelector extends View {

	public static interface CitylistSectionSelectorListener {
		public void onSectionPressed(int section);
	}

	private CitylistSectionSelectorListener sectionListener;
	/**
	 * Empty until setSectionLetters is called, so nothing is drawn and touches report nothing.
	 */
	private String[] sectionLetters = new String[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CityListSectionSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff808080);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSectionListener(CitylistSectionSelectorListener listener) {
		sectionListener = listener;
	}

	public void setSectionLetters(String[] letters) {
		sectionLetters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sectionLetters.length == 0) {
			return;
		}
		// 字母平均分布在整个高度上
		float itemHeight = (float) getHeight() / sectionLetters.length;
		// Example: a height of 520 with 26 letters gives 20-pixel slots, 16-pixel text, and
		// baselines at 16, 36, 56 and so on.
		paint.setTextSize(itemHeight * 0.8f);
		for (int i = 0; i < sectionLetters.length; i++) {
			canvas.drawText(sectionLetters[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Uses the same slot formula as drawing. A y of 250 on a 520-pixel bar with 26 letters
			// gives 12.5, truncated to 12. Moves above or below the view fall outside 0 to n-1 and
			// are dropped.
			int section = (int) (event.getY() * sectionLetters.length / getHeight());
			if (section >= 0 && section < sectionLetters.length && sectionListener != null) {
				sectionListener.onSectionPressed(section);
			}
		}
		// Consuming every event, including the down event, keeps move events arriving while the
		// finger slides along the bar.
		return true;
	}
}
