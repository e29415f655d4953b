package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.CheckingDialog;
import com.uc.news.ConfirmDialog;

import java.io.File;

public class CallMasterInstallHandler extends Handler {
	final CheckingDialog dialog;

	public CallMasterInstallHandler(CheckingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		ConfirmDialog.verifyNotification = null;
		ConfirmDialog.isUpdateRunning = false;
		DownloadUpgradeUtil.cancelNotification(dialog,
				770);
		switch (msg.what) {
		case 1:
			Toast.makeText(dialog, dialog.getText(2131427535),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(dialog, dialog.getText(2131427536),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(dialog, dialog.getText(2131427537),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
					"application/vnd.android.package-archive");
			dialog.startActivityForResult(intent, 100);
			break;
		case 4:
			Toast.makeText(dialog,
					dialog.getText(2131427538),
					Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(dialog, dialog.getText(2131427539),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(dialog,
					dialog.getText(2131427540),
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(dialog, dialog.getText(2131427541),
					Toast.LENGTH_SHORT).show();
			break;
		}

		dialog.finish();
	}
}
