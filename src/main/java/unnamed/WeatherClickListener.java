/*
 * On a weather tap, reloads the weather and opens the live index for the current weather page.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityMain;
import com.uc.news.view.MainView;
import com.uc.news.view.WeatherView;

public class WeatherClickListener implements View.OnClickListener {
	final MainView mainView;
	
	public WeatherClickListener(MainView mainview) {
		mainView = mainview;
	}

	public void onClick(View view) {
		// The checks short-circuit, so refreshWeather runs only when no tip is showing and
		// updateEmptyState returned false.
		if (!ActivityMain.tipShowing && !MainView.getWeatherView(mainView).updateEmptyState()&&!MainView.getWeatherView(mainView).refreshWeather())
		{
			// While this flag stays true, later taps do nothing.
			ActivityMain.tipShowing = true;
			MainView.getWeatherView(mainView).reloadWeather();
			MainView.getActivity(mainView).openLiveIndex(WeatherView.currentPage);
		}
	}
}
