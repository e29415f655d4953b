/*
 * Checks BNewsInfo's ordering and flag rules without any screen. News made by news() are sorted
 * with Collections.sort, which uses their own ordering. In the read test,
 * UtilResources.updateNewsPriorities runs between marking a news read and sorting.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.news.bean.BNewsInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import unnamed.UtilResources;

/** Rules the news list rests on (reading and opening news): the order of the rows and the read flag. */
public class NewsRulesTest extends AppTestBase {

	/**
	 * Only id, priority and time are set; the time is stored as a decimal string.
	 */
	private static BNewsInfo news(int id, int pri, long time) {
		BNewsInfo n = new BNewsInfo();
		n.setNewsId(id);
		n.setPri(pri);
		n.setNewsTime(String.valueOf(time));
		return n;
	}

	private static List<Integer> ids(List<BNewsInfo> list) {
		List<Integer> r = new ArrayList<>();
		for (BNewsInfo n : list) {
			r.add(n.getNewsId());
		}
		return r;
	}

	@Test
	public void importantNewsFirstThenNewestFirst() {
		List<BNewsInfo> list = new ArrayList<>(Arrays.asList(news(1, 0, 100), news(2, 2, 50), news(3, 0, 300),
				news(4, 3, 10), news(5, 2, 70), news(6, 1, 200)));
		Collections.sort(list);
		// Pri 3 (id 4) comes first, then pri 2 newest first (ids 5, 2). Pri 1 ranks with pri 0, so
		// ids 3, 6 and 1 follow by time 300, 200 and 100.
		assertEquals(Arrays.asList(4, 5, 2, 3, 6, 1), ids(list));
	}

	@Test
	public void readImportantNewsLosesItsPlace() {
		BNewsInfo important = news(1, 3, 10);
		List<BNewsInfo> list = new ArrayList<>(Arrays.asList(news(2, 0, 20), important));
		important.setRead(true);
		// The priority update between setRead and the sort drops the read news, so the newer id 2
		// now leads.
		UtilResources.updateNewsPriorities(list);
		Collections.sort(list);
		assertEquals(Arrays.asList(2, 1), ids(list));
	}

	@Test
	public void readFlagKeepsTheOtherFlags() {
		BNewsInfo n = news(1, 0, 1);
		n.setNewsFlag(6); // uploaded + read-uploaded
		// Read is bit 1: setting then clearing it turns 6 into 7 and back, leaving bits 2 and 4
		// alone.
		n.setRead(true);
		assertTrue(n.getRead());
		assertEquals(7, n.getNewsFlag());
		n.setRead(false);
		assertFalse(n.getRead());
		assertEquals(6, n.getNewsFlag());
	}
}
