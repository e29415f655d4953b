/*
 * Robolectric tests of the upgrade check and of the downloads of the app itself and of two other
 * packages. Most tests call firstRun() and then follow the app through real screens: awaitStarted
 * drains started intents until the wanted one appears, and show builds each dialog from that
 * intent. A local HttpServer on a free port answers the check or serves the bytes. External
 * storage is reported removed before each download, so packages land in the app's files folder,
 * and assertHandedToInstaller checks the installer intent and the zip. The static flags on
 * ConfirmDialog and ActivityMain are reset before each test so one test's values cannot carry into
 * the next.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.uc.news.view.NotificationProgress;

import unnamed.DownloadUpgradeUtil;
import unnamed.FileDownloader;
import unnamed.ThemeInfo;

/**
 * Jobs 24 and 25: the version check (CheckingDialog), the offer (ConfirmDialog), the download from
 * the stub server with its NotificationProgress, and the installer intent; the periodic check.
 */
public class UpgradeTest extends AppTestBase {
	/**
	 * The type every installer intent must carry.
	 */
	static final String APK = "application/vnd.android.package-archive";
	/**
	 * Set only by tests that need a server; stopped after each test, and the null check covers
	 * tests that have none.
	 */
	HttpServer upgradeServer;

	@Before
	public void noDownloadRunning() {
		ConfirmDialog.isInstallRunning = false;
		ConfirmDialog.isDownloadPaused = false;
		ConfirmDialog.isUpdateRunning = false;
		ActivityMain.upgradePending = false;
		// Mounted by default; downloads switch it to removed just before starting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		if (upgradeServer != null) {
			upgradeServer.stop(0);
		}
	}

	/** Waits for the app to start an activity of that class (or with that action), as the background threads post. */
	static Intent awaitStarted(String classOrAction) {
		// Intents that do not match are consumed while draining, so a later wait cannot see them;
		// the loop stops draining as soon as one matches.
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = {null};
		idleUntil(() -> {
			for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(app).getNextStartedActivity()) {
				if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static <T extends Activity> T show(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String message(Activity a) {
		return ((TextView) a.findViewById(R.id.message)).getText().toString();
	}

	/**
	 * Null when no notification with that id is posted or it was cancelled.
	 */
	static Notification notification(int id) {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(id);
	}

	static ActivityMain mainScreen() {
		// A launcher intent, so ActivityMain sees an ordinary start from the home screen.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
		return show(ActivityMain.class, launch);
	}

	/** The installer intent for the downloaded file, which holds the stub's package. */
	static void assertHandedToInstaller(String path) throws IOException {
		// The data must be a file URI for exactly this path, and the file must open as a zip
		// holding placeholder.txt.
		Intent install = awaitStarted(Intent.ACTION_VIEW);
		assertEquals(Uri.fromFile(new File(path)), install.getData());
		assertEquals(APK, install.getType());
		try (ZipFile apk = new ZipFile(path)) {
			assertNotNull(apk.getEntry("placeholder.txt"));
		}
	}

	/** The data center's upgrade-check url (announced in a pull answer) pointed at a server giving this answer. */
	void upgradeServerAnswers(int status, String answer) throws IOException {
		// Port 0 picks any free port. The handler reads the request body in full before answering
		// with the given status and body, and the url is announced through update() as a one-line
		// pull answer with tab-separated fields.
		upgradeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		upgradeServer.createContext("/", ex -> {
			byte[] b = answer.getBytes(StandardCharsets.UTF_8);
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(status, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		upgradeServer.start();
		update("NEWSDC 1\nupgrade\thttp://127.0.0.1:" + upgradeServer.getAddress().getPort() + "/desk/dcps/upgrade.php\t7\n");
	}

	@Test
	public void checkVersionDownloadsTheNewVersionAndHandsItToTheInstaller() throws IOException {
		firstRun();
		// Menu item 4108 must start CheckingDialog with type 3, which leads to the ConfirmDialog
		// offer.
		mainScreen().handleMenuItem(4108);
		Intent check = awaitStarted(CheckingDialog.class.getName());
		assertEquals(3, check.getIntExtra("CheckingDialogType", 0));
		show(CheckingDialog.class, check);
		ConfirmDialog offer = show(ConfirmDialog.class, awaitStarted(ConfirmDialog.class.getName()));
		assertEquals("Version 2.5.0.10 is available. Update now?", message(offer));

		// without an SD card the package goes to the app's own folder (the host has no /sdcard)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Accepting the offer finishes the dialog and posts notification 769 while downloading;
		// that notification is gone once the installer has been started, and isInstallRunning is
		// back to false.
		offer.findViewById(R.id.right_button).performClick();
		assertTrue(offer.isFinishing());
		assertNotNull("download notification", notification(769));
		assertHandedToInstaller("/data/data/com.uc.news/files/ucdesktemp.apk");
		assertNull("notification removed when done", notification(769));
		assertFalse(ConfirmDialog.isInstallRunning);
	}

	@Test
	public void downloadProgressCountsEachByteOnceAndEndsAtAHundred() throws IOException {
		// A 20000-byte body: the progress handler records each percent from msg.what, and the done
		// handler records msg.obj. After idling, exactly one completion carrying the target path
		// must have arrived, the last percent must be 100, and the file must be exactly 20000
		// bytes, so no chunk is written twice.
		byte[] body = new byte[20000];
		upgradeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		upgradeServer.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		upgradeServer.start();
		List<Integer> percents = new ArrayList<>();
		List<Object> done = new ArrayList<>();
		NotificationProgress progress = new NotificationProgress(RuntimeEnvironment.getApplication());
		progress.setFinished(true);
		progress.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				percents.add(msg.what);
			}
		});
		new FileDownloader(progress).download(RuntimeEnvironment.getApplication(), "/data/data/com.uc.news/files/t.apk",
				"http://127.0.0.1:" + upgradeServer.getAddress().getPort() + "/t.apk", new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						done.add(msg.obj);
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("/data/data/com.uc.news/files/t.apk"), done);
		assertEquals(100, (int) percents.get(percents.size() - 1));
		assertEquals(body.length, new File("/data/data/com.uc.news/files/t.apk").length());
	}

	@Test
	public void checkVersionSaysSoWhenThereIsNothingNewer() throws IOException {
		firstRun();
		// A "newest" answer makes the check toast, finish and start nothing.
		upgradeServerAnswers(200, "NEWSDC 1\nresult\tnewest\n");
		CheckingDialog checking = show(CheckingDialog.class, new Intent().putExtra("CheckingDialogType", 3));
		idleUntil(checking::isFinishing);
		assertEquals("You already have the latest version", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void checkResultFollowsTheServersAnswer() throws IOException {
		firstRun();
		upgradeServerAnswers(200, "NEWSDC 1\nresult\tnew\t2.6.0.1\thttp://download.example/d/UCDESK-2.6.0.1-x-146.apk\n");
		// With a "new" answer, the title is the version only when the download url itself contains
		// it; the second case has the same version in the answer but a url without it, so the
		// title falls back to the plain install string.
		ThemeInfo desk = DownloadUpgradeUtil.checkUpdate(RuntimeEnvironment.getApplication(), 1);
		assertTrue(desk.isSelected());
		assertEquals("2.6.0.1", desk.getTitle());
		assertEquals("http://download.example/d/UCDESK-2.6.0.1-x-146.apk", desk.getUrl());
		// Each case stops the server first, because upgradeServerAnswers replaces the field with a
		// new one.
		stopServer();

		upgradeServerAnswers(200, "NEWSDC 1\nresult\tnew\t2.6.0.1\thttp://download.example/d/desk.apk\n");
		desk = DownloadUpgradeUtil.checkUpdate(RuntimeEnvironment.getApplication(), 1);
		assertTrue(desk.isSelected());
		assertEquals("a url without the version gets the plain title",
				RuntimeEnvironment.getApplication().getString(R.string.prefs_upgrade_install), desk.getTitle());
		stopServer();

		upgradeServerAnswers(200, "NEWSDC 1\nresult\tnewest\n");
		desk = DownloadUpgradeUtil.checkUpdate(RuntimeEnvironment.getApplication(), 1);
		// "newest" is not an offer and gives id 128.
		assertFalse(desk.isSelected());
		assertEquals(128, desk.getId());
		stopServer();

		// An HTTP 500 is not an offer, even though its body says "new", and gives id 0.
		upgradeServerAnswers(500, "NEWSDC 1\nresult\tnew\t2.6.0.1\thttp://download.example/d/UCDESK-2.6.0.1-x-146.apk\n");
		desk = DownloadUpgradeUtil.checkUpdate(RuntimeEnvironment.getApplication(), 1);
		assertFalse("a server error is no offer", desk.isSelected());
		assertEquals(0, desk.getId());
	}

	@Test
	public void periodicCheckAnnouncesTheNewVersion() {
		firstRun();
		Application app = RuntimeEnvironment.getApplication();
		ScheduledAlarm upgrade = null;
		// firstRun must have scheduled an alarm whose saved intent targets PrefAutoUpgrade; the
		// loop finds it by component class.
		for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (PrefAutoUpgrade.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				upgrade = alarm;
			}
		}
		assertNotNull("the first update schedules the periodic check", upgrade);
		// The receiver is called directly with the saved intent, not fired by the alarm manager;
		// the test then waits for notification 65537 and checks upgradePending.
		new PrefAutoUpgrade().onReceive(app, shadowOf(upgrade.operation).getSavedIntent());
		idleUntil(() -> notification(65537) != null);
		assertTrue(ActivityMain.upgradePending);
		Notification announced = notification(65537);
		Intent tap = shadowOf(announced.contentIntent).getSavedIntent();
		assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());

		// Opening the main screen from the notification's intent must show ConfirmDialog type 3
		// and cancel the notification.
		show(ActivityMain.class, tap);
		Intent offer = awaitStarted(ConfirmDialog.class.getName());
		assertEquals(3, offer.getIntExtra("ConfirmDialogType", 0));
		assertEquals("Version 2.5.0.10 is available. Update now?", message(show(ConfirmDialog.class, offer)));
		assertNull("the announcement is taken back", notification(65537));
	}

	@Test
	public void missingBrowserIsDownloadedAndHandedToTheInstaller() throws IOException {
		firstRun();
		// Type 1 offer: accepting it goes through CheckingDialog type 1, posts notification 768
		// and hands temp.apk to the installer, with isDownloadPaused still false.
		mainScreen().showConfirmDialogType1();
		ConfirmDialog offer = show(ConfirmDialog.class, awaitStarted(ConfirmDialog.class.getName()));
		assertEquals("The browser is not installed. Download it now?", message(offer));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offer.findViewById(R.id.right_button).performClick();

		Intent check = awaitStarted(CheckingDialog.class.getName());
		assertEquals(1, check.getIntExtra("CheckingDialogType", 0));
		show(CheckingDialog.class, check);
		idleUntil(() -> notification(768) != null);
		assertHandedToInstaller("/data/data/com.uc.news/files/temp.apk");
		assertFalse(ConfirmDialog.isDownloadPaused);
	}

	@Test
	public void missingCallMasterIsDownloadedAndHandedToTheInstaller() throws IOException {
		firstRun();
		Application app = RuntimeEnvironment.getApplication();
		ActivityMain main = mainScreen();
		// While checkActivities is on, starting an activity that nothing resolves throws
		// ActivityNotFoundException; menu item 4098 meets that, and the download offer follows. It
		// is switched off before the app's own dialogs are started.
		shadowOf(app).checkActivities(true);
		main.handleMenuItem(4098);
		shadowOf(app).checkActivities(false);
		ConfirmDialog offer = show(ConfirmDialog.class, awaitStarted(ConfirmDialog.class.getName()));
		assertEquals("Call Master is not installed. Download it?", message(offer));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offer.findViewById(R.id.right_button).performClick();

		show(CheckingDialog.class, awaitStarted(CheckingDialog.class.getName()));
		idleUntil(() -> notification(770) != null);
		assertHandedToInstaller("/data/data/com.uc.news/files/CallMaster-PopularizeValueDefault.apk");
		assertFalse(ConfirmDialog.isUpdateRunning);
	}

	@Test
	public void aBuildWithPopularizeDataDownloadsTheBrowserWithoutAsking() throws IOException {
		firstRun();
		// With this user-agent value stored, accepting the type 1 offer downloads at once, with no
		// CheckingDialog step, and the installer gets a non-empty file.
		prefs().edit().putString("UserAgentPopularizeString", "7.2.0.46-999-146").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ConfirmDialog offer = show(ConfirmDialog.class, new Intent().putExtra("ConfirmDialogType", 1));
		offer.findViewById(R.id.right_button).performClick();
		idleUntil(() -> notification(768) != null);
		Intent install = awaitStarted(Intent.ACTION_VIEW);
		assertEquals(APK, install.getType());
		assertTrue(install.getData().getPath(), new File(install.getData().getPath()).length() > 0);

		// With isDownloadPaused set, accepting the offer again is refused with a toast.
		ConfirmDialog.isDownloadPaused = true;
		show(ConfirmDialog.class, new Intent().putExtra("ConfirmDialogType", 1)).findViewById(R.id.right_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a second download is refused", "Already downloading", ShadowToast.getTextOfLatestToast());
	}
}
