/*
 * On a widget-destroyed broadcast, clears the saved state of each widget kind in turn. Each
 * further kind is cleared only when every earlier kind reports no widgets, so a surviving main
 * widget leaves the other kinds' state untouched. Only when no kind is left does it broadcast that
 * the native side may shut down and stop the service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.news.Widget4x2;
import com.uc.news.Widget4x2_1;
import com.uc.news.Widget4x2_2;
import com.uc.news.Widget4x2_3;
import com.uc.news.WidgetMain;
import com.uc.news.service.ServiceAutoUpdate;

public class WidgetDestroyReceiver extends BroadcastReceiver {

	final ServiceAutoUpdate service;

	public WidgetDestroyReceiver(ServiceAutoUpdate updateService) {
		service = updateService;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.uc.news.WIDGET_DESTORY_COMPLETED".equals(intent.getAction())) {
			Logger.logDebug("ServiceAutoUpdate", "DESTORY.......");
			// The main widget state is cleared every time, before checking whether main widgets
			// still exist.
			ServiceAutoUpdate.clearMainWidgetState();
			if (!WidgetMain.hasWidgets(context)) {
				ServiceAutoUpdate.clearWidget4x2State();
				if (!Widget4x2.hasWidgets(context)) {
					ServiceAutoUpdate.clearWidget4x2_1State();
					// A false return is handled like the hasWidgets checks around it and lets the
					// chain go on to the next kind.
					if (!Widget4x2_1.loadWidgetIds(context)) {
						ServiceAutoUpdate.clearWidget4x2_2State();
						if (!Widget4x2_2.hasWidgets(context)) {
							ServiceAutoUpdate.clearWidget4x2_3State();
							if (!Widget4x2_3.refreshWidgetIds(context)) {
								// no widget of any kind is left, so the service can stop
								Intent intent1 = new Intent();
								intent1.setAction("com.uc.news.JNI_DESTORY_COMPLETED");
								context.sendBroadcast(intent1);
								service.stopSelf();
							}
						}
					}
				}
			}
		}
	}

}
