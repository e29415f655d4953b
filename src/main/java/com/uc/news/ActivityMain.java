/*
 * Hosts the main news-and-weather screen. onCreate registers three broadcast receivers, then
 * either hands off to ActivityWelcome when ServiceJni reports no data-center instance, or inflates
 * MainView and passes the launching intent to parseIntent. parseIntent branches on the intent
 * action (launcher, widget taps, notification actions, return from the browser), selecting a
 * channel, clearing bits in UtilResources.notifyFlags and starting background services. Menu
 * choices reach handleMenuItem, which opens child activities; before each one whose result matters
 * it snapshots the channel list and city names into static fields, and onActivityResult compares
 * those with fresh values to choose between a reload and a resync. One-time tips and prompts are
 * gated by boolean flags in one preferences file, and the static tipShowing flag makes onKeyDown
 * swallow keys while a tip is up.
 */
package com.uc.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.uc.news.bean.BWeatherInfo;
import com.uc.news.inflater.ActivityThemeManager;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.MainView;
import com.uc.news.view.UCAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.QuitSpinnerTouchListener;
import unnamed.QuitSpinnerFocusListener;
import unnamed.NewVersionReceiver;
import unnamed.ConnectingDialogReceiver;
import unnamed.ItemChoiceListener;
import unnamed.SwitchCityTipHandler;
import unnamed.MainDialogActionR;
import unnamed.ChannelPromptDisableListener;
import unnamed.ChannelListSaveListener;
import unnamed.DialogCancelListener;
import unnamed.SearchKeyDialogListener;
import unnamed.ChannelDragStartListener;
import unnamed.SubscribePromptNegativeListener;
import unnamed.PositiveButtonListener;
import unnamed.SubscribeMoreClickListener;
import unnamed.MainDialogActionS;
import unnamed.MainDialogActionT;
import unnamed.UpdateCompletedReceiver;
import unnamed.NightModeHandler;
import unnamed.Logger;
import unnamed.DynamicChannelManager;
import unnamed.PhoneStatusUtil;
import unnamed.UtilResources;
import unnamed.MainQuitConfirmListener;
import unnamed.MainQuitCancelListener;
import unnamed.MainQuitNegativeListener;
import unnamed.MainQuitPositiveListener;
import unnamed.MainQuitSpinnerListener;

/**
 * Much of the state is static, so every instance of this activity and every helper handed one
 * shares a single copy; creating a new instance does not reset newsItems, cityNames,
 * upgradePending, initCompleted, initType or tipShowing.
 */
public class ActivityMain extends Activity {
	
	/**
	 * Every method here opens this one private preferences file, so all tip, city, channel,
	 * run-state and init keys used below live side by side in it.
	 */
	private static final String PERFERENCE_NAME = "com.uc.news_preferences";

	private static final int REQUEST_CODE_BROWSER_ACTIVITY = 100;

	/**
	 * Request codes for startActivityForResult. CITY_LIST and NEWS_LIST share one branch in
	 * onActivityResult, so both child activities trigger the same city and channel comparison.
	 */
	private static final int REQUEST_CODE_CITY_LIST = 110;
	private static final int REQUEST_CODE_NEWS_LIST = 111;
	private static final int REQUEST_CODE_PREFERENCE = 113;

	/**
	 * The first action is matched in parseIntent when the browser hands control back to this
	 * screen; the second is broadcast from onActivityResult when the configured cities differ from
	 * the snapshot.
	 */
	private static final String UC_WEATHER_NEWS_COMPLETED = "com.uc.news.UC_BROWSER_NEWS_COMPLETED";
	private static final String UC_UPDATE_WEATHER_COMPLETED = "com.uc.news.updateTodayWeatherCompleted";

	/**
	 * Menu ids dispatched by the switch in handleMenuItem; an id with no case reaches the default
	 * branch and does nothing.
	 */
	private static final int MENU_ID_SYNC_SYNCHRONIZATION = 0x1001;
	private static final int MENU_ID_CALL = 0x1002;
	private static final int MENU_ID_FLOW_MONITOR = 0x1003;
	private static final int MENU_ID_QUIT = 0x1004;
	private static final int MENU_ID_VERSION_SETTING = 0x1005;
	private static final int MENU_ID_CITY_MANAGE = 0x1006;
	private static final int MENU_ID_DISPLAYMODE = 0x1007;
	private static final int MENU_ID_NEWS_MANAGE = 0x1008;
	private static final int MENU_ID_CITY_SELECT = 0x1009;
	private static final int MENU_ID_SMS_ORDER = 0x100A;
	private static final int MENU_ID_ABOUT = 0x100B;
	private static final int MENU_ID_FIND_NEW_VERSION = 0x100C;
	private static final int MENU_ID_SEARCH = 0x100D;
	private static final int MENU_ID_THEME = 0x100F;
	private static final int MENU_ID_UPDATE_MODE = 0x1010;
	private static final int MENU_ID_FEEDBACK = 0x1011;

	private final String versionName = "7.1.XXX.XXXX";
	private final String downloadUrl = "http://www.vendor.example/download/browser-7.2.0.46-999-139-10051019.apk";
	
	/**
	 * Holds the intent most recently built by openUrl; each call overwrites it.
	 */
	Intent openUrlIntent = null;
	private MainView mainView;

	private Context appContext;
	/**
	 * Read and written only through the static getMenuMode and setMenuMode accessors; starts at 1.
	 */
	private int menuMode = 1;
	/**
	 * True from onPause until the next onResume; while set, showMainViewAlert skips its toast and
	 * showTipsIfNeeded shows nothing.
	 */
	private boolean paused;
	/**
	 * Adapter position of the row whose context menu opened last, set in onCreateContextMenu and
	 * exposed through getContextPosition.
	 */
	private int contextPosition;
    /**
     * Filled by showCitySelectDialog and cleared at the start of each call, so entries never pile
     * up across calls.
     */
    public ArrayList cityList = new ArrayList();
    public static int defaultMode = 1;
    /**
     * Snapshot of the checked channel list, taken just before a child activity opens for result
     * and compared with a fresh list in onActivityResult. The static block starts it as an empty
     * list, so it is never null before the first snapshot.
     */
    public static List newsItems;
    public String cityTitle;
	/**
	 * checkUpgrade consumes this once: when it is true the upgrade dialog opens and the flag goes
	 * back to false.
	 */
	public static boolean upgradePending = false;
	/**
	 * Both are set in parseIntent from the com_uc_news_init_type preference: "0" gives false and
	 * 0, any other value true and 1. showTipsIfNeeded reads them and also writes initType when it
	 * shows a tip.
	 */
	public static boolean initCompleted = false;
	public static int initType = 0;
	/**
	 * Hold the most recent quit dialog built by handleMenuItem and subscribe prompt built by
	 * showSubscribePrompt.
	 */
	public UCAlertDialog menuDialog, subscribeDialog;
	/**
	 * Set whenever a tip activity is started; onKeyDown consumes every key while it is true, and
	 * onResume clears it when this screen is back in front.
	 */
	public static boolean tipShowing = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, like the other two receivers below.
	 */
	BroadcastReceiver updateReceiver = new UpdateCompletedReceiver(this);
	/**
	 * Message 0 is posted 10 seconds after each onResume and removed in onPause, so it is handled
	 * only if the screen stays in front that long.
	 */
	Handler mainHandler = new NightModeHandler(this);
	/**
	 * City-name snapshot taken together with newsItems; onActivityResult reads entries 0 to 6, so
	 * it must hold at least seven names by the time a city or channel result arrives.
	 */
	public static String[] cityNames;
	boolean start = false;
	BroadcastReceiver newVersionReceiver = new NewVersionReceiver(this);
	BroadcastReceiver connectingReceiver = new ConnectingDialogReceiver(this);
	/**
	 * Receives message 0 200 ms after showTipsIfNeeded settles on the switch-city tip.
	 */
	private Handler delayHandler = new SwitchCityTipHandler(this);
	
