/*
 * Drives the channel manager screen end to end. The test opens ActivityNewsChannelDrag from item 1
 * of the main menu, toggles checkboxes, drags one row up and flings another away with synthetic
 * touch events, then presses back. It then checks the saved channel file and what the main screen
 * does with the result. rows() reads the adapter's whole list as a name plus + or -, while row()
 * searches only the attached child views, so row() finds only rows that are laid out. Each step
 * builds on the earlier edits, so their order matters.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.bean.BChannelInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.DynamicChannelManager;

/** Job 8: the channel manager (ActivityNewsChannelDrag) opened from the main menu. */
public class ChannelsTest extends MainUiTestBase {

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			BChannelInfo c = (BChannelInfo) list.getItemAtPosition(i);
			names.add(c.getChannelName() + (c.getChannelSelect() ? "+" : "-"));
		}
		return names;
	}

	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.dragtext)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** A long press on a row, then the finger moved by dx, dy within the given time and lifted. */
	private static void longPressAndMove(ListView list, View row, int dx, int dy, long moveMillis) {
		// The touch starts a quarter of the row's width from the left, at the row's vertical
		// middle, so a move of three quarters of the list's width to the right ends near its right
		// edge.
		int x = row.getWidth() / 4, y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the press becomes a long press
		t = SystemClock.uptimeMillis();
		// Two moves, halfway and then all the way, so the list sees motion. The second carries an
		// event time moveMillis later, which sets the finger's speed: 300 ms for the slow drag, 50
		// ms for the fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + moveMillis, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + moveMillis, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		pump();
	}

	@Test
	public void reorderSelectRemoveAreSavedAndSentToTheDataCenter() throws Exception {
		ActivityMain main = mainScreen().get();
		tapMenu(openMenu(main), 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityNewsChannelDrag drag = Robolectric.buildActivity(ActivityNewsChannelDrag.class, open).setup().get();
		ListView list = drag.getListView();
		List<String> before = rows(list);
		assertEquals("Headlines+", before.get(0));
		assertEquals("Global+", before.get(1));
		assertTrue(before.contains("Fun+"));
		assertTrue(before.contains("Sports-"));
		assertTrue(before.contains("Society-"));

		row(list, "Fun").findViewById(R.id.ischeck).performClick(); // unselect
		row(list, "Sports").findViewById(R.id.ischeck).performClick(); // select
		assertTrue(((CheckBox) row(list, "Sports").findViewById(R.id.ischeck)).isChecked());
		View global = row(list, "Global");
		longPressAndMove(list, global, 0, -global.getHeight(), 300); // dragged above Headlines
		pump();
		longPressAndMove(list, row(list, "Society"), list.getWidth() * 3 / 4, 0, 50); // flung to the right: removed

		// The expected list is built from before: Global moves to the front, Fun and Sports swap
		// their marks, Society is removed, and every other row keeps its old place.
		List<String> after = new ArrayList<>(before);
		after.remove("Global+");
		after.add(0, "Global+");
		after.set(after.indexOf("Fun+"), "Fun-");
		after.set(after.indexOf("Sports-"), "Sports+");
		after.remove("Society-");
		assertEquals(after, rows(list));

		// Back writes the edited list to the channel file, which is then read straight from disk.
		drag.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		String saved = new String(Files.readAllBytes(Paths.get("/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat")), "UTF-8");
		// Global's id 34 comes first and Headlines second, matching the drag, and Society's
		// absence matches the fling.
		assertTrue(saved, saved.startsWith("34,true,Global,Global;9,true,Headlines,Headlines;"));
		assertTrue(saved, saved.contains("4,true,Sports,Sports;") && saved.contains("3,false,Fun,Fun;") && !saved.contains("Society"));

		// back on the main screen: the new list on the bar, sent to the data center, then updated
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		// Index 1 is the first id after the leading 0, which is now Global's 34.
		assertEquals(34, ((Integer) DynamicChannelManager.getChannelIds(main, prefs()).get(1)).intValue());
		String request = ServiceJni.serviceJnigeneralRequestBodyData(0);
		assertTrue(request, request.contains("channel=Sports\t3\n")); // new: fetch all of it
		assertTrue(request, request.contains("channel=Global\t2\n"));
		assertTrue(request, !request.contains("channel=Fun\t"));
		View icon = main.findViewById(R.id.refresh_icon);
		// The refresh icon becoming visible is the sign the update has run, after which Sports has
		// its own bar item and news.
		pumpUntil(() -> icon.getVisibility() == View.VISIBLE);
		assertTrue(MainView.getBarLayout().getItem(4) != null);
		assertTrue(ServiceJni.serviceJnigetNewsByChannel("Sports", 1).length > 0);
	}
}
