/*
 * Drives a 4x2 home-screen widget that shows a digit-image clock, the current temperature, the
 * weather condition, high and low values, an icon and a news or status line. Callers get the
 * shared instance from getInstance and call one of the show or update methods. Each of those first
 * calls hasWidgets, which stores the placed widget ids in a static field. It then fills a fresh
 * RemoteViews from the widget42_02 layout and wires click targets through bindNewsIntent and
 * bindMainIntent. It ends in bindClockIntent, which pushes the views to those cached ids.
 * resetWidget pushes a loading state by itself; the boot and update callbacks call it when no data
 * is available yet.
 */
package com.uc.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.uc.news.service.ServiceJni;
import com.uc.news.service.ServiceUpdateTime;

import java.util.Calendar;

import unnamed.Logger;
import unnamed.UtilResources;

/**
 * The system instantiates this provider to deliver widget broadcasts, and the class is also used
 * as a singleton through getInstance. The static fields below are shared by both kinds of
 * instance, while the clock arrays are per instance and are only read.
 */
public class Widget4x2_2 extends AppWidgetProvider {
	/**
	 * Created lazily by getInstance; it is a different object from the instances the system
	 * creates to deliver widget broadcasts.
	 */
	private static Widget4x2_2 instance = null;
	/**
	 * Fetched on first use by hasWidgets or bindClockIntent, then reused for every later update in
	 * this process.
	 */
	private static AppWidgetManager appWidgetManager = null;
	/**
	 * Ids of placed widgets as last read by hasWidgets. bindClockIntent pushes to exactly this
	 * array, so hasWidgets must run earlier in the same call chain, or the push goes to a stale
	 * set or to the initial null.
	 */
	private static int[] widgetIds = null;
	
	/**
	 * Names this provider by fixed package and class strings; hasWidgets uses it to ask the
	 * manager for the ids of every placed instance of this widget.
	 */
	private static final ComponentName componentName = new ComponentName(
													"com.uc.news",
													"com.uc.news.Widget4x2_2");
	
	/**
	 * Candidate clock apps, paired index by index with clockActivities. bindClockIntent tries the
	 * pairs in order and uses the first one that resolves, so earlier entries take priority.
	 */
	private String[] clockPackages = {
			"com.android.alarmclock",
			"com.android.deskclock",
			"com.google.android.alarmclock",
			"com.google.android.deskclock",
			"com.motorola.blur.alarmclock",
			"com.htc.android.worldclock"
	};
	
	/**
	 * Activity class for the package at the same index in clockPackages. The loop is bounded by
	 * this array's length, so the two arrays must keep the same length.
	 */
	private String[] clockActivities = {
			"com.android.alarmclock.AlarmClock",
			"com.android.deskclock.AlarmClock",
			"com.android.alarmclock.AlarmClock",
			"com.android.deskclock.AlarmClock",
			"com.motorola.blur.alarmclock.AlarmClock",
			"com.htc.android.worldclock.WorldClockTabControl"
	};
	
	/**
	 * Synchronized so that concurrent first calls still create a single shared instance; every
	 * later call returns that same object.
	 */
	public static synchronized Widget4x2_2 getInstance(){
		if(instance == null){
			instance = new Widget4x2_2();
		}
		return instance;
	}

	/**
	 * Binds the small clock view to the first installed clock app, or to the main activity if none
	 * resolves, then pushes updateViews to the widget ids cached by hasWidgets. Every show and
	 * update method ends here, so this is where their views reach the screen.
	 */
	private void bindClockIntent(Context context, RemoteViews updateViews){
		if(appWidgetManager == null){
			appWidgetManager = AppWidgetManager.getInstance(context);
		}
		
		boolean clockAvailable = false;
		
		Intent clockIntent = new Intent();
		// The same Intent is re-targeted on each pass, and a non-null resolveActivity means that
		// exact component exists on the device. For example, if only the second pair is installed,
		// the loop breaks with i equal to 1 and the intent still names that pair.
		for(int i = 0; i < clockActivities.length; i++){
			clockIntent.setClassName(clockPackages[i], clockActivities[i]);
			if(context.getPackageManager().resolveActivity(clockIntent, 0) != null){
				clockAvailable = true;
				break;
			}
		}
		
		if(clockAvailable == true){
			// Request code 0 and no flags: if an equal PendingIntent already exists, the system
			// returns it unchanged. That is enough here because the clock intent carries no
			// extras.
			PendingIntent clockPendingIntent = PendingIntent.getActivity(context, 0, clockIntent, 0);		
			updateViews.setOnClickPendingIntent(R.id.widget4x2_2_small_clock, clockPendingIntent);
		}else{
			// No clock app resolved, so the clock area opens the main activity rather than having
			// no click action.
			bindMainIntent(
				updateViews,
				context,
				Intent.ACTION_MAIN,
				R.id.widget4x2_2_small_clock,
				null
			);
		}
		
		// updateAppWidget replaces each widget's previous views as a whole. Anything the calling
		// method left unset therefore falls back to the layout's defaults, not to what an earlier
		// update showed.
		appWidgetManager.updateAppWidget(widgetIds, updateViews);
	}

