/*
 * Contract for reading forecast lists and today's weather for a city.
 */
package unnamed;

import com.uc.news.bean.BWeatherInfo;

import java.util.List;

public interface WeatherApi
{
	
	public abstract List getFutureWeather(int cityIndex);
	public abstract BWeatherInfo getTodayWeatherByCity(int cityIndex);

    public abstract BWeatherInfo getTodayCurrentWeather(int cityId);
    
}
