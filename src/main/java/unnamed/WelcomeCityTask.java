/*
 * A TimerTask that posts a message with what 1 to the welcome activity's mainHandler. Posting
 * moves the work from the timer thread onto that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.uc.news.ActivityWelcome;

import java.util.TimerTask;

public class WelcomeCityTask extends TimerTask {

	final ActivityWelcome activity;

	public WelcomeCityTask(ActivityWelcome paramActivity) {
		this.activity = paramActivity;
	}

	public void run() {
		Logger.logDebug(ActivityWelcome.logTag, "taskGetCity run");
		Message localMessage = new Message();
		localMessage.what = 1;
		this.activity.mainHandler.sendMessage(localMessage);
	}
}
