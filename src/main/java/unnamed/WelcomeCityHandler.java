/*
 * On message 1 it moves the welcome activity on through ActivityWelcome.launchSplash. Other codes
 * are only logged and passed to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityWelcome;

public class WelcomeCityHandler extends Handler {
	final ActivityWelcome activity;

	public WelcomeCityHandler(ActivityWelcome activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.logDebug(ActivityWelcome.logTag, "handlerGetCity handleMessage");
		switch (msg.what) {
		case 1:
			ActivityWelcome.launchSplash(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
