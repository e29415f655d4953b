/*
 * Holds the views of one city list row, plus the adapter that created the holder.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.uc.news.view.CityListAdapter;

public class CityListViewHolder {
	public View view;
	public CheckedTextView checkBox;
	public TextView titleView;
	final CityListAdapter adapter;
	
	private CityListViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * This public constructor takes a ConstructorMarker only to reach the private one, and never
	 * reads it.
	 */
	public CityListViewHolder(CityListAdapter adapter, ConstructorMarker marker) {
		this(adapter);
	}
}
