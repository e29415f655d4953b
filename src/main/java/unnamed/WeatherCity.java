/*
 * A plain holder for one entry in the weather city list: its name, code and default flag, plus the
 * list activity that created it.
 */
package unnamed;

import com.uc.news.ActivityWeatherCityList;

public class WeatherCity {

    public String cityName;
    public String cityCode;
    public boolean isDefault;
    final ActivityWeatherCityList owner;

    public WeatherCity(ActivityWeatherCityList paramActivityWeatherCityList) {
        this.owner = paramActivityWeatherCityList;
    }
}
