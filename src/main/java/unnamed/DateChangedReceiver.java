/*
 * Reacts only to ACTION_DATE_CHANGED and delegates to the service given at construction; every
 * other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.service.ServiceAutoUpdate;

/**
 * Redraws the widgets after midnight, so that their date, week and lunar text show the new day.
 */
public class DateChangedReceiver extends BroadcastReceiver
{
	final ServiceAutoUpdate service;
	
	public DateChangedReceiver(ServiceAutoUpdate service)
	{
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()))
		{
			// Uses the same loadNextNews step that ends the update-completed path.
			service.loadNextNews();
		}
    }
}
