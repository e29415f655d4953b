/*
 * Background thread that starts the ServiceJni service and then blocks on the activity's
 * updateThread monitor. It stays blocked until StopUpdateReceiver or UpdateHandler calls notify on
 * that monitor. If the thread is interrupted, the wait ends and the stack trace is printed.
 */
package unnamed;

import android.content.Intent;

import com.uc.news.ActivityInitialUpdate;
import com.uc.news.service.ServiceJni;

public class UpdateThread extends Thread {

	final ActivityInitialUpdate activity;
	
	public UpdateThread(ActivityInitialUpdate activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        
        try {
        	Logger.logDebug("ActivityInitialUpdate", "startUpdate begin");
        	Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ServiceJni.class);
            activity.startService(intent);
        	Logger.logDebug("ActivityInitialUpdate", "startUpdate wait");
        	// wait releases the monitor while blocked, so the notifying callbacks can enter their
        	// own synchronized blocks on the same object.
        	synchronized (activity.updateThread) {
        		activity.updateThread.wait();
        	}
        	Logger.logDebug("ActivityInitialUpdate", "startUpdate end");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

}
