/*
 * Receives the stop-update broadcast, records its outcome on the initial-update activity and wakes
 * the thread waiting on that activity's updateThread monitor. The success action sets initResult
 * to 2, and any other action sets it to 3.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.ActivityInitialUpdate;

public class StopUpdateReceiver extends BroadcastReceiver {
	
	final ActivityInitialUpdate activity;
	
	public StopUpdateReceiver(ActivityInitialUpdate activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("ActivityInitialUpdate", "stopInitUpdateReceiver onReceive");
		if ("com.uc.news.STOP_INIT_UPDATE_SUCCESS".equals(intent.getAction())) {
			activity.initResult = 2;
		}else{
			activity.initResult = 3;
		}
		
		// notify must hold updateThread's monitor, or it throws IllegalMonitorStateException; this
		// call releases the wait in UpdateThread.run.
		synchronized (activity.updateThread) {
			activity.updateThread.notify();
		}
		
	}
}