	/**
	 * Gives the view named by id a click that opens widgetActivity with the news type, the title
	 * and, if present, the news id; it also rebinds the enhance view. Both PendingIntents use
	 * request code 0 with FLAG_UPDATE_CURRENT. A later call whose intent matches on action and
	 * component therefore overwrites the extras of an earlier one, so the views bound in one pass
	 * carry the latest arguments.
	 */
	public static void bindNewsIntent(RemoteViews updateViews, Context context, String requestCode, int id, int type, int newsId, String newTitle, Class widgetActivity) {
		Logger.logDebug("Widget4x2_2", "bindIntent" + id + type + newTitle);
		Intent mssvrIntent = new Intent(context, widgetActivity);
		Bundle mssvr = new Bundle();
		mssvr.putInt("MESSAGE_TYPE", type);
		mssvr.putString("MESSAGE_TITLE", newTitle);
		// -1 means no specific news item. In that case the MESSAGE_NEWS_ID extra is absent from
		// the bundle rather than stored as -1.
		if(newsId != -1){
			mssvr.putInt("MESSAGE_NEWS_ID", newsId);
		}
		// SINGLE_TOP lets a running instance of the activity that is already on top receive the
		// intent, instead of a new copy being stacked above it.
		mssvrIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mssvrIntent.putExtras(mssvr);
		// The action takes part in PendingIntent matching. Calls with the same action and the same
		// activity therefore share one PendingIntent, whose extras are set by the last call.
		mssvrIntent.setAction(requestCode);
		PendingIntent mssvrPendingIntent = PendingIntent.getActivity(context, 0, mssvrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(id, mssvrPendingIntent);
		// With the pro mode preference on, the enhance view opens WidgetEnhance; otherwise it
		// opens ActivityMain. Either way the title travels under the
		// updateEnhanceWidgetNewsContent key instead of MESSAGE_TITLE.
		if (context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).
				getBoolean("config_weather_pro_mode_onoff", false)) {
			mssvrIntent = new Intent(context, WidgetEnhance.class);
		} else {
			mssvrIntent = new Intent(context, ActivityMain.class);
		}
		// This replaces SINGLE_TOP with NEW_TASK. The intent has no action, which keeps it
		// distinct from the one bound above even when both target ActivityMain.
		mssvrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mssvr = new Bundle();
		mssvr.putInt("MESSAGE_TYPE", type);
		if(newsId != -1){
			mssvr.putInt("MESSAGE_NEWS_ID", newsId);
		}
		mssvr.putString("com.uc.news.updateEnhanceWidgetNewsContent", newTitle);
		mssvrIntent.putExtras(mssvr);
		mssvrPendingIntent = PendingIntent.getActivity(context, 0, mssvrIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The enhance view is rebound on every call. When a refresh calls this twice, the enhance
		// view keeps the second call's arguments.
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_enhance, mssvrPendingIntent);
	}
	
	/**
	 * Binds the view named by id to open ActivityMain with action com.uc.widget.CLICK and
	 * MESSAGE_TYPE 0. The explicit type weather makes this intent differ from the news intent with
	 * the same action and class. The two therefore get separate PendingIntents and do not
	 * overwrite each other's extras.
	 */
	private static void bindMainIntent(RemoteViews updateViews, Context context, String requestCode, int id, String newTitle) {
		
		Intent mainIntent = new Intent(context, ActivityMain.class);
		mainIntent.setAction("com.uc.widget.CLICK");
		Bundle bundle = new Bundle(); 
		bundle.putInt("MESSAGE_TYPE", 0);
		mainIntent.putExtras(bundle);
		mainIntent.setType("weather");
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(id, mainPendingIntent);
	}

