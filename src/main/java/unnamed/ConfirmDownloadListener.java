/*
 * Runs when the notification completes. It builds the package path from the stored popularize
 * string and starts FileDownloader on currentVersionInfo's URL, reporting to the dialog's
 * cancelHandler. The path rules match CallMasterDownloadListener.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.uc.news.R;
import com.uc.news.ConfirmDialog;
import com.uc.news.view.NotificationProgress.DownLoadListenner;

class ConfirmDownloadListener implements DownLoadListenner {

	final ConfirmDownloadHandler owner;

	ConfirmDownloadListener(ConfirmDownloadHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		String filePath;
		String sdStatus = Environment.getExternalStorageState();
		StringBuilder builder = new StringBuilder();
		// The resource text is the default, so a missing preference still yields a file name.
		String version = owner.dialog
				.getSharedPreferences("com.uc.news_preferences",
						Context.MODE_PRIVATE)
				.getString(
						"UserAgentPopularizeString",
						(String) owner.dialog
								.getText(R.string.popularize_ua));
		// With external storage mounted, the path is a fixed one on /sdcard. Otherwise the file
		// goes to the app's private files directory under /data/data/<package>.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Logger.logDebug(ConfirmDialog.TAG, "have sdcard");
			builder.append("/sdcard/ucdesk/downloadcallmaster/CallMaster-")
					.append(version).append(".apk");
		} else {
			Logger.logDebug(ConfirmDialog.TAG, "no sdcard");
			builder.append("/data/data/")
					.append(owner.dialog.getPackageName())
					.append("/files/CallMaster-").append(version)
					.append(".apk");
		}
		filePath = builder.toString();
		FileDownloader downloader = new FileDownloader(
				ConfirmDialog.verifyNotification);
		downloader.download(owner.dialog, filePath,
				ConfirmDialog.currentVersionInfo.getUrl(),
				owner.dialog.cancelHandler);
	}
}
