/*
 * On a negative click, clears the static ConfirmDialog.isUpdateRunning flag, which every
 * ConfirmDialog instance sees, and then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.uc.news.ConfirmDialog;

public class ConfirmNegativeUpdateListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmNegativeUpdateListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		ConfirmDialog.isUpdateRunning = false;
		dialog.finish();
	}
}
