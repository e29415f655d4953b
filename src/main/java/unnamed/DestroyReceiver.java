/*
 * On the destroy-completed broadcast, stops the ServiceJni service and then kills the current
 * process; any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.service.ServiceJni;

public class DestroyReceiver extends BroadcastReceiver
{
	final ServiceJni serviceJni;

	public DestroyReceiver(ServiceJni serviceJni)
	{
		this.serviceJni = serviceJni;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		String action = intent.getAction();
	    
		if("com.uc.news.JNI_DESTORY_COMPLETED".equals(action))
		{
			Logger.logDebug("ServiceJni", "DESTORY.......");
			serviceJni.stopSelf();
			// Killing its own pid ends this process, so nothing after this call runs; stopSelf has
			// to come first.
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
    }
}
