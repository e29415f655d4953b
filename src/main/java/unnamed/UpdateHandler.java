/*
 * Message handler for the initial-update activity. On message 1 it wakes the thread blocked on
 * updateThread and then finishes the activity with its result; all other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityInitialUpdate;

public class UpdateHandler extends Handler {
	
	final ActivityInitialUpdate activity;
	
	public UpdateHandler(ActivityInitialUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.logDebug("ActivityInitialUpdate","gInitJniCompleteHandler handleMessage");
		switch (msg.what) {
		case 1:
			// Taking the monitor is required for notify.
			synchronized (activity.updateThread) {
				activity.updateThread.notify();
			}
			ActivityInitialUpdate.finishWithResultFor(activity);
			super.handleMessage(msg);
			break;
		default:
			break;
		}
	}
}
