/*
 * Holds the last widget weather values read from preferences and, three seconds after creation,
 * sends an empty message to a WidgetRefreshHandler built around this instance. The static getters
 * take the service instance and return its fields. updateState starts at -1 and changes only
 * through setUpdateState. onDestroy removes pending what-0 messages and drops the handler.
 */
package com.uc.news.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.uc.news.R;

import unnamed.WidgetRefreshHandler;

/**
 * Widget的更新时间服务
 * 
 * 读取保存的widget天气信息，启动后延时3秒向更新Handler发送消息。
 * 
 */
public class ServiceUpdateTime extends Service{
	/**
	 * 城市名称，温度信息（简介），天气情况描述，温度信息（实时），农历信息，温度信息（低）
	 */
	private String cityName, temp, weatherDisc, realtimeTemp, lunar, tempLow;
	/**
	 * 温度信息（高）
	 */
	private String tempHigh;
	/**
	 * 天气图标的id
	 */
	private int weatherIconId;
	
	/**
	 * ServiceUpdateTime的状态标志，默认为-1
	 */
	private int updateState = -1;
	
	/**
	 * widget更新的Handler，@see WidgetRefreshHandler
	 */
	private Handler updateHandler = new WidgetRefreshHandler(this);

	/** 功     能：系统调用
	 * 方法名    ：onBind
	 * 参     数：intent 意图
	 * 返 回 值  ：null
	 */	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 功     能：创建后服务初始化操作。ps:读取信息，启动更新Handler
	 * 方法名    ：onCreate
	 * 参     数：-
	 * 返 回 值  ：无
	 */
	@Override
	public void onCreate() {
		// loadWidgetPrefs runs before the delayed message is queued, so the fields are filled
		// before the handler can first act.
		super.onCreate();
		
		//加载widget天气信息
		loadWidgetPrefs();
		//延时启动widget更新
		updateHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/** 功     能：摧毁服务
	 * 方法名    ：onDestroy
	 * 参     数：-
	 * 返 回 值  ：无
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//移除更新的Handler，并摧毁它
		updateHandler.removeMessages(0);
		updateHandler=null;
	}
	/** 功     能：启动服务
	 * 方法名    ：onStart
	 * 参     数：intent 意图；Id 服务启动的Id
	 * 返 回 值  ：无
	 */
	@Override
	public void onStart(Intent intent, int Id) {
		super.onStart(intent, Id);

	}
	/**
	 * 功  能：读取配置文件
	 * 参  数：-
	 * 返回值：无
	 */
	private void loadWidgetPrefs() {
		// Every string defaults to an empty string when never stored, and the icon id defaults to
		// the widget_entrance_feedback drawable.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.uc.news_preferences", MODE_PRIVATE);
		//获取配置的城市名、温度信息、天气状况、该天农历、天气图标id等信息
		cityName = sharedPreferences
				.getString(
						"PREF_WIDGET_LAST_CITY_NAME",
						"");
		
		realtimeTemp = sharedPreferences
				.getString(
						"PREF_WIDGET_LAST_REALTIME_TEMP",
						"");
		temp = sharedPreferences.getString(
				"PREF_WIDGET_LAST_TEMP",
				"");
		
		tempHigh = sharedPreferences
				.getString(
						"PREF_WIDGET_LAST_TEMP_HIGH",
						"");
		
		tempLow = sharedPreferences
				.getString(
						"PREF_WIDGET_LAST_TEMP_LOW",
						"");
		
		lunar = sharedPreferences.getString(
				"PREF_WIDGET_LAST_LUNAR",
				"");
		
		weatherDisc = sharedPreferences
				.getString(
						"PREF_WIDGET_LAST_WEATHER_DISC",
						"");
		weatherIconId = sharedPreferences
				.getInt(
						"PREF_WIDGET_LAST_WEATHER_ICON_ID",
						R.drawable.widget_entrance_feedback);
	}
	/**
	 * 供widget利用的天气信息接口函数
	 * @param parm 服务实例
	 * @return 对应的天气信息
	 */
	public static String getRealtimeTemp(ServiceUpdateTime parm){
		// These getters read fields filled by loadWidgetPrefs, so before onCreate they return
		// null.
		return parm.realtimeTemp;
	}
	public static String getTemp(ServiceUpdateTime parm){
		return parm.temp;
	}
	public static String getWeatherDisc(ServiceUpdateTime parm){
		return parm.weatherDisc;
	}
	public static String getCityName(ServiceUpdateTime parm){
		return parm.cityName;
	}
	public static int getWeatherIconId(ServiceUpdateTime parm){
		return parm.weatherIconId;
	}
	public static String getLunar(ServiceUpdateTime parm){
		return parm.lunar;
	}
	public static int getUpdateState(ServiceUpdateTime parm){
		return parm.updateState;
	}
	/**
	 * Stores the state and returns it, so callers can set and read it in one call.
	 */
	public static int setUpdateState(ServiceUpdateTime parm,int state){
		parm.updateState = state;
		return parm.updateState;
	}
}
