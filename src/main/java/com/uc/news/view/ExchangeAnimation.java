/*
 * Draws one frame of a slide between two bitmaps from the elapsed time, using the box, duration
 * and bitmaps held by ExtendAnimation.
 */
package com.uc.news.view;

import android.graphics.Canvas;

/**
 * 城市切换动画：起始图片移出，结束图片从另一侧移入。
 * direction 0 向右移动，1 向左移动。
 */
public class ExchangeAnimation extends ExtendAnimation {
	private int direction;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void drawContent(long time, Canvas canvas) {
		// 按已用时间比例计算移动距离
		int offset = (int) (width * time / duration);
		// For example, width 480, duration 300 and time 150 give a 240-pixel offset.
		if (direction == 1) {
			offset = -offset;
		}
		canvas.save();
		// The clip hides whatever slides outside the box, and restore removes it again.
		canvas.clipRect(left, top, left + width, top + height);
		canvas.drawBitmap(startBitmap, left + offset, top, null);
		if (endBitmap != null) {
			// The end image sits one width behind the start image. With direction 0 it starts at
			// left - width and enters from the left, reaching left when time equals duration.
			canvas.drawBitmap(endBitmap, left + offset + (direction == 1 ? width : -width), top, null);
		}
		canvas.restore();
	}
}
