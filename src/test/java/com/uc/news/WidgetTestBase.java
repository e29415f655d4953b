/*
 * Base for the widget tests, on top of AppTestBase. newHost uses reflection to null every
 * non-final static field typed AppWidgetManager, WidgetManager or WidgetImageCache on the widget
 * providers and two widget helpers, so the next AppWidgetManager is obtained for the current
 * application. hostWithData runs the first run, then resets the host, then creates
 * ServiceAutoUpdate, which the @After hook destroys. The static helpers walk view trees for texts,
 * lists and clicks, read the PendingIntent that RemoteViews set on a view, and hand broadcast taps
 * straight to a provider. They also install fake launcher apps and write widget package files.
 */
package com.uc.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.service.ServiceAutoUpdate;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.WidgetImageCache;
import unnamed.WidgetManager;

/**
 * Widget tests' setup: a launcher host (Robolectric's AppWidgetManager), the running widget
 * service, and reading what the host shows and what a tap on it sends.
 */
public abstract class WidgetTestBase extends AppTestBase {
	/**
	 * Set only by hostWithData. JUnit uses a new instance for each test, so the field stays null
	 * in tests that never call it.
	 */
	ServiceController<ServiceAutoUpdate> widgetService;

	/**
	 * A new launcher process: the providers' cached AppWidgetManager and the widget singletons
	 * still hold the previous test's application.
	 */
	static ShadowAppWidgetManager newHost() throws Exception {
		for (Class<?> c : new Class<?>[] {Widget4x2.class, Widget4x2_1.class, Widget4x2_2.class, Widget4x2_3.class,
				WidgetMain.class, WidgetManager.class, WidgetImageCache.class}) {
			// Final statics are skipped because Field.set cannot write them. Only fields of the
			// three cache types are cleared, and other static state is kept.
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == AppWidgetManager.class
						|| f.getType() == WidgetManager.class || f.getType() == WidgetImageCache.class)) {
					f.setAccessible(true);
					// Setting the field to null drops the reference to objects built on the
					// previous test's application.
					f.set(null, null);
				}
			}
		}
		// Called after the clearing, so the shadow wraps the manager for the current application.
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** The data center filled by the first run, a fresh launcher, and the running widget service. */
	ShadowAppWidgetManager hostWithData() throws Exception {
		// The order is needed: the host is reset after firstRun, so any cache that run filled is
		// cleared before the widget service is created.
		firstRun();
		ShadowAppWidgetManager host = newHost();
		widgetService = Robolectric.buildService(ServiceAutoUpdate.class).create();
		return host;
	}

	@After
	public void stopWidgetService() {
		if (widgetService != null) {
			// Only a service that was actually created is destroyed.
			widgetService.destroy();
		}
	}

	static String text(View root, int id) {
		// Fails with a ClassCastException if the view is not a TextView, and with a
		// NullPointerException if the id is absent under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first in child order, collecting the text of every TextView, buttons included. Views
	 * that are neither a TextView nor a ViewGroup add nothing.
	 */
	static List<String> texts(View view) {
		List<String> all = new ArrayList<>();
		if (view instanceof TextView) {
			all.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}

	/** The PendingIntent that RemoteViews.setOnClickPendingIntent put on the view. */
	static PendingIntent click(View root, int id) {
		// RemoteViews keeps the click PendingIntent as a view tag keyed by the internal
		// pending_intent_tag id, which is reachable only by loading com.android.internal.R$id
		// reflectively. Returns null when no click intent was set, which is what idleUntil waits
		// on.
		int tag = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(View.class.getClassLoader(), "com.android.internal.R$id"), "pending_intent_tag");
		return (PendingIntent) root.findViewById(id).getTag(tag);
	}

	static Intent opened(View root, int id) {
		// The intent the PendingIntent was created with, read without launching anything.
		return shadowOf(click(root, id)).getSavedIntent();
	}

	/**
	 * The tap on a view bound to a broadcast PendingIntent: the system hands the intent to the
	 * provider. (Robolectric registers the manifest's receivers without their data schemes, so a
	 * sent proxy intent, which carries a data URI, would reach no receiver there.)
	 */
	static void tap(PendingIntent broadcast, BroadcastReceiver provider) {
		// The intent is passed to onReceive directly, and the main looper is then idled so that
		// work the provider posts runs before the caller asserts.
		assertTrue(shadowOf(broadcast).isBroadcast());
		provider.onReceive(RuntimeEnvironment.getApplication(), shadowOf(broadcast).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** An installed launcher activity, like a clock app of the phone. */
	static void installApp(String pkg, String cls, String label) {
		// Registers the package, its exported activity, and a MAIN/LAUNCHER filter, so that
		// queries for launcher apps find it. The label comes from nonLocalizedLabel.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ActivityInfo activity = new ActivityInfo();
		activity.name = cls;
		activity.packageName = pkg;
		activity.applicationInfo = info.applicationInfo;
		activity.exported = true;
		pm.addOrUpdateActivity(activity);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(new ComponentName(pkg, cls), launcher);
	}

	static String city() {
		// Returns null when the first city was never stored.
		return prefs().getString("config_city_first", null);
	}

	/** A widget package as the app keeps it after unzipping: files/widget/<id>/..., returns its folder. */
	static String writePackage(int id, Map<String, String> files) throws IOException {
		// Keys may name subfolders, and parent folders are created for each file. Contents are
		// written as UTF-8, replacing any existing file. With an empty map the folder is not
		// created, but its path is still returned.
		File dir = new File(APP_DIR, "files/widget/" + id);
		for (Map.Entry<String, String> e : files.entrySet()) {
			File f = new File(dir, e.getKey());
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), e.getValue().getBytes(StandardCharsets.UTF_8));
		}
		return dir.getAbsolutePath();
	}

	/** Taps the first shown view whose text is that text (dialog buttons have no ids). */
	static void clickText(View root, String text) {
		// The recursion does not stop at a match, so every TextView in the tree with exactly this
		// text is clicked.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/**
	 * Depth-first, returning the first ListView found, or null when there is none.
	 */
	static ListView findList(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		// The ViewGroup check sits in the loop condition, so a leaf view skips the loop and yields
		// null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) root).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
