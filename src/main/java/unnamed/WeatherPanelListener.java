/*
 * Panel callbacks that switch the weather "click more" area between its open and closed looks.
 * Opening adds 7 px of bottom padding to the date, lunar and tomorrow rows, shows the close icon,
 * hides the open icon and makes the chooser clickable. Closing removes the padding and swaps the
 * icons back. It also records a weather-trend click in the app's private preferences and makes the
 * chooser unclickable. Both callbacks look up their views on the wrapped WeatherView each time
 * they run.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.news.R;
import com.uc.news.view.Panel;
import com.uc.news.view.Panel.OnPanelListener;
import com.uc.news.view.WeatherView;

public class WeatherPanelListener implements OnPanelListener {
	
	final WeatherView weatherView;
	
	public WeatherPanelListener(WeatherView weatherView){
		this.weatherView = weatherView;
	}

	@Override
	public void onPanelOpened(Panel panel) {
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_date)).setPadding(0, 0, 0, 7);
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_lunar)).setPadding(0, 0, 0, 7);
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_tomorrow)).setPadding(0, 0, 0, 7);
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose_close)).setVisibility(View.VISIBLE);
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose_open)).setVisibility(View.GONE);
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose)).setClickable(true);
	}

	@Override
	public void onPanelClosed(Panel panel) {
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_date)).setPadding(0, 0, 0, 0);
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_lunar)).setPadding(0, 0, 0, 0);
		((LinearLayout)weatherView.findViewById(R.id.weather_click_more_layout_tomorrow)).setPadding(0, 0, 0, 0);
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose_close)).setVisibility(View.GONE);
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose_open)).setVisibility(View.VISIBLE);
		// Only closing the panel records the trend click, using the com.uc.news_preferences store.
		UtilResources.recordWeatherTrendClick(WeatherView.getHostContext(weatherView).getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE));
		((ImageView)weatherView.findViewById(R.id.weather_click_more_choose)).setClickable(false);
	}

}
