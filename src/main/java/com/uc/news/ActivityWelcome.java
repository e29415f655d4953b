/*
 * Runs the first-launch and widget-setup flow. onCreate first performs one-time upgrade work when
 * the stored install marker differs, then branches on the stored init type. An uninitialised
 * install either jumps to ActivityMain or tries to bind a location service before showing a
 * splash. An initialised install returns the widget id and starts ServiceJni. The splash leads
 * through a city picker (request 110) to ActivityInitialUpdate (request 108), whose result records
 * success or failure and then either opens ActivityMain or marks setup complete. Static launch and
 * accessor methods expose the private steps and fields to code outside the class.
 */
package com.uc.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvira.daemon.ILocationService;
import com.uc.news.bean.BChannelInfo;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipException;

import unnamed.DynamicChannelManager;
import unnamed.Logger;
import unnamed.UtilResources;
import unnamed.WelcomeCityHandler;
import unnamed.WelcomeCityTask;
import unnamed.WelcomeClickListener;
import unnamed.WelcomeInitHandler;
import unnamed.WelcomeServiceConnection;
import unnamed.WelcomeStateHandler;
import unnamed.WelcomeStopReceiver;

public class ActivityWelcome extends Activity {
	/**
	 * This field is static, so it outlives a single instance. It defaults to 0 and keeps its last
	 * value when readAppWidgetId finds no extras.
	 */
	private static int appWidgetId;
	public static String logTag = "ActivityWelcome";
	static Thread initThread = null;
	static Timer timer = null;
	private TextView welcomeTextTop;
	private TextView welcomeTextBottom;
	private Button actionButton;

	/**
	 * Set to 2 after a successful initial update and 3 after a failed one, from the request-108
	 * result.
	 */
	int initState = 2;

	/**
	 * True when the screen was opened with com_uc_news_init_entry set. It decides between
	 * launching ActivityMain and returning a widget result.
	 */
	public boolean initEntry = false;

	View.OnClickListener clickListener = new WelcomeClickListener(this);

	public BroadcastReceiver receiver = new WelcomeStopReceiver(this);

	private String selectedCityName;
	private String selectedCityValue;
	private String cityLabel;

	private ILocationService locationService = null;

	private ServiceConnection serviceConnection = new WelcomeServiceConnection(
			this);

	public static TextView getWelcomeTextTop(ActivityWelcome welcome) {
		return welcome.welcomeTextTop;
	}

	public static ILocationService setLocationService(ActivityWelcome welcome,
			ILocationService service) {
		welcome.locationService = service;
		return service;
	}

	public static void launchInitialUpdate(ActivityWelcome welcome) {
		welcome.startInitialUpdate();
	}

	public static TextView getWelcomeTextBottom(ActivityWelcome welcome) {
		return welcome.welcomeTextBottom;
	}

	public static Button getActionButton(ActivityWelcome welcome) {
		return welcome.actionButton;
	}

	public static ILocationService getLocationService(ActivityWelcome welcome) {
		return welcome.locationService;
	}

	public static String getCityLabel(ActivityWelcome welcome) {
		return welcome.cityLabel;
	}

	public static void launchSplash(ActivityWelcome welcome) {
		welcome.showSplash();
	}

	public static ServiceConnection getServiceConnection(ActivityWelcome welcome) {
		return welcome.serviceConnection;
	}

