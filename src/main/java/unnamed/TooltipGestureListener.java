/*
 * Drives page flips of the widget tooltip preview from horizontal drags. onTouch passes every
 * event to the tooltip's gesture detector, which calls onScroll; onScroll either flips at once on
 * a fast move or drives a slide animation whose progress follows the finger. The fields carry drag
 * state across events within one touch, and ACTION_UP clears them.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;
import com.uc.news.WidgetTooltip;
import com.uc.news.view.ExtendAnimation;

public class TooltipGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
	final WidgetTooltip tooltip;
	/**
	 * Fixed at 20 pixels of accumulated horizontal travel before a slow drag counts as a drag.
	 */
	private final int dragThreshold;
	/**
	 * Holds the running sum of distanceX since onDown; its sign gives the overall drag direction.
	 */
	private int scrollOffset;
	private boolean dragging;
	private boolean scrolling;
	/**
	 * Set once the gesture has committed to a result, so later scroll events are ignored until the
	 * finger lifts.
	 */
	private boolean handled;

	private TooltipGestureListener(final WidgetTooltip tooltip_) {
		tooltip = tooltip_;
		dragThreshold = 20;
		scrollOffset = 0;
	}
	public TooltipGestureListener(final WidgetTooltip tooltip_, TooltipTouchHelper helper) {
		this(tooltip_);
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		scrollOffset = 0;
		scrolling = false;
		// Returning true makes the detector keep delivering scroll events for this gesture.
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// Scrolling is acted on only when no committed result exists and no extend animation is in
		// state 0.
		if (!handled && (WidgetTooltip.getMainView(tooltip).getExtendAnimation() == null || WidgetTooltip.getMainView(tooltip).getExtendAnimation().getState() != 0)) {

			final float absDiffX = Math.abs(distanceX);
			final float absDiffY = Math.abs(distanceY);
			// A single event moving more than 50 pixels horizontally, before any slow drag has
			// started, flips the page at once.
			if (!dragging && absDiffX > absDiffY && absDiffX > 50) {
				// A fast horizontal scroll flips the page at once
				handled = true;
				// A positive distanceX means the finger moved left, and that sign is passed on as
				// the page direction.
				if (WidgetTooltip.tryChangePage(tooltip, distanceX > 0)) {
					WidgetTooltip.getMainView(tooltip).startAnimationByIdAndInvalidate(R.id.image_preview_front, WidgetTooltip.newSlideAnimation(tooltip, 400, (distanceX > 0), true, 0));
				}
			} else if (absDiffX > absDiffY) {
				scrollOffset += distanceX;
				final int diff = Math.abs(scrollOffset);
				final int widgetWidth = WidgetTooltip.getMainView(tooltip).getWidth();
				// Clamped to the view width so that progress never goes past 100.
				final int distance = diff > widgetWidth ? widgetWidth : diff;
				if (!dragging) {
					// Below the threshold the event is ignored; for example, an offset of 15
					// returns false and waits for more movement.
					if (distance < dragThreshold) {
						return false;
					}
					dragging = true;
				}
				// Progress is a percentage of the width; for example, an offset of 120 on a
				// 400-pixel-wide view gives 30.
				final int progress = distance * 100 / widgetWidth;
				if (dragging) {
					if (!scrolling) {
						scrolling = true;
						dragging = true;
						// The current page is saved as pending before the change is attempted.
						WidgetTooltip.setPendingPage(tooltip, WidgetTooltip.getCurrentPage(tooltip));
						if (!WidgetTooltip.tryChangePage(tooltip, scrollOffset > 0)) {
							// If no page exists in that direction, the gesture is marked handled
							// so nothing more happens until lift.
							handled = true;
							return false;
						}
						WidgetTooltip.getMainView(tooltip).startAnimationByIdAndInvalidate(R.id.image_preview_front, WidgetTooltip.newSlideAnimation(tooltip, 500, (scrollOffset > 0), false
								, progress > 30 ? 30 : progress));
					}else {
						// Past halfway the slide is committed: it finishes forward from 50, and
						// the drag stops steering.
						if (progress > 50) {
							
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().setProgress(50);
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().setReverse(false);
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().reset();
							handled = true;
						}else if(distance < dragThreshold){
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().setProgress(progress);
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().setReverse(true);
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().reset();
							handled = true;
						}else {
							// Moving in the same direction as the accumulated offset plays
							// forward, and moving back plays in reverse.
							if ((scrollOffset < 0 && distanceX < 0) || (scrollOffset > 0 && distanceX > 0)) {
								WidgetTooltip.getMainView(tooltip).getExtendAnimation().setReverse(false);
							}else {
								WidgetTooltip.getMainView(tooltip).getExtendAnimation().setReverse(true);
							}
							WidgetTooltip.getMainView(tooltip).getExtendAnimation().setProgress(progress);
						}
						WidgetTooltip.getMainView(tooltip).invalidate();
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// The detector runs first, so onScroll has seen this event before the release is handled.
		boolean consumed = WidgetTooltip.getGestureDetector(tooltip).onTouchEvent(event);
		// On release the drag state is cleared so the next touch starts fresh.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrolling = false;
			dragging = false;
			scrollOffset = 0;
			if (handled) {
				handled = false;
				consumed = false;
			}else {
				final ExtendAnimation animation = WidgetTooltip.getMainView(tooltip).getExtendAnimation();
				if (animation != null) {
					// An unfinished drag resets any running animation, snapping the preview back.
					animation.reset();
					WidgetTooltip.getMainView(tooltip).invalidate();
					consumed = false;
				} else {
					consumed = false;
				}
			}
		}
		return consumed;
	}

}
