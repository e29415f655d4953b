/*
 * Makes one city the default when the user picks it in the weather city list. It walks the whole
 * list, setting isDefault on index which and clearing it everywhere else. For the chosen city it
 * saves the 1-based position under "config_city_default_1" and broadcasts
 * "com.uc.news.updateTodayWeatherCompleted". A new WeatherCityAdapter then replaces the old one so
 * the rows redraw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.uc.news.ActivityWeatherCityList;
import com.uc.news.view.WeatherCityListView$CityDefaultListener;

public class WeatherCityDefaultListener
        implements
            WeatherCityListView$CityDefaultListener {

    final ActivityWeatherCityList activity;

    public WeatherCityDefaultListener(ActivityWeatherCityList paramActivityWeatherCityList) {
        this.activity = paramActivityWeatherCityList;
    }

    @Override
    public void onSetDefaultCity(int which) {
        Log.i("ActivityWeatherCityList",
                "WeatherCityListView.CityDefaultListener which:" + which);
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(
                "com.uc.news_preferences", Context.MODE_PRIVATE).edit();
        int citySize = ActivityWeatherCityList.getCities(activity).size();
        // If which is outside 0 to size-1, every flag is cleared and nothing is saved or
        // broadcast.
        for (int i = 0; i < citySize; ++i) {
            if (i == which) {
                ActivityWeatherCityList.getCities(activity).get(i).isDefault = true;
                // Stored 1-based: which 0 is saved as "1".
                editor.putString("config_city_default_1",
                        String.valueOf(i + 1));
                editor.commit();
                Intent intent = new Intent();
                intent.setAction("com.uc.news.updateTodayWeatherCompleted");
                this.activity.sendBroadcast(intent);
            } else {
                ActivityWeatherCityList.getCities(activity).get(i).isDefault = false;
            }
        }
        // The new adapter is stored on the activity and set as the list adapter. invalidateViews
        // then makes the visible rows rebind with the new flags.
        ActivityWeatherCityList.setAdapter(activity,
                new WeatherCityAdapter(this.activity));
        this.activity.setListAdapter(ActivityWeatherCityList
                .getAdapter(activity));
        this.activity.listView.invalidateViews();
    }
}
