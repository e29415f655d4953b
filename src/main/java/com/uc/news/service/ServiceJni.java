/*
 * Runs an Android service that loads the ifJni native library and drives it from one worker
 * thread, while static wrappers let other code read and change the native data. onCreate stores
 * the application context and preferences, registers two receivers and starts run(). run() loops
 * on the shared actionState: 257 prepares directories, pushes settings, phone, desk and location
 * data to the native side and may post an update request; 258 and 259 feed the saved postdata file
 * to parsePushMsg and pass the result to postUpdateData. After each pass the thread waits on the
 * updateThread object, which onStart and onDestroy notify. The static wrappers read appContext and
 * preferences, so they assume onCreate has already run.
 */
package com.uc.news.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.uc.news.R;
import com.uc.news.bean.BCalendarInfo;
import com.uc.news.bean.BChannelInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import unnamed.CrashLogHandler;
import unnamed.NetworkCheckTask;
import unnamed.DataCenterUpdateReceiver;
import unnamed.DestroyReceiver;
import unnamed.JniHtmlResponseHandler;
import unnamed.NetworkCheckHandler;
import unnamed.Logger;
import unnamed.DownloadUpgradeUtil;
import unnamed.DynamicChannelManager;
import unnamed.HttpPostTask;
import unnamed.LocationInfo;
import unnamed.PhoneStatusUtil;
import unnamed.UtilResources;

/**
 * 更新数据库服务
 * 
 * C++ JNI数据访问接口
 * 
 * 本类为数据中心的C++ Jni接口Java类。
 * 1、引入数据中心的C++动态库libifJni.so，在ServiceJni生命周期中，提供Native的C++函数调用的接口；
 * 
 * 2、工具函数，主要包括创建数据中心存取文件目录、读取文件和写入文件，
 * 具有与C++动态库交互的作用
 * 
 */
public class ServiceJni extends Service implements Runnable {
  /**
   * 更新线程
   */
  public static Thread updateThread = null;
  /**
   * 更新数据
   */
  public static byte[] updateData;
  /**
   * 更新标记
   */
  public static int updateFlag;
  /**
   * 更新分类标识，随更新完成广播一起发送
   */
  public static int updateType = 0;
  public static int updateSource = 0;
  public static Bundle updateBundle;
  /**
   * Set in onCreate before the worker starts; autoUpdateAndCheckWifi and most static wrappers read
   * it, so they only work after onCreate.
   */
  public static Context appContext;
  
  /**
   * 全局参数配置
   */
  static SharedPreferences preferences;
  /**
   * 程序所处的状态。默认为初始化状态
   */
  private static int actionState = 257;

  
  /* -------------------------------------
   * -------------初始化更新数据中心
   * -------------------------------------*/
  /**
   * JNI初始化完成后接收通知的句柄
   */
  public static Handler gInitJniCompleteHandler = null;
  /**
   * 用于控制程序进入休眠或退出
   */
  private boolean isRun = true;
  
  /**
   * 加载数据中心C++动态库
   */
  static {
    // Runs once when the class is loaded, so the native methods below are bound before any
    // instance or static wrapper is used; a missing library makes class loading fail with
    // UnsatisfiedLinkError.
    System.loadLibrary("ifJni");
  }
  /**
   * 数据中心退出广播监听实例
   */
  BroadcastReceiver destroyReceiver = new DestroyReceiver(this); 
  
  // 网络监听句柄
  public final Handler handler = new NetworkCheckHandler(this); 
  
  /**
   * 初始化启动数据更新广播接收器
   */
  static BroadcastReceiver updateReceiver = new DataCenterUpdateReceiver();
  // 初始化更新句柄
  public static Handler myInitUpdateDataCenterHandler = new JniHtmlResponseHandler();

  /**
   * 更新数据中心，设置该更新单元所处的状态(action)
   * @param action 初始化更新 ，更新，推送
   * @return 设置后的状态
   */
  public static int setActionState(int action) {
	  // Only stores the new state. The worker acts on it when it next compares actionState, either
	  // right after its current pass or after something notifies updateThread.
	  actionState = action;
	  return actionState;
  }
  


