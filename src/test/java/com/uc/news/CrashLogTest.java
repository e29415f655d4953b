/*
 * Checks the crash path end to end. After firstRun, the default uncaught exception handler must be
 * a CrashLogHandler. A thread that throws must then be counted in crash_times_num, written to
 * UCDeskErrorLog.dat under APP_DIR, and passed on to the handler that was the default before. The
 * count is read back from the stats field of ServiceJni's request body. The test's own handler is
 * installed before firstRun so there is a handler to pass on to, and the finally block puts the
 * JVM's handler back for later tests.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.uc.news.service.ServiceJni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CrashLogHandler;

/** Job 30: ServiceJni installs CrashLogHandler as the default handler; a crash is counted, logged, passed on. */
public class CrashLogTest extends AppTestBase {

	@Test
	public void crashIsCountedAndLoggedThenTheDefaultHandlerRuns() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		try {
			// With external storage reported removed, the log is expected in the app's own folder
			// under APP_DIR.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			firstRun();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler);
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("update failed", new ArithmeticException("divide by zero"));
			});
			crashing.start();
			// join waits until the thread has died, so the handler has finished counting and
			// writing before the checks run.
			crashing.join();

			assertEquals(1, passedOn.size());
			assertEquals("update failed", passedOn.get(0).getMessage());
			assertEquals(1, prefs().getInt("crash_times_num", 0));
			String log = new String(Files.readAllBytes(new File(APP_DIR, "UCDeskData/UCDeskErrorLog.dat").toPath()), StandardCharsets.UTF_8);
			// The log begins with the class name of the lambda frame that threw and ends with a
			// carriage return.
			assertTrue(log, log.startsWith(CrashLogTest.class.getName() + ".lambda$"));
			assertTrue(log, log.endsWith("\r"));
			// the count goes to the server with the next request (stats element 12)
			ServiceJni.serviceJnisetDeskData();
			String body = ServiceJni.serviceJnigeneralRequestBodyData(0);
			// Takes the text after stats= up to the end of that line; the comma-separated field at
			// index 12 must hold the count 1.
			String stats = body.substring(body.indexOf("stats=") + 6, body.indexOf('\n', body.indexOf("stats=")));
			assertEquals(body, "1", stats.split(",")[12]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
