/*
 * Timer task that checks network availability on the timer thread and posts the result to
 * serviceJni.handler as code 1 (available) or 2 (unavailable), so the result is handled on the
 * handler's thread.
 */
package unnamed;

import android.os.Message;

import com.uc.news.service.ServiceJni;

import java.util.TimerTask;

public class NetworkCheckTask extends TimerTask
{
	final ServiceJni serviceJni;

	public NetworkCheckTask(ServiceJni serviceJni)
	{
		this.serviceJni = serviceJni;
	}
	
	@Override
	public void run() 
	{		
		Logger.logDebug("ServiceJni", "taskCheckNetWork run");
    	Message msg = new Message();
    	if (PhoneStatusUtil.isNetworkAvailable(serviceJni))
    	{
    		msg.what = 1;
    	}
    	else
    	{
    		msg.what = 2;
    	}
    	serviceJni.handler.sendMessage(msg);
	}

}
