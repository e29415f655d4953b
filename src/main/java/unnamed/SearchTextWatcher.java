package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.news.ActivitySearch;

/**
 * Keeps the clear-button image and the button label in step with the text.
 */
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
        // The label changes with the text: one string when text is present, another when it is
        // empty.
        if (ActivitySearch.getSearchInput(search).getText().length() > 0) {
            // Focus picks between the two images, just as in SearchFocusListener.
            if (ActivitySearch.getSearchInput(search).isFocused()) {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837684);
            }
            else {
                ActivitySearch.getClearButton(search).setImageResource(
                        2130837679);
            }
            ActivitySearch.getSearchButton(search).setText(2131427472);
        } else {
            // This branch is reached only when the length is 0, so the inner check always passes.
            if (ActivitySearch.getSearchInput(search).getText().length() == 0) {
                if (ActivitySearch.getSearchInput(search).isFocused()) {
                    ActivitySearch.getClearButton(search).setImageResource(
                            2130837683);
                }
                else {
                    ActivitySearch.getClearButton(search).setImageResource(
                            2130837682);
                }
                ActivitySearch.getSearchButton(search).setText(2131427473);
            }
        }
    }
}
