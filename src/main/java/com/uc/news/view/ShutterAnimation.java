/*
 * Closes a shutter over the start bitmap. It splits the width into ten strips and narrows each one
 * from both sides until it vanishes, clipping the bitmap to the strips and tinting them
 * translucent grey.
 */
package com.uc.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

public class ShutterAnimation extends ExtendAnimation {
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private static final int SHUDDER_GRID = 10;

	static {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0x30919191);
	}

	@Override
	public void drawContent(long time, Canvas Canvas) {
		final float w = width / SHUDDER_GRID;
		// Example: a width of 500 gives 50px strips. At half the duration the offset is 12.5,
		// leaving 25px of each strip.
		final float offset = (w * time) / duration / 2;
		path.reset();
		for (int i = 0; i < SHUDDER_GRID; i++) {
			path.addRect(w * i + offset, 0f, w * (i + 1) - offset, height, Path.Direction.CCW);
		}
		Canvas.save();
		Canvas.translate(left, top);
		Canvas.clipPath(path, Region.Op.INTERSECT);
		Canvas.drawBitmap(startBitmap, 0, 0, null);
		Canvas.drawPath(path, paint);
		Canvas.restore();
	}
}
