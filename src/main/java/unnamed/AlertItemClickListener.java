/*
 * Reports a tapped item's position to the dialog's click listener and then closes the dialog,
 * except in single-choice mode, where the dialog stays open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.uc.news.view.UCAlertController;
import com.uc.news.view.UCAlertController.AlertParams;

public class AlertItemClickListener implements AdapterView.OnItemClickListener  {
	final AlertParams params;
	final UCAlertController controller;
	public AlertItemClickListener(AlertParams params,UCAlertController controller){
		this.params = params;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The callback runs before any dismissal, so it is called while the dialog is still
		// showing.
		params.onItemClickListener.onClick(UCAlertController
				.getDialogInterface(controller), position);
		if (!params.singleChoice) {
			UCAlertController.getDialogInterface(controller).dismiss();
		}
	}
}
