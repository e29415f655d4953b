package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
			Toast.makeText(dialog, dialog.getText(2131427527),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(dialog, dialog.getText(2131427528),
					Toast.LENGTH_SHORT).show();
			break;
		}
		dialog.finish();
	}
}
