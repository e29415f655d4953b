/*
 * On a negative click, clears the static ConfirmDialog.isDownloadPaused flag, which every
 * ConfirmDialog instance sees, and then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.uc.news.ConfirmDialog;

public class ConfirmNegativeRetryListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmNegativeRetryListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		ConfirmDialog.isDownloadPaused = false;
		dialog.finish();
	}
}
