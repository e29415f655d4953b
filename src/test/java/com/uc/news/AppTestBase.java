/*
 * Shared Robolectric setup for the app tests. The stub server starts once per class. Before each
 * test, Robolectric's files folder becomes a link to the phone path, because the app also opens
 * that path directly. Helpers build app state the way the app itself does: fresh() wipes the data
 * folder, firstRun() stores a city and runs ServiceJni until its first update completes, and
 * update() feeds a server answer into the running service. Waiting always goes through idleUntil,
 * which alternates main-looper idling with real sleeps for background threads.
 */
package com.uc.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import com.uc.news.service.ServiceJni;

import stubs.StubServer;

/** Starts the stub server once; fresh() clears the app's data folder for a first-run state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final File APP_DIR = new File("/data/data/com.uc.news");
	/**
	 * The default preferences file name: the package name plus "_preferences".
	 */
	public static final String PREFS = "com.uc.news_preferences";

	@BeforeClass
	public static void startStubs() throws IOException {
		StubServer.start();
	}

	/**
	 * The host's files folder is the phone's, /data/data/com.uc.news/files, which the code also reads
	 * by that path (widget pictures): Robolectric's own data folder links its "files" there.
	 */
	@Before
	public void phoneFilesFolder() throws IOException {
		File files = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "files");
		// A plain delete comes first because on a leftover link it removes only the link. The
		// recursive delete would follow the link and empty APP_DIR/files. The recursive delete
		// therefore runs only when a real, non-empty folder is there.
		if (!files.delete()) {
			delete(files);
		}
		new File(APP_DIR, "files").mkdirs();
		// createSymbolicLink fails if anything remains at the link path, which is why the folder
		// is cleared first.
		Files.createSymbolicLink(files.toPath(), new File(APP_DIR, "files").toPath());
	}

	protected static void fresh() {
		delete(APP_DIR);
		// The files folder is recreated at the same path, so the link made before each test
		// resolves again.
		new File(APP_DIR, "files").mkdirs();
	}

	/**
	 * Depth-first, children before their folder. listFiles is null for plain files and missing
	 * paths, and failed deletes are ignored.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The text of the visible TextViews of a view tree, one per line (buttons and edits included). */
	protected static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		// GONE and INVISIBLE views both return nothing, hiding their whole subtree. A TextView
		// with text is not searched further. For example, a layout holding a Button "OK" and a
		// hidden TextView yields "OK\n".
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(screenText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The scheduled alarm whose broadcast goes to the receiver class with that Pref_Auto_Alarm_type (any type: -1), or null. */
	protected static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver, int type) {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent().getClassName().equals(receiver.getName())
					&& (type == -1 || i.getIntExtra("com.uc.news.Pref_Auto_Alarm_type", 1) == type)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Idles the main looper until cond holds (background threads post to it); fails after ~10 s. With
	 * ShadowChoreographer paused (against endless animations) each round also lets 16 ms of frames run,
	 * as a pending layout holds the other messages back.
	 */
	protected static void idleUntil(BooleanSupplier cond) {
		// 200 rounds of a 50 ms sleep give the roughly 10 s limit. The sleep gives background
		// threads real time to post.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowChoreographer.isPaused() ? 16 : 0));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The final idle runs whatever was posted during the last sleep, so a condition met in the
		// last round still passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", cond.getAsBoolean());
	}

	/**
	 * The state after the first run, reached the way the app gets there: fresh data folder, the
	 * first popular city stored as ActivityWelcome stores the picker's result, init done; ServiceJni
	 * started (case 257: NewAsy, settings, init update posted to the stub server; 258: parsed) until
	 * com.uc.news.updateCompleted is sent. Returns the running service.
	 */
	protected static ServiceController<ServiceJni> firstRun() {
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		ActivityAddPopularCity$PopularCityAdapter popular = new ActivityAddPopularCity$PopularCityAdapter(null, app);
		ActivityAddPopularCity$PopularCityAdapter.initDefaultCities(popular);
		// Index 0 gives the first default city's display name and its id value.
		String city = (String) popular.getItem(0), value = (String) popular.getCityId(0);
		// The default city and the first city get the same name and id pair, as after the welcome
		// picker.
		prefs().edit().putString("PARAM_CITY_DEFAULT_NAME", city).putString("PARAM_CITY_DEFAULT_NAME_VALUE", value)
				.putString("config_city_first", city).putString("config_city_first_value", value)
				.putString("com_uc_news_init_type", "1").commit();
		// One-element arrays let the receiver and the lambda write a flag that the method reads.
		boolean[] done = {false};
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				done[0] = true;
			}
		};
		app.registerReceiver(receiver, new IntentFilter("com.uc.news.updateCompleted"));
		ServiceJni.gInitJniCompleteHandler = null;
		// startCommand gets flags 0 and startId 1. The controller is returned so that tests can
		// keep driving the service.
		ServiceController<ServiceJni> service = Robolectric.buildService(ServiceJni.class, new Intent(app, ServiceJni.class)).create().startCommand(0, 1);
		idleUntil(() -> done[0]);
		// Unregistered so that later update broadcasts do not reach this test's receiver.
		app.unregisterReceiver(receiver);
		return service;
	}

	/**
	 * A server answer taken in as ServiceAdapter's success hands it over (postdata written, then
	 * com.uc.news.startupdateDataCenter: ServiceJni's case 259). Returns the result bits of the
	 * com.uc.news.updateCompleted broadcast. Needs a running ServiceJni (firstRun()).
	 */
	protected static int update(String answer) {
		Application app = RuntimeEnvironment.getApplication();
		try {
			// Files.write truncates any earlier postdata, so each call delivers only this answer.
			Files.write(new File(APP_DIR, "postdata").toPath(), answer.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		int[] bits = {-1};
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -1 stays the "not received" mark. A broadcast without the extra keeps the wait
				// going until it times out.
				bits[0] = intent.getIntExtra("com.uc.news.parserDataResultType", -1);
			}
		};
		// The receiver is registered before the broadcast is sent, so a quick completion cannot be
		// missed.
		app.registerReceiver(receiver, new IntentFilter("com.uc.news.updateCompleted"));
		app.sendBroadcast(new Intent("com.uc.news.startupdateDataCenter").putExtra("com.uc.news.updateType", 2));
		idleUntil(() -> bits[0] >= 0);
		app.unregisterReceiver(receiver);
		return bits[0];
	}
}
