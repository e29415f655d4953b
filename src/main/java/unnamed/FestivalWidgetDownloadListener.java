/*
 * Reacts to a finished download notice by starting a second download for one widget id. The zip is
 * fetched from a theme folder beside the news endpoint and saved under the widget files directory
 * as "<widgetId>.zip", and the service's handler is passed along so the result reaches the
 * service.
 */
package unnamed;

import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.view.NotificationProgress;

public class FestivalWidgetDownloadListener implements
		com.uc.news.view.NotificationProgress.DownLoadListenner {

	final ServiceAutoUpdate service;
	final int widgetId;
	final NotificationProgress progress;

	public FestivalWidgetDownloadListener(ServiceAutoUpdate updateService,
			int widget_id, NotificationProgress notificationProgress) {
		service = updateService;
		widgetId = widget_id;
		progress = notificationProgress;
	}

	@Override
	public void onComplete() {
		System.out.println("download festival widget: data/data/com.uc.news/files/widget/" + widgetId + ".zip");
		FileDownloader downloader = new FileDownloader(progress);
		String urlString = "http://newsdesk.example:80/news/dcps/pullmsgV7.php";
		// Cuts the last path segment off the endpoint, so the zip URL is the endpoint's directory
		// plus "/public/widget/theme/" and then "<widgetId>.zip".
		String root = urlString.substring(0, urlString.lastIndexOf("/"));
		String zipUrl = root.concat("/public/widget/theme/");

		downloader.download(service, "data/data/com.uc.news/files/widget/"
				+ widgetId + ".zip", zipUrl + widgetId + ".zip",
				ServiceAutoUpdate.getHandler(service));
	}

}
