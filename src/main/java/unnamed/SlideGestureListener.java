/*
 * Turns horizontal swipes on the widget into page slides. onTouch passes each event to the gesture
 * detector from WidgetEnhance, and this class acts on the detector's onDown and onScroll
 * callbacks. onScroll either starts a full slide at once on a large horizontal step, or, while
 * dragging, drives the main view's ExtendAnimation by the drag percentage. The flags swipeStarted,
 * dragging and animating carry state across the scroll events of one gesture; ACTION_UP in onTouch
 * clears them all, and onDown resets the offset. Once animating is set, further scrolls are
 * ignored until the finger lifts.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;
import com.uc.news.WidgetEnhance;
import com.uc.news.view.ExtendAnimation;

public class SlideGestureListener implements GestureDetector.OnGestureListener, android.view.View.OnTouchListener{
	final WidgetEnhance enhance;
	// if the touch gesture was started as a swipe (drag)
	private boolean swipeStarted;
	// true if the user is dragging the main view around
	private boolean dragging;
	// true if an animation is active and no further actions shall be taken
	private boolean animating;
	// How far the finger needs to be dragged before starting the fade
	// animation
	private final int minDragDistance = 20;

	/**
	 * Running sum of distanceX over the current drag; GestureDetector reports distance as previous
	 * minus current position, so a positive value means the finger moved left.
	 */
	private int scrollOffset = 0;

	private float lastProgress = -1f;
	
	private SlideGestureListener(WidgetEnhance enhance) {
		this.enhance=enhance;
	}

	public SlideGestureListener(WidgetEnhance enhance, WeatherRefreshListener listener) {
		this(enhance);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch starts its offset and swipe state from zero; dragging and animating are
		// left for ACTION_UP in onTouch to clear.
		scrollOffset = 0;
		swipeStarted = false;
		lastProgress = -1f;
		// Returning true from onDown lets the detector go on to deliver scroll events for this
		// gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// not used
	}

	/**
	 * Used to handle the actual dragging of the screen
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Ignore dragging unless nothing is locking the input:
		// the previous gesture must have ended, and there is no
		// animation or the animation has started
		if (!animating &&
				(WidgetEnhance.getMainView(enhance).getExtendAnimation() == null
						|| WidgetEnhance.getMainView(enhance).getExtendAnimation().getState() != 0))
		{
			// vertical or horizontal scrolling?
			boolean scrollingHorizontally = Math.abs(distanceX) > Math
					.abs(distanceY);

			// A single scroll step of more than 50 pixels horizontally, before any drag has begun,
			// is taken as a flick. The page change is tried at once and, if allowed, a 600 ms
			// slide plays; animating is set either way, so later scrolls in the gesture are
			// ignored.
			if (!dragging && // a long horizontal scroll before any dragging
					(scrollingHorizontally && Math.abs(distanceX) > 50)) {
				// we have started the dragging animation
				animating = true;

				boolean allowFade = WidgetEnhance.tryChangePage(enhance, distanceX > 0);// /是否显示下一页
				if (allowFade) {
					WidgetEnhance.getMainView(enhance)
							.startAnimationByIdAndInvalidate(R.id.weather_viewFlipper,
									WidgetEnhance.newSlideAnimation(enhance, 600L, distanceX > 0,
											true, 0));
				}

			} else if (scrollingHorizontally) {
				// save the updated offset for use when drawing the next frame
				scrollOffset += distanceX;
				// The offset is clamped to the view width so the percentage stays within 0..100;
				// for example, width 480 and offset 120 give 120*100/480 = 25.
				int offset = Math.abs(scrollOffset);
				int w = WidgetEnhance.getMainView(enhance).getWidth();
				if (offset > w) {
					offset = w;
				}
				// Dragging begins only once the accumulated offset reaches minDragDistance (20),
				// so small jitters do nothing.
				if (!dragging && offset >= minDragDistance) {
					dragging = true;
				}

				final int percentage = offset * 100 / w;

				if (dragging) {
					// First drag step of the gesture: the current page is remembered as pending
					// and a page change is tried in the drag direction. If the change is refused,
					// animating blocks the rest of the gesture; otherwise a 700 ms slide starts at
					// the drag percentage, capped at 30.
					if (!swipeStarted) {
						swipeStarted = true;
						dragging = true;
						WidgetEnhance.setPendingPage(enhance, WidgetEnhance.getCurrentPage(enhance));
						// start the animation
						boolean allowFade = WidgetEnhance.tryChangePage(enhance, scrollOffset > 0);// 是否显示下一页
						if (!allowFade) {
							animating = true;
						} else {
							WidgetEnhance.getMainView(enhance)
									.startAnimationByIdAndInvalidate(R.id.weather_viewFlipper,
									WidgetEnhance.newSlideAnimation(enhance,
													700L, scrollOffset <= 0 ? false
															: true,
													false,
													percentage > 30 ? 30
															: percentage));
						}
					} else {// scroll
						// Past 50 percent the animation is set to progress 50, forward, and reset,
						// and the gesture locks. Dragging back under minDragDistance instead sets
						// it to reverse from the current percentage, and the gesture likewise
						// locks.
						if (percentage > 50) {
							WidgetEnhance.getMainView(enhance).getExtendAnimation().setProgress(50);
							WidgetEnhance.getMainView(enhance).getExtendAnimation().setReverse(false);
							WidgetEnhance.getMainView(enhance).getExtendAnimation().reset();
							animating = true;
						} else if (offset < minDragDistance) {
							WidgetEnhance.getMainView(enhance).getExtendAnimation().setProgress(percentage);
							WidgetEnhance.getMainView(enhance).getExtendAnimation().setReverse(true);
							WidgetEnhance.getMainView(enhance).getExtendAnimation().reset();
							animating = true;
						} else {
							// keep the direction when the finger keeps moving the same way
							if ((scrollOffset < 0 && distanceX < 0)
									|| (scrollOffset > 0 && distanceX > 0)) {
								WidgetEnhance.getMainView(enhance).getExtendAnimation().setReverse(false);
							} else {
								WidgetEnhance.getMainView(enhance).getExtendAnimation().setReverse(true);
							}
							WidgetEnhance.getMainView(enhance).getExtendAnimation().setProgress(percentage);
						}
						// Redraws so the updated progress shows on the next frame.
						WidgetEnhance.getMainView(enhance).invalidate();
					}
				}
			}
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// not used
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees the event first, so onScroll has already run before the lift handling
		// below resets the state.
		boolean handled = WidgetEnhance.getGestureDetector(enhance).onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			swipeStarted = false;
			dragging = false;
			scrollOffset = 0;

			// Was there an animation active?
			if (animating) {
				animating = false;
				handled = false;
			}
			// if animation starts but does not finish
			else {
				ExtendAnimation animation = WidgetEnhance.getMainView(enhance).getExtendAnimation();
				if (animation != null) {
					animation.reset();
					WidgetEnhance.getMainView(enhance).invalidate();
				}
				handled = false;
			}
		}
		return handled;
	}
}
