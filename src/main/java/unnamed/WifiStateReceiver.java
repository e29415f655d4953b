/*
 * When wifi finishes turning on or off, sets the service to net flow mode 2 and wakes its update
 * thread. The enabling, disabling and unknown states are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.uc.news.service.ServiceAutoUpdate;

public class WifiStateReceiver extends BroadcastReceiver {

	final ServiceAutoUpdate service;
	public WifiStateReceiver(ServiceAutoUpdate updateService) {
		service = updateService;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logError("ServiceAutoUpdate", "wifiStateChangedReceiver1 "+ intent.getAction());
		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService("wifi");
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
					|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				Logger.logError("ServiceAutoUpdate",
						"wifiStateChangedReceiver wifi change"
								+ wifiManager.getWifiState());
				
				// With no update thread there is nothing to wake, and the mode is left unchanged
				// as well.
				if (ServiceAutoUpdate.getUpdateThread(service) != null) {
					ServiceAutoUpdate.setNetFlowMode(2);
					// notify needs the monitor of the thread object, hence the synchronized block;
					// only a wait on that same object is woken.
					synchronized (ServiceAutoUpdate.getUpdateThread(service)) {
						ServiceAutoUpdate.getUpdateThread(service).notify();
					}

				}
			}
		}

	}

}
