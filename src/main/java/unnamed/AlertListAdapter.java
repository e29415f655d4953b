package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.uc.news.view.UCAlertController.AlertParams;
import com.uc.news.view.UCAlertController.RecycleListView;

/**
 * An adapter used when items are contextually selected from a list. An example
 * would be when setMultiChoiceItems is called in the AlertParams of the
 * AlertController.
 * 
 * 
 */
public class AlertListAdapter extends ArrayAdapter<CharSequence> {
	final AlertParams params;
	final RecycleListView listView;

	public AlertListAdapter(AlertParams params, Context context,
			int resource, int textViewResourceId, CharSequence[] objects,
			RecycleListView listView) {

		super(context, resource, textViewResourceId, objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check state is restored on every bind because rows are recycled. It only sets checks and
		// never clears them. checkedItems must be at least as long as the item array.
		View v = super.getView(position, convertView, parent);
		if (params.checkedItems != null) {
			if (params.checkedItems[position]) {
				listView.setItemChecked(position, true);
			}
		}
		return v;
	}
}
