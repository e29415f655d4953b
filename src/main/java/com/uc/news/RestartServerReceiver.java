/*
 * On each ACTION_USER_PRESENT broadcast, checks two widget providers and the boot receiver of the
 * package and enables any that are not explicitly enabled. Only when the boot receiver had to be
 * enabled does it also enable the whole application and restart the background service if it is
 * not running.
 */
package com.uc.news;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.Logger;
import unnamed.UtilResources;

public class RestartServerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

			// getComponentEnabledSetting returns a DEFAULT, ENABLED or DISABLED state; anything
			// other than explicitly ENABLED, including DEFAULT, leads to an enable call.
			int compontSetting = pm.getComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.Widget4x2"));
			Logger.logDebug("devtester", "4*2 compontSetting:" + compontSetting);
			if (compontSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				// DONT_KILL_APP keeps the running process alive while the component state changes.
				pm.setComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.Widget4x2"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}

			compontSetting = pm.getComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.WidgetMain"));
			Logger.logDebug("devtester", "4*1 compontSetting:" + compontSetting);
			if (compontSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				pm.setComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.WidgetMain"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}

			compontSetting = pm.getComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.BootCompletedBroadcastReceiver"));
			Logger.logDebug("devtester", "Boot compontSetting:" + compontSetting);

			if (compontSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				pm.setComponentEnabledSetting(new ComponentName("com.uc.news", "com.uc.news.BootCompletedBroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				// These steps sit inside the boot-receiver check, so they run only when that
				// receiver was not already explicitly enabled.
				pm.setApplicationEnabledSetting("com.uc.news", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				if (!UtilResources.isServiceRunning(context, "com.uc.news.service.ServiceJni")) {
					UtilResources.restartService(context, context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE));
				}
			}
		}

	}

}