	/**
	 * Refreshes the cached widgetIds as a side effect, which bindClockIntent depends on later. It
	 * returns false for an empty id array, and each caller then skips its whole update.
	 */
	public static boolean hasWidgets(Context context) {
		if(appWidgetManager == null){
			appWidgetManager = AppWidgetManager.getInstance(context);
		}
		widgetIds = appWidgetManager.getAppWidgetIds(componentName);
		return (widgetIds.length > 0);		
	}

	/**
	 * Sets only the background mask and the clock binding. Because the push replaces the views as
	 * a whole, text, digits and the other click targets go back to their layout defaults.
	 */
	public void showBackground(Context context, int type) {
		if(hasWidgets(context)){
			final int widgetId = R.layout.widget42_02;
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
			// The background comes from UtilResources as a URI built from the weather background
			// drawable, not set directly as a resource id.
			updateViews.setImageViewUri(R.id.widget4x2_2_root_layout, UtilResources
					.getWidgetMaskUri(context,
							R.drawable.ucdesk_weather_background));
			
			bindClockIntent(context, updateViews);
		}
	}

	/**
	 * Shows the title in the big content view and binds both content views and the enhance view to
	 * it. Temperature, clock digits and the background are not set here, so after the push they
	 * show the layout's defaults.
	 */
	public void showNewsTitle(Context context, int newsType, int newsId, String newTitle) {
		if(hasWidgets(context)){
			final int widgetId = R.layout.widget42_02;
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
			
		
			updateViews.setTextViewText(R.id.widget4x2_2_big_content, newTitle);
			
			// The same pro mode preference decides this visibility and, inside bindNewsIntent,
			// which activity the enhance view opens. The shown state and the click target
			// therefore stay in step.
			SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			// enhance widget
			if(sp.getBoolean("config_weather_pro_mode_onoff", false)) {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.VISIBLE);
			} else {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.GONE);
			}

