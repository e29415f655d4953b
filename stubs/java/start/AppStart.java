/*
 * Drives a first run of the app under Robolectric, playing the system's part: it builds each
 * activity the app asks to start, feeds results back to the welcome screen, picks the first city,
 * closes the tips, taps the first news item and prints each screen's text. Services the app starts
 * are created once, kept in a shared static map, and given every later start command. Time moves
 * only when frames advances the paused main looper. Finally it places five widgets through the
 * shadow widget manager and prints the views they draw.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.ActivityAddPopularCity;
import com.uc.news.ActivityInitialUpdate;
import com.uc.news.ActivityMain;
import com.uc.news.ActivityWelcome;
import com.uc.news.MainUiTestBase;
import com.uc.news.R;
import com.uc.news.Widget4x2;
import com.uc.news.Widget4x2_1;
import com.uc.news.Widget4x2_2;
import com.uc.news.Widget4x2_3;
import com.uc.news.WidgetMain;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app in Robolectric as a phone would, the stub servers standing in for the internet:
 * only the host's part is done here (start what the app asks for, tap, return results, place widgets).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends MainUiTestBase {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowChoreographer.setPaused(true); // the splash animation repeats until its screen closes
		fresh();
		shadowOf(app).declareActionUnbindable("com.belvira.daemon.ILocationService"); // no CallMaster here
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.uc.news");
		Activity main = Robolectric.buildActivity(ActivityMain.class, launch).create().get();
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, shadowOf(main).getNextStartedActivity()).setup().get();
		frames(1000);
		show("welcome", welcome);
		Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
		ActivityAddPopularCity picker = Robolectric.buildActivity(ActivityAddPopularCity.class, pick).setup().get();
		frames(100);
		show("city picker", picker);
		shadowOf(picker.cityGrid).performItemClick(0);
		shadowOf(welcome).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Intent init = shadowOf(welcome).getNextStartedActivityForResult().intent;
		Activity update = Robolectric.buildActivity(ActivityInitialUpdate.class, init).setup().get();
		frames(50);
		idleUntil(() -> {
			runStartedServices(); // the update thread asks for ServiceJni, whose case 257 lets this screen finish
			return update.isFinishing();
		});
		shadowOf(welcome).receiveResult(init, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		ActivityController<ActivityMain> mainScreen = Robolectric.buildActivity(ActivityMain.class, shadowOf(welcome).getNextStartedActivity()).setup();
		main = mainScreen.get();
		String city = prefs().getString("config_city_first", "");
		Activity screen = main;
		idleUntil(() -> screenText(screen.getWindow().getDecorView()).contains(city));
		frames(100);
		show("main screen, weather channel", main);
		screenshot(main);
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) { // first-run tips over it, each closed by a tap
			if (i.getComponent().getClassName().startsWith("com.uc.news.ActivityTip")) {
				mainScreen.pause();
				Activity tip = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
				show("tip", tip);
				tip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
				mainScreen.resume();
			}
		}
		tapBar((ActivityMain) main, 1);
		frames(100);
		show("main screen, news channel", main);
		newsList((ActivityMain) main).performItemClick(newsList((ActivityMain) main).getChildAt(0), 0, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		System.out.println("== tapping the first news sends: " + opened + " " + opened.getExtras() + "\n");

		runStartedServices();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		Object[][] widgets = {{WidgetMain.class, R.layout.widget_4x1}, {Widget4x2.class, R.layout.widget_4x2},
				{Widget4x2_1.class, R.layout.weather_widget_4x2}, {Widget4x2_2.class, R.layout.widget42_02}, {Widget4x2_3.class, R.layout.widget}};
		int[] ids = new int[widgets.length];
		for (int i = 0; i < widgets.length; i++) {
			ids[i] = host.createWidget((Class) widgets[i][0], (Integer) widgets[i][1]);
		}
		for (int i = 0; i < 20; i++) { // the widget service draws them from its receivers and thread
			frames(100);
			Thread.sleep(50);
		}
		for (int i = 0; i < widgets.length; i++) {
			System.out.println("== widget " + ((Class) widgets[i][0]).getSimpleName() + " (its RemoteViews as the launcher shows them)\n"
					+ screenText(host.getViewFor(ids[i])));
		}
	}

	static final Map<String, ServiceController<?>> services = new HashMap<>();

	/** As the system does: creates a service the app started (ServiceJni, ServiceAutoUpdate) once, then passes it each start. */
	static void runStartedServices() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name) && name.equals(ServiceJni.class.getName())) {
				services.put(name, Robolectric.buildService(ServiceJni.class, i).create());
			} else if (!services.containsKey(name) && name.equals(ServiceAutoUpdate.class.getName())) {
				services.put(name, Robolectric.buildService(ServiceAutoUpdate.class, i).create());
			}
			if (services.containsKey(name)) {
				services.get(name).withIntent(i).startCommand(0, 1);
			}
		}
	}

	static void frames(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void show(String name, Activity a) {
		System.out.println("== " + name + "\n" + screenText(a.getWindow().getDecorView()));
	}

	static void screenshot(Activity a) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File out = new File(new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile().getParentFile().getParentFile(), "target/main-screen.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== screenshot of the main screen: " + out + "\n");
	}
}
