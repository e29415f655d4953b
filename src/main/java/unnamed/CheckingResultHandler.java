/*
 * Turns a check result into UI on the handler's thread. Code 1 goes on to
 * CheckingDialog.checkNetworkAndConfirmFor, 0 shows a network error toast, and 2 shows the
 * version_check_finds_no toast. Any other code does nothing visible.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.CheckingDialog;

public class CheckingResultHandler extends Handler {
	final CheckingDialog dialog;

	public CheckingResultHandler(CheckingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CheckingDialog.checkNetworkAndConfirmFor(dialog);
			break;
		case 0:
			Toast.makeText(dialog, dialog.getText(R.string.toast_network_error_check_failed),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(dialog, dialog.getText(R.string.toast_version_check_finds_no),
					Toast.LENGTH_SHORT).show();
			break;
		}
		// The dialog finishes for every message, unknown codes included.
		dialog.finish();
	}
}
