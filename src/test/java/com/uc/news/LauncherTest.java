/*
 * Walks the first run as a chain of separately built activities: each screen is built from the
 * intent the previous one started. Results are handed back by returnResult, which first requires
 * the called screen to have finished. The main looper is idled for fixed times where a delay or
 * animation must pass. idleUntil is used where the wait depends on the update thread.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.uc.news.service.ServiceJni;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Job 1, first run: the manifest's launcher ActivityMain finds no data center and goes to the welcome
 * screen, the first popular city is picked, ActivityInitialUpdate starts ServiceJni, and the main screen
 * opens with com.uc.news.init_success showing the city's weather and the news of the init update.
 * Needs a JVM in which no data center was made yet (the handle is process-wide).
 */
public class LauncherTest extends MainUiTestBase {
	@Test
	public void firstRunFromTheLauncherToTheMainScreen() {
		ShadowChoreographer.setPaused(true); // frames only as the clock moves: the splash animation repeats until finished
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).declareActionUnbindable("com.belvira.daemon.ILocationService"); // no CallMaster here
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.uc.news");
		// The launcher entry is looked up in the manifest rather than assumed, so a change of
		// launcher activity fails here.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(ActivityMain.class.getName(), info.activityInfo.name);
		// Only create() is run: with no data center yet, ActivityMain finishes at once and starts
		// the welcome screen.
		ActivityMain launcher = Robolectric.buildActivity(ActivityMain.class, launch).create().get();
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());

		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the splash's delay
		Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
		assertEquals(ActivityAddPopularCity.class.getName(), pick.getComponent().getClassName());
		ActivityAddPopularCity picker = Robolectric.buildActivity(ActivityAddPopularCity.class, pick).setup().get();
		// The first item of the popular grid; the same name must end up in config_city_first and
		// in the main screen's text.
		String city = (String) picker.cityGrid.getItemAtPosition(0);
		shadowOf(picker.cityGrid).performItemClick(0);
		returnResult(welcome, pick, picker);
		assertEquals(city, prefs().getString("config_city_first", null));

		// Once the city result arrives, the welcome screen starts ActivityInitialUpdate for a
		// result.
		Intent init = shadowOf(welcome).getNextStartedActivityForResult().intent;
		assertEquals(ActivityInitialUpdate.class.getName(), init.getComponent().getClassName());
		ActivityInitialUpdate update = Robolectric.buildActivity(ActivityInitialUpdate.class, init).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the animation starts the update thread
		// The update thread started by the animation starts ServiceJni; this waits until that
		// start is recorded.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ServiceJni.class.getName(), service.getComponent().getClassName());
		// Robolectric only records service starts, so the service is built from the recorded
		// intent and started by hand.
		Robolectric.buildService(ServiceJni.class, service).create().startCommand(0, 1);
		// ActivityInitialUpdate finishes once the init update is done.
		idleUntil(update::isFinishing);
		returnResult(welcome, init, update);
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
		assertEquals("com.uc.news.init_success", main.getAction());

		ActivityController<ActivityMain> mainScreen = Robolectric.buildActivity(ActivityMain.class, main).setup();
		ActivityMain screen = mainScreen.get();
		assertEquals("1", prefs().getString("com_uc_news_init_type", null));
		assertEquals("the partner id of assets/ucdeskdata.txt", "146", prefs().getString("UserAgentPopularizeString", null));
		idleUntil(() -> screenText(screen.getWindow().getDecorView()).contains(city)); // weather channel, from the init update
		Intent tip = shadowOf(app).getNextStartedActivity(); // a first-run tip over it, closed by a tap
		assertEquals(ActivityTipViewTrend.class.getName(), tip.getComponent().getClassName());
		// The main screen is paused while the tip is shown and resumed afterwards, as it would be
		// under another activity.
		mainScreen.pause();
		Activity tipScreen = Robolectric.buildActivity(ActivityTipViewTrend.class, tip).setup().get();
		// A single touch-up at 0,0 is enough to close the tip.
		tipScreen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(tipScreen.isFinishing());
		mainScreen.resume();
		tapBar(screen, 1); // Headlines
		// 100 ms lets the bar switch and the news list draw before the screen text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(screenText(screen.getWindow().getDecorView()).contains("Cold wave sweeps across the north"));
	}

	/**
	 * Passes a finished callee's result code and data back to the caller as the answer to request;
	 * it fails if the callee is not finishing.
	 */
	private static void returnResult(Activity caller, Intent request, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
