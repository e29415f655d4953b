/*
 * Shows a pressed image on the clear button while it is touched. On ACTION_DOWN it picks the
 * pressed variant for the input's focus, and on ACTION_UP it restores the text-present variant.
 * With an empty input it changes nothing. It always returns false, so the view's own touch
 * handling, including its click listener, still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.news.R;
import com.uc.news.ActivitySearch;

public class SearchTouchListener implements View.OnTouchListener {

    final ActivitySearch search;

    public SearchTouchListener(ActivitySearch searchActivity) {
        this.search = searchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ActivitySearch.getSearchInput(search).getText().length() != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (ActivitySearch.getSearchInput(search).isFocused()) {
                        ActivitySearch.getClearButton(search).setImageResource(
                                R.drawable.clear_pressed_focused);
                    }
                    else {
                        ActivitySearch.getClearButton(search).setImageResource(
                                R.drawable.clear_pressed_unfocused);
                    }
                    break;
                }
                // Only the down and up actions change the image; moves and other actions match no
                // case and leave it as it is.
                case MotionEvent.ACTION_UP: {
                    if (ActivitySearch.getSearchInput(search).isFocused()) {
                        ActivitySearch.getClearButton(search).setImageResource(
                                R.drawable.clear_focused_text_present);
                    }
                    else {
                        ActivitySearch.getClearButton(search).setImageResource(
                                R.drawable.clear_unfocused_text_present);
                    }
                    break;
                }
            }
        }

        return false;
    }
}
