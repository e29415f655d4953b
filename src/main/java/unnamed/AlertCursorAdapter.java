/*
 * Binds cursor rows to multichoice rows of an alert list. The label column gives each row's text,
 * and the checked column sets the list view's check state at that row's position. Both column
 * indexes are resolved once, when the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.uc.news.view.UCAlertController.AlertParams;
import com.uc.news.view.UCAlertController.RecycleListView;

/**
 * An adapter used when the dialog items are from a cursor.
 * 
 * 
 */
public class AlertCursorAdapter extends CursorAdapter {
	final AlertParams params;
	final RecycleListView listView;
	private final int textColumnIndex;
	private final int checkedColumnIndex;

	public AlertCursorAdapter(AlertParams params, Context context, Cursor cursor,
			boolean autoRequery, RecycleListView listView) {
		super(context, cursor, autoRequery);
		this.params = params;
		this.listView = listView;
		Cursor c = getCursor();
		// getColumnIndexOrThrow throws IllegalArgumentException if either named column is missing,
		// so a wrong column name fails at construction rather than at bind time.
		textColumnIndex = c
				.getColumnIndexOrThrow(this.params.labelColumn);
		checkedColumnIndex = c
				.getColumnIndexOrThrow(this.params.isCheckedColumn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CheckedTextView text = (CheckedTextView) view
				.findViewById(android.R.id.text1);
		text.setText(cursor.getString(textColumnIndex));
		// Only a stored value of exactly 1 counts as checked; 0, 2 or any other integer leaves the
		// row unchecked.
		listView.setItemChecked(cursor.getPosition(), cursor
				.getInt(checkedColumnIndex) == 1);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return params.inflater.inflate(
				android.R.layout.select_dialog_multichoice, parent, false);
	}
}
