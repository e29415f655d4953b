/*
 * Drives the settings activities the way a user does: tapping preference rows, picking list
 * entries in their dialogs and pressing dialog buttons. Each test then checks the saved preference
 * values and their effects, such as PrefAutoAlarm alarms of each type, the activity result, widget
 * broadcasts and the request body ServiceJni builds. Every interaction idles the main looper
 * afterwards so preference listeners and posted work have run before anything is asserted. The
 * static helpers are shared with RefreshRulesTest, which uses them for alarms, timing checks and
 * awaiting updates.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import com.uc.news.service.ServiceJni;
import com.uc.news.view.AlphaProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the settings screens save each setting and apply it (alarms, widgets, data center). */
public class SettingsTest extends AppTestBase {
	/**
	 * Values are in milliseconds, the unit of alarm trigger times and intervals.
	 */
	static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE;

	static <T extends Activity> T open(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		// Idling runs the work posted during setup, such as alarm scheduling, before the test
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps the preference's row in the screen's list, as the user does. */
	static void click(PreferenceActivity a, String key) {
		// The root adapter flattens the whole screen into list rows, so the index found here is
		// the row to click.
		ListAdapter rows = a.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// An identity comparison works because the adapter holds the same Preference objects
			// that findPreference returns.
			if (rows.getItem(i) == a.findPreference(key)) {
				// Clicking through the ListView runs the screen's own item listener, as a tap
				// would.
				a.getListView().performItemClick(null, i, rows.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row of this screen holds the key.
		fail("no row " + key);
	}

	/** Taps a list preference and picks the entry of the value in its dialog. */
	static void choose(PreferenceActivity a, String key, String value) {
		click(a, key);
		// findIndexOfValue turns the stored value into the entry's position in the list dialog the
		// click just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(((ListPreference) a.findPreference(key)).findIndexOfValue(value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(Dialog d, CharSequence label) {
		// The button is found by its visible text anywhere in the dialog's view tree.
		Button b = button(d.getWindow().getDecorView(), label);
		assertTrue("no button " + label, b != null);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Button button(View v, CharSequence label) {
		// Texts are compared as Strings because the label or the button text may be a styled
		// CharSequence.
		if (v instanceof Button && label.toString().equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		// As in the spinner search: the loop condition stops at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The alarms scheduled to PrefAutoAlarm with the given type. */
	static List<ScheduledAlarm> alarms(int type) {
		List<ScheduledAlarm> r = new ArrayList<>();
		// Only alarms whose intent targets PrefAutoAlarm count; an intent without a type extra
		// counts as type 1 because of the default.
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(alarm.operation).getSavedIntent();
			if (PrefAutoAlarm.class.getName().equals(i.getComponent().getClassName())
					&& i.getIntExtra("com.uc.news.Pref_Auto_Alarm_type", 1) == type) {
				r.add(alarm);
			}
		}
		return r;
	}

	/** The next time the clock shows h:m. */
	static long next(int h, int m) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time equal to now also rolls to tomorrow, so the result is always in the future. At
		// 22:10, next(22, 0) is 22:00 tomorrow and next(22, 30) is 22:30 today.
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return c.getTimeInMillis();
	}

	static void assertInAbout(long delay, ScheduledAlarm alarm) {
		// d is how long from now until the alarm fires, and it must lie in (delay - 1 min, delay].
		// For a 30-minute delay, 29 to 30 minutes passes, allowing for time spent between
		// scheduling and this check.
		long d = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue("fires in " + d + " ms, not " + delay, d > delay - MINUTE && d <= delay);
	}

	@Test
	public void appSettingsSwitchesRescheduleTheirAlarms() {
		fresh();
		ActivityAppSettings a = open(ActivityAppSettings.class);
		// The switch starts on, so the first tap turns it off and leaves no type-5 alarm; the
		// second tap turns it on with an hourly repeating alarm.
		click(a, "config_speed_acceleration");
		assertFalse(prefs().getBoolean("config_speed_acceleration", true));
		assertTrue(alarms(5).isEmpty());
		click(a, "config_speed_acceleration");
		assertTrue(prefs().getBoolean("config_speed_acceleration", false));
		assertEquals(HOUR, alarms(5).get(0).interval);
		assertInAbout(HOUR, alarms(5).get(0));

		// Turning restart on counts one in net_auto_start_num and arms daily type-3 and type-4
		// alarms at the default 4:00 and 22:00.
		click(a, "ucdesk_regular_restart");
		assertTrue(prefs().getBoolean("ucdesk_regular_restart", false));
		assertEquals(1, prefs().getInt("net_auto_start_num", 0));
		assertEquals(next(4, 0), alarms(3).get(0).triggerAtTime);
		assertEquals(next(22, 0), alarms(4).get(0).triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarms(3).get(0).interval);

		click(a, "p_auto_restart_start");
		PrefAutoRestartStartTime start = (PrefAutoRestartStartTime) a.findPreference("p_auto_restart_start");
		// The picker is reached through the preference's timePicker field while its dialog is
		// open.
		start.timePicker.setHour(5);
		start.timePicker.setMinute(30);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stored unpadded as "5:30"; only the type-3 alarm moves, and the 22:00 alarm stays.
		assertEquals("5:30", prefs().getString("p_auto_restart_start", null));
		assertEquals(1, alarms(3).size());
		assertEquals(next(5, 30), alarms(3).get(0).triggerAtTime);
		assertEquals(next(22, 0), alarms(4).get(0).triggerAtTime);

		// The second tap turns restart off and cancels both alarms.
		click(a, "ucdesk_regular_restart");
		assertTrue(alarms(3).isEmpty());
		assertTrue(alarms(4).isEmpty());
	}

	@Test
	public void textSizeChangeTellsTheMainScreen() {
		fresh();
		ActivityAppSettings a = open(ActivityAppSettings.class);
		choose(a, "listview_news_text_size_settings", "low");
		// Picking "low" leaves the result canceled; "high" sets RESULT_OK, the signal the main
		// screen receives.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		choose(a, "listview_news_text_size_settings", "high");
		assertEquals("high", prefs().getString("listview_news_text_size_settings", null));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// the notification choices start as the reader takes an unset value: all three on
		assertEquals("rainwarning|disasterwarning|updatenewsnums", ((ListPreference) a.findPreference("config_notification_settings")).getValue());
	}

	@Test
	public void weatherOnlyModeNeedsConfirmationAndEndsAtOneOClock() {
		fresh();
		ActivityAppSettings a = open(ActivityAppSettings.class);
		// Turning on the reset switch arms a type-6 alarm for the next 1:00.
		click(a, "config_auto_update_only_weather_reset_at1_onoff");
		assertEquals(next(1, 0), alarms(6).get(0).triggerAtTime);

		// The tap does not change the value at once; a confirmation dialog opens and the value is
		// saved only when its button is pressed.
		click(a, "config_auto_update_only_weather_onoff");
		assertFalse(prefs().getBoolean("config_auto_update_only_weather_onoff", false));
		Dialog confirm = ShadowDialog.getLatestDialog();
		press(confirm, a.getText(2131427515));
		assertTrue(prefs().getBoolean("config_auto_update_only_weather_onoff", false));

		// Delivering the type-6 alarm's own intent runs the 1:00 reset, which turns weather-only
		// mode off.
		new PrefAutoAlarm().onReceive(a, shadowOf(alarms(6).get(0).operation).getSavedIntent());
		assertFalse(prefs().getBoolean("config_auto_update_only_weather_onoff", true));
	}

	@Test
	public void refreshWindowRefusesAStartEqualToTheEnd() {
		fresh(); // the end is still its default, 21:00
		ActivityAppSettings a = open(ActivityAppSettings.class);
		PrefAutoRefreshStartTime start = (PrefAutoRefreshStartTime) a.findPreference("p_autofresh_strart");
		click(a, "p_autofresh_strart");
		start.timePicker.setHour(21);
		start.timePicker.setMinute(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A start equal to the end is refused with a toast, and nothing is stored.
		assertEquals(a.getText(2131427568).toString(), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("p_autofresh_strart"));

		click(a, "p_autofresh_strart");
		start.timePicker.setHour(6);
		start.timePicker.setMinute(5);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The value is stored unpadded as "6:5", while the summary shows the padded "6:05".
		assertEquals("6:5", prefs().getString("p_autofresh_strart", null));
		assertEquals("6:05", start.getSummary().toString());
	}

	@Test
	public void updateModesWriteTheEffectiveValuesAndRescheduleTheRefresh() {
		fresh();
		ActivityUpdateModePrefSettings a = open(ActivityUpdateModePrefSettings.class);
		// Opening the screen alone writes the "standard" mode and arms the refresh at 60 minutes;
		// the custom period stays disabled outside custom mode.
		assertEquals("standard", prefs().getString("config_updatemode_select_list", null));
		assertInAbout(60 * MINUTE, alarms(1).get(0));
		assertFalse(a.findPreference("p_refresh_period_custommode").isEnabled());

		choose(a, "config_updatemode_select_list", "low");
		// "low" writes the effective keys receive_news_mode "1" and p_refresh_period "120", and
		// replaces the single refresh alarm.
		assertEquals("1", prefs().getString("receive_news_mode", null));
		assertEquals("120", prefs().getString("p_refresh_period", null));
		assertEquals(1, alarms(1).size());
		assertInAbout(120 * MINUTE, alarms(1).get(0));

		choose(a, "config_updatemode_select_list", "custom");
		// In custom mode the custom keys are enabled, and each pick is copied into the effective
		// key and the alarm.
		assertTrue(a.findPreference("p_refresh_period_custommode").isEnabled());
		choose(a, "p_refresh_period_custommode", "30");
		choose(a, "receive_news_mode_custommode", "3");
		assertEquals("30", prefs().getString("p_refresh_period", null));
		assertEquals("3", prefs().getString("receive_news_mode", null));
		assertInAbout(30 * MINUTE, alarms(1).get(0));
	}

	@Test
	public void firstVisitOfUpdateModeKeepsEarlierNonStandardValuesAsCustom() {
		fresh();
		// 240 is stored before the screen has ever chosen a mode; on opening, the screen selects
		// custom and carries 240 into the custom key and the alarm.
		prefs().edit().putString("p_refresh_period", "240").commit();
		ActivityUpdateModePrefSettings a = open(ActivityUpdateModePrefSettings.class);
		assertEquals("custom", prefs().getString("config_updatemode_select_list", null));
		assertEquals("240", prefs().getString("p_refresh_period_custommode", null));
		assertEquals("240", ((ListPreference) a.findPreference("p_refresh_period_custommode")).getValue());
		assertInAbout(240 * MINUTE, alarms(1).get(0));
	}

	@Test
	public void displayModeStoresWidgetAlphaAndTellsTheWidgets() {
		fresh();
		// The controller is kept so that it can be paused and resumed later in the test.
		ActivityController<ActivityDisplayMode> controller = Robolectric.buildActivity(ActivityDisplayMode.class).setup();
		ActivityDisplayMode a = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		click(a, "config_widget_alpha_adjust");
		AlphaProgressDialog alpha = (AlphaProgressDialog) ShadowDialog.getLatestDialog();
		// Progress 100 confirmed with OK must be saved in PREF_WIDGET_ALPHA_VALUE and announced
		// with an updatewidget broadcast, checked as the last one sent.
		AlphaProgressDialog.getSeekBar(alpha).setProgress(100);
		alpha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, prefs().getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.uc.news.updatewidget", sent.get(sent.size() - 1).getAction());
		click(a, "config_weather_pro_mode_onoff");
		assertTrue("the widgets' pro button", prefs().getBoolean("config_weather_pro_mode_onoff", false));

		click(a, "little_compoment_shortcuts");
		Intent clock = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWidgetClockConfig.class.getName(), clock.getComponent().getClassName());
		// The extra asks the clock config screen to show only its app list.
		assertTrue(clock.getBooleanExtra("ONLY_INDICATE_APP_LIST", false));
		prefs().edit().putString("PREF_WIDGET_CLOCK_APPLICATION_NAME", "Clock").commit();
		// A pause and resume makes the screen rebuild the shortcut summary from the preference
		// written meanwhile.
		controller.pause().resume();
		assertEquals(a.getString(2131427489) + ":Clock", a.findPreference("little_compoment_shortcuts").getSummary().toString());
	}

	/** Runs the action and waits for the update it starts (ServiceAdapter's post, then ServiceJni's parse). */
	static int awaitUpdate(Runnable action) {
		// A one-element array lets the anonymous receiver write the result; -1 means no broadcast
		// yet, since the result bits are not negative.
		int[] bits = {-1};
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				bits[0] = intent.getIntExtra("com.uc.news.parserDataResultType", -1);
			}
		};
		// The receiver is registered before the action runs so that a broadcast sent during the
		// action is not missed.
		RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter("com.uc.news.updateCompleted"));
		action.run();
		idleUntil(() -> bits[0] >= 0);
		// Unregistering keeps this receiver from seeing updates started later.
		RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
		return bits[0];
	}

	@Test
	public void newsCountAndUpdateModeReachTheDataCenter() {
		firstRun();
		// An all-day window keeps the refreshes below from being skipped.
		prefs().edit().putString("p_autofresh_strart", "0:00").putString("p_autofresh_end", "23:59").commit();
		choose(open(ActivityNewsChannelSettings.class), "storage_number_by_news", "50");
		assertEquals("50", prefs().getString("storage_number_by_news", null));
		// The chosen news count reaches the request body as max=50.
		assertTrue(ServiceJni.serviceJnigeneralRequestBodyData(0).contains("max=50\n"));

		choose(open(ActivityUpdateModePrefSettings.class), "config_updatemode_select_list", "low");
		// Right after "low" is chosen the body holds mode=2; the refresh alarm's own intent then
		// brings mode=1.
		assertTrue(ServiceJni.serviceJnigeneralRequestBodyData(0).contains("mode=2\n"));
		Intent refresh = shadowOf(alarms(1).get(0).operation).getSavedIntent();
		awaitUpdate(() -> new PrefAutoAlarm().onReceive(RuntimeEnvironment.getApplication(), refresh));
		assertTrue(ServiceJni.serviceJnigeneralRequestBodyData(0).contains("mode=1\n"));
	}
}
