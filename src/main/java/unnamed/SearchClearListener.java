/*
 * Empties the search box when it holds text, then sets the clear button to its empty image. The
 * focused or unfocused variant is chosen from the input's focus at that moment. A click on an
 * already empty box does nothing.
 */
package unnamed;

import android.view.View;

import com.uc.news.R;
import com.uc.news.ActivitySearch;

public class SearchClearListener implements View.OnClickListener {

    final ActivitySearch search;

    public SearchClearListener(ActivitySearch searchActivity) {
        this.search = searchActivity;
    }


    @Override
    public void onClick(View v) {
        if (ActivitySearch.getSearchInput(search).getText().length() != 0) {
            ActivitySearch.getSearchInput(search).setText("");
            if (ActivitySearch.getSearchInput(search).isFocused()) {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_focused_empty);
            }
            else {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_unfocused_empty);
            }
        }
    }
}
