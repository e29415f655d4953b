package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.uc.news.bean.BNewsAdditionalSearchKey;
import com.uc.news.bean.BNewsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * Shared helpers: alarms, update state, notifications, statistics, weather and city lookups,
 * date strings, widget images and device checks.
 */
public class UtilResources {
	// 重要新闻通知对应的新闻
	public static BNewsInfo importantNews;
	// 通知项: 1 新闻数, 2 新频道, 4 灾害预警, 8 重要新闻, 16 降雨预警
	public static int notifyFlags;

	/* ---------- 闹钟与服务 ---------- */
	public static int computeRefreshPeriod(SharedPreferences sp) { return 60; }
	public static boolean isInRefreshRange(SharedPreferences sp) { return true; }
	public static boolean isInRestartRange(SharedPreferences sp) { return true; }
	public static void scheduleRegularAlarms(Context context, String start, String end) { }
	public static void cancelRegularAlarms(Context context) { }
	public static void scheduleTemporaryStart(Context context, SharedPreferences sp, int mode, long time) { }
	public static void cancelTemporaryStart(Context context) { }
	public static void scheduleTemporaryResetAlarm(Context context, SharedPreferences sp, int mode) { }
	public static void scheduleAutoUpgrade(SharedPreferences sp, Context context) { }
	public static void startUpdateTimer(Context context, int seconds) { }
	public static void stopUpdateTimer(Context context) { }
	public static boolean isServiceRunning(Context context, String className) { return false; }
	public static void restartService(Context context, SharedPreferences sp) { }
	public static void noop(Context context) { }
	public static void syncSettings(Context context, SharedPreferences sp, int mode, int channelId, List channels) { }
	public static int compareUpdateTime(SharedPreferences sp) { return 1; }
	public static void saveUpdateTime(SharedPreferences sp) { }
	public static void saveUpdateCalendar(SharedPreferences sp) { }
	public static void resetUpdateState(SharedPreferences sp) { }
	public static void notifyUpdateCompleted(SharedPreferences sp, Context context) { }

	/* ---------- 通知 ---------- */
	public static void refreshNotifications(Context context, int id) { }
	public static void cancelNotification(Context context, int id) { }
	public static void showLocationNotification(Context context, SharedPreferences sp) { }
	public static void showWeatherNotification(Context context, boolean show) { }
	public static void cancelWeatherNotification(Context context) { }
	public static void cancelImportantNews(Context context, int newsId) { }
	public static void showInitFailPrompt(Context context) { }
	public static void clearRainWarningFlag(Context context) { }
	public static void recordNotificationTimes(SharedPreferences sp) { }

	/* ---------- 数据统计 ---------- */
	public static void recordConnectSuccess(SharedPreferences sp) { }
	public static void recordConnectTotal(SharedPreferences sp) { }
	public static void recordWifiConnect(SharedPreferences sp, Context context) { }
	public static void recordWeatherTrendClick(SharedPreferences sp) { }
	public static void recordWidgetWeatherClick(SharedPreferences sp) { }
	public static void recordWidgetNewsClick(SharedPreferences sp) { }
	public static void recordWeatherIndexClick(SharedPreferences sp) { }
	public static void recordWarningPageClick(SharedPreferences sp) { }
	public static void recordWidgetEnhanceClick(SharedPreferences sp) { }
	public static void recordAutoCityTimes(SharedPreferences sp) { }
	public static void recordAutoStart(SharedPreferences sp) { }
	public static void saveCrashState(SharedPreferences sp) { }
	public static void clearStatistics(SharedPreferences sp) { }
	public static String getWidgetUsage(Context context) { return ""; }

	/* ---------- 设备、网络与其他应用 ---------- */
	public static boolean isWifiConnected(Context context) { return false; }
	public static String getDeviceId2(Context context) { return null; }
	public static String getSubscriberId2(Context context) { return null; }
	public static String getUserAgent(Context context) { return null; }
	public static boolean isUcMobileInstalled(Context context) { return false; }
	public static boolean isUcBrowserInstalled(Context context) { return false; }
	public static void openLoadUrl(Context context, String url) { }
	public static void sendSms(Context context, String text) { }
	public static String buildWeatherMessage(Context context, SharedPreferences sp, String cityName) { return ""; }
	public static String buildDownloadUrl(String popularize, SharedPreferences sp, int kind) { return null; }

	/* ---------- 天气与城市 ---------- */
	public static ArrayList getAllWeatherInfo(Context context, SharedPreferences sp) { return new ArrayList(); }
	public static ArrayList getWeatherLists(Context context, SharedPreferences sp) { return getAllWeatherInfo(context, sp); }
	public static int findCityIndex(List list, SharedPreferences sp, int cityId, int fallback) { return fallback; }
	public static String[] getCityNames(SharedPreferences sp) { return new String[7]; }
	public static String getCityName(Context context, SharedPreferences sp, int page) { return ""; }
	public static String[] buildCityConfig(SharedPreferences sp) { return new String[0]; }
	public static boolean updateTempCities(SharedPreferences sp) { return false; }
	public static boolean hasAutoCity(Context context, SharedPreferences sp) { return false; }
	public static int getWeatherIcon(int logoId) { return 0; }
	public static int getWeatherIconByMode(int logoId, int mode) { return 0; }
	public static int getNightWeatherIcon(int logoId) { return 0; }
	public static String formatDisplayDate(Context context, String weatherTime) { return ""; }
	public static String formatDisplayDate(Context context, int week) { return ""; }
	public static String formatUpdateTime(Context context, String time) { return ""; }
	public static String formatUpdateTime(Context context, int week) { return ""; }
	public static int getChannelNameResId(int index) { return 0; }

	/* ---------- widget 日期 ---------- */
	public static String getMonthDayString(Context context) { return ""; }
	public static String getTodayWeekName(Context context) { return ""; }
	public static String getCurrentTimeString(Context context) { return ""; }
	public static String getDateCompact(Context context) { return "0"; }

	/* ---------- widget 图片与文件 ---------- */
	public static Uri getWidgetMaskUri(Context context, int drawableId) { return null; }
	public static void saveWidgetBackground(Context context, int drawableId, int alpha) { }
	public static void setDrawableAlpha(Context context, int drawableId, int alpha) { }
	public static void createMaskFile(Context context) { }
	public static void unpackWidgetResources(Context context) throws ZipException, IOException { }
	public static void unzipFile(String zipFile, String targetDir) throws ZipException, IOException { }
	public static Bitmap captureView(View view) { return null; }

	/* ---------- 新闻与频道 ---------- */
	public static void adjustNewsNum(Context context, SharedPreferences sp, int num) { }
	public static void cleanOldNewsInfo(Context context, SharedPreferences sp, int days) { }
	public static void updateNewsPriorities(List newsList) { }
	public static List getNotificationNewsList(Context context) { return null; }
	public static Boolean isEnabled(String channelName) { return Boolean.FALSE; }
	public static String[] getMissingChannelIconNames(Context context, SharedPreferences sp) { return null; }
	public static void sendWidgetUpdate(Context context, int type) { }
	public static BNewsAdditionalSearchKey[] getAdditionalSearchKeys(String key) { return null; }
	public static Drawable getChannelDrawable(Resources res, int channelId) { return null; }
}