	static {
		newsItems = new ArrayList();
	}
	/**
	 * Opens ConfirmDialog as type 3 in a new task, only when external storage is mounted and
	 * ConfirmDialog.isInstallRunning is false; each other case ends in a toast. The methods for
	 * types 1 and 2 follow the same pattern, each with its own ConfirmDialog flag.
	 */
	private void showConfirmDialogType3() {
		if (!PhoneStatusUtil.isExternalStorageMounted()) {
			Toast.makeText(this, R.string.need_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			boolean upgrading = ConfirmDialog.isInstallRunning;
			if (upgrading) {
				Toast.makeText(this, getText(R.string.updating_tip), Toast.LENGTH_SHORT).show();
			} else {
				Intent startUpgradeActivity = new Intent();
				startUpgradeActivity.setClass(this.appContext, ConfirmDialog.class);
				startUpgradeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startUpgradeActivity.putExtra("ConfirmDialogType", 3);
				startActivity(startUpgradeActivity);
			}
		}
	}

	/**
	 * Runs two one-shot checks each time parseIntent handles an intent. A pending upgrade opens
	 * the type-3 dialog, resets upgradePending and cancels the weather notification; a set
	 * channel_prompt_Subscribe_onoff flag is cleared and committed, then the channel-delete prompt
	 * is shown. Because each flag is cleared as it is acted on, each fires once per time it is
	 * set.
	 */
	private void checkUpgrade() {
		Logger.logDebug("ActivityMain", "checkUpgrade  begin");
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		boolean upgradable = upgradePending;
		if (upgradable) {
			Logger.logDebug("ActivityMain", "checkUpgrade  true");
			showConfirmDialogType3();
			upgradePending = false;
			UtilResources.cancelWeatherNotification(this);
		}
		boolean promptDeleteChannel = sp.getBoolean("channel_prompt_Subscribe_onoff", false);
		if (promptDeleteChannel) {
			spe.putBoolean("channel_prompt_Subscribe_onoff", false);
			spe.commit();
			showChannelDeletePrompt();
		}
	}

	/**
	 * Called once, when the first initialisation result arrives, to clear the weather icons and
	 * show the weather loading indicator.
	 */
	private void refreshAfterInit() {
		mainView.resetWeatherIcons();
		mainView.showWeatherProgress();
	}

	// Accessors used by the helper classes outside this package.
	public static int getContextPosition(ActivityMain activity) {
		return activity.contextPosition;
	}
	/**
	 * Returns the mode it stores, so a caller can assign and use the value in one expression.
	 */
	public static int setMenuMode(ActivityMain activity, int mode) {
		activity.menuMode = mode;
		return mode;
	}
	public static MainView getMainView(ActivityMain activity) {
		return activity.mainView;
	}
	public static void refreshMainView(ActivityMain activity) {
		activity.showMainViewAlert();
	}
	public static int getMenuMode(ActivityMain activity) {
		return activity.menuMode;
	}
	public static void callResetCustomMode(ActivityMain activity) {
		activity.resetCustomModeSettings();
	}
	public static void callCheckUpgrade(ActivityMain activity) {
		activity.checkUpgrade();
	}
	public static Context getAppContext(ActivityMain activity) {
		return activity.appContext;
	}
	public ActivityMain() {
	}

	/**
	 * Tells MainView its data changed and, only while the screen is in front, toasts that the
	 * update finished; reached from outside through refreshMainView.
	 */
	private void showMainViewAlert() {
		if (mainView != null) {
			mainView.onDataRefreshed();
		}

		if (!paused) {
			Toast.makeText(this, getText(R.string.update_finished), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Makes sure the background services run. If ServiceJni is not running it is started and the
	 * three quit-state flags are reset to false; if it runs but ServiceAutoUpdate does not, the
	 * temporary-start schedule is cancelled, the flags are reset and ServiceAutoUpdate is started.
	 * With both running nothing changes. The checks go by class-name string, so renaming either
	 * service class means changing these strings too.
	 */
	private void startBackgroundServices() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		boolean isServiceJnRun = UtilResources.isServiceRunning(this, "com.uc.news.service.ServiceJni");
		if (!isServiceJnRun) {
			Logger.logDebug("ActivityMain", "start ServiceJni");
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ServiceJni.class);
			startService(intent);
			spe.putBoolean("ucdesk_temporary_quit_state", false);
			spe.putBoolean("ucdesk_absolutely_quit_state", false);
			spe.putBoolean("ucdesk_regular_run_state", false);
			spe.commit();
		} else {
			boolean isAutoUpdateRun = UtilResources.isServiceRunning(this, "com.uc.news.service.ServiceAutoUpdate");
			if (!isAutoUpdateRun) {
				Logger.logDebug("ActivityMain", "start ServiceAutoUpdate");
				UtilResources.cancelTemporaryStart(this);
				spe.putBoolean("ucdesk_temporary_quit_state", false);
				spe.putBoolean("ucdesk_absolutely_quit_state", false);
				spe.putBoolean("ucdesk_regular_run_state", false);
				spe.commit();
				Intent intent = new Intent();
				intent.setClass(this, ServiceAutoUpdate.class);
				startService(intent);
				return;
			}
		}
	}

	/**
	 * Builds the spinner shown inside the quit dialog. The four entries are added in this fixed
	 * order and the listeners see only the selected index, so reordering them changes what each
	 * index means.
	 */
	private Spinner createSpinner() {
		List quit_gop_datas = new ArrayList();
		Spinner quit_op_spinner = new Spinner(this);

		quit_gop_datas.add((String) getText(R.string.upgrade_op_quit));
		quit_gop_datas.add((String) getText(R.string.upgrade_24h_quit));
		quit_gop_datas.add((String) getText(R.string.upgrade_op_run));
		quit_gop_datas.add((String) getText(R.string.upgrade_24h_run));

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, quit_gop_datas);
		adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, quit_gop_datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		quit_op_spinner.setAdapter(adapter);
		// Index 3 selects the fourth option, quitting completely (MainQuitPositiveListener mode 3).
		quit_op_spinner.setSelection(3);
		quit_op_spinner.setOnItemSelectedListener(new MainQuitSpinnerListener(this));
		quit_op_spinner.setOnTouchListener(new QuitSpinnerTouchListener(this));
		quit_op_spinner.setOnFocusChangeListener(new QuitSpinnerFocusListener(this));
		return quit_op_spinner;
	}

	/**
	 * Called after the menu key opens the menu. The first time ever it starts tip type 2 and also
	 * clears any pending added-channel name; afterwards, if an added-channel name is stored, it
	 * starts tip type 3 with that name and clears it. Otherwise it does nothing.
	 */
	private void showSelectChannelTip() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		boolean tipedSelectMoreChannel = sp.getBoolean("sp_tiped_selectmorechannel", false);
		String currentNewChannel = sp.getString("sp_tiped_addednewchannel", "");
		Intent intent = new Intent();
		intent.setClass(this, ActivityTipText.class);
		if (!tipedSelectMoreChannel) {
			tipShowing = true;
			spe.putBoolean("sp_tiped_selectmorechannel", true);
			spe.commit();
			spe.putString("sp_tiped_addednewchannel", "");
			spe.commit();
			intent.putExtra("current_tips_type", 2);
			startActivity(intent);
			return;
		} else if (!currentNewChannel.equals("")) {
			tipShowing = true;
			spe.putString("sp_tiped_addednewchannel", "");
			spe.commit();
			intent.putExtra("current_tips_type", 3);
			intent.putExtra("current_added_channel", currentNewChannel);
			startActivity(intent);
			return;
		} else {
			return;
		}
	}

