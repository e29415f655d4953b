/*
 * Checks the traffic accounting. Rows are seeded straight into the provider through
 * NetflowDataAccess; then a ServiceAutoUpdate, built without starting, takes a counter snapshot
 * and runs one update pass. Results are read from its day and month totals, from
 * ActivityDisplayNetFlow's text views or from preferences. A row counts as today's or last month's
 * only through its key date string, and holds eight comma-separated numbers. Each test starts from
 * a fresh or first-run state and a mobile connection.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.uc.news.service.ServiceAutoUpdate;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.NetflowDataAccess;
import unnamed.AutoUpdateCompletedReceiver;

/**
 * Job 23: ServiceAutoUpdate's 5 s pass adds the traffic read from /proc/self/net/dev to the rows of
 * NetFlowProvider; ActivityDisplayNetFlow shows them; the monthly limit warning.
 */
public class NetFlowTest extends AppTestBase {
	/**
	 * Set by startedService so a test can read its totals after a pass.
	 */
	ServiceAutoUpdate service;

	@Before
	public void mobileNetwork() {
		// the phone is on the mobile network: a pass credits the mobile slots 0-3
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A connected mobile network; the connection type decides which slots a pass adds to.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	static String key(Calendar c) {
		// Year, month counted from 1, day and week of year, joined by dashes without padding:
		// month 3, day 5 and week 10 give the year followed by -3-5-10.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-"
				+ c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * One provider row: the date key, a type such as daytotal or monthtotal, and the eight numbers
	 * as text.
	 */
	static void row(String date, String type, String data) {
		ContentValues v = new ContentValues();
		v.put("netflowdate", date);
		v.put("netflowtype", type);
		v.put("netflowdata", data);
		NetflowDataAccess.insert(RuntimeEnvironment.getApplication(), v);
	}

	/** A service whose counters were just taken, as its onCreate does before the loop starts. */
	ServiceAutoUpdate startedService() {
		// get() alone does not call onCreate, so the loop never starts and the snapshot is taken
		// by hand.
		service = Robolectric.buildService(ServiceAutoUpdate.class).get();
		// The snapshot is static and is reset first, so one from an earlier test cannot carry
		// over.
		ServiceAutoUpdate.resetNetFlowSnapshot();
		service.saveNetFlowSnapshot();
		return service;
	}

	static String text(ActivityDisplayNetFlow a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void trafficScreenShowsTodayWeekAndMonth() {
		fresh();
		String today = key(Calendar.getInstance());
		// 1572864 and 3145728 bytes are 1.5 and 3.0 MB, giving day_flow_0, day_flow_1 and the
		// 4.5Mb sum. 2048 and 1024 give 2.0kb and the 3.0kb primary sum.
		row(today, "daytotal", "1572864,9,3145728,4,2048,2,1024,1");
		// 10485760 + 5242880 bytes are 10 + 5 MB, the 15.0Mb month sum.
		row(today, "monthtotal", "10485760,90,5242880,40,0,0,0,0");
		// A pass right after the snapshot adds almost nothing, so the seeded totals are what the
		// screen shows after rounding.
		startedService().updateNetFlowRecords();
		// Set before the screen opens; opening it is expected to clear the flag, as checked below.
		prefs().edit().putBoolean("netflow_monthly_warning_show_1", true).commit();

		ActivityDisplayNetFlow a = Robolectric.buildActivity(ActivityDisplayNetFlow.class).setup().get();
		assertEquals("1.5Mb", text(a, R.id.day_flow_0));
		assertEquals("3.0Mb", text(a, R.id.day_flow_1));
		assertEquals("4.5Mb", text(a, R.id.day_flow_sum));
		assertEquals("10.0Mb", text(a, R.id.month_flow_0));
		assertEquals("15.0Mb", text(a, R.id.month_flow_sum));
		// No week row was seeded, so the week sum reads 0.0kb.
		assertEquals("0.0kb", text(a, R.id.week_flow_sum));
		assertEquals("2.0kb", text(a, R.id.day_primary_0));
		assertEquals("3.0kb", text(a, R.id.day_primary_sum));
		assertFalse(prefs().getBoolean("netflow_monthly_warning_show_1", true));

		a.findViewById(R.id.netflow_settings_button).performClick();
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivitySettingNetFlow.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void passAddsOnlyTheTrafficSinceTheLastSnapshot() {
		fresh();
		startedService();
		String snapshot = ServiceAutoUpdate.readFileText("/data/data/com.uc.news/ucnettemp.dat");
		// After the snapshot, the file holds eight comma-separated counters.
		assertTrue(snapshot, snapshot.matches("\\d+(,\\d+){7}"));
		// a snapshot above the counters (they were reset, e.g. after a reboot) adds nothing
		ServiceAutoUpdate.writeFileText("999999999,999999999,999999999,999999999,0,0,0,0", "/data/data/com.uc.news/ucnettemp.dat");
		service.updateNetFlowRecords();
		// Counters below the snapshot add nothing rather than a negative amount, and the file is
		// rewritten with current counters.
		assertEquals(0.0, ServiceAutoUpdate.getDayFlow(service)[0], 0);
		assertEquals(0.0, ServiceAutoUpdate.getMonthFlow(service)[1], 0);
		assertFalse(ServiceAutoUpdate.readFileText("/data/data/com.uc.news/ucnettemp.dat").contains("999999999"));
	}

	@Test
	public void monthRestartsWhenItsRowIsFromBeforeTheStartDay() {
		Calendar now = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		int day = now.get(Calendar.DAY_OF_MONTH);

		fresh();
		row(key(lastMonth), "monthtotal", "1,1,1,1,0,0,0,0");
		ActivitySettingNetFlow settings = Robolectric.buildActivity(ActivitySettingNetFlow.class).setup().get();
		assertNotNull("the monthly limit can be set", settings.findPreference("netflow_monthly_warning_sum"));
		// day % 28 + 1 picks a start day that is never today and always within 1 to 28: today 28
		// gives 1, today 5 gives 6, today 31 gives 4.
		SettingsTest.choose(settings, "netflow_date_start", String.valueOf(day % 28 + 1));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// Changing the start day must also finish the settings screen with RESULT_OK.
		assertEquals("a new start day wipes the records", 0, NetflowDataAccess.queryByType(settings, "monthtotal").getCount());
		// Reseeded after the wipe, so the pass below has an earlier-period total to drop.
		row(key(lastMonth), "monthtotal", "5000,5,3000,3,0,0,0,0");
		startedService().updateNetFlowRecords();
		assertEquals("last month's row is from before the period's start, though today is not the start day", 0.0, ServiceAutoUpdate.getMonthFlow(service)[0], 0);
		assertEquals(0.0, ServiceAutoUpdate.getMonthFlow(service)[1], 0);

		NetflowDataAccess.deleteAll(service);
		row(key(lastMonth), "monthtotal", "5000,5,3000,3,0,0,0,0");
		// Second case: the start day is today, and the warning flag and ucdesk_net_flow_num are
		// set to values the restart should reset.
		prefs().edit().putString("netflow_date_start", String.valueOf(day)).putBoolean("netflow_monthly_warning_show_continue", false)
				.putLong("ucdesk_net_flow_num", 7L).commit();
		startedService().updateNetFlowRecords();
		assertEquals(0.0, ServiceAutoUpdate.getMonthFlow(service)[0], 0);
		assertTrue(prefs().getBoolean("netflow_monthly_warning_show_continue", false));
		assertEquals(0L, prefs().getLong("ucdesk_net_flow_num", -1));
	}

	@Test
	public void monthlyWarningComesWithTheFirstUpdateOfTheDayOverTheLimit() {
		firstRun();
		String today = key(Calendar.getInstance());
		// 2097152 + 1048576 bytes are 2 + 1 = 3 MB this month, checked against limits of 4 MB and
		// then 3 MB.
		row(today, "monthtotal", "2097152,9,1048576,4,0,0,0,0");
		prefs().edit().putBoolean("checkbox_netflow_warning", true).putString("netflow_monthly_warning_sum", "4")
				.putInt("ucdesk_update_calendar", 0).commit();
		ServiceAutoUpdate s = Robolectric.buildService(ServiceAutoUpdate.class).get();
		// The receiver is built around the service and called by hand with an update-completed
		// intent of result type 4.
		AutoUpdateCompletedReceiver receiver = new AutoUpdateCompletedReceiver(s);
		Intent done = new Intent("com.uc.news.updateCompleted").putExtra("com.uc.news.parserDataResultType", 4);
		receiver.onReceive(s, done);
		assertFalse("3 MB is under the 4 MB limit", prefs().getBoolean("netflow_monthly_warning_show_1", false));

		prefs().edit().putString("netflow_monthly_warning_sum", "3").putInt("ucdesk_update_calendar", 0).commit();
		receiver.onReceive(s, done);
		assertTrue(prefs().getBoolean("netflow_monthly_warning_show_1", false));
		assertFalse(prefs().getBoolean("netflow_monthly_warning_show_continue", true));

		// Opening the traffic screen clears the shown flag; a third completion in the same month
		// must not raise it again.
		Robolectric.buildActivity(ActivityDisplayNetFlow.class).setup();
		prefs().edit().putInt("ucdesk_update_calendar", 0).commit();
		receiver.onReceive(s, done);
		assertFalse("warned once a month", prefs().getBoolean("netflow_monthly_warning_show_1", false));
		// Runs whatever the receiver posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
