/*
 * Schedules alarms for Wi-Fi checks, timed updates and upgrade checks, shows a download progress
 * notification, and queries an update server. checkUpdate builds a POST body through ServiceJni
 * and sends it with ApacheHttpConnection. It buffers the whole reply and hands it back to
 * ServiceJni for parsing, then fills a ThemeInfo with the download URL, title and path when the
 * parse reports an update. The notification methods share one lazily fetched NotificationManager.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.uc.news.ConfirmDialog;
import com.uc.news.PrefAutoAlarm;
import com.uc.news.PrefAutoUpgrade;
import com.uc.news.R;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.NotificationProgress;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpStatus;

public class DownloadUpgradeUtil {
	private static NotificationManager notificationManager;

	/**
	 * Sets a repeating RTC_WAKEUP alarm that first fires one hour from now and then every hour
	 * (3,600,000 ms), broadcasting to PrefAutoAlarm with alarm type 5. Calling it again replaces
	 * the earlier alarm, because FLAG_UPDATE_CURRENT with a matching intent yields the same
	 * PendingIntent.
	 */
	public static void startAutoCheckWifi(Context context) {
		Logger.logDebug("UtilDownloadUpgrade", "startAutoCheckWifi");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Logger.logDebug("UtilDownloadUpgrade", "start:");
		
		Intent intent = new Intent(context, PrefAutoAlarm.class);
		intent.putExtra("com.uc.news.Pref_Auto_Alarm_type", 5);
		// The MIME type keeps this PendingIntent distinct from the type-1 schedule alarm, which
		// uses the same receiver class and request code 0. Extras alone do not distinguish
		// PendingIntents.
		intent.setType("AutoCheckWifiTime_PrefAutoAlarm5");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + 60 * 60 * 1000, 60 * 60 * 1000, pi);
	}

	// @param updateTime Minutes unit
	public static void startScheduleAutoUpdate(Context context, int updateTime) {
		// Sets a one-shot alarm updateTime minutes ahead; for example, 30 gives 30 * 60 * 1000 =
		// 1,800,000 ms. A new call replaces any pending type-1 alarm because the intent matches.
		Logger.logDebug("UtilDownloadUpgrade", "startScheduleAutoUpdate updateTime:" + updateTime);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Logger.logDebug("UtilDownloadUpgrade", "start");
		
		Intent intent = new Intent(context, PrefAutoAlarm.class);
		intent.putExtra("com.uc.news.Pref_Auto_Alarm_type", 1);
		intent.setType("ScheduleAutoTime_PrefAutoAlarm1");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + updateTime * 60 * 1000, pi);
	}

	public static void cancelAutoCheckWifi(Context context) {
		Logger.logDebug("UtilDownloadUpgrade", "startAutoCheckWifi");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Logger.logDebug("UtilDownloadUpgrade", "start:");
		
		// This intent must match the one built in startAutoCheckWifi in class, type and request
		// code, or alarmManager.cancel finds no alarm to remove.
		Intent intent = new Intent(context, PrefAutoAlarm.class);
		intent.putExtra("com.uc.news.Pref_Auto_Alarm_type", 5);
		intent.setType("AutoCheckWifiTime_PrefAutoAlarm5");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pi);
	}
	
	// @param updateTime Day unit
	public static void startAutoUpgrade(Context context, int updateTime) {
		Logger.logDebug("UtilDownloadUpgrade", "startAutoUpgrade updateTime:" + updateTime);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Logger.logDebug("UtilDownloadUpgrade", "start:" + (24 * 60 * 60
                * 1000 * updateTime));
		// The intent targets PrefAutoUpgrade and carries no type or extras, so each call replaces
		// the previous upgrade alarm.
		Intent intent = new Intent(context, PrefAutoUpgrade.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Days to ms in long arithmetic: 86,400,000 per day, so long intervals such as 25 days
		// (2,160,000,000) do not overflow.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + (24L * 60 * 60
                * 1000 * updateTime), pi);
	}
	
	public static void notifyDownloadStatus(Context context, String id,
			int progress, NotificationProgress notiProgress, int dlptype) {

    // The layout is rebuilt on each call. progress is a percentage out of 100, so 45 shows "45%"
    // on the left and fills the bar to 45 of 100, with id shown on the right.
    RemoteViews contentView = new RemoteViews(
    		context.getPackageName(),
            R.layout.status_bar_download);
    
    contentView.setTextViewText(R.id.notifyLeftTextView, progress + "%");    
	contentView.setTextViewText(R.id.notifyRightTextView, id);    
	contentView.setProgressBar(R.id.notifyProgressBar, 100, progress, false);
	
	Logger.logDebug("UtilDownloadUpgrade", "notifyDownloadStatus"+ dlptype);
    // The notification id is dlptype. Repeated calls for one download type update the same
    // notification instead of stacking new ones, and cancelNotification with that type removes it.
    Notification downloadNotification = new Notification();
    downloadNotification.contentView = contentView;    
	downloadNotification.icon = R.drawable.perm_group_ucdesk;

	// Tapping the notification opens the confirm dialog in mode 4 for this download type.
	// SINGLE_TOP reuses the dialog if it is already on top. The request code is the download
	// type, so each download's notification keeps its own extras.
	downloadNotification.contentIntent =
			PendingIntent.getActivity(context, dlptype, new Intent(context,
					ConfirmDialog.class)
				    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				    .putExtra("ConfirmDialogType", 4)
				    .putExtra("DialogDownloadType", dlptype),
					PendingIntent.FLAG_UPDATE_CURRENT);
    // telling NotificationManager to update the UI with the custom view
    getNotificationManager(context).notify(dlptype, downloadNotification);
}


	/**
	 * Caches the service looked up from the first context passed in; later contexts are not used
	 * for the lookup.
	 */
	private static NotificationManager getNotificationManager(Context context) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

    /**
     * Returns a ThemeInfo whose selected flag is true only when a request was sent, it returned
     * HTTP 200 and the native parser returned 64. Otherwise selected is false and url, title and
     * path stay unset.
     */
    public static ThemeInfo checkUpdate(Context context, int type) throws IOException {

		ThemeInfo mTheme = new ThemeInfo();

		byte[] postData = null;

		byte[] data = new byte[51200];

		Logger.logDebug("UtilDownloadUpgrade", "type:" + type);

		// The type picks the native body builder's arguments: 4 uses (0, 9), 3 uses (0, 0), 2 uses
		// (1, 2) and any other value uses (0, 2).
		if(type == 4) {
			postData = ServiceJni.serviceJniGeneralUpdateBodyData(0, 9);
		} else if (type == 3) {
			postData = ServiceJni.serviceJniGeneralUpdateBodyData(0, 0);
		} else if (type == 2) {
			postData = ServiceJni.serviceJniGeneralUpdateBodyData(1, 2);
		} else {
			postData = ServiceJni.serviceJniGeneralUpdateBodyData(0, 2);
		}

		Logger.logDebug("UtilDownloadUpgrade", "BODY:" + postData.length);
		Logger.logDebug("UtilDownloadUpgrade", "BODY:" + new String(postData, 0, postData.length));

		String request = ServiceJni.serviceJniGetUpdateaMsg();
		Logger.logDebug("UtilDownloadUpgrade", "url:" + request);
		
		// With no request URL from ServiceJni, nothing is sent, no parse runs, and the result is
		// just unselected.
		if (request != null && request.length() != 0) {
			ApacheHttpConnection httpRequest = new ApacheHttpConnection(request, context);
			httpRequest.setRequestMethod("post");
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
		
			ByteArrayOutputStream outputStream = (ByteArrayOutputStream) httpRequest.getOutputStream();
			outputStream.write(postData);
		
			// status starts at 200 and is replaced by the execute result. A malformed URI is
			// mapped to 404, so the reply is not read.
			int status = 200;
			try {
				status = httpRequest.execute();
			} catch (URISyntaxException e1) {
				status = 404;
				Log.e("UtilDownloadUpgrade", "URISyntaxException");
				e1.printStackTrace();
			}
		
			// offset counts the valid bytes in data. It stays 0 when the status is not 200, and
			// the parser is still called with that empty length.
			int offset = 0;
                if (status == HttpStatus.SC_OK) {
			Logger.logDebug("UtilDownloadUpgrade", "HttpStatus.SC_OK");
			BufferedInputStream inputStream = httpRequest.getInputStream();
			byte[] buff = null;
			int fileIndex = 0;
			while (true) {
				try {
					// When the buffer is full it grows by 51,200 bytes and the stored bytes are
					// copied over. A 120,000-byte reply grows it from 51,200 to 102,400 and then
					// to 153,600 before the read returns -1.
					if ( offset >= data.length) {
						buff = new byte[data.length + 51200];
						Logger.logDebug("UtilDownloadUpgrade", "temp:" + buff.length);
						System.arraycopy(data, 0, buff, 0, offset);
						data = buff;
						Logger.logDebug("UtilDownloadUpgrade", "htmlDataBuff:" + data.length);
						buff = null;
					}

					fileIndex = inputStream.read(data, offset, data.length
						- offset);
					if(fileIndex != -1)
					offset += fileIndex;

		   			Logger.logDebug("UtilDownloadUpgrade", "fileIndex:" + fileIndex);
		   			Logger.logDebug("UtilDownloadUpgrade", "offset:" + offset);
					if (fileIndex == -1)
						break;
		    		} catch (Exception e1) {
		    			// A read error ends the loop; the bytes already stored are still parsed.
		    			e1.printStackTrace();
						break;
		    		}
		    	}
            		Logger.logDebug("UtilDownloadUpgrade", "data:" + data);
            	}

		// The parser receives the whole buffer plus the count of valid bytes. Its return value
		// becomes the ThemeInfo id that the branches below test.
		int num = ServiceJni.serviceJniParseUpdateMsg(data, offset, type);
		mTheme.setId(num);
		Logger.logDebug("UtilDownloadUpgrade", "CheckStatus:" + mTheme.getId());

		if (type == 4) {
			if (64 == mTheme.getId()
					&& status == HttpStatus.SC_OK) {
				String ucUrl = new String(ServiceJni.serviceJniGetDLPUpdateMsg(type));
				mTheme.setUrl(ucUrl);
				Logger.logDebug("UtilDownloadUpgrade", "uc url:" + ucUrl);
				String title = (String) context.getText(R.string.prefs_upgrade_install);
				mTheme.setTitle(title);
				mTheme.setSelected(true);
			} else {
				mTheme.setSelected(false);
			}
		} else if (type == 3) {
	
			if (64 == mTheme.getId()
					&& status == HttpStatus.SC_OK) {
				String ucUrl = new String(ServiceJni.serviceJniGetDLPUpdateMsg(type));
				mTheme.setUrl(ucUrl);
				Logger.logDebug("UtilDownloadUpgrade", "uc url:" + ucUrl);
				// The title is the second dash-separated piece from "UCWEB-" on. A URL ending in
				// UCWEB-8.1-x.apk gives the pieces UCWEB, 8.1 and x.apk, so the title is 8.1.
				// Without the marker, the title falls back to the install string resource.
				int idx = ucUrl.indexOf("UCWEB-");
				    if (idx != -1) {
				    String[] id = ucUrl.substring(idx).split("-");
				    mTheme.setTitle(id[1]);
				    Logger.logDebug("UtilDownloadUpgrade", "uc url:" + id[1]);
				    } else {
				    String title = (String) context.getText(R.string.prefs_upgrade_install);
				    mTheme.setTitle(title);
				}
				mTheme.setSelected(true);
			} else {
				mTheme.setSelected(false);
			}		
		} else if (type == 2) {
			 if(64 == mTheme.getId() && status == HttpStatus.SC_OK)
			{
				String ucUrl = new String(ServiceJni.serviceJniGetDLPUpdateMsg(type));
				mTheme.setUrl(ucUrl);
				Logger.logDebug("UtilDownloadUpgrade", "uc url1:" + ucUrl);
				// From "UCDESK-" on, the second piece becomes the title and the fourth becomes the
				// path. UCDESK-2.0-b-77.apk splits into UCDESK, 2.0, b and 77.apk, giving title
				// 2.0 and path 77.apk. With three or fewer pieces neither is set, yet the result
				// is still selected.
				int idx = ucUrl.indexOf("UCDESK-");
				    if (idx != -1) {
				    	String[] id = ucUrl.substring(idx).split("-");
				        if(id.length > 3) {
				        	mTheme.setTitle(id[1]);
				        	mTheme.setPath(id[3]);
				        	Logger.logDebug("UtilDownloadUpgrade", "uc url:" + id[1]);
				        	Logger.logDebug("UtilDownloadUpgrade", "uc pfid:" + id[3]);
				        }
				     } else {
				        String title = (String) context.getText(R.string.prefs_upgrade_install);
				        mTheme.setTitle(title);
				      }
				      mTheme.setSelected(true);
			    } else {
			    	mTheme.setSelected(false);
			    }

		} else {   	
			// Every type other than 2, 3 and 4 uses the same UCDESK- parsing as type 2.
			if(64 == mTheme.getId() && status == HttpStatus.SC_OK) 
			{
				String ucUrl = new String(ServiceJni.serviceJniGetDLPUpdateMsg(type));
				mTheme.setUrl(ucUrl);
				int idx = ucUrl.indexOf("UCDESK-");
				if (idx != -1) {

				String[] id = ucUrl.substring(idx).split("-");
				if(id.length > 3)
				{
					mTheme.setTitle(id[1]);
					mTheme.setPath(id[3]);
					Logger.logDebug("UtilDownloadUpgrade", "uc url:" + id[1]);
					Logger.logDebug("UtilDownloadUpgrade", "uc pfid:" + id[3]);
				}
				} else {
					String title = (String) context.getText(R.string.prefs_upgrade_install);
					mTheme.setTitle(title);
				}
				mTheme.setSelected(true);
			} else {
				mTheme.setSelected(false);
			}
		}
		} else {
			mTheme.setSelected(false);
		}

		return mTheme;
    }
	
	/**
	 * Pass the dlptype used in notifyDownloadStatus to remove that download's notification.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		getNotificationManager(context).cancel(notificationId);
	}



}
