/*
 * Handles the add-city action on the weather city list by opening ActivityAddPopularCity for a
 * slot. The slot index which selects a preference key ("config_city_second" to
 * "config_city_seven") and a request code from 102 to 107. The code is sent both as an extra and
 * as the startActivityForResult code, so the result can be matched to its slot.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.uc.news.ActivityAddPopularCity;
import com.uc.news.ActivityWeatherCityList;
import com.uc.news.view.WeatherCityListView$CityAddListener;

public class WeatherCityAddListener
        implements
        WeatherCityListView$CityAddListener {

    final ActivityWeatherCityList activity;

    public WeatherCityAddListener(ActivityWeatherCityList paramActivityWeatherCityList) {
        this.activity = paramActivityWeatherCityList;
    }

    @Override
    public void onAddCity(int which) {
        Log.i("ActivityWeatherCityList",
                "WeatherCityListView.CityAddListener onAdd which:" + which);
        // Indexes of 7 and above are dropped here. Index 0 and negative indexes have no case and
        // fall to the empty default, so nothing is launched for them.
        if (which < 7) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ActivityAddPopularCity.class);
            // This listener always sends PARAM_CITY_INIT_ENTRY as false.
            intent.putExtra("PARAM_CITY_INIT_ENTRY", false);
            // The request code is 101 + which. For example, which 3 gives "config_city_four" and
            // code 104.
            switch (which) {
                default:
                    break;
                case 1:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_second");
                    intent.putExtra("PARAM_CITY_REQUEST", 102);
                    this.activity.startActivityForResult(intent, 102);
                    break;
                case 2:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_third");
                    intent.putExtra("PARAM_CITY_REQUEST", 103);
                    this.activity.startActivityForResult(intent, 103);
                    break;
                case 3:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_four");
                    intent.putExtra("PARAM_CITY_REQUEST", 104);
                    this.activity.startActivityForResult(intent, 104);
                    break;
                case 4:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_five");
                    intent.putExtra("PARAM_CITY_REQUEST", 105);
                    this.activity.startActivityForResult(intent, 105);
                    break;
                case 5:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_six");
                    intent.putExtra("PARAM_CITY_REQUEST", 106);
                    this.activity.startActivityForResult(intent, 106);
                    break;
                case 6:
                    intent.putExtra("PARAM_CITY_NAME", "config_city_seven");
                    intent.putExtra("PARAM_CITY_REQUEST", 107);
                    this.activity.startActivityForResult(intent, 107);
                    break;
            }
        }
    }
}
