package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.service.ServiceJni;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Issue 9's rules of the native data center, reached through ServiceJni's update cases. */
public class DataCenterTest extends AppTestBase {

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
		String city = ServiceJni.serviceJnigetWeatherCityCount() + "";
		assertTrue(before.contains("Cold wave sweeps across the north"));
		assertEquals(0, update("<html>502 Bad Gateway</html>\nnews\t99999\tHeadlines\t202401010000\t0\t0\t-\tx\ty\tz\t\n"));
		assertEquals(0, update(""));
		assertEquals(before, titles("Headlines"));
		assertEquals(city, ServiceJni.serviceJnigetWeatherCityCount() + "");
	}
}
