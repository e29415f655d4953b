/*
 * Drives the widget's detail screens and set-up screens as activities, reading what Robolectric
 * records: views, dialogs, started activities and services, results, and stored preferences. The
 * enhanced weather and tip screens page through a MainView whose slide only advances while the
 * window is drawn. For that reason the helpers render frames onto a bitmap, synthesize a 100 px
 * left swipe, and keep drawing until getExtendAnimation() returns null. The set-up tests check
 * what each screen stores in preferences or returns as its result.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 19 and 20: the widget's detail screens (enhanced weather, the tip pages) and its set-up
 * screens (clock app, the configure step, a city slot).
 */
public class WidgetScreensTest extends WidgetTestBase {

	/** One drawn frame of the screen: the slide animations start and switch pages while drawing. */
	static void frame(Activity a) {
		// Before layout the decor view can measure 0×0, and Bitmap.createBitmap rejects a zero
		// width or height, so each side is clamped to at least 1.
		View d = a.getWindow().getDecorView();
		d.draw(new Canvas(Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** A finger dragged 100 px to the left across the view: the next page. */
	static void swipeLeft(View v) {
		// All three events share the down time t and step their event times by 20 ms, giving a 100
		// px leftward drag (x 300 → 200, y fixed at 100) over 40 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	/** Draws frames until the slide between two pages has played (400-700 ms of the clock). */
	static void slideToEnd(Activity a, MainView v) throws InterruptedException {
		frame(a);
		// The loop stops once no extend animation is running. The cap of 100 draws with 20 ms
		// sleeps (about 2 s) is well above the 400-700 ms a slide takes, so a slide that never
		// ends leaves the loop instead of hanging, and the next assertion reports it.
		for (int i = 0; i < 100 && v.getExtendAnimation() != null; i++) {
			Thread.sleep(20);
			frame(a);
		}
	}

	static View shownPage(Activity a) {
		// Two page containers alternate. If sub_layout_1 is not visible, sub_layout_2 is returned
		// without its own visibility being checked.
		View first = a.findViewById(R.id.sub_layout_1);
		return first.getVisibility() == View.VISIBLE ? first : a.findViewById(R.id.sub_layout_2);
	}

	@Test
	public void enhancedWeatherShowsTheCitiesAndOpensTheNews() throws Exception {
		// The adapter is built with a null first argument only to read its default city list; item
		// 1 becomes the second city slot.
		ActivityAddPopularCity$PopularCityAdapter popular = new ActivityAddPopularCity$PopularCityAdapter(null, RuntimeEnvironment.getApplication());
		ActivityAddPopularCity$PopularCityAdapter.initDefaultCities(popular);
		String second = (String) popular.getItem(1);
		// Written with a synchronous commit before firstRun, so the second slot, with its name and
		// id, is stored before the first run loads data.
		prefs().edit().putString("config_city_second", second).putString("config_city_second_value", (String) popular.getCityId(1)).commit();
		firstRun();
		// what the widget's pro button sends
		Intent pro = new Intent(RuntimeEnvironment.getApplication(), WidgetEnhance.class).putExtra("MESSAGE_TYPE", 34)
				.putExtra("MESSAGE_NEWS_ID", 34001).putExtra("com.uc.news.updateEnhanceWidgetNewsContent", "Cold wave sweeps across the north");
		// The intent carries what the pro button sends: message type 34, news id 34001, and the
		// headline under the enhance-content key.
		WidgetEnhance enhance = Robolectric.buildActivity(WidgetEnhance.class, pro).setup().get();
		View page = shownPage(enhance);
		assertEquals(city(), text(page, R.id.city));
		// The current temperature is a whole number, possibly negative, followed by °C; the range
		// below is low~high in the same form.
		assertTrue(text(page, R.id.now_temp).matches("-?\\d+°C"));
		assertTrue(text(page, R.id.temperature).matches("-?\\d+°C~-?\\d+°C"));
		assertTrue(text(page, R.id.temp1).contains("°C"));
		assertEquals("Cold wave sweeps across the north", text(page, R.id.detail));

		// Tapping the headline forwards both the message type and the news id to ActivityMain.
		page.findViewById(R.id.detail).performClick();
		Intent news = shadowOf(enhance).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), news.getComponent().getClassName());
		assertEquals(34, news.getIntExtra("MESSAGE_TYPE", -1));
		assertEquals(34001, news.getIntExtra("MESSAGE_NEWS_ID", -1));

		// A left swipe moves to the next city. After the slide ends, the page now shown must carry
		// the second city's name.
		swipeLeft(enhance.findViewById(R.id.main_view));
		slideToEnd(enhance, enhance.findViewById(R.id.main_view));
		assertEquals(second, text(shownPage(enhance), R.id.city));
	}

	@Test
	public void tipPagesSlideWithTheArrowsAndTheFinger() throws Exception {
		WidgetTooltip tips = Robolectric.buildActivity(WidgetTooltip.class, new Intent(RuntimeEnvironment.getApplication(), WidgetTooltip.class)).setup().get();
		assertEquals(tips.getString(R.string.tip_title_1), text(tips.getWindow().getDecorView(), R.id.tip_title));
		// On the first tip page the previous arrow is disabled.
		assertTrue(!tips.findViewById(R.id.prev_button_img).isEnabled());

		MainView pages = tips.findViewById(R.id.tip_main_view);
		// The next arrow, the finger swipe and the previous arrow each move one page. Every move
		// needs slideToEnd before the title reflects the new page.
		tips.findViewById(R.id.next_button_img).performClick();
		slideToEnd(tips, pages);
		assertEquals(tips.getString(R.string.tip_title_2), text(tips.getWindow().getDecorView(), R.id.tip_title));
		swipeLeft(pages);
		slideToEnd(tips, pages);
		assertEquals(tips.getString(R.string.tip_title_3), text(tips.getWindow().getDecorView(), R.id.tip_title));
		tips.findViewById(R.id.prev_button_img).performClick();
		slideToEnd(tips, pages);
		assertEquals(tips.getString(R.string.tip_title_2), text(tips.getWindow().getDecorView(), R.id.tip_title));

		tips.findViewById(R.id.close_button).performClick();
		// The close button finishes the tip screen.
		assertTrue(tips.isFinishing());
	}

	@Test
	public void clockConfigKeepsTheAppAsTheClockOrSavesThePickedApp() {
		// Setup shows a question dialog at once. Its texts are string resources looked up by
		// literal id, since dialog buttons carry no view ids.
		ActivityWidgetClockConfig config = Robolectric.buildActivity(ActivityWidgetClockConfig.class).setup().get();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(screenText(dialog).contains(config.getString(2131427806)));
		// Choosing this answer stores this app itself as the clock target: package com.uc.news,
		// class ActivityMain and the app name. The screen then finishes.
		clickText(dialog, config.getString(2131427808));
		// Idled so that work the click posts runs before the preferences are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("com.uc.news", prefs().getString("PREF_WIDGET_CLOCK_PACKAGE_NAME", null));
		assertEquals(ActivityMain.class.getName(), prefs().getString("PREF_WIDGET_CLOCK_CLASS_NAME", null));
		assertEquals(config.getString(R.string.app_name), prefs().getString("PREF_WIDGET_CLOCK_APPLICATION_NAME", null));
		assertTrue(config.isFinishing());

		config = Robolectric.buildActivity(ActivityWidgetClockConfig.class).setup().get();
		// Second run: cancelling the question finishes the screen without any choice.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue("backing out of the question closes the screen", config.isFinishing());
		config = Robolectric.buildActivity(ActivityWidgetClockConfig.class).setup().get();
		// Third run: the other answer keeps the screen open for the app list.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), config.getString(2131427807));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse("Ok goes on to the app list", config.isFinishing());

		// Installs one launcher app so the list has a row whose text contains "Alarm".
		installApp("com.example.clock", "com.example.clock.Main", "Alarm");
		// With ONLY_INDICATE_APP_LIST set, the latest dialog is expected to hold the app list.
		config = Robolectric.buildActivity(ActivityWidgetClockConfig.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityWidgetClockConfig.class).putExtra("ONLY_INDICATE_APP_LIST", true)).setup().get();
		ListView apps = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		int alarm = -1;
		// Every row is scanned, and the last row whose texts contain "Alarm" wins; alarm stays -1
		// when no row matches.
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if (texts(apps.getAdapter().getView(i, null, apps)).contains("Alarm")) {
				alarm = i;
			}
		}
		// The row view is built from the adapter and passed with its position, which doubles as
		// the item id. Picking it stores the app's package, class and label.
		apps.performItemClick(apps.getAdapter().getView(alarm, null, apps), alarm, alarm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("com.example.clock", prefs().getString("PREF_WIDGET_CLOCK_PACKAGE_NAME", null));
		assertEquals("com.example.clock.Main", prefs().getString("PREF_WIDGET_CLOCK_CLASS_NAME", null));
		assertEquals("Alarm", prefs().getString("PREF_WIDGET_CLOCK_APPLICATION_NAME", null));
	}

	@Test
	public void configureStepOfANewWidgetReturnsItsId() {
		firstRun();
		// Drains Robolectric's record of services the first run started, so that the
		// getNextStartedService below sees only the service the configure step starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// the services the first run started
		}
		// The configure action with widget id 7 is aimed at ActivityWelcome. The screen must
		// answer RESULT_OK with that same id, finish, and start ServiceJni.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(RuntimeEnvironment.getApplication(), ActivityWelcome.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class, configure).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
		assertEquals(7, shadowOf(welcome).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(welcome.isFinishing());
		assertEquals(ServiceJni.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void citySlotConfigReturnsTheCityPickedFromAProvince() {
		fresh();
		// This is the slot's current value; the assertion below expects setup to copy it into
		// city_comfig_name_temp.
		prefs().edit().putString("config_city_second", "上海").commit();
		Intent slot = new Intent(RuntimeEnvironment.getApplication(), ActivityWidgetConfPref.class)
				.putExtra("PARAM_CITY_TYPE", "config_city_chinese_city").putExtra("PARAM_CITY_NAME", "config_city_second");
		ActivityController<ActivityWidgetConfPref> controller = Robolectric.buildActivity(ActivityWidgetConfPref.class, slot).setup();
		ActivityWidgetConfPref screen = controller.get();
		assertEquals("上海", prefs().getString("city_comfig_name_temp", null));

		ListView provinces = screen.getListView();
		// The province's position is found by preference key in the root adapter and is then used
		// as the list position for the click.
		ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		int guangdong = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			if ("config_city_guangdong".equals(((Preference) rows.getItem(i)).getKey())) {
				guangdong = i;
			}
		}
		// No row view is passed. Clicking the Guangdong row opens a dialog holding the cityList of
		// that province.
		provinces.performItemClick(null, guangdong, guangdong);
		ListView cities = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.cityList);
		// The assertions below expect row 1 to be 深圳 with id "16". Picking it starts an activity
		// with the CITY_BACK action instead of setting a result directly.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.uc.news.CITY_BACK", back.getAction());

		// Delivering that intent back through onNewIntent is what sets RESULT_OK with the city's
		// name and id, and finishes the screen.
		controller.newIntent(back);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("深圳", shadowOf(screen).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME"));
		assertEquals("16", shadowOf(screen).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE"));
		assertTrue(screen.isFinishing());
	}
}
