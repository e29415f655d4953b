/*
 * Handles the search button on the search screen. The soft keyboard is hidden first, and an empty
 * query just closes the activity. When there is text, the code checks whether the "com.uc.browser"
 * package is installed. If it is, the code starts an activity with a WEBSEARCH action that carries
 * the query and a timestamp. If the package is absent, it falls back to
 * activity.searchInBrowser(). If no activity answers the intent, a toast is shown instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivitySearch;

public class SearchClickListener implements View.OnClickListener {

    final ActivitySearch activity;

    public SearchClickListener(ActivitySearch paramActivity) {
        this.activity = paramActivity;
    }

    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(ActivitySearch.getSearchInput(activity).getWindowToken(), 0);
        // With an empty input this whole block is skipped and control reaches finish().
        if (ActivitySearch.getSearchInput(activity).getText().length() != 0) {
            PackageManager packageManager = activity.getPackageManager();
            try {
                // Used only as a presence test, and its result is ignored. A missing package
                // throws NameNotFoundException, which sends control to the searchInBrowser
                // fallback.
                packageManager.getPackageInfo("com.uc.browser", 1);
                Logger.logDebug("ActivitySearch", "getPackageInfo OK");
                Intent intent = new Intent();
                intent.setAction("com.uc.browser.intent.action.WEBSEARCH");
                intent.putExtra("time_stamp", System.currentTimeMillis());
                Logger.logDebug("ActivitySearch", "getPackageInfo url:" + ActivitySearch.getSearchInput(activity).getText().toString());
                // The input text gets a fixed prefix: typing weather sends
                // "ext:dt_search/weather".
                intent.putExtra("query", "ext:dt_search/" + ActivitySearch.getSearchInput(activity).getText().toString());
                // Hides the keyboard again using whichever view now holds focus, which need not be
                // the search input.
                if (activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
                } else {
                    Logger.logDebug("ActivitySearch", "getPackageInfo getCurrentFocus == null");
                }
                activity.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                Logger.logDebug("ActivitySearch", activityNotFoundException.toString());
                Toast.makeText(activity, activity.getString(R.string.toast_external_browser_app_search), Toast.LENGTH_SHORT).show();
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                Logger.logDebug("ActivitySearch", "com.uc.browser not found");
                // Without the external package, the search goes through the activity's own
                // searchInBrowser path.
                activity.searchInBrowser();
            }
            // Every non-empty query returns here, so the activity stays open after a search
            // attempt. Only an empty query reaches finish().
            return;
        }
        activity.finish();
    }
}