			// Both calls use the same action and activity, so FLAG_UPDATE_CURRENT makes them
			// resolve to one PendingIntent; the second call just writes the same extras again.
			bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_content, newsType, newsId, newTitle, ActivityMain.class);
			bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_content, newsType, newsId, newTitle, ActivityMain.class);
			bindClockIntent(context, updateViews);
		}
	}

	/**
	 * Full refresh: background, big temperature digits, condition text, clock digits, small high,
	 * low and icon, the content text with its warning colour, the region and news click bindings,
	 * and the enhance view. It ends with the push through bindClockIntent.
	 */
	public void showWeatherFull(Context context,
			String temperatureBig,
			String conditionBig,
			String temperatureHigh,
			String temperatureLow,
			int iconId,
			int newsType,
			int newsId,
			String newContent,
			String userAddress,
			Class widgetActivity,
			String detail){
		if(hasWidgets(context)){	
			final int widgetId = R.layout.widget42_02;
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
			updateViews.setImageViewUri(R.id.widget4x2_2_root_layout, UtilResources
				.getWidgetMaskUri(context,
						R.drawable.ucdesk_weather_background));
			
			// Only the character where the widget_centigrade string first occurs is removed, and
			// the rest is parsed as an integer. A missing unit or a non-numeric remainder throws,
			// which stops the whole update before anything is pushed.
			if(temperatureBig != null){
				StringBuilder sb = new StringBuilder(temperatureBig);
				sb.deleteCharAt(sb.indexOf(context.getString(R.string.widget_centigrade)));
				
				// All three digit slots and the degree slot are made visible first; the branches
				// below then hide the ones this value does not need.
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_center, View.VISIBLE);

				int temp = Integer.valueOf(sb.toString());
				
				// Slot one is the minus sign and shows only below zero: -7 shows it, 7 hides it.
				if(temp < 0){
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				}else{
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.GONE);
				}
				// A one-digit magnitude uses only slot two and hides slot three. Each digit image
				// is widget_weather_num0 plus the digit, which relies on the ten digit drawables
				// having consecutive resource ids in digit order.
				if(Math.abs(temp)/10 == 0){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.GONE);
				}else{
					// Two digits: for -23 the magnitude is 23, so slot two gets num0 plus 2 and
					// slot three gets num0 plus 3, followed by the degree image.
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) / 10 + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_3, Math.abs(temp) % 10 + R.drawable.widget_weather_num0);	
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				}
			}
			
			// conditionBig is written as plain text with no null check; whatever is passed,
			// including null, replaces the layout's text.
			updateViews.setTextViewText(R.id.widget4x2_2_condition,conditionBig);

			// The clock uses five slots: two hour digits, a colon and two minute digits. The time
			// is read once, when this refresh runs.
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_1, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_2, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_3, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_4, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_5, View.VISIBLE);
			
			// In 24-hour mode HOUR_OF_DAY runs 0 to 23. For example, 09:05 draws 0, 9, colon, 0, 5
			// using widget_time_num0 plus each digit, and the AM/PM image is hidden.
			if(DateFormat.is24HourFormat(context)){
				Calendar currentTime = Calendar.getInstance();
				int hour = currentTime.get(Calendar.HOUR_OF_DAY);
				int minute = currentTime.get(Calendar.MINUTE);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.GONE);
			}else{
				Calendar currentTime = Calendar.getInstance();
				// HOUR runs 0 to 11, so midnight and noon both read as 0 and are shown as 12.
				// 13:07 reads 1 and draws 0, 1, colon, 0, 7, with a leading zero.
				int hour = currentTime.get(Calendar.HOUR);
				int minute = currentTime.get(Calendar.MINUTE);
				
				if(hour == 0){
					hour = 12;
				}
				
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);

				// AM_PM picks the suffix image. For example, 12:30 after noon has HOUR 0, shown as
				// 12, with the PM image.
				int ap = currentTime.get(Calendar.AM_PM);
				if(ap == Calendar.AM){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_am);
				}else{
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_pm);
				}
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.VISIBLE);
			}
			// small_degree is shown whenever detail is non-null and hidden when it is null.
			if(detail == null){
				updateViews.setViewVisibility(R.id.small_degree, View.GONE);				
			}else{
				
				updateViews.setViewVisibility(R.id.small_degree, View.VISIBLE);
			}
			
			updateViews.setTextViewText(R.id.small_temp_high,temperatureHigh);
			updateViews.setTextViewText(R.id.small_temp_low, temperatureLow);
			// iconId must name a drawable that BitmapFactory can decode. The decoded bitmap is
			// sent inside the RemoteViews, not as a resource reference.
			updateViews.setImageViewBitmap(R.id.widget4x2_2_small_weather_icon, BitmapFactory.decodeResource(context.getResources(), iconId)); 	
			// Both weather regions open ActivityMain through the one weather-typed PendingIntent,
			// so tapping either region lands on the same screen.
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_region, newContent);
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_region, newContent);
			
			updateViews.setTextViewText(R.id.widget4x2_2_big_content, newContent);

			SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			// When the monthly netflow warning flag is set, the content line is drawn red;
			// otherwise it is white. The colour has to be set on every refresh because the views
			// are rebuilt from the layout each time.
			if(sp.getBoolean("netflow_monthly_warning_show_1", false)){
				updateViews.setTextColor(R.id.widget4x2_2_big_content, Color.RED);
			}else{
				updateViews.setTextColor(R.id.widget4x2_2_big_content, Color.WHITE);		
			}

			// A newsType of -1 means there is no news to link. Neither the content views nor the
			// enhance view then get a click handler in this pass.
			if(newsType != -1){
				bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_content, newsType, newsId, newContent, widgetActivity);
				bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_content, newsType, newsId, newContent, widgetActivity);
			}
			
			// enhance widget
			if(sp.getBoolean("config_weather_pro_mode_onoff", false)) {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.VISIBLE);
			} else {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.GONE);
			}
			
			// This call must stay last: it performs the push, so views set after it would not
			// reach the widget.
			bindClockIntent(context, updateViews);
		}
	}

	/**
	 * Like showWeatherFull, but it always binds the content views to ActivityMain with
	 * MESSAGE_TYPE -1 and no news id, and it leaves small_degree at its layout default.
	 */
	public void showWeather(Context context,
			String temperatureBig,
			String conditionBig,
			String temperatureHigh,
			String temperatureLow,
			int iconId,
			String content,
			String userAddress)
	{
		if(hasWidgets(context)){			
			final int widgetId = R.layout.widget42_02;
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
			
			updateViews.setImageViewUri(R.id.widget4x2_2_root_layout, UtilResources
				.getWidgetMaskUri(context,
						R.drawable.ucdesk_weather_background));
			
			// Same parsing and digit rules as in showWeatherFull: exactly one unit character is
			// removed, the rest must parse as an integer, and digit images are found by offsetting
			// from num0.
			if(temperatureBig != null){
				StringBuilder sb = new StringBuilder(temperatureBig);
				sb.deleteCharAt(sb.indexOf(context.getString(R.string.widget_centigrade)));
				
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_center, View.VISIBLE);

				int temp = Integer.valueOf(sb.toString());
				
				if(temp < 0){
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				}else{
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.GONE);
				}
				if(Math.abs(temp)/10 == 0){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.GONE);
				}else{
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) / 10 + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_3, Math.abs(temp) % 10 + R.drawable.widget_weather_num0);	
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				}
			}
			
			updateViews.setTextViewText(R.id.widget4x2_2_condition,conditionBig);

			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_1, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_2, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_3, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_4, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_5, View.VISIBLE);
			
			// Same clock drawing as showWeatherFull: 24-hour digits, or 12-hour digits with 0
			// shown as 12 plus an AM/PM image.
			if(DateFormat.is24HourFormat(context)){
				Calendar currentTime = Calendar.getInstance();
				int hour = currentTime.get(Calendar.HOUR_OF_DAY);
				int minute = currentTime.get(Calendar.MINUTE);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.GONE);
			}else{
				Calendar currentTime = Calendar.getInstance();
				int hour = currentTime.get(Calendar.HOUR);
				int minute = currentTime.get(Calendar.MINUTE);
				
				if(hour == 0){
					hour = 12;
				}
				
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);

				int ap = currentTime.get(Calendar.AM_PM);
				if(ap == Calendar.AM){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_am);
				}else{
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_pm);
				}
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.VISIBLE);
			}
			
			updateViews.setTextViewText(R.id.small_temp_high,temperatureHigh);
			updateViews.setTextViewText(R.id.small_temp_low, temperatureLow);
			updateViews.setImageViewBitmap(R.id.widget4x2_2_small_weather_icon, BitmapFactory.decodeResource(context.getResources(), iconId)); 	
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_region, content);
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_region, content);
			
			updateViews.setTextViewText(R.id.widget4x2_2_big_content, content);

			SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
			// The warning colour is re-applied here for the same reason as in showWeatherFull,
			// since every view starts from the layout's default.
			if(sp.getBoolean("netflow_monthly_warning_show_1", false)){
				updateViews.setTextColor(R.id.widget4x2_2_big_content, Color.RED);
			}else{
				updateViews.setTextColor(R.id.widget4x2_2_big_content, Color.WHITE);		
			}
			
			// MESSAGE_TYPE goes out as -1, and the news id key is left out because newsId is -1.
			bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_content, -1, -1, content, ActivityMain.class);
			bindNewsIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_content, -1, -1, content, ActivityMain.class);
			if(sp.getBoolean("config_weather_pro_mode_onoff", false)) {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.VISIBLE);
			} else {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.GONE);
			}
			// The final push; views set after this call would not reach the widget.
			bindClockIntent(context, updateViews);
		}
	}

	/**
	 * Puts every placed widget into a loading state: unknown icon, loading text, hidden
	 * temperature, clock and degree views, and one ACTION_MAIN launcher on all six click targets.
	 * Unlike the show methods, it looks up the widget ids itself and leaves the cached widgetIds
	 * untouched, so it also works before hasWidgets has ever run.
	 */
	public void resetWidget(Context context){
		final int widgetId = R.layout.widget42_02;
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
		Intent mainIntent = new Intent(context, ActivityMain.class);
		mainIntent.setAction(Intent.ACTION_MAIN);
	
		updateViews.setImageViewBitmap(R.id.widget4x2_2_small_weather_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_w_unknown)); 	
		// One PendingIntent is reused for every target, so any tap opens ActivityMain with
		// ACTION_MAIN and no extras.
		PendingIntent mssvrPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_small_region, mssvrPendingIntent); 
		updateViews.setTextViewText(R.id.widget4x2_2_big_content, context.getString(R.string.idkylin_loading));
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_big_content, mssvrPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_enhance, mssvrPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_big_region, mssvrPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_small_content, mssvrPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget4x2_2_small_clock, mssvrPendingIntent);
	
		// Passing null clears the condition text instead of leaving the layout's default.
		updateViews.setTextViewText(R.id.widget4x2_2_condition, null);
		
		updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_2, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_center, View.GONE);
		
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_1, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_2, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_3, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_4, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_5, View.GONE);
		updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.GONE);
		
		updateViews.setViewVisibility(R.id.small_degree, View.GONE);
		updateViews.setTextViewText(R.id.small_temp_high, null);
		updateViews.setTextViewText(R.id.small_temp_low, null);
		// enhance widget
		SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		// The enhance view still follows the pro mode preference, even in the loading state.
		if(sp.getBoolean("config_weather_pro_mode_onoff", false)) {
			updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.VISIBLE);
		} else {
			updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.GONE);
		}
		
		updateViews.setImageViewUri(R.id.widget4x2_2_root_layout, UtilResources
				.getWidgetMaskUri(context,
						R.drawable.ucdesk_weather_background));
		// Uses the application context and a class-based component rather than the cached manager
		// and the componentName field.
		AppWidgetManager awm = AppWidgetManager.getInstance(context.getApplicationContext());
	
		// If no manager is returned, nothing is pushed and the widgets keep what they showed
		// before.
		if (awm != null) {
			awm.updateAppWidget(awm.getAppWidgetIds(new ComponentName(context.getApplicationContext(), Widget4x2_2.class)), updateViews);
		}
	}

	/**
	 * Refreshes the weather and clock parts only. It sets no background, no content text and no
	 * news bindings; since the push replaces the views as a whole, those parts show layout
	 * defaults after this call.
	 */
	public void updateWeather(Context context,
			String temperatureBig,
			String conditionBig,
			String temperatureHigh,
			String temperatureLow,
			int iconId,
			String content,
			String detail)
	{
		if(hasWidgets(context)){
			final int widgetId = R.layout.widget42_02;
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), widgetId);
			
			// Same one-character unit removal and integer parse as in the other weather methods; a
			// bad value throws before the push.
			if(temperatureBig != null){
				StringBuilder sb = new StringBuilder(temperatureBig);
				sb.deleteCharAt(sb.indexOf(context.getString(R.string.widget_centigrade)));
				
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_center, View.VISIBLE);

				int temp = Integer.valueOf(sb.toString());
				
				if(temp < 0){
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.VISIBLE);
				}else{
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_1, View.GONE);
				}
				if(Math.abs(temp)/10 == 0){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.GONE);
				}else{
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_2, Math.abs(temp) / 10 + R.drawable.widget_weather_num0);
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_3, Math.abs(temp) % 10 + R.drawable.widget_weather_num0);	
					updateViews.setImageViewResource(R.id.widget4x2_2_big_temperature_center, R.drawable.widget_weather_degree);
					updateViews.setViewVisibility(R.id.widget4x2_2_big_temperature_3, View.VISIBLE);
				}
			}
			
			updateViews.setTextViewText(R.id.widget4x2_2_condition,conditionBig);

			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_1, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_2, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_3, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_4, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget4x2_2_big_time_5, View.VISIBLE);
			
			if(DateFormat.is24HourFormat(context)){
				Calendar currentTime = Calendar.getInstance();
				int hour = currentTime.get(Calendar.HOUR_OF_DAY);
				int minute = currentTime.get(Calendar.MINUTE);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.GONE);
			}else{
				Calendar currentTime = Calendar.getInstance();
				int hour = currentTime.get(Calendar.HOUR);
				int minute = currentTime.get(Calendar.MINUTE);
				
				if(hour == 0){
					hour = 12;
				}
				
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_1, hour / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_2, hour % 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_3, R.drawable.widget_weather_colon);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_4, minute / 10 + R.drawable.widget_time_num0);
				updateViews.setImageViewResource(R.id.widget4x2_2_big_time_5, minute % 10 + R.drawable.widget_time_num0);

				int ap = currentTime.get(Calendar.AM_PM);
				if(ap == Calendar.AM){
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_am);
				}else{
					updateViews.setImageViewResource(R.id.widget4x2_2_big_time_am_pm, R.drawable.widget_weather_pm);
				}
				updateViews.setViewVisibility(R.id.widget4x2_2_big_time_am_pm, View.VISIBLE);
			}
			
			updateViews.setTextViewText(R.id.small_temp_high,temperatureHigh);
			// small_degree follows detail here just as in showWeatherFull.
			if(detail == null){
				updateViews.setViewVisibility(R.id.small_degree, View.GONE);
			}else{
				updateViews.setViewVisibility(R.id.small_degree, View.VISIBLE);
			}
			updateViews.setTextViewText(R.id.small_temp_low, temperatureLow);
			updateViews.setImageViewBitmap(R.id.widget4x2_2_small_weather_icon, BitmapFactory.decodeResource(context.getResources(), iconId));
			// enhance widget
			if(context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE)
					.getBoolean("config_weather_pro_mode_onoff", false)) {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.VISIBLE);
			} else {
				updateViews.setViewVisibility(R.id.widget4x2_2_enhance, View.GONE);
			}
			// Only the region clicks are bound in this pass. The content and enhance views get no
			// click handler, even when the enhance view is visible.
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_small_region, content);
			bindMainIntent(updateViews, context, "com.uc.widget.CLICK", R.id.widget4x2_2_big_region, content);
			bindClockIntent(context, updateViews);
		}
	}


	/**
	 * After the framework handling, sends a plain broadcast with no extras, so the ids that were
	 * deleted are not passed on.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Intent widgetDestoryCompleted= new Intent();
		widgetDestoryCompleted.setAction("com.uc.news.WIDGET_DESTORY_COMPLETED");
		context.sendBroadcast(widgetDestoryCompleted);	
	}

	/**
	 * Only logs after the framework handling; it keeps no state of its own.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Logger.logDebug("Widget4x2_2", "disable.........");
	}

	/**
	 * Only logs after the framework handling; it keeps no state of its own.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Logger.logDebug("Widget4x2_2", "onEnable.....");
	}

	/**
	 * The superclass call dispatches the standard widget actions to onUpdate, onDeleted and the
	 * other callbacks before the custom boot handling below runs.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Logger.logDebug("Widget4x2_2", "onReceive");
		System.out.println("onReceive~~~~~~~~~~" + intent.getAction());
		// Boot handling. If power-on start is enabled (the default is true) and regular restart is
		// off, restartService runs directly. If regular restart is on, restartService runs only
		// inside the restart window. In the remaining cases the widget is reset and only
		// ServiceUpdateTime is started.
		if(intent.getAction().equals("android.widget.action.BOOT_COMPLETED")){	
			SharedPreferences sp = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);		
			if(sp.getBoolean("config_start_poweron_onoff", true)){
				if(sp.getBoolean("ucdesk_regular_restart", false)){
					// Outside the restart window the widget shows the loading state and only
					// ServiceUpdateTime starts.
					if(UtilResources.isInRestartRange(sp)){				
						UtilResources.restartService(context, sp);
					}else{
						System.out.println("defaultState~~~~~~~~~~");
						resetWidget(context);
						context.startService(new Intent(context, ServiceUpdateTime.class));						
					}					
				}else{
					UtilResources.restartService(context, sp);
				}
			}else{
				// Power-on start is disabled, so the widget shows the loading state instead of
				// restarting the full service.
				System.out.println("defaultState~~~~~~~~~~");
				resetWidget(context);
				context.startService(new Intent(context, ServiceUpdateTime.class));				
			}
		}else{
			if(intent.getAction().equals("com.uc.news.updateBG")){
				
			}
		}
	}

	/**
	 * Runs the superclass handling first, then the reset, which happens only when the native data
	 * center handle is 0.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// no data center instance yet: show the default state
		if(ServiceJni.serviceJniGetDataCenterInstance()==0){
			resetWidget(context);
		}
		// FLAG_RECEIVER_REGISTERED_ONLY delivers this broadcast only to receivers registered at
		// runtime, not to receivers declared in the manifest. Only a running component listening
		// for com.uc.news.updatewidget can refill the widget in response.
		Intent intent = new Intent("com.uc.news.updatewidget");
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}


	
}
