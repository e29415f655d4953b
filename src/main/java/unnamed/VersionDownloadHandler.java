package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.CheckingDialog;
import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress;

public class VersionDownloadHandler extends Handler {
	final CheckingDialog dialog;

	public VersionDownloadHandler(CheckingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (ConfirmDialog.isDownloadPaused) {
				Toast.makeText(dialog, dialog.getText(2131427567),
						Toast.LENGTH_SHORT).show();
				return;
			} else
				ConfirmDialog.isDownloadPaused = true;
			ConfirmDialog.downloadNotification = new NotificationProgress(
					dialog,
					dialog.getText(2131427517),
					dialog.getText(2131427522)
							.toString().replace("{version}",
									ConfirmDialog.pendingVersionInfo.getTitle()),
					dialog.getText(2131427516), 100,
					768);
			ConfirmDialog.downloadNotification
					.setListener(new VersionDownloadListener(this));
			new Thread(ConfirmDialog.downloadNotification).start();
			break;
		case 0:
			ConfirmDialog.isDownloadPaused = false;
			Toast.makeText(dialog, dialog.getText(2131427527),
					Toast.LENGTH_SHORT).show();
			break;
		}

		dialog.finish();
	}
}
