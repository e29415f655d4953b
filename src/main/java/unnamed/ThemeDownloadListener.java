/*
 * Starts the download of one theme archive when the notification's download listener reports
 * completion. It builds the remote URL and the local zip path from the theme id and hands both to
 * a FileDownloader, whose status messages go to the list's UI handler.
 */
package unnamed;

import com.uc.news.inflater.ActivityThemeList;
import com.uc.news.view.NotificationProgress;

public class ThemeDownloadListener implements NotificationProgress.DownLoadListenner {
	final ActivityThemeList activity;
	final int themeId;

	public ThemeDownloadListener(final ActivityThemeList activity_, final int themeId_) {
		activity = activity_;
		themeId = themeId_;
	}

	@Override
	public void onComplete() {
		final FileDownloader downloader = new FileDownloader(ActivityThemeList.getProgressNotification(activity));
		String url = "http://desk.example:80/desk/dcps/pullmsgV7.php";
		// Keeps everything up to the last slash and appends the theme folder, so the script name
		// is replaced by the folder path.
		url = url.substring(0, url.lastIndexOf("/")).concat("/public/widget/theme/");
		String fileName = "data/data/com.uc.news/files/widget/" + themeId + ".zip";
		// The local and remote names share the same "<themeId>.zip" pattern; the status handler
		// later strips ".zip" to find the unpack folder.
		String downloadUrl = url + themeId + ".zip";
		downloader.download(activity, fileName, downloadUrl, ActivityThemeList.getUiHandler(activity));
	}

}
