package com.uc.news;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** Starts the stub server once; fresh() clears the app's data folder for a first-run state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final File APP_DIR = new File("/data/data/com.uc.news");

	@BeforeClass
	public static void startStubs() throws IOException {
		StubServer.start();
	}

	protected static void fresh() {
		delete(APP_DIR);
		APP_DIR.mkdirs();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
