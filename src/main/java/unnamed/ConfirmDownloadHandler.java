package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress;

public class ConfirmDownloadHandler extends Handler {
	final ConfirmDialog dialog;

	public ConfirmDownloadHandler(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (ConfirmDialog.isUpdateRunning) {
				Toast.makeText(dialog, dialog.getText(2131427567),
						Toast.LENGTH_SHORT).show();
				break;
			} else
				ConfirmDialog.isUpdateRunning = true;
			ConfirmDialog.verifyNotification = new NotificationProgress(
					dialog, dialog.getText(
								2131427517),
							dialog.getText(2131427524),
							dialog.getText(2131427516),
							100, 770);
			ConfirmDialog.verifyNotification
					.setListener(new ConfirmDownloadListener(this));
			new Thread(ConfirmDialog.verifyNotification).start();
			break;
		case 0:
			ConfirmDialog.isUpdateRunning = false;
			Toast.makeText(dialog, dialog.getText(2131427527),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
