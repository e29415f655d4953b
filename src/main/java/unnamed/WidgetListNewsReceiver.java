/*
 * Removes news the user has acted on from the service's news list, then loads the next news item.
 * The type extra chooses the rule: 0 drops the first item whose news id matches, 1 drops every
 * item whose category maps to the given channel id, and 2 empties the list. Any other type,
 * including the default -1, removes nothing but still reloads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.service.ServiceAutoUpdate;

public class WidgetListNewsReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;
	
	public WidgetListNewsReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		String action = intent.getAction();
		if("com.uc.news.updateWidgetListNews".equals(action))
		{
			Logger.logDebug("ServiceAutoUpdate", "updateWidgetListNews:");
			int itemtype = intent.getIntExtra("com.uc.news.updateReadedNewsType", -1);
			int itemId = intent.getIntExtra("com.uc.news.updateReadedNews", -1);
			switch (itemtype) 
			{
			case 0:
				for (int i = 0; i < ServiceAutoUpdate.getNewsList(service).size(); i++) {
					if (ServiceAutoUpdate.getNewsList(service).get(i).getNewsId() == itemId) {
						Logger.logDebug("ServiceAutoUpdate", "updateWidgetListNews remove 0");
						ServiceAutoUpdate.getNewsList(service).remove(i);
						// Only the first matching item is removed; news ids are compared with ==.
						break;
					}
				}
				break;
			case 1:
				SharedPreferences preferences = service.getSharedPreferences(
                        "com.uc.news_preferences",
                        Context.MODE_PRIVATE);
				// size is cached and decremented on each removal so the loop bound follows the
				// shrinking list. For example, with channels [3, 3, 5] and itemId 3, index 0 is
				// removed twice and only the channel-5 item is left.
				int size = ServiceAutoUpdate.getNewsList(service).size();
				for (int i = 0; i < size; i++) 
				{
					if(DynamicChannelManager.getChannelIdByName(service, preferences, ServiceAutoUpdate.getNewsList(service).get(i).getCategory()) == itemId) 
					{
						Logger.logDebug("ServiceAutoUpdate", "updateWidgetListNews remove 1");
						ServiceAutoUpdate.getNewsList(service).remove(i);
						size--;
						// stay on the same position, the next item has moved into it
						i--;
					}
				}
				break;
			case 2:
				Logger.logDebug("ServiceAutoUpdate", "updateWidgetListNews remove 2");
				ServiceAutoUpdate.getNewsList(service).clear();
				break;
			}
			service.loadNextNews();
	    }
	    
	    
    }
}
