/*
 * On any broadcast it is registered for, applies the stored widget alpha to three widget
 * background drawables and then loads the next news item; the action is not checked.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.R;
import com.uc.news.service.ServiceAutoUpdate;

public class WidgetImageReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;
	
	public WidgetImageReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		SharedPreferences preferences = service.getSharedPreferences(
                "com.uc.news_preferences", Context.MODE_PRIVATE);
		
		// All three drawables get the same value, read from PREF_WIDGET_ALPHA_VALUE, with 0 when
		// the key is unset.
		UtilResources.setDrawableAlpha(context, R.drawable.compact_4x1_bg,
				preferences.getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		UtilResources.setDrawableAlpha(context, R.drawable.compact_bg,
				preferences.getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		UtilResources.setDrawableAlpha(context, R.drawable.compact_4x2_3_bg,
				preferences.getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		service.loadNextNews();
	    
	    
    }
}
