/*
 * Turns progress messages into download notifications. Each message's what field is the percent,
 * and negatives are raised to 0. At 100 or more, a final 100 percent notification is shown and
 * then the notification is cancelled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.view.NotificationProgress;

public class NotificationProgressHandler extends Handler {
	final NotificationProgress progress;
	public NotificationProgressHandler(NotificationProgress progress){
		this.progress = progress;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.logDebug("NotificationProgress", "handleMessage");
        // The field keeps values above 100 as received and only the notification is capped; for
        // example, what 120 stores 120 but reports 100.
        progress.progress = msg.what;
        if(progress.progress < 0)progress.progress = 0;
        if(progress.progress >= 100){
        	DownloadUpgradeUtil.notifyDownloadStatus(NotificationProgress.appContext, progress.title, 100, progress, NotificationProgress.getDownloadType(progress));
        	//下载完成，将该文件从暂存栏中清除(取消notification)
        	DownloadUpgradeUtil.cancelNotification(NotificationProgress.appContext, NotificationProgress.getDownloadType(progress));
        }else{
        	DownloadUpgradeUtil.notifyDownloadStatus(NotificationProgress.appContext, progress.title, progress.progress, progress, NotificationProgress.getDownloadType(progress));
        }
    }
}
