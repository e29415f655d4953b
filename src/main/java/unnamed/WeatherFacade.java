/*
 * Static forwarders to a single WeatherImpl created in the static initializer, so callers reach
 * weather data without holding an instance.
 */
package unnamed;

import android.util.Log;

import com.uc.news.bean.BWeatherInfo;

import java.util.List;

public class WeatherFacade
{

	public static List getFutureWeather(int cityIndex)
	{
		return implementation.getFutureWeather(cityIndex);
	}

	public static BWeatherInfo getTodayWeatherByCity(int cityid)
	{
		Log.i("TAG", "cityIndex" + cityid);
		return implementation.getTodayWeatherByCity(cityid);
	}

	public static BWeatherInfo getTodayCurrentWeather(int cityIndex)
	{
		return implementation.getTodayCurrentWeather(cityIndex);
	}

	static WeatherApi implementation;

	static
	{
		implementation = new WeatherImpl();
	}
	
	
}
