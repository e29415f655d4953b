package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.inflater.ActivityThemeList;

import java.util.ArrayList;

/**
 * Feeds the theme list either installed items with a check mark or downloadable items with a
 * download button. The theme type read at construction decides the list: 0 for themes, 1 for 4x2
 * widgets, 2 for 4x1 widgets.
 */
public class ThemeListAdapter extends BaseAdapter {
	final ActivityThemeList activity;

	private LayoutInflater inflater;

	/**
	 * Holds DisplayItem elements; it is filled once in the constructor, so later changes in the
	 * widget manager are not seen.
	 */
	ArrayList items;

	/**
	 * Holds the currently applied widget id for types 1 and 2; it stays 0 for themes.
	 */
	private int widgetId;

	/**
	 * Holds the currently applied theme id; it is set only for type 0.
	 */
	private int themeId;

	public ThemeListAdapter(final ActivityThemeList activity_) {
		activity = activity_;
		switch (ActivityThemeList.getThemeType(activity)) {
		case 0:
			items = WidgetManager.getInstance(activity).getThemes();
			themeId = WidgetManager.getInstance(activity).getThemeValue();
			break;
		case 1:
			items = WidgetManager.getInstance(activity).getWidgets(true);
			widgetId = WidgetManager.getInstance(activity).getId4x2();
			break;
		case 2:
			items = WidgetManager.getInstance(activity).getWidgets(false);
			widgetId = WidgetManager.getInstance(activity).getId4x1();
			break;
		}
	}

	/**
	 * Created lazily on first use and then reused for every row.
	 */
	private final LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(activity);
		}
		return inflater;
	}

	/**
	 * Static entry point that lets other code move the checked widget row without reaching the
	 * private setter.
	 */
	public static void setWidgetIdFor(final ThemeListAdapter adapter, final int widgetId) {
		adapter.setWidgetId(widgetId);
	}

	private void setWidgetId(final int widgetId_) {
		this.widgetId = widgetId_;
	}

	@Override
	public DisplayItem getItem(final int position) {
		return (DisplayItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = null;
		// Visible items are treated as installed, and the rest as available for download.
		if (getItem(position).isVisible()) {
			// A new row is inflated on every call, so no state carries over from a recycled view.
			view = getInflater().inflate(R.layout.item_theme_list, parent, false);
			final TextView uTitle = (TextView) view.findViewById(R.id.sour);
			uTitle.setText(((DisplayItem) items.get(position)).getTitle());
			final ImageView uPhoto = (ImageView) view.findViewById(R.id.photo);
			uPhoto.setImageBitmap(((DisplayItem) items.get(position)).getImage());
			
			final CheckedTextView checkView = (CheckedTextView) view.findViewById(R.id.title);
			if (ActivityThemeList.getThemeType(activity) == 0) {
				// A row is checked when its sort order equals the applied id; for example, if
				// themeId is 3, only the item with sort order 3 is checked.
				checkView.setChecked(((DisplayItem) items.get(position)).getSortOrder() == themeId);
			} else if (ActivityThemeList.getThemeType(activity) == 1
					|| ActivityThemeList.getThemeType(activity) == 2) {
				checkView.setChecked(((DisplayItem) items.get(position)).getSortOrder() == widgetId);
			}

		} else {
			view = getInflater().inflate(R.layout.item_theme_download_list, parent, false);
			final TextView uTitle = (TextView) view.findViewById(R.id.sour);
			uTitle.setText(((DisplayItem) items.get(position)).getTitle());
			final ImageView uPhoto = (ImageView) view.findViewById(R.id.photo);
			uPhoto.setImageBitmap(getItem(position).getImage());
			final TextView sizeText = (TextView) view.findViewById(R.id.size);
			sizeText.setText(getItem(position).getRank() + "K");
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			final Button button = (Button) view.findViewById(R.id.button);
			// A new listener is bound on each call, holding this row's views and its position.
			button.setOnClickListener(new DownloadButtonListener(this,button,sizeText,progressBar,position));
		}

		return view;
	}
}
