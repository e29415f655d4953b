/*
 * Checks three routes into a background update: firing the PrefAutoAlarm refresh alarm, a boot
 * broadcast that re-arms the restart and temporary-quit alarms, and an unlock broadcast that
 * re-enables the boot receiver and starts ServiceJni. Each test first writes its state into the
 * shared preferences, then sends a broadcast or fires an alarm, then drains the main looper before
 * asserting. The draining is needed because Robolectric runs receivers and records started
 * components only when the looper is idled.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.uc.news.service.ServiceJni;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 27: updates on schedule (PrefAutoAlarm in the refresh window), after boot and on unlock. */
public class BackgroundUpdateTest extends AppTestBase {

	/**
	 * Gives the Robolectric shadow of the application's AlarmManager, through which the tests fire
	 * scheduled alarms and inspect them.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void theRefreshAlarmArmedByTheServiceRunsAnUpdate() {
		firstRun();
		Application app = RuntimeEnvironment.getApplication();
		// One-element array so the anonymous receiver can write its result; -1 means no
		// updateCompleted broadcast has arrived yet, and idleUntil waits for it to change.
		int[] type = {-1};
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				type[0] = intent.getIntExtra("com.uc.news.updateType", -1);
			}
		}, new IntentFilter("com.uc.news.updateCompleted"));
		// A refresh window from 0:00 to 23:59 contains almost any time the test runs, so the fired
		// alarm falls inside it.
		prefs().edit().putString("p_autofresh_strart", "0:00").putString("p_autofresh_end", "23:59").commit();
		alarms().fireAlarm(alarm(PrefAutoAlarm.class, 1)); // armed by ServiceJni's case 257
		idleUntil(() -> type[0] != -1);
		assertEquals(1, type[0]); // ServiceAdapter's mode 1: the scheduled update, through case 259
		assertNotNull(alarm(PrefAutoAlarm.class, 1)); // and the next one armed
	}

	@Test
	public void bootReArmsTheRestartAndTemporaryQuitAlarmsAndTheRestartOpensTheApp() {
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		// One hour ahead, so the re-armed temporary-quit alarm lies in the future and its trigger
		// time can be compared exactly with this value.
		long at = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
		prefs().edit().putBoolean("ucdesk_regular_restart", true).putBoolean("ucdesk_temporary_quit_state", true)
				.putLong("com.uc.news.temporaryquitalarmtime", at).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(at, alarm(PrefAutoAlarm.class, 2).getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm(PrefAutoAlarm.class, 4).getIntervalMs());
		// The temporary-quit flag is cleared before the restart alarm fires; with it cleared, the
		// assertion expects ActivityMain as the next started activity.
		prefs().edit().putBoolean("ucdesk_temporary_quit_state", false).commit();
		alarms().fireAlarm(alarm(PrefAutoAlarm.class, 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unlockReEnablesTheBootReceiverAndRestartsTheService() {
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		ComponentName boot = new ComponentName(app, BootCompletedBroadcastReceiver.class);
		// Disabled first, so the check below can pass only if the ACTION_USER_PRESENT handling
		// enables the receiver again.
		pm.setComponentEnabledSetting(boot, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		prefs().edit().putBoolean("ucdesk_absolutely_quit_state", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));
		assertEquals(ServiceJni.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The default is true, so a missing key fails the check; only an explicit false written by
		// the unlock handling passes.
		assertEquals(false, prefs().getBoolean("ucdesk_absolutely_quit_state", true));
	}
}
