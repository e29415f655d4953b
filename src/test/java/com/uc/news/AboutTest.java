/*
 * Robolectric tests for the about screen and the feedback menu entry. The about test reads the
 * HTML loaded into the activity's WebView and checks that its placeholders were filled. It then
 * drives the WebViewClient directly: link interception, starting WidgetTooltip, and the toast
 * shown on a load error. The feedback test needs the first-run state and checks the browser
 * intent's address.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the about page (ActivityAbout's WebView) and the feedback page from the menu. */
public class AboutTest extends AppTestBase {

	@Test
	public void aboutPageShowsTheBuildAndItsLinkOpensTheWidgetTips() {
		fresh();
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		assertEquals("About", about.getTitle().toString());
		// The WebView is the only content view, so it is the first child of the content frame.
		WebView page = (WebView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Each check also requires that its placeholder text is gone, so a template that was shown
		// unfilled fails.
		assertTrue(html, html.contains("2.4.0.48") && !html.contains("(version)"));
		assertTrue(html, html.contains("2011年12月26日") && !html.contains("(build date)"));

		WebViewClient links = shadowOf(page).getWebViewClient();
		// Returning true means the app handles the link itself, here by starting WidgetTooltip.
		assertTrue(links.shouldOverrideUrlLoading(page, "app://widgettooltip"));
		assertEquals(WidgetTooltip.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertFalse("other links load in the page", links.shouldOverrideUrlLoading(page, "http://www.vendor.example/"));
		links.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://www.vendor.example/");
		// The error toast is posted to the main looper, so the looper must run before the toast
		// text can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOpensTheFeedbackPageInTheBrowser() {
		firstRun();
		ActivityMain main = UpgradeTest.mainScreen();
		// The menu item id is passed straight to handleMenuItem, without opening a menu.
		main.handleMenuItem(4113);
		Intent page = UpgradeTest.awaitStarted(Intent.ACTION_VIEW);
		// The rver parameter must carry the same build number that the about page shows.
		assertEquals(Uri.parse("http://feedback.vendor.example/feedback/index/index?instance=DESK&rver=2.4.0.48"), page.getData());
	}
}
