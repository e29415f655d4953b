/*
 * Places each widget provider on a fresh Robolectric host via createWidget, waits with idleUntil
 * until a marker view has been filled, and then reads the views the host renders. Texts are
 * compared with preferences and UtilResources. Each click's PendingIntent is read to check the
 * activity, action, type and extras it would open. Reads happen inside synchronized
 * (WidgetManager.lock), which the service's thread holds while it redraws, so a frame is not
 * checked half-drawn. Some tests change preferences before hostWithData to turn on the traffic
 * warning or pro mode, or to turn off power-on start.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.service.ServiceUpdateTime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.UtilResources;
import unnamed.WidgetManager;

/**
 * Jobs 17 and 18: the home-screen widgets, placed and updated as the launcher does it (the host
 * adds the widget and calls onUpdate, whose broadcast makes the running ServiceAutoUpdate draw).
 * The views are read as one frame under WidgetManager.lock, which the service's thread holds while
 * it redraws.
 */
public class WidgetsTest extends WidgetTestBase {

	@Test
	public void widget4x2ShowsTimeDateWeatherAndNewsAndOpensThem() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// A filled news row signals that the service has drawn this widget.
		idleUntil(() -> !text(host.getViewFor(id), R.id.news_title).isEmpty());
		synchronized (WidgetManager.lock) {
			View w = host.getViewFor(id);
			// The time is two digits, a colon, and two digits.
			assertTrue(text(w, R.id.time).matches("\\d\\d:\\d\\d"));
			assertEquals(UtilResources.getTodayWeekName(RuntimeEnvironment.getApplication()), text(w, R.id.weekday));
			assertEquals(UtilResources.getMonthDayString(RuntimeEnvironment.getApplication()), text(w, R.id.month_day));
			assertEquals(city(), text(w, R.id.bottom_right_text));
			// The current temperature may be negative; the top-right text is the low~high range.
			assertTrue(text(w, R.id.top_left_text).matches("-?\\d+°"));
			assertTrue(text(w, R.id.top_right_text).matches("-?\\d+~-?\\d+°"));

			// The weather area opens ActivityMain with type "weather" and MESSAGE_TYPE 0, while
			// the news row below carries a positive type.
			Intent weather = opened(w, R.id.weather_click_area);
			assertEquals(ActivityMain.class.getName(), weather.getComponent().getClassName());
			assertEquals("com.uc.widget.CLICK", weather.getAction());
			assertEquals("weather", weather.getType());
			assertEquals(0, weather.getIntExtra("MESSAGE_TYPE", -1));

			Intent news = opened(w, R.id.news_title);
			assertEquals(ActivityMain.class.getName(), news.getComponent().getClassName());
			assertEquals("com.uc.widget.CLICK", news.getAction());
			assertEquals(text(w, R.id.news_title), news.getStringExtra("MESSAGE_TITLE"));
			assertTrue(news.getIntExtra("MESSAGE_TYPE", -1) > 0);
			assertTrue(news.hasExtra("MESSAGE_NEWS_ID"));

			// a real tap on the row starts that activity
			w.findViewById(R.id.news_title).performClick();
			// performClick on the rendered row fires its PendingIntent, so Robolectric records the
			// activity start with the same title.
			assertEquals(news.getStringExtra("MESSAGE_TITLE"), nextActivity().getStringExtra("MESSAGE_TITLE"));
		}
	}

	@Test
	public void clockTapOpensTheClockConfigThenTheInstalledClockApp() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// The wait ends once the clock area has its click PendingIntent.
		idleUntil(() -> click(host.getViewFor(id), R.id.clock_click_area) != null);
		PendingIntent clock = click(host.getViewFor(id), R.id.clock_click_area);
		// The clock area uses a proxy broadcast, not an activity intent, so tap delivers it to a
		// Widget4x2 instance.
		assertEquals("com.uc.news.WIDGET4x2_PROXY", shadowOf(clock).getSavedIntent().getAction());

		// With no clock app installed, the tap opens the clock config screen.
		tap(clock, new Widget4x2());
		assertEquals(ActivityWidgetClockConfig.class.getName(), nextActivity().getComponent().getClassName());

		// Once a launcher app is installed, the same tap starts its activity, and its package and
		// label are stored in the preferences.
		installApp("com.android.deskclock", "com.android.deskclock.AlarmClock", "Clock");
		tap(clock, new Widget4x2());
		assertEquals("com.android.deskclock.AlarmClock", nextActivity().getComponent().getClassName());
		assertEquals("com.android.deskclock", prefs().getString("PREF_WIDGET_CLOCK_PACKAGE_NAME", null));
		assertEquals("Clock", prefs().getString("PREF_WIDGET_CLOCK_APPLICATION_NAME", null));
	}

	@Test
	public void otherStylesShowWeatherAndTheSameNews() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int style1 = host.createWidget(Widget4x2_1.class, R.layout.weather_widget_4x2);
		int style2 = host.createWidget(Widget4x2_2.class, R.layout.widget42_02);
		int style3 = host.createWidget(Widget4x2_3.class, R.layout.widget);
		// Only the third widget's trend row is waited on; the other two are then read under the
		// lock.
		idleUntil(() -> !text(host.getViewFor(style3), R.id.widget_trend).isEmpty());
		synchronized (WidgetManager.lock) {
			View w1 = host.getViewFor(style1), w2 = host.getViewFor(style2), w3 = host.getViewFor(style3);
			String title = text(w1, R.id.news_content);
			assertEquals(title, text(w2, R.id.widget4x2_2_big_content));
			// The assertions below require this image to be visible and drawn from the minus-sign
			// resource.
			ImageView minus = (ImageView) w2.findViewById(R.id.widget4x2_2_big_temperature_1); // -2°
			assertEquals(View.VISIBLE, minus.getVisibility());
			assertEquals(R.drawable.big_temperature_minus_sign, shadowOf(minus.getDrawable()).getCreatedFromResId());
			assertEquals(title, text(w3, R.id.widget_trend));
			// Every style shows the first city somewhere in its texts.
			for (View w : new View[] {w1, w2, w3}) {
				assertTrue(texts(w).contains(city()));
			}
			assertEquals(title, opened(w1, R.id.news_content).getStringExtra("MESSAGE_TITLE"));
			assertEquals(title, opened(w2, R.id.widget4x2_2_big_content).getStringExtra("MESSAGE_TITLE"));
			assertEquals(title, opened(w3, R.id.widget_trend).getStringExtra("MESSAGE_TITLE"));
			assertEquals("weather", opened(w1, R.id.weather_info).getType());
			assertEquals("weather", opened(w2, R.id.widget4x2_2_big_region).getType());
			assertEquals("weather", opened(w3, R.id.widget_weather_linearLayout).getType());
			// no clock app on this phone: the clock opens the app
			assertEquals(ActivityMain.class.getName(), opened(w1, R.id.footer_time).getComponent().getClassName());
			// The assertion above the clock checks needs no installed clock app, so the clock
			// areas fall back to ActivityMain.
			assertEquals(ActivityMain.class.getName(), opened(w3, R.id.widget_clock).getComponent().getClassName());
		}
	}

	@Test
	public void widget4x1ShowsWeatherAndNewsAndOpensThem() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(WidgetMain.class, R.layout.widget_4x1);
		idleUntil(() -> !text(host.getViewFor(id), R.id.NEWS_CONTENT_ID).isEmpty());
		synchronized (WidgetManager.lock) {
			View w = host.getViewFor(id);
			// In the 4x1 layout, the city sits in TMP_OS_ID and the temperature in CITY_TEL_ID.
			assertEquals(city(), text(w, R.id.TMP_OS_ID));
			assertTrue(text(w, R.id.CITY_TEL_ID).matches("-?\\d+°"));
			assertEquals(UtilResources.getMonthDayString(RuntimeEnvironment.getApplication()), text(w, R.id.DATE_ID));
			Intent news = opened(w, R.id.NEWS_CONTENT_ID);
			assertEquals("com.uc.widget.CLICK", news.getAction());
			// The shown headline may be cut with "...". Removing it and checking for a prefix
			// matches the full title in the intent.
			assertTrue(news.getStringExtra("MESSAGE_TITLE").startsWith(text(w, R.id.NEWS_CONTENT_ID).replace("...", "")));
			Intent weather = opened(w, R.id.grid_content_id);
			assertEquals(ActivityMain.class.getName(), weather.getComponent().getClassName());
			// The 4x1 weather tap uses its own type, weather_4x1.
			assertEquals("weather_4x1", weather.getType());
		}
	}

	@Test
	public void trafficWarningReplacesTheNewsAndOpensNetFlow() throws Exception {
		// Committed before hostWithData, so the widget's first draw already sees the warning flag.
		prefs().edit().putBoolean("netflow_monthly_warning_show_1", true).commit();
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		String warning = RuntimeEnvironment.getApplication().getString(R.string.netflow_warning_hint);
		idleUntil(() -> text(host.getViewFor(id), R.id.news_title).equals(warning));
		View w = host.getViewFor(id);
		// The warning hint replaces the news in red, and tapping it opens ActivityDisplayNetFlow.
		assertEquals(Color.RED, ((TextView) w.findViewById(R.id.news_title)).getCurrentTextColor());
		assertEquals(ActivityDisplayNetFlow.class.getName(), opened(w, R.id.news_title).getComponent().getClassName());
	}

	@Test
	public void proModeButtonOpensTheEnhancedWeather() throws Exception {
		// Committed before the service draws. With pro mode on, the enhance button is visible and
		// passes the current headline to WidgetEnhance.
		prefs().edit().putBoolean("config_weather_pro_mode_onoff", true).commit();
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		idleUntil(() -> !text(host.getViewFor(id), R.id.news_title).isEmpty());
		synchronized (WidgetManager.lock) {
			View w = host.getViewFor(id);
			assertEquals(View.VISIBLE, w.findViewById(R.id.enhance_button).getVisibility());
			Intent enhance = opened(w, R.id.enhance_button);
			assertEquals(WidgetEnhance.class.getName(), enhance.getComponent().getClassName());
			assertEquals(text(w, R.id.news_title), enhance.getStringExtra("com.uc.news.updateEnhanceWidgetNewsContent"));
		}
	}

	@Test
	public void bootWithoutPowerOnStartShowsThePlaceholderAndTicksTheClock() throws Exception {
		fresh();
		// No first run and no widget service here, only fresh state, with power-on start turned
		// off.
		prefs().edit().putBoolean("config_start_poweron_onoff", false).commit();
		ShadowAppWidgetManager host = newHost();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// Sent through the application so that receivers registered for this action get it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.widget.action.BOOT_COMPLETED"));
		idleUntil(() -> true);
		View w = host.getViewFor(id);
		// Without data, the news row shows a placeholder string, the temperature is empty, and a
		// tap opens ActivityMain. ServiceUpdateTime is started to keep the clock ticking.
		assertEquals(RuntimeEnvironment.getApplication().getString(2131427590), text(w, R.id.news_title));
		assertEquals("", text(w, R.id.top_left_text));
		assertEquals(ActivityMain.class.getName(), opened(w, R.id.news_title).getComponent().getClassName());
		assertEquals(ServiceUpdateTime.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
