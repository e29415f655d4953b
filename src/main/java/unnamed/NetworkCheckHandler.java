/*
 * Handles network-check results posted as message codes: 1 (network available) starts the initial
 * data-center request, and 2 (no network) counts the failure and then either retries once after a
 * delay or shows an init-failure prompt. ServiceJni.updateSource holds the failure count between
 * messages.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import com.uc.news.service.ServiceJni;

public class NetworkCheckHandler extends Handler
{
	final ServiceJni serviceJni;

	public NetworkCheckHandler(ServiceJni serviceJni)
	{
		this.serviceJni = serviceJni;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		Logger.logDebug("ServiceJni", "handlerCheckNetWork handleMessage");
		SharedPreferences preferences = ServiceJni.appContext.getSharedPreferences(
                "com.uc.news_preferences", Context.MODE_PRIVATE);
		Editor editor=preferences.edit();
		
		switch (msg.what)
		{
			case 1:
				{
					// A success resets the failure count, so the next failure gets its single
					// retry again.
					ServiceJni.updateSource = 0;
					Logger.logDebug("ServiceJni", "handlerCheckNetWork handleMessage 1");
					editor.putBoolean("com_uc_news_init_fail_prompt", false);
					editor.commit();
				   	// The request type is 3 when only the weather should auto-update, otherwise 1.
				   	String postData = ServiceJni.serviceJnigeneralRequestBodyData(
							preferences.getBoolean("config_auto_update_only_weather_onoff", false) ? 3 : 1);
			    	String url = new String("http://desk-data.example:80/desk/dcps/pullmsgV7.php");
					new HttpPostTask(serviceJni, url, postData, ServiceJni.myInitUpdateDataCenterHandler);
				}
				break;
			case 2:
				{
					ServiceJni.updateSource += 1;
					Logger.logDebug("ServiceJni", "handlerCheckNetWork handleMessage 2");
					// The first failure schedules one retry in 60 s; a further failure shows the prompt.
					if (ServiceJni.updateSource <= 1)
					{
						serviceJni.timer.schedule(new RetryCheckTask(this), 60000L);

						break;
					}
					// The prompt appears only while the key is missing or true; both branches
					// store false, so once a check has succeeded or the prompt has been shown,
					// this handler does not show it again.
					if(preferences.getBoolean("com_uc_news_init_fail_prompt", true))
					{
						editor.putBoolean("com_uc_news_init_fail_prompt", false);
						editor.commit();
						UtilResources.showInitFailPrompt(serviceJni);
					}
				}
				break;			
		}
		super.handleMessage(msg);
   }	
}
