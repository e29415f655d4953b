/*
 * Detaches the service from both the news observer and the weather observer when a broadcast
 * arrives; the action is not checked, so any intent this receiver is registered for triggers both
 * detaches.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.service.ServiceAutoUpdate;

public class ObserverUnregisterReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;
	
	public ObserverUnregisterReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		ServiceAutoUpdate.getNewsObserver().detach(service);
		ServiceAutoUpdate.getWeatherObserver().detach(service);
    }
}