  /**
   * 以下方法为 工具函数
   */
  /**
   * 功  能：设置每次登陆重置闹钟
   * 参  数：-
   * 返回值：-
   */
  private static void autoUpdateAndCheckWifi(SharedPreferences preferences) {
  	// Called from the 257 branch of run(). The refresh period from computeRefreshPeriod is handed
  	// to the alarm scheduler on every call, while the wifi check and the timed restart are set
  	// only when their preferences allow it.
  	Logger.logDebug("ServiceJni", "autoUpdate  time");
	  //自动更新时间
    int updateTime = UtilResources.computeRefreshPeriod(preferences);
    
	Logger.logDebug("ServiceJni", "autoUpdate  updateTime:"+updateTime);
    // 自动更新闹钟设置
    DownloadUpgradeUtil.startScheduleAutoUpdate(appContext, updateTime);
    
    // 自动监测wifi设置
    boolean autoUpdateCheckWifi = preferences.getBoolean("config_speed_acceleration", true);
    // The wifi check defaults to on when config_speed_acceleration has never been stored.
    if (autoUpdateCheckWifi) {
      DownloadUpgradeUtil.startAutoCheckWifi(appContext);
    }
    //自动定时重启设置
    boolean regularReboot = preferences.getBoolean("ucdesk_regular_restart", false);
    if (regularReboot) {

      // The restart window defaults to 04:00 to 22:00 when the two time preferences are absent;
      // the strings are passed on without parsing.
      UtilResources.scheduleRegularAlarms(appContext, preferences.getString("p_auto_restart_start", "04:00"),
                                      preferences.getString("p_auto_restart_end", "22:00"));
    }
  }

  /**
   * 读取文件
   * @param fileName
   * @return
   */
  public static byte[] readFile(String fileName) {
    // Returns null when the file cannot be opened, which the 258 and 259 branches of run() treat
    // as nothing to parse. If the read itself throws, the array allocated from File.length() is
    // still returned.
    byte[] mfile = null;
    try {
      File MapListDataFile = new File(fileName);
      FileInputStream MapListDataInputStream;
      MapListDataInputStream = new FileInputStream(MapListDataFile);
      int lenght = (int) MapListDataFile.length();
      mfile = new byte[lenght];
      MapListDataInputStream.read(mfile, 0, lenght);
      MapListDataInputStream.close();
    } catch (IOException ex) {
      Log.i("ServiceJni", ex.toString());
    }
    return mfile;
  }

  /**
   *  写文件
   * @param buffer
   * @param fileName
   */
  public static void writeFile(byte[] buffer, String fileName) {
    // Creates the file if absent and replaces any existing content, because FileOutputStream opens
    // without append. IOExceptions are only logged, so callers get no signal of failure.
    try {
      File MapListDataFile = new File(fileName);
      MapListDataFile.createNewFile();
      FileOutputStream MapListDataOutputStream;
      MapListDataOutputStream = new FileOutputStream(MapListDataFile);
      MapListDataOutputStream.write(buffer);
      MapListDataOutputStream.close();
    } catch (IOException ex) {
      Log.i("ServiceJni", "writefile" + ex.toString());
    }
  }
  public ServiceJni() {
	  Logger.logDebug("ServiceJni", "ServiceJni");
  }
  
  /**
   * Native call that receives the data-center root path. run() calls it right after
   * createDataCenterDir and before any native setter in the 257 branch.
   */
  public native void NewAsy(String Id);

  /**
   * 创建数据中心存取地址
   * 
   * @return filePath 返回创建的文件地址
   */
  private String createDataCenterDir() {
    // Uses a fixed root under the app's data directory plus Body, ChannelIcon and WidgetInfo
    // subfolders, creating each only when it is not already a directory.
    String filePath = "/data/data/com.uc.news/UCDeskData";// 根目录
    File fp = new File(filePath);
    if (!fp.isDirectory()) {
      Logger.logDebug("ServiceJni", "filePath:" + filePath);
      fp.mkdirs();
    }
    // 创建子目录
    // 存放正文
    fp = new File(filePath + "/Body");
    if (!fp.isDirectory()) {
      Logger.logDebug("ServiceJni", "filePath:" + filePath + "/Data");
      fp.mkdirs();
    }
    // 存放频道图标
    fp = new File(filePath + "/ChannelIcon");
    if (!fp.isDirectory()) {
      Logger.logDebug("ServiceJni", "filePath:" + filePath + "/ChannelIcon");
      fp.mkdirs();
    }
    // 存放widget专用新闻
    fp = new File(filePath + "/WidgetInfo");
    if (!fp.isDirectory()) {
      Logger.logDebug("ServiceJni", "filePath:" + filePath + "/WidgetInfo");
      fp.mkdirs();
    }
    // The root path is returned even if mkdirs failed, because mkdirs' result is not checked.
    return filePath;
  }

