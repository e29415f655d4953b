/*
 * Runs when the notification completes. It downloads pendingVersionInfo's URL with FileDownloader
 * to a fixed temp.apk and reports to the dialog's progressHandler.
 */
package unnamed;

import android.os.Environment;

import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress.DownLoadListenner;

class VersionDownloadListener implements DownLoadListenner {

	final VersionDownloadHandler owner;

	VersionDownloadListener(VersionDownloadHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		String filePath;
		String sdStatus = Environment.getExternalStorageState();
		// Every run reuses the same file name. The file goes on /sdcard when external storage is
		// mounted, or in the app's private files directory otherwise.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Logger.logDebug("CheckingDialog", "have sdcard");
			filePath = "/sdcard/ucdesk/download/temp.apk";
		} else {
			Logger.logDebug("CheckingDialog", "no sdcard");
			filePath = "/data/data/" + owner.dialog.getPackageName()
					+ "/files/temp.apk";
		}
		FileDownloader downloader = new FileDownloader(
				ConfirmDialog.downloadNotification);
		downloader.download(owner.dialog, filePath,
				ConfirmDialog.pendingVersionInfo.getUrl(),
				owner.dialog.progressHandler);
	}
}
