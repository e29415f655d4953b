/*
 * Computes the offsets of two pages sliding horizontally with elapsed time but draws nothing
 * itself; callers read getStartOffset and getEndOffset after each frame. onStart back-dates
 * startTime so that a restart resumes from the stored progress percentage.
 */
package com.uc.news.view;

import android.graphics.Canvas;

public class RealTimeSlideAnimation extends ExtendAnimation {
	private int direction;
	private long startOffset;
	private long endOffset;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void onStart() {
		if (reverse) {
			paused = true;
			// Example: a duration of 400 and progress of 25 back-date the start by 100ms going
			// forward, or by 300ms when reversed. The reversed case also sets paused, which
			// selects the mirrored offsets.
			startTime = System.currentTimeMillis() - (100 - progress) * duration / 100;
		} else {
			startTime = System.currentTimeMillis() - progress * duration / 100;
		}
	}

	@Override
	public boolean isEnabled() {
		enabled = false;
		return enabled;
	}

	@Override
	public boolean drawFrame(long currentTime, Canvas Canvas) {
		boolean moreFrame = false;
		if (!started) {
			started = true;
			stopped = false;
			notifyStart();
			startTime = currentTime;
		}
		if (startTime == -1) {
			startTime = currentTime;
		}
		long time = currentTime - startTime;
		if (time < duration) {
			moreFrame = true;
			drawContent(time, Canvas);
			notifyFrame();
		} else {
			// Past the duration, one more frame is drawn at the end state and still reported as
			// needing more. The following call notifies the end and returns false.
			moreFrame = false;
			drawContent(duration, Canvas);
			if (!stopped) {
				notifyFrame();
				moreFrame = true;
				stopped = true;
			} else {
				notifyEnd();
				done = true;
				paused = false;
			}
		}
		return moreFrame;
	}

	@Override
	public void drawContent(long time, Canvas Canvas) {
		// 按已用时间比例计算滑动距离
		long timePassed = width * time / duration;
		// Example: width 480, duration 300 and time 150 give 240. Direction 0, not paused, then
		// puts the start page at -240 and the next page at 240.
		if (direction == 0) {
			if (paused) {
				startOffset = timePassed - width;
				endOffset = timePassed;
			} else {
				startOffset = -timePassed;
				endOffset = -timePassed + width;
			}
		} else if (direction == 1) {
			if (paused) {
				startOffset = width - timePassed;
				endOffset = -timePassed;
			} else {
				startOffset = timePassed;
				endOffset = timePassed + -width;
			}
		}
	}

	public final int getStartOffset() {
		return (int) startOffset;
	}

	public final int getEndOffset() {
		return (int) endOffset;
	}
}
