package unnamed;

import android.view.View;

import com.uc.news.ActivitySearch;

/**
 * Swaps the search box images when focus changes.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {

    final ActivitySearch search;

    public SearchFocusListener(ActivitySearch searchActivity) {
        this.search = searchActivity;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        Logger.logDebug("setOnFocusChangeListener","focused");
        // There are four clear-button states, from focused or not and empty or not. Each state has
        // its own image.
        if (focused) {
            ActivitySearch.getSearchInput(search).setBackgroundResource(
                    2130837678);
            ActivitySearch.getSearchIcon(search).setImageResource(
                    2130837676);

            // A non-empty box shows the active clear image, and an empty box shows the idle one.
            if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837684);
            } else {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837683);
            }
        } else {
            ActivitySearch.getSearchInput(search).setBackgroundResource(
                    2130837677);
            ActivitySearch.getSearchIcon(search).setImageResource(
                    2130837675);

            if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837679);
            } else {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837682);
            }
        }
    }
}
