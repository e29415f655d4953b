/*
 * Covers search in two places. The SEARCH key on the main screen starts ActivitySearch with a
 * no-history flag. That screen hands the suggested or typed keyword to a browser through a
 * WEBSEARCH intent, or offers a download through ConfirmDialog when no browser can take it. The
 * main screen's search channel instead opens a search URL with ACTION_VIEW and lists games. The
 * suggested keyword comes from ServiceJni, and installBrowser and checkActivities decide which
 * intents can resolve.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 7: search, from the SEARCH key (ActivitySearch) and in the search channel of the main screen. */
public class SearchTest extends MainUiTestBase {

	/** The SEARCH key on the main screen and the search screen it opens. */
	private static ActivitySearch searchScreen() {
		ActivityMain main = mainScreen().get();
		// The test requires false here while the main activity starts ActivitySearch itself,
		// captured just below.
		assertFalse(main.onSearchRequested());
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySearch.class.getName(), open.getComponent().getClassName());
		// NO_HISTORY keeps the search screen out of the back stack once the user leaves it.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, open.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
		return Robolectric.buildActivity(ActivitySearch.class, open).setup().get();
	}

	@Test
	public void searchKeyShowsTheHotKeywordAndSearchesItInTheBrowser() {
		ActivitySearch search = searchScreen();
		String hot = ((EditText) search.findViewById(R.id.search_input)).getText().toString();
		// The box starts filled with ServiceJni's suggested keyword, one of the three words the
		// test data offers.
		assertEquals(ServiceJni.serviceJniGetSearchInfo(), hot);
		assertTrue(hot, List.of("train tickets", "holiday films", "Asian Cup").contains(hot));
		search.findViewById(R.id.search_button).performClick();
		Intent sent = shadowOf(search).getNextStartedActivity();
		assertEquals("com.UCMobile.intent.action.WEBSEARCH", sent.getAction());
		// The query is the fixed "ext:dt_search/" prefix followed by the raw keyword.
		assertEquals("ext:dt_search/" + hot, sent.getStringExtra("query"));
	}

	@Test
	public void theOtherBrowserTakesTheQueryWhenInstalled() {
		// With a second browser package registered for its own WEBSEARCH action, the query goes to
		// that action; the query form stays the same.
		installBrowser("com.uc.browser", "com.uc.browser.intent.action.WEBSEARCH");
		ActivitySearch search = searchScreen();
		((EditText) search.findViewById(R.id.search_input)).setText("panda");
		search.findViewById(R.id.search_button).performClick();
		Intent sent = shadowOf(search).getNextStartedActivity();
		assertEquals("com.uc.browser.intent.action.WEBSEARCH", sent.getAction());
		assertEquals("ext:dt_search/panda", sent.getStringExtra("query"));
	}

	@Test
	public void withoutBrowserItsDownloadIsOfferedAndEmptySearchCloses() {
		// checkActivities(true) makes an unresolvable browser intent fail, so with no browser the
		// click starts ConfirmDialog type 1 instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivitySearch search = searchScreen();
		search.findViewById(R.id.search_button).performClick();
		Intent offer = shadowOf(search).getNextStartedActivity();
		assertEquals(ConfirmDialog.class.getName(), offer.getComponent().getClassName());
		assertEquals(1, offer.getIntExtra("ConfirmDialogType", -1));
		// The search screen stays open behind the download offer.
		assertFalse(search.isFinishing());
		((EditText) search.findViewById(R.id.search_input)).setText("");
		search.findViewById(R.id.search_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchChannelOpensTheSearchUrlAndListsTheGames() {
		ActivityMain main = mainScreen().get();
		tapBar(main, 3); // the game channel, shown as the search channel
		assertEquals(main.getString(R.string.title_search), ((TextView) main.findViewById(R.id.title)).getText().toString());
		ListView games = MainView.getSearchListView(mainView(main));
		assertTrue(games.isShown());
		assertTrue(screenText(games).contains("Strategy game adds alliance battles"));
		EditText box = (EditText) MainView.getSearchLayout(mainView(main)).findViewById(R.id.search_edittext);
		assertEquals("train tickets", box.getText().toString()); // the channel's first search word
		box.setText("asian cup");
		MainView.getSearchLayout(mainView(main)).findViewById(R.id.search_button).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		// The keyword is form-encoded, so the space in "asian cup" becomes '+'.
		assertEquals("http://search.example/search?gcchannelcode=demo&keyword=asian+cup", sent.getDataString());
		// game entries get no long-press menu
		assertFalse(mainView(main).shouldCreateContextMenu(games,
				new android.widget.AdapterView.AdapterContextMenuInfo(games.getChildAt(0), 0, 0)));
	}
}
