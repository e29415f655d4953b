/*
 * Drives the main screen after a first run and checks both what is shown and what is stored. Each
 * test opens a channel through the control bar, the D-pad or a drag, and then acts on the news
 * list. It then reads state back in two ways: from the native store through ServiceJni, and from
 * the widget broadcasts sent to the application. Small private helpers repeat the shared steps,
 * such as opening Headlines, confirming a long-press command or looking one news up by id. Every
 * action is followed by pump or playAnimation, so queued work and the channel animation finish
 * before the asserts.
 */
package com.uc.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.bean.BNewsInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;
import com.uc.news.view.UCAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 5 on the main screen: read a channel, open an article, delete / clear news, refresh. */
public class MainScreenTest extends MainUiTestBase {

	/**
	 * Walks, in order, the news ServiceJni returns for the channel with 1 as second argument. It
	 * returns null when the array is null or holds no news with that id, which is how the delete
	 * tests check that a news is gone.
	 */
	private static BNewsInfo stored(String channel, int id) {
		Object[] news = ServiceJni.serviceJnigetNewsByChannel(channel, 1);
		for (int i = 0; news != null && i < news.length; i++) {
			if (((BNewsInfo) news[i]).getNewsId() == id) {
				return (BNewsInfo) news[i];
			}
		}
		return null;
	}

