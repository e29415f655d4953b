/*
 * Asks the weather view's activity to open the weather warning for the static current page,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.uc.news.view.WeatherView;

public class WeatherOptionClickListener implements View.OnClickListener {

	final WeatherView weatherView;
	public WeatherOptionClickListener(WeatherView weatherView){
		this.weatherView = weatherView;
	}
	@Override
	public void onClick(View v) {
		WeatherView.getActivity(weatherView).openWeatherWarning(WeatherView.currentPage);

	}

}
