/*
 * Turns touches on the main view into channel switches. onTouch feeds each event to the view's
 * gesture detector. Its callbacks here choose between three cases: a vertical list scroll, a quick
 * horizontal step that jumps straight to the next or previous channel, or a slower horizontal drag
 * that drives a flip or slide animation event by event. The scroll total and the lock and block
 * flags hold one gesture's state. ACTION_UP clears that state and lets any unfinished animation
 * play on.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;
import com.uc.news.view.ExtendAnimation;
import com.uc.news.view.MainView;

/**
 * Handle touch events for MainView
 *
 */
public class MainViewTouchHandler  implements GestureDetector.OnGestureListener,View.OnTouchListener {
	final MainView mainView;
	
	public MainViewTouchHandler(MainView mainView,MainViewCancelListener cancelListener){
		this(mainView);
	}
	
	private MainViewTouchHandler(MainView mainView){
		this.mainView = mainView;
	}

	// MainView translating content
	private boolean gestureLocked;
	/**
	 * Pixels of accumulated horizontal drag needed before a drag counts as scrolling. It is also
	 * the distance under which a running drag is cancelled back.
	 */
	private final int threshold = 10;
	private boolean animationStarted;
	private boolean isScrolling;
	private boolean scrollBlocked;
	private int totalScroll = 0;
	private float lastX = -1;
	private boolean consumed = true; // defaultly consume this event
	@Override
	public boolean onDown(MotionEvent e) {
		Logger.logDebug("MainView","onDown");
		totalScroll = 0;
		animationStarted = false;
		lastX = -1;
		//在条目按下时开启长按弹出菜单
		MainView.getActivity(mainView).registerForContextMenu( MainView.getCurrentListView(mainView) );
    	MainView.getCurrentListView(mainView).setOnItemClickListener(mainView.itemClickListener);
		// Now listen to fling/scroll events
		consumed = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.logDebug("MainView","onFling");
		consumed = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Logger.logDebug("MainView","onScroll");
		// lastX is -1 after onDown, so the first scroll event of a gesture measures from the press
		// position.
		if( lastX == -1 )lastX = e1.getX();
		//排除ListView滑动扣除已scroll
		int scrollX = MainView.getActiveLayer(mainView).getScrollX();
		float tempLastX = e2.getX() - scrollX;
		// The given distance is replaced by the change in x measured against the active layer's
		// horizontal scroll offset.
		distanceX =  lastX - tempLastX;
		lastX = tempLastX;
		//最大滑动页数
		int totalWeather = ((java.util.List) MainView.getWeatherInfoList(mainView).get(0)).size() / 2;
		// While the gesture is locked, or while the extend animation reports state 0, scroll
		// events are passed on untouched.
		if( gestureLocked || (mainView.getExtendAnimation() != null && mainView.getExtendAnimation().getState() == 0)){
			consumed = false;
			return false;	// It might be a vertical gesture(the background will not scroll)
		}
		
		final float dx = Math.abs(distanceX);
		final float dy = Math.abs(distanceY);
		Logger.logDebug("MainView","onTouch isScrolling:"+isScrolling);
		// Determine the gesture
		if (!isScrolling && !scrollBlocked && dx > dy && dx > 50) {
			// Switch to the next/previous view if a horizontal moving gesture is
			// determined
			Logger.logDebug("MainView","onTouch isScrolling 1");
			// This branch needs a single mostly horizontal step of more than 50 pixels before any
			// drag has begun; for example, dx 80 and dy 10 qualifies. It switches channel at once
			// through the bar layout and locks the gesture until ACTION_UP.
			gestureLocked = true;
			MainView.setIdle(mainView,false);
			// A finger moving left (distanceX > 0) loads the next channel, as the slide below does.
			MainView.getActivity(mainView).unregisterForContextMenu(MainView.getCurrentListView(mainView));	//取消长按弹出菜单
        	MainView.getCurrentListView(mainView).setOnItemClickListener(null);
			if (distanceX > 0 ) {
				MainView.getBarLayout().selectNext();
			} else {
				MainView.getBarLayout().selectPrevious();
			}
			consumed = false;
			return false;
		} else {
			//取消长按弹出菜单
			MainView.getActivity(mainView).unregisterForContextMenu(MainView.getCurrentListView(mainView));
			Logger.logDebug("MainView","onTouch isScrolling 2");
			if (dx > dy && !scrollBlocked) {
				// Animate and go to next/previous view if a horizontal moving
				// gesture is determined
				
				Logger.logDebug("MainView","onTouch isScrolling 3");
				// The compound assignment truncates to int. A positive total (finger moved left)
				// targets the next channel and a negative one the previous.
				totalScroll += distanceX;
				// Example: with width 480, a totalScroll of 120 gives translation 120 and trans
				// 25, while a total of -600 is clamped to 480 and gives trans 100.
				int translation = Math.abs(totalScroll);
				int width = MainView.getMainContainer(mainView).getWidth();
				if (translation > width) {
					translation = width;
				}
				if (!isScrolling) {
					// Once translation reaches 10 pixels, the drag stays in scrolling mode until
					// ACTION_UP, even if it later falls back.
					if (translation >= threshold) {
						isScrolling = true;
					}
				}
				
				// Convert to 0-100.
				int trans = (translation * 100) / width;
				if (isScrolling) {
					Logger.logDebug("MainView","onTouch isScrolling 5");
					// A drag toward a neighbour that does not exist, shown by an item id of -1, is
					// ignored and left to the list.
					if (totalScroll > 0
							&& MainView.getBarLayout().getNextItemId() == -1) {
						// There is no next channel
						consumed = false;
						return false;
					} else if (totalScroll < 0
							&& MainView.getBarLayout()
									.getPreviousItemId() == -1) {
						// There is no previous channel
						consumed = false;
						return false;
					}
					MainView.setIdle(mainView,false);
					if (!animationStarted) {
						Logger.logDebug("MainView","onTouch isScrolling 6");
						MainView.getCurrentListView(mainView).setOnItemClickListener(null);
						animationStarted = true;
						isScrolling = true;
						// The first scrolling event picks the target channel from the sign of the
						// total and starts the animation. A flip runs 500 ms with trans capped at
						// 30; a slide runs 600 ms with trans capped at 10.
						MainView.setTargetChannel(mainView,
								totalScroll > 0 ? MainView.getBarLayout().getNextItemId()
										: MainView.getBarLayout().getPreviousItemId());
						MainView.setTargetPosition(mainView,-1);
						ExtendAnimation animation;
						if (MainView.shouldSkipAnimation(mainView)) {
							animation = MainView.createFlipAnimation(mainView, 500L, 
									totalScroll < 0,false, trans > 30 ? 30 : trans);
						} else {
							animation = MainView.createSlideAnimation(mainView, 600L, 
									totalScroll > 0,false, trans > 10 ? 10 : trans);
						}
						
						mainView.startAnimationByIdAndInvalidate(
								R.id.container,
								animation);
					} else {
						Logger.logDebug("MainView","onTouch isScrolling 7");
						// Later events steer the running animation. Past 90 percent it is set
						// forward from 90 and the gesture locks. Back under 10 pixels it is
						// reversed from the current percent and locks. Otherwise it runs forward
						// while this step moves the same way as the total, and backward if not.
						if (trans > 90) {
							// Change ActiveLayer and Boot up the animation if
							// the percent exceeds 90 percent
							mainView.getExtendAnimation().setProgress(90);
							mainView.getExtendAnimation().setReverse(false);
							mainView.getExtendAnimation().reset();
							gestureLocked = true;
							
						} else if (translation < threshold) {
							// Cancel the animation if the move is under 10
							// pixels
							mainView.getExtendAnimation().setProgress(trans);
							mainView.getExtendAnimation().setReverse(true);
							mainView.getExtendAnimation().reset();
							gestureLocked = true;
							
						} else {
							if ((totalScroll < 0 && distanceX < 0) ||
									(totalScroll > 0 && distanceX > 0)
									) {
								mainView.getExtendAnimation().setReverse(false);
							} else {
								mainView.getExtendAnimation().setReverse(true);
							}
							mainView.getExtendAnimation().setProgress(trans);
						}
						MainView.getMainContainer(mainView).invalidate();
					}
					consumed = true;
					return true;
				} else {
					consumed = false;
					return false;
				}
			} else {
				Logger.logDebug("MainView","onTouch isScrolling 4");
				// A mostly vertical step before scrolling begins blocks horizontal handling until
				// ACTION_UP, so the list keeps the gesture. During a horizontal drag the same step
				// is swallowed instead.
				if (!isScrolling) {
					totalScroll = 0;
					scrollBlocked = true;					
				} else {
					consumed = true;
					return true;
				}
				consumed = false;
				return false;
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.logDebug("MainView","onTouch");
		if( event.getAction() == MotionEvent.ACTION_DOWN ){
			// A new press clears the animating flag only when the view is idle or has no extend
			// animation, so a running page change keeps blocking touches.
			if( MainView.isIdle(mainView) || mainView.getExtendAnimation() == null )MainView.setAnimating(mainView,false);
		}
		//在我控制动画执行前，都不执行本页面的点击事件及手势
		if (MainView.isAnimating(mainView)) {
			return false;
		}
		// This is reset before the detector runs, so an event for which no callback changes it
		// stays consumed.
		consumed = true; // need to respond to this event
		// Give gesture event priority
		MainView.getGestureDetector(mainView).onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			animationStarted = false;
			isScrolling = false;
			scrollBlocked = false;
			totalScroll = 0;
			MainView.getCurrentListView(mainView).setOnTouchListener(this);
			// A locked gesture has already started or settled its animation, so release only marks
			// the view animating when it is not idle.
			if (gestureLocked) {
				gestureLocked = false;
				if(!MainView.isIdle(mainView))MainView.setAnimating(mainView,true);
				return false;
			}
			// If the gesture was not locked, an animation left by the drag is reset and redrawn so
			// it plays out.
			ExtendAnimation animation = mainView.getExtendAnimation();
			if (animation != null) {
				// We need to flip pages
				if (!MainView.isIdle(mainView)) MainView.setAnimating(mainView,true);
				animation.reset();
				mainView.invalidate();
				return false;
			}
		} else {
			return consumed;
		}
		return false;
	}

}
