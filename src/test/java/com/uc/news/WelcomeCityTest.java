/*
 * Runs the first-run welcome screen under Robolectric, with a location-service stub registered and
 * a chosen line-1 phone number, then checks which city ends up in config_city_first and which
 * screen starts next. Each test resets app state with fresh() and builds ActivityWelcome with
 * FIRST_RUN. It then drains the main looper, so the service's queued answer and the splash's
 * posted steps run before anything is asserted.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.LocationServiceStub;

/** Job 29: the welcome screen asks CallMaster's location service for the city of the phone's number; else the splash goes on. */
public class WelcomeCityTest extends AppTestBase {
	/**
	 * Shared by all three tests and never modified; the boolean extra is the first-launch entry
	 * flag that each test starts the screen with.
	 */
	private static final Intent FIRST_RUN = new Intent().putExtra("com_uc_news_init_entry", true);

	/**
	 * Must run before buildActivity, so that the activity created afterwards finds both the
	 * registered stub and the number on the shadowed TelephonyManager.
	 */
	private static void phoneNumber(String number) {
		Application app = RuntimeEnvironment.getApplication();
		LocationServiceStub.register(app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	@Test
	public void cityOfThePhoneNumberIsTheFirstCity() {
		fresh();
		// The assertion below expects the stub to answer this number with 上海.
		phoneNumber("13816001234");
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, FIRST_RUN).setup().get();
		// The service's reply is queued on the paused main looper, so the preference is only
		// written once the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", prefs().getString("config_city_first", null));
		IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(ActivityInitialUpdate.class.getName(), next.intent.getComponent().getClassName());
		// Once the city is known, the initial update is started for a result with request code
		// 108, and no splash view with city_button is ever inflated.
		assertEquals(108, next.requestCode);
		assertNull(welcome.findViewById(R.id.city_button)); // no splash, no picker
	}

	@Test
	public void unknownNumberGoesOnToTheSplashAndThePicker() {
		fresh();
		// The assertions expect no city from the stub for this number, so the preference keeps
		// "auto" and the splash with its city button is shown.
		phoneNumber("5550100");
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, FIRST_RUN).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(welcome.findViewById(R.id.city_button));
		assertEquals("auto", prefs().getString("config_city_first", null));
		// The splash's next step is posted with a delay; advancing one second of looper time lets
		// it start the popular-city picker with request code 110.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(ActivityAddPopularCity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(110, next.requestCode);
	}

	@Test
	public void splashGoesOnWhenTheServiceAnswersAfterTheDelay() throws InterruptedException {
		fresh();
		// created only: the bound service's answer stays queued on the main looper
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, FIRST_RUN).create().get();
		// The delay runs on a real Timer thread that Robolectric's looper clock does not drive, so
		// the test sleeps in real time. The wait is bounded at 100 × 50 ms = 5 s, above the 3 s
		// delay, until message 1 is queued on mainHandler.
		for (int i = 0; i < 100 && !welcome.mainHandler.hasMessages(1); i++) {
			Thread.sleep(50); // the 3 s delay runs on a java.util.Timer thread
		}
		assertTrue(welcome.mainHandler.hasMessages(1));
		// Running the queued message takes the splash path, so the city button exists afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(welcome.findViewById(R.id.city_button));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(ActivityAddPopularCity.class.getName(), next.intent.getComponent().getClassName());
	}
}
