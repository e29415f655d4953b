/*
 * Follows screen power for the auto-update service: screen on sets state 0, moves to the next news
 * item and starts the update timer, and screen off stops the timer and sets state 1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.service.ServiceAutoUpdate;

public class ScreenStateReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;

	
	public ScreenStateReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		String action = intent.getAction();
		// Any action other than screen on or off leaves the state and the timer unchanged.
		if (Intent.ACTION_SCREEN_ON.equals(action)) 
		{
        	Logger.logDebug("ServiceAutoUpdate", "android.intent.action.SCREEN_ON");
			ServiceAutoUpdate.setScreenState(service, 0);
        	service.loadNextNews();
        	UtilResources.startUpdateTimer(context, 16);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) 
    	{
        	Logger.logDebug("ServiceAutoUpdate", "android.intent.action.SCREEN_OFF");
        	UtilResources.stopUpdateTimer(context);
			ServiceAutoUpdate.setScreenState(service, 1);
    	}
    }
}
