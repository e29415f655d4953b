/*
 * Opens ActivityWidgetConfPref from the weather select screen. It passes the activity's cityName
 * as PARAM_CITY_NAME and the clicked preference key as PARAM_CITY_TYPE. Only the keys for Chinese
 * city, international city and Chinese attraction start it, all with the activity's requestCode.
 * Other keys do nothing.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.uc.news.ActivityWeatherSelect;
import com.uc.news.ActivityWidgetConfPref;

public class WeatherSelectClickListener implements
        Preference.OnPreferenceClickListener {

    final ActivityWeatherSelect activity;

    public WeatherSelectClickListener(
            ActivityWeatherSelect paramActivityWeatherSelect) {
        this.activity = paramActivityWeatherSelect;
    }

    public boolean onPreferenceClick(Preference paramPreference) {
        Intent intent = new Intent();
        intent.putExtra("PARAM_CITY_NAME", this.activity.cityName);
        intent.putExtra("PARAM_CITY_TYPE", paramPreference.getKey());
        intent.setClass(this.activity, ActivityWidgetConfPref.class);
        // The three branches run identical code. The key checks only limit which preferences open
        // the screen.
        if (paramPreference.getKey().equals("config_city_chinese_city")) {
            this.activity.startActivityForResult(intent,
                    this.activity.requestCode);
        } else if (paramPreference.getKey().equals(
                "config_city_international_city")) {
            this.activity.startActivityForResult(intent,
                    this.activity.requestCode);
        } else if (paramPreference.getKey().equals(
                "config_city_chinese_Attraction")) {
            this.activity.startActivityForResult(intent,
                    this.activity.requestCode);
        }
        // Returns true for every key, including those that launched nothing.
        return true;
    }
}
