/*
 * Exercises the quit dialog opened from the main menu. Each test picks a mode in the dialog's
 * spinner and confirms. It then checks the quit-state preferences, which services were stopped and
 * in what order, whether the activity finishes, and which PrefAutoAlarm alarm is left behind.
 * Helpers find the spinner by walking the dialog's view tree, read alarm trigger times from
 * Robolectric's shadow alarm manager by their type extra, and compute the next clock hour a
 * restart should land on. BACK is checked separately: it finishes the activity without setting any
 * quit state.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.UCAlertDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UtilResources;

/** Job 9: the quit dialog of the main menu and its quit modes (MainQuitPositiveListener); BACK only hides the app. */
public class QuitDialogTest extends MainUiTestBase {

	/**
	 * Returns the first Spinner met in a depth-first walk of v's subtree, checking v itself first,
	 * or null if there is none.
	 */
	private static Spinner spinner(View v) {
		if (v instanceof Spinner) {
			return (Spinner) v;
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views, so a
		// non-group is never cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Spinner s = spinner(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	/** The quit dialog opened from the menu, the given mode picked. */
	private static Dialog quitDialog(ActivityMain main, int mode) {
		// Item 6 of the opened menu must bring up the quit dialog; the instanceof check below
		// fails the test otherwise.
		tapMenu(openMenu(main), 6);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UCAlertDialog);
		Spinner modes = spinner(dialog.getWindow().getDecorView());
		if (mode != modes.getSelectedItemPosition()) {
			modes.setSelection(mode);
		}
		// Lets the spinner's selection callback run before the dialog is confirmed.
		pump();
		return dialog;
	}

	private static void ok(ActivityMain main, Dialog dialog) {
		button(dialog, main.getText(R.string.confirm)).performClick();
		pump();
	}

	/** The time of the app's restart alarm (PrefAutoAlarm type 2), or -1. */
	private static long restartAlarm(int type) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric keeps scheduled alarms on the shadow; each alarm's PendingIntent is
		// unwrapped only to read its type extra.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// The first alarm of the given type wins; intents without the extra read as -1 and
			// never match a real type.
			if (i.getIntExtra("com.uc.news.Pref_Auto_Alarm_type", -1) == type) {
				return a.triggerAtTime;
			}
		}
		return -1;
	}

	/**
	 * The next moment the clock reads hour:00. If that moment is now or already past today, a day
	 * is added: at 10:30, nextAt(4) is 04:00 tomorrow, while at 03:00 it is 04:00 today.
	 */
	private static long nextAt(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return c.getTimeInMillis();
	}

	private static void assertServicesStopped() {
		Application app = RuntimeEnvironment.getApplication();
		// getNextStoppedService returns stops in the order they happened, so the update service
		// must be stopped before ServiceJni.
		assertEquals(ServiceAutoUpdate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(ServiceJni.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void defaultModeQuitsCompletely() {
		ActivityMain main = mainScreen().get();
		// Spinner position 3 must show the R.string.upgrade_24h_run label; this mode quits
		// absolutely.
		Dialog dialog = quitDialog(main, 3);
		assertEquals(main.getString(R.string.upgrade_24h_run), spinner(dialog.getWindow().getDecorView()).getSelectedItem());
		// A nonzero flag is set first so the check after confirming proves that the quit resets
		// notifyFlags to 0.
		UtilResources.notifyFlags = 8;
		ok(main, dialog);
		assertTrue(prefs().getBoolean("ucdesk_absolutely_quit_state", false));
		assertServicesStopped();
		assertEquals(0, UtilResources.notifyFlags);
		assertTrue(main.isFinishing());
		// An absolute quit leaves no type-2 restart alarm behind.
		assertEquals(-1, restartAlarm(2));
	}

	@Test
	public void quitUntilTheNextUpdateTime() {
		ActivityMain main = mainScreen().get();
		ok(main, quitDialog(main, 0));
		assertTrue(prefs().getBoolean("ucdesk_temporary_quit_state", false));
		assertEquals(nextAt(4), restartAlarm(2)); // p_autofresh_strart defaults to 4:00
		// The same restart time is also kept in preferences, matching the alarm.
		assertEquals(nextAt(4), prefs().getLong("com.uc.news.temporaryquitalarmtime", 0));
		assertServicesStopped();
		assertTrue(main.isFinishing());
	}

	@Test
	public void quitFor24Hours() {
		ActivityMain main = mainScreen().get();
		// Times taken before and after the click bracket the alarm, which must fall one day after
		// some moment during the quit.
		long before = System.currentTimeMillis();
		ok(main, quitDialog(main, 1));
		assertTrue(prefs().getBoolean("ucdesk_temporary_quit_state", false));
		long at = restartAlarm(2);
		assertTrue(at >= before + AlarmManager.INTERVAL_DAY && at <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertServicesStopped();
	}

	@Test
	public void weatherOnlyModeKeepsRunning() {
		ActivityMain main = mainScreen().get();
		// Non-default values are set first so the test can see them copied to the _custommode keys
		// when weather-only mode starts.
		prefs().edit().putString("receive_news_mode", "1").putString("p_refresh_period", "30").commit();
		Dialog dialog = quitDialog(main, 2);
		assertTrue(screenText(dialog.getWindow().getDecorView()).contains(main.getString(R.string.quit_spinner_label_mode_2)));
		ok(main, dialog);
		assertTrue(prefs().getBoolean("config_auto_update_only_weather_onoff", false));
		assertEquals("1", prefs().getString("receive_news_mode_custommode", null));
		assertEquals("30", prefs().getString("p_refresh_period_custommode", null));
		assertEquals(nextAt(1), restartAlarm(6)); // back to the normal mode at 1:00
		// No stopped service at all: in this mode the app keeps running.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		assertFalse(main.isFinishing());
		assertFalse(prefs().getBoolean("ucdesk_absolutely_quit_state", false));
	}

	@Test
	public void backOnlySendsTheAppToTheBack() {
		ActivityMain main = mainScreen().get();
		// onKeyDown must report BACK as consumed, and the activity finishes.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		assertFalse(prefs().getBoolean("ucdesk_absolutely_quit_state", false));
		assertFalse(prefs().getBoolean("ucdesk_temporary_quit_state", false));
	}
}
