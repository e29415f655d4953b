/*
 * Keeps a multichoice dialog's checked array in step with the list view and forwards each toggle
 * to the dialog's multichoice listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.uc.news.view.UCAlertController;
import com.uc.news.view.UCAlertController.AlertParams;
import com.uc.news.view.UCAlertController.RecycleListView;

public class AlertMultiChoiceClickListener implements AdapterView.OnItemClickListener {
	final AlertParams params;
	final RecycleListView listView;
	final UCAlertController controller;
	public AlertMultiChoiceClickListener(AlertParams params,RecycleListView listView,UCAlertController controller){
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
	
		if (params.checkedItems != null) {
			// The array takes the list view's current check state for the row, so the two agree;
			// when no array was given, only the listener is told.
			params.checkedItems[position] = listView.isItemChecked(position);
		}
		params.multiChoiceListener.onClick(UCAlertController
				.getDialogInterface(controller), position, listView
				.isItemChecked(position));
	
	}
}
