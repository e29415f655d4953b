/*
 * Removes the city at index which from the shared city list and saves the list with saveCityList.
 * It then notifies the adapter and invalidates the visible rows so the removal shows at once.
 */
package unnamed;

import android.util.Log;

import com.uc.news.ActivityWeatherCityList;
import com.uc.news.view.WeatherCityListView$CityRemoveListener;

public class WeatherCityRemoveListener
        implements
            WeatherCityListView$CityRemoveListener {

    final ActivityWeatherCityList activity;

    public WeatherCityRemoveListener(ActivityWeatherCityList paramActivityWeatherCityList) {
        this.activity = paramActivityWeatherCityList;
    }

    public void onRemoveCity(int which) {
        Log.i("ActivityWeatherCityList",
                "WeatherCityListView.CityRemoveListener which:" + which);
        // remove(int) moves each later city up one place, so their displayed numbers drop by one.
        ActivityWeatherCityList.getCities(activity).remove(which);
        ActivityWeatherCityList.saveCityList(activity);
        ActivityWeatherCityList.getAdapter(activity).notifyDataSetChanged();
        activity.listView.invalidateViews();
    }
}
