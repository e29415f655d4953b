/*
 * Drives the main menu through the shared helpers of MainUiTestBase: openMenu sends the MENU key
 * and waits for the slide-up, tapMenu touches one cell of the 2 x 4 grid, and each test then
 * checks what that cell triggered. Launched activities are read from Robolectric's queue of
 * started intents, so each launch is checked right after its tap. Dialogs a cell opens are found
 * as the latest shown dialog.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.uc.news.inflater.ActivityThemeManager;
import com.uc.news.view.UCAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the MENU key opens the main menu, and each item runs its command. */
public class MainMenuTest extends MainUiTestBase {

	/**
	 * Pops the oldest queued started intent and returns its target class name, or null when
	 * nothing was started. Each call consumes one intent, so calling it after every tap pairs each
	 * tap with its own launch.
	 */
	private static String started(ActivityMain main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void menuKeyOpensTheMenuAndRefreshRuns() {
		ActivityMain main = mainScreen().get();
		ActivityMainMenu menu = openMenu(main);
		assertTrue(menu.isShowing());
		// The test expects the refresh to show refresh_progress at once, before the menu has even
		// closed.
		tapMenu(menu, 0); // Refresh
		View icon = main.findViewById(R.id.refresh_icon);
		assertEquals(View.VISIBLE, main.findViewById(R.id.refresh_progress).getVisibility());
		settle(menu.findViewById(R.id.main_menu_view)); // the menu slides down and closes
		assertFalse(menu.isShowing());
		// The refresh finishes asynchronously; pumpUntil runs the looper until the icon comes
		// back, and fails after about 10 s.
		pumpUntil(() -> icon.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.update_finished), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuItemsRunTheirCommands() {
		ActivityMain main = mainScreen().get();
		ActivityMainMenu menu = openMenu(main);

		// Positions 1 to 5 each start one activity. A tap that launches nothing shows up as null
		// here instead of being matched against a later launch.
		tapMenu(menu, 1);
		assertEquals(ActivityNewsChannelDrag.class.getName(), started(main));
		tapMenu(menu, 2);
		assertEquals(ActivityWeatherCityList.class.getName(), started(main));
		tapMenu(menu, 3);
		assertEquals(ActivityThemeManager.class.getName(), started(main));
		tapMenu(menu, 4);
		assertEquals(ActivityUpdateModePrefSettings.class.getName(), started(main));
		tapMenu(menu, 5);
		assertEquals(ActivityAppSettings.class.getName(), started(main));
		// Position 6 starts no activity but opens the quit confirmation; its message is searched
		// in the text of the dialog's whole view tree.
		tapMenu(menu, 6);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UCAlertDialog);
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.quit_dialog_message)));
		ShadowDialog.getLatestDialog().dismiss();
		// Position 7, the last cell of the second row, opens the More list whose eight entries
		// moreListRunsItsCommands walks.
		tapMenu(menu, 7);
		assertEquals(8, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
	}

	@Test
	public void moreListRunsItsCommands() {
		ActivityMain main = mainScreen().get();
		ActivityMainMenu menu = openMenu(main);
		// One slot per More entry, filled in order, so entry which's launch lands in sent[which].
		Intent[] sent = new Intent[8];
		for (int which = 0; which < 8; which++) {
			// The list is reopened on every pass, so each click goes to the list just shown, found
			// as the latest dialog.
			tapMenu(menu, 7); // More
			ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			// performItemClick takes the row view, its position and its id; the index serves for
			// both.
			list.performItemClick(list.getChildAt(which), which, which);
			pump();
			sent[which] = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(ActivitySearch.class.getName(), sent[0].getComponent().getClassName());
		assertEquals(ActivityDisplayNetFlow.class.getName(), sent[1].getComponent().getClassName());
		assertEquals("com.belvira.application.CallMaster", sent[2].getComponent().getClassName());
		assertEquals(Intent.ACTION_SENDTO, sent[3].getAction()); // the weather of the only city by SMS
		assertTrue(sent[3].getStringExtra("sms_body").contains(prefs().getString("config_city_first", null)));
		assertEquals(Intent.ACTION_SENDTO, sent[4].getAction());
		assertEquals(main.getString(R.string.sms_number_999), sent[4].getStringExtra("sms_body"));
		// Entry 5 opens CheckingDialog with type 3; the -1 default makes a missing extra fail.
		assertEquals(CheckingDialog.class.getName(), sent[5].getComponent().getClassName());
		assertEquals(3, sent[5].getIntExtra("CheckingDialogType", -1));
		assertEquals(ActivityAbout.class.getName(), sent[6].getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, sent[7].getAction());
		// Entry 7 opens the feedback page with ACTION_VIEW, and the whole URI, query included,
		// must match.
		assertEquals("http://feedback.vendor.example/feedback/index/index?instance=DESK&rver=2.4.0.48", sent[7].getDataString());
	}
}
