/*
 * Drives a minute-by-minute refresh of five widgets. Each handled message compares the current
 * minute with the service's stored minute and, when they differ, passes the service's weather,
 * city, icon, time format and lunar text to each widget. Each call reschedules itself 3 seconds
 * later, so once a first message arrives the handler keeps polling; any message code starts or
 * joins the loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.R;
import com.uc.news.Widget4x2;
import com.uc.news.Widget4x2_1;
import com.uc.news.Widget4x2_2;
import com.uc.news.Widget4x2_3;
import com.uc.news.WidgetMain;
import com.uc.news.service.ServiceUpdateTime;

import java.util.Calendar;

public class WidgetRefreshHandler extends Handler
{	
	final ServiceUpdateTime serviceUpdateTime;
	
	public WidgetRefreshHandler(ServiceUpdateTime serviceUpdateTime)
	{
		this.serviceUpdateTime = serviceUpdateTime;
	}
	
	@Override
	public void handleMessage(Message msg) 
    {
		int mCurrentMinute = Calendar.getInstance().get(
				Calendar.MINUTE);
		// Example: with 14 stored, a tick at 10:14:58 does nothing and the tick at 10:15:01
		// redraws and stores 15, so the widgets change at most once a minute and up to about 3
		// seconds late.
		if (mCurrentMinute != ServiceUpdateTime.getUpdateState(serviceUpdateTime)) 
		{

			Widget4x2.getInstance().updateCompactWidget(serviceUpdateTime,
					ServiceUpdateTime.getRealtimeTemp(serviceUpdateTime), ServiceUpdateTime.getTemp(serviceUpdateTime), ServiceUpdateTime.getWeatherDisc(serviceUpdateTime),
					ServiceUpdateTime.getCityName(serviceUpdateTime), ServiceUpdateTime.getWeatherIconId(serviceUpdateTime), serviceUpdateTime.getString(R.string.wallpaper_time_format),
					ServiceUpdateTime.getLunar(serviceUpdateTime));
			
			// This call takes one extra argument before the lunar text, and it is passed as an
			// empty string.
			WidgetMain.getInstance().updateNewsWidgetWithSubtitle(
					serviceUpdateTime,
					ServiceUpdateTime.getRealtimeTemp(serviceUpdateTime), ServiceUpdateTime.getTemp(serviceUpdateTime), ServiceUpdateTime.getWeatherDisc(serviceUpdateTime),
					ServiceUpdateTime.getCityName(serviceUpdateTime), ServiceUpdateTime.getWeatherIconId(serviceUpdateTime), serviceUpdateTime.getString(R.string.wallpaper_time_format),
					"", ServiceUpdateTime.getLunar(serviceUpdateTime));
			
			Widget4x2_1.getInstance().updateWeatherDisplay(serviceUpdateTime,
					ServiceUpdateTime.getRealtimeTemp(serviceUpdateTime), ServiceUpdateTime.getTemp(serviceUpdateTime), ServiceUpdateTime.getWeatherDisc(serviceUpdateTime),
					ServiceUpdateTime.getCityName(serviceUpdateTime), ServiceUpdateTime.getWeatherIconId(serviceUpdateTime), serviceUpdateTime.getString(R.string.wallpaper_time_format),
					ServiceUpdateTime.getLunar(serviceUpdateTime));
			
			Widget4x2_2.getInstance().showWeather(serviceUpdateTime,
					ServiceUpdateTime.getRealtimeTemp(serviceUpdateTime), ServiceUpdateTime.getTemp(serviceUpdateTime), ServiceUpdateTime.getWeatherDisc(serviceUpdateTime),
					ServiceUpdateTime.getCityName(serviceUpdateTime), ServiceUpdateTime.getWeatherIconId(serviceUpdateTime), serviceUpdateTime.getString(R.string.wallpaper_time_format),
					ServiceUpdateTime.getLunar(serviceUpdateTime));
			
			Widget4x2_3.getInstance().updateCompactWidget(serviceUpdateTime,
					ServiceUpdateTime.getRealtimeTemp(serviceUpdateTime), ServiceUpdateTime.getTemp(serviceUpdateTime), ServiceUpdateTime.getWeatherDisc(serviceUpdateTime),
					ServiceUpdateTime.getCityName(serviceUpdateTime), ServiceUpdateTime.getWeatherIconId(serviceUpdateTime), serviceUpdateTime.getString(R.string.wallpaper_time_format),
					ServiceUpdateTime.getLunar(serviceUpdateTime));
			
			// The minute is stored only after all five widgets have been updated.
			ServiceUpdateTime.setUpdateState(serviceUpdateTime, mCurrentMinute);
		}
		// Every handled message queues another one, so each extra message sent from outside adds a
		// further 3-second chain.
		sendEmptyMessageDelayed(0, 3000);
    }
}
