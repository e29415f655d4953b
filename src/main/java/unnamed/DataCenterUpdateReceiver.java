/*
 * Passes a data-center update request to ServiceJni: on the start-update action it copies the
 * broadcast's extras into ServiceJni's static fields and wakes the thread waiting on
 * ServiceJni.updateThread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.service.ServiceJni;

public final class DataCenterUpdateReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.logDebug("ServiceJni", "onReceive");
		String action = intent.getAction();

		if ("com.uc.news.startupdateDataCenter".equals(action))
		{
			ServiceJni.setActionState(259);
			ServiceJni.updateBundle = intent.getExtras();
			// The update type falls back to 1 when the extra is absent.
			ServiceJni.updateType = intent.getIntExtra("com.uc.news.updateType", 1);
			ServiceJni.updateData = ServiceJni.updateBundle.getByteArray("/data/data/com.uc.news/postdata");
			ServiceJni.updateFlag = ServiceJni.updateBundle.getInt("htmldatalen"); 
			Logger.logDebug("ServiceJni", "responseDataBuffLen:" + ServiceJni.updateFlag);
			// notify must be called while holding the updateThread monitor; the fields are set
			// before it, so the woken thread reads the new values.
			synchronized(ServiceJni.updateThread)
			{
				
				ServiceJni.updateThread.notify();
			}
		}

	}
}
