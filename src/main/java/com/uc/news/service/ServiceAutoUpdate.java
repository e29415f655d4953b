/*
 * Runs as a background Android service that keeps several home-screen widget styles filled with
 * rotating news headlines and weather, and keeps running day, week and month totals of mobile and
 * Wi-Fi traffic. onCreate registers broadcast receivers, draws every widget once from loaded news
 * and weather, takes a baseline reading of the interface counters and starts a worker thread that
 * executes run() on this same object. Each worker pass, about every five seconds or sooner when
 * notified, shows the next headline while the screen is on. It then adds the traffic since the
 * last baseline to rows in a net-flow table and writes a new baseline file. Static getters read
 * those rows back for display, and static accessors let other classes change the service's state;
 * when onDestroy clears the running flag, the worker saves the last shown weather to preferences.
 */
package com.uc.news.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.uc.news.ActivityDisplayNetFlow;
import com.uc.news.ActivityMain;
import com.uc.news.R;
import com.uc.news.Widget4x2;
import com.uc.news.Widget4x2_1;
import com.uc.news.Widget4x2_2;
import com.uc.news.Widget4x2_3;
import com.uc.news.WidgetMain;
import com.uc.news.bean.BCalendarInfo;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.view.NotificationProgress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import unnamed.DateChangedReceiver;
import unnamed.DynamicChannelManager;
import unnamed.FestivalWidgetDownloadListener;
import unnamed.Logger;
import unnamed.NetflowDataAccess;
import unnamed.NewsChannelFacade;
import unnamed.ObserverUnregisterReceiver;
import unnamed.Refreshable;
import unnamed.ScreenStateReceiver;
import unnamed.AutoUpdateCompletedReceiver;
import unnamed.UtilResources;
import unnamed.WeatherFacade;
import unnamed.WeatherUpdateReceiver;
import unnamed.WidgetDestroyReceiver;
import unnamed.WidgetImageReceiver;
import unnamed.WidgetListNewsReceiver;
import unnamed.WidgetManager;
import unnamed.WidgetObserver;
import unnamed.Widget4x1Listener;
import unnamed.WifiStateReceiver;
import unnamed.ZipResultHandler;

/**
 * Implements Runnable so this instance is also the body of its own worker thread. At the end of
 * onCreate it registers itself with WidgetManager as a listener, and refresh and refreshWidgetMain
 * are the overridden callbacks that redraw widgets.
 */
