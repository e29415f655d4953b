/*
 * Detects a swipe on the weather view from its down and up positions. A down event stores the
 * start point through static WeatherView setters, and an up event measures the distance from it. A
 * move of more than 50 px along either axis is consumed, and a mainly downward move also collapses
 * the panel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.news.view.WeatherView;

public class WeatherTouchListener implements View.OnTouchListener {
	
	final WeatherView weatherView;
	
	public WeatherTouchListener(WeatherView weatherView){
		this.weatherView = weatherView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// The start point goes through static setters, so it is not kept per view.
			WeatherView.setOffsetX(event.getX());
			WeatherView.setOffsetY(event.getY());
		} else if(event.getAction()==MotionEvent.ACTION_UP){
			float lDis = event.getX() - WeatherView.getOffsetX();
			float vDis = event.getY() - WeatherView.getOffsetY();
			if(Math.abs(vDis) > 50.0F || Math.abs(lDis) > 50.0F){
				// For example, down at (100,100) and up at (110,180) give vDis 80, which exceeds
				// 50, exceeds |lDis| = 10 and is positive, so the panel collapses. Up at (170,100)
				// is consumed but leaves the panel as it was.
				if(Math.abs(vDis) > Math.abs(lDis) && vDis > 0.0F){
					WeatherView.getPanel(weatherView).setExpanded(false, true);
				}
				return true;
			}
		}
		// Moves, other events and swipes of 50 px or less are not consumed.
		return false;
	}

}
