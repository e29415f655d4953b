/*
 * A click slides the weather view's panel by calling slideTo with false and true; the clicked view
 * itself is not used.
 */
package unnamed;

import android.view.View;

import com.uc.news.view.WeatherView;

public class WeatherRefreshClickListener implements View.OnClickListener {
	final WeatherView weatherView;
	public WeatherRefreshClickListener(WeatherView weatherView){
		this.weatherView = weatherView;
	}
	@Override
	public void onClick(View v) {
		WeatherView.getPanel(weatherView).slideTo(false, true);

	}

}
