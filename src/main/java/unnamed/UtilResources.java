/*
 * Static helpers shared by services, widgets and activities, most of which read and write the
 * com.uc.news_preferences store. The alarm helpers build PrefAutoAlarm broadcasts keyed by a type
 * code that also serves as the request code, so scheduling and cancelling pair up by type. For
 * updates, syncSettings pushes city and channel settings into ServiceJni and asks ServiceAdapter
 * for data, and saveUpdateTime, resetUpdateState and notifyUpdateCompleted then record the result.
 * Notification state lives in the static importantNews, notifyFlags and notifyTexts:
 * refreshNotifications fills it and showStatusNotification reads it. The weather helpers rebuild a
 * page list by matching ServiceJni entries to the seven configured city slots.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.uc.news.ActivityMain;
import com.uc.news.NotificationReceiver;
import com.uc.news.PrefAutoAlarm;
import com.uc.news.R;
import com.uc.news.Widget4x2;
import com.uc.news.Widget4x2_1;
import com.uc.news.Widget4x2_2;
import com.uc.news.Widget4x2_3;
import com.uc.news.WidgetMain;
import com.uc.news.bean.BChannelInfo;
import com.uc.news.bean.BNewsAdditionalSearchKey;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Shared helpers: alarms, update state, notifications, statistics, weather and city lookups,
 * date strings, widget images and device checks.
 */
public class UtilResources {
	// 重要新闻通知对应的新闻
	public static BNewsInfo importantNews;
	// 通知项: 1 新闻数, 2 新频道, 4 灾害预警, 8 重要新闻, 16 降雨预警
	public static int notifyFlags;

	/**
	 * Preference file name used when a method opens the store itself instead of receiving one;
	 * JniHtmlResponseHandler opens the same name.
	 */
	private static final String PREF_NAME = "com.uc.news_preferences";
	/**
	 * Intent extra that carries the alarm type code to PrefAutoAlarm; alarmIntent also uses the
	 * same code as the PendingIntent request code.
	 */
	private static final String ALARM_TYPE = "com.uc.news.Pref_Auto_Alarm_type";
	/**
	 * Absolute base directory under which channel icons are looked up as ChannelIcon/<channel
	 * name>.
	 */
	private static final String DATA_DIR = "/data/data/com.uc.news/UCDeskData";
	// 新版本通知的id
	private static final int NEW_VERSION_NOTIFICATION_ID = 65537;
	// 通知项的文字和动作，下标是notifyFlags的位号
	private static final String[] NOTIFY_ACTIONS = { "updatenewsamount", "addednewchannel",
			"disasterwarning", "importantnews", "rainwarning" };
	/**
	 * Written only through setNotifyItem. A slot keeps its old text until its flag is set again,
	 * and it is read only while that bit is set in notifyFlags.
	 */
	private static final String[] notifyTexts = new String[5];
	// 统计项，键名与ServiceJni.serviceJnisetDeskData一致
	private static final String[] STATISTICS_KEYS = { "net_connect_success_num",
			"net_connect_total_num", "net_connect_by_wifi_num", "net_auto_start_num",
			"net_weather_trend_click_num", "net_auto_city_times_num", "net_widget_weather_click_num",
			"net_widget_news_click_num", "net_widget_enhance_click_num", "wea_index_click_num",
			"wea_warning_page_click_num", "crash_times_num", "notication_times_num" };
	/**
	 * Preference keys of the seven city slots in page order. Slot n (1-based) is CITY_KEYS[n-1],
	 * and the same key with the suffix _value holds that city's code, as used in buildCityConfig.
	 */
	private static final String[] CITY_KEYS = { "config_city_first", "config_city_second",
			"config_city_third", "config_city_four", "config_city_five", "config_city_six",
			"config_city_seven" };
	/**
	 * Single shared timer; startUpdateTimer always stops the previous one first, so at most one
	 * repeating widget refresh runs.
	 */
	private static Timer updateTimer;

	/* ---------- 闹钟与服务 ---------- */

	// 自动刷新周期，单位分钟
	public static int computeRefreshPeriod(SharedPreferences sp) {
		// The setting is stored as a string, so a non-numeric value throws NumberFormatException;
		// the default is 60.
		return Integer.parseInt(sp.getString("p_refresh_period", "60"));
	}

	public static boolean isInRefreshRange(SharedPreferences sp) {
		// The start key is spelled p_autofresh_strart, and scheduleTemporaryStart reads the same
		// key, so both must change together.
		return isNowInRange(sp.getString("p_autofresh_strart", "4:00"), sp.getString("p_autofresh_end", "21:00"));
	}

	public static boolean isInRestartRange(SharedPreferences sp) {
		return isNowInRange(sp.getString("p_auto_restart_start", "04:00"), sp.getString("p_auto_restart_end", "22:00"));
	}

	// 时间格式 "H:M" 或 "HH:MM"；开始晚于结束时窗口跨过午夜
	private static boolean isNowInRange(String start, String end) {
		Calendar now = Calendar.getInstance();
		// Minutes since midnight, e.g. 21:30 gives 1290; both ends of the window are inclusive.
		int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int from = toMinutes(start);
		int to = toMinutes(end);
		if (from <= to) {
			return current >= from && current <= to;
		}
		// Wrapping window, e.g. 22:00 to 4:00: from 1320 is greater than to 240, so 23:00 (1380)
		// and 3:00 (180) are inside while 12:00 (720) is not.
		return current >= from || current <= to;
	}

	private static int toMinutes(String time) {
		// "4:00" gives 240. A missing minute part throws ArrayIndexOutOfBoundsException and
		// non-digits throw NumberFormatException.
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}

