/*
 * Tests the weather channel of ActivityMain: today's city, description and temperatures, the
 * four-day highs and the lunar date; the sliding Panel and its WeatherBight trend chart; city
 * paging by swipe, volume key and default city; the warning link, the life index and the one-time
 * tips. Most tests write a second city into prefs before building the screen, then idle the main
 * looper so posted UI work has run before views are read. Click counters in prefs are expected to
 * reach exactly 1 after one action, so each test relies on starting from cleared prefs.
 */
package com.uc.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import com.uc.news.view.Panel;
import com.uc.news.view.WeatherBight;

/** Jobs 10-13 and 16: the weather channel of the main screen, its city pages, warning, life index and tips. */
public class WeatherTest extends MainUiTestBase {

	/** The main screen with two cities (北京 with a warning, 上海) in the data center. */
	private static ActivityMain twoCities() {
		// The second city is 上海 with id "1"; the main screen then pages between 北京 and 上海.
		prefs().edit().putString("config_city_second", "上海").putString("config_city_second_value", "1").commit();
		ActivityMain main = mainScreen().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ActivityMain openMain() {
		// Each call builds a new activity, so tipsShowOnceEach can open the screen again and see
		// which tip comes next.
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(ActivityMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int shownResId(ActivityMain main, int switcherId) {
		ImageView current = (ImageView) ((ImageSwitcher) main.findViewById(switcherId)).getCurrentView();
		// getCreatedFromResId gives the resource the drawable was loaded from, so the test can
		// check which digit image the switcher shows.
		return shadowOf(current.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void weatherChannelShowsTodayForecastTrendAndLunarDate() {
		ActivityMain main = twoCities();
		assertEquals("北京", text(main, R.id.weather_city_name_current));
		assertEquals("Sunny", text(main, R.id.weather_description));
		assertEquals("-7~3°", text(main, R.id.weather_temp_range_current));
		// current temperature -2: the minus sign and the digit 2
		assertEquals(View.VISIBLE, main.findViewById(R.id.bar_weather_city_img_xdot).getVisibility());
		// For the digit 2, the shown resource id must be the asserted base id plus 2.
		assertEquals(2130837618 + 2, shownResId(main, R.id.bar_weather_city_img_shi));
		assertEquals("Today", text(main, R.id.lastedday_0));
		String[] highs = {text(main, R.id.lastedday_temp_0_high), text(main, R.id.lastedday_temp_1_high),
				text(main, R.id.lastedday_temp_2_high), text(main, R.id.lastedday_temp_3_high)};
		assertArrayEquals(new String[] {"3°", "4°", "1°", "0°"}, highs);
		assertFalse(text(main, R.id.weather_lunar_date_current).isEmpty());

		// the trend chart: a tap on the handle opens the sliding panel
		Panel panel = (Panel) main.findViewById(R.id.panel);
		assertFalse(panel.isExpanded());
		main.findViewById(R.id.panel_handle).performClick();
		// Runs at most 10 tasks one by one and stops as soon as the panel has an animation, so its
		// type is checked before the slide is run to its end.
		for (int i = 0; i < 10 && panel.getAnimation() == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // the layout pass, then the slide starts
		}
		assertTrue(panel.getAnimation() instanceof TranslateAnimation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide runs to its end
		assertTrue(panel.isExpanded());
		assertEquals(View.VISIBLE, main.findViewById(R.id.weather_click_more_choose_close).getVisibility());
		WeatherBight chart = (WeatherBight) main.findViewById(R.id.balloon);
		// layout gives the chart its size before draw. ShadowLegacyCanvas records the draw calls
		// so lines and texts can be counted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 120, Bitmap.Config.ARGB_8888));
		chart.layout(0, 0, 320, 120);
		chart.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		// Four days give 3 segments per line, and two lines, high and low, give 6.
		assertEquals(6, drawn.getLinePaintHistoryCount()); // high and low line over four days
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			labels.add(drawn.getDrawnTextEvent(i).text);
		}
		// Labels come in pairs per day, high then low, in day order; the highs match the forecast
		// row checked above.
		assertEquals(List.of("3°", "-7°", "4°", "-6°", "1°", "-8°", "0°", "-9°"), labels);

		// a second tap slides it shut and counts the trend view
		main.findViewById(R.id.panel_handle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(panel.isExpanded());
		assertEquals(View.VISIBLE, main.findViewById(R.id.weather_click_more_choose_open).getVisibility());
		// Closing the panel adds one trend view to the counter.
		assertEquals(1, prefs().getInt("net_weather_trend_click_num", 0));
	}

	@Test
	public void openPanelIsPutAwayWhenTheScreenComesBackAndTheTrendViewIsCounted() {
		prefs().edit().putString("config_city_second", "上海").putString("config_city_second_value", "1").commit();
		ActivityController<ActivityMain> controller = mainScreen();
		ActivityMain main = controller.get();
		Panel panel = (Panel) main.findViewById(R.id.panel);
		// The panel is opened directly, not by a tap.
		panel.setExpanded(true, false);
		assertEquals(View.VISIBLE, main.findViewById(R.id.weather_click_more_choose_close).getVisibility());
		// Pausing and resuming closes the open panel and counts a trend view, with no tap on the
		// handle.
		controller.pause().resume();
		assertFalse(panel.isExpanded());
		assertEquals(View.VISIBLE, main.findViewById(R.id.weather_click_more_choose_open).getVisibility());
		assertEquals(1, prefs().getInt("net_weather_trend_click_num", 0));
	}

	private static void swipeUp(View v) {
		// The swipe goes 100 px upward at a fixed x, from y 300 to 200, over 90 ms, with every
		// event sharing the same down time t.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 250, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test
	public void verticalSwipeShowsTheNextCityAndWraps() {
		ActivityMain main = twoCities();
		View weather = main.findViewById(R.id.weather);
		swipeUp(weather);
		// "2/2" is the page position; a second swipe wraps back to the first city.
		assertEquals("上海", text(main, R.id.weather_city_name_current));
		assertEquals("2/2", text(main, R.id.daily_forecast_current));
		assertEquals("3~8°", text(main, R.id.weather_temp_range_current));
		swipeUp(weather);
		assertEquals("北京", text(main, R.id.weather_city_name_current));
	}

	@Test
	public void volumeKeyExchangesTheCityPage() throws InterruptedException {
		// Volume paging is on only when this pref is true; onKeyDown returns true when the key is
		// used.
		prefs().edit().putBoolean("config_volumeControl_onoff", true).commit();
		ActivityMain main = twoCities();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals("上海", text(main, R.id.weather_city_name_current));
		View page = main.findViewById(R.id.weather_exchange_layout);
		// The page is hidden while the exchange animation is drawn in its place.
		assertEquals(View.GONE, page.getVisibility()); // the exchange animation is drawn instead
		View weather = main.findViewById(R.id.weather);
		Canvas canvas = new Canvas(Bitmap.createBitmap(weather.getWidth(), weather.getHeight(), Bitmap.Config.ARGB_8888));
		weather.draw(canvas);
		weather.draw(canvas);
		// The sleep is real time, not looper time, so the third draw happens after more than 350
		// ms have passed, and the page is shown again after it.
		Thread.sleep(350);
		weather.draw(canvas);
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	@Test
	public void warningIconSendsTheWarningPageToTheBrowser() throws Exception {
		// Registers a browser package that handles the load-buffer action the warning link sends.
		installBrowser("com.UCMobile", "com.UCMobile.intent.action.LOADBUFFER");
		ActivityMain main = twoCities();
		TextView warning = (TextView) main.findViewById(R.id.weather_warning);
		assertTrue(warning.getText().toString().startsWith("Blue cold wave warning"));
		warning.performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.UCMobile.intent.action.LOADBUFFER", sent.getAction());
		byte[] page = Files.readAllBytes(new File(APP_DIR, "UCDeskData/Body/1.warningweather").toPath());
		// The warning page is sent as bytes in the intent, not as a link: they must equal the
		// saved 1.warningweather file, with "ucdesk" as the pd extra.
		assertArrayEquals(page, sent.getByteArrayExtra("UC_LOADBUFFER"));
		assertEquals("ucdesk", sent.getStringExtra("pd"));
		assertEquals(1, prefs().getInt("wea_warning_page_click_num", 0));
	}

	@Test
	public void cityWithoutWarningShowsNoWarningLink() {
		ActivityMain main = twoCities();
		// After one swipe the second city is shown; it has no warning, so the label has no click
		// listener and no warning text.
		swipeUp(main.findViewById(R.id.weather));
		TextView warning = (TextView) main.findViewById(R.id.weather_warning);
		assertFalse(warning.hasOnClickListeners());
		assertFalse(warning.getText().toString().startsWith("Blue cold wave warning"));
	}

	@Test
	public void lifeIndexOfTheShownCity() {
		ActivityMain main = twoCities();
		// The button opens ActivityLiveIndex for the city being shown. Its list has six entries,
		// and its counter reaches 1.
		main.findViewById(R.id.toast_btn).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityLiveIndex.class.getName(), open.getComponent().getClassName());
		ActivityLiveIndex index = Robolectric.buildActivity(ActivityLiveIndex.class, open).setup().get();
		assertEquals("北京", ((TextView) index.findViewById(R.id.live_index_city)).getText().toString());
		ListView list = (ListView) index.findViewById(R.id.live_index_list);
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Wear a down jacket or a thick coat.", ((TextView) first.findViewById(R.id.life_index_detail)).getText().toString());
		assertEquals("Cold", ((TextView) first.findViewById(R.id.level_desc)).getText().toString());
		View sixth = list.getAdapter().getView(5, null, list); // the title and the data center's index agree
		assertEquals("Cold risk", ((TextView) sixth.findViewById(R.id.life_index_title)).getText().toString());
		assertEquals("Large day-night difference; take care.", ((TextView) sixth.findViewById(R.id.life_index_detail)).getText().toString());
		assertEquals(1, prefs().getInt("wea_index_click_num", 0));
	}

	private static String nextTip(ActivityMain main) {
		// Idling 300 ms lets the tip's delayed start run. The result is the tip's short class name
		// followed by its tip type, or null if no activity was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent tip = shadowOf(main).getNextStartedActivity();
		return tip == null ? null : tip.getComponent().getShortClassName() + tip.getIntExtra("current_tips_type", 0);
	}

	@Test
	public void tipsShowOnceEach() {
		prefs().edit().putString("config_city_second", "上海").putString("config_city_second_value", "1").commit();
		firstRun();
		// Each new main screen shows the next unseen tip, in the order trend, switch city, then
		// text type 1. A fourth screen shows none, and all three flags are saved.
		assertEquals(".ActivityTipViewTrend0", nextTip(openMain()));
		assertEquals(".ActivityTipSwitchCity0", nextTip(openMain()));
		assertEquals(".ActivityTipText1", nextTip(openMain())); // select more cities
		assertNull(nextTip(openMain()));
		assertTrue(prefs().getBoolean("sp_tiped_viewtrend", false) && prefs().getBoolean("sp_tiped_switchcity", false)
				&& prefs().getBoolean("sp_tiped_selectmorecity", false));
	}

	@Test
	public void tipsCloseByThemselves() {
		ActivityTipText text = Robolectric.buildActivity(ActivityTipText.class,
				new Intent().putExtra("current_tips_type", 2)).setup().get();
		assertEquals(text.getString(R.string.tip_text_add_city), ((TextView) text.findViewById(R.id.tip_text_show)).getText().toString());
		ActivityTipViewTrend trend = Robolectric.buildActivity(ActivityTipViewTrend.class).setup().get();
		// The trend tip finishes when its animation ends, within 2 s. The text tip stays open
		// until 5 s in total have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the trend tip's animation ends
		assertTrue(trend.isFinishing());
		assertFalse(text.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // five seconds for the text tip
		assertTrue(text.isFinishing());
	}

	@Test
	public void mainScreenOpensOnTheDefaultCity() {
		// A default city of "2" makes the screen open on the second city, at page 2/2.
		prefs().edit().putString("config_city_default_1", "2").commit();
		ActivityMain main = twoCities();
		assertEquals("上海", text(main, R.id.weather_city_name_current));
		assertEquals("2/2", text(main, R.id.daily_forecast_current));
	}
}