public class ServiceAutoUpdate extends Service implements Widget4x1Listener,
		Refreshable, Runnable {

	/**
	 * Calendar fields cached by refreshDateFields and shared by the recording pass and the static
	 * flow getters. Each caller refreshes them right before building a query key. The month is
	 * 1-based.
	 */
	private static int year;
	private static int month;
	private static int dayOfMonth;
	private static int weekOfYear;
	private static int hour;
	private static int minute;

	/**
	 * Row key for net-flow rows, built as year-month-day-weekOfYear with no zero padding. The
	 * writer and every reader build it the same way; a key built any other way would miss the
	 * rows.
	 */
	private static String todayKey;

	/**
	 * Widget singletons that every update method draws on; the clear*State methods below fetch
	 * them again through getInstance().
	 */
	private static Widget4x2 widget4x2 = Widget4x2.getInstance();
	private static WidgetMain widgetMain = WidgetMain.getInstance();
	private static Widget4x2_1 widget4x2Style1 = Widget4x2_1.getInstance();
	private static Widget4x2_2 widget4x2Style2 = Widget4x2_2.getInstance();
	private static Widget4x2_3 widget4x2Style3 = Widget4x2_3.getInstance();

	/**
	 * When this is 1, the next worker pass adds the traffic since the last baseline to the totals.
	 * Any other value, set through setNetFlowMode, makes that pass only take a fresh baseline, so
	 * traffic in between is never counted. run() sets it back to 1 after every pass.
	 */
	private static int netFlowMode = 1;
	/**
	 * Today's forecast, which supplies the city name and the low~high range.
	 */
	private BWeatherInfo todayWeather;
	/**
	 * Weather for the selected city, which supplies the realtime temperature, description, icon
	 * and warning.
	 */
	private BWeatherInfo currentWeather;
	private BNewsInfo currentNews;
	private String currentNewsTitle;
	/**
	 * Loop flag for run(). onDestroy clears it, after which the worker finishes its current wait
	 * and then saves the widget state.
	 */
	private boolean running = true;
	/**
	 * 0 while the screen is on, 1 while it is off; the news rotation pauses while it is off.
	 */
	private int screenState = 0;
	/**
	 * These observers are only handed out by the static getters; nothing in this class registers
	 * them.
	 */
	private static final WidgetObserver newsObserver = new WidgetObserver();
	private static final WidgetObserver weatherObserver = new WidgetObserver();
	/**
	 * Position of the next headline to show. It is static, so it outlasts a single service
	 * instance and can be moved by setNewsIndex; loadNextNews advances and wraps it.
	 */
	private static int newsIndex = 0;
	private List<BNewsInfo> newsList = new ArrayList<BNewsInfo>();
	/**
	 * The worker rotates headlines only while this is 0; it is set through setNewsTimer.
	 */
	private int newsTimer = 0;
	/**
	 * Milliseconds the worker waits between passes unless another thread notifies updateThread.
	 */
	private int waitTimeout = 5000;

	/**
	 * Worker thread running run(). It is also the monitor that other code can notify to cut the
	 * wait short.
	 */
	private Thread updateThread = null;

	/**
	 * Number of values in a snapshot or a stored total row: received bytes, received packets, sent
	 * bytes and sent packets, first for mobile and then for Wi-Fi.
	 */
	final int flowCount = 8;
	/**
	 * Numeric columns per interface line in /proc/net/dev, eight for receive and then eight for
	 * transmit. So index 0 is received bytes, 1 received packets, 8 sent bytes and 9 sent packets.
	 */
	final int devArraySize = 16;
	final int readBufferSize = 5000;
	public final String netDevPath = "/proc/self/net/dev";

	/**
	 * Column sums over all mobile and all Wi-Fi interface lines from the last readNetDevCounters
	 * call, kept as decimal strings.
	 */
	String[] gprsCounters = new String[devArraySize];
	String[] wifiCounters = new String[devArraySize];
	/**
	 * Counters as last written to the baseline file: mobile rx bytes, rx packets, tx bytes and tx
	 * packets, then the same four for Wi-Fi.
	 */
	String netFlowSnapshot = "0,0,0,0,0,0,0,0";
	/**
	 * These prefixes are matched against the raw, untrimmed line, so the leading spaces in some of
	 * them are part of the match.
	 */
	final String rmnetIfaceName = "rmnet0";
	final String pdpIfaceName = "  pdp0";
	final String pppIfaceName = "  ppp0";
	final String wlanIfaceName = "tiwlan0";
	final String ethIfaceName = "  eth0";

	/**
	 * Each receiver is built with this service so it can call back into it; all are registered in
	 * onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver updateCompletedReceiver = new AutoUpdateCompletedReceiver(
			this);
	/**
	 * Handler built with this service and handed to other classes through getHandler.
	 */
	private Handler handler = new ZipResultHandler(this);
	BroadcastReceiver widgetDestroyedReceiver = new WidgetDestroyReceiver(this);
	BroadcastReceiver weatherUpdatedReceiver = new WeatherUpdateReceiver(this);
	BroadcastReceiver newsListReceiver = new WidgetListNewsReceiver(this);
	BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private BroadcastReceiver widgetImageReceiver = new WidgetImageReceiver(
			this);
	private BroadcastReceiver configChangedReceiver = new ObserverUnregisterReceiver(
			this);
	BroadcastReceiver dateChangedReceiver = new DateChangedReceiver(this);
	BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	public ServiceAutoUpdate() {

	}

	/**
	 * Start-only service; binding is not supported.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug("ServiceAutoUpdate", "onCreate");

		registerReceiver(updateCompletedReceiver, new IntentFilter(
				"com.uc.news.updateCompleted"));
		registerReceiver(widgetDestroyedReceiver, new IntentFilter(
				"com.uc.news.WIDGET_DESTORY_COMPLETED"));
		registerReceiver(newsListReceiver, new IntentFilter(
				"com.uc.news.updateWidgetListNews"));
		// The same receiver is registered twice, once per screen action; the single
		// unregisterReceiver call in onDestroy removes both registrations.
		registerReceiver(screenReceiver, new IntentFilter(
				"android.intent.action.SCREEN_ON"));
		registerReceiver(screenReceiver, new IntentFilter(
				"android.intent.action.SCREEN_OFF"));
		registerReceiver(weatherUpdatedReceiver, new IntentFilter(
				"com.uc.news.updateTodayWeatherCompleted"));
		registerReceiver(widgetImageReceiver, new IntentFilter(
				"com.uc.news.updatewidget"));
		registerReceiver(configChangedReceiver, new IntentFilter(
				"android.intent.action.CONFIGURATION_CHANGED"));
		registerReceiver(wifiStateReceiver, new IntentFilter(
				"android.net.wifi.WIFI_STATE_CHANGED"));
		registerReceiver(dateChangedReceiver, new IntentFilter(
				Intent.ACTION_DATE_CHANGED));
		// The traffic monitor service runs alongside this one and is stopped again in onDestroy.
		startService(new Intent(this, ServiceMonitorNetFlow.class));

		// Without a data-center instance from native code, the service stops itself right after
		// registering its receivers, skipping widget setup and the worker thread.
		if (ServiceJni.serviceJniGetDataCenterInstance() == 0) {
			Logger.logDebug("ServiceAutoUpdate", "stop crash service");
			this.stopSelf();
		} else {
			SharedPreferences appPrefs = this.getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			// Channel ids from preferences decide which cached news items go into the rotation
			// list.
			List channels = DynamicChannelManager.getChannelIds(this,
					appPrefs);
			newsList = NewsChannelFacade.loadNewsForWidget(channels, 0);
			Logger.logDebug("ServiceAutoUpdate", "channels:" + channels
					+ "listNews.size():" + newsList.size());
			// The default city id is stored as a string preference, with "1" as the default.
			int appCityDefaultId = Integer.parseInt(appPrefs.getString(
					"config_city_default_1", "1"));
			todayWeather = WeatherFacade
					.getTodayWeatherByCity(appCityDefaultId);
			List cityList = UtilResources.getAllWeatherInfo(this, appPrefs);

			int cityNameIndex = UtilResources.findCityIndex(cityList, appPrefs,
					appCityDefaultId, 1);
			// The first element of the weather list holds entries in pairs per city, and the odd
			// slot of the city's pair is taken. For example, city index 1 gives slot 1 and index 3
			// gives slot 5.
			currentWeather = (BWeatherInfo) ((ArrayList) UtilResources
					.getAllWeatherInfo(this, appPrefs).get(0))
					.get((cityNameIndex - 1) * 2 + 1);

			int logoId = -1;
			int newsId = -1;

			String newsTitle = "";
			String newsSource = "";
			// Shows the headline at the shared newsIndex. If the list is empty or the index is
			// past its end, a fixed no-news text is shown and the logo and news id stay at -1.
			if (newsList.size() > 0 && newsIndex < newsList.size()) {
				Logger.logDebug("ServiceAutoUpdate", "listNews>0:"
						+ newsList.size());
				currentNews = newsList.get(newsIndex);
				currentNewsTitle = currentNews.getTitle();
				newsTitle = currentNewsTitle;
				logoId = DynamicChannelManager.getChannelIdByName(
						this, appPrefs, currentNews.getCategory());
				newsId = currentNews.getNewsId();
				newsSource = currentNews.getSource() + " "
						+ currentNews.getNewsTime(this);

			} else {
				Logger.logDebug("ServiceAutoUpdate", "listNews==0:"
						+ newsList.size());
				newsTitle = getString(R.string.no_news_widget);
				newsSource = " ";
			}

			Class mTarget = ActivityMain.class;

			// When the monthly traffic warning flag is set, the warning text replaces the headline
			// and tapping opens the traffic screen instead of the main activity.
			if (isMonthlyWarningShown()) {
				newsTitle = (String) getText(R.string.netflow_warning_hint);
				mTarget = ActivityDisplayNetFlow.class;
			}
			String weatherWarning = null;
			if (currentWeather != null && currentWeather.getWeatherWarning() != null) {
				weatherWarning = currentWeather.getWeatherWarning();
			}

			updateWidgetsWithIntent(this, getRealtimeTempText(currentWeather),
					getTempRangeText(todayWeather),
					getWeatherDescription(currentWeather),
					getCityName(todayWeather), currentWeather, logoId, newsId,
					newsTitle, newsSource, mTarget, weatherWarning);

			// The saved transparency is applied to every style once at start, with 0 as the
			// default.
			int tmpWidgetAlpha = appPrefs.getInt("PREF_WIDGET_ALPHA_VALUE", 0);
			applyWidgetAlpha(this, tmpWidgetAlpha);

			// The zero baseline is overwritten at once by the current counters, so the first
			// worker pass counts only traffic since the service started.
			resetNetFlowSnapshot();
			saveNetFlowSnapshot();

			// Only one worker is started per service object, and it runs run() on this instance.
			if (updateThread == null) {
				updateThread = new Thread(this);
				updateThread.start();
			}

			WidgetManager.getInstance(this).add4x2Listener(this);
			WidgetManager.getInstance(this).add4x1Listener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug("ServiceAutoUpdate", "destroy");
		// Clearing the flag ends the worker after its current wait of up to waitTimeout ms. The
		// worker then saves the last weather to preferences and starts ServiceUpdateTime.
		running = false;
		unregisterReceiver(updateCompletedReceiver);
		unregisterReceiver(widgetDestroyedReceiver);
		unregisterReceiver(newsListReceiver);
		unregisterReceiver(screenReceiver);
		unregisterReceiver(weatherUpdatedReceiver);
		unregisterReceiver(widgetImageReceiver);
		unregisterReceiver(configChangedReceiver);
		unregisterReceiver(wifiStateReceiver);
		unregisterReceiver(dateChangedReceiver);
		stopService(new Intent(this, ServiceMonitorNetFlow.class));
		// The list is emptied in place, so any code holding the same reference from getNewsList
		// also sees it empty.
		newsList.clear();
		UtilResources.noop(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A repeated start only logs; all setup happens once in onCreate.
		super.onStart(intent, startId);
		Logger.logDebug("ServiceAutoUpdate", "onStart");
	}

	/**
	 * Redraws only the headline part of each widget style, then broadcasts the full state for
	 * enhanced widgets. Unlike the other two update methods, its broadcast carries the icon
	 * resource id rather than the raw weather logo id. loadNextNews uses it for the fixed
	 * single-item text.
	 */
	private void updateWidgetsWeather(Context context, String nowDegree,
			String nowDegreeRange, String weather, String city,
			BWeatherInfo todayWeatherInfo, int logoId1, int newsId,
			String newsTitle, String newsResource) {
		// All widget drawing holds WidgetManager.lock, so it does not interleave with other code
		// that draws under the same lock.
		synchronized (WidgetManager.lock) {
			int iResourceId = getWeatherIconRes(todayWeatherInfo);
			widget4x2.updateNewsTitle(this, logoId1, newsId, newsTitle);
			widgetMain.showNewsTitle(this, logoId1, newsId, newsTitle);

			widget4x2Style1.updateMessage(this, logoId1, newsId, newsTitle);
			widget4x2Style2.showNewsTitle(this, logoId1, newsId, newsTitle);

			widget4x2Style3.updateSimpleWidget(this, logoId1, newsId, newsTitle);

			int logoId = -1;
			if (todayWeatherInfo != null) {
				logoId = todayWeatherInfo.getLogoId();
			}

			sendEnhanceUpdateBroadcast(nowDegree, nowDegreeRange, weather, city,
					iResourceId, logoId1, newsId, newsTitle, newsResource);

		}
	}

	/**
	 * Full redraw of all five widget styles with weather, headline, source line, tap target class
	 * t and weather warning. It ends with the enhanced-widget broadcast carrying the raw weather
	 * logo id, which is -1 when todayWeatherInfo is null.
	 */
	private void updateWidgetsWithIntent(Context context, String nowDegree,
			String nowDegreeRange, String weather, String city,
			BWeatherInfo todayWeatherInfo, int logoId1, int newsId,
			String newsTitle, String newsResource, Class t,
			String weatherWarning) {
		synchronized (WidgetManager.lock) {
			// The icon is looked up from the weather's logo id, with -1 passed when no weather is
			// known.
			int iResourceId = getWeatherIconRes(todayWeatherInfo);

			widget4x2.updateFullWidget(this, nowDegree, nowDegreeRange, weather,
					city, iResourceId, logoId1, newsId, newsTitle, newsResource,
					t, weatherWarning);
			widgetMain.updateFullWidget(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, logoId1, newsId, newsTitle,
					newsResource, t, weatherWarning);

			widget4x2Style1.updateWeatherWithNews(this, nowDegree,
					nowDegreeRange, weather, city, iResourceId, logoId1, newsId,
					newsTitle, newsResource, t, weatherWarning);

			widget4x2Style2.showWeatherFull(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, logoId1, newsId, newsTitle,
					newsResource, t, weatherWarning);

			widget4x2Style3.updateFullWidget(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, logoId1, newsId, newsTitle,
					newsResource, t, weatherWarning);

			int logoId = -1;
			if (todayWeatherInfo != null) {
				logoId = todayWeatherInfo.getLogoId();
			}

			sendEnhanceUpdateBroadcast(nowDegree, nowDegreeRange, weather, city,
					logoId, logoId1, newsId, newsTitle, newsResource);
		}
	}

	/**
	 * Redraws weather plus a given title and source line on each style, without a tap target or
	 * warning. Other classes reach it through forwardWidgetUpdate.
	 */
	private void updateWidgetsNewsText(Context context, String nowDegree,
			String nowDegreeRange, String weather, String city,
			BWeatherInfo todayWeatherInfo, String newsTitle,
			String newsSource, int logoId1, int newsId, String newsResource) {
		synchronized (WidgetManager.lock) {
			int iResourceId = getWeatherIconRes(todayWeatherInfo);
			widget4x2.updateTextWidget(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, newsTitle, newsSource);

			widgetMain.updateNewsWidget(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, newsTitle, newsSource);

			widget4x2Style1.updateWeatherLite(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, newsTitle, newsSource);

			widget4x2Style2.updateWeather(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, newsTitle, newsSource);

			widget4x2Style3.updateLunarWidget(this, nowDegree, nowDegreeRange,
					weather, city, iResourceId, newsTitle, newsSource);

			int logoId = -1;
			if (todayWeatherInfo != null) {
				logoId = todayWeatherInfo.getLogoId();
			}

			sendEnhanceUpdateBroadcast(nowDegree, nowDegreeRange, weather, city,
					logoId, logoId1, newsId, newsTitle, newsResource);
		}
	}

	private String getWeatherDescription(BWeatherInfo weatherInfo) {
		return weatherInfo != null ? weatherInfo.getWeatherDescription() : null;
	}

	/**
	 * Builds the current temperature from the weather's low value, cut at the first dot and
	 * followed by the unit string, so "23.6" becomes "23" plus the unit. Returns null when the
	 * weather or its low value is missing.
	 */
	private String getRealtimeTempText(BWeatherInfo weatherInfo) {
		String result = null;
		if (weatherInfo != null) {
			result = weatherInfo.getLowTemp();
			if (result != null) {
				int dot = result.indexOf(".");
				if (dot != -1) {
					result = result.substring(0, dot);
				}
				result += getText(R.string.air_del);
			}

		}

		return result;
	}

	/**
	 * Joins low and high as low~high plus the unit string, so "18" and "25" give "18~25" followed
	 * by the unit. Returns null when the weather or either bound is missing; run() later splits
	 * this text at the tilde.
	 */
	private String getTempRangeText(BWeatherInfo todayWeatherInfo1) {

		return todayWeatherInfo1 != null ? todayWeatherInfo1.getLowTemp() != null
				&& todayWeatherInfo1.getHighTemp() != null ? new StringBuffer()
				.append(todayWeatherInfo1.getLowTemp()).append("~")
				.append(todayWeatherInfo1.getHighTemp())
				.append(getText(R.string.air_del)).toString() : null : null;

	}

	private final String getCityName(BWeatherInfo todayWeatherInfo1) {
		return todayWeatherInfo1 != null ? todayWeatherInfo1.getCity() : null;
	}

	/**
	 * Shows the headline at newsIndex and advances the index, wrapping to 0 after the last item.
	 * The worker calls it each pass while newsTimer is 0 and the screen is on.
	 */
	public void loadNextNews() {
		String newsTitle = "";
		String newsSource = "";

		int logoId = -1;
		int newsId = -1;
		if (newsList != null && newsList.size() > 0) {
			Logger.logDebug("ServiceAutoUpdate",
					"listNews.size: " + newsList.size());
			// An index past the end, for example after the list shrank, is clamped to the last
			// item and the call returns without a full redraw. With 3 items and index 5, the next
			// call starts at index 2. With a single item the clamp gives 0, and a fixed text is
			// shown instead.
			if (newsList.size() - 1 < newsIndex) {
				newsIndex = newsList.size() - 1;
				if (newsIndex == 0) {
					updateWidgetsWeather(this, getRealtimeTempText(currentWeather), getTempRangeText(todayWeather),
									getWeatherDescription(currentWeather), getCityName(todayWeather), currentWeather,-1, -1, getText(R.string.fixed_widget_news_text_there).toString(), "");
				}

				return;
			}
			BNewsInfo news = newsList.get(newsIndex);
			newsTitle = newsList.get(newsIndex).getTitle();
			logoId = DynamicChannelManager.getChannelIdByName(
					this, this.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE), news.getCategory());
			newsId = news.getNewsId();
			newsSource = news.getSource() + " " + news.getNewsTime(this);
			// Example: with 3 items and index 2, item 2 is shown and the index wraps to 0.
			newsIndex++;
			if (newsIndex > newsList.size() - 1) {
				newsIndex = 0;
			}
		} else {
			// A null or empty list shows the no-news text, with both ids at -1.
			newsTitle = getString(R.string.no_news_widget);
			newsSource = " ";
			logoId = -1;
			newsId = -1;
		}
		Logger.logDebug("ServiceAutoUpdate",
				"getThisMonthGprsFlowAll() start warn"
						+ isMonthlyWarningShown());

		Class mTarget = ActivityMain.class;

		// Same override as in onCreate: the warning text and the traffic activity replace the
		// headline and the main activity.
		if (isMonthlyWarningShown()) {
			newsTitle = "" + getString(R.string.netflow_warning_hint);
			mTarget = ActivityDisplayNetFlow.class;
		}
		String weatherWarning = null;
		if (currentWeather != null && currentWeather.getWeatherWarning() != null) {
			weatherWarning = currentWeather.getWeatherWarning();
		}

		updateWidgetsWithIntent(this, getRealtimeTempText(currentWeather),
				getTempRangeText(todayWeather),
				getWeatherDescription(currentWeather),
				getCityName(todayWeather), currentWeather, logoId, newsId,
				newsTitle, newsSource, mTarget, weatherWarning);
	}

	/**
	 * Starts a NotificationProgress on its own thread, wired to a FestivalWidgetDownloadListener
	 * that receives this service, the resource id and the progress object.
	 */
	private void showNotificationProgress(Context context,
			int notificationResId) {

		NotificationProgress notificationProgress = new NotificationProgress(
				context);

		notificationProgress
				.setListener(new FestivalWidgetDownloadListener(this,
						notificationResId, notificationProgress));

		new Thread(notificationProgress).start();

	}

	/**
	 * Reads the flag from the same preferences file the rest of the service uses; it is false when
	 * unset.
	 */
	private boolean isMonthlyWarningShown() {
		SharedPreferences appPrefs = this.getSharedPreferences(
				"com.uc.news_preferences",
				Context.MODE_PRIVATE);
		return appPrefs.getBoolean("netflow_monthly_warning_show_1", false);
	}

	private void setWidgetAlphaValue(Context context, int valueAlpha) {
		WidgetManager.getInstance(context).selectWidget(valueAlpha);
	}

	/**
	 * Maps a weather's logo id, or -1 when there is no weather, to an icon through
	 * getNightWeatherIcon.
	 */
	private int getWeatherIconRes(BWeatherInfo tInfo) {
		int logoId = -1;
		if (tInfo != null) {
			logoId = tInfo.getLogoId();
		}
		return UtilResources.getNightWeatherIcon(logoId);
	}

	// Adds the traffic since the last snapshot to the day, month and week totals.
	public void updateNetFlowRecords() {
		// Fresh counters are read first. The string built from them becomes the new baseline only
		// at the very end, after all three totals are stored.
		readNetDevCounters();
		netFlowSnapshot = gprsCounters[0] + "," + gprsCounters[1] + ","
				+ gprsCounters[8] + "," + gprsCounters[9] + ","
				+ wifiCounters[0] + "," + wifiCounters[1] + ","
				+ wifiCounters[8] + "," + wifiCounters[9];
		// Previous baseline of eight comma-separated values; readFileText yields an empty string
		// if the file cannot be read.
		String oldValue = readFileText("/data/data/com.uc.news/ucnettemp.dat");
		String[] oldvalue = oldValue.split(",");
		// Per-pass deltas in the same order as the snapshot. Only one network counts per pass:
		// while Wi-Fi is connected the mobile deltas are 0, and otherwise the Wi-Fi deltas are 0.
		int[] surGprs = new int[flowCount];
		if (!UtilResources.isWifiConnected(this)) {

			Logger.logError("ServiceAutoUpdate", "gprsdata[0]:"
					+ gprsCounters[0]);
			Logger.logError("ServiceAutoUpdate", "gprsdata[1]:"
					+ gprsCounters[1]);
			Logger.logError("ServiceAutoUpdate", "gprsdata[8]:"
					+ gprsCounters[8]);
			Logger.logError("ServiceAutoUpdate", "gprsdata[9]:"
					+ gprsCounters[9]);

			Logger.logError("ServiceAutoUpdate", "ondata[0]:" + oldvalue[0]);
			Logger.logError("ServiceAutoUpdate", "ondata[1]:" + oldvalue[1]);
			Logger.logError("ServiceAutoUpdate", "ondata[2]:" + oldvalue[2]);
			Logger.logError("ServiceAutoUpdate", "ondata[3]:" + oldvalue[3]);

			// Each delta is the current counter minus the baseline, floored at 0 so a counter that
			// restarted below the baseline adds nothing. With baseline 12000, current 15000 gives
			// 3000, while current 500 gives 0.
			oldvalue[0] = oldvalue[0] == "" ? "0" : oldvalue[0];
			surGprs[0] = (int) (Long.parseLong(gprsCounters[0])
					- Long.parseLong(oldvalue[0]));
			if (surGprs[0] < 0) {
				surGprs[0] = 0;
			}
			oldvalue[1] = oldvalue[1] == "" ? "0" : oldvalue[1];
			surGprs[1] = (int) (Long.parseLong(gprsCounters[1])
					- Long.parseLong(oldvalue[1]));
			if (surGprs[1] < 0) {
				surGprs[1] = 0;
			}
			oldvalue[2] = oldvalue[2] == "" ? "0" : oldvalue[2];
			surGprs[2] = (int) (Long.parseLong(gprsCounters[8])
					- Long.parseLong(oldvalue[2]));
			if (surGprs[2] < 0) {
				surGprs[2] = 0;
			}
			oldvalue[3] = oldvalue[3] == "" ? "0" : oldvalue[3];
			surGprs[3] = (int) (Long.parseLong(gprsCounters[9])
					- Long.parseLong(oldvalue[3]));
			if (surGprs[3] < 0) {
				surGprs[3] = 0;
			}
			surGprs[4] = 0;
			surGprs[5] = 0;
			surGprs[6] = 0;
			surGprs[7] = 0;
		} else {

			surGprs[0] = 0;
			surGprs[1] = 0;
			surGprs[2] = 0;
			surGprs[3] = 0;

			// Wi-Fi deltas follow the same rule, using columns 0, 1, 8 and 9 of the Wi-Fi sums.
			oldvalue[4] = oldvalue[4] == "" ? "0" : oldvalue[4];
			surGprs[4] = (int) (Long.parseLong(wifiCounters[0])
					- Long.parseLong(oldvalue[4]));
			if (surGprs[4] < 0) {
				surGprs[4] = 0;
			}
			oldvalue[5] = oldvalue[5] == "" ? "0" : oldvalue[5];
			surGprs[5] = (int) (Long.parseLong(wifiCounters[1])
					- Long.parseLong(oldvalue[5]));
			if (surGprs[5] < 0) {
				surGprs[5] = 0;
			}
			oldvalue[6] = oldvalue[6] == "" ? "0" : oldvalue[6];
			surGprs[6] = (int) (Long.parseLong(wifiCounters[8])
					- Long.parseLong(oldvalue[6]));
			if (surGprs[6] < 0) {
				surGprs[6] = 0;
			}
			oldvalue[7] = oldvalue[7] == "" ? "0" : oldvalue[7];
			surGprs[7] = (int) (Long.parseLong(wifiCounters[9])
					- Long.parseLong(oldvalue[7]));
			if (surGprs[7] < 0) {
				surGprs[7] = 0;
			}
		}
		// Updates todayKey and the week number before any row is looked up.
		refreshDateFields();

		String[] ret;
		// Looks up the day row for today's key and reads its eight totals. If there is none, a
		// zero row is inserted first so the update below has a row to change.
		Cursor c = NetflowDataAccess.queryByDateAndType(
				this, todayKey, "daytotal");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			ret = c.getString(3).split(",");
		} else {
			ContentValues values = new ContentValues();
			values.put("netflowdate", todayKey);
			values.put("netflowtype", "daytotal");
			values.put("netflowdata", "0,0,0,0,0,0,0,0");
			NetflowDataAccess.insert(this, values);
			ret = "0,0,0,0,0,0,0,0".split(",");
		}
		c.close();

		long[] todayValue = new long[flowCount];
		String todayValueRet = null;
		// Each total gains this pass's delta, so a stored "100" and a delta of 3000 give "3100";
		// the values are then rejoined with commas.
		for (int i = 0; i < flowCount; i++) {
			todayValue[i] = Long.parseLong(ret[i]) + surGprs[i];
			if (todayValueRet != null) {
				todayValueRet += ("," + todayValue[i]);
			} else {
				todayValueRet = String.valueOf(todayValue[i]);
			}
		}
		ContentValues values = new ContentValues();
		values.put("netflowdate", todayKey);
		values.put("netflowtype", "daytotal");
		values.put("netflowdata", todayValueRet);
		NetflowDataAccess.updateByDateAndType(this, todayKey,
				"daytotal", values);

		long[] monthValue = new long[flowCount];
		String monthValueRet = null;

		// Only one month row is kept, found by type alone. Each update writes todayKey into it, so
		// its key holds the date of the last pass.
		Cursor c2 = NetflowDataAccess.queryByType(this, "monthtotal");
		Logger.logDebug("ServiceAutoUpdate", "month:" + c2.getCount());
		if (c2 != null && c2.getCount() > 0) {

			Logger.logDebug("ServiceAutoUpdate", "month:" + c2.getCount());
			c2.moveToFirst();
			ret = c2.getString(3).split(",");

			// The restart test runs for each of the eight values against the same row, so on a
			// restart all eight start from this pass's delta.
			for (int i = 0; i < flowCount; i++) {
				SharedPreferences appPrefs = this.getSharedPreferences(
						"com.uc.news_preferences",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor appPrefsEditor = appPrefs.edit();

				// The stored month row's key is year-month-day-week.
				String[] c2v = c2.getString(1).split("-");

				// The month total restarts when the stored row's date falls before the start of the
				// current period, which begins on the configured start day (netflow_date_start,
				// default 1). It then restarts from this pass's delta and clears the warning state
				// in preferences.
				if (ServiceMonitorNetFlow.isBeforeMonthStart(c2v, Integer.parseInt(appPrefs.getString(
								"netflow_date_start", "1")), year, month, dayOfMonth)) {
					appPrefsEditor.putBoolean(
							"netflow_monthly_warning_show_continue", true);
					appPrefsEditor
							.putLong("ucdesk_net_flow_num", 0L);

					appPrefsEditor.commit();
					monthValue[i] = surGprs[i];
				} else {
					// Otherwise the stored total grows by the delta.
					monthValue[i] = Long.parseLong(ret[i]) + surGprs[i];
				}

				if (monthValueRet != null) {
					monthValueRet += ("," + monthValue[i]);
				} else {
					monthValueRet = String.valueOf(monthValue[i]);
				}
			}
		} else {
			// With no month row yet, a zero row is inserted and the totals are just this pass's
			// deltas.
			ContentValues value = new ContentValues();
			value.put("netflowdate", todayKey);
			value.put("netflowtype", "monthtotal");
			value.put("netflowdata", "0,0,0,0,0,0,0,0");
			NetflowDataAccess.insert(this, value);
			for (int i = 0; i < flowCount; i++) {
				monthValue[i] = surGprs[i];
				if (monthValueRet != null) {
					monthValueRet += ("," + monthValue[i]);
				} else {
					monthValueRet = String.valueOf(monthValue[i]);
				}
			}

		}

		c2.close();
		Logger.logDebug("ServiceAutoUpdate", "month 2");
		ContentValues value = new ContentValues();
		value.put("netflowdate", todayKey);
		value.put("netflowtype", "monthtotal");
		value.put("netflowdata", monthValueRet);
		// Writes the new totals and today's key into the month row.
		NetflowDataAccess.updateByType(this, "monthtotal",
				value);

		long[] weekValue = new long[flowCount];
		String weekValueRet = null;

		// The week row works like the month row, but restarts when the week number in its key (the
		// fourth part) differs from the current week. A stored week 10 with a current week 11
		// makes the totals start from this pass's delta.
		Cursor c3 = NetflowDataAccess.queryByType(this, "weektotal");
		if (c3 != null && c3.getCount() > 0) {
			c3.moveToFirst();
			ret = c3.getString(3).split(",");

			for (int i = 0; i < flowCount; i++) {
				String[] c3v = c3.getString(1).split("-");
				if (weekOfYear != Integer.parseInt(c3v[3])) {
					weekValue[i] = surGprs[i];
				} else {
					weekValue[i] = Long.parseLong(ret[i]) + surGprs[i];
				}
				if (weekValueRet != null) {
					weekValueRet += ("," + weekValue[i]);
				} else {
					weekValueRet = String.valueOf(weekValue[i]);
				}
			}

		} else {
			ContentValues value1 = new ContentValues();
			value1.put("netflowdate", todayKey);
			value1.put("netflowtype", "weektotal");
			value1.put("netflowdata", "0,0,0,0,0,0,0,0");
			NetflowDataAccess.insert(this, value1);
			for (int i = 0; i < flowCount; i++) {
				weekValue[i] = surGprs[i];
				if (weekValueRet != null) {
					weekValueRet += ("," + weekValue[i]);
				} else {
					weekValueRet = String.valueOf(weekValue[i]);
				}
			}
		}
		c3.close();

		ContentValues value1 = new ContentValues();
		value1.put("netflowdate", todayKey);
		value1.put("netflowtype", "weektotal");
		value1.put("netflowdata", weekValueRet);
		NetflowDataAccess.updateByType( this,
				"weektotal", value1);

		// The new baseline is saved last, so the next pass measures from the counters read at the
		// start of this one.
		writeFileText(netFlowSnapshot, "/data/data/com.uc.news/ucnettemp.dat");
	}

	/**
	 * Takes a baseline without counting anything: it reads the counters and writes them to the
	 * baseline file. It is used at start and by passes where netFlowMode is not 1.
	 */
	public void saveNetFlowSnapshot() {
		Logger.logError("ServiceAutoUpdate", "checkAPNData");
		readNetDevCounters();
		netFlowSnapshot = gprsCounters[0] + "," + gprsCounters[1] + ","
				+ gprsCounters[8] + "," + gprsCounters[9] + ","
				+ wifiCounters[0] + "," + wifiCounters[1] + ","
				+ wifiCounters[8] + "," + wifiCounters[9];
		Logger.logError("ServiceAutoUpdate", "checkAPNData data:"
				+ netFlowSnapshot);
		writeFileText(netFlowSnapshot, "/data/data/com.uc.news/ucnettemp.dat");
	}

	/**
	 * Writes eight zeros as the baseline, so a delta computed against it would equal the full
	 * counters.
	 */
	public static void resetNetFlowSnapshot() {
		writeFileText("0,0,0,0,0,0,0,0",
				"/data/data/com.uc.news/ucnettemp.dat");
	}

	/**
	 * Listener callback that redraws the clock on the main widget.
	 */
	@Override
	public void refreshWidgetMain() {
		widgetMain.showClockWidget(this);
	}

	/**
	 * Packs the full widget state into one broadcast with the enhanced-widget action. It adds
	 * today's month-day text and week-day name, plus the lunar date when native calendar data has
	 * one.
	 */
	private void sendEnhanceUpdateBroadcast(String nowDegree,
			String nowDegreeRange, String weather, String city,
			int weatherResource, int logoId1, int newsId, String newsTitle,
			String newsResource) {
		Logger.logDebug("ServiceAutoUpdate",
				"sendBroadcastToEnhanceUpdateNews");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE", logoId1);
		// A news id of -1 means no news item, so the id extra is left out and receivers find it
		// absent.
		if (newsId != -1) {
			bundle.putInt("MESSAGE_NEWS_ID", newsId);
		}

		bundle.putString("com.uc.news.updateEnhanceWidgetNewsContent",
				newsTitle);
		bundle.putString("com.uc.news.updateEnhanceWidgetNewsOrigin",
				newsResource);

		bundle.putString("com.uc.news.updateEnhanceWidgetCurrentTemp",
				nowDegree);
		bundle.putString("com.uc.news.updateEnhanceWidgetCurrentTempRange",
				nowDegreeRange);
		bundle.putString("com.uc.news.updateEnhanceWidgetWeatherDesp", weather);
		bundle.putString("com.uc.news.updateEnhanceWidgetCityName", city);
		bundle.putInt("com.uc.news.updateEnhanceWidgetWeatherId",
				weatherResource);

		bundle.putString("com.uc.news.updateEnhanceWidgetDate",
				UtilResources.getMonthDayString(this));
		bundle.putString("com.uc.news.updateEnhanceWidgetWeek",
				UtilResources.getTodayWeekName(this));

		BCalendarInfo mCalendarInfo = ServiceJni.serviceJnigetCalendar();
		if (mCalendarInfo != null && mCalendarInfo.getLunarDate() != null) {
			String lunarInit = mCalendarInfo.getLunarDate();
			// The lunar text is cut one character past the start of the first match of the
			// resource string; without a match the whole text is sent.
			int lunarIndex = lunarInit.indexOf(getString(R.string.fl_));
			if (lunarIndex != -1) {
				lunarIndex++;
				bundle.putString("com.uc.news.updateEnhanceWidgetLunar",
						lunarInit.substring(lunarIndex));
			} else {
				bundle.putString("com.uc.news.updateEnhanceWidgetLunar",
						lunarInit);
			}
		}

		intent.setAction("com.uc.news.updateEnhanceWidgetNews");
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Listener callback that asks the 4x2 widget to refresh.
	 */
	@Override
	public void refresh() {
		widget4x2.refreshWidgets(this);
	}

	@Override
	public void run() {

		// ServiceUpdateTime is stopped while this worker runs and started again when the loop
		// ends.
		stopService(new Intent(ServiceAutoUpdate.this,
				ServiceUpdateTime.class));

		while (running) {
			// Headlines rotate once per pass only while newsTimer is 0 and the screen is on;
			// traffic is recorded on every pass regardless.
			if (newsTimer == 0 && screenState == 0)
				this.loadNextNews();

			if (netFlowMode == 1) {
				updateNetFlowRecords();
			} else {
				saveNetFlowSnapshot();
			}

			// Reset after every pass, so a non-1 mode set from outside affects only the next pass.
			netFlowMode = 1;

			// Waits up to waitTimeout ms; a notify on updateThread from another thread starts the
			// next pass early. An interruption is only printed, and the loop goes on.
			try {
				synchronized (updateThread) {
					updateThread.wait(waitTimeout);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		// After the loop, the last city, description, temperature, range, lunar text and icon are
		// written under PREF_WIDGET_LAST_* keys, each string only when it is non-null.
		SharedPreferences.Editor appPrefs = this.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE).edit();
		if (getCityName(todayWeather) != null) {
			appPrefs.putString("PREF_WIDGET_LAST_CITY_NAME",
					getCityName(todayWeather));
		}

		if (getWeatherDescription(currentWeather) != null) {
			appPrefs.putString("PREF_WIDGET_LAST_WEATHER_DISC",
					getWeatherDescription(currentWeather));
		}

		if (getRealtimeTempText(currentWeather) != null) {
			appPrefs.putString("PREF_WIDGET_LAST_REALTIME_TEMP",
					getRealtimeTempText(currentWeather));
		}

		String tempRange = getTempRangeText(todayWeather);

		if (tempRange != null) {
			appPrefs.putString("PREF_WIDGET_LAST_TEMP", tempRange);
			// Splits the range at the tilde. For "18~25" plus the unit, the high value is "25"
			// with the unit already included, and the low value is "18" with the unit appended.
			int splitIndex = tempRange.indexOf("~");
			appPrefs.putString("PREF_WIDGET_LAST_TEMP_HIGH", tempRange
					.substring(splitIndex + 1));
			appPrefs.putString("PREF_WIDGET_LAST_TEMP_LOW", tempRange
					.substring(0, splitIndex)
					+ getText(R.string.air_del));
		}

		BCalendarInfo mCalendarInfo = ServiceJni.serviceJnigetCalendar();
		if (mCalendarInfo != null && mCalendarInfo.getLunarDate() != null) {
			String lunarInit = mCalendarInfo.getLunarDate();
			int lunarIndex = lunarInit.indexOf(getString(R.string.fl_));
			if (lunarIndex != -1) {
				lunarIndex++;
				appPrefs.putString("PREF_WIDGET_LAST_LUNAR",
						lunarInit.substring(lunarIndex));
			} else {
				appPrefs.putString("PREF_WIDGET_LAST_LUNAR", lunarInit);
			}
		}
		// The icon id is saved even with no weather, looked up from a logo id of -1.
		appPrefs.putInt("PREF_WIDGET_LAST_WEATHER_ICON_ID", getWeatherIconRes(currentWeather));

		appPrefs.commit();

		startService(new Intent(ServiceAutoUpdate.this,
				ServiceUpdateTime.class));
	}

	/**
	 * Reads the whole file, sized by its length, in one read call and decodes it as UTF-8. Any IO
	 * failure, including a missing file, is logged and gives an empty string.
	 */
	public static String readFileText(String srcName) {
		String desc = "";
		try {
			File nFile = new File(srcName);
			FileInputStream fis = new FileInputStream(nFile);
			int size = (int) nFile.length();
			byte[] arraybyte = new byte[size];
			fis.read(arraybyte, 0, size);
			desc = EncodingUtils.getString(arraybyte, "UTF-8");
			fis.close();
		} catch (IOException e) {
			Logger.logError("ServiceAutoUpdate", e.toString());
		}
		return desc;
	}

	/**
	 * Creates the file if needed and overwrites it with the text in the platform default charset;
	 * failures are only logged.
	 */
	public static void writeFileText(String desc, String srcName) {
		String myFilePath = srcName;
		try {
			File nFile = new File(myFilePath);
			nFile.createNewFile();

			FileOutputStream fout = new FileOutputStream(nFile);
			byte[] bytes = desc.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (IOException e) {
			Logger.logError("ServiceAutoUpdate", e.toString());
		}
	}

	/**
	 * Moves the rotation to a given item; loadNextNews clamps an index that is past the end.
	 */
	public static int setNewsIndex(int index) {
		newsIndex = index;
		return newsIndex;
	}

	/**
	 * A value other than 1 makes the next worker pass re-baseline instead of counting.
	 */
	public static int setNetFlowMode(int mode) {
		netFlowMode = mode;
		return netFlowMode;
	}

	/**
	 * The static accessors below expose private state of a given service instance to other
	 * classes.
	 */
	public static Handler getHandler(ServiceAutoUpdate receiver) {
		return receiver.handler;
	}

	public static BWeatherInfo setCurrentWeather(ServiceAutoUpdate receiver,
			BWeatherInfo bWeatherInfo) {
		receiver.currentWeather = bWeatherInfo;
		return receiver.currentWeather;
	}

	public static BWeatherInfo setTodayWeather(ServiceAutoUpdate receiver,
			BWeatherInfo bWeatherInfo) {
		receiver.todayWeather = bWeatherInfo;
		return receiver.todayWeather;
	}

	/**
	 * Replaces the rotation list but keeps newsIndex, so loadNextNews clamps the index if the new
	 * list is shorter.
	 */
	public static List<BNewsInfo> setNewsList(ServiceAutoUpdate receiver, List<BNewsInfo> news) {
		receiver.newsList = news;
		return receiver.newsList;
	}

	public static List<BNewsInfo> getNewsList(ServiceAutoUpdate receiver) {
		return receiver.newsList;
	}

	public static BWeatherInfo getCurrentWeather(ServiceAutoUpdate receiver) {
		return receiver.currentWeather;
	}

	public static BWeatherInfo getTodayWeather(ServiceAutoUpdate receiver) {
		return receiver.todayWeather;
	}

	public static void setScreenState(ServiceAutoUpdate receiver, int state) {
		receiver.screenState = state;
	}

	public static WidgetObserver getNewsObserver() {
		return newsObserver;
	}

	public static WidgetObserver getWeatherObserver() {
		return weatherObserver;
	}

	/**
	 * The clear*State methods take each widget style afresh after one of its widgets was removed.
	 */
	public static void clearMainWidgetState() {
		widgetMain = WidgetMain.getInstance();
	}

	public static void clearWidget4x2State() {
		widget4x2 = Widget4x2.getInstance();
	}

	public static void clearWidget4x2_1State() {
		widget4x2Style1 = Widget4x2_1.getInstance();
	}

	public static void clearWidget4x2_2State() {
		widget4x2Style2 = Widget4x2_2.getInstance();
	}

	public static void clearWidget4x2_3State() {
		widget4x2Style3 = Widget4x2_3.getInstance();
	}

	public static Widget4x2 getWidget4x2() {
		return widget4x2;
	}

	public static Widget4x2_1 getWidget4x2Style1() {
		return widget4x2Style1;
	}

	public static Widget4x2_2 getWidget4x2Style2() {
		return widget4x2Style2;
	}

	public static Widget4x2_3 getWidget4x2Style3() {
		return widget4x2Style3;
	}

	/**
	 * Lets other classes run updateWidgetsNewsText on a given service.
	 */
	public static void forwardWidgetUpdate(ServiceAutoUpdate receiver,
			Context context, String nowDegree, String nowDegreeRange,
			String weather, String city, BWeatherInfo todayWeatherInfo1,
			String newsTitle, String newsSource, int logoId1, int newsId,
			String newsResource) {
		receiver.updateWidgetsNewsText(context, nowDegree, nowDegreeRange,
				weather, city, todayWeatherInfo1, newsTitle, newsSource,
				logoId1, newsId, newsResource);
	}

	public static void showNotificationProgressStatic(ServiceAutoUpdate receiver, Context context, int type) {
		receiver.showNotificationProgress(context, type);
	}

	public static String getTempRangeTextOf(ServiceAutoUpdate receiver, BWeatherInfo t) {
		return receiver.getTempRangeText(t);
	}

	public static String getCityNameOf(ServiceAutoUpdate receiver, BWeatherInfo t) {
		return receiver.getCityName(t);
	}

	public static String getRealtimeTemp(ServiceAutoUpdate receiver, BWeatherInfo t) {
		return receiver.getRealtimeTempText(t);
	}

	public static String getWeatherDescriptionOf(ServiceAutoUpdate receiver,
			BWeatherInfo t) {
		return receiver.getWeatherDescription(t);
	}

	public static int getNewsIndex() {
		return newsIndex;
	}

	/**
	 * Other code can notify this thread object's monitor to wake the worker before its wait ends.
	 */
	public static Thread getUpdateThread(ServiceAutoUpdate receiver) {
		return receiver.updateThread;
	}

	/**
	 * Any non-zero value pauses headline rotation, while traffic recording continues.
	 */
	public static int setNewsTimer(ServiceAutoUpdate receiver, int newsTimer) {
		receiver.newsTimer = newsTimer;
		return receiver.newsTimer;
	}

	public static void setWidgetAlpha(ServiceAutoUpdate receiver,
			Context context, int valueAlpha) {
		receiver.setWidgetAlphaValue(context, valueAlpha);
	}

	/**
	 * Reads the clock once and rebuilds todayKey from year, 1-based month, day and week of year.
	 * Hour and minute are stored but not part of the key.
	 */
	private static void refreshDateFields() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		todayKey = year + "-" + month + "-" + dayOfMonth + "-" + weekOfYear;
	}

	/**
	 * Passes the transparency value to each style's background or layout method under the widget
	 * lock.
	 */
	private void applyWidgetAlpha(Context context, int alphaValue) {
		synchronized (WidgetManager.lock) {
			widgetMain.refreshStatusIcon(context, alphaValue);
			widget4x2.updateLayout(context, alphaValue);
			widget4x2Style1.updateBackground(context, alphaValue);
			widget4x2Style2.showBackground(context, alphaValue);
			widget4x2Style3.updateBackground(context, alphaValue);
		}
	}

	/**
	 * Returns today's mobile received and sent bytes, columns 0 and 2 of the day row, or zeros
	 * when no row has today's key.
	 */
	public static double[] getDayFlow(Context context) {
		double[] dayFlow = { 0, 0 };

		refreshDateFields();

		Cursor c5 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "daytotal");
		if (c5 != null && c5.getCount() > 0) {
			c5.moveToFirst();
			String[] ret = c5.getString(3).split(",");
			String[] gg5 = c5.getString(1).split("-");
			// The key is checked again part by part, and only year, month and day must match.
			if (Integer.parseInt(gg5[0]) == year
					&& Integer.parseInt(gg5[1]) == month
					&& Integer.parseInt(gg5[2]) == dayOfMonth) {
				dayFlow[0] = Double.parseDouble(ret[0]);
				dayFlow[1] = Double.parseDouble(ret[2]);
			}
		}
		c5.close();

		return dayFlow;
	}

	/**
	 * Returns this week's mobile received and sent bytes. The row is looked up by today's key, so
	 * it is found only when a recording pass has written today's key into the week row; the year
	 * and week number are then checked.
	 */
	public static double[] getWeekFlow(Context context) {
		double[] weekFlow = { 0, 0 };

		refreshDateFields();

		Cursor c6 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "weektotal");
		if (c6 != null && c6.getCount() > 0) {
			c6.moveToFirst();
			String[] ret = c6.getString(3).split(",");

			String[] gg6 = c6.getString(1).split("-");
			if (Integer.parseInt(gg6[0]) == year
					&& Integer.parseInt(gg6[3]) == weekOfYear) {
				weekFlow[0] = Double.parseDouble(ret[0]);
				weekFlow[1] = Double.parseDouble(ret[2]);
			}

		}
		c6.close();

		return weekFlow;
	}

	/**
	 * Returns this month's mobile received and sent bytes, found by today's key like the week row
	 * and then checked for year and month.
	 */
	public static double[] getMonthFlow(Context context) {
		double[] monthFlow = { 0, 0 };

		refreshDateFields();

		Cursor c7 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "monthtotal");
		if (c7 != null && c7.getCount() > 0) {
			c7.moveToFirst();
			String[] ret = c7.getString(3).split(",");

			String[] gg7 = c7.getString(1).split("-");
			if (Integer.parseInt(gg7[0]) == year
					&& Integer.parseInt(gg7[1]) == month) {
				monthFlow[0] = Double.parseDouble(ret[0]);
				monthFlow[1] = Double.parseDouble(ret[2]);
			}

		}
		c7.close();

		return monthFlow;
	}

	/**
	 * Same as getDayFlow, but returns the Wi-Fi received and sent bytes from columns 4 and 6.
	 */
	public static double[] getDayFlowPrimary(Context context) {
		double[] dayFlowPrimary = { 0, 0 };

		refreshDateFields();

		Cursor c5 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "daytotal");
		if (c5 != null && c5.getCount() > 0) {
			c5.moveToFirst();
			String[] ret = c5.getString(3).split(",");
			String[] gg5 = c5.getString(1).split("-");
			if (Integer.parseInt(gg5[0]) == year
					&& Integer.parseInt(gg5[1]) == month
					&& Integer.parseInt(gg5[2]) == dayOfMonth) {
				dayFlowPrimary[0] = Double.parseDouble(ret[4]);
				dayFlowPrimary[1] = Double.parseDouble(ret[6]);
			}
		}
		c5.close();

		return dayFlowPrimary;
	}

	/**
	 * Same as getWeekFlow, but returns the Wi-Fi received and sent bytes from columns 4 and 6.
	 */
	public static double[] getWeekFlowPrimary(Context context) {
		double[] weekFlowPrimary = { 0, 0 };

		refreshDateFields();

		Cursor c6 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "weektotal");
		if (c6 != null && c6.getCount() > 0) {
			c6.moveToFirst();
			String[] ret = c6.getString(3).split(",");

			String[] gg6 = c6.getString(1).split("-");
			if (Integer.parseInt(gg6[0]) == year
					&& Integer.parseInt(gg6[3]) == weekOfYear) {
				weekFlowPrimary[0] = Double.parseDouble(ret[4]);
				weekFlowPrimary[1] = Double.parseDouble(ret[6]);
			}

		}
		c6.close();

		return weekFlowPrimary;
	}

	/**
	 * Same as getMonthFlow, but returns the Wi-Fi received and sent bytes from columns 4 and 6.
	 */
	public static double[] getMonthFlowSecondary(Context context) {
		double[] monthFlowSecondary = { 0, 0 };

		refreshDateFields();

		Cursor c7 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "monthtotal");
		if (c7 != null && c7.getCount() > 0) {
			c7.moveToFirst();
			String[] ret = c7.getString(3).split(",");

			String[] gg7 = c7.getString(1).split("-");
			if (Integer.parseInt(gg7[0]) == year
					&& Integer.parseInt(gg7[1]) == month) {
				monthFlowSecondary[0] = Double.parseDouble(ret[4]);
				monthFlowSecondary[1] = Double.parseDouble(ret[6]);
			}

		}
		c7.close();

		return monthFlowSecondary;
	}

	/**
	 * Returns the month's mobile received plus sent bytes in whole megabytes. The int cast applies
	 * to the sum, and integer division by 1048576 then drops the fraction, so 3000000 plus 2500000
	 * gives 5. Returns 0 when no matching row exists.
	 */
	public static int getMonthFlowTotalMb(Context context) {

		refreshDateFields();

		Cursor c7 = NetflowDataAccess.queryByDateAndType(
				context, todayKey, "monthtotal");
		if (c7 != null && c7.getCount() > 0) {
			c7.moveToFirst();
			String[] ret = c7.getString(3).split(",");

			String[] gg7 = c7.getString(1).split("-");
			if (Integer.parseInt(gg7[0]) == year
					&& Integer.parseInt(gg7[1]) == month) {
				return (int) (Double.parseDouble(ret[0]) + Double
						.parseDouble(ret[2])) / (1024 * 1024);
			}

		}
		c7.close();

		return 0;
	}

	/**
	 * Returns mobile traffic in megabytes for each of the last seven days, one day row per day.
	 * Slot 6 is today, slot 0 is six days ago, and days without a row stay 0.
	 */
	public static double[] getWeekDailyFlows(Context context) {
		double[] value = { 0, 0, 0, 0, 0, 0, 0 };
		Logger.logError("ServiceAutoUpdate", "getThisWeekFlowAll begin");
		float beToday = 0;
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		long oneDay = 1000 * 60 * 60 * 24;
		for (int i = 6; i >= 0; i--) {

			// Each step goes back 6 - i whole days from now, so i = 6 is today and i = 5 is
			// yesterday.
			cal.setTimeInMillis(time - oneDay * (6 - i));

			int tyear = cal.get(Calendar.YEAR);
			int tmonth = cal.get(Calendar.MONTH) + 1;
			int tdayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int tweekOfYear = cal.get(Calendar.WEEK_OF_YEAR);

			// The key is built exactly as refreshDateFields builds todayKey, so it matches rows
			// written on that day.
			String tmpKey = tyear + "-" + tmonth + "-" + tdayOfMonth + "-"
					+ tweekOfYear;

			Cursor c5 = NetflowDataAccess.queryByDateAndType(
					context, tmpKey, "daytotal");
			if (c5 != null && c5.getCount() > 0) {
				c5.moveToFirst();
				String[] ret2 = c5.getString(3).split(",");
				Logger.logError("ServiceAutoUpdate", "beToday:" + ret2[0]);
				Logger.logError("ServiceAutoUpdate", "beToday:" + ret2[2]);
				Logger.logError("ServiceAutoUpdate", "beToday:" + ret2[4]);
				Logger.logError("ServiceAutoUpdate", "beToday:" + ret2[6]);

				beToday = Float.parseFloat(ret2[0])
						+ Float.parseFloat(ret2[2]);
				// Received plus sent bytes divided by 1048576 as a float, so 1572864 bytes gives
				// 1.5.
				value[i] = beToday / (1024 * 1024);
			}
			c5.close();
		}
		return value;
	}
	
	public static WidgetMain getWidgetMain(){
		return widgetMain;
	}

	public static void migrateOldNetFlowFile(Context context) {
		// read flow data from ucnet.dat
		File f = new File("/data/data/com.uc.news/ucnet.dat");
		Logger.logDebug("ServiceAutoUpdate", "file.exists():" + f.exists());
		if (f.exists()) {// if ucnet.dat exists

			String allInfo = readFileText("/data/data/com.uc.news/ucnet.dat");

			Logger.logDebug("ServiceAutoUpdate",
					"getNetFlowDataFormFileToSQDatabaseBefore22Version");
			Logger.logDebug("ServiceAutoUpdate", "text:" + allInfo);
			if (!allInfo.equals("")) {
				String[] ret = allInfo.split("\n");

				// Only files with at least three lines are imported; shorter or empty files are
				// still deleted below.
				if (ret.length > 2) {
					// get month value
					String[] items = ret[0].split(",");
					String[] dates = items[0].split("-");

					ContentValues values = new ContentValues();
					// Only the first four dash-separated parts of the date are kept as the key.
					values.put("netflowdate", dates[0] + "-" + dates[1] + "-"
							+ dates[2] + "-" + dates[3]);
					values.put("netflowtype", "monthtotal");
					// Everything after the first comma is stored unchanged as the data string.
					values.put("netflowdata",
							ret[0].substring(ret[0].indexOf(",") + 1));
					NetflowDataAccess.insert(context, values);

					// get week value
					items = ret[1].split(",");
					dates = items[0].split("-");
					values = new ContentValues();
					values.put("netflowdate", dates[0] + "-" + dates[1] + "-"
							+ dates[2] + "-" + dates[3]);
					values.put("netflowtype", "weektotal");
					values.put("netflowdata",
							ret[1].substring(ret[1].indexOf(",") + 1));
					NetflowDataAccess.insert(context, values);
					// get day values
					for (int h = 2; h < ret.length; h++) {
						items = ret[h].split(",");

						values = new ContentValues();
						// Day rows keep the first field as it is, without rebuilding it from its
						// parts.
						values.put("netflowdate", items[0]);
						values.put("netflowtype", "daytotal");
						values.put("netflowdata",
								ret[h].substring(ret[h].indexOf(",") + 1));
						NetflowDataAccess.insert(context, values);
					}
				}
			}

			f.delete();// delete file ucnet.dat
		}

	}

	/**
	 * Sums the per-column counters of all mobile and all Wi-Fi interface lines into gprsCounters
	 * and wifiCounters. Each line is split at its colon, the part after it is split on single
	 * spaces, empty pieces from runs of spaces are skipped, and the n-th number goes into slot n.
	 * Two mobile lines with received bytes 100 and 250 leave gprsCounters[0] at "350".
	 */
	public void readNetDevCounters() {
		Logger.logError("ServiceAutoUpdate", "readdev");

		FileReader freader = null;
		try {
			freader = new FileReader(netDevPath);
		} catch (FileNotFoundException e) {
			Logger.logError("ServiceAutoUpdate", "readdev Could not read "
					+ netDevPath);
		}
		BufferedReader breader = new BufferedReader(freader, readBufferSize);

		// Both arrays are reset to "0" before reading, so each call builds totals from scratch and
		// interfaces that are absent stay at 0.
		for (int i = 0; i < devArraySize; i++) {
			gprsCounters[i] = "0";
			wifiCounters[i] = "0";
		}

		String line;
		int nline = 0;

		try {
			while ((line = breader.readLine()) != null) {

				// Trimming before the split removes the padding ahead of the interface name, so
				// split[1] holds the numbers.
				String[] split = line.trim().split(":");

				Logger.logError("ServiceAutoUpdate", "line:" + line);
				if (line.startsWith(rmnetIfaceName)
						|| line.startsWith(pdpIfaceName)
						|| line.startsWith(pppIfaceName)) {

					Logger.logError("readdev", "gprsa1");

					String netinfo = split[1].trim();

					String[] netdata = netinfo.split(" ");
					Logger.logError("readdev", "gprs netdata:" + netdata);

					int destIndex = 0;
					for (int i = 0; i < netdata.length; i++) {
						if (netdata[i].length() > 0) {
							gprsCounters[destIndex] = String
									.valueOf(Long
											.parseLong(gprsCounters[destIndex])
											+ Long.parseLong(netdata[i]));
							destIndex++;
						}
					}
				} else if (line.startsWith(wlanIfaceName)
						|| line.startsWith(ethIfaceName)) {

					Logger.logError("readdev", "wifi1");

					String netinfo = split[1].trim();
					String[] netdata = netinfo.split(" ");

					Logger.logError("readdev", "wifi netdata:" + netdata);

					int destPtr = 0;
					for (int i = 0; i < netdata.length; i++) {

						if (netdata[i].length() > 0) {
							wifiCounters[destPtr] = String
									.valueOf(Long
											.parseLong(wifiCounters[destPtr])
											+ Long.parseLong(netdata[i]));

							destPtr++;
						}
					}
				}
				nline++;
			}

			freader.close();

		} catch (IOException e) {
			Logger.logInfo("ServiceAutoUpdate", e.toString());
		}

	}

}