	// 下一次到达该时刻的时间
	private static long nextTimeOf(String time) {
		int minutes = toMinutes(time);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
		calendar.set(Calendar.MINUTE, minutes % 60);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time equal to or before now moves to the next day, so the result is always in the
		// future; e.g. asking for 1:00 at 9:00 gives 1:00 tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		return calendar.getTimeInMillis();
	}

	// 每种闹钟类型用自己的请求码，取消时重建同样的PendingIntent
	private static PendingIntent alarmIntent(Context context, int type) {
		Intent intent = new Intent(context, PrefAutoAlarm.class);
		intent.putExtra(ALARM_TYPE, type);
		// FLAG_UPDATE_CURRENT lets a new schedule of the same type replace the extras of the
		// existing PendingIntent instead of creating a second one.
		return PendingIntent.getBroadcast(context, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	// 定时重启: 开始时刻类型3，结束时刻类型4，每天重复
	public static void scheduleRegularAlarms(Context context, String start, String end) {
		Logger.logDebug("UtilResources", "scheduleRegularAlarms " + start + "-" + end);
		AlarmManager alarmManager = getAlarmManager(context);
		// The first trigger comes from nextTimeOf and repeats every INTERVAL_DAY after that.
		// Calling again with the same types replaces the earlier alarms, because AlarmManager
		// matches equal PendingIntents.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTimeOf(start), AlarmManager.INTERVAL_DAY, alarmIntent(context, 3));
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTimeOf(end), AlarmManager.INTERVAL_DAY, alarmIntent(context, 4));
	}

	public static void cancelRegularAlarms(Context context) {
		getAlarmManager(context).cancel(alarmIntent(context, 3));
		getAlarmManager(context).cancel(alarmIntent(context, 4));
	}

	/**
	 * 暂时退出后重新启动(类型2)。mode 0: 到下次自动刷新开始时刻; mode 1: 24小时后;
	 * mode 3: 开机后按保存的时间重新设置。
	 */
	public static void scheduleTemporaryStart(Context context, SharedPreferences sp, int mode, long time) {
		// Only modes 0 and 1 compute the time; every other mode uses the argument as it is.
		if (mode == 0) {
			time = nextTimeOf(sp.getString("p_autofresh_strart", "4:00"));
		} else if (mode == 1) {
			time = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
		}
		// The time is saved under com.uc.news.temporaryquitalarmtime in every mode except 3, which
		// reuses a time that was already saved.
		if (mode != 3) {
			sp.edit().putLong("com.uc.news.temporaryquitalarmtime", time).commit();
		}
		// set gives a one-shot alarm, and a new call replaces any pending type 2 alarm.
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, 2));
	}

	public static void cancelTemporaryStart(Context context) {
		getAlarmManager(context).cancel(alarmIntent(context, 2));
	}

	// 只更新天气模式在凌晨1点恢复(类型6)；mode 1 为开机后重新设置
	public static void scheduleTemporaryResetAlarm(Context context, SharedPreferences sp, int mode) {
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, nextTimeOf("1:00"), alarmIntent(context, 6));
	}

	public static void scheduleAutoUpgrade(SharedPreferences sp, Context context) {
		// The value comes from phone_auto_upgrade_time with a default of 15; DownloadUpgradeUtil
		// decides what unit it has.
		DownloadUpgradeUtil.startAutoUpgrade(context, sp.getInt("phone_auto_upgrade_time", 15));
	}

	// 亮屏时每隔seconds秒请求widget重绘，灭屏时停止
	public static void startUpdateTimer(final Context context, int seconds) {
		// Stopping first keeps two timers from both posting updates.
		stopUpdateTimer(context);
		updateTimer = new Timer();
		// The task runs on the Timer's own thread and only sends a type 0 broadcast. The first run
		// comes after one period: for seconds 30, at 30000 ms and then every 30000 ms.
		updateTimer.schedule(new TimerTask() {
			public void run() {
				sendWidgetUpdate(context, 0);
			}
		}, seconds * 1000L, seconds * 1000L);
	}

	public static void stopUpdateTimer(Context context) {
		if (updateTimer != null) {
			// A cancelled Timer cannot be scheduled again, so the field is cleared and
			// startUpdateTimer creates a new one.
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, and the match is on the full class
		// name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(100)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	// 启动ServiceJni(它会再启动ServiceAutoUpdate)并清除退出状态
	public static void restartService(Context context, SharedPreferences sp) {
		// commit writes synchronously, so the cleared flags are stored before startService is
		// called.
		sp.edit().putBoolean("ucdesk_temporary_quit_state", false)
				.putBoolean("ucdesk_absolutely_quit_state", false)
				.putBoolean("ucdesk_regular_run_state", false).commit();
		context.startService(new Intent(context, ServiceJni.class));
	}

	public static void noop(Context context) {
	}

	/**
	 * 发起网络更新。mode 1 定时, 2 手动同步(channels为要更新的频道名), 3 wifi自动,
	 * 4 只更新天气, 5 单个频道(channelId), 6 只更新天气且为当天首次。
	 */
	public static void syncSettings(Context context, SharedPreferences sp, int mode, int channelId, List channels) {
		Logger.logDebug("UtilResources", "syncSettings mode:" + mode);
		List names = null;
		// Only modes 1, 2, 3 and 5 build a channel list. The weather-only modes 4 and 6 leave
		// names null, so no settings are pushed before the request.
		if (mode == 2) {
			names = DynamicChannelManager.getChannelStatusNames(context, sp, channels);
		} else if (mode == 5) {
			// Mode 5 turns channelId into a one-name list and ignores channels.
			names = DynamicChannelManager.getChannelStatusNames(context, sp,
					Arrays.asList(DynamicChannelManager.getChannelNameById(context, sp, channelId)));
		} else if (mode == 1 || mode == 3) {
			names = DynamicChannelManager.getPackagingChannelRequestByAuto(context, sp);
		}
		if (names != null) {
			// receive_news_mode and storage_number_by_news are stored as strings and parsed here
			// (defaults 2 and 100); a non-numeric value throws before the request is made.
			ServiceJni.serviceJnisetSettingData(buildCityConfig(sp), (String[]) names.toArray(new String[0]),
					Integer.parseInt(sp.getString("receive_news_mode", "2")),
					Integer.parseInt(sp.getString("storage_number_by_news", "100")));
		}
		// The first argument is 1 only on the first update of the day. A clock moved back (-1) is
		// treated like a repeat update (0).
		new ServiceAdapter(context).requestNetData(compareUpdateTime(sp) == 1 ? 1 : 0, mode);
	}

	// 与上次刷新日期比较: 1 今天第一次, 0 今天已刷新, -1 上次日期在今天之后(时间被调回)
	public static int compareUpdateTime(SharedPreferences sp) {
		// Dates written as yyyyMMdd integers keep calendar order. The default 0 for a missing
		// ucdesk_update_calendar makes the very first call return 1.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		int last = sp.getInt("ucdesk_update_calendar", 0);
		return today > last ? 1 : (today == last ? 0 : -1);
	}

	public static void saveUpdateTime(SharedPreferences sp) {
		// compareUpdateTime reads only the day stored by saveUpdateCalendar, not this millisecond
		// value.
		sp.edit().putLong("ucdesk_update_time", System.currentTimeMillis()).commit();
	}

	public static void saveUpdateCalendar(SharedPreferences sp) {
		sp.edit().putInt("ucdesk_update_calendar", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()))).commit();
	}

	public static void resetUpdateState(SharedPreferences sp) {
		// JniHtmlResponseHandler calls this on both success and failure, so the init flag never
		// stays set after a response.
		sp.edit().putBoolean("com_uc_news_init_ing", false).commit();
	}

	// 初始化更新完成，通知初始化界面
	public static void notifyUpdateCompleted(SharedPreferences sp, Context context) {
		// Sends an implicit broadcast that any receiver of com.uc.news.STOP_INIT_UPDATE_SUCCESS
		// gets; sp is not read.
		context.sendBroadcast(new Intent("com.uc.news.STOP_INIT_UPDATE_SUCCESS"));
	}

	/* ---------- 通知 ---------- */

	/**
	 * 更新后重建状态栏通知: 按config_notification_settings收集各项，设置notifyFlags，
	 * 显示优先级最高的一项。
	 */
	public static void refreshNotifications(Context context, int id) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Each item is tested with String.contains, so the order and the separators do not matter.
		String settings = sp.getString("config_notification_settings", "rainwarning|disasterwarning|updatenewsnums");
		SharedPreferences.Editor editor = sp.edit();
		// The important-news and new-channel items are not filtered by settings. The preference
		// flag is reset so the same news is announced only once.
		if (importantNews != null && sp.getBoolean("sp_notification_haveimportantnews", false)) {
			setNotifyItem(8, importantNews.getTitle());
			editor.putBoolean("sp_notification_haveimportantnews", false);
		}
		// The pending channel name is consumed: it is cleared in the same editor so the next
		// refresh does not report it again.
		String addedChannel = sp.getString("sp_notification_addednewchannel", "");
		if (addedChannel.length() != 0) {
			setNotifyItem(2, addedChannel);
			editor.putString("sp_notification_addednewchannel", "");
		}
		// Weather is taken for the city code in config_city_default_1 (default 1); a non-numeric
		// value throws NumberFormatException.
		BWeatherInfo today = WeatherFacade.getTodayWeatherByCity(Integer.parseInt(sp.getString("config_city_default_1", "1")));
		if (today != null && settings.contains("disasterwarning") && today.getWeatherWarning() != null
				&& today.getWeatherWarning().length() != 0) {
			setNotifyItem(4, today.getWeatherWarning());
		}
		// The rain item is added only while sp_notification_rainwarning is false; it is set here
		// and reset by clearRainWarningFlag.
		if (today != null && settings.contains("rainwarning") && isRain(today.getLogoId())
				&& !sp.getBoolean("sp_notification_rainwarning", false)) {
			setNotifyItem(16, today.getCity() + " " + today.getWeatherDescription());
			editor.putBoolean("sp_notification_rainwarning", true);
		}
		int amount = ServiceJni.serviceJniGetUpdateNewsAmount();
		// Only a count above 0 adds the item.
		if (settings.contains("updatenewsnums") && amount > 0) {
			setNotifyItem(1, context.getString(R.string.notification_news_amount, amount));
		}
		// A single commit writes all the flag resets before the notification is shown.
		editor.commit();
		showStatusNotification(context, id);
	}

	private static void setNotifyItem(int flag, String text) {
		// Flags only accumulate here; within this class only cancelImportantNews clears a bit.
		notifyFlags |= flag;
		// The bit position picks the slot, e.g. flag 16 gives numberOfTrailingZeros 4, so
		// notifyTexts[4], matching NOTIFY_ACTIONS[4].
		notifyTexts[Integer.numberOfTrailingZeros(flag)] = text;
	}

	// 显示notifyFlags中优先级最高的一项: 重要新闻、灾害预警、降雨、新频道、新闻数
	private static void showStatusNotification(Context context, int id) {
		// The first set bit in this order wins, so only one notification is posted under the id;
		// with flags 1|16 the rain item (16) is shown. When no bit is set, the notification with
		// that id is cancelled.
		int[] order = { 8, 4, 16, 2, 1 };
		for (int flag : order) {
			if ((notifyFlags & flag) != 0) {
				int index = Integer.numberOfTrailingZeros(flag);
				// The action becomes android.intent.action.<name>, e.g. flag 4 gives
				// android.intent.action.disasterwarning, and the tap delivers it to ActivityMain.
				postStatusNotification(context, id, "android.intent.action." + NOTIFY_ACTIONS[index], notifyTexts[index]);
				return;
			}
		}
		cancelNotification(context, id);
	}

	// 点击打开ActivityMain并带上对应动作，清除时广播clearall_notification
	private static void postStatusNotification(Context context, int id, String action, String text) {
		Intent tap = new Intent(context, ActivityMain.class);
		tap.setAction(action);
		tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Both PendingIntents use request code 0. The tap intents still differ by action, while
		// the delete intent is the same each time and is updated in place.
		Intent delete = new Intent("android.intent.action.clearall_notification");
		delete.setClass(context, NotificationReceiver.class);
		// setAutoCancel removes the notification when tapped; the delete intent fires when the
		// user dismisses it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.perm_group_ucdesk)
				.setContentTitle(context.getText(R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, tap,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDeleteIntent(PendingIntent.getBroadcast(context, 0, delete,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		// Posting with an id that is already shown replaces that notification.
		getNotificationManager(context).notify(id, notification);
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelNotification(Context context, int id) {
		getNotificationManager(context).cancel(id);
	}

	// 城市列表有变化
	public static void showLocationNotification(Context context, SharedPreferences sp) {
		// Uses id 65536, which cancelImportantNews also passes to showStatusNotification, so a
		// later status item posted there replaces this one.
		postStatusNotification(context, 65536, "android.intent.action.location",
				context.getString(R.string.notification_city_changed));
	}

	// 发现新版本的通知，点击打开ActivityMain(它会提示升级)
	public static void showWeatherNotification(Context context, boolean show) {
		// false only cancels. true posts under NEW_VERSION_NOTIFICATION_ID, apart from the status
		// ids, so both can show at once.
		if (!show) {
			cancelWeatherNotification(context);
			return;
		}
		Intent tap = new Intent(context, ActivityMain.class);
		tap.setAction("android.intent.action.MAIN");
		tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 1 keeps this tap intent apart from the status intents, which use 0.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.perm_group_ucdesk)
				.setContentTitle(context.getText(R.string.app_name))
				.setContentText(context.getText(R.string.confirmdialog_type_3_title))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 1, tap,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		getNotificationManager(context).notify(NEW_VERSION_NOTIFICATION_ID, notification);
	}

	public static void cancelWeatherNotification(Context context) {
		cancelNotification(context, NEW_VERSION_NOTIFICATION_ID);
	}

	// 读过重要新闻后去掉该项
	public static void cancelImportantNews(Context context, int newsId) {
		// Acts only when the id matches the held news. Bit 8 is then dropped and the id 65536
		// notification is rebuilt, showing the next set item or being cancelled.
		if (importantNews != null && importantNews.getNewsId() == newsId) {
			importantNews = null;
			notifyFlags &= ~8;
			showStatusNotification(context, 65536);
		}
	}

	public static void showInitFailPrompt(Context context) {
		Toast.makeText(context, R.string.init_failed_tip, Toast.LENGTH_LONG).show();
	}

	// 每天第一次请求时重置降雨提醒
	public static void clearRainWarningFlag(Context context) {
		// Opens the store itself and writes the same flag that refreshNotifications reads.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("sp_notification_rainwarning", false).commit();
	}

	// 天气代码: 3-12、19、21-25 为降雨
	private static boolean isRain(int logoId) {
		// refreshNotifications uses this for the rain item, so codes 4 to 6, which get thunder or
		// sleet icons, also count as rain there.
		return (logoId >= 3 && logoId <= 12) || logoId == 19 || (logoId >= 21 && logoId <= 25);
	}

	/* ---------- 数据统计 ---------- */

	private static void increase(SharedPreferences sp, String key) {
		// A missing key counts from 0, so the first call stores 1.
		sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
	}

	public static void recordNotificationTimes(SharedPreferences sp) {
		increase(sp, "notication_times_num");
	}

	public static void recordConnectSuccess(SharedPreferences sp) {
		increase(sp, "net_connect_success_num");
	}

	public static void recordConnectTotal(SharedPreferences sp) {
		increase(sp, "net_connect_total_num");
	}

	public static void recordWifiConnect(SharedPreferences sp, Context context) {
		// Counts only when the active network is Wi-Fi and connected at the moment of the call.
		if (isWifiConnected(context)) {
			increase(sp, "net_connect_by_wifi_num");
		}
	}

	public static void recordWeatherTrendClick(SharedPreferences sp) {
		increase(sp, "net_weather_trend_click_num");
	}

	public static void recordWidgetWeatherClick(SharedPreferences sp) {
		increase(sp, "net_widget_weather_click_num");
	}

	public static void recordWidgetNewsClick(SharedPreferences sp) {
		increase(sp, "net_widget_news_click_num");
	}

	public static void recordWeatherIndexClick(SharedPreferences sp) {
		increase(sp, "wea_index_click_num");
	}

	public static void recordWarningPageClick(SharedPreferences sp) {
		increase(sp, "wea_warning_page_click_num");
	}

	public static void recordWidgetEnhanceClick(SharedPreferences sp) {
		increase(sp, "net_widget_enhance_click_num");
	}

	public static void recordAutoCityTimes(SharedPreferences sp) {
		increase(sp, "net_auto_city_times_num");
	}

	public static void recordAutoStart(SharedPreferences sp) {
		increase(sp, "net_auto_start_num");
	}

	public static void saveCrashState(SharedPreferences sp) {
		increase(sp, "crash_times_num");
	}

	public static void clearStatistics(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		// Resets every key in STATISTICS_KEYS to 0 in one commit; a counter must be listed there
		// to be cleared.
		for (String key : STATISTICS_KEYS) {
			editor.putInt(key, 0);
		}
		editor.commit();
	}

	// 各种widget放置的个数: 4x1, 4x2, 4x2_1, 4x2_2, 4x2_3
	public static String getWidgetUsage(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The array order fixes the output positions, e.g. "1,0,2,0,0" means one WidgetMain and
		// two Widget4x2_1 instances.
		Class[] widgets = { WidgetMain.class, Widget4x2.class, Widget4x2_1.class, Widget4x2_2.class, Widget4x2_3.class };
		StringBuilder usage = new StringBuilder();
		for (int i = 0; i < widgets.length; i++) {
			usage.append(i == 0 ? "" : ",").append(manager.getAppWidgetIds(new ComponentName(context, widgets[i])).length);
		}
		return usage.toString();
	}

	/* ---------- 设备、网络与其他应用 ---------- */

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Null when there is no active network, so offline gives false; the network must also be
		// connected, not just of type Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	// IMEI；新系统不给普通应用时返回null
	public static String getDeviceId2(Context context) {
		try {
			// Only SecurityException is caught; any other failure propagates to the caller.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	// IMSI
	public static String getSubscriberId2(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}

	private static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic package info; NameNotFoundException is the sign that the
			// package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isUcMobileInstalled(Context context) {
		return isPackageInstalled(context, "com.UCMobile");
	}

	public static boolean isUcBrowserInstalled(Context context) {
		return isPackageInstalled(context, "com.uc.browser");
	}

	// 与ActivityMain.openUrl相同的顺序: UCMobile, uc.browser, 系统浏览器
	public static void openLoadUrl(Context context, String url) {
		Intent intent;
		// The first installed browser wins. Each branch sets its own action and extras, and only
		// the last passes the bare url as a URI.
		if (isUcMobileInstalled(context)) {
			intent = new Intent("com.UCMobile.intent.action.LOADURL");
			intent.putExtra("pd", "ucdesk");
			intent.putExtra("time_stamp", System.currentTimeMillis());
			// The url gets the prefix ext:dt_loadurl/ here but ext:dt_search/ for the other
			// browser.
			intent.putExtra("UC_LOADURL", "ext:dt_loadurl/" + url);
		} else if (isUcBrowserInstalled(context)) {
			intent = new Intent("com.uc.browser.intent.action.LOADURL");
			intent.putExtra("time_stamp", System.currentTimeMillis());
			intent.putExtra("UC_LOADURL", "ext:dt_search/" + url);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		// NEW_TASK is required because context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendSms(Context context, String text) {
		// smsto: with no number opens a compose screen where the user picks the recipient; the
		// text goes in the sms_body extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 该城市今天的天气: 城市 日期 天气 低温~高温 风力
	public static String buildWeatherMessage(Context context, SharedPreferences sp, String cityName) {
		// Rebuilds the whole weather list on every call. get(0) holds two entries per city, today
		// then current, so stepping by 2 visits only the today entries.
		ArrayList todays = (ArrayList) getAllWeatherInfo(context, sp).get(0);
		for (int i = 0; i < todays.size(); i += 2) {
			BWeatherInfo info = (BWeatherInfo) todays.get(i);
			if (cityName.equals(info.getCity())) {
				return info.getCity() + " " + formatDisplayDate(context, info.getWeatherTime()) + " "
						+ info.getWeatherDescription() + " " + info.getLowTemp() + "~" + info.getHighTemp()
						+ " " + info.getWind();
			}
		}
		// Placeholders carry the not-available text as their city, so a city without data usually
		// falls through to return the name unchanged.
		return cityName;
	}

	// kind 1: 浏览器安装包, kind 2: CallMaster安装包，按推广标识取
	public static String buildDownloadUrl(String popularize, SharedPreferences sp, int kind) {
		return "http://www.vendor.example/download/" + (kind == 1 ? "browser-" : "CallMaster-")
				+ popularize.trim() + ".apk";
	}

	/* ---------- 天气与城市 ---------- */

	/**
	 * 按配置的城市顺序: get(0)每个城市两项(今天、当前)，get(n)为第n个城市的预报。
	 * 没有天气数据的城市用占位项。
	 */
	public static ArrayList getAllWeatherInfo(Context context, SharedPreferences sp) {
		// Maps a city slot (getCityIndex) to its ServiceJni index, e.g. slot 3 at index 0 gives
		// {3=0}; if two entries share a slot, the later index wins.
		Map<Integer, Integer> positions = new HashMap<Integer, Integer>();
		int count = ServiceJni.serviceJnigetWeatherCityCount();
		for (int i = 0; i < count; i++) {
			BWeatherInfo info = (BWeatherInfo) ServiceJni.serviceJnigetTodayWeatherInfoById(i);
			if (info != null) {
				positions.put(info.getCityIndex(), i);
			}
		}
		ArrayList result = new ArrayList();
		ArrayList todays = new ArrayList();
		result.add(todays);
		String[] names = getCityNames(sp);
		// Slots are 1-based to match getCityIndex. Empty names are skipped, so the pages are
		// packed together and page n need not be slot n.
		for (int slot = 1; slot <= names.length; slot++) {
			if (names[slot - 1].length() == 0) {
				continue;
			}
			Integer position = positions.get(slot);
			BWeatherInfo today = position == null ? null : (BWeatherInfo) ServiceJni.serviceJnigetTodayWeatherInfoById(position);
			BWeatherInfo current = position == null ? null : WeatherFacade.getTodayCurrentWeather(position);
			// Missing data still adds two placeholders and an empty forecast list, which keeps
			// get(0) at exactly two entries per listed city and get(n) aligned with its page.
			todays.add(today != null ? today : placeholderWeather(context, slot));
			todays.add(current != null ? current : placeholderWeather(context, slot));
			result.add(position == null ? new ArrayList() : WeatherFacade.getFutureWeather(position));
		}
		return result;
	}

	private static BWeatherInfo placeholderWeather(Context context, int slot) {
		BWeatherInfo info = new BWeatherInfo();
		info.setCity(context.getString(R.string.weather_not_available));
		info.setCityIndex(slot);
		// Logo -1 matches no weather code, so the icon helpers fall back to their default
		// drawables.
		info.setLogoId(-1);
		return info;
	}

	// 第几页(从1开始)是该城市，找不到返回fallback
	public static int findCityIndex(List list, SharedPreferences sp, int cityId, int fallback) {
		List todays = (List) list.get(0);
		for (int i = 0; i < todays.size(); i += 2) {
			if (((BWeatherInfo) todays.get(i)).getCityIndex() == cityId) {
				// Page is i/2+1, e.g. a today entry at i=4 is page 3; placeholders carry the slot
				// too, so a city without data is still found.
				return i / 2 + 1;
			}
		}
		return fallback;
	}

	public static String[] getCityNames(SharedPreferences sp) {
		String[] names = new String[CITY_KEYS.length];
		for (int i = 0; i < CITY_KEYS.length; i++) {
			// The first slot defaults to "auto" and the others to empty, which getAllWeatherInfo
			// skips.
			names[i] = sp.getString(CITY_KEYS[i], i == 0 ? "auto" : "");
		}
		return names;
	}

	public static String getCityName(Context context, SharedPreferences sp, int page) {
		List todays = (List) getAllWeatherInfo(context, sp).get(0);
		// page is 1-based, and page 2 needs todays.size() of at least 4, otherwise null; for a
		// placeholder the name is the not-available text.
		if (page < 1 || page * 2 > todays.size()) {
			return null;
		}
		return ((BWeatherInfo) todays.get((page - 1) * 2)).getCity();
	}

	// 数据中心的城市配置: 7项 "名称|代码"
	public static String[] buildCityConfig(SharedPreferences sp) {
		String[] config = new String[CITY_KEYS.length];
		String[] names = getCityNames(sp);
		for (int i = 0; i < CITY_KEYS.length; i++) {
			// Always seven entries, e.g. an empty slot gives "|" and an auto slot with no stored
			// code gives "auto|".
			config[i] = names[i] + "|" + sp.getString(CITY_KEYS[i] + "_value", "");
		}
		return config;
	}

	/**
	 * 更新后检查自动定位的城市: 定位失败第一次出现时记下(天气界面提示)；
	 * 定位到的城市名变了返回true(通知城市列表更新)。
	 */
	public static boolean updateTempCities(SharedPreferences sp) {
		// Only the string "1" means failure; null or any other value means no failure.
		boolean autoFail = "1".equals(ServiceJni.serviceJniGetAutoCityFailFlag());
		// Both keys are written only when the fail state changes, so
		// com_uc_news_first_auto_location_fail is true right after a switch to failure and false
		// after recovery.
		if (autoFail != sp.getBoolean("com_uc_news_auto_city_fail", false)) {
			sp.edit().putBoolean("com_uc_news_auto_city_fail", autoFail)
					.putBoolean("com_uc_news_first_auto_location_fail", autoFail).commit();
		}
		// indexOf returns -1 when no slot is auto, which gives 0 and skips the lookup; otherwise
		// slot is the 1-based position.
		int slot = Arrays.asList(getCityNames(sp)).indexOf("auto") + 1;
		BWeatherInfo info = slot == 0 ? null : WeatherFacade.getTodayWeatherByCity(slot);
		// No change is reported when there is no data or the name equals the stored one; the first
		// real name differs from the empty default and returns true.
		if (info == null || info.getCity() == null || info.getCity().equals(sp.getString("com_uc_news_auto_city_name", ""))) {
			return false;
		}
		sp.edit().putString("com_uc_news_auto_city_name", info.getCity()).commit();
		return true;
	}

	public static boolean hasAutoCity(Context context, SharedPreferences sp) {
		return Arrays.asList(getCityNames(sp)).contains("auto");
	}

	// 天气代码(0晴 1多云 2阴 3-12,19,21-25雨 13-17,26-28雪 18雾 20,29-31沙尘)对应的图标
	private static int weatherIconOf(int logoId, boolean night) {
		// Codes 0 and 1 are the only ones with a night variant, and at night both use
		// weather_night.
		if (logoId == 0 || logoId == 1) {
			return night ? R.drawable.weather_night : (logoId == 0 ? R.drawable.weather_sunny : R.drawable.weather_cloudy);
		} else if (logoId == 2) {
			return R.drawable.weather_overcast;
		} else if (logoId == 4 || logoId == 5) {
			return R.drawable.weather_thunder;
		} else if (logoId == 6) {
			return R.drawable.weather_sleet;
		} else if (isRain(logoId)) {
			return R.drawable.weather_rain;
		} else if ((logoId >= 13 && logoId <= 17) || (logoId >= 26 && logoId <= 28)) {
			return R.drawable.weather_snow;
		} else if (logoId == 18) {
			return R.drawable.weather_fog;
		} else if (logoId == 20 || (logoId >= 29 && logoId <= 31)) {
			return R.drawable.weather_sand;
		}
		// 0 marks an unknown code, and each public wrapper replaces it with its own default.
		return 0;
	}

	public static int getWeatherIcon(int logoId) {
		int icon = weatherIconOf(logoId, false);
		return icon != 0 ? icon : R.drawable.weather_blank;
	}

	// mode 0 白天图标，其他为夜间
	public static int getWeatherIconByMode(int logoId, int mode) {
		// Any mode other than 0 selects night icons; unknown codes fall back to
		// progress_background.
		int icon = weatherIconOf(logoId, mode != 0);
		return icon != 0 ? icon : R.drawable.progress_background;
	}

	// widget用，18点到6点用夜间图标
	public static int getNightWeatherIcon(int logoId) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Night runs from hour 18 through hour 5 on the device clock, e.g. hour 6 is day and hour
		// 18 is night.
		int icon = weatherIconOf(logoId, hour >= 18 || hour < 6);
		return icon != 0 ? icon : R.drawable.placeholder_weather_icon_widget;
	}

	// 日期 YYYY-MM-DD 显示为月日
	public static String formatDisplayDate(Context context, String weatherTime) {
		try {
			// Parse failures, including null input, land in the catch; null yields "" and any
			// other value is returned unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(weatherTime);
			return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
		} catch (Exception e) {
			return weatherTime == null ? "" : weatherTime;
		}
	}

	// 星期几(0星期日..6星期六)
	public static String formatDisplayDate(Context context, int week) {
		// getWeekdays is indexed by Calendar day constants starting at 1 with an empty entry 0, so
		// week 0 maps to index 1 (Sunday).
		return week < 0 || week > 6 ? "" : new DateFormatSymbols().getWeekdays()[week + 1];
	}

	// 新闻时间 YYYYMMDDhhmm 显示为 MM-dd HH:mm，其他(如天气的 hh:mm)原样
	public static String formatUpdateTime(Context context, String time) {
		// Null becomes "" and shorter strings pass through, e.g. a weather time of 08:30 is
		// returned as it is.
		if (time == null || time.length() < 12) {
			return time == null ? "" : time;
		}
		try {
			// Only the first 12 characters are parsed, so any trailing characters are ignored.
			return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmm").parse(time.substring(0, 12)));
		} catch (Exception e) {
			return time;
		}
	}

	// 预报的星期简称
	public static String formatUpdateTime(Context context, int week) {
		return week < 0 || week > 6 ? "" : new DateFormatSymbols().getShortWeekdays()[week + 1];
	}

	// 频道0(占位项)的名称
	public static int getChannelNameResId(int index) {
		return R.string.titlebar_progressbar_null_text;
	}

	/* ---------- widget 日期 ---------- */

	public static String getMonthDayString(Context context) {
		// Formatted in the device locale without the year.
		return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
	}

	public static String getTodayWeekName(Context context) {
		return new SimpleDateFormat("EEEE").format(new Date());
	}

	public static String getCurrentTimeString(Context context) {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	public static String getDateCompact(Context context) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/* ---------- widget 图片与文件 ---------- */

	private static File maskFile(Context context, int drawableId) {
		// One cached PNG per drawable id in the app's files directory.
		return new File(context.getFilesDir(), "widget_mask_" + drawableId + ".png");
	}

	// 按透明度保存过的背景图，没有就先生成
	public static Uri getWidgetMaskUri(Context context, int drawableId) {
		File file = maskFile(context, drawableId);
		// Generated only when missing; once the file exists, a changed alpha is applied only by
		// saveWidgetBackground or createMaskFile.
		if (!file.exists()) {
			saveWidgetBackground(context, drawableId,
					context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		}
		// 与 WidgetImageCache 的图片一样给出不带 scheme 的路径，桌面按文件路径解码
		return Uri.parse(file.getPath());
	}

	// alpha 0 为原样，越大越透明
	public static void saveWidgetBackground(Context context, int drawableId, int alpha) {
		// mutate keeps setAlpha from changing the drawable state shared by other users of the same
		// resource.
		Drawable drawable = context.getResources().getDrawable(drawableId).mutate();
		// Drawables without an intrinsic size report -1, so they are drawn at 1x1 to keep
		// createBitmap valid.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		// The stored value is transparency: 0 gives alpha 255 (opaque), 100 gives 155, and values
		// of 255 or more give 0.
		drawable.setAlpha(Math.max(0, 255 - alpha));
		drawable.draw(new Canvas(bitmap));
		try {
			FileOutputStream fos = new FileOutputStream(maskFile(context, drawableId));
			// PNG keeps the alpha channel, and the quality value is ignored for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is freed after writing; callers use the file through getWidgetMaskUri, not
		// the bitmap.
		bitmap.recycle();
	}

	public static void setDrawableAlpha(Context context, int drawableId, int alpha) {
		saveWidgetBackground(context, drawableId, alpha);
	}

	// 新版本第一次运行时按当前透明度重新生成背景图
	public static void createMaskFile(Context context) {
		int alpha = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("PREF_WIDGET_ALPHA_VALUE", 0);
		// Deletes every cached mask, then recreates only the 4x1 and 4x2 backgrounds; other ids
		// are regenerated on demand by getWidgetMaskUri.
		File[] files = context.getFilesDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith("widget_mask_")) {
					file.delete();
				}
			}
		}
		saveWidgetBackground(context, R.drawable.widget4x1_bg, alpha);
		saveWidgetBackground(context, R.drawable.widget4x2_bg, alpha);
	}

	// 解开assets/widget下自带的widget包到files/widget/<名称>/
	public static void unpackWidgetResources(Context context) throws ZipException, IOException {
		// Only .zip assets are handled. Each is copied out, unpacked into a folder named without
		// .zip (widget/a.zip goes to files/widget/a/), and the copy is deleted.
		String[] names = context.getAssets().list("widget");
		File dir = new File("/data/data/com.uc.news/files/widget");
		dir.mkdirs();
		for (String name : names) {
			if (!name.endsWith(".zip")) {
				continue;
			}
			File zip = new File(dir, name);
			InputStream in = context.getAssets().open("widget/" + name);
			copyStream(in, new FileOutputStream(zip));
			unzipFile(zip.getPath(), zip.getPath().substring(0, zip.getPath().length() - 4));
			zip.delete();
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Both streams are closed once the input reaches its end.
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		in.close();
		out.close();
	}

	public static void unzipFile(String zipFile, String targetDir) throws ZipException, IOException {
		ZipFile zip = new ZipFile(zipFile);
		File root = new File(targetDir);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			// Entry names are resolved under targetDir. Directories are created as they come and
			// files get their parent folders first, so entry order does not matter.
			File file = new File(root, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				file.getParentFile().mkdirs();
				copyStream(zip.getInputStream(entry), new FileOutputStream(file));
			}
		}
		zip.close();
	}

	public static Bitmap captureView(View view) {
		// At least 1x1, so a view that has not been laid out (size 0) does not make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/* ---------- 新闻与频道 ---------- */

	// 每个频道保存的新闻数交给数据中心
	public static void adjustNewsNum(Context context, SharedPreferences sp, int num) {
		// Sends the same city config and checked channel names as syncSettings, but with num as
		// the storage count.
		ServiceJni.serviceJnisetSettingData(buildCityConfig(sp),
				(String[]) DynamicChannelManager.getChannelCheckNames(context, sp, true).toArray(new String[0]),
				Integer.parseInt(sp.getString("receive_news_mode", "2")), num);
	}

	// 删除超过days天的新闻
	public static void cleanOldNewsInfo(Context context, SharedPreferences sp, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -days);
		// The cutoff is a yyyyMMddHHmm number, so news times compare as longs; with days 7, items
		// older than exactly seven days before now are removed.
		long oldest = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmm").format(calendar.getTime()));
		List names = DynamicChannelManager.getChannelCheckNames(context, sp, false);
		for (int i = 0; i < names.size(); i++) {
			Object[] news = ServiceJni.serviceJnigetNewsByChannel((String) names.get(i), Integer.MAX_VALUE);
			for (int j = 0; news != null && j < news.length; j++) {
				BNewsInfo info = (BNewsInfo) news[j];
				// Times shorter than 12 characters are kept; a non-numeric prefix throws
				// NumberFormatException.
				if (info.getUpdateTime().length() >= 12 && Long.parseLong(info.getUpdateTime().substring(0, 12)) < oldest) {
					ServiceJni.serviceJnideleteNews(info.getNewsId());
				}
			}
		}
		// One save after all deletions instead of one per item.
		ServiceJni.serviceJniSaveDataAfterOperateNews();
	}

	// 已读的重要新闻不再标为重要
	public static void updateNewsPriorities(List newsList) {
		for (int i = 0; i < newsList.size(); i++) {
			BNewsInfo info = (BNewsInfo) newsList.get(i);
			// Only read items with a priority above 1 drop to 1, and the list items are changed in
			// place.
			if (info.getRead() && info.getPri() > 1) {
				info.setPri(1);
			}
		}
	}

	// 搜索频道(游戏推广频道)的列表
	public static List getNotificationNewsList(Context context) {
		Object[] news = ServiceJni.serviceJnigetNewsByChannel(context.getString(R.string.ChannelListGameAdvertisementName), 1);
		// Null becomes an empty list, and the copy gives callers a list they can grow, unlike
		// Arrays.asList.
		return news == null ? new ArrayList() : new ArrayList(Arrays.asList(news));
	}

	// 频道有新的更新时标记
	public static Boolean isEnabled(String channelName) {
		// True only when the count of new updates is above 0.
		return Boolean.valueOf(ServiceJni.serviceJnigetChannelNewUpdateCount(channelName) > 0);
	}

	// 本地还没有图标的频道
	public static String[] getMissingChannelIconNames(Context context, SharedPreferences sp) {
		List names = DynamicChannelManager.getChannelCheckNames(context, sp, false);
		List missing = new ArrayList();
		for (int i = 0; i < names.size(); i++) {
			// Checks the same DATA_DIR/ChannelIcon/<name> path that getChannelDrawable loads from.
			if (!new File(DATA_DIR + "/ChannelIcon/" + names.get(i)).exists()) {
				missing.add(names.get(i));
			}
		}
		return (String[]) missing.toArray(new String[0]);
	}

	// 请求widget重绘
	public static void sendWidgetUpdate(Context context, int type) {
		Intent intent = new Intent("com.uc.news.updatewidget");
		intent.putExtra("type", type);
		// FLAG_RECEIVER_REGISTERED_ONLY skips manifest receivers, so only receivers registered at
		// runtime get the update.
		intent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	public static BNewsAdditionalSearchKey[] getAdditionalSearchKeys(String key) {
		Object[] keys = ServiceJni.serviceJnigetNewsAdditionalSearchKeyByChannel(key);
		return keys == null ? null : (BNewsAdditionalSearchKey[]) keys;
	}

	// 数据中心下载的频道图标 ChannelIcon/<频道名>
	public static Drawable getChannelDrawable(Resources res, int channelId) {
		// Linear scan of DynamicChannelManager.channels; returns null when no channel has the id.
		for (int i = 0; i < DynamicChannelManager.channels.size(); i++) {
			BChannelInfo channel = (BChannelInfo) DynamicChannelManager.channels.get(i);
			if (channel.getChannelId() == channelId) {
				return Drawable.createFromPath(DATA_DIR + "/ChannelIcon/" + channel.getChannelName());
			}
		}
		return null;
	}
}
