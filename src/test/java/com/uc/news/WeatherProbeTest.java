package com.uc.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.uc.news.view.Panel;
import com.uc.news.view.WeatherView;

public class WeatherProbeTest extends AppTestBase {
	@Test
	public void probe() throws Exception {
		prefs().edit().putString("config_city_second", "上海").putString("config_city_second_value", "1").commit();
		firstRun();
		System.out.println("PROBE body: " + java.util.Arrays.toString(new File(APP_DIR, "UCDeskData/Body").list()));
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int[] ids = {R.id.weather_city_name_current, R.id.weather_temp_range_current, R.id.weather_description, R.id.weather_lunar_date_current, R.id.weather_warning, R.id.lastedday_0, R.id.lastedday_1, R.id.lastedday_3, R.id.lastedday_temp_3_high, R.id.daily_forecast_current, R.id.weather_date_current, R.id.weather_week_current, R.id.control_bar_0};
		for (int id : ids) {
			View v = main.findViewById(id);
			System.out.println("PROBE " + main.getResources().getResourceEntryName(id) + " = " + (v == null ? "null" : ((TextView) v).getText()));
		}
		System.out.println("PROBE page " + WeatherView.currentPage);
		Panel panel = (Panel) main.findViewById(R.id.panel);
		System.out.println("PROBE panel expanded " + panel.isExpanded() + " h=" + panel.getHeight() + " w=" + panel.getWidth());
		main.findViewById(R.id.top_handle_view_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PROBE after click expanded " + panel.isExpanded() + " state " + Panel.getState(panel) + " anim " + panel.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		System.out.println("PROBE after 2s expanded " + panel.isExpanded() + " state " + Panel.getState(panel));
		System.out.println("PROBE next " + shadowOf(main).getNextStartedActivity());
	}
}
