/*
 * Intercepts link taps inside the about page's WebView. A URL whose decoded form contains the
 * marker string opens the WidgetTooltip activity instead of loading, and any other URL loads in
 * the WebView as usual. Load errors are sent as message 0 to the activity's handler.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uc.news.R;
import com.uc.news.ActivityAbout;
import com.uc.news.WidgetTooltip;

public class AboutWebViewClient extends WebViewClient {

    final ActivityAbout activity;

    public AboutWebViewClient(ActivityAbout aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Decoding first lets the marker match even when the link's characters arrive
        // percent-encoded.
        String decoredUrl = Uri.decode(url);
        boolean isToShowTooltip = decoredUrl.contains(activity.getString(R.string.url_marker_about_page_link));
        boolean isHandled = false;
        if (isToShowTooltip) {
            activity.startActivity(new Intent()
                    .setClass(activity, WidgetTooltip.class));
            isHandled = true;
        }
        // Returning false hands the URL back to the WebView to load itself; true means it was
        // handled here.
        return isHandled;
    }

    // A link that fails to load reports the network error through the about screen's handler.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ActivityAbout.getHandler(activity).sendEmptyMessage(0);
    }
}
