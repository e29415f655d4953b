/*
 * Checks the time-window and refresh-period rules in UtilResources, and how a scheduled refresh
 * and syncSettings decide what to ask the data center for. Window tests write start and end times
 * relative to the current clock into preferences and call the range checks. Request tests read the
 * body ServiceJni builds and the result bits of a completed update, obtained through
 * SettingsTest.awaitUpdate. The "ucdesk_update_calendar" preference holds a yyyyMMdd day number
 * that decides whether an update counts as the first of the day.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.service.ServiceJni;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.UtilResources;

/** Rules of the refresh period, the refresh and restart windows, syncSettings' modes. */
public class RefreshRulesTest extends AppTestBase {

	/** The clock time minutes from now, as "H:M" (the pickers' form) or "HH:MM" (the defaults' form). */
	static String at(int minutes, boolean padded) {
		// Calendar rolls the day over, so at 23:30 at(60, false) gives "0:30" and at(60, true)
		// gives "00:30".
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		int h = c.get(Calendar.HOUR_OF_DAY), m = c.get(Calendar.MINUTE);
		return padded ? String.format("%02d:%02d", h, m) : h + ":" + m;
	}

	static boolean inRefreshWindow(int from, int to) {
		SharedPreferences sp = prefs();
		// The refresh keys take the unpadded picker form and the restart keys below take the
		// padded form, so both forms are parsed.
		sp.edit().putString("p_autofresh_strart", at(from, false)).putString("p_autofresh_end", at(to, false)).commit();
		return UtilResources.isInRefreshRange(sp);
	}

	static boolean inRestartWindow(int from, int to) {
		SharedPreferences sp = prefs();
		sp.edit().putString("p_auto_restart_start", at(from, true)).putString("p_auto_restart_end", at(to, true)).commit();
		return UtilResources.isInRestartRange(sp);
	}

	@Test
	public void windowsTakeBothTimeFormsAndMayCrossMidnight() {
		fresh();
		// Offsets are in minutes from now. At 10:00, (-60, -120) gives a start of 9:00 and an end
		// of 8:00; an end before the start is read as a window across midnight, so 10:00 is
		// inside.
		assertTrue(inRefreshWindow(-60, 60));
		assertFalse(inRefreshWindow(60, 120));
		assertFalse(inRefreshWindow(-120, -60));
		assertTrue("a window from 1 h ago to 2 h ago wraps round midnight", inRefreshWindow(-60, -120));
		assertTrue(inRestartWindow(-60, 60));
		assertFalse(inRestartWindow(60, 120));
		// With no p_refresh_period stored, the period is 60 minutes.
		assertEquals(60, UtilResources.computeRefreshPeriod(prefs()));
		prefs().edit().putString("p_refresh_period", "240").commit();
		assertEquals(240, UtilResources.computeRefreshPeriod(prefs()));
	}

	static int today() {
		// Same integer form as "ucdesk_update_calendar", for example 20300101.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	@Test
	public void scheduledRefreshSyncsOnlyInsideTheWindowAndAlwaysRearms() {
		firstRun();
		Application app = RuntimeEnvironment.getApplication();
		// Extra type 1 marks the refresh alarm, the type that alarms(1) filters on.
		Intent refresh = new Intent(app, PrefAutoAlarm.class).putExtra("com.uc.news.Pref_Auto_Alarm_type", 1);
		prefs().edit().putString("receive_news_mode", "1").putString("p_refresh_period", "30")
				.putString("p_autofresh_strart", at(60, false)).putString("p_autofresh_end", at(120, false)).commit();
		// Calling onReceive directly runs the receiver synchronously, without a real alarm.
		new PrefAutoAlarm().onReceive(app, refresh);
		assertTrue("outside the window nothing is sent", ServiceJni.serviceJnigeneralRequestBodyData(0).contains("mode=2\n"));
		// Even when nothing is sent, exactly one refresh alarm is re-armed, about 30 minutes out
		// as p_refresh_period says.
		assertEquals(1, SettingsTest.alarms(1).size());
		SettingsTest.assertInAbout(30 * SettingsTest.MINUTE, SettingsTest.alarms(1).get(0));

		// Now inside the window, but with the temporary-quit flag set, which must also suppress
		// the request.
		prefs().edit().putString("p_autofresh_strart", at(-60, false)).putString("p_autofresh_end", at(60, false))
				.putBoolean("ucdesk_temporary_quit_state", true).commit();
		new PrefAutoAlarm().onReceive(app, refresh);
		assertTrue("not after a temporary quit", ServiceJni.serviceJnigeneralRequestBodyData(0).contains("mode=2\n"));

		// With the flag cleared and today marked as already updated, this is a later update of the
		// same day, so it does not count as the first.
		prefs().edit().putBoolean("ucdesk_temporary_quit_state", false).putInt("ucdesk_update_calendar", today()).commit();
		int bits = SettingsTest.awaitUpdate(() -> new PrefAutoAlarm().onReceive(app, refresh));
		assertTrue(ServiceJni.serviceJnigeneralRequestBodyData(0).contains("mode=1\n"));
		assertTrue("weather comes with every update", (bits & 0x4) != 0);
		// Still exactly one refresh alarm: re-arming replaces the earlier alarm instead of adding
		// another.
		assertEquals(1, SettingsTest.alarms(1).size());
	}

	@Test
	public void syncModesAskTheServerForTheirPart() {
		firstRun();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = prefs();
		// Marks today as already updated, so the first syncs below are not the first of the day.
		sp.edit().putInt("ucdesk_update_calendar", today()).commit();
		int weather = SettingsTest.awaitUpdate(() -> UtilResources.syncSettings(app, sp, 4, 0, null));
		assertTrue((weather & 0x4) != 0);
		assertEquals("weather only: no daily sections", 0, weather & 0x8);

		// Mode 6 brings the 0x8 daily part even though today is already marked, unlike mode 4
		// above; it does not bring 0x1.
		int weatherFirst = SettingsTest.awaitUpdate(() -> UtilResources.syncSettings(app, sp, 6, 0, null));
		assertTrue("first of the day: calendar too", (weatherFirst & 0x8) != 0);
		assertEquals(0, weatherFirst & 0x1);

		int scheduled = SettingsTest.awaitUpdate(() -> UtilResources.syncSettings(app, sp, 1, 0, null));
		assertEquals("later the same day: no daily sections", 0, scheduled & 0x8);
		// Moving the stored day back makes the next mode-1 sync the first of the day, which brings
		// the 0x8 part.
		sp.edit().putInt("ucdesk_update_calendar", today() - 1).commit();
		int firstOfDay = SettingsTest.awaitUpdate(() -> UtilResources.syncSettings(app, sp, 1, 0, null));
		assertTrue("the first scheduled update of a day gets everything", (firstOfDay & 0x8) != 0);
	}
}
