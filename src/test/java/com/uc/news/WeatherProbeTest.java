package com.uc.news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

import com.uc.news.view.Panel;

public class WeatherProbeTest extends MainUiTestBase {
	@Test
	public void probe() throws Exception {
		ActivityMain main = mainScreen().get();
		shadowOf(Looper.getMainLooper()).idle();
		Panel panel = (Panel) main.findViewById(R.id.panel);
		System.out.println("PROBE panel h=" + panel.getHeight() + " top=" + panel.getTop());
		main.findViewById(R.id.panel_handle).performClick();
		System.out.println("PROBE click: state=" + Panel.getState(panel) + " handler=" + panel.getHandler() + " contentH=" + Panel.getHeight(panel));
		for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			System.out.println("PROBE task " + i + ": state=" + Panel.getState(panel) + " anim=" + panel.getAnimation() + " contentH=" + Panel.getHeight(panel));
		}
		System.out.println("PROBE after click: state=" + Panel.getState(panel) + " anim=" + panel.getAnimation() + " contentH=" + Panel.getHeight(panel));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		System.out.println("PROBE after 1s: state=" + Panel.getState(panel) + " anim=" + panel.getAnimation() + " closeArrow=" + main.findViewById(R.id.weather_click_more_choose_close).getVisibility());
		View weather = main.findViewById(R.id.weather);
		Canvas canvas = new Canvas(Bitmap.createBitmap(weather.getWidth(), weather.getHeight(), Bitmap.Config.ARGB_8888));
		weather.draw(canvas);
		System.out.println("PROBE after draw1: state=" + Panel.getState(panel) + " drawingTime=" + weather.getDrawingTime());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		weather.draw(canvas);
		System.out.println("PROBE after draw2: state=" + Panel.getState(panel) + " drawingTime=" + weather.getDrawingTime() + " closeArrow=" + main.findViewById(R.id.weather_click_more_choose_close).getVisibility());
	}
}
