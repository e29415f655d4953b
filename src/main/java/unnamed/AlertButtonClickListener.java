/*
 * Turns a click on one of the controller's three dialog buttons into that button's stored message,
 * then asks the controller's handler to dismiss the dialog. The clicked view is matched by
 * identity against the positive, negative and neutral buttons. A button with no message still
 * leads to the dismiss request.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.uc.news.view.UCAlertController;

/**button click listener*/
public class AlertButtonClickListener implements View.OnClickListener {
	final UCAlertController controller;

	public AlertButtonClickListener(UCAlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		Message m = null;
		if (v == UCAlertController.getPositiveButton(controller)
				&& UCAlertController.getPositiveButtonMessage(controller) != null) {
			// Message.obtain copies the stored message, so the stored one stays intact and can be
			// sent again on a later click.
			m = Message.obtain(UCAlertController
					.getPositiveButtonMessage(controller));
		} else if (v == UCAlertController.getNegativeButton(controller)
				&& UCAlertController.getNegativeButtonMessage(controller) != null) {
			m = Message.obtain(UCAlertController
					.getNegativeButtonMessage(controller));
		} else if (v == UCAlertController.getNeutralButton(controller)
				&& UCAlertController.getNeutralButtonMessage(controller) != null) {
			m = Message.obtain(UCAlertController
					.getNeutralButtonMessage(controller));
		}
		if (m != null) {
			m.sendToTarget();
		}

		// Post a message so we dismiss after the above handlers are executed
		UCAlertController.getHandler(controller).obtainMessage(
				1,
				UCAlertController.getDialogInterface(controller)).sendToTarget();
	}
}
