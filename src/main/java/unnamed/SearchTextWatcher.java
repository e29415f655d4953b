/*
 * After each edit, updates the clear button image and the search button label from whether the
 * input is now empty and whether it has focus. The two earlier TextWatcher callbacks are left
 * empty, so all the work happens once the text has settled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.news.R;
import com.uc.news.ActivitySearch;

public class SearchTextWatcher implements TextWatcher {

    final ActivitySearch search;

    public SearchTextWatcher(ActivitySearch searchActivity) {
        this.search = searchActivity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing a first letter into a focused box gives clear_focused_text_present and the
        // not-empty label, while deleting it again when unfocused gives clear_unfocused_empty and
        // the empty label.
        if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
            if (ActivitySearch.getSearchInput(search).isFocused()) {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_focused_text_present);
            }
            else {
                ActivitySearch.getClearButton(search).setImageResource(
                        R.drawable.clear_unfocused_text_present);
            }
            ActivitySearch.getSearchButton(search).setText(R.string.activitysearch_label_input_not_empty);
        } else {
            if (ActivitySearch.getSearchInput(search).getText().length() == 0) {
                if (ActivitySearch.getSearchInput(search).isFocused()) {
                    ActivitySearch.getClearButton(search).setImageResource(
                            R.drawable.clear_focused_empty);
                }
                else {
                    ActivitySearch.getClearButton(search).setImageResource(
                            R.drawable.clear_unfocused_empty);
                }
                ActivitySearch.getSearchButton(search).setText(R.string.activitysearch_label_input_empty);
            }
        }
    }
}
