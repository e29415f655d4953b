/*
 * Tests the native data center as seen through ServiceJni. Answers are fed in with update(), which
 * returns a bit set, and the stored news, cities and channels are read back through ServiceJni's
 * getters. One test checks that bad or empty answers return 0 and change nothing, and one traces
 * each result bit to what the app does with it. The last checks that a second ServiceJni on the
 * same data folder still sees the earlier data and read marks. Every test starts with firstRun, so
 * the store already holds news.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.DynamicChannelManager;
import unnamed.UtilResources;

/** Rules of the native data center, reached through ServiceJni's update cases. */
public class DataCenterTest extends AppTestBase {

	/**
	 * Titles of the news ServiceJni returns for the channel with argument 1, in order; a null
	 * result gives an empty list instead of failing.
	 */
	static List<String> titles(String channel) {
		List<String> titles = new ArrayList<>();
		Object[] news = ServiceJni.serviceJnigetNewsByChannel(channel, 1);
		for (int i = 0; news != null && i < news.length; i++) {
			titles.add(((BNewsInfo) news[i]).getTitle());
		}
		return titles;
	}

	@Test
	public void malformedOrEmptyAnswerGives0AndLeavesTheStore() {
		firstRun();
		List<String> before = titles("Headlines");
		int cities = ServiceJni.serviceJnigetWeatherCityCount();
		assertTrue(before.contains("Cold wave sweeps across the north"));
		// An HTML error page followed by a well-formed news line still gives 0, and the unchanged
		// titles show the news line was not stored either.
		assertEquals(0, update("<html>502 Bad Gateway</html>\nnews\t99999\tHeadlines\t202401010000\t0\t0\t-\tx\ty\tz\t\n"));
		assertEquals(0, update(""));
		assertEquals(before, titles("Headlines"));
		assertEquals(cities, ServiceJni.serviceJnigetWeatherCityCount());
	}

	@Test
	public void resultBitsAndWhatTheAppDoesWithThem() {
		firstRun();
		ServiceController<ServiceAutoUpdate> widgets = Robolectric.buildService(ServiceAutoUpdate.class).create();
		// The news line is stamped with the current minute, so it is recent whenever the test
		// runs.
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		// Lines are tab-separated with a trailing tab and follow the NEWSDC 1 header line, which
		// the rejected HTML answer lacked.
		int bits = update("NEWSDC 1\n"
				+ "news\t99001\tHeadlines\t" + now + "\t3\t0\t-\tWire\tDam alert downstream\tLevels rise.\t\n"
				+ "chan\t9\tHeadlines\tHeadlines\t21008\t1\t\n"
				+ "chan\t3\tFun\tFun\t21008\t2\t\n"
				+ "chan\t77\tWeather news\tWeather news\t21008\t0\t\n"
				+ "festival\t1002\n"
				+ "widget\t1001\tClassic\t12\t42\t\n");
		// Together the expected bits make 0x703.
		assertEquals(0x1 | 0x2 | 0x100 | 0x200 | 0x400, bits);
		// 0x100: ServiceJni merges the server's channel list through DynamicChannelManager
		List<String> names = new ArrayList<>();
		for (Object c : DynamicChannelManager.getSavedChannelList(RuntimeEnvironment.getApplication(), prefs())) {
			names.add(((com.uc.news.bean.BChannelInfo) c).getChannelName() + "," + ((com.uc.news.bean.BChannelInfo) c).getChannelSelect());
		}
		// The server's display column decides: Headlines with 1 stays selected, Fun with 2 is
		// removed, and Weather news with 0 is added unselected. Saved channels the server did not
		// list are dropped.
		assertEquals(List.of("Headlines,true", "Weather news,false"), names);
		assertTrue(prefs().getString("sp_tiped_addednewchannel", "").startsWith("Weather news"));
		// 0x2: the newest important item becomes the notification's news; 0x400: the menu's new-widgets mark
		assertEquals("Dam alert downstream", UtilResources.importantNews.getTitle());
		assertTrue(prefs().getBoolean("com.uc.news.widgetListDownload", false));
		// 0x200: today's festival widget is fetched
		assertEquals("1002", ServiceJni.serviceJnigetFestivalWidgetIds());
		widgets.destroy();
	}

	@Test
	public void storeSurvivesANewDataCenterOnTheSameFolder() {
		firstRun();
		BNewsInfo first = (BNewsInfo) ServiceJni.serviceJnigetNewsByChannel("Headlines", 1)[0];
		ServiceJni.serviceJnisetRead(first.getNewsId());
		ServiceJni.serviceJniSaveDataAfterOperateNews();
		List<String> before = titles("Headlines");
		// Stores today's date as an int in yyyyMMdd form in ucdesk_update_calendar before the new
		// ServiceJni starts.
		prefs().edit().putInt("ucdesk_update_calendar", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
		Application app = RuntimeEnvironment.getApplication();
		// Drains every service start left from earlier steps, so the peek below can only see a
		// start made by the new ServiceJni.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// a new ServiceJni (as after a restart of the process) runs case 257: NewAsy on the same folder
		Robolectric.buildService(ServiceJni.class, new Intent(app, ServiceJni.class)).create();
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null); // 257 ends by starting ServiceAutoUpdate
		assertEquals(before, titles("Headlines"));
		assertTrue(((BNewsInfo) ServiceJni.serviceJnigetNewsByChannel("Headlines", 1)[0]).getRead());
		// Still one weather city, as firstRun left it.
		assertEquals(1, ServiceJni.serviceJnigetWeatherCityCount());
	}
}
