/*
 * Moves the panel with the finger and hands flings to the slide runnable. Orientation 1 works on
 * the Y axis and the panel height, and any other orientation on X and the width. The offset is
 * clamped to the range on the panel's hidden side before it is applied. The touch listener sets
 * the start offsets on the first move after a press, after onDown has zeroed them.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.news.view.Panel;

public class PanelGestureListener implements GestureDetector.OnGestureListener {
	final Panel panel;
	public PanelGestureListener(Panel panel){
		this.panel = panel;
	}
 
    float verticalOffset;
    float horizontalOffset;
    float startOffset;

    /**
     * Y offsets are recomputed from the total drag, so they need this stored start; X offsets
     * accumulate step by step from horizontalOffset.
     */
    public void setStartOffsets(int dx, int dy) {
        horizontalOffset = dx;
        verticalOffset = dy;
        startOffset = verticalOffset;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		verticalOffset = 0.0f;
		horizontalOffset = 0.0f;
		panel.prepareSlide();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Panel.setState(panel, PanelState.FLYING);
		Panel.setFlingVelocity(panel, Panel.getOrientation(panel) == 1 ?
				velocityY : velocityX);
		panel.post(panel.slideRunnable);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Panel.setState(panel,PanelState.TRACKING);
		final float offsetX, offsetY;

		if (Panel.getOrientation(panel) == 1) {

			// Example: a start offset of -300 and a finger 100 pixels below the press give -200,
			// clamped to -height..0 when position is 0.
			verticalOffset = startOffset - (e1.getRawY() - e2.getRawY());

			if (Panel.getPosition(panel) == 0) {
				offsetY = Panel.clampOffset(panel,verticalOffset, -Panel.getHeight(panel), 0);
			} else {
				offsetY = Panel.clampOffset(panel,verticalOffset, 0, Panel.getHeight(panel));
			}

			offsetX = 0;
		} else {
			horizontalOffset -= distanceX;

			if (Panel.getPosition(panel) == 2) {
				offsetX = Panel.clampOffset(panel,horizontalOffset, -Panel.getWidth(panel), 0);
			} else {
				offsetX = Panel.clampOffset(panel,horizontalOffset, 0, Panel.getWidth(panel));
			}

			offsetY = 0;
		}

		Panel.setOffsetX(panel,offsetX);
		Panel.applyOffsetY(panel,offsetY);
		panel.invalidate();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
