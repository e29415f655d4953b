/*
 * Answers a phone-number lookup through a bound service: register routes bindService for the
 * action, with or without the package, to one binder, and cityOf returns the city of the longest
 * matching prefix in phone_prefix.txt, or "".
 */
package stubs;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.belvira.daemon.ILocationService$Stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Stands in for CallMaster's location service (package com.belvira, interface
 * com.belvira.daemon.ILocationService): getPhoneNumberInfo(number) answers an Intent whose extra
 * "location" is the city of the number's prefix, from stubs/data/phone_prefix.txt ("" when unknown).
 */
public class LocationServiceStub extends Service {

	public static final String ACTION = "com.belvira.daemon.ILocationService";

	public IBinder onBind(Intent intent) {
		return new ILocationService$Stub() {
			public Intent getPhoneNumberInfo(String number) {
				return new Intent().putExtra("location", cityOf(number));
			}

			public IBinder asBinder() {
				return this;
			}
		};
	}

	/** The city of the longest prefix in the table that the number starts with, "" when none. */
	public static String cityOf(String number) {
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		if (number != null && number.trim().startsWith("+86")) {
			digits = digits.substring(2);
		}
		String city = "";
		int best = 0;
		try {
			for (String line : Files.readAllLines(new File(StubServer.DATA, "phone_prefix.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\\|");
				if (f.length == 2 && !line.startsWith("#") && digits.startsWith(f[0]) && f[0].length() > best) {
					best = f[0].length();
					city = f[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}

	/** Makes bindService with the interface's action (alone or with package com.belvira) reach this service, as the host would with CallMaster installed. */
	public static void register(Application app) {
		IBinder binder = Robolectric.setupService(LocationServiceStub.class).onBind(new Intent(ACTION));
		ComponentName name = new ComponentName("com.belvira", LocationServiceStub.class.getName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION), name, binder);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage("com.belvira"), name, binder);
	}
}