	/**
	 * The button placed inside the subscribe prompt; SubscribeMoreClickListener receives this
	 * activity and handles its click.
	 */
	private Button createEntryChannelButton() {
		Logger.logDebug("ActivityMain", "createEntryChannelButton");
		Button button = new Button(this);
		button.setText(R.string.menu_select_channel);
		button.setBackgroundResource(R.drawable.button_bg);
		button.setOnClickListener(new SubscribeMoreClickListener(this));
		return button;
	}

	/**
	 * Switches to the custom update mode: sets the two weather-only flags, copies the current
	 * receive mode (default "2") and refresh period (default "60") into their _custommode keys,
	 * then schedules the reset alarm with 0. The copies read through sp, which the first commit
	 * did not touch.
	 */
	private void resetCustomModeSettings() {
		SharedPreferences sp = this.appContext.getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		spe.putBoolean("config_auto_update_only_weather_onoff", true);
		spe.putBoolean("config_auto_update_only_weather_reset_at1_onoff", true);
		spe.commit();
		spe.putString("receive_news_mode_custommode", sp.getString("receive_news_mode", "2"));
		spe.putString("p_refresh_period_custommode", sp.getString("p_refresh_period", "60"));
		spe.commit();
		UtilResources.scheduleTemporaryResetAlarm(this, sp, 0);
	}

