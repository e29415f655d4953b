/*
 * Closes the WidgetEnhance activity on any click of the view it is set on.
 */
package unnamed;

import android.view.View;

import com.uc.news.WidgetEnhance;

public class WeatherCityClickListener implements View.OnClickListener {
	final WidgetEnhance enhance;
	
	public WeatherCityClickListener(WidgetEnhance enhance) {
		this.enhance=enhance;
	}
	@Override
	public void onClick(View v) {
		enhance.finish();
	}
}
