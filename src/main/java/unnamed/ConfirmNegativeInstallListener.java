/*
 * Closes the confirm dialog on a negative click and leaves all shared download and install state
 * as it is.
 */
package unnamed;

import android.view.View;

import com.uc.news.ConfirmDialog;

public class ConfirmNegativeInstallListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmNegativeInstallListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
