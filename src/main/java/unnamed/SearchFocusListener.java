/*
 * Restyles the search bar when the input gains or loses focus. The input background and search
 * icon switch to their focused or unfocused drawables. The clear button gets one of four images
 * chosen by focus and by whether text is present. The views are reached through the activity's
 * accessors rather than through v.
 */
package unnamed;

import android.view.View;

import com.uc.news.R;
import com.uc.news.ActivitySearch;

public class SearchFocusListener implements View.OnFocusChangeListener {

    final ActivitySearch search;

    public SearchFocusListener(ActivitySearch searchActivity) {
        this.search = searchActivity;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        Logger.logDebug("setOnFocusChangeListener","focused");
        // The four clear-button images form a grid: focused with text gives
        // clear_focused_text_present and focused but empty gives clear_focused_empty, and the two
        // unfocused images mirror these.
        if (focused) {
            ActivitySearch.getSearchInput(search).setBackgroundResource(
                    R.drawable.activitysearch_input_background_focused);
            ActivitySearch.getSearchIcon(search).setImageResource(
                    R.drawable.activitysearch_search_icon_focused);

            // Text length is read from the input when focus changes, so the image matches its
            // contents at that moment.
            if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_focused_text_present);
            } else {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_focused_empty);
            }
        } else {
            ActivitySearch.getSearchInput(search).setBackgroundResource(
                    R.drawable.activitysearch_input_background_unfocused);
            ActivitySearch.getSearchIcon(search).setImageResource(
                    R.drawable.activitysearch_search_icon_unfocused);

            if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_unfocused_text_present);
            } else {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_unfocused_empty);
            }
        }
    }
}