	/**
	 * Snapshots channels and city names before opening the city list for the first city slot, as
	 * the comparison in onActivityResult needs.
	 */
	public void openWeatherCityPicker() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		newsItems = DynamicChannelManager.getChannelCheckNames(this, sp, false);
		cityNames = UtilResources.getCityNames(sp);
		Intent intent = new Intent();
		intent.setClass(this, ActivityWeatherCityList.class);
		intent.putExtra("PARAM_CITY_NAME", "config_city_first");
		startActivityForResult(intent, REQUEST_CODE_CITY_LIST);
	}

	/**
	 * Runs the action for one menu id. Cases that open a child activity for result take the
	 * newsItems and cityNames snapshot first; the sync case starts a settings sync for the current
	 * channel list and puts MainView into its refreshing state.
	 */
	public void handleMenuItem(int menuId) {
		Logger.logDebug("ActivityMain", "tabItemHandler");
		SharedPreferences sp = this.appContext.
			getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		Intent intent = new Intent();

		switch (menuId) {
		case MENU_ID_SYNC_SYNCHRONIZATION:
			List list = DynamicChannelManager.getChannelCheckNames(this, sp, false);
			UtilResources.syncSettings(this, sp, 2, 0, list);
			this.mainView.setRefreshing(true);
			break;

		case MENU_ID_CALL:
			// Launches an external activity by explicit package and class name; when it is not
			// installed, the ActivityNotFoundException leads to the type-2 confirm dialog.
			try {
				Intent intent_call = new Intent();
				intent_call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_call.setClassName("com.belvira", "com.belvira.application.CallMaster");
				startActivity(intent_call);
			} catch (ActivityNotFoundException ex) {
				showConfirmDialogType2();
			}
			break;

		case MENU_ID_FLOW_MONITOR:
			intent.setClass(this, ActivityDisplayNetFlow.class);
			startActivity(intent);
			break;

		case MENU_ID_QUIT:
			// The message text is stored in cityTitle before it is handed to the dialog.
			cityTitle = (String) getText(R.string.quit_dialog_message);
			// The quit dialog embeds the spinner from createSpinner, padded by
			// R.dimen.padding_large and 10; the shown dialog is kept in menuDialog.
			menuDialog = new UCAlertDialog.Builder(this)
					.setTitle(R.string.quit_dialog_title)
					.setMessage(cityTitle)
					.setPositiveButton(R.string.confirm, new MainQuitPositiveListener(this, sp, spe))
					.setView(
							createSpinner(),
							(int) getResources().getDimension(R.dimen.padding_large), 10,
							(int) getResources().getDimension(R.dimen.padding_large), 10)
					.setNegativeButton(R.string.cancel, new MainQuitNegativeListener(this))
					.setOnCancelListener(new MainQuitCancelListener(this))
					.show();
			break;

		case MENU_ID_CITY_SELECT:
			showCitySelectDialog();
			break;

		case MENU_ID_CITY_MANAGE:
			// City management also reports back under REQUEST_CODE_NEWS_LIST, which
			// onActivityResult handles like REQUEST_CODE_CITY_LIST.
			newsItems = DynamicChannelManager.getChannelCheckNames(this, sp, false);
			cityNames = UtilResources.getCityNames(sp);
			intent.setClass(this, ActivityWeatherCityList.class);
			startActivityForResult(intent, REQUEST_CODE_NEWS_LIST);
			break;

		case MENU_ID_VERSION_SETTING:
			intent.setClass(this, ActivityAppSettings.class);
			startActivityForResult(intent, REQUEST_CODE_PREFERENCE);
			break;

		case MENU_ID_NEWS_MANAGE:
			newsItems = DynamicChannelManager.getChannelCheckNames(this, sp, false);
			cityNames = UtilResources.getCityNames(sp);
			intent.setClass(this, ActivityNewsChannelDrag.class);
			startActivityForResult(intent, REQUEST_CODE_NEWS_LIST);
			break;

		// Sends an SMS through UtilResources to a number taken from string resources.
		case MENU_ID_SMS_ORDER:
			if ("999".equals("999")) {
				UtilResources.sendSms(this, (String) getText(R.string.sms_number_999));
			} else {
				UtilResources.sendSms(this, (String) getText(R.string.sms_number_125));
			}
			break;

		// Opens CheckingDialog as type 3 unless ConfirmDialog reports an install in progress, in
		// which case only a toast appears.
		case MENU_ID_FIND_NEW_VERSION:
			if (!PhoneStatusUtil.isExternalStorageMounted()) {
				Toast.makeText(this, R.string.need_sdcard, Toast.LENGTH_SHORT).show();
			}
			if (!ConfirmDialog.isInstallRunning) {
				Intent checkingIntent = new Intent();
				checkingIntent.setClass(this, CheckingDialog.class);
				checkingIntent.putExtra("CheckingDialogType", 3);
				startActivity(checkingIntent);
			} else {
				Toast.makeText(this, getText(R.string.updating_tip), Toast.LENGTH_SHORT).show();
			}
			break;

		case MENU_ID_FEEDBACK:
			openUrl("http://feedback.vendor.example/feedback/index/index?instance=DESK&rver=2.4.0.48");
			break;

		case MENU_ID_ABOUT:
			intent.setClass(this, ActivityAbout.class);
			startActivity(intent);
			break;
		case MENU_ID_DISPLAYMODE:
			Logger.logDebug("ActivityMain", "onItemClick  MENU_ID_DISPLAYMODE");
			intent.setClass(appContext, ActivityDisplayMode.class);
			startActivity(intent);
			break;
		case MENU_ID_SEARCH:
			Logger.logDebug("ActivityMain", "onSearch");
			intent.setClass(this, ActivitySearch.class);
			// NO_HISTORY keeps the search screen out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case MENU_ID_UPDATE_MODE:
			intent.setClass(this, ActivityUpdateModePrefSettings.class);
			startActivity(intent);
			break;
		case MENU_ID_THEME:
			
			intent.setClass(this, ActivityThemeManager.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
		return;
	}

	/**
	 * Broadcasts which story in which channel was read, under the widget list update action.
	 */
	public void sendReadedNewsBroadcast(int currentChannelId, int storyId) {
		Intent intent = new Intent();
		intent.setAction("com.uc.news.updateWidgetListNews");
		intent.putExtra("com.uc.news.updateReadedNewsType", currentChannelId);
		intent.putExtra("com.uc.news.updateReadedNews", storyId);
		sendBroadcast(intent);
	}

	/**
	 * Opens a URL by trying two external browser packages that UtilResources checks, in order, and
	 * falling back to a plain ACTION_VIEW. The first two routes prefix the URL, so "x" becomes
	 * ext:dt_loadurl/x or ext:dt_search/x, and this activity finishes; the ACTION_VIEW route
	 * leaves it open. An empty URL does nothing.
	 */
	public void openUrl(String url) {
		if (url.length() != 0) {
			if (UtilResources.isUcMobileInstalled(this)) {
				openUrlIntent = new Intent("com.UCMobile.intent.action.LOADURL");
				openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openUrlIntent.putExtra("pd", "ucdesk");
				openUrlIntent.putExtra("time_stamp", System.currentTimeMillis());
				openUrlIntent.putExtra("UC_LOADURL", "ext:dt_loadurl/" + url);
				startActivity(openUrlIntent);
				finish();
			} else if (UtilResources.isUcBrowserInstalled(this)) {
				openUrlIntent = new Intent("com.uc.browser.intent.action.LOADURL");
				openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openUrlIntent.putExtra("time_stamp", System.currentTimeMillis());
				openUrlIntent.putExtra("UC_LOADURL", "ext:dt_search/" + url);
				startActivity(openUrlIntent);
				finish();
			} else {
				openUrlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(openUrlIntent);
			}
		}
	}

	/**
	 * Type-1 confirm dialog, reached when no browser can show the warning page; a toast replaces
	 * it when storage is not mounted or ConfirmDialog.isDownloadPaused is set.
	 */
	public void showConfirmDialogType1() {
		if (!PhoneStatusUtil.isExternalStorageMounted()) {
			Toast.makeText(this.appContext, R.string.need_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			boolean browserDownloading = ConfirmDialog.isDownloadPaused;
			if (browserDownloading) {
				Toast.makeText(this, getText(R.string.updating_tip), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this.appContext, ConfirmDialog.class);
				intent.putExtra("ConfirmDialogType", 1);
				startActivity(intent);
			}
		}
	}

	/**
	 * Opens the live index screen, passing the city index through as current_city_index.
	 */
	public void openLiveIndex(int cityIndex) {
		Intent startActivityLiveIndex = new Intent();
		startActivityLiveIndex.setClass(this, ActivityLiveIndex.class);
		startActivityLiveIndex.putExtra("current_city_index", cityIndex);
		startActivity(startActivityLiveIndex);
	}

	/**
	 * Type-2 confirm dialog, reached when the call menu item finds no activity; gated by storage
	 * and by ConfirmDialog.isUpdateRunning.
	 */
	public void showConfirmDialogType2() {
		if (!PhoneStatusUtil.isExternalStorageMounted()) {
			Toast.makeText(this.appContext, R.string.need_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			boolean callMasterDownloading = ConfirmDialog.isUpdateRunning;
			if (callMasterDownloading) {
				Toast.makeText(this.appContext, this.appContext.getText(R.string.updating_tip), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, ConfirmDialog.class);
				intent.putExtra("ConfirmDialogType", 2);
				startActivity(intent);
			}
		}
	}


	/**
	 * Shows the stored weather warning page for a city slot. The index is 1-based: today's entry
	 * for slot n sits at (n - 1) * 2 in the first weather list, so slot 3 reads index 4. The
	 * warning file is named after that entry's city index; its bytes go into the intent as a
	 * buffer for whichever browser package is installed, and the click is recorded only after the
	 * activity starts.
	 */
	public void openWeatherWarning(int cityIndex) {
		int flen;
		byte[] bytes;
		FileInputStream fios;
		Intent openWeatherWarningIntent = null;
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		List weatherInfo = UtilResources.getAllWeatherInfo(this, sp);
		BWeatherInfo todayWeatherInfo = (BWeatherInfo) ((ArrayList) weatherInfo.get(0)).get((cityIndex - 1) * 2);
		File warningFile = new File("/data/data/com.uc.news/UCDeskData/Body/"
				+ todayWeatherInfo.getCityIndex() + ".warningweather");
		// File.length() returns 0 both for an empty file and for one that does not exist, so both
		// end at the NO FILE toast.
		if (warningFile.length() != 0) {
			flen = (int) warningFile.length();
			bytes = new byte[flen];
			try {
				fios = new FileInputStream(warningFile);
				try {
					fios.read(bytes);
					if (UtilResources.isUcMobileInstalled(this)) {
						openWeatherWarningIntent = new Intent("com.UCMobile.intent.action.LOADBUFFER");

					} else if (UtilResources.isUcBrowserInstalled(this)) {
						openWeatherWarningIntent = new Intent("com.uc.browser.intent.action.LOADBUFFER");

					}
					// Extras are added only when one of the two actions was chosen; a null intent
					// goes to the type-1 dialog below.
					if (openWeatherWarningIntent != null) {
						openWeatherWarningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						openWeatherWarningIntent.putExtra("UC_LOADBUFFER", bytes);
						openWeatherWarningIntent.putExtra("pd", "ucdesk");
						openWeatherWarningIntent.putExtra("time_stamp", System.currentTimeMillis());
						openWeatherWarningIntent.putExtra("UC_LOADURL", "ext:dt_xhtml_page/");
					}
				} catch (IOException ioex) {
					ioex.printStackTrace();
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
			if (openWeatherWarningIntent == null) {
				// no UC browser can show the warning page
				showConfirmDialogType1();
				return;
			}
			// Starting can still fail when the chosen package has no matching activity, which also
			// leads to the type-1 dialog.
			try {
				startActivity(openWeatherWarningIntent);
				UtilResources.recordWarningPageClick(sp);
			} catch (ActivityNotFoundException ex) {
				showConfirmDialogType1();
				return;
			}
		} else {
			Toast.makeText(this, "NO FILE", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Collects the configured cities for sending a weather SMS. Seven slots are read,
	 * config_city_first through config_city_seven; an empty slot is skipped, and "auto" takes the
	 * city resolved in the weather data at index 2 * (slot - 1), so the fifth slot reads index 8.
	 * A resolved city equal to the not-available text is skipped, and duplicates are dropped, so
	 * two slots naming one city yield one entry.
	 */
	public void showCitySelectDialog() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		new ListPreference(getApplicationContext());
		this.cityList.clear();
		List allWeather = UtilResources.getAllWeatherInfo(this, sp);
		// Only the first slot has a non-empty default, the resource's default city, so it yields a
		// city even when never set.
		String firstCityIndex = sp.getString("config_city_first", getText(R.string.config_city_default_0)
						.toString());
		if (!this.cityList.contains(firstCityIndex)) {
			if (!firstCityIndex.equals("auto")) {
				this.cityList.add(firstCityIndex);
			} else {
				BWeatherInfo wi = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(0);
				if (!wi.getCity().equals(getText(R.string.weather_not_available))) {
					this.cityList.add(wi.getCity());
				}
			}
		}

		String secondCityIndex = sp.getString("config_city_second", "");
		if (!secondCityIndex.equals("")) {
			if (!secondCityIndex.equals("auto")) {
				if (!this.cityList.contains(secondCityIndex)) {
					this.cityList.add(secondCityIndex);
				}
			} else {
				BWeatherInfo weatherInfos = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(2);
				if (!weatherInfos.getCity().equals(getText(R.string.weather_not_available))) {
					if (!this.cityList.contains(weatherInfos.getCity())) {
						this.cityList.add(weatherInfos.getCity());
					}
				}
			}
		}

		String thirdCityIndex = sp.getString("config_city_third", "");
		if (!thirdCityIndex.equals("")) {
			if (!thirdCityIndex.equals("auto")) {
				if (!cityList.contains(thirdCityIndex)) {
					cityList.add(thirdCityIndex);
				}
			} else {
				BWeatherInfo thirdCityInfo = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(4);
				if (!thirdCityInfo.getCity().equals(getText(R.string.weather_not_available))) {
					if (!cityList.contains(thirdCityInfo.getCity())) {
						cityList.add(thirdCityInfo.getCity());
					}
				}
			}
		}

		String fourthCityIndex = sp.getString("config_city_four", "");
		if (!fourthCityIndex.equals("")) {
			if (!fourthCityIndex.equals("auto")) {
				if (!cityList.contains(fourthCityIndex)) {
					cityList.add(fourthCityIndex);
				}
			} else {
				BWeatherInfo fourthCityInfo = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(6);
				if (!fourthCityInfo.getCity().equals(getText(R.string.weather_not_available))) {
					if (!cityList.contains(fourthCityInfo.getCity())) {
						cityList.add(fourthCityInfo.getCity());
					}
				}
			}
		}

		String fifthCityIndex = sp.getString("config_city_five", "");
		if (!fifthCityIndex.equals("")) {
			if (!fifthCityIndex.equals("auto")) {
				if (!cityList.contains(fifthCityIndex)) {
					cityList.add(fifthCityIndex);
				}
			} else {
				BWeatherInfo fifthCityInfo = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(8);
				if (!fifthCityInfo.getCity().equals(getText(R.string.weather_not_available))) {
					if (!cityList.contains(fifthCityInfo.getCity())) {
						cityList.add(fifthCityInfo.getCity());
					}
				}
			}
		}

		String sixthCityIndex = sp.getString("config_city_six", "");
		if (!sixthCityIndex.equals("")) {
			if (!sixthCityIndex.equals("auto")) {
				if (!cityList.contains(sixthCityIndex)) {
					cityList.add(sixthCityIndex);
				}
			} else {
				BWeatherInfo sixthCityInfo =
					(BWeatherInfo) ((ArrayList) allWeather.get(0)).get(10);
				if (!sixthCityInfo.getCity().equals(getText(R.string.weather_not_available))) {
					if (!cityList.contains(sixthCityInfo.getCity())) {
						cityList.add(sixthCityInfo.getCity());
					}
				}
			}
		}

		String seventhCityIndex = sp.getString("config_city_seven", "");
		if (!seventhCityIndex.equals("")) {
			if (!seventhCityIndex.equals("auto")) {
				if (!cityList.contains(seventhCityIndex)) {
					cityList.add(seventhCityIndex);
				}
			} else {
				BWeatherInfo wi = (BWeatherInfo) ((ArrayList) allWeather.get(0)).get(12);
				if (!wi.getCity().equals(getText(R.string.weather_not_available))) {
					if (!cityList.contains(wi.getCity())) {
						cityList.add(wi.getCity());
					}
				}
			}
		}

		// No city gives a toast; exactly one sends the SMS at once with the weather message built
		// for it; two or more open a single-choice list with the first entry checked.
		if (cityList.size() == 0) {
			Toast.makeText(this, getText(R.string.custom_city_all_none_tip), Toast.LENGTH_SHORT).show();
		} else {
			if (cityList.size() == 1) {
				String cityName = (String) cityList.get(0);
				UtilResources.sendSms(this, UtilResources.buildWeatherMessage(this, sp, cityName));
				return;
			}
			// ItemChoiceListener receives this activity and handles the chosen index.
			AlertDialog.Builder cityDialogBuilder = new AlertDialog.Builder(this)
					.setTitle(getText(R.string.dialog_item_choice_lable))
					.setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems((CharSequence[]) cityList
											.toArray(new String[0]), 0, new ItemChoiceListener(this));

			cityDialogBuilder.show();
		}
	}


	/**
	 * Shows at most one first-run tip per call, in priority order, and only when init has
	 * completed, the screen is in front and the control bar is on item 0. The view-trend tip comes
	 * first; next the switch-city tip, only with more than one configured city; last the
	 * select-more-city tip, only when initType is above 1. Each tip's flag is committed before it
	 * starts, so it appears once.
	 */
	public void showTipsIfNeeded() {
		boolean load = initCompleted;
		if (load && !paused
				&& mainView != null
				&& (mainView == null || mainView.getControlBarSelection() == 0)) {
			SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
			Editor spe = sp.edit();
			boolean tipedVeiwTrend = sp.getBoolean("sp_tiped_viewtrend", false);
			boolean tipedSwitchCity = sp.getBoolean("sp_tiped_switchcity", false);
			boolean tipedSelectMoreCity = sp.getBoolean("sp_tiped_selectmorecity", false);
			String[] cityNames = UtilResources.getCityNames(sp);
			int currentCityCount = 0;
			// Counts non-empty city slots; names "a", "b" and five empty strings give 2, enough
			// for the switch-city tip.
			for (int i = 0; i < cityNames.length; ++i) {
				if (!cityNames[i].equals("")) {
					currentCityCount++;
				}
			}

			Intent intent = new Intent();
			boolean flag = tipedVeiwTrend;
			if (!flag) {
				tipShowing = true;
				spe.putBoolean("sp_tiped_viewtrend", true);
				spe.commit();
				initType = 1;
				intent.setClass(this, ActivityTipViewTrend.class);
				startActivity(intent);
				return;
			} else if (!tipedSwitchCity && currentCityCount > 1) {
					tipShowing = true;
					spe.putBoolean("sp_tiped_switchcity", true);
					spe.commit();
					initType = 0;
					// The switch-city tip is not started here; delayHandler receives message 0
					// after 100 * 2 = 200 ms.
					this.delayHandler.sendEmptyMessageDelayed(0, 100 * 2);

			} else {
				if (!tipedSelectMoreCity && initType > 1) {
					tipShowing = true;
					spe.putBoolean("sp_tiped_selectmorecity", true);
					spe.commit();
					intent.setClass(this, ActivityTipText.class);
					intent.putExtra("current_tips_type", 1);
					startActivity(intent);
					return;
				}
			}
		}
	}

	/**
	 * Starts tip type 6 on every call with no preference check.
	 */
	public void showTipType6() {
		tipShowing = true;
		Intent intent = new Intent();
		intent.setClass(this, ActivityTipText.class);
		intent.putExtra("current_tips_type", 6);
		startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Tip type 7, shown once: the flag is committed before the tip starts.
	 */
	public void showNetflowOptimizedTip() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		boolean tipedOptiNetflow = sp.getBoolean("sp_tiped_haveoptimizednetflow", false);
		if (!tipedOptiNetflow) {
			tipShowing = true;
			spe.putBoolean("sp_tiped_haveoptimizednetflow", true);
			spe.commit();
			Intent intent = new Intent();
			intent.setClass(this, ActivityTipText.class);
			intent.putExtra("current_tips_type", 7);
			startActivity(intent);
		}
	}

	/**
	 * Builds the prompt naming the channels DynamicChannelManager lists for the prompt. Only the
	 * last four ids are kept, so a list of six loses its first two. Each short name is prefixed
	 * with the separator text and then the first separator is removed, so ids A and B read as A,
	 * separator, B. The trimmed id list is passed to the neutral button's listener.
	 */
	public void showChannelDeletePrompt() {
		int max = 4;
		SharedPreferences sp = appContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE);
		List deleteChannelNamesList = DynamicChannelManager.getPromptChannelNames(appContext, sp);
		if (deleteChannelNamesList.size() > max) {
			do {
				deleteChannelNamesList.remove(0);
			} while (deleteChannelNamesList.size() > max);
		}
		String str = new String();
		for (int i = 0; i < deleteChannelNamesList.size(); ++i) {
			str += (String) getText(R.string.delete_channel_name_colon);
			str += DynamicChannelManager.getChannelShortNameById(appContext, sp,
					((Integer) deleteChannelNamesList.get(i)).intValue());
		}
		// replaceFirst takes its first argument as a regular expression, so the separator text is
		// matched as a pattern.
		String deleteName = str.replaceFirst((String) getText(R.string.delete_channel_name_colon),
				"");

		UCAlertDialog.Builder builder = new UCAlertDialog.Builder(this);
		builder.setTitle(R.string.channel_prompt_title);
		Logger.logDebug("ActivityMain", "promptChannelClick delete:" + deleteName);
		builder.setMessage("Hi," + deleteName
					+ getText(R.string.delete_channel_name).toString());
		builder.setPositiveButton(R.string.adjust_channel, new ChannelDragStartListener(this, sp))
				.setOnKeyListener(new SearchKeyDialogListener(this))
				.setOnCancelListener(new DialogCancelListener(this))
				.setNeutralButton(R.string.delete_channel_confirm,
						new ChannelListSaveListener(this, sp, deleteChannelNamesList))
				.setNegativeButton(R.string.ignore_alway,
						new ChannelPromptDisableListener(this));

		builder.show();
	}

	/**
	 * Counts entries into this screen and shows the subscribe-more prompt at set counts. Coming
	 * back from the browser sets ucdesk_go_back_from_ucweb, which this clears and returns, so that
	 * return is not counted. Otherwise, with the prompt enabled and the default channel set, the
	 * stored count (default 1) is tested: 10 or more before the first prompt, 30 or more
	 * afterwards.
	 */
	public void showSubscribePrompt() {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editr = sp.edit();
		boolean goBack = sp.getBoolean("ucdesk_go_back_from_ucweb", false);
		if (goBack) {
			editr.putBoolean("ucdesk_go_back_from_ucweb", false);
			editr.commit();
			return;
		} else {
			boolean enabled = sp.getBoolean("channel_subscribe_more_prompt", true);
			if (enabled) {
				boolean defaultSet = DynamicChannelManager.isDefaultChannelSet(this, sp);
				if (defaultSet) {
					boolean first = sp.getBoolean("channel_subscribe_more_prompt_first", true);
					int entryNum = sp.getInt("channel_subscribe_more_entry_num", 1);
					// The body returns, so this acts as a single test. Counts read 1, 2 and so on
					// through 10 on successive calls, so the tenth call shows the prompt, resets
					// the count to 0 and clears the first flag; later calls read 0 up to 30, so
					// the next prompt comes 31 calls on.
					while ((first && entryNum >= 10 || !first && entryNum >= 30)) {
						editr.putBoolean("channel_subscribe_more_prompt_first", false);
						editr.putInt("channel_subscribe_more_entry_num", 0);
						editr.commit();
						subscribeDialog = new UCAlertDialog.Builder(this)
								.setTitle(R.string.channel_prompt_title)
								.setMessage(getText(R.string.menu_select_channel_during_first_launch))
								.setView(
										createEntryChannelButton(),
										(int) getResources()
													.getDimension(R.dimen.padding_large), 10,
										(int) getResources()
													.getDimension(R.dimen.padding_large), 10)
								.setPositiveButton(R.string.do_not_prompt_again,
													new PositiveButtonListener(this))
								.setNegativeButton(R.string.do_not_prompt_for_now,
													new SubscribePromptNegativeListener(this, editr))
								.show();
						return;
					}
					// Below the threshold the count is only incremented, reading with the same
					// default 1, so a never-set count is stored as 2.
					editr.putInt("channel_subscribe_more_entry_num", sp.getInt(
							"channel_subscribe_more_entry_num", 1) + 1);
					editr.commit();
					return;
				}
				return;
			} else {
				return;
			}
		}
	}

	/**
	 * The city and channel branch compares the snapshot taken before the child opened with fresh
	 * values. Same cities and same channels only reload MainView; same cities with changed
	 * channels restart ServiceAutoUpdate and sync; changed cities reload, sync and broadcast the
	 * weather-completed action. The settings branch refreshes the adapter only after RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		Logger.logDebug("ActivityMain", "onActivityResult requestCode:" + requestCode);
		
		Logger.logDebug("ActivityMain", "onActivityResult resultCode:" + resultCode);
		
		switch (requestCode) {
		case REQUEST_CODE_BROWSER_ACTIVITY: {
			PackageManager manager = getPackageManager();
			try {
				// Checks only whether the browser package is present; a NameNotFoundException is
				// just logged.
				manager.getPackageInfo("com.uc.browser", 
						PackageManager.GET_ACTIVITIES);
				Logger.logDebug("ActivityMain", "getPackageInfo OK");
			} catch (ActivityNotFoundException expt) {
				Logger.logDebug("ActivityMain", expt.toString());

				Toast.makeText(this, getString(R.string.menu_app_recommend_not_install),
						Toast.LENGTH_SHORT).show();
			} catch (PackageManager.NameNotFoundException e1) {
				Logger.logDebug("ActivityMain", "com.uc.browser not found");
			}
			break;
		}

		case REQUEST_CODE_CITY_LIST:
		case REQUEST_CODE_NEWS_LIST: {
			Logger.logDebug("ActivityMain", "onActivityResult requestCode:2");

			SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, MODE_PRIVATE);
			Integer.parseInt(sp.getString("receive_news_mode", "2"));
			Integer.parseInt(sp.getString("storage_number_by_news", "100"));
			UtilResources.compareUpdateTime(sp);
			String[] tempCityNames = UtilResources.getCityNames(sp);
			List tempNewsData = DynamicChannelManager.getChannelCheckNames(this, sp, false);
			// Compares all seven city slots pair by pair; any difference takes the weather branch.
			if (cityNames[0].compareTo(tempCityNames[0]) == 0
						&& cityNames[1].compareTo(tempCityNames[1]) == 0
						&& cityNames[2].compareTo(tempCityNames[2]) == 0
						&& cityNames[3].compareTo(tempCityNames[3]) == 0
						&& cityNames[4].compareTo(tempCityNames[4]) == 0
						&& cityNames[5].compareTo(tempCityNames[5]) == 0
						&& cityNames[6].compareTo(tempCityNames[6]) == 0) {
				Logger.logDebug("ActivityMain", "currentNewsItemData:" + newsItems.size());
				
				Logger.logDebug("ActivityMain", "tempNewsData:" + tempNewsData.size());
				
				Logger.logDebug("ActivityMain", "currentNewsItemData.equals(tempNewsData):"
						+ newsItems.equals(tempNewsData));
				
				// List.equals compares element by element in order, so a reordered channel list
				// counts as a change as well.
				if (newsItems.equals(tempNewsData)) {
					mainView.reloadChannelList();
					mainView.reloadChannel();
				} else {
					mainView.onDataRefreshed();
					Intent itemClick_NEWS = new Intent();
					itemClick_NEWS.setClass(this, ServiceAutoUpdate.class);
					appContext.startService(itemClick_NEWS);
					Logger.logDebug("ActivityMain", "news change");
					mainView.setRefreshing(true);
					// The sync is given newsItems, the list snapshotted before the child activity
					// opened.
					UtilResources.syncSettings(getApplicationContext(), sp, 2, 0,
							newsItems);
				}
			} else {
				Logger.logDebug("ActivityMain", "weather currentCity0:" + cityNames[0]
							+ "currentCity1:" + cityNames[1] + "currentCity2" + cityNames[2]
							+ cityNames[3] + cityNames[4] + cityNames[5] + cityNames[6]);
				mainView.reloadChannel();
				mainView.setRefreshing(true);
				UtilResources.syncSettings(getApplicationContext(), sp, 2, 0, newsItems);
				Intent weatherIntent = new Intent();
				weatherIntent.setAction(UC_UPDATE_WEATHER_COMPLETED);
				sendBroadcast(weatherIntent);
			}
			break;
		}
		
		case REQUEST_CODE_PREFERENCE:
			if (resultCode == RESULT_OK) {
				// Only when the control bar is off item 0 is the adapter notified.
				if (mainView.getControlBarSelection() != 0) {
					mainView.notifyAdapterChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Ids 5 to 8 are the items added in onCreateContextMenu; each opens a confirmation dialog
	 * whose positive listener receives this activity, with the row available through
	 * getContextPosition. Other ids go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Logger.logDebug("zc", "onContextItemSelected");
		switch (item.getItemId()) {
		case 5:
			new UCAlertDialog.Builder(this)
					.setTitle(R.string.setting_list_view_hint)
					.setMessage(R.string.setting_list_view_text)
					.setPositiveButton(R.string.confirm, new MainQuitConfirmListener(this))
					.setNegativeButton(R.string.cancel, null)
					.show();
			return true;

		case 6:
			new UCAlertDialog.Builder(this)
					.setTitle(R.string.setting_copy_line_hint)
					.setMessage(R.string.setting_copy_line_text)
					.setPositiveButton(R.string.confirm, new MainDialogActionR(this))
					.setNegativeButton(R.string.cancel, null)
					.show();
			return true;

		case 7:
			new UCAlertDialog.Builder(this)
					.setTitle(R.string.setting_share_hint)
					.setMessage(R.string.setting_share_text)
					.setPositiveButton(R.string.confirm, new MainDialogActionS(this))
					.setNegativeButton(R.string.cancel, null)
					.show();
			return true;

		case 8:
			new UCAlertDialog.Builder(this)
					.setTitle(R.string.setting_uc_reed_hint)
					.setMessage(R.string.setting_uc_reed_text)
					.setPositiveButton(R.string.confirm, new MainDialogActionT(this))
					.setNegativeButton(R.string.cancel, null)
					.show();
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Re-enables news touch, which onCreateContextMenu disabled while the menu was open.
	 */
	@Override
	public void onContextMenuClosed(Menu menu) {
		Logger.logDebug("zc", "onContextMenuClosed");
		this.mainView.enableNewsTouch();
		super.onContextMenuClosed(menu);
	}

	/**
	 * Receivers are registered before the init check, so onDestroy has all three to unregister on
	 * either path. When ServiceJni returns 0 for the data-center instance, ActivityWelcome is
	 * started with the init-entry extra and this activity finishes without a content view, leaving
	 * mainView null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("ActivityMain", "onCreate");
		registerReceiver(updateReceiver, new IntentFilter("com.uc.news.updateCompleted"));
		registerReceiver(newVersionReceiver, new IntentFilter("com.uc.news.notificationnewversionaction"));
		registerReceiver(connectingReceiver, new IntentFilter("com.uc.news.connectingDialog"));

		boolean isInitSuccess =
			ServiceJni.serviceJniGetDataCenterInstance() != 0;
		if (!isInitSuccess) {
			Logger.logDebug("ActivityMain", "init");
			Intent activityWelcome = new Intent();
			activityWelcome.setClass(this, ActivityWelcome.class);
			activityWelcome.putExtra("com_uc_news_init_entry", true);
			startActivity(activityWelcome);
			finish();
		} else {
			appContext = getApplicationContext();
			// The no-title feature must be requested before setContentView, or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);
			mainView = (MainView) findViewById(R.id.root_main);
			mainView.attach(this);
			// A first start: parseIntent sets the control bar rather than selecting a channel.
			parseIntent(getIntent(), savedInstanceState, false);
		}
	}

	/**
	 * Adds the four items only for views MainView accepts. menuInfo is cast to
	 * AdapterContextMenuInfo, so accepted views must come from an adapter view; news touch stays
	 * disabled until onContextMenuClosed.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (mainView.shouldCreateContextMenu(v, menuInfo)) {
			Logger.logDebug("zc", "onCreateContextMenu");
			menu.add(0, 5, 0, R.string.menu_setting_listview);
			menu.add(0, 6, 0, R.string.menu_setting_copy);
			menu.add(0, 7, 0, R.string.menu_setting_share);
			menu.add(0, 8, 0, R.string.menu_setting_uc_reed);
			contextPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			this.mainView.disableNewsTouch();
		}
	}

	/**
	 * Unregisters the three receivers and drops mainView; if one unregister throws, the rest of
	 * the block is skipped and the exception printed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(updateReceiver);
			unregisterReceiver(newVersionReceiver);
			unregisterReceiver(connectingReceiver);
			mainView = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * While a tip is showing every key is consumed. Left selects the previous bar item through
	 * MainView's static bar layout, right collapses the control bar, menu opens ActivityMainMenu
	 * and then may start the select-channel tip, and back resets the weather view, moves the task
	 * to the back and finishes. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();

		boolean isRun = false;
			boolean isRunChangedByMenukey = false;

		if (tipShowing) {
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Logger.logDebug("ActivityMain", "onKeyDown KEYCODE_DPAD_LEFT");
			MainView.getBarLayout().selectPrevious();
			return true;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Logger.logDebug("ActivityMain", "onKeyDown KEYCODE_DPAD_RIGHT");
			this.mainView.collapseControlBar();
			return true;

		// The volume keys scroll the current list only when volume control is enabled; otherwise
		// they return false so the system changes the volume.
		case KeyEvent.KEYCODE_VOLUME_UP:
			isRun = sp.getBoolean("config_volumeControl_onoff", false);
			if (!isRun) {
				return false;
			}
			mainView.scrollCurrent(true);
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			isRun = sp.getBoolean("config_volumeControl_onoff", false);
			if (!isRun) {
				return false;
			}
			mainView.scrollCurrent(false);
			return true;

		// The widget download flag is cleared here and passed to the menu, so the menu learns it
		// was set just once.
		case KeyEvent.KEYCODE_MENU:
			Logger.logDebug("ActivityMain", "KEYCODE_MENU");
			isRun = sp.getBoolean("com.uc.news.widgetListDownload", false);
			if (isRun) {
				spe.putBoolean("com.uc.news.widgetListDownload", false);
				spe.commit();
				isRunChangedByMenukey = true;
				new ActivityMainMenu(this, isRunChangedByMenukey).show();
			} else {
				isRunChangedByMenukey = false;
				new ActivityMainMenu(this, isRunChangedByMenukey).show();
			}
			showSelectChannelTip();
			return true;

		case KeyEvent.KEYCODE_BACK:
			Logger.logDebug("ActivityMain", "onKeyDown KeyEvent.KEYCODE_BACK");
			mainView.resetWeatherView();
			moveTaskToBack(true);
			finish();
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A new intent to the running activity is parsed with onNewIntent true, which selects a
	 * channel instead of setting the control bar and leaves the bar alone when there are no
	 * extras.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Logger.logDebug("zc", "onNewIntent~~~~: ");
		parseIntent(intent, null, true);
	}

	/**
	 * Saves the news data through ServiceJni, marks the screen paused and removes the pending
	 * delayed message 0.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ServiceJni.serviceJniSaveDataAfterOperateNews();
		this.paused = true;
		this.mainHandler.removeMessages(0);
	}

	/**
	 * Clears tipShowing so keys work again, marks the screen active and posts message 0 to
	 * mainHandler after 10 000 ms.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tipShowing = false;
		mainView.pauseWeather();
		this.paused = false;
		UtilResources.getDeviceId2(this);
		this.mainHandler.sendEmptyMessageDelayed(0, 10000L);
	}

	/**
	 * Stores the selected channel as MESSAGE_TYPE and -1 as the news id, the keys parseIntent
	 * reads from savedInstanceState when the activity is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("MESSAGE_TYPE", mainView.getSelectedChannel());
		outState.putInt("MESSAGE_NEWS_ID", -1);
	}

	/**
	 * Returns false even though ActivitySearch was started, so the framework treats the search
	 * request as not handled here.
	 */
	@Override
	public boolean onSearchRequested() {
		Logger.logDebug("ActivityMain", "onSearchRequested");
		Intent intent = new Intent();
		intent.setClass(this, ActivitySearch.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		return false;
	}

	/**
	 * Tips are checked each time the window regains focus, for example after a tip or child
	 * activity closes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			showTipsIfNeeded();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Reads the init state, then branches on the intent action. The local initType string shadows
	 * the static int field, which is why the field is written through ActivityMain.initType.
	 */
	private void parseIntent(Intent intent, Bundle savedInstanceState,
			boolean onNewIntent) {
		Logger.logDebug("ActivityMain", "parseIntent");
		String targetAction = intent.getAction();
		SharedPreferences sp = getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		String initType = sp.getString("com_uc_news_init_type", "0");
		
		if (initType.equals("0")) {
			ActivityMain.initCompleted = false;
			ActivityMain.initType = 0;
		} else {
			ActivityMain.initCompleted = true;
			ActivityMain.initType = 1;
		}
		
		// A null action is treated as empty so the equals chain cannot throw; an empty action
		// reaches the final else.
		if (targetAction == null) {
			targetAction = "";
		}

		// Launcher, widget and init-result actions: choose the channel from extras or saved state,
		// run checkUpgrade, finish first-time init, then start services.
		if (targetAction.equals("android.intent.action.MAIN")
				|| targetAction.equals("com.uc.widget.WEATHER")
				|| targetAction.equals("com.uc.widget.NEWS")
				|| targetAction.equals("com.uc.widget.CLICK") 
				|| targetAction.equals("com.uc.news.init_success")
				|| targetAction.equals("com.uc.news.init_fail")) {
			Bundle bundle;
			// Saved state wins over the intent extras when the activity is being recreated.
			if (savedInstanceState == null) {
				bundle = intent.getExtras();
			} else {
				bundle = savedInstanceState;
			}

			if (bundle != null) {
				// getInt with no default returns 0 for a missing MESSAGE_TYPE, so a widget click
				// without it is counted as a weather click below.
				int messageType = bundle.getInt("MESSAGE_TYPE");
				int newsId = bundle.getInt("MESSAGE_NEWS_ID", -1);
				if (targetAction.equals("com.uc.widget.CLICK")) {
					if (messageType == 0) {
						Logger.logDebug("ActivityMain", "widget increaseWidgetWeaClickTotal");
						UtilResources.recordWidgetWeatherClick(sp);
					} else {
						Logger.logDebug("ActivityMain", "widget increaseWidgetNewsClickTotal");
						UtilResources.recordWidgetNewsClick(sp);
					}
				}

				Logger.logDebug("ActivityMain", "parseIntent:" + messageType + "  " + newsId);
				if (onNewIntent)
					mainView.setSelectedChannel(messageType, newsId);
				else {
					mainView.setControlBarSelection(messageType, newsId);
				}
			} else {
				if (!onNewIntent) {
					mainView.setControlBarSelection(0, -1);
				}
			}
			checkUpgrade();
			// Init success and failure are handled only while init_type is still "0"; both set it
			// to "1" and clear the in-progress flag, so a repeat of either action does nothing
			// here.
			if (targetAction.equals("com.uc.news.init_success") && initType.equals("0")) {
				spe.putString("com_uc_news_init_type", "1");
				spe.putBoolean("com_uc_news_init_ing", false);
				spe.commit();
				refreshAfterInit();
			} else if (targetAction.equals("com.uc.news.init_fail") && initType.equals("0")) {
				spe.putString("com_uc_news_init_type", "1");
				spe.putBoolean("com_uc_news_init_ing", false);
				spe.commit();
				refreshAfterInit();
				Toast.makeText(getApplicationContext(), getText(R.string.init_failed_tip),
						Toast.LENGTH_SHORT).show();
			}

			startBackgroundServices();
		} else if (targetAction.equals("android.intent.action.importantnews")) {
			if (UtilResources.importantNews != null) {
				int selectedChannelIndex = DynamicChannelManager.getChannelIdByName(this,
						sp, UtilResources.importantNews.getCategory());
				int selectedImportantNewsIndex = UtilResources.importantNews.getNewsId();
				mainView.highlightControlBarItem(selectedChannelIndex, selectedImportantNewsIndex);
				// Each notification action clears its own bit in notifyFlags: 8 here, 4 for
				// disaster, 2 for an added channel, 1 for news amount, 16 for rain. With all five
				// set (31), this branch leaves 23.
				UtilResources.notifyFlags &= ~8;
				UtilResources.recordNotificationTimes(sp);
			}
		} else if (targetAction.equals("android.intent.action.disasterwarning")) {
			mainView.setControlBarSelection(0, -1);
			UtilResources.recordNotificationTimes(sp);
			Intent warningWeatherIntent = null;
			// The default city slot, "1" when unset, picks the weather entry at (1 - 1) * 2 = 0.
			int defaultCity = Integer.parseInt(sp.getString("config_city_default_1", "1"));
			List totalWeather = UtilResources.getAllWeatherInfo(appContext, sp);
			BWeatherInfo todayWeatherInfo = (BWeatherInfo) ((ArrayList) totalWeather.get(0)).get((defaultCity - 1) * 2);
			File file = new File("/data/data/com.uc.news/UCDeskData/Body/"
					+ todayWeatherInfo.getCityIndex() + ".warningweather");
			if (file.length() != 0) {
				byte[] bytes = new byte[(int) file.length()];
				try {
					FileInputStream fios = new FileInputStream(file);
					try {
						fios.read(bytes);
						warningWeatherIntent = new Intent("com.UCMobile.intent.action.LOADBUFFER");
						warningWeatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						warningWeatherIntent.putExtra("UC_LOADBUFFER", bytes);
						warningWeatherIntent.putExtra("time_stamp", System.currentTimeMillis());
						warningWeatherIntent.putExtra("UC_LOADURL", "ext:dt_xhtml_page/");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				// On success the activity finishes and its task moves back; if no activity handles
				// the action, openWeatherWarning retries with whichever browser action is
				// installed.
				try {
					startActivity(warningWeatherIntent);
					
					UtilResources.recordWarningPageClick(sp);
					
					finish();
					
					moveTaskToBack(true);
					
				} catch (ActivityNotFoundException ex) {
					openWeatherWarning(defaultCity);
				}
			} else {
				Toast.makeText(this, "NO FILE", Toast.LENGTH_SHORT).show();
			}
			UtilResources.notifyFlags &= ~4;
		} 
		else if (targetAction.equals("android.intent.action.addednewchannel")) {
			UtilResources.notifyFlags &= ~2;
			
			UtilResources.recordNotificationTimes(sp);
			List tempNewsItem = DynamicChannelManager.getChannelCheckNames(this, sp, false);
			// Snapshots channels and cities before opening channel reordering, as onActivityResult
			// requires.
			newsItems = tempNewsItem;
			cityNames = UtilResources.getCityNames(sp);
			
			intent = new Intent();
			intent.setClass(this, ActivityNewsChannelDrag.class);
			startActivityForResult(intent, REQUEST_CODE_NEWS_LIST);
		} 
		else if (targetAction.equals("android.intent.action.updatenewsamount")) {
			UtilResources.notifyFlags &= ~1;
			mainView.setControlBarSelection(0, -1);
			UtilResources.recordNotificationTimes(sp);
		} else if (targetAction.equals("android.intent.action.rainwarning")) {
			UtilResources.notifyFlags &= ~16;
			mainView.setControlBarSelection(0, -1);
			UtilResources.recordNotificationTimes(sp);
		} else if (targetAction.equals("android.intent.action.location")) {
			mainView.setControlBarSelection(0, -1);
			UtilResources.recordNotificationTimes(sp);
		} else if (targetAction.equals(UC_WEATHER_NEWS_COMPLETED)) {
			// Sets the flag that makes the next showSubscribePrompt call skip counting this
			// return.
			spe.putBoolean("ucdesk_go_back_from_ucweb", true);
			spe.commit();
			
			mainView.restoreChannelPosition();
			
			startBackgroundServices();
		} else {
			// Any other action resets the control bar only while channel 0 is selected, then runs
			// checkUpgrade.
			if (mainView.getSelectedChannel() == 0) {
				mainView.setControlBarSelection(0, -1);
			}
			checkUpgrade();
		}
	}
}