	public static void launchCityPicker(ActivityWelcome welcome) {
		welcome.startCityPicker();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		Logger.logDebug(logTag, "onActivityResult  begin ");
		// A null result intent finishes the activity, whatever the request code.
		if (resultIntent == null) {
			finish();
		} else {
			// For the city picker's result, the chosen name and code are stored both under the
			// PARAM_CITY_DEFAULT_NAME keys and as the first weather slot, and then the initial
			// update starts.
			if ((requestCode == 110)
					&& (resultCode == Activity.RESULT_OK)) {
				this.selectedCityName = resultIntent
						.getStringExtra("PARAM_CITY_DEFAULT_NAME");
				String i = this.selectedCityName;
				if (i != null) {
					this.selectedCityValue = resultIntent
							.getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE");

					SharedPreferences localSharedPreferences = getSharedPreferences(
							"com.uc.news_preferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = localSharedPreferences
							.edit();

					editor.putString("PARAM_CITY_DEFAULT_NAME",
							this.selectedCityName);
					editor.putString(
							"PARAM_CITY_DEFAULT_NAME_VALUE",
							this.selectedCityValue);

					editor.putString("config_city_first",
							this.selectedCityName);
					editor.putString("config_city_first_value",
							this.selectedCityValue);

					editor.commit();

					// The literal "auto" is stored as-is, but the button shows the localized city
					// label instead.
					if (this.selectedCityName.equals("auto")) {
						this.selectedCityName = (String) getText(R.string.display_text_city);
					}
					this.actionButton.setText(this.selectedCityName);
					startInitialUpdate();
				}
			} else if (requestCode == 108) {

				// For the initial update's result, the widget id comes back under APP_WIDGET_ID
				// and is returned as appWidgetId with RESULT_OK. Every path through this branch
				// then finishes.
				Logger.logDebug(logTag,
						"onActivityResult  IConfigsParameters.INSTALL_REQUEST_CODE ");

				Logger.logDebug(logTag, "onActivityResult  intent"
						+ resultIntent);

				appWidgetId = resultIntent.getIntExtra("APP_WIDGET_ID", 0);
				// A missing reault_init_result extra counts as success (state 2); false gives
				// state 3.
				initState = resultIntent.getBooleanExtra("reault_init_result", true) ? 2 : 3;

				Logger.logDebug(logTag, "onActivityResult  mAppWidgetId"
						+ appWidgetId);

				Intent localIntent = new Intent();

				Logger.logDebug(logTag, "mAppWidgetId" + appWidgetId);
				localIntent.putExtra("appWidgetId", appWidgetId);
				setResult(Activity.RESULT_OK, localIntent);

				SharedPreferences localSharedPreferences = getSharedPreferences(
						"com.uc.news_preferences", Context.MODE_PRIVATE);
				String str = (localSharedPreferences.getString(
						"com_uc_news_init_type", "0"));
				SharedPreferences.Editor editor = localSharedPreferences.edit();
				// When opened as an init entry, this hands off to ActivityMain with an action
				// naming success or failure, and the init flags are not written here.
				if (initEntry) {
					Logger.logDebug(logTag, "entry main");
					Intent mainIntent = new Intent();
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					mainIntent.setClass(this, ActivityMain.class);
					if (initState == 2) {
						mainIntent
								.setAction("com.uc.news.init_success");
					} else {
						mainIntent
								.setAction("com.uc.news.init_fail");
					}
					startActivity(mainIntent);
				} else if (requestCode == 101) {
					Logger.logDebug(logTag, "entry main2");
				} else {
					Logger.logDebug(logTag, "entry main 3");

					// 无wifi，不设置默认城市，初始化完成。
					editor.putString("com_uc_news_init_type", "1");
					editor.putBoolean(
							"com_uc_news_init_ing", false);
					editor.commit();

				}
				finish();

			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		SharedPreferences localSharedPreferences = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		String str1 = (localSharedPreferences.getString(
				"com_uc_news_installed", ""));
		// Any stored marker other than this exact string, including the empty default on a fresh
		// install, runs the upgrade block. The marker is written inside the block, so it runs once
		// per install or upgrade.
		if (!(str1.equals("2.4.0.48"))) {
			// 创建图片处理相关的mask文件
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			// Only a 240x320 display turns the orientation setting off.
			if (dm.widthPixels == 240 && dm.heightPixels == 320) {
				SharedPreferences.Editor editor = localSharedPreferences.edit();
				editor.putBoolean("config_orientation_onoff", false);
				editor.commit();
			}
			UtilResources.createMaskFile(this);
			// 释放widget相关资源文件
			try {
				UtilResources.unpackWidgetResources(this);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			DynamicChannelManager.migrateOldChannelList(this,
					localSharedPreferences);

			// The channel list is reset to the defaults for its type only when this data file
			// exists.
			if (new File("/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat").exists()) {
				DynamicChannelManager.changeChannelList((BChannelInfo[]) DynamicChannelManager
						.getDefaultChannelsWithType(this,
								localSharedPreferences).toArray(
								new BChannelInfo[0]),
						localSharedPreferences, this, false);
			}
			SharedPreferences.Editor editor = localSharedPreferences.edit();
			// 删除统计文件
			UtilResources.clearStatistics(localSharedPreferences);
			editor.putString("com_uc_news_installed",
					"2.4.0.48");
			editor.commit();
			// 旧的流量文件取出流量信息，保存到新的配置文件
			ServiceAutoUpdate.migrateOldNetFlowFile(this);
			// 升级标准模式针对后台流量-情况的处理：需转换为网络条件为全更新
			String old_updatemode = localSharedPreferences.getString(
					"config_updatemode_select_list", "firstenter");
			// Only a previously chosen "standard" mode is mapped. "firstenter", which is the value
			// when the key is absent, and any other mode are left alone.
			if (!old_updatemode.equals("firstenter")) {
				if (old_updatemode.equals("standard")) {
					editor.putString("receive_news_mode",
							"2");
					editor.commit();
				}
			}
		}

		// 初始化
		String initType = (localSharedPreferences.getString(
				"com_uc_news_init_type", "0"));
		boolean initing = localSharedPreferences.getBoolean(
				"com_uc_news_init_ing", false);
		Logger.logDebug(logTag, "onCreate  initing" + initing);
		this.initEntry = getIntent().getBooleanExtra(
				"com_uc_news_init_entry", false);
		Logger.logDebug(logTag, "onCreate  initEntry:" + initEntry);
		Logger.logDebug(logTag, "onCreate  initType:" + initType);
		if (initType.equals("0")) { // 0：未初始化，1：初始化完成
			Logger.logDebug(logTag, "onCreate  init");
			// If init is already flagged as in progress, the splash is skipped: ActivityMain is
			// reopened as a launcher task and this screen finishes.
			if (initing) {
				Logger.logDebug(logTag, "onCreate  initing");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.MAIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClass(this, ActivityMain.class);
				startActivity(intent);
				finish();
			} else {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				// CallMaster's location service names the city of this phone's number; without
				// the service, or without an answer before the delay task runs, the splash goes on.
				this.cityLabel = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
				// The receiver is registered only on this path, which is why onDestroy wraps its
				// unregister in a try.
				registerReceiver(this.receiver, new IntentFilter("com.uc.news.STOP_INIT_UPDATE_SUCCESS"));
				Intent locationIntent = new Intent("com.belvira.daemon.ILocationService");
				locationIntent.setPackage("com.belvira");
				// The 3000 ms task is scheduled only when bindService returns true. A failed bind
				// shows the splash at once.
				if (bindService(locationIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
					this.delayTimer.schedule(this.delayTask, 3000);
				} else {
					showSplash();
				}
			}

		} else if ((ServiceJni.serviceJniGetDataCenterInstance() != 0)
				&& (!(this.initEntry))) {
			// Here init is done and serviceJniGetDataCenterInstance returned non-zero. The
			// activity returns the widget id to its caller, finishes, and starts ServiceJni.
			Logger.logDebug(logTag,
					"JniThread.serviceJniGetDataCenterInstance() != 0");
			readAppWidgetId();
			Intent i = new Intent();
			i.putExtra("appWidgetId", appWidgetId);
			i.putExtra("com_uc_news_init_entry", this.initEntry);
			Logger.logDebug(logTag, "onActivityResult:" + appWidgetId);
			setResult(RESULT_OK, i);
			finish();
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(this, ServiceJni.class);
			startService(serviceIntent);
		} else {
			Logger.logDebug(logTag,
					"JniThread.serviceJniGetDataCenterInstance() == 0");

			if (this.initEntry == false) {
				readAppWidgetId();
			}

			// The completion handler is placed in ServiceJni's static field before the service is
			// started. onDestroy clears it once the init type is no longer "0".
			ServiceJni.gInitJniCompleteHandler = new WelcomeInitHandler(this);

			Intent serivceIntent = new Intent();
			serivceIntent.setClass(getApplicationContext(), ServiceJni.class);
			startService(serivceIntent);

			// Only a widget-configuration launch returns a result here; an init entry sets none.
			if (this.initEntry == false) {
				Intent resultWidgetConfig = new Intent();
				resultWidgetConfig.putExtra("appWidgetId", appWidgetId);
				Logger.logDebug(logTag, "onActivityResult:" + appWidgetId);
				setResult(RESULT_OK, resultWidgetConfig);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logDebug(logTag, "onDestroy");

		SharedPreferences localSharedPreferences = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		String str = (localSharedPreferences.getString(
				"com_uc_news_init_type", "0"));
		// The shared completion handler is kept while the init type is still "0" and cleared
		// otherwise.
		if (str.equals("0")) {
		} else {
			ServiceJni.gInitJniCompleteHandler = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered. That happens on every onCreate path except the uninitialised,
		// not-in-progress one.
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies appWidgetId from the launch extras into the static field. With no extras, the
	 * previous value stays.
	 */
	private void readAppWidgetId() {
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			appWidgetId = localBundle.getInt("appWidgetId", 0);
			Logger.logDebug(logTag, "getAppWidgetID:" + appWidgetId);
		}
	}

	/**
	 * Goes fullscreen, shows the welcome layout and binds its views, then sends message 1 to
	 * delayHandler after 1000 ms.
	 */
	private void showSplash() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		initViews();
		readAppWidgetId();

		Message msg = new Message();
		msg.what = 1;
		delayHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Opens the popular-city screen for the first slot as an init entry; its answer arrives as
	 * request 110.
	 */
	private void startCityPicker() {
		Intent i = new Intent();
		i.setClass(this, ActivityAddPopularCity.class);
		i.putExtra("PARAM_CITY_NAME",
				"config_city_first"); // 国内热门城市
		i.putExtra("PARAM_CITY_INIT_ENTRY", true); // 进入初始化入口
		startActivityForResult(i, 110);
	}

	/**
	 * Starts the initial update with the current widget id and initEntry; its answer arrives as
	 * request 108.
	 */
	private void startInitialUpdate() {
		Intent localIntent = new Intent();
		localIntent.setClass(this, ActivityInitialUpdate.class);
		localIntent.putExtra("APP_WIDGET_ID", appWidgetId);
		localIntent.putExtra("com_uc_news_init_entry",
				this.initEntry);
		startActivityForResult(localIntent,
				108);
	}

	/**
	 * delayTask runs on this timer's background thread, 3000 ms after a successful location bind.
	 */
	Timer delayTimer = new Timer();

	public TimerTask delayTask = new WelcomeCityTask(this);

	private void initViews() {
		SharedPreferences localSharedPreferences = getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localSharedPreferences.edit();
		// Resets the first city to the auto-located marker before the user picks one.
		editor.putString("config_city_first", "auto");
		editor.commit();
		// All three views below share one click listener.
		this.welcomeTextTop = (TextView) findViewById(R.id.welcome_text_top);

		this.welcomeTextBottom = (TextView) findViewById(R.id.welcome_text_bottom);

		this.actionButton = (Button) findViewById(R.id.city_button);

		this.welcomeTextTop.setOnClickListener(this.clickListener);
		this.welcomeTextBottom.setOnClickListener(this.clickListener);
		this.actionButton.setOnClickListener(this.clickListener);
	}

	public final Handler mainHandler = new WelcomeCityHandler(this);

	/**
	 * Receives the what = 1 message that showSplash posts after 1000 ms.
	 */
	private Handler delayHandler = new WelcomeStateHandler(this);

}
