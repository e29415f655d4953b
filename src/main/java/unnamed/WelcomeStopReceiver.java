/*
 * When its broadcast arrives, unregisters the activity's receiver. Then, if initEntry is set, it
 * starts ActivityMain with the "com.uc.news.init_success" action, and it always finishes the
 * welcome screen. The steps match the what 1 branch of WelcomeInitHandler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityWelcome;

public class WelcomeStopReceiver extends BroadcastReceiver {

	final ActivityWelcome activity;

	public WelcomeStopReceiver(ActivityWelcome paramActivity) {
		this.activity = paramActivity;
	}

	public void onReceive(Context context, Intent intent) {
		Logger.logDebug(ActivityWelcome.logTag,
				"stopInitUpdateReceiver onReceive");
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The catch only prints the error, so the screen still closes.
			this.activity.unregisterReceiver(this.activity.receiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (this.activity.initEntry) {
			Logger.logDebug(ActivityWelcome.logTag, "entry main");
			Intent newIntent = new Intent();
			newIntent.setClass(this.activity, ActivityMain.class);
			newIntent.setAction("com.uc.news.init_success");
			this.activity.startActivity(newIntent);
		}
		this.activity.finish();
	}
}