  /**
   * 功  能：不支持绑定，返回null
   */
  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients can start this service but never bind to it.
    return null;
  }

  /**
   * 功  能：Service初始化，注册广播接受器
   * 参  数：-
   * 返回值：-
   */
  @Override
  public void onCreate() {
	  // Order matters: appContext and preferences are assigned before updateThread starts, because
	  // the 257 branch of run() and the static wrappers it calls read both.
	  Logger.logDebug("ServiceJni", "onCreate");
	  super.onCreate();
	  //保存应用上下文
	  ServiceJni.appContext = getApplicationContext();
	  //注册数据更新与JNI完成广播接收器
	  ServiceJni.this.registerReceiver(ServiceJni.updateReceiver,
	              new IntentFilter("com.uc.news.startupdateDataCenter"));
	  // destroyReceiver listens for JNI_DESTORY_COMPLETED, which run() itself broadcasts in the
	  // 257 branch when no init handler is set and the init type is "0".
	  ServiceJni.this.registerReceiver(ServiceJni.this.destroyReceiver,
		              new IntentFilter("com.uc.news.JNI_DESTORY_COMPLETED"));
	  // Every new service instance begins in the initialization branch.
	  actionState = 257;
	  // This static field is what the serviceJni wrappers read; run() opens the same preferences
	  // file separately to get its own editor.
	  preferences = getSharedPreferences("com.uc.news_preferences", MODE_PRIVATE);
    // 启动JNI守护线程
    updateThread = new Thread(this);
    // updateThread is static, so each onCreate replaces it. The Thread object doubles as the
    // monitor that onStart, onDestroy and run() synchronize on.
    updateThread.start();
  }
  
  /**
   * 功  能：Servive销毁，主要解绑广播接受器
   * 参  数：-
   * 返回值：-
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.logDebug("ServiceJni", "onDestroy");
    //首先通知JNI守护线程运行完毕，退出循环
    isRun = false;
    // notify() requires holding the monitor of updateThread; it wakes a waiting loop so it can see
    // that isRun is false and leave.
    synchronized(updateThread) {
      updateThread.notify();
    }
    //退出广播接收器
    unregisterReceiver(updateReceiver);
    unregisterReceiver(destroyReceiver);
  }

  /**
   * Service被启动时调用，重置为初始化状态
   */
  @Override
  public void onStart(Intent intent, int startId) {
    Logger.logDebug("ServiceJni", "onStart");
    super.onStart(intent, startId);
    // Each start request reruns the 257 branch, which pushes the settings again and may post a new
    // update request.
    actionState = 257;
    // Wakes the worker if it is blocked in wait() so that the reset state is handled.
    synchronized(updateThread) {
      updateThread.notify();
    }
  }

  /**
   * 涉及的同步操作参数：actionState,updateThread
   * 接本线程唤醒单元
   * 初次进入：线程首次启动onCreate->当前线程
   * 初始化或更新
   */
  @Override
  public void run() {
    // 获取自定义参数SharedPreference
    SharedPreferences sharedPreferences = getSharedPreferences("com.uc.news_preferences",
        MODE_PRIVATE);
    // SharedPreferences 编辑器基本类
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Loops until onDestroy clears isRun; each pass handles one state and then normally blocks on
    // updateThread.
    while (isRun) {
      try {
        // The state is copied once so the check before wait() can tell whether a different state,
        // such as 258 set through setActionState, arrived during this pass.
        int handled = actionState;
        switch (handled) {
        case 257:
        	Logger.logDebug("ServiceJni", "ACTION_INIT");
          // 设置默认捕获异常类
          Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread
              .getDefaultUncaughtExceptionHandler();
          // The CrashLogHandler receives the previous default handler. Because this runs on every
          // 257 pass, each restart wraps the handler that the previous pass installed.
          Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, sharedPreferences,
                                                    defaultExceptionHandler));
          Intent intent0 = new Intent();
          //创建数据中心存放路径并利用JNI方式分配实例。
          String filepath = createDataCenterDir();
          // The setting call after it parses receive_news_mode and storage_number_by_news with
          // Integer.parseInt (defaults 2 and 100). The loop catches only InterruptedException, so
          // a non-numeric stored value ends the thread.
          NewAsy(filepath);
          // 自动更新和自动检测wifi设置
          autoUpdateAndCheckWifi(sharedPreferences);
          // 本地数据给jni提供各种需要的信息    
          //1.配置信息（更新频率，更新频道，正文形式设置等有各种设置信息）
          serviceJnisetSettingData(UtilResources.buildCityConfig(sharedPreferences), 
              (String[])DynamicChannelManager.getChannelCheckNames(this, sharedPreferences, true).toArray(new String[0]),
        		  Integer.parseInt(sharedPreferences.getString("receive_news_mode", "2")), 
              Integer.parseInt(sharedPreferences.getString("storage_number_by_news", "100")));
          //2.设备参数UA，手机分辨率相关信息
          serviceJnisetsetPhoneData(sharedPreferences, UtilResources.getDeviceId2(this),
          		UtilResources.getSubscriberId2(this), 
              sharedPreferences.getString("UserAgentString", "android"));  
          //3.桌面统计参数信息
          serviceJnisetDeskData();
          
          // 位置信息传给JNI
          serviceJniSetLocationInfo();
          
          // There are three outcomes. With no init handler and init type "0", it broadcasts
          // JNI_DESTORY_COMPLETED and skips both the update check and the ServiceAutoUpdate start.
          // With a handler, the handler gets what=1 and the pass continues. With no handler and
          // any other init type, the pass simply continues.
          if(gInitJniCompleteHandler==null&&sharedPreferences.getString("com_uc_news_init_type", "0").equals("0")){
              Intent intent = new Intent();
              intent.setAction("com.uc.news.JNI_DESTORY_COMPLETED");
              appContext.sendBroadcast(intent);
              break;
          }
          else if(gInitJniCompleteHandler!=null){
            Message msg = new Message(); 
            msg.what = 1;
            gInitJniCompleteHandler.sendMessage(msg);
          }
          // Only updateCode 1 leads to a request; any other value goes straight to starting
          // ServiceAutoUpdate.
          int updateCode = UtilResources.compareUpdateTime(sharedPreferences);
          
          if (updateCode == 1) {
        	  // Without a network, NetworkCheckTask is scheduled on the service timer after 60 *
        	  // 1000 ms, one minute.
        	  if (PhoneStatusUtil.isNetworkAvailable(this)) {
            editor.putBoolean("com_uc_news_init_fail_prompt", false);
            editor.commit();
            // This local variable shadows the static updateType. The 1, or 3 when weather-only
            // auto update is on, goes only into the request body, and postUpdateData still
            // broadcasts ServiceJni.updateType.
            int updateType = 1;
            if(sharedPreferences.getBoolean("config_auto_update_only_weather_onoff", false)){
            	updateType = 3;
            }
            // The native side builds the POST body. HttpPostTask sends it and reports to the
            // static myInitUpdateDataCenterHandler, which every service instance shares.
            String genBodyData = serviceJnigeneralRequestBodyData(updateType); 
            String url = new String("http://update.example:80/desk/dcps/pullmsgV7.php");
            new HttpPostTask(this, url, genBodyData,
            		ServiceJni.myInitUpdateDataCenterHandler);
          } else {
            // 网络不可用时一分钟后再检查
            timer.schedule(new NetworkCheckTask(this), 60 * 1000);
          }
          }
          // 启动自动下载服务
          Intent intent2 = new Intent();
          // Reached on every 257 pass except the early-broadcast case above, whatever the update
          // check returned.
          intent2.setClass(appContext, ServiceAutoUpdate.class);
          appContext.startService(intent2);
          break;
        case 258:
        	Logger.logDebug("ServiceJni", "ACTION_INIT_UPDATE");
          //先取得服务器返回更新信息包
          byte[] initUpdataData = readFile("/data/data/com.uc.news/postdata");
          // A null read means the postdata file could not be opened; the pass ends and the thread
          // goes back to waiting.
          if (initUpdataData == null) {
            break;
          }
          
          // The parse result is a bit set that is passed to postUpdateData. That method reloads
          // the dynamic channel list only when bit 0x100 is set, and it always broadcasts the
          // value.
          int resultType = parsePushMsg(initUpdataData, initUpdataData.length);
          // The com_uc_news_is_init_update flag makes the auto-upgrade scheduling happen once;
          // later 258 passes find it true and skip it.
          if (sharedPreferences.getBoolean("com_uc_news_is_init_update", false) != true) {
            // 注册定时更新任务
            UtilResources.scheduleAutoUpgrade(sharedPreferences, this);
            editor.putBoolean("com_uc_news_is_init_update", true);
            editor.commit();
          }
          //解析后需要做的善后工作
          postUpdateData(resultType);
          break; 
        case 259:
          Logger.logDebug("ServiceJni", "ACTION_UPDATE");
          //取得本地temp文件
          byte[] temp = readFile("/data/data/com.uc.news/postdata");
          // Same null handling as the 258 branch: no file means nothing is parsed or broadcast.
          if (temp == null) {
            break;
          }
          //先通过temp文件数据更新JNI类库，更新后会通过postUpdateData进行善后工作
          int updateResult = parsePushMsg(temp, temp.length);
          // 保存自动更新时间
          editor.putInt("phone_auto_upgrade_time",
              serviceJniGetAutoUpgradeTime());
          // The upgrade time is read after parsePushMsg has run and is committed before
          // postUpdateData sends its broadcast.
          editor.commit();
          postUpdateData(updateResult);
          break; 
        default:
          Logger.logDebug("ServiceJni", "default");
          break;
        }
        // wait() releases the updateThread monitor, which lets onStart or onDestroy acquire it and
        // call notify().
        synchronized(updateThread) {
          // a state set while this one ran (the init answer's 258) is not waited for
          if (actionState == handled) updateThread.wait();
        }
      } catch (InterruptedException e) {
        // An interrupt is only logged. While isRun is true the loop continues and handles the
        // current actionState again.
        Logger.logDebug("ServiceJni", "InterruptedException");
        e.printStackTrace();
      }
    }
  }
  /**
   * 从不同源获得数据后通用且共享处理函数
   * @param rs 业务更新类型类型
   */
  private void postUpdateData(int rs) {
    // 解析更新信息包后需要做的工作
	if ((rs & 0x100) != 0) {
	  // 写配置文件进行更新
	  DynamicChannelManager.changeChannelList(ServiceJni.serviceJnigetDynamicChannelList(), preferences, appContext,true);
	}
	// 更新city表中的数据
	if (UtilResources.updateTempCities(preferences)) {
	  //通知城市管理列表更新
	  UtilResources.showLocationNotification(this, preferences);
	}
    // 进行UI更新的广播
    Intent broIntent = new Intent();
    // 传递业务更新类型
    broIntent.putExtra("com.uc.news.parserDataResultType", rs);
    // Receivers of updateCompleted get the parse result and the static updateType, which run()'s
    // local updateType never changes.
    broIntent.putExtra("com.uc.news.updateType", ServiceJni.updateType);
    broIntent.setAction("com.uc.news.updateCompleted");
    sendBroadcast(broIntent);
  }
  //定时器
  public Timer timer = new Timer();
  // 读c++的接口
  private static native int GetDataCenterInstance();
  private static native byte[] GeneralUpdateBodyData(int parm, int type);
  private static native byte[] GetDLPUpdateMsg(int parm);
  public static native int getNewsCountByChannel(String channelID);
  public static native void cleanChannel(String channelID);
  private static native String GetSearchInfo();// 关键字搜索接口
  private static native void UpdateNewsPri(int parm);
  private static native int getUpdataNewsAmount();
  private static native String[] getUpdataNewsChannel();
  private static native String GetAutoCityFailFlag();
  private static native int getWeatherCityCount();
  private static native int getWeatherDayCount(int cityId);
  private static native Object getCalendar();
  private static native void SaveDataAfterOperateNews();
  /**
   * Parses a raw update packet; run() always passes the full array length as size.
   */
  private static native int parsePushMsg(byte[] netData, int size);
  private static native String GetUpdateaMsg();
  private static native int ParseUpdateMsg(byte[] netData, int size, int type);
  /**
   * Returns the request body for the given type; run() passes 1 or 3.
   */
  private static native String generalRequestBodyData(int type);
  private static native Object[] getNewsByChannel(String channelID, int amount);
  private static native Object getTodayCurrentWeatherInfoById(int cityId);
  private static native Object getTodayWeatherInfoById(int cityId);
  private static native Object[] getFutureWeatherInfoById(int cityId);
    /**widget相关请求类型*/
  private static native Object[] getWidgetInfoList();
  //设置信息
  private static native void setSettingData(String[] channelName,String[] channelList, int channelCount,String[] hotNewsChannel, int hotNewsChannelCount, int autoCache, int cacheNewsCount);
  /**
   * The screen size comes last; serviceJnisetsetPhoneData fills it from stored pixel preferences.
   */
  private static native void setPhoneData(String strImei, String strImsi,String userAgent,int iScreenWidth, int iScreenHeight);
  /**
   * Both arrays are positional; serviceJnisetDeskData fills 9 strings and 14 ints in a fixed
   * order.
   */
  private static native void setDeskData(String[] strData, int[] iData);
  private static native void setLocationInfo(String latitude, String longitude, String citycode);
  private static native int getUpdataNewsType(int parm);
  private static native String getFestivalWidgetIds();
  private static native void setRead(int id);
  private static native void deleteNews(int id);
  // 获取相关推荐关键字
  private static native Object[] getNewsAdditionalSearchKey(String strColumnIndex);
  
  private static native void decrementChannelNewUpdateCount(String channelName);
  private static native void cleanChannelNewUpdateCount(String channelName);
  private static native int getChannelNewUpdateCount(String channelName);
  private static native Object[] getImportantNewsByChannel();
  private static native void setDelete(int newsID);
  
  /**
   * getTodayWeatherInfoById(int areaCode)
   * @param areaCode
   */
	public static Object serviceJnigetTodayWeatherInfoById(int areaCode) {  
    // The area code is passed through unchanged, and the runtime type of the returned Object is
    // set by the native side.
    Logger.logDebug("ServiceJni", "serviceJnigetTodayWeatherInfoById");
    return getTodayWeatherInfoById(areaCode);
  }
  /**
   * getTodayCurrentWeatherInfoById(int areaCode)
   * @param areaCode
   * @return Object
   */
  static public Object serviceJnigetTodayCurrentWeatherInfoById(int areaCode) {//用于widget中获取今日天气
    Logger.logDebug("ServiceJni", "serviceJnigetTodayWeatherInfoById");
    return getTodayCurrentWeatherInfoById(areaCode);
  }

  public static Object[] serviceJnigetFutureWeatherInfoById(int areaCode) {
    Logger.logDebug("ServiceJni", "serviceJnigetTodayWeatherInfoById");
    return getFutureWeatherInfoById(areaCode);
  }

  /**
   * 功  能：将设置信息赋给JNI
   * 参  数：-
   * 返回值：无
   */
  public static void serviceJnisetSettingData(String[] arrsettings,String[] channelNameList, int receiveType,int autoCache) {
	  // Reads the static appContext and preferences, so it needs onCreate to have run.
	  String[] missingIconNames = UtilResources.getMissingChannelIconNames(appContext, preferences);
	  // missingIconNames fills the native hotNewsChannel slot, receiveType fills autoCache and
	  // autoCache fills cacheNewsCount. Counts come from array lengths, with 0 for null: three
	  // channel names give channelCount 3.
	  setSettingData(arrsettings,channelNameList, channelNameList!=null?channelNameList.length:0, missingIconNames, missingIconNames!=null?missingIconNames.length:0,receiveType, autoCache);
  }
  private static native Object[] getNewsAdditionalColumnByChannel(String parm);
  
  public static Object[] serviceJnigetNewsAdditionalColumnByChannel(String parm) {
    return getNewsAdditionalColumnByChannel(parm);
  }
  public static Object[] serviceJnigetNewsAdditionalSearchKeyByChannel(String parm) {
    return getNewsAdditionalSearchKey(parm);
  }
  
  public static void serviceJnisetsetPhoneData(SharedPreferences sharedPreferences,
		  String IMEI, String IMSI, String type){
	    //安全判断
	    if (IMEI == null) {
	      // Null identifiers and a null user agent become empty strings before they reach native
	      // code.
	      IMEI = "";
	    }
	    if (IMSI == null) {
	     IMSI = "";
	    }
	    if (type == null) {
	      type = "";
	    }  
    // Width and height fall back to 320 by 480 when the display sizes were never stored.
    setPhoneData(IMEI, IMSI, type,
        sharedPreferences.getInt("display_pixels_width", 320),//屏幕宽度
        sharedPreferences.getInt("display_pixels_height", 480));
    // The second user agent comes from preferences, with the popularize_ua string resource as the
    // default.
    setUCPopularizeData(sharedPreferences.getString("UserAgentPopularizeString",
		                                           (String) appContext.getText(R.string.popularize_ua)));
  }
  private static native void setUCPopularizeData(String UA);
  /**
   * 功  能：将当前手机定位信息写入Jni
   * 参  数：-
   * 返回值：无
   */
  public static void serviceJniSetLocationInfo() {
  	// The three lookups fill setLocationInfo's latitude, longitude and citycode positions in that
  	// order: the cell result, then the location result, then the wifi result.
  	String latitude = LocationInfo.getCellInfo(appContext);
	Logger.logDebug("ServiceJni", "lbs:"+latitude);
	
  	String longitude = LocationInfo.getLocationInfo(appContext);
	Logger.logDebug("ServiceJni", "gps:"+longitude);
	
  	String citycode = LocationInfo.getWifiInfo(appContext);
	Logger.logDebug("ServiceJni", "wifi:"+citycode);
	
	setLocationInfo(latitude, longitude, citycode);
  }
  // 按频道id获取新闻数目
  public static int serviceJnigetNewsCountByChannel(int parm) {    
    // The int id is first mapped to a channel name through DynamicChannelManager with the static
    // preferences, because the native call takes a channel name.
    return getNewsCountByChannel(DynamicChannelManager.getChannelNameById(appContext, preferences, parm));
  }
  public static void serviceJniCleanChannel(int parm) {
    cleanChannel(DynamicChannelManager.getChannelNameById(appContext, preferences, parm));
  }
  public static Object[] serviceJnigetNewsByChannel(int parm, int amount) {
    Logger.logDebug("ServiceJni", "serviceJnigetNewsByChannel");
    return getNewsByChannel(DynamicChannelManager.getChannelNameById(appContext, preferences, parm), amount);
  }
  public static Object[] serviceJnigetNewsByChannel(String channelName, int amount) {
    // Overload that takes the channel name directly and skips the id lookup.
    return getNewsByChannel(channelName, amount);
  }
  public static String serviceJniGetSearchInfo() {
    return  GetSearchInfo();
  }
  public static int serviceJniGetDataCenterInstance() {
    return GetDataCenterInstance();
  }
  // 生成请求包体数据
  public static String serviceJnigeneralRequestBodyData(int parm) {
    return generalRequestBodyData(parm);
  }
  /**
  * @return 重要新闻列表
  */
  public static Object[] serviceJnigetImportantNewsByChannel() {
	    return getImportantNewsByChannel();
  }
  static public void serviceJnisetWidgetDownloadTypeById(int id) {
    setWidgetDownloadTypeById(id);
  }
  private static native void setWidgetDownloadTypeById(int id);
  public static String serviceJnigetFestivalWidgetIds() {// 获得节气日所在的所有widget的Id
    return getFestivalWidgetIds();
  }
  /**
   * 标记为已读
   * @param parm 新闻ID
   */
  public static void serviceJnisetRead(int parm) {
	  setRead(parm);
  }
  /**
   * 删除信息
   * @param parm 新闻ID
   */
  public static void serviceJnideleteNews(int parm) {
     deleteNews(parm);
  }
  public static void serviceJnisetDelete(int parm) {
     setDelete(parm);
  }

  /**
   * 处理完数据库操作后的接口函数。如：处理插入和删除订阅后的操作
   */
  public static void serviceJniSaveDataAfterOperateNews() {
    SaveDataAfterOperateNews();
  }

  public static byte[] serviceJniGetDLPUpdateMsg(int id) {
    return GetDLPUpdateMsg(id);
 }
  public static byte[] serviceJniGeneralUpdateBodyData(int id, int parm) {
    return GeneralUpdateBodyData(id ,parm);
  }
  
  /**
   * 得到更新后的哪个频道，更新数目
   * @return String[]更新的频道个数的uuid
   */
  public static String[] serviceJniGetUpdateNewsChannel() {
    return getUpdataNewsChannel();
  }
  /**
  * 得到更新数目
  * @return updataNewsAmount 有多少新修改的新闻
  */
  public static int serviceJniGetUpdateNewsAmount() {   
    return getUpdataNewsAmount();
  }
  /**
   * 解析update包
   * @param netData 解析的包
   * @param size  包的大小
   * @param catagory 解析类型
   */
  public static int  serviceJniParseUpdateMsg(byte[] netData, int size, int catagory) {
    return ParseUpdateMsg(netData, size, catagory);
  }

  public static String serviceJniGetUpdateaMsg() {
    return GetUpdateaMsg();
  }
  public static String serviceJniGetAutoCityFailFlag() {
    return GetAutoCityFailFlag();
  }
  public static int serviceJniGetAutoUpgradeTime() {
    // Used by the 259 branch of run() to store phone_auto_upgrade_time.
    return GetAutoUpgradeTime();
  }
  public static int serviceJnigetWeatherCityCount() {
    return getWeatherCityCount();
  }
  public static int serviceJnigetWeatherDayCount(int id) {
    return getWeatherDayCount(id);
  }
  public static BCalendarInfo serviceJnigetCalendar() {
    // The native Object is cast to BCalendarInfo, so any other type raises ClassCastException
    // here.
    return (BCalendarInfo)getCalendar();
  }
  private static native int GetAutoUpgradeTime();  
  // 动态频道列表
  public static BChannelInfo[] serviceJnigetDynamicChannelList() {
    // Called by postUpdateData when the parse result has bit 0x100 set.
    return getDynamicChannelList();
  }
   public static Object[] serviceJnigetWidgetInfoList() {
    Logger.logDebug("ServiceJni", "serviceJnigetWidgetInfoList");
    return getWidgetInfoList();
  }
  
  public static int serviceJniGetUpdataNewsType(int index) {
	  return getUpdataNewsType(index);
  }
  public static int serviceJnigetChannelNewUpdateCount(String parm) {
	  Logger.logDebug("ServiceJni", "serviceJnigetChannelNewUpdateCount channel:"+parm);
	  return getChannelNewUpdateCount(parm);
  }
  public static void serviceJnicleanChannelNewUpdateCount(String parm) {
	  Logger.logDebug("ServiceJni", "serviceJnicleanChannelNewUpdateCount channel:"+parm);
	  cleanChannelNewUpdateCount(parm);
  }
 
  public static void serviceJnidecrementChannelNewUpdateCount(String parm) {
	  Logger.logDebug("ServiceJni", "serviceJnidecrementChannelNewUpdateCount channel:"+parm);
	  decrementChannelNewUpdateCount(parm);
  }

  public static void serviceJniupdateNewsPri(int newsID) {
	  UpdateNewsPri(newsID);
  }

  public static void serviceJnisetDeskData() {
	// Opens the preferences file again through appContext instead of using the static field, so it
	// only needs appContext to be set.
	SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.uc.news_preferences",
	        Context.MODE_PRIVATE);  
    boolean ucStatus = UtilResources.isUcBrowserInstalled(appContext);
	
	// Both arrays are positional and sized 9 and 14; moving or inserting an entry shifts every
	// value after it.
	String[] widgetUsageStrings = new String[9];
        int[] widgetUsageInts = new int[14];

       
	// Indices 0 to 5 and index 8 hold fixed strings that are passed through unchanged.
	widgetUsageStrings[0] = "Android";
	widgetUsageStrings[1] = "2.4.0.48";
	widgetUsageStrings[2] = "999";
        widgetUsageStrings[3] = "146";
	widgetUsageStrings[4] = "2011122614";
        widgetUsageStrings[5] = "7.2";
        // Index 6 records the connection at the time of the call: wifi when connected over wifi,
        // otherwise gprs.
        if (UtilResources.isWifiConnected(appContext)) {
                widgetUsageStrings[6] = "wifi";
        } else {
                widgetUsageStrings[6] = "gprs";
        }
	//设置widget使用率
	widgetUsageStrings[7] = UtilResources.getWidgetUsage(appContext);
        widgetUsageStrings[8] = "1.0";

        // Int index 0 is 1 or 0, depending on the installed-application check above.
        if (ucStatus) {
                widgetUsageInts[0] = 1;
        } else {
                widgetUsageInts[0] = 0;
        }
	// Indices 1 to 13 are usage counters read from preferences, each 0 when never stored.
	widgetUsageInts[1] = sharedPreferences.getInt("net_connect_success_num", 0);
	widgetUsageInts[2] = sharedPreferences.getInt("net_connect_total_num", 0);
        widgetUsageInts[3] = sharedPreferences.getInt("net_connect_by_wifi_num", 0);
        widgetUsageInts[4] = sharedPreferences.getInt("net_auto_start_num", 0);
        widgetUsageInts[5] = sharedPreferences.getInt("net_weather_trend_click_num", 0);
        widgetUsageInts[6] = sharedPreferences.getInt("net_auto_city_times_num", 0);
        widgetUsageInts[7] = sharedPreferences.getInt("net_widget_weather_click_num", 0);
        widgetUsageInts[8] = sharedPreferences.getInt("net_widget_news_click_num", 0);
        widgetUsageInts[9] = sharedPreferences.getInt("net_widget_enhance_click_num", 0);
        widgetUsageInts[10] = sharedPreferences.getInt("wea_index_click_num", 0);
        widgetUsageInts[11] = sharedPreferences.getInt("wea_warning_page_click_num", 0);
        widgetUsageInts[12] = sharedPreferences.getInt("crash_times_num", 0);
        widgetUsageInts[13] = sharedPreferences.getInt("notication_times_num", 0);
        Logger.logDebug("ServiceJni", "IConfigsParameters.CRASH_TIMES_NUM:"+widgetUsageInts[12]);
	setDeskData(widgetUsageStrings, widgetUsageInts);
  }
  private static native BChannelInfo[] getDynamicChannelList();
  
  
}
