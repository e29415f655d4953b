/*
 * Builds the main screen after a first run and gives main-screen tests synthetic taps and keys,
 * plus ways to run the app's queued work and self-driven animations to their end. Work posted to
 * the main looper runs only when pump runs it, moving the fake clock as it goes. Animations timed
 * by the wall clock also need real sleeps, hence the sleep loops in pumpUntil, playAnimation and
 * settle. Taps are computed from view sizes, so views must be laid out first, which mainScreen's
 * setup provides.
 */
package com.uc.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.uc.news.view.MainView;
import com.uc.news.view.controllbar.BarLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The main screen after a first run, and the touches the main-screen tests need. */
public abstract class MainUiTestBase extends AppTestBase {

	/** After firstRun(): the tips already seen, the launcher starts ActivityMain on the weather channel. */
	protected static ActivityController<ActivityMain> mainScreen() {
		firstRun();
		// The tip flags are committed before buildActivity, since that is when ActivityMain starts
		// and may read them.
		prefs().edit().putBoolean("sp_tiped_viewtrend", true).putBoolean("sp_tiped_switchcity", true)
				.putBoolean("sp_tiped_selectmorecity", true).putBoolean("sp_tiped_haveoptimizednetflow", true)
				.putBoolean("sp_tiped_selectmorechannel", true).commit();
		// Launched the way the launcher would launch it, with MAIN and LAUNCHER, not by class
		// alone.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
		// setup() runs create, start and resume and makes the window visible, so views get their
		// sizes.
		return Robolectric.buildActivity(ActivityMain.class, launch).setup();
	}

	protected static MainView mainView(ActivityMain main) {
		return (MainView) main.findViewById(R.id.root_main);
	}

	protected static ListView newsList(ActivityMain main) {
		// Looked up each time, so after a channel change call it again rather than keeping an old
		// list.
		return MainView.getCurrentListView(mainView(main));
	}

	/**
	 * Runs the main looper's due tasks with the clock moving on by 2 ms per task, so that tasks
	 * re-posting themselves until a clock-driven scroll ends (the control bar's BarScroller) finish.
	 */
	protected static void pump() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 2000 tasks, so a task that reposts itself forever ends the loop instead of
		// hanging the test; at 2 ms each, one call moves the clock by at most 4 s.
		for (int i = 0; i < 2000 && !looper.isIdle(); i++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(2));
		}
	}

	/** Like idleUntil, for the main screen: pumps the looper until cond holds; fails after ~10 s. */
	protected static void pumpUntil(BooleanSupplier cond) {
		// 200 rounds of a pump plus a 50 ms sleep give the roughly 10 s limit; the sleeps let work
		// on other threads advance.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			pump();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last pump runs whatever was posted as cond became true; the assert then reports a
		// timeout if it never did.
		pump();
		assertTrue("timed out", cond.getAsBoolean());
	}

	/** Draws the main view until its channel animation (timed by the wall clock) has run to the end. */
	protected static void playAnimation(ActivityMain main) {
		MainView view = mainView(main);
		// Draws into an off-screen bitmap of the view's size, so the view must have been laid out,
		// or createBitmap fails on a zero size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// The loop ends once getExtendAnimation returns null; 150 rounds of about 20 ms cap it
		// near 3 s.
		for (int i = 0; i < 150 && view.getExtendAnimation() != null; i++) {
			view.draw(canvas);
			pump();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		pump();
	}

	/** A tap on the index-th item of the control bar (the bar starts after its 15 px left padding). */
	protected static void tapBar(ActivityMain main, int index) {
		BarLayout bar = (BarLayout) main.findViewById(R.id.bar);
		// Centre of the item, counting the 15 px padding: with an item width of 60, index 1 taps x
		// = 15 + 60 + 30 = 105, at half the bar's height.
		int x = 15 + index * BarLayout.getItemWidth() + BarLayout.getItemWidth() / 2, y = bar.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// onTouchEvent is called directly, bypassing touch dispatch, with down and up 50 ms apart
		// at the same point.
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		playAnimation(main);
	}

	/** The MENU key on the main screen; the menu dialog once it has slid up. */
	protected static ActivityMainMenu openMenu(ActivityMain main) {
		// The key goes straight to onKeyDown; pump then runs what the key queued, so the menu
		// dialog exists when it is fetched.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		pump();
		ActivityMainMenu menu = (ActivityMainMenu) ShadowDialog.getLatestDialog();
		// Returned only once the slide-up has stopped drawing, so tapMenu's coordinates hit items
		// in their final place.
		settle(menu.findViewById(R.id.main_menu_view));
		return menu;
	}

	/** Draws a view that animates itself (asking for the next frame from onDraw) until it stops asking. */
	protected static void settle(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// i == 0 forces one draw even when the view is not yet dirty. After that, the loop goes on
		// while drawing left the view dirty again, at most 150 times.
		for (int i = 0; i < 150 && (i == 0 || view.isDirty()); i++) {
			view.draw(canvas);
			pump();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A tap on the item at this position of the open menu's 2 x 4 grid at the bottom. */
	protected static void tapMenu(ActivityMainMenu menu, int position) {
		View view = menu.findViewById(R.id.main_menu_view);
		int itemHeight = (int) view.getResources().getDimension(R.dimen.bnews_dialog_menu_item_height);
		// Column is position % 4, row is position / 4 among the two rows at the bottom. Position 6
		// on a 480 x 800 view with 100 px items gives x = 240 + 60 = 300 and y = 800 - 200 + 100 +
		// 50 = 750.
		int x = position % 4 * view.getWidth() / 4 + view.getWidth() / 8;
		int y = view.getHeight() - 2 * itemHeight + position / 4 * itemHeight + itemHeight / 2;
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		pump();
	}

	/** The button with this text in a dialog. */
	protected static Button button(Dialog dialog, CharSequence text) {
		// Searches the dialog's whole decor view for the exact button text.
		Button b = findButton(dialog.getWindow().getDecorView(), text.toString());
		assertNotNull("no button " + text, b);
		return b;
	}

	private static Button findButton(View v, String text) {
		// Depth-first, so the first match in child order wins; null when no button in the tree has
		// the text.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The external browser app installed, answering the given actions. */
	protected static void installBrowser(String pkg, String... actions) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers the package and one activity named pkg + ".Browser". Each action gets a filter
		// with the DEFAULT category, which implicit startActivity intents need in order to match.
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName browser = new ComponentName(pkg, pkg + ".Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		for (String action : actions) {
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		}
	}
}
