package com.uc.news;

import android.view.View;
import com.uc.news.service.ServiceJni;
import org.junit.Test;

public class TmainProbeTest extends MainUiTestBase {
	void dump(String what) {
		System.out.println("PROBE fail " + what + " thread " + ServiceJni.updateThread.getState());
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			String st = java.util.Arrays.toString(t.getValue());
			if (st.contains("com.uc") || st.contains("unnamed")) System.out.println("PROBE T " + t.getKey() + " " + t.getKey().getState() + " " + st.substring(0, Math.min(900, st.length())));
		}
	}
	void one(int k) {
		ActivityMain main;
		try { main = mainScreen().get(); } catch (AssertionError e) { dump("first " + k); return; }
		tapBar(main, 1);
		View icon = main.findViewById(R.id.refresh_icon);
		icon.performClick();
		try { idleUntil(() -> icon.getVisibility() == View.VISIBLE); System.out.println("PROBE ok " + k); } catch (AssertionError e) { dump("refresh " + k); }
	}
	@Test public void a() { one(1); }
	@Test public void b() { one(2); }
	@Test public void c() { one(3); }
	@Test public void d() { one(4); }
	@Test public void e() { one(5); }
}
