/*
 * On message 1 it calls ActivityWelcome.launchCityPicker for the held activity. Every message then
 * goes to the base Handler, whose handleMessage does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityWelcome;

public class WelcomeStateHandler extends Handler {
	final ActivityWelcome activity;

	public WelcomeStateHandler(ActivityWelcome activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ActivityWelcome.launchCityPicker(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
