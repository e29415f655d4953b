/*
 * Opens ActivityAddPopularCity to change the city in a chosen slot. Each index from 0 to 6 maps to
 * a key from "config_city_first" to "config_city_seven" and a request code from 101 to 107. The
 * code is sent both as an extra and as the startActivityForResult code, so the result can be
 * matched to its slot.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.uc.news.ActivityAddPopularCity;
import com.uc.news.ActivityWeatherCityList;
import com.uc.news.view.WeatherCityListView$CitySelectListener;

public class WeatherCitySelectListener implements WeatherCityListView$CitySelectListener {

    final ActivityWeatherCityList activity;

    public WeatherCitySelectListener(
            ActivityWeatherCityList paramActivityWeatherCityList) {
        this.activity = paramActivityWeatherCityList;
    }

    @Override
    public void onSelectCity(int which) {
        Log.i("ActivityWeatherCityList",
                "WeatherCityListView.CitySelectListener which:" + which);
        Intent intent = new Intent();
        intent.setClass(this.activity, ActivityAddPopularCity.class);
        intent.putExtra("PARAM_CITY_INIT_ENTRY", false);
        // default sits above case 0 with no break. Any index outside 0 to 6, such as 9 or -1,
        // falls through into case 0 and opens the first slot.
        switch (which) {
            default:
            case 0:
                intent.putExtra("PARAM_CITY_NAME", "config_city_first");
                intent.putExtra("PARAM_CITY_REQUEST", 101);
                this.activity.startActivityForResult(intent, 101);
                break;
            case 1:
                intent.putExtra("PARAM_CITY_NAME", "config_city_second");
                intent.putExtra("PARAM_CITY_REQUEST", 102);
                this.activity.startActivityForResult(intent, 102);
                break;
            // The same pattern holds in every case: which 2 gives "config_city_third" with code
            // 103.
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
