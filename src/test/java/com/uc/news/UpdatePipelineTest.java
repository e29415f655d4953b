/*
 * Tests ServiceJni's update pipeline under Robolectric: a refresh from the main screen that
 * fetches, parses and redraws the list and weather; the init case that stops the service; the
 * first update that arms the upgrade alarm and stores the server's interval; and the offline first
 * run that NetworkCheckTask retries. Each test starts from fresh() or firstRun(). The static
 * ServiceJni.gInitJniCompleteHandler and ServiceJni.updateSource are set before a service is
 * built, so values left by another test can't steer case 257. Results arrive asynchronously, so
 * the tests wait with idleUntil or by idling the main looper.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.NetworkCheckTask;

/** The update pipeline: the refresh and ServiceJni's cases 257/258/259 with their branches. */
public class UpdatePipelineTest extends AppTestBase {

	/** First run done but its init update never came (as when it ran offline): city set, store empty. */
	private static ServiceJni withoutInitUpdate() {
		// The default cities are loaded into the adapter first, so the name and id saved as the
		// first city are a pair from the app's own list.
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		ActivityAddPopularCity$PopularCityAdapter popular = new ActivityAddPopularCity$PopularCityAdapter(null, app);
		ActivityAddPopularCity$PopularCityAdapter.initDefaultCities(popular);
		// The calendar value is today's date as an eight-digit yyyyMMdd int, and the init type is
		// "1".
		prefs().edit().putString("config_city_first", (String) popular.getItem(0))
				.putString("config_city_first_value", (String) popular.getCityId(0)).putString("com_uc_news_init_type", "1")
				.putInt("ucdesk_update_calendar", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
		// Cleared so no handler set by an earlier test is seen when the service runs case 257.
		ServiceJni.gInitJniCompleteHandler = null;
		ServiceJni service = Robolectric.buildService(ServiceJni.class, new Intent(app, ServiceJni.class)).create().get();
		// The wait only needs some service start to be queued. The next line takes it off the
		// queue and checks that its target is ServiceAutoUpdate.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null); // case 257 ends by starting ServiceAutoUpdate
		assertEquals(ServiceAutoUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		return service;
	}

	private static void frames() {
		// Advances the main looper's clock by 100 ms so that posted and delayed UI work runs
		// before views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void refreshFetchesParsesAndReloadsListAndWeather() {
		withoutInitUpdate();
		Application app = RuntimeEnvironment.getApplication();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup().get();
		MainView view = ActivityMain.getMainView(main);
		view.setControlBarSelection(9, -1); // Headlines
		frames();
		// Baseline before the refresh: the headline isn't on screen and the forecast list at index
		// 1 is empty.
		assertFalse(screenText(main.getWindow().getDecorView()).contains("Cold wave sweeps across the north"));
		assertEquals(0, ((List) MainView.getWeatherInfoList(view).get(1)).size()); // no forecast yet
		main.findViewById(R.id.refresh_icon).performClick();
		// The update_finished toast marks the end of the refresh; frames() then lets the reloaded
		// views draw.
		idleUntil(() -> app.getString(R.string.update_finished).equals(ShadowToast.getTextOfLatestToast()));
		frames();
		assertTrue(screenText(main.getWindow().getDecorView()).contains("Cold wave sweeps across the north"));
		// Index 0 of the weather info list holds today's entries, and the first entry must be for
		// the configured first city.
		BWeatherInfo today = (BWeatherInfo) ((List) MainView.getWeatherInfoList(view).get(0)).get(0);
		assertEquals(prefs().getString("config_city_first", null), today.getCity());
	}

	@Test
	public void initBeforeTheFirstRunWithoutAWaitingScreenStopsTheService() {
		fresh();
		ServiceJni.gInitJniCompleteHandler = null;
		ServiceJni service = Robolectric.buildService(ServiceJni.class).create().get();
		// No init type and no waiting handler: the test ends only once the service has called
		// stopSelf.
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void initUpdateArmsTheUpgradeCheckAndUpdatesKeepTheServersInterval() {
		firstRun();
		assertTrue(prefs().getBoolean("com_uc_news_is_init_update", false));
		assertNotNull(alarm(PrefAutoUpgrade.class, -1));
		// A pull answer with a single upgrade line makes update return 0x20, and its third field,
		// 3, is stored as phone_auto_upgrade_time.
		assertEquals(0x20, update("NEWSDC 1\nupgrade\thttp://update.example:80/desk/dcps/upgrade.php\t3\n"));
		assertEquals(3, prefs().getInt("phone_auto_upgrade_time", 0));
	}

	@Test
	public void firstRunOfflineRetriesOnceThenPromptsOnceAndPostsWhenOnline() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the service sees itself as offline; the saved network is put back
		// later.
		shadowOf(cm).setActiveNetworkInfo(null);
		ServiceJni.updateSource = 0; // the offline counter as a new process has it
		fresh();
		prefs().edit().putString("com_uc_news_init_type", "1").commit();
		ServiceJni service = Robolectric.buildService(ServiceJni.class).create().get();
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null); // 257 done: no post, the 60 s check armed
		// First offline check: a retry is armed and no toast is shown.
		new NetworkCheckTask(service).run(); // the check the timer runs after 60 s: offline, one retry armed
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		new NetworkCheckTask(service).run(); // the retry: offline again, the prompt
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.init_failed_tip), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Third offline check: the prompt isn't shown a second time.
		new NetworkCheckTask(service).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		new NetworkCheckTask(service).run(); // online: the init update is posted and parsed
		idleUntil(() -> DataCenterTest.titles("Headlines").contains("Cold wave sweeps across the north"));
		// Cancelled so that no timer task outlives the test.
		service.timer.cancel();
	}
}
