/*
 * Turns touches on a WeatherView into two gestures: a horizontal drag that drives the progress of
 * a slide animation, and a vertical drag that advances the weather page and redraws its data.
 * onTouch filters events (tip showing, expanded panel, busy view), feeds the rest to the view's
 * gesture detector, which calls onDown and onScroll here, and resets the per-gesture state on
 * ACTION_UP. The direction is fixed once per gesture, after the summed movement passes a 10-pixel
 * slop. Once a gesture has triggered an action, scrollLocked makes onScroll ignore the rest of it
 * until ACTION_UP clears the lock.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import com.uc.news.ActivityMain;
import com.uc.news.R;
import com.uc.news.view.ExtendAnimation;
import com.uc.news.view.WeatherView;

public class WeatherGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener{
	 
	 /**
	  * The summed movement must exceed 10 px along one axis before a direction is chosen.
	  */
	 private final int touchSlop = 10;
	 private final int swipeDistance = 50;
	 /**
	  * -1 marks direction and lastScrollX as not yet set for the current gesture.
	  */
	 private final int unsetValue = -1;
	 private final int stateIdle = 0;
	 private final int stateSwipe = 1;
	 private int pendingState = 0;
	 /**
	  * -1 while undecided, 1 for horizontal, 0 for vertical; it is set at most once per gesture.
	  */
	 private int direction = -1;
	 /**
	  * The sum of distanceX since onDown. The compound += narrows to int on each step, so steps of
	  * 3.6, 3.6 and 3.6 sum to 9, not 10.8.
	  */
	 private int totalDeltaX = 0;
	 private int totalDeltaY = 0;
	 private boolean scrollLocked;
	 /**
	  * True once the slide animation has been started in this gesture, so later scroll events only
	  * adjust its progress.
	  */
	 private boolean animationStarted;
	 /**
	  * Set together with animationStarted but cleared only on ACTION_UP; while true, large single
	  * steps skip the page-reset branch.
	  */
	 private boolean animating;
	 
	 /**
	  * The previous finger x, from which onScroll recomputes distanceX itself instead of using the
	  * detector's value.
	  */
	 private float lastScrollX = -1;
	 
	 final WeatherView weatherView;
	 
	 private WeatherGestureListener(WeatherView weatherView) {
		 this.weatherView = weatherView;
	 }

	 /**
	  * The marker argument only selects this overload.
	  */
	 public WeatherGestureListener(WeatherView weatherView, ConstructorMarker marker) {
		 this(weatherView);
	 }
	 
	@Override
	public boolean onDown(MotionEvent e) {
		// Clears the per-gesture sums and markers; returning true lets onTouch report the down
		// event as consumed.
		totalDeltaX = 0;
		totalDeltaY = 0;
		animationStarted = false;
		direction = unsetValue;
		lastScrollX = unsetValue;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) { }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The first scroll event of a gesture seeds the previous x with the raw down position.
		if (lastScrollX == unsetValue) {
            lastScrollX = e1.getX();  
        }
        // The current x is shifted by the anchor's scrollX, so distanceX is positive when the
        // finger moves left. For example, a previous x of 200 and a current x of 140 give 60.
        float currentX = e2.getX() - WeatherView.getAnchorView(weatherView).getScrollX();
        distanceX = lastScrollX - currentX;
        lastScrollX = currentX;
		// Nothing is handled while locked, or while the extend animation exists in state 0.
		if (!scrollLocked && !(weatherView.getExtendAnimation() != null && weatherView.getExtendAnimation().getState() == 0)){
			// A single step of more than 50 px, mostly horizontal, with no slide running, resets
			// the page and locks the gesture when it is leftward and the view is settled.
			if(Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > 50 && !animating){
				if(distanceX > 0 && WeatherView.isSettled(weatherView)){
					if(distanceX >0){
						weatherView.resetPage();
					}
					scrollLocked = true;
					return false;
				} else if(distanceX < 0 && WeatherView.isSettled(weatherView)){
				}
			}
			// Only movement that did not trigger the reset is added to the totals.
			totalDeltaX += distanceX;
			totalDeltaY += distanceY;
			final int AbsDeltaX = Math.abs(totalDeltaX);
			final int AbsDeltaY = Math.abs(totalDeltaY);
			// For example, totals of X 12 and Y 4 choose horizontal, while X 8 and Y 3 stay
			// undecided because neither exceeds 10.
			if(direction == unsetValue){
				if(AbsDeltaX > AbsDeltaY && AbsDeltaX > touchSlop){
					direction = 1;//Horizontal Swipe
				} else if(AbsDeltaY > AbsDeltaX && AbsDeltaY > touchSlop ){
					direction = 0;//Vertical Swipe
				}
			}
			
			if(direction == 1){
				// Both halves test the same thing, so an unsettled view rejects any nonzero
				// horizontal total.
				if((totalDeltaX < 0 && !WeatherView.isSettled(weatherView)) || (totalDeltaX > 0 && !WeatherView.isSettled(weatherView))){
					return false;
				}
				// Only a leftward total drives the slide; a rightward total falls through to
				// return true.
				if(totalDeltaX > 0){
					int w = WeatherView.getFrame(weatherView).getWidth();
					Logger.logDebug("MainView", "onScroll w:"+w);
					// The progress is min(|total|, w) * 100 / w, from 0 to 100, and needs a frame
					// width above zero. For example, w = 480 and a total of 120 give 25.
					int absThreshold = AbsDeltaX > w ? w : AbsDeltaX;
					int animation_pregress = absThreshold*100 / w;
					// The first qualifying event starts a 600-length slide, with its starting
					// progress capped at 10.
					if(!animationStarted){
						Logger.logDebug("MainView", "onScroll view1");
						animationStarted = true;
						animating = true;
						WeatherView.getParentView(weatherView).prepareChannelSwitch();
						weatherView.startAnimation(WeatherView.getFrame(weatherView), WeatherView.createSlideAnimation(weatherView, 600, totalDeltaX > 0, false, animation_pregress > 10 ? 10 : animation_pregress));
						WeatherView.getAnchorView(weatherView).invalidate();
					} else {
						Logger.logDebug("MainView", "onScroll view4 animation_pregress:"+animation_pregress);
						// Past 90 the slide completes forward from 90 and locks. With w = 480, a
						// total above 436 gives 91.
						if(animation_pregress > 90){
							Logger.logDebug("MainView", "onScroll 90");
							weatherView.getExtendAnimation().setProgress(90);
							weatherView.getExtendAnimation().setReverse(false);
							weatherView.getExtendAnimation().reset();
							scrollLocked = true;
						} else if(absThreshold < 10){
							Logger.logDebug("MainView", "onScroll 5999 abs_animation_threshold:"+absThreshold);
							weatherView.getExtendAnimation().setProgress(animation_pregress);
							weatherView.getExtendAnimation().setReverse(true);
							weatherView.getExtendAnimation().reset();
							scrollLocked = true;
						} else {
							Logger.logDebug("MainView", "onScroll 5999 animation_threshold_x:"+totalDeltaX);
							Logger.logDebug("MainView", "onScroll 5999 animation_pregress:"+animation_pregress);
							// Between the two limits, a step in the same direction as the total
							// plays forward and an opposite step plays in reverse; the progress
							// follows the drag either way.
							if((totalDeltaX < 0 && distanceX < 0) || (totalDeltaX > 0 && distanceX > 0)){
								Logger.logDebug("MainView", "onScroll 5999ss distanceX:"+distanceX);
								weatherView.getExtendAnimation().setReverse(false);
							} else {
								Logger.logDebug("MainView", "onScroll 5999ss distanceX:"+distanceX);
								weatherView.getExtendAnimation().setReverse(true);
							}
							weatherView.getExtendAnimation().setProgress(animation_pregress);
						}
						WeatherView.getAnchorView(weatherView).invalidate();
						return true;
					}
				}
				return true;
			}
			else if(direction == 0){
				// The same settled rule applies to vertical totals.
				if((totalDeltaY < 0 && !WeatherView.isSettled(weatherView)) || (totalDeltaY > 0 && !WeatherView.isSettled(weatherView))){
					return false;
				}
				// The page advances one way when the finger moves up and the other way when it
				// moves down; if it cannot advance, the gesture is locked and nothing is redrawn.
				if(!WeatherView.advancePage(weatherView, distanceY > 0)){
					scrollLocked = true;
					return false;
				}
				// Only the page layout itself is redrawn here.
				if(WeatherView.getActivePage(weatherView) != WeatherView.getPageLayout(weatherView)) {
	            	return false;
	            }
				// canAnimate stays false while the switchers are reconfigured and the data is
				// redrawn, and it is restored afterwards.
				WeatherView.setCanAnimate(weatherView, false);
				if(totalDeltaY > 0){
		            
				}
				if(!WeatherView.isLandscape(weatherView)){
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun0_forecast_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun0_forecast_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun1_forecast_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun1_forecast_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun2_forecast_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun2_forecast_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun3_forecast_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun3_forecast_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				}
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_sunday_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_sunday_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_monday_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_monday_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_tuesday_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_tuesday_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_wednesday_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_wednesday_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_thursday_icon)).setInAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_in));
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_thursday_icon)).setOutAnimation(AnimationUtils.loadAnimation(WeatherView.getHostContext(weatherView), R.anim.fade_out));
				
				// The fade animations are attached before this redraw and cleared after it, so
				// only this redraw cross-fades the icons; the trend-detail switchers are touched
				// only in portrait.
				weatherView.showWeatherData(WeatherView.getWeatherList(weatherView), WeatherView.getSummaryView(weatherView), false);
				
				WeatherView.setCanAnimate(weatherView, true);
				
				// Clearing the animations makes later updates swap the icons without a fade.
				if(!WeatherView.isLandscape(weatherView)){
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun0_forecast_icon)).setInAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun0_forecast_icon)).setOutAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun1_forecast_icon)).setInAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun1_forecast_icon)).setOutAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun2_forecast_icon)).setInAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun2_forecast_icon)).setOutAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun3_forecast_icon)).setInAnimation(null);
					((ImageSwitcher)weatherView.findViewById(R.id.weather_trend_detail_sun3_forecast_icon)).setOutAnimation(null);
				}
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_sunday_icon)).setInAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_sunday_icon)).setOutAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_monday_icon)).setInAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_monday_icon)).setOutAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_tuesday_icon)).setInAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_tuesday_icon)).setOutAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_wednesday_icon)).setInAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_wednesday_icon)).setOutAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_thursday_icon)).setInAnimation(null);
				((ImageSwitcher)weatherView.findViewById(R.id.weather_basic_thursday_icon)).setOutAnimation(null);
				
				// At most one page change happens per gesture.
				scrollLocked = true;
				return false;
			}
			return false;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the tip is showing, every touch is consumed and none reaches the detector.
		if(ActivityMain.tipShowing)
			return true;
		// In portrait, a touch that finds the panel expanded collapses it instead of scrolling.
		if(!WeatherView.isLandscape(weatherView)){
			if(WeatherView.getPanel(weatherView).isExpanded()){
				WeatherView.getPanel(weatherView).setExpanded(false, true);
				return false;
			}
		}
		boolean retvalue = false;
		
		// The view is marked busy on a down event when it cannot animate or an extend animation
		// still exists. Any other event clears busy, and a busy view returns false without
		// reaching the detector.
		if(event.getAction() == MotionEvent.ACTION_DOWN && (!WeatherView.getCanAnimate(weatherView) || weatherView.getExtendAnimation() != null)){
			WeatherView.setBusy(weatherView, true);
        } else {
   	        WeatherView.setBusy(weatherView, false);
        }
		if (WeatherView.isBusy(weatherView)) {
   	       return false;
		}
		retvalue = WeatherView.getGestureDetector(weatherView).onTouchEvent(event);
		// On release the per-gesture state is reset here, because onDown runs only at the start of
		// the next gesture.
		if(event.getAction()==MotionEvent.ACTION_UP){
			animationStarted = false;
			animating = false;
			direction = unsetValue;
			totalDeltaX = 0;
			totalDeltaY = 0;
			// A locked gesture only unlocks here; the view is marked busy again if it still cannot
			// animate.
			if(scrollLocked)
			{
				scrollLocked = false;
				if (!WeatherView.getCanAnimate(weatherView)) {
	   	            WeatherView.setBusy(weatherView, true);
	            }
				return false;
			} else {
				// Releasing mid-drag with a slide present resets that animation and redraws,
				// instead of returning the detector's result.
				ExtendAnimation sa = weatherView.getExtendAnimation();
				if(sa != null){
            		if (!WeatherView.getCanAnimate(weatherView)) {
            			WeatherView.setBusy(weatherView, true);
            		}
    	        	sa.reset();
    	        	weatherView.invalidate();
    	        	return false;
            	}
			}
			
		}
		return retvalue;
	}
}
