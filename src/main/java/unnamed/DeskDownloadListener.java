/*
 * When the install notification calls onComplete, picks a target path and starts a FileDownloader.
 * The downloader reports its progress through ConfirmDialog.installNotification and its result to
 * the dialog's retryHandler.
 */
package unnamed;

import android.os.Environment;

import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress.DownLoadListenner;

class DeskDownloadListener implements DownLoadListenner {
	final ConfirmPositiveUpdateListener clickListener;
	
	DeskDownloadListener(ConfirmPositiveUpdateListener clickListener) {
		this.clickListener=clickListener;
	}
	@Override
	public void onComplete() {
		String downFilePath;
		// With mounted external storage the path is ConfirmDialog.apkPath; otherwise it is a fixed
		// file in the app's own files directory, /data/data/<package>/files/ucdesktemp.apk.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Logger.logDebug(ConfirmDialog.TAG, "have sdcard");
			downFilePath = ConfirmDialog.apkPath;
		} else {
			Logger.logDebug(ConfirmDialog.TAG, "no sdcard");
			downFilePath = "/data/data/" + clickListener.dialog.getPackageName()
					+ "/files/ucdesktemp.apk";
		}
		FileDownloader download = new FileDownloader(ConfirmDialog.installNotification);
		download.download(clickListener.dialog, downFilePath, ConfirmDialog.latestVersionInfo.getUrl(),
				clickListener.dialog.retryHandler);
	}
}
