/*
 * When today's weather update completes, refreshes the service's weather for the default city and
 * sends one widget update that pairs that weather with a news item. The default city code comes
 * from preferences; today's weather is fetched by that code, and the current weather entry is
 * picked from the stored weather list by the city's index. The news shown depends on the service's
 * news list and index: the item at the index, the last item when the index runs past the end, or a
 * loading message when the list is empty.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.R;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceAutoUpdate;

import java.util.ArrayList;

public class WeatherUpdateReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;

	public WeatherUpdateReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		String action = intent.getAction();
		if("com.uc.news.updateTodayWeatherCompleted".equals(action))
	    {
			SharedPreferences preferences = service.getSharedPreferences(
	                "com.uc.news_preferences", Context.MODE_PRIVATE);
			
			// The stored value must parse as a decimal integer; when the key is absent, city code
			// 1 is used.
			int cityCode = Integer.parseInt(preferences.getString("config_city_default_1", "1"));
			ServiceAutoUpdate.setTodayWeather(service, WeatherFacade.getTodayWeatherByCity(cityCode));
			
			ArrayList<ArrayList<String>> cityChannelList = UtilResources.getAllWeatherInfo(service, preferences);
			int cityIndex = UtilResources.findCityIndex(cityChannelList, preferences, cityCode, 1);
	        ArrayList<ArrayList<BWeatherInfo>> weatherInfos = UtilResources.getAllWeatherInfo(service, preferences);
			// Entries are read at odd positions 2*(cityIndex-1)+1, so cityIndex 1 maps to 1 and 3
			// maps to 5; a default city missing from the list reads the first city.
			ServiceAutoUpdate.setCurrentWeather(service, weatherInfos.get(0).get(2*(cityIndex-1)+1));
			
			UtilResources.sendWidgetUpdate(context, 4);
			
			// The warning stays null when there is no weather for today or it has no warning, and
			// null is passed on unchanged.
			String weatherAlter = null;
			if(ServiceAutoUpdate.getTodayWeather(service) != null && ServiceAutoUpdate.getTodayWeather(service).getWeatherWarning() != null){
				weatherAlter = ServiceAutoUpdate.getTodayWeather(service).getWeatherWarning();
			}
			// With a non-empty list and an index inside it, the item at that index is shown.
			if(ServiceAutoUpdate.getNewsList(service).size() > 0
					&& ServiceAutoUpdate.getNewsIndex() < ServiceAutoUpdate.getNewsList(service).size()){
				BNewsInfo newsInfo = ServiceAutoUpdate.getNewsList(service).get(ServiceAutoUpdate.getNewsIndex());
				// The channel id comes from the item's category name and is passed with the news
				// id, so the widget can identify the item.
				int channelId = DynamicChannelManager.getChannelIdByName(service, preferences, newsInfo.getCategory());
				ServiceAutoUpdate.forwardWidgetUpdate(service, service, ServiceAutoUpdate.getRealtimeTemp(service, ServiceAutoUpdate.getTodayWeather(service)), 
				ServiceAutoUpdate.getTempRangeTextOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getWeatherDescriptionOf(service, ServiceAutoUpdate.getTodayWeather(service)),
				ServiceAutoUpdate.getCityNameOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getTodayWeather(service), newsInfo.getTitle(),
				weatherAlter, channelId, newsInfo.getNewsId(), newsInfo.getSource() + " " + newsInfo.getNewsTime(service));
			}else if(ServiceAutoUpdate.getNewsList(service).size() > 0
					&& ServiceAutoUpdate.getNewsIndex() > ServiceAutoUpdate.getNewsList(service).size() - 1){
				// The second test, index > size - 1, is the same as index >= size, so with a
				// non-empty list exactly one of the first two branches runs; for size 5 and index
				// 7, the item at position 4 is shown.
				BNewsInfo newsInfo = ServiceAutoUpdate.getNewsList(service).get(ServiceAutoUpdate.getNewsList(service).size() - 1);
				int channelId = DynamicChannelManager.getChannelIdByName(service, preferences, newsInfo.getCategory());
				ServiceAutoUpdate.forwardWidgetUpdate(service, service, ServiceAutoUpdate.getRealtimeTemp(service, ServiceAutoUpdate.getTodayWeather(service)), 
				ServiceAutoUpdate.getTempRangeTextOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getWeatherDescriptionOf(service, ServiceAutoUpdate.getTodayWeather(service)),
				ServiceAutoUpdate.getCityNameOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getTodayWeather(service), newsInfo.getTitle(),
				weatherAlter, channelId, newsInfo.getNewsId(), newsInfo.getSource() + " " + newsInfo.getNewsTime(service));
			}else{
				// Reached only when the news list is empty: the widget shows the loading text,
				// with -1 for both the channel and the news id and an empty subtitle.
				ServiceAutoUpdate.forwardWidgetUpdate(service, service, ServiceAutoUpdate.getRealtimeTemp(service, ServiceAutoUpdate.getTodayWeather(service)), 
				ServiceAutoUpdate.getTempRangeTextOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getWeatherDescriptionOf(service, ServiceAutoUpdate.getTodayWeather(service)),
				ServiceAutoUpdate.getCityNameOf(service, ServiceAutoUpdate.getCurrentWeather(service)), ServiceAutoUpdate.getTodayWeather(service), service.getText(R.string.para_search_content_loading).toString(),
				weatherAlter, -1, -1, "");
			}
	    }

    }
}