	/**
	 * Reads titles from the adapter rather than the child views, so rows outside the visible area
	 * are listed too, in adapter order.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((BNewsInfo) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Keeps the last broadcast of this action among all the application sent, so earlier
	 * broadcasts of the same action don't hide the newest. Returns null when none matched.
	 */
	private static Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				last = i;
			}
		}
		return last;
	}

	/** Headlines (bar item 1) opened on the main screen. */
	private static ActivityMain headlines() {
		ActivityMain main = mainScreen().get();
		// Bar item 1 is Headlines; tapBar also plays the channel animation to its end.
		tapBar(main, 1);
		return main;
	}

	/** Long-press on a row, the context menu item at menuIndex, then OK in its confirmation dialog. */
	private static void contextMenuConfirm(ActivityMain main, int row, int menuIndex) {
		ListView list = newsList(main);
		// showContextMenuForChild returns true only when a menu was built. Its commands then sit
		// in an AlertDialog list, used by the tests below at indices 0 to 3: delete this, delete
		// read, clear channel and clear all.
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(menu.getChildAt(menuIndex), menuIndex, menuIndex);
		// Runs the work the item click queued before the confirmation is looked up.
		pump();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof UCAlertDialog);
		// OK is matched by its exact text, then pumped so the deletion and the list refresh
		// complete.
		button(confirm, main.getText(R.string.confirm)).performClick();
		pump();
	}

	// ---- read the news of a channel

	@Test
	public void tappingAChannelShowsItsNewsNewestFirstAndClearsItsBadge() {
		ActivityMain main = mainScreen().get();
		// Headlines must start with unread updates, so that the badge check below sees a real
		// change.
		assertTrue(ServiceJni.serviceJnigetChannelNewUpdateCount("Headlines") > 0);
		tapBar(main, 1);
		// Bar item 1 maps to channel 9, the same number the clear-channel broadcast carries.
		assertEquals(9, mainView(main).getSelectedChannel());
		assertEquals("Headlines", ((TextView) main.findViewById(R.id.title)).getText().toString());
		assertEquals(List.of("Cold wave sweeps across the north", "New metro line opens today",
				"Spring Festival train tickets on sale"), titles(newsList(main)));
		// screenText joins the row texts with newlines: here the title, then the source.
		assertTrue(screenText(newsList(main)).startsWith("Cold wave sweeps across the north\nXinhua\n"));
		assertEquals(0, ServiceJni.serviceJnigetChannelNewUpdateCount("Headlines"));
		// Opening the channel zeroes both the stored update count and the bar's item 9, numbered
		// like the selected channel.
		assertEquals(0, MainView.getBarLayout().getItem(9).getCount());
	}

	@Test
	public void dpadMovesToTheNextAndThePreviousChannel() {
		ActivityMain main = headlines();
		// DPAD_RIGHT moves to the next channel, 34, with the same animation a bar tap plays, so
		// playAnimation waits before the list is read.
		main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		playAnimation(main);
		assertEquals(34, mainView(main).getSelectedChannel());
		assertEquals(List.of("Leaders meet at the climate summit", "Central bank keeps rates unchanged"), titles(newsList(main)));
		main.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		playAnimation(main);
		assertEquals(9, mainView(main).getSelectedChannel());
		// Back on Headlines, its three rows are listed again.
		assertEquals(3, newsList(main).getAdapter().getCount());
	}

	@Test
	public void aSlowDragOnTheListMovesToTheNextChannel() {
		ActivityMain main = headlines();
		ListView list = newsList(main);
		// All events share the down time t; each move advances the event time by 20 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 310, 100, 0));
		// Twenty moves from x 295 down to 10, then the up at 0, drag leftwards 310 px in all.
		for (int x = 295; x >= 0; x -= 15) { // steps under 50 px drive the page animation
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 100, 0));
		playAnimation(main);
		assertEquals(34, mainView(main).getSelectedChannel());
		assertEquals(2, newsList(main).getAdapter().getCount());
	}

	// ---- open an article

	@Test
	public void tappingANewsOpensItInTheBrowserAndMarksItRead() {
		// The browser answers both the URL and the buffer action, so the click can hand the
		// article over instead of offering a download.
		installBrowser("com.uc.browser", "com.uc.browser.intent.action.LOADURL", "com.uc.browser.intent.action.LOADBUFFER");
		// checkActivities(true) makes startActivity fail for intents no installed activity
		// resolves, so whether the browser exists actually matters.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityMain main = headlines();
		ListView list = newsList(main);
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.uc.browser.intent.action.LOADURL", sent.getAction());
		// The article URL travels in the UC_LOADURL extra behind a fixed prefix.
		assertEquals("ext:dt_search/http://www.vendor.example/news/90001.html", sent.getStringExtra("UC_LOADURL"));
		// Handing the article to the browser finishes the main activity.
		assertTrue(main.isFinishing());
		BNewsInfo read = stored("Headlines", 90001);
		assertTrue(read.getRead());
		assertEquals(0, read.getPri()); // an important news, once read, is no longer important
		Intent widget = lastBroadcast("com.uc.news.updateWidgetListNews");
		// Type 0 with a news id marks one news; clearChannel below expects type 1 with the channel
		// id, and clearAllChannels type 2.
		assertEquals(0, widget.getIntExtra("com.uc.news.updateReadedNewsType", -1));
		assertEquals(90001, widget.getIntExtra("com.uc.news.updateReadedNews", -1));
	}

	@Test
	public void newsWithoutUrlIsSentAsItsStoredPage() throws Exception {
		ActivityMain main = headlines();
		ListView list = newsList(main);
		list.performItemClick(list.getChildAt(1), 1, 1); // "New metro line opens today": url ""

		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.uc.browser.intent.action.LOADBUFFER", sent.getAction());
		// With no URL, the news' stored body file, named by its id under UCDeskData/Body, is sent
		// whole as bytes, and the URL extra holds only the page prefix.
		assertEquals("ext:dt_xhtml_page/", sent.getStringExtra("UC_LOADURL"));
		byte[] page = Files.readAllBytes(new File(APP_DIR, "UCDeskData/Body/90002").toPath());
		assertArrayEquals(page, sent.getByteArrayExtra("UC_LOADBUFFER"));
		assertTrue(new String(page, "UTF-8").contains("New metro line opens today"));
		assertTrue(stored("Headlines", 90002).getRead());
	}

	@Test
	public void withoutABrowserItsDownloadIsOffered() {
		// No browser is installed, so with checkActivities on the browser intent cannot resolve;
		// external storage is reported mounted before the click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityMain main = headlines();
		ListView list = newsList(main);
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent offer = shadowOf(main).getNextStartedActivity();
		// The click leads to ConfirmDialog type 1 instead, and the news stays unread because
		// nothing was opened.
		assertEquals(ConfirmDialog.class.getName(), offer.getComponent().getClassName());
		assertEquals(1, offer.getIntExtra("ConfirmDialogType", -1));
		assertFalse(stored("Headlines", 90001).getRead());
	}

	// ---- delete / clear news from the long-press menu

	@Test
	public void deleteThisNews() {
		ActivityMain main = headlines();
		// Row 1 with menu item 0 removes only the middle news, from both the list and the store.
		contextMenuConfirm(main, 1, 0);
		assertEquals(List.of("Cold wave sweeps across the north", "Spring Festival train tickets on sale"), titles(newsList(main)));
		assertEquals(null, stored("Headlines", 90002));
		Intent widget = lastBroadcast("com.uc.news.updateWidgetListNews");
		assertEquals(0, widget.getIntExtra("com.uc.news.updateReadedNewsType", -1));
		assertEquals(90002, widget.getIntExtra("com.uc.news.updateReadedNews", -1));
	}

	@Test
	public void deleteReadNews() {
		ActivityMain main = mainScreen().get();
		// Two of the three news are marked read before the channel opens, so the list is built
		// with them already read.
		ServiceJni.serviceJnisetRead(90001);
		ServiceJni.serviceJnisetRead(90003);
		tapBar(main, 1);
		// Item 1 removes every read news of the channel, whichever row was long-pressed.
		contextMenuConfirm(main, 0, 1);
		assertEquals(List.of("New metro line opens today"), titles(newsList(main)));
		assertEquals(null, stored("Headlines", 90001));
		assertEquals(null, stored("Headlines", 90003));
	}

	@Test
	public void clearChannel() {
		ActivityMain main = headlines();
		// Item 2 empties only this channel: Global keeps its two news, and the screen shows the No
		// news text.
		contextMenuConfirm(main, 0, 2);
		assertEquals(0, newsList(main).getAdapter().getCount());
		assertTrue(screenText(main.findViewById(R.id.container)).contains("No news"));
		assertEquals(0, ServiceJni.serviceJnigetNewsByChannel("Headlines", 1).length);
		assertEquals(2, ServiceJni.serviceJnigetNewsByChannel("Global", 1).length);
		Intent widget = lastBroadcast("com.uc.news.updateWidgetListNews");
		assertEquals(1, widget.getIntExtra("com.uc.news.updateReadedNewsType", -1));
		assertEquals(9, widget.getIntExtra("com.uc.news.updateReadedNews", -1));
	}

	@Test
	public void clearAllChannels() {
		ActivityMain main = headlines();
		// Item 3 empties every channel, and its widget broadcast carries type 2.
		contextMenuConfirm(main, 0, 3);
		assertEquals(0, newsList(main).getAdapter().getCount());
		for (String channel : new String[] {"Headlines", "Global", "Fun"}) {
			assertEquals(channel, 0, ServiceJni.serviceJnigetNewsByChannel(channel, 1).length);
		}
		assertEquals(2, lastBroadcast("com.uc.news.updateWidgetListNews").getIntExtra("com.uc.news.updateReadedNewsType", -1));
	}
}
