/*
 * On click, opens the shared app preferences and passes them to UtilResources.syncSettings,
 * together with the checked channel names from DynamicChannelManager. Both calls get the
 * application context, not the activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.uc.news.WidgetEnhance;

public class WeatherRefreshListener implements View.OnClickListener {
	final WidgetEnhance enhance;
	
	public WeatherRefreshListener(WidgetEnhance enhance) {
		this.enhance=enhance;
	}
	@Override
	public void onClick(View v) {
		SharedPreferences prefs=enhance.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		UtilResources.syncSettings(enhance.getApplicationContext(), prefs, 2, 0, 
				(DynamicChannelManager.getChannelCheckNames(enhance.getApplicationContext(), prefs, false)));
	}
}
