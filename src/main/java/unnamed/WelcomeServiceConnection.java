/*
 * Receives the location service binding for the welcome screen and stores the interface on the
 * activity. Once connected, it asks the service for info keyed by the activity's city label. A
 * non-empty "location" is saved as both the default city and the first city, and the service is
 * then unbound. Each of launchSplash and launchInitialUpdate runs only when delayTask.cancel()
 * returns true.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.belvira.daemon.ILocationService$Stub;
import com.uc.news.ActivityWelcome;

public class WelcomeServiceConnection implements ServiceConnection {

	final ActivityWelcome activity;

	public WelcomeServiceConnection(ActivityWelcome paramActivity) {
		this.activity = paramActivity;
	}

	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		ActivityWelcome.setLocationService(activity, ILocationService$Stub.asInterface(iBinder));
		Logger.logDebug(ActivityWelcome.logTag, "onServiceConnected"
				+ ActivityWelcome.getLocationService(this.activity));
		// asInterface may yield null. In that case the lookup is skipped and only the final launch
		// check runs.
		if (null != ActivityWelcome.getLocationService(this.activity)) {
			Logger.logDebug(ActivityWelcome.logTag, "null != mILocationService");
			try {
				Logger.logDebug(ActivityWelcome.logTag, "city1"
						+ ActivityWelcome.getCityLabel(this.activity));
				Intent intent = ActivityWelcome.getLocationService(this.activity)
						.getPhoneNumberInfo(
								ActivityWelcome.getCityLabel(this.activity));
				Logger.logDebug(ActivityWelcome.logTag, "city2");
				String city = intent.getStringExtra("location");
				Logger.logDebug(ActivityWelcome.logTag, "city"
						+ intent.getStringExtra("location"));
				if (city.length() != 0) {
					SharedPreferences.Editor editor = this.activity
							.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();
					editor.putString("PARAM_CITY_DEFAULT_NAME", city);
					// The same city is written under two keys: the default city name and the first
					// slot.
					editor.putString("config_city_first", city);
					editor.commit();
				} else if (this.activity.delayTask.cancel()) {
					ActivityWelcome.launchSplash(this.activity);
				}
				// Unbinding happens inside the try block, so a RemoteException skips it.
				this.activity
						.unbindService(ActivityWelcome
								.getServiceConnection(this.activity));
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		}
		// Runs after the lookup whether or not the service answered.
		if (this.activity.delayTask.cancel()) {
			ActivityWelcome.launchInitialUpdate(this.activity);
		}
	}

	/**
	 * Clears the stored interface so later code sees no service after a disconnect.
	 */
	public void onServiceDisconnected(ComponentName name) {
		ActivityWelcome.setLocationService(this.activity, null);
	}
}
