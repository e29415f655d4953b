/*
 * Runs the app's first-run flow and main screen under Robolectric as a user would. Each screen is
 * built from the intent the previous one started, laid out by hand, and checked so that every
 * visible text and clickable view has a size and lies mostly on screen. It is then driven by touch
 * events dispatched to the window root. Because the choreographer stays paused, frame() measures
 * and lays out each window explicitly, and slide() draws animating views repeatedly. tapAt empties
 * the started-activity queue first, and the calling screen is paused while another is in front.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.service.ServiceJni;
import com.uc.news.view.controllbar.BarLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens on a phone of 360 x 740 dp, walked by touch from the launcher: on each screen every text and
 * control shown has a size and lies on the screen, and each tap, given at the middle of the control to
 * the window as a finger would, reaches it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends MainUiTestBase {

	@Test
	public void firstRunAndTheMainScreenByTouch() throws InterruptedException {
		ShadowChoreographer.setPaused(true); // the splash animation repeats until its screen closes
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric makes binding to a service by that action fail, so the screens run without
		// that service.
		shadowOf(app).declareActionUnbindable("com.belvira.daemon.ILocationService");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.uc.news");
		// The launcher is only created, not started or resumed; the activity it starts on create
		// gives the intent for the welcome screen.
		Activity launcher = Robolectric.buildActivity(ActivityMain.class, launch).create().get();
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		// One second of main-looper time lets the work the welcome screen posted run before its
		// views are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shown(welcome);
		tap(welcome.findViewById(R.id.city_button)); // the province lists, beside the popular cities the splash opened
		assertEquals(ActivityWidgetConfPref.class.getName(), shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
		Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
		ActivityAddPopularCity picker = (ActivityAddPopularCity) open(pick);
		tap(picker.cityGrid.getChildAt(0));
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and data back to the welcome screen, which then starts
		// the next screen for result.
		shadowOf(welcome).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Intent init = shadowOf(welcome).getNextStartedActivityForResult().intent;
		Activity update = open(init);
		// Each pass starts every queued ServiceJni intent as a fresh service with start id 1, then
		// checks whether the update screen has finished.
		idleUntil(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildService(ServiceJni.class, i).create().startCommand(0, 1);
			}
			return update.isFinishing();
		});
		shadowOf(welcome).receiveResult(init, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		ActivityController<ActivityMain> mainScreen = Robolectric.buildActivity(ActivityMain.class, shadowOf(welcome).getNextStartedActivity()).setup();
		ActivityMain main = mainScreen.get();
		String city = prefs().getString("config_city_first", "");
		// The main screen counts as loaded once the city saved in preferences appears in its
		// window text.
		idleUntil(() -> screenText(main.getWindow().getDecorView()).contains(city));
		shown(main);
		Intent tipIntent = started(main, ActivityTipViewTrend.class); // the first-run tip over it, closed by a tap
		// The main screen is paused while the tip is in front and resumed after, the order a
		// device keeps; the same pairing surrounds each screen opened below.
		mainScreen.pause();
		Activity tip = open(tipIntent);
		tap(tip.getWindow().getDecorView());
		assertTrue(tip.isFinishing());
		mainScreen.resume();

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		View grid = ShadowDialog.getLatestDialog().findViewById(R.id.main_menu_view); // Settings: the second item of the grid's bottom row
		frame(grid.getRootView());
		slide(grid); // the menu slides up
		shown(grid);
		int itemHeight = (int) main.getResources().getDimension(R.dimen.bnews_dialog_menu_item_height);
		// x = width * 3 / 8 is the middle of the second of four equal columns, and y is half a row
		// above the bottom. For example, a 720 px grid with 120 px rows gives the point (270,
		// height - 60).
		tapAt(grid, grid.getWidth() * 3 / 8, grid.getHeight() - itemHeight / 2);
		mainScreen.pause();
		open(started(main, ActivityAppSettings.class));
		mainScreen.resume();
		slide(grid); // the menu slides down and closes

		tap(main.findViewById(R.id.toast_btn)); // life index, and back
		mainScreen.pause();
		open(started(main, ActivityLiveIndex.class));
		mainScreen.resume();
		tap(main.findViewById(R.id.location_icon)); // city list, its Add button, and back
		mainScreen.pause();
		Activity cities = open(started(main, ActivityWeatherCityList.class));
		// The tapped button lies in row 1 of the city list, which is its second row.
		tap(((ViewGroup) ((ListView) cities.findViewById(android.R.id.list)).getChildAt(1)).findViewById(R.id.buttonWeathercityItem));
		open(started(cities, ActivityAddPopularCity.class));
		mainScreen.resume();

		View bar = main.findViewById(R.id.bar); // the Headlines channel: bar item 1, after the bar's 15 px left padding
		// x lands in the middle of item 1: with items 100 px wide it is 15 + 150 = 165, halfway
		// between 115 and 215.
		tapAt(bar, 15 + BarLayout.getItemWidth() * 3 / 2, bar.getHeight() / 2);
		playAnimation(main);
		assertEquals("Headlines", ((TextView) main.findViewById(R.id.title)).getText().toString());
		shown(main);

		installBrowser("com.uc.browser", "com.uc.browser.intent.action.LOADURL", "com.uc.browser.intent.action.LOADBUFFER");
		tap(newsList(main).getChildAt(0)); // the first news, in the browser
		assertEquals("com.uc.browser.intent.action.LOADURL", shadowOf(main).getNextStartedActivity().getAction());
	}

	/** The activity of that class the screen started (the first run also starts the main screen twice). */
	private static Intent started(Activity from, Class<?> screen) {
		// Intents for other classes are taken off the queue and dropped on the way, so a later
		// call will not find them. With no match, the method fails naming the missing screen.
		for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(screen.getName())) {
				return next;
			}
		}
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			// The class is looked up from the intent's component name and built with that intent
			// through create, start and resume, then checked like any other screen.
			Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			shown(a);
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void shown(Activity a) {
		View root = a.getWindow().getDecorView();
		frame(root);
		shown(root);
	}

	/** Draws a view that animates itself by the clock for half a second, its frames being held back. */
	private static void slide(View view) throws InterruptedException {
		// The bitmap takes the view's current size, which must be nonzero, so the view has to be
		// laid out first; that is why frame() runs before slide().
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// 25 passes 20 ms apart span about 500 ms of real time, enough for a half-second animation
		// to reach its end.
		for (int i = 0; i < 25; i++) {
			view.draw(canvas);
			pump();
			Thread.sleep(20);
		}
	}

	/**
	 * The frame that lays out what changed, which the paused choreographer holds back (it stays paused
	 * for the first run's endless splash); a window not laid out yet takes the whole screen.
	 */
	private static void frame(View root) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The root is measured exactly at its current size, or at the display size for a window
		// not laid out yet; at density 2 the 360 dp width gives 720 px.
		int width = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// The left and top offsets are kept, so only the size changes.
		root.layout(root.getLeft(), root.getTop(), root.getLeft() + width, root.getTop() + height);
	}

	/** Each shown text and control of the tree has a size and lies on the screen. */
	private static void shown(View view) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only clickable views and text views with non-empty text are checked; empty texts and
		// plain containers may have no size.
		if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
			onScreen(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void onScreen(View view) {
		// The failure message names the view by its class, its resource entry name when it has an
		// id, and its text.
		String name = view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
		assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
		Rect seen = new Rect();
		// getGlobalVisibleRect returns false for a view clipped out entirely. Beyond that, at
		// least half its width must be visible: a 200 px button needs 100 px on screen. Height is
		// not compared.
		assertTrue(name + " is off the screen", view.getGlobalVisibleRect(seen) && seen.width() * 2 >= view.getWidth());
	}

	private static void tap(View view) {
		tapAt(view, view.getWidth() / 2, view.getHeight() / 2);
	}

	/** A tap at this point of the view, given to its window's root. */
	private static void tapAt(View view, int x, int y) {
		onScreen(view);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// only what this tap starts is left to check
		}
		int[] at = new int[2];
		// The point is moved into window coordinates by the view's offset in the window, since the
		// root dispatches in its own coordinates. A view at (40, 300) tapped at (10, 20) gets the
		// event at (50, 320).
		view.getLocationInWindow(at);
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		// Down and up share down time t and the same point, with the up 50 ms later, which the
		// platform reads as a tap rather than a long press or a move.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list takes the tap after its press has shown
		pump();
	}
}
