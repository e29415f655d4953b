/*
 * Toggles one theme row between downloading and idle, using the button's own label as the state.
 * Starting a download registers this row's progress bar with the theme list, so progress messages
 * update it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.inflater.ActivityThemeList;

class DownloadButtonListener implements View.OnClickListener {
	final ThemeListAdapter adapter;
	final Button button;
	final TextView sizeLabel;
	final ProgressBar progressBar;
	final int position;

	DownloadButtonListener(final ThemeListAdapter adapter_, final Button button_, final TextView size_label_, final ProgressBar bar_, final int position) {
		adapter = adapter_;
		button = button_;
		sizeLabel = size_label_;
		progressBar = bar_;
		this.position = position;
	}

	public void onClick(final View view) {
		// The view that was clicked decides the branch by its label; the button field is what gets
		// relabelled.
		final Button b = (Button) view;
		final CharSequence button_text = b.getText();
		// Labels are compared against the localized resource strings, so a label that matches
		// neither string leaves the row unchanged.
		if (button_text.equals(adapter.activity.getString(R.string.theme_download))) {
			button.setText(R.string.theme_cancel);
			sizeLabel.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			// Registered before the download starts, so the first progress messages already find
			// this row's bar.
			ActivityThemeList.setProgressBar(adapter.activity, progressBar);
			// The item's sort order is the theme id that the download is keyed on.
			ActivityThemeList.startDownload(adapter.activity, ((DisplayItem) adapter.items.get(position)).getSortOrder());

		} else if (button_text.equals(adapter.activity.getString(R.string.theme_cancel))) {
			sizeLabel.setVisibility(View.VISIBLE);
			// The rank value is shown as the size in kilobytes; for example, a rank of 120 shows
			// "120K".
			sizeLabel.setText(adapter.getItem(position).getRank() + "K");
			progressBar.setVisibility(View.INVISIBLE);
			button.setText(R.string.theme_download);
			ActivityThemeList.stopDownload(adapter.activity);
		}
	}
}
