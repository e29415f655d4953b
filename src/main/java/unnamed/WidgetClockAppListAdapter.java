/*
 * Lists launcher activities for choosing the clock widget's target app. The constructor queries
 * the package manager once and reads the saved class name. getView draws the icon, the label and a
 * check mark for rows whose activity class equals that name. findSelectedIndex returns the first
 * such row. Rows and lookups all use the list captured at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.ActivityWidgetClockConfig;
import com.uc.news.R;

import java.util.List;

// app list adapter
public class WidgetClockAppListAdapter extends BaseAdapter {
	final ActivityWidgetClockConfig activity;
	private PackageManager packageManager;
	/**
	 * This is a raw List of ResolveInfo from queryIntentActivities, so each item is cast back on
	 * every access.
	 */
	private List apps;
	/**
	 * Holds the saved class name, or "" when nothing was saved.
	 */
	private String selectedClassName;

	private WidgetClockAppListAdapter(ActivityWidgetClockConfig activity) {
		this.activity = activity;
		this.packageManager = this.activity.getPackageManager();
		// get apps
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only activities with the MAIN action and the LAUNCHER category are listed.
		this.apps = this.packageManager.queryIntentActivities(intent, 0);

		// get selected class
		SharedPreferences prefs = activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		this.selectedClassName = prefs.getString(
				"PREF_WIDGET_CLOCK_CLASS_NAME", "");
	}

	/**
	 * The listener argument is ignored; this constructor only delegates to the private one.
	 */
	public WidgetClockAppListAdapter(ActivityWidgetClockConfig activity,
			WidgetClockSaveClickListener wClockSaveClickListener) {
		this(activity);
	}

	public int findSelectedIndex() {
		for (int i = 0; i < this.apps.size(); ++i) {
			if (((ResolveInfo) this.apps.get(i)).activityInfo.name
					.equals(this.selectedClassName))
				return i;
		}
		// Returns -1 when no listed activity has the saved class name, including when nothing was
		// saved.
		return -1;
	}

	@Override
	public ResolveInfo getItem(int pos) {
		return (ResolveInfo) this.apps.get(pos);
	}

	@Override
	public long getItemId(int poit) {
		// Every row has id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused but fully rebound, check state included, so a stale check mark
		// does not carry over.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			view = inflater.inflate(R.layout.clock_app_list_item, parent, false);
		}

		ImageView img = (ImageView) view
				.findViewById(R.id.app_list_item_application_icon);
		img.setImageDrawable(getItem(position).loadIcon(packageManager));
		TextView label = (TextView) view
				.findViewById(R.id.app_list_item_application_label);
		label.setText(getItem(position).loadLabel(packageManager));

		CheckedTextView check = (CheckedTextView) view
				.findViewById(R.id.app_list_item_application_selected);
		if (getItem(position).activityInfo.name.equals(this.selectedClassName))
			check.setChecked(true);
		else
			check.setChecked(false);

		return view;
	}
}
