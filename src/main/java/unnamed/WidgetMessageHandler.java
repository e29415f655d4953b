/*
 * Runs widget actions by msg.what. 0 opens ActivityMain with the intent in msg.obj, and 1 launches
 * the clock; both then schedule message 2 one second later. 2 refreshes the weather icon using
 * msg.arg1. 3 opens WidgetEnhance with the intent in msg.obj only when the
 * config_weather_pro_mode_onoff preference is true, which defaults to false. Other codes are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityMain;
import com.uc.news.Widget4x2;
import com.uc.news.WidgetEnhance;

public class WidgetMessageHandler extends Handler {
	final Widget4x2 widget;
	
	public WidgetMessageHandler(Widget4x2 widget) {
		this.widget=widget;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = (Intent) msg.obj;
			intent.setAction(Intent.ACTION_MAIN);
			// FLAG_ACTIVITY_NEW_TASK is set because the start comes from the widget's context
			// rather than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Widget4x2.getContext(widget).startActivity(
					intent.setClass(Widget4x2.getContext(widget),
							ActivityMain.class));
			// arg1 is carried into message 2, so the delayed icon update receives the same value.
			widget.handler.sendMessageDelayed(
					widget.handler.obtainMessage(2,
					msg.arg1, 0, null), 1000);
			break;
		case 1:
			widget.launchClock(Widget4x2.getContext(widget));
			widget.handler.sendMessageDelayed(
					widget.handler.obtainMessage(2,
					msg.arg1, 0, null), 1000);
			break;
		case 2:
			widget.updateWeatherIcon(Widget4x2.getContext(widget),
					0, false, msg.arg1);
			break;
		case 3:
			SharedPreferences prefs = Widget4x2.getContext(widget).getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			if(prefs.getBoolean("config_weather_pro_mode_onoff", false)){
				Intent meta = (Intent) msg.obj;
				meta.setAction(Intent.ACTION_MAIN);
				meta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Widget4x2.getContext(widget).startActivity(meta.setClass(Widget4x2.getContext(widget), WidgetEnhance.class));
			}
			break;
		default:
			break;
		}
	}
}
