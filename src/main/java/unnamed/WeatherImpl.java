/*
 * Reads weather through ServiceJni, which exposes a city count and lookups by position. The
 * forecast is returned as a list, empty rather than null on out-of-range input or a null result.
 * Today's weather is returned as one object or null.
 */
package unnamed;

import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceJni;

import java.util.ArrayList;
import java.util.List;

public class WeatherImpl implements WeatherApi
{

	public WeatherImpl()
	{
	}

	@Override
	public List getFutureWeather(int cityIndex)
	{
		ArrayList list;
		Logger.logDebug("WeatherImpl", "loadFutureWeatherInfoById begin");
		// Only the upper bound is checked; e.g. index 3 with a count of 3 returns an empty list
		// without calling the native lookup.
		if (cityIndex < ServiceJni.serviceJnigetWeatherCityCount())
		{
			BWeatherInfo info[] = (BWeatherInfo[]) ServiceJni
					.serviceJnigetFutureWeatherInfoById(cityIndex);
			if (info != null)
			{
				list = new ArrayList();
				for (int i = 0; i < info.length; i++)
				{
					// Entries are copied as they are, including any nulls.
					list.add(info[i]);
				}

				Logger.logDebug("WeatherImpl", "loadFutureWeatherInfoById end");
			} else
			{
				list = new ArrayList();
			}
		} else
		{
			list = new ArrayList();
		}
		return list;
	}

	@Override
	public BWeatherInfo getTodayWeatherByCity(int cityIndex)
	{
		Logger.logDebug("WeatherImpl", "getTodayWeatherInfoByCity begin");
		BWeatherInfo info = null;
		int num = ServiceJni.serviceJnigetWeatherCityCount();
		Logger.logDebug("WeatherImpl", "getTodayWeatherInfoByCity num:" + num);
		// Scans positions 0 to num-1 and matches on each entry's city index, so the argument is
		// compared against that field, not used as a position. The first match is returned.
		for (int i = 0; i < num; i++)
		{
			Logger.logDebug("WeatherImpl", "getTodayWeatherInfoByCity i" + i);
			info = (BWeatherInfo) ServiceJni.serviceJnigetTodayWeatherInfoById(i);
			// A null at any position stops the scan and returns null, even if a later position
			// would match.
			if (info == null)
			{
				info = null;
				return info;
			}
			if (info.getCityIndex() == cityIndex)
			{
				return info;
			}
		}

		Logger.logDebug("WeatherImpl", "getTodayWeatherInfoByCity end");
		return null;
	}

	@Override
	public BWeatherInfo getTodayCurrentWeather(int cityIndex)
	{
		Logger.logDebug("WeatherImpl", "getTodayWeatherTemp begin");
		BWeatherInfo info = (BWeatherInfo) ServiceJni.serviceJnigetTodayCurrentWeatherInfoById(cityIndex);
		if (info == null)
		{
			return null;
		} else
		{
			return info;
		}
	}

}
