/*
 * Broadcast receiver that, for the com.uc.news.updateCompleted action only, calls
 * WidgetEnhance.refreshLayout with false on the instance given at construction and ignores other
 * actions.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.WidgetEnhance;

public class EnhanceUpdateCompletedReceiver extends BroadcastReceiver {
	final WidgetEnhance enhance;
	
	public EnhanceUpdateCompletedReceiver(WidgetEnhance enhance) {
		super();
		this.enhance=enhance;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.uc.news.updateCompleted".equals(intent.getAction()))
		{
			Logger.logDebug("WidgetEnhance", "onReceive UPDATE_COMPLETED_ACTION");
			WidgetEnhance.refreshLayout(enhance, false);
		}
	}
}
