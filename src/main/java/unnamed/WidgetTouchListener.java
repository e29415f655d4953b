/*
 * Detects a horizontal swipe between ACTION_DOWN and ACTION_UP on the widget. It moves
 * WidgetEnhance's current page forward or back, wraps the page within 1 to the city count, and
 * plays a 500 ms RealTimeSlideAnimation with WidgetEnhance as its listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;
import com.uc.news.WidgetEnhance;
import com.uc.news.view.RealTimeSlideAnimation;

import java.util.ArrayList;

public class WidgetTouchListener implements View.OnTouchListener {
	final WidgetEnhance enhance;
	float startX;
	float endX;
	float startY;
	float endY;
	
	public WidgetTouchListener(WidgetEnhance enhance) {
		this.enhance=enhance;
		startX = 0;
		endX = 0;
		startY = 0;
		endY = 0;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.logDebug("WidgetEnhance", "onTouch begin");
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			startX = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			endY = event.getY();
			endX = event.getX();
			float distanceY = endY - startY;
			float distanceX = endX - startX;

			// 实际城市个数
			int cityCountTRemp = ((ArrayList) WidgetEnhance.getWeatherData(enhance).get(0)).size() / 2;
			Logger.logDebug("WidgetEnhance", "onTouch cityCountTRemp:" + cityCountTRemp);
			// Only mostly horizontal moves are handled. The animation plays even when the distance
			// stays under the swipe threshold and the page is unchanged.
			if (Math.abs(distanceX) > Math.abs(distanceY))
			{
				// Moving right past the threshold posts an increment, and moving left past it
				// posts a decrement.
				if (distanceX > WidgetEnhance.getSwipeThreshold(enhance))
				{
					WidgetEnhance.postIncrementPage(enhance);
				} else if (distanceX < 0
						&& Math.abs(distanceX) > WidgetEnhance.getSwipeThreshold(enhance))
				{
					WidgetEnhance.postDecrementPage(enhance);
				}
				// wrap the page around at both ends
				if (WidgetEnhance.getCurrentPage(enhance) > cityCountTRemp)
				{
					WidgetEnhance.setCurrentPage(enhance, 1);
				}
				if (WidgetEnhance.getCurrentPage(enhance) < 1)
				{
					WidgetEnhance.setCurrentPage(enhance, cityCountTRemp);
				}
				
				RealTimeSlideAnimation realTimeSlideAnimation = new RealTimeSlideAnimation();
				realTimeSlideAnimation.setListener(enhance);
				realTimeSlideAnimation
						.setDuration(500L);
				
				realTimeSlideAnimation
						.setDirection(0);
				realTimeSlideAnimation
						.setState(0);

				WidgetEnhance.getMainView(enhance).startAnimationByIdAndInvalidate(R.id.weather_viewFlipper,
						realTimeSlideAnimation);
				Logger.logDebug("WidgetEnhance", "onTouch end" + "+"
						+ WidgetEnhance.getCurrentPage(enhance));
			}
		}
		// Returning true for every event, including ACTION_DOWN, keeps the touch stream coming to
		// this listener, so ACTION_UP arrives here.
		return true;
	}
}
