/*
 * Drives a 4x2 home-screen widget that shows weather, a digit-image clock and a news or message
 * line, each time built as fresh RemoteViews from the weather_widget_4x2 layout and pushed to
 * every placed instance of this provider. Every public update method first calls loadWidgetIds,
 * which fills the shared static manager and widgetIds. Each then sets texts, images and click
 * targets, and ends in bindAlarmClickIntent, which performs the one updateAppWidget call using
 * those ids. showDefaultState is the fallback shown at boot or when the native data center handle
 * is zero: it blanks the weather fields, shows a loading text and points every click at the main
 * activity.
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
import android.view.View;
import android.widget.RemoteViews;

import com.uc.news.service.ServiceJni;
import com.uc.news.service.ServiceUpdateTime;

import java.util.Calendar;

import unnamed.Logger;
import unnamed.UtilResources;

public class Widget4x2_1 extends AppWidgetProvider {
    /**
     * Filled lazily by loadWidgetIds and bindAlarmClickIntent. It is static, so it is shared by
     * the getInstance object and by every provider object the system creates to deliver a
     * broadcast.
     */
    private static AppWidgetManager appWidgetManager;
    /**
     * Identifies this provider when asking the manager for placed ids; package and class are
     * literal strings, so renaming either requires changing them here too.
     */
    private static final ComponentName widgetComponent = new ComponentName("com.uc.news", "com.uc.news.Widget4x2_1");
    /**
     * Ids of every placed instance as of the last loadWidgetIds call; bindAlarmClickIntent pushes
     * views to exactly this set, so loadWidgetIds must run earlier in the same update.
     */
    private static int[] widgetIds;
    /**
     * Singleton returned by getInstance; it holds no view state of its own, which is why the
     * manager and ids live in static fields.
     */
    private static Widget4x2_1 instance;

    /**
     * Parallel to alarmActivities: entry i of each array forms one package and activity pair,
     * tried in order, so both arrays must keep the same length and order.
     */
    private String[] alarmPackages = {
            "com.android.alarmclock",
            "com.android.deskclock",
            "com.google.android.alarmclock",
            "com.google.android.deskclock",
            "com.motorola.blur.alarmclock",
            "com.htc.android.worldclock"
    };

    /**
     * Several entries repeat the same activity class under different packages, so it is the pair,
     * not the class name alone, that identifies a clock app.
     */
    private String[] alarmActivities = {
            "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock",
            "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock",
            "com.motorola.blur.alarmclock.AlarmClock",
            "com.htc.android.worldclock.WorldClockTabControl"
    };

    /**
     * Synchronized so two first callers racing here cannot each create an object.
     */
    public static synchronized Widget4x2_1 getInstance() {
        if (instance == null) {
            instance = new Widget4x2_1();
        }
        return instance;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Announces the removal through an app-defined action with no extras, sent to any receiver
        // registered for it.
        Intent intent = new Intent();
        intent.setAction("com.uc.news.WIDGET_DESTORY_COMPLETED");
        context.sendBroadcast(intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug("Widget4x2_1", "disable.........");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug("Widget4x2_1", "onEnable.....");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider dispatch the standard update, delete, enable
        // and disable actions to the methods above before the custom actions are checked.
        super.onReceive(context, intent);
        Logger.logDebug("Widget4x2_1", "onReceive");

        System.out.println("onReceive~~~~~~~~~~" + intent.getAction());
        // Boot handling either shows the placeholder and starts only the time service, or hands
        // everything to UtilResources.restartService.
        if (intent.getAction().equals("android.widget.action.BOOT_COMPLETED")) {
            SharedPreferences preferences = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
            // Placeholder path is taken when power-on start is off (default on), or when scheduled
            // restart is on (default off) and the current moment is outside its range. Example:
            // poweron true, restart true, not in range gives false || (true && true) = true, so
            // the placeholder is shown.
            if (!preferences.getBoolean("config_start_poweron_onoff", true)|| (preferences.getBoolean("ucdesk_regular_restart", false) && !UtilResources.isInRestartRange(preferences))) {
                System.out.println("defaultState~~~~~~~~~~");
                showDefaultState(context);
                // Only ServiceUpdateTime is started on this path; the full service restart happens
                // in the else branch.
                context.startService(new Intent(context, ServiceUpdateTime.class));
            }else
                UtilResources.restartService(context, preferences);
           } else if (intent.getAction().equals("com.uc.news.updateBG")) {

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int dataCenterInstance;
        // A zero handle from the native layer means no data center exists yet, so the placeholder
        // is pushed before content is requested.
        dataCenterInstance = ServiceJni.serviceJniGetDataCenterInstance();
        if(dataCenterInstance==0){
            showDefaultState(context);
        }
        Intent intent = new Intent("com.uc.news.updatewidget");
        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime;
        // manifest-declared receivers do not get this refresh request.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    // Opens the first installed clock app, or the main activity if none is found, then pushes the views
    private void bindAlarmClickIntent(Context context, RemoteViews views) {
        // successFlag records whether any pair resolved; the loop reuses one Intent, so after the
        // break it still carries the matching package and activity.
        boolean successFlag;
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        Intent intent = new Intent();
        successFlag = false;
        for (int i = 0; i < alarmActivities.length; ++i) {
            intent.setClassName(alarmPackages[i], alarmActivities[i]);
            // resolveActivity returns null when no installed activity matches, so absent clock
            // apps are skipped and the first resolving pair wins.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                successFlag = true;
                break;
            }
        }
        // With no resolving pair, the footer clock opens the main activity instead.
        if (successFlag == true)
            views.setOnClickPendingIntent(R.id.footer_time, PendingIntent.getActivity(context, 0, intent, 0));
        else
            bindMainClickIntent(views, context, Intent.ACTION_MAIN, R.id.footer_time, null);

        // This is the only push to the host for every update method, so views built by the callers
        // reach the screen only here.
        appWidgetManager.updateAppWidget(widgetIds, views);
    }

    /**
     * Wires one view to open cls with the message extras, and on every call also rewires the
     * weather_pro_mode button. A msgId of -1 means no MESSAGE_NEWS_ID extra is added. The pro-mode
     * preference picks WidgetEnhance when on and ActivityMain when off; both get the same type, id
     * and news text under the enhance-content key.
     */
    public static void bindNewsClickIntents(RemoteViews views, Context context, String action, int position, int msgType, int msgId, String newsContent, Class cls) {
        Logger.logDebug("Widget4x2_1", "bindIntent" + position + msgType + newsContent + action);
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", msgType);
        bundle.putString("MESSAGE_TITLE", newsContent);
        if (msgId != -1) {
            bundle.putInt("MESSAGE_NEWS_ID", msgId);
        }
        // SINGLE_TOP lets an instance of cls already at the top of its task receive the intent
        // instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        intent.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT: PendingIntents match on action, class, data,
        // type and categories but not extras, so a later call with the same action and cls reuses
        // this PendingIntent and overwrites its extras with the newest ones.
        views.setOnClickPendingIntent(position, PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {
            Intent proIntent = new Intent(context, WidgetEnhance.class);
            proIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle proBundle = new Bundle();
            proBundle.putInt("MESSAGE_TYPE", msgType);
            if (msgId != -1) {
                proBundle.putInt("MESSAGE_NEWS_ID", msgId);
            }

            proBundle.putString("com.uc.news.updateEnhanceWidgetNewsContent", newsContent);

            proIntent.putExtras(proBundle);
            // The pro button uses the same request code, so its PendingIntent too is replaced by
            // whichever bindNewsClickIntents call runs last.
            views.setOnClickPendingIntent(R.id.weather_pro_mode, PendingIntent.getActivity(context, 0, proIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }else{
            Intent proIntent = new Intent(context, ActivityMain.class);
            proIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle proBundle = new Bundle();
            proBundle.putInt("MESSAGE_TYPE", msgType);
            if (msgId != -1) {
                proBundle.putInt("MESSAGE_NEWS_ID", msgId);
            }

            proBundle.putString("com.uc.news.updateEnhanceWidgetNewsContent", newsContent);

            proIntent.putExtras(proBundle);
            views.setOnClickPendingIntent(R.id.weather_pro_mode, PendingIntent.getActivity(context, 0, proIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        }
    }

    /**
     * Points a view at ActivityMain with the widget click action, MESSAGE_TYPE 0 and MIME type
     * weather. The type makes this intent unequal to those from bindNewsClickIntents, so their
     * PendingIntents and extras stay separate despite the shared action and request code.
     */
    private static void bindMainClickIntent(RemoteViews views, Context context, String action, int position, String newsContent) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setAction("com.uc.widget.CLICK");
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", 0);
        intent.putExtras(bundle);
        intent.setType("weather");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        views.setOnClickPendingIntent(position, PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Refreshes the shared id list and reports whether at least one instance is placed; on false
     * the callers return before building any views.
     */
    public static boolean loadWidgetIds(Context context) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        return widgetIds.length > 0;
    }

    /**
     * Rebuilds a view set holding only the mask background and the footer clock target, then
     * pushes it to all instances.
     */
    public void updateBackground(Context context, int resources) {
        if (!loadWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_4x2);

        views.setImageViewUri(R.id.widget_bg, UtilResources.getWidgetMaskUri(context,
                R.drawable.weather_4x2_widget_mask));

        bindAlarmClickIntent(context, views);
    }

    /**
     * Sets the news text, shows or hides the pro-mode button by preference and binds news text and
     * icon to ActivityMain with the given message data; no weather or clock fields are set here.
     */
    public void updateMessage(final Context context, int msgType, int msgId, String newsContent) {
        if (!loadWidgetIds(context))
            return;

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_4x2);
        views.setTextViewText(R.id.news_content, newsContent);
        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {

            views.setViewVisibility(R.id.weather_pro_mode, View.VISIBLE);
        } else {

            views.setViewVisibility(R.id.weather_pro_mode, View.GONE);
        }
        // Text and icon get the same action and class, so they end up sharing one PendingIntent
        // carrying these extras.
        bindNewsClickIntents(views, context, "com.uc.widget.CLICK",
                R.id.news_content, msgType, msgId, newsContent, ActivityMain.class);
        bindNewsClickIntents(views, context, "com.uc.widget.CLICK",
                R.id.news_icon, msgType, msgId, newsContent, ActivityMain.class);
        bindAlarmClickIntent(context, views);
    }

    /**
     * Full refresh: background, city, date, clock digits, ad marker, weather text and icon, news
     * line, warning color and click targets, then the push through bindAlarmClickIntent. A msgType
     * of -1 skips the news click binding, so text and icon get no target from this method.
     */
    public void updateWeatherWithNews(final Context context, String m_city, String m_date,
                                      String m_detail, String m_temperature, int m_weatherId,
                                      int msgType, int msgId, String newsContent, String msgTitle, Class cls,String mAdImageUrl) {
        if (!loadWidgetIds(context))
            return;
        String _strUrl = mAdImageUrl;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_4x2);
        views.setImageViewUri(R.id.widget_bg, UtilResources.getWidgetMaskUri(context,
                R.drawable.weather_4x2_widget_mask));
        views.setTextViewText(R.id.city, m_city);
        views.setTextViewText(R.id.date, m_date);
        Calendar time = Calendar.getInstance();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        views.setViewVisibility(R.id.time_hour_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_right, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_middle, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_right, View.VISIBLE);
        // Digit images are picked by adding to time_num_0, which relies on the ten digit drawables
        // having consecutive ids from 0 to 9. Example at 09:05: hour/10 = 0, hour%10 = 9,
        // minute/10 = 0, minute%10 = 5, giving images 0, 9, 0, 5.
        views.setImageViewResource(R.id.time_hour_left, R.drawable.time_num_0 + hour / 10);
        views.setImageViewResource(R.id.time_hour_right, R.drawable.time_num_0 + hour % 10);
        views.setImageViewResource(R.id.time_hour_middle, R.drawable.time_split);
        views.setImageViewResource(R.id.time_minute_left, R.drawable.time_num_0 + minute / 10);
        views.setImageViewResource(R.id.time_minute_right, R.drawable.time_num_0 + minute % 10);


        // The ad marker new_car is hidden only when no ad image URL is given (null) and shown
        // otherwise.
        if (_strUrl==null){
            views.setViewVisibility(R.id.new_car,View.GONE);

        }else{
            views.setViewVisibility(R.id.new_car,View.VISIBLE);

        }
        views.setTextViewText(R.id.detail, m_detail);
        views.setTextViewText(R.id.temperature, m_temperature);
        // m_weatherId is used directly as a drawable resource id and decoded to a bitmap.
        views.setImageViewBitmap(R.id.imageView_weatherIcon,
                BitmapFactory.decodeResource(context.getResources(),
                        m_weatherId));
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.goto_phone, newsContent);
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.weather_info,newsContent);
                views.setTextViewText(R.id.news_content, newsContent);

        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        // The monthly network-usage warning flag turns the news line red, otherwise white; both
        // colors are set explicitly on each fresh view set.
        if (yPrefs.getBoolean("netflow_monthly_warning_show_1", false)) {
            views.setTextColor(R.id.news_content, Color.RED);
        } else {
            views.setTextColor(R.id.news_content, Color.WHITE);
        }
        if (msgType != -1) {
            bindNewsClickIntents(views, context, "com.uc.widget.CLICK",
                    R.id.news_content, msgType, msgId, newsContent, cls);
            bindNewsClickIntents(views, context, "com.uc.widget.CLICK",
                    R.id.news_icon, msgType, msgId, newsContent, cls);
        }
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {

            views.setViewVisibility(R.id.weather_pro_mode, View.VISIBLE);
        } else {

            views.setViewVisibility(R.id.weather_pro_mode, View.GONE);
        }
        bindAlarmClickIntent(context, views);
    }

    /**
     * Same weather and clock layout as updateWeatherWithNews, without touching the ad marker, and
     * the news line shows msgTitle. News clicks are always bound with type and id -1, so
     * MESSAGE_TYPE is -1 and no MESSAGE_NEWS_ID is added.
     */
    public void updateWeatherDisplay(final Context context, String m_city, String m_date, String m_detail,
                                     String m_temperature, int m_weatherId, String msgTitle,String mAdImageUrl) {
        if (!loadWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_4x2);
        views.setImageViewUri(R.id.widget_bg, UtilResources.getWidgetMaskUri(context, R.drawable.weather_4x2_widget_mask));

        views.setTextViewText(R.id.city, m_city);
        views.setTextViewText(R.id.date, m_date);

        Calendar time = Calendar.getInstance();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);

        views.setViewVisibility(R.id.time_hour_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_right, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_middle, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_right, View.VISIBLE);

        views.setImageViewResource(R.id.time_hour_left, R.drawable.time_num_0 + hour / 10);
        views.setImageViewResource(R.id.time_hour_right, R.drawable.time_num_0 + hour % 10);
        views.setImageViewResource(R.id.time_hour_middle, R.drawable.time_split);
        views.setImageViewResource(R.id.time_minute_left, R.drawable.time_num_0 + minute / 10);
        views.setImageViewResource(R.id.time_minute_right, R.drawable.time_num_0 + minute % 10);

        views.setTextViewText(R.id.detail, m_detail);
        views.setTextViewText(R.id.temperature, m_temperature);

        views.setImageViewBitmap(R.id.imageView_weatherIcon, BitmapFactory.decodeResource(context.getResources(), m_weatherId));
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.goto_phone, msgTitle);
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.weather_info, msgTitle);
        views.setTextViewText(R.id.news_content, msgTitle);

        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if (yPrefs.getBoolean("netflow_monthly_warning_show_1", false)) {
            views.setTextColor(R.id.news_content, Color.RED);
        } else {
            views.setTextColor(R.id.news_content, Color.WHITE);
        }
        bindNewsClickIntents(views, context, "com.uc.widget.CLICK", R.id.news_content, -1, -1, msgTitle, ActivityMain.class);
        bindNewsClickIntents(views, context, "com.uc.widget.CLICK", R.id.news_icon, -1, -1, msgTitle, ActivityMain.class);
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {

            views.setViewVisibility(R.id.weather_pro_mode, View.VISIBLE);
        } else {

            views.setViewVisibility(R.id.weather_pro_mode, View.GONE);
        }
        bindAlarmClickIntent(context, views);
    }

    /**
     * Placeholder view set: weather fields blanked, clock digits and ad marker hidden, loading
     * text shown. Unlike the update methods it queries the placed ids itself rather than reading
     * widgetIds, so it does not depend on an earlier loadWidgetIds call.
     */
    public void showDefaultState(Context context) {
        RemoteViews mView = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_4x2);
        Intent clickIntent = new Intent(context, ActivityMain.class);
        // Every click target below uses this one ACTION_MAIN intent with request code 0, so they
        // all share a single PendingIntent opening the main activity.
        clickIntent.setAction(Intent.ACTION_MAIN);

        mView.setImageViewBitmap(R.id.imageView_weatherIcon, BitmapFactory.decodeResource(
                context.getResources(), R.drawable.promotion_default_image));
        mView.setOnClickPendingIntent(R.id.goto_phone, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mView.setTextViewText(R.id.news_content, context.getString(R.string.loading));
        mView.setOnClickPendingIntent(R.id.news_content, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mView.setOnClickPendingIntent(R.id.weather_pro_mode, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mView.setOnClickPendingIntent(R.id.weather_info, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mView.setOnClickPendingIntent(R.id.news_icon, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mView.setOnClickPendingIntent(R.id.footer_time, PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));


        // Passing null leaves city, date, detail and temperature empty in this view set.
        mView.setTextViewText(R.id.city, null);
        mView.setTextViewText(R.id.date, null);
                
        mView.setViewVisibility(R.id.time_hour_left, View.GONE);
        mView.setViewVisibility(R.id.time_hour_right, View.GONE);
        mView.setViewVisibility(R.id.time_hour_middle, View.GONE);
        mView.setViewVisibility(R.id.time_minute_left, View.GONE);
        mView.setViewVisibility(R.id.time_minute_right, View.GONE);
        
        mView.setViewVisibility(R.id.new_car, View.GONE);
        mView.setTextViewText(R.id.detail, null);
        mView.setTextViewText(R.id.temperature, null);
        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {
            mView.setViewVisibility(R.id.weather_pro_mode, View.VISIBLE);
        } else {
            mView.setViewVisibility(R.id.weather_pro_mode, View.GONE);
        }
        mView.setImageViewUri(R.id.widget_bg, UtilResources.getWidgetMaskUri(context,
                R.drawable.weather_4x2_widget_mask));
        // Uses the application context and a ComponentName built from the class instead of the
        // cached static manager and ids.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        if (appWidgetManager != null) {
            ComponentName componentName = new ComponentName(context.getApplicationContext(), Widget4x2_1.class);
            appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), mView);
        }
    }

    /**
     * Refreshes weather, clock and ad marker only: no background mask, news text, text color or
     * news click targets are set, and only goto_phone, weather_info and the footer clock get click
     * targets.
     */
    public void updateWeatherLite(final Context context, String m_city, String m_date,
                                  String m_detail, String m_temperature, int m_weatherId, String msgTitle,String mAdImageUrl) {
        if (!loadWidgetIds(context))
            return;
        String _strUrl= mAdImageUrl;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_4x2);

        views.setTextViewText(R.id.city, m_city);
        views.setTextViewText(R.id.date, m_date);
        Calendar time = Calendar.getInstance();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        views.setViewVisibility(R.id.time_hour_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_right, View.VISIBLE);
        views.setViewVisibility(R.id.time_hour_middle, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_left, View.VISIBLE);
        views.setViewVisibility(R.id.time_minute_right, View.VISIBLE);
        views.setImageViewResource(R.id.time_hour_left, R.drawable.time_num_0 + hour / 10);
        views.setImageViewResource(R.id.time_hour_right, R.drawable.time_num_0 + hour % 10);
        views.setImageViewResource(R.id.time_hour_middle, R.drawable.time_split);
        views.setImageViewResource(R.id.time_minute_left, R.drawable.time_num_0 + minute / 10);
        views.setImageViewResource(R.id.time_minute_right, R.drawable.time_num_0 + minute % 10);
               if (_strUrl==null){
            views.setViewVisibility(R.id.new_car,View.GONE);

        }else{
            views.setViewVisibility(R.id.new_car,View.VISIBLE);

        }
        views.setTextViewText(R.id.detail, m_detail);
        views.setTextViewText(R.id.temperature, m_temperature);
        views.setImageViewBitmap(R.id.imageView_weatherIcon,
                BitmapFactory.decodeResource(context.getResources(),
                        m_weatherId));
        SharedPreferences yPrefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if (yPrefs.getBoolean("config_weather_pro_mode_onoff", false)) {

            views.setViewVisibility(R.id.weather_pro_mode, View.VISIBLE);
        } else {

            views.setViewVisibility(R.id.weather_pro_mode, View.GONE);
        }
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.goto_phone, msgTitle);
        bindMainClickIntent(views, context, "com.uc.widget.CLICK", R.id.weather_info,msgTitle);
        bindAlarmClickIntent(context, views);
    }
}
