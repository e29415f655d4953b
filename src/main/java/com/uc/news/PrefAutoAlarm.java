/*
 * Handles the app's alarm broadcasts. It reads an int type from the intent and runs one action per
 * type, gated by flags in the private "com.uc.news_preferences" file. Scheduled refresh calls
 * UtilResources.syncSettings only when the native data-center handle, the auto-refresh switch, the
 * refresh window and the quit flags allow it, and then always re-arms the next alarm. The types
 * share state only through that file, where the regular-run flag set by type 4 blocks type 5's
 * Wi-Fi sync.
 */
package com.uc.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

import unnamed.DownloadUpgradeUtil;
import unnamed.Logger;
import unnamed.UtilResources;

public class PrefAutoAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("PrefAutoAlarm", "onReceive");
        // The editor is opened up front, but only types 4 and 6 write through it, and each commits
        // at once.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "com.uc.news_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // A missing extra yields 1, so an intent without a type takes the scheduled-refresh path.
        int type = intent
                .getIntExtra("com.uc.news.Pref_Auto_Alarm_type", 1);
        Logger.logDebug("PrefAutoAlarm", "type:" + type);
        // 1: scheduled refresh, 2: launch main screen, 3: regular restart,
        // 4: regular run begins, 5: wifi refresh, 6: weather-only reset
        switch (type) {
        case 1:
            // A zero handle skips the refresh itself, but the reschedule after this block still
            // runs.
            int data_center = ServiceJni.serviceJniGetDataCenterInstance();
            if (data_center != 0) {

                Logger.logDebug("PrefAutoAlarm", "start update");
                Logger.logDebug(
                        "PrefAutoAlarm",
                        "start update"
                                + sharedPrefs.getBoolean(
                                        "ucdesk_temporary_quit_state",
                                        false));
                // All four must hold. Auto-refresh defaults to on and both quit flags default to
                // off, so with nothing stored, a refresh depends only on isInRefreshRange.
                if (sharedPrefs.getBoolean(
                        "parent_checkbox_autorefresh", true)
                        && UtilResources.isInRefreshRange(sharedPrefs)
                        && !sharedPrefs.getBoolean(
                                "ucdesk_temporary_quit_state", false)
                        && !sharedPrefs.getBoolean(
                                "ucdesk_absolutely_quit_state", false)) {
                    // With weather-only off, sync runs in mode 1. With it on, mode 6 is used when
                    // compareUpdateTime returns 1, and mode 4 otherwise.
                    if (!sharedPrefs
                            .getBoolean(
                                    "config_auto_update_only_weather_onoff",
                                    false)) {
                        UtilResources.syncSettings(context, sharedPrefs, 1, 0,
                                null);
                    } else {
                        if (UtilResources.compareUpdateTime(sharedPrefs) == 1) {
                            UtilResources.syncSettings(context, sharedPrefs, 6,
                                    0, null);
                        } else {
                            UtilResources.syncSettings(context, sharedPrefs, 4,
                                    0, null);
                        }
                    }
                }

            }
            // This sits outside the data-center check so the next alarm is armed on every type-1
            // broadcast, with the period recomputed from the current settings each time.
            DownloadUpgradeUtil.startScheduleAutoUpdate(context,
                    UtilResources.computeRefreshPeriod(sharedPrefs));
            break;
        case 2:
            Intent i = new Intent();
            i.setClass(context, ActivityMain.class);
            i.setAction("android.intent.action.MAIN");
            // NEW_TASK is required because the Context handed to a receiver is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            break;
        case 3:
            // The main screen is started only when regular restart is enabled and neither quit
            // flag is set.
            if (sharedPrefs
                    .getBoolean("ucdesk_regular_restart", false)
                    && !sharedPrefs.getBoolean(
                            "ucdesk_temporary_quit_state", false)
                    && !sharedPrefs.getBoolean(
                            "ucdesk_absolutely_quit_state", false)) {
                Intent intentMainStart = new Intent();
                intentMainStart.setClass(context, ActivityMain.class);
                intentMainStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMainStart.setAction("android.intent.action.MAIN");
                context.startActivity(intentMainStart);
            }
            break;
        case 4:
            editor.putBoolean("ucdesk_regular_run_state", true);
            // commit writes synchronously, so the flag is stored before this method returns. Type
            // 5 here and PrefAutoUpgrade both check it to hold back their work.
            editor.commit();
            // The run state is recorded regardless of this check. The service is stopped only when
            // regular restart is enabled.
            if (sharedPrefs
                    .getBoolean("ucdesk_regular_restart", false)) {
                Intent intentMainStop = new Intent();
                intentMainStop.setClass(context, ServiceAutoUpdate.class);
                context.stopService(intentMainStop);
            }
            break;
        case 5:
            if (ServiceJni.serviceJniGetDataCenterInstance() != 0) {
                if (sharedPrefs.getBoolean(
                        "config_speed_acceleration", true)) {
                    Logger.logDebug("PrefAutoAlarm", "start update wifi");
                    // Wi-Fi sync (mode 3) also needs a non-negative compareUpdateTime, no quit
                    // flag, no regular run in progress and a connected Wi-Fi network.
                    if (UtilResources.compareUpdateTime(sharedPrefs) >= 0
                            && !sharedPrefs.getBoolean(
                                    "ucdesk_temporary_quit_state", false)
                            && !sharedPrefs.getBoolean(
                                    "ucdesk_absolutely_quit_state", false)
                            && !sharedPrefs.getBoolean(
                                    "ucdesk_regular_run_state", false)
                            && UtilResources.isWifiConnected(context)) {
                        UtilResources.syncSettings(context, sharedPrefs,
                                3, 0, null);
                    }
                }
            }
            break;
        case 6:
            // Clears the weather-only switch only if the reset option is on; otherwise this type
            // changes nothing.
            if (sharedPrefs
                    .getBoolean(
                            "config_auto_update_only_weather_reset_at1_onoff",
                            false)) {
                editor.putBoolean(
                        "config_auto_update_only_weather_onoff",
                        false);
                editor.commit();
            }
            break;
        default:
            break;
        }
    }
}
