/*
 * When the download notification calls onComplete, picks a temp.apk path on external storage if it
 * is mounted, or else in the app's files directory. It then starts a FileDownloader on
 * ConfirmDialog.downloadNotification with the pending version's URL and sends the result to the
 * dialog's confirmHandler.
 */
package unnamed;

import android.os.Environment;

import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress.DownLoadListenner;

class WebDownloadListener implements DownLoadListenner {
	final WebDownloadHandler handler;
	
	WebDownloadListener(WebDownloadHandler handler) {
		this.handler=handler;
	}
	@Override
	public void onComplete() {
		String downFilePath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.logDebug(ConfirmDialog.TAG, "have sdcard");
			downFilePath = "/sdcard/ucdesk/download/temp.apk";
		} else {
			Logger.logDebug(ConfirmDialog.TAG, "no sdcard");
			downFilePath = "/data/data/" + handler.dialog.getPackageName() + "/files/temp.apk";
		}
		
		// Reads the static downloadNotification and pendingVersionInfo, so both must be set before
		// this listener fires.
		FileDownloader download = new FileDownloader(ConfirmDialog.downloadNotification);
		download.download(handler.dialog, downFilePath, ConfirmDialog.pendingVersionInfo.getUrl(), handler.dialog.confirmHandler);
	}
}
