/*
 * Drives the path from a finished update to the status notification and back. A completion
 * broadcast carrying the important-news bit goes straight to the auto-update service's receiver.
 * The test then checks the posted notification's text and its tap intent, starts the main activity
 * from that intent, and finally broadcasts the delete intent to remove the notification. The main
 * looper is idled after each step so that posted work has run before anything is asserted.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.view.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.DynamicChannelManager;
import unnamed.AutoUpdateCompletedReceiver;
import unnamed.UtilResources;

/** Job 28: the status notification (id 65536) after an update, tapping it, clearing it. */
public class NotificationTest extends AppTestBase {

	@Test
	public void importantNewsIsNotifiedAndTappingItOpensItsChannel() {
		firstRun();
		// The service is only built, not created; it is passed to the receiver as both its owner
		// and its context.
		ServiceAutoUpdate service = Robolectric.buildService(ServiceAutoUpdate.class).get();
		// the init update's answer held important news (bit 0x2): ServiceAutoUpdate's receiver takes it
		new AutoUpdateCompletedReceiver(service).onReceive(service,
				new Intent("com.uc.news.updateCompleted").putExtra("com.uc.news.parserDataResultType", 0x2 | 0x4));
		assertNotNull(UtilResources.importantNews);
		// 0x4 is set alongside 0x2, so the notification must still be the news one when weather
		// data arrives with it.
		Notification shown = UpgradeTest.notification(65536);
		assertEquals(UtilResources.importantNews.getTitle(), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// getSavedIntent reads the intent wrapped in the PendingIntent without firing it, so the
		// activity below is built from exactly what a tap delivers.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("android.intent.action.importantnews", tap.getAction());
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, tap).setup().get();
		// Work posted during setup, such as selecting the news channel, only runs once the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		int channel = DynamicChannelManager.getChannelIdByName(main, prefs(), UtilResources.importantNews.getCategory());
		// A result of 0 would mean no channel carries the news category's name, and the selection
		// check below would then prove nothing.
		assertTrue(channel != 0);
		assertEquals(channel, MainView.getBarLayout().getSelectedId());
		// Opening from the notification must clear bit 8 of notifyFlags and count one notification
		// open in preferences.
		assertEquals(0, UtilResources.notifyFlags & 8);
		assertEquals(1, prefs().getInt("notication_times_num", 0));

		// Broadcasting the saved delete intent is what a dismissal by the user triggers; after
		// idling, id 65536 must no longer be posted.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(shown.deleteIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UpgradeTest.notification(65536));
	}
}
