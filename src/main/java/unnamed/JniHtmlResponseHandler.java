/*
 * Handler for the outcome of an HTML request, where message.what 1 means success. On success it
 * sets the ServiceJni action state, stores the update time, clears the init flag, broadcasts
 * completion and wakes a thread waiting on ServiceJni.updateThread. On failure it only clears the
 * init flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.uc.news.service.ServiceJni;

/**
 * Handles the response of the HTML request: on success it saves the time, resets the state,
 * notifies and wakes the update thread.
 */
public final class JniHtmlResponseHandler extends Handler
{

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		Logger.logDebug("ServiceJni", "handleMessage myHtmlHandler");
		// Relies on ServiceJni.appContext, so that field must be set before any message arrives.
		SharedPreferences preferences = ServiceJni.appContext.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		// Only what equal to 1 counts as success; every other value is treated as failure.
		if(message.what == 1)
		{
			ServiceJni.setActionState(258);

			Logger.logDebug("ServiceJni", "responseDataBuffLen:" + ServiceJni.updateFlag);

			UtilResources.saveUpdateTime(preferences);
			UtilResources.resetUpdateState(preferences);
			UtilResources.notifyUpdateCompleted(preferences, ServiceJni.appContext);
			// Wakes the update thread that waits on this monitor; the lock must be held for
			// notify.
			synchronized(ServiceJni.updateThread)
			{
				
				// notify wakes one waiting thread and has no effect if no thread is waiting yet.
				ServiceJni.updateThread.notify();
			}
		}
		else
		{
			Logger.logDebug("ServiceJni", "IConfigsParameters.REQUEST_HTML_FAIL");
			// On failure only the update state is reset; no time is saved and no one is notified.
			UtilResources.resetUpdateState(preferences);
		}

	}
}
