/*
 * Runs after the device boots. It first broadcasts the widget BOOT_COMPLETED action, then re-arms
 * the alarms whose flags are set in "com.uc.news_preferences". Finally it redraws the status icon
 * and the four 4x2 widget variants, all with the same stored background value.
 */
package com.uc.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.Logger;
import unnamed.UtilResources;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver {
	final String tag = "BootCompletedBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug(tag, "onReceive");
		// UCDesk刷新
		context.sendBroadcast(new Intent("android.widget.action.BOOT_COMPLETED"));

		
		SharedPreferences prefs = context.getSharedPreferences ("com.uc.news_preferences", Context.MODE_PRIVATE);
		
		if (prefs.getBoolean("ucdesk_regular_restart", false)) {
			Logger.logDebug(tag, "UCDESK_REGULAR_RESTART");

			// When no restart window has been saved, the defaults span 04:00 to 22:00.
			UtilResources.scheduleRegularAlarms(context, prefs.getString("p_auto_restart_start", "04:00"), prefs.getString("p_auto_restart_end", "22:00"));

		}

		if (prefs.getBoolean("ucdesk_temporary_quit_state", false)) {
			Logger.logDebug(tag, "UCDESK_TEMPORARY_QUIT_STATE");
			
			// Passes the stored quit alarm time, or 0 if none was ever saved.
			UtilResources.scheduleTemporaryStart(context, prefs, 3, prefs.getLong("com.uc.news.temporaryquitalarmtime", 0));
		}
		
		if (prefs.getBoolean("config_auto_update_only_weather_onoff", false)) {
			
			// The reset alarm is armed only when the weather-only switch and its reset switch are
			// both on.
			if(prefs.getBoolean("config_auto_update_only_weather_reset_at1_onoff", false)) { 
				UtilResources.scheduleTemporaryResetAlarm(context, prefs, 1);
			}
		}
		
		// The value defaults to 0 when never saved. Each widget refresh below receives this same
		// value.
		int background = prefs.getInt("PREF_WIDGET_ALPHA_VALUE", 0);
		/* ステータスアイコンウィジェット刷新 */
		WidgetMain.getInstance().refreshStatusIcon(context,background);
		/* 4x2ウィジェット状態・背景刷新 */
		Widget4x2.getInstance();
		Widget4x2.getInstance().updateLayout(context, background);
		/* 4x2_1ウィジェット背景刷新 */
		Widget4x2_1.getInstance();
		Widget4x2_1.getInstance().updateBackground(context,background);
		/* 4x2_2ウィジェット背景刷新 */
		Widget4x2_2.getInstance();
		Widget4x2_2.getInstance().showBackground(context, background);
		/* 4x2_3ウィジェット背景刷新 */
		Widget4x2_3.getInstance();
		Widget4x2_3.getInstance().updateBackground(context, background);
	}
}
