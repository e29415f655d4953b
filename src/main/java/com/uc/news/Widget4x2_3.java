/*
 * Drives a home-screen app widget that shows the time, date, lunar date, weather and a news
 * headline. It does this by building a fresh RemoteViews from R.layout.widget and pushing it to
 * every instance of this provider. Each update method (updateBackground, updateSimpleWidget,
 * updateLunarWidget, updateCompactWidget, updateFullWidget) first calls refreshWidgetIds to load
 * the static widgetIds, then fills views and binds click PendingIntents through bindNewsClick and
 * bindMainClick. Each then ends in bindClockClick, which is the step that actually calls
 * updateAppWidget. showDefaultWidget is the placeholder layout used at boot and when
 * ServiceJni.serviceJniGetDataCenterInstance returns 0; it looks up its own widget ids. The static
 * appWidgetManager and widgetIds are shared by every instance, including the one from getInstance
 * and those the system creates to deliver broadcasts.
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

import com.uc.news.bean.BCalendarInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.service.ServiceUpdateTime;

import java.util.Calendar;

import unnamed.Logger;
import unnamed.UtilResources;

public class Widget4x2_3 extends AppWidgetProvider
{
    static final String TAG = "Widget4x2_3";
    /**
     * Lazily created by getInstance; the system builds its own provider objects for broadcasts, so
     * this one is only what other callers use.
     */
    private static Widget4x2_3 instance = null;
    /**
     * Component used by refreshWidgetIds to find this provider's widget ids; the package and class
     * strings must match this class, or getAppWidgetIds finds nothing and every update method
     * returns early.
     */
    private static final ComponentName providerName =
            new ComponentName("com.uc.news", "com.uc.news.Widget4x2_3");
    /**
     * Ids of all placed instances of this widget, reloaded by refreshWidgetIds and read by
     * bindClockClick when it pushes the views; it stays null until refreshWidgetIds has run once.
     */
    private static int[] widgetIds;
    /**
     * Cached manager shared by refreshWidgetIds and bindClockClick; each fills it from the given
     * context if it is still null.
     */
    private static AppWidgetManager appWidgetManager;
    /**
     * Parallel to clockActivities: entry i here is the package of activity i there, so both arrays
     * must keep the same length and order.
     */
    private String[] clockPackages = {
            "com.android.alarmclock",
            "com.android.deskclock",
            "com.google.android.alarmclock",
            "com.google.android.deskclock",
            "com.motorola.blur.alarmclock",//Motorola
            "com.htc.android.worldclock"//Htc
    };
    /**
     * Candidate clock activities tried in order by bindClockClick; the first one the package
     * manager resolves wins.
     */
    private String[] clockActivities = {
            "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock",
            "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock",
            "com.motorola.blur.alarmclock.AlarmClock",//Moto
            "com.htc.android.worldclock.WorldClockTabControl"//Htc
    };

    /**
     * Synchronized so that two threads calling at once still share a single instance; the first
     * call creates it.
     */
    public static synchronized Widget4x2_3 getInstance()
    {
        if(instance == null)
            instance = new Widget4x2_3();
        return instance;
    }

    @Override public void onEnabled(Context context)
    {
        super.onEnabled(context);
        Logger.logDebug(TAG, "onEnable.....");
    }

    @Override public void onDisabled(Context context)
    {
        super.onDisabled(context);
        Logger.logDebug(TAG, "disable.........");
    }

    /**
     * Calls super first so the base provider can still dispatch its standard widget actions to
     * onUpdate, onDeleted, onEnabled and onDisabled.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        Logger.logDebug(TAG, "onReceive");
        System.out.println("onReceive~~~~~~~~~~" + intent.getAction());
        // On this boot action, either the service is restarted or the widget is put into its
        // default state while ServiceUpdateTime keeps the time current.
        if(intent.getAction().equals("android.widget.action.BOOT_COMPLETED"))
        {
            SharedPreferences settings =
                    context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
            boolean isRestart = settings.getBoolean("config_start_poweron_onoff", true);
            boolean bForceUpdate = settings.getBoolean("ucdesk_regular_restart", false);
            // Restart needs power-on restart enabled (default true), and then either regular
            // restart off (default false) or UtilResources.isInRestartRange agreeing. With both
            // defaults, isRestart is true and bForceUpdate false, so the service restarts. With
            // regular restart on and out of range, the default widget is shown instead.
            if(isRestart && (!bForceUpdate || UtilResources.isInRestartRange(settings)))
            {
                UtilResources.restartService(context, settings);
            }
            else
            {
                System.out.println("defaultState~~~~~~~~~~");
                showDefaultWidget(context);
                context.startService(new Intent(context, ServiceUpdateTime.class));
            }
        }
        else if(intent.getAction().equals("com.uc.news.updateBG"))
        {}
    }

    /**
     * Runs when the system asks for a refresh; the data itself comes from whichever running
     * component answers the broadcast sent below.
     */
    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A result of 0 is treated as "no data yet", so the placeholder layout is drawn before the
        // refresh broadcast goes out.
        if(ServiceJni.serviceJniGetDataCenterInstance() == 0)
        {
            showDefaultWidget(context);
        }
        Intent intent = new Intent("com.uc.news.updatewidget");
        // FLAG_RECEIVER_REGISTERED_ONLY delivers only to receivers registered at runtime, so
        // nothing declared in a manifest is started by this broadcast.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    /**
     * Announces removal with a broadcast so other parts of the app can react once widgets are
     * deleted.
     */
    @Override public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        Intent intent = new Intent();
        intent.setAction("com.uc.news.WIDGET_DESTORY_COMPLETED");
        context.sendBroadcast(intent);
    }

    /**
     * Binds the clock view and then pushes the views to every id in widgetIds. This makes it the
     * step that commits every update method's work, so it must run last and only after
     * refreshWidgetIds has filled widgetIds.
     */
    private void bindClockClick(Context context, RemoteViews views)
    {
        if(appWidgetManager == null)
        {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        Intent intent = new Intent();
        boolean resolve = false;
        // The loop is bounded by clockActivities but indexes clockPackages too. The same Intent
        // object is reused, so after a break it holds the first pair that resolved.
        for(int i = 0; i < clockActivities.length; i++)
        {
            intent.setClassName(clockPackages[i], clockActivities[i]);
            // resolveActivity with no flags returns null when that explicit component is not
            // installed.
            if(context.getPackageManager().resolveActivity(intent, 0) != null)
            {
                resolve = true;
                break;
            }
        }
        // When no candidate resolved, the Intent still names the last pair tried, so it is not
        // used and the clock opens ActivityMain instead.
        if(resolve == true)
        {
            views.setOnClickPendingIntent(R.id.widget_clock,
                    PendingIntent.getActivity(context, 0, intent, 0));
        }
        else
        {
            bindMainClick(views, context, "android.intent.action.MAIN", R.id.widget_clock, null);
        }
        // updateAppWidget replaces each widget's whole layout, so any view or click not set on
        // this RemoteViews is lost for that widget.
        appWidgetManager.updateAppWidget(widgetIds, views);
    }
    
    /*
     * Binds a click on resId to open the news, and the large font button to open the
     * enhanced widget or ActivityMain
     */
    public static void bindNewsClick(RemoteViews updateViews, Context context, String action,
            int resId, int news_type, int news_id, String news_title, Class targetClass)
    {
        Logger.logDebug(TAG, "bindIntent" + resId + news_type + news_title);
        // Extras carry the headline: MESSAGE_TYPE and MESSAGE_TITLE always, and MESSAGE_NEWS_ID
        // only when the id is not -1.
        Intent newsIntent = new Intent(context, targetClass);
        Bundle b = new Bundle();
        b.putInt("MESSAGE_TYPE", news_type);
        b.putString("MESSAGE_TITLE", news_title);
        if(news_id != -1)
        {
            b.putInt("MESSAGE_NEWS_ID", news_id);
        }
        newsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newsIntent.putExtras(b);
        newsIntent.setAction(action);
        // Android matches PendingIntents on component, action, type and data, not extras. Calls
        // with the same target and action therefore share one PendingIntent, and
        // FLAG_UPDATE_CURRENT overwrites its extras with the latest headline for all of them.
        updateViews.setOnClickPendingIntent(resId, PendingIntent.getActivity(context, 0, newsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        Intent largeTrendFontIntent;
        // The large-font button opens WidgetEnhance when the pro-mode setting is on (default off),
        // otherwise ActivityMain.
        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            largeTrendFontIntent = new Intent(context, WidgetEnhance.class);
        }
        else
        {
            largeTrendFontIntent = new Intent(context, ActivityMain.class);
        }
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from the widget host, which runs outside
        // the app's tasks.
        largeTrendFontIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle largeTrendFontBundle = new Bundle();
        largeTrendFontBundle.putInt("MESSAGE_TYPE", news_type);
        if(news_id != -1)
        {
            largeTrendFontBundle.putInt("MESSAGE_NEWS_ID", news_id);
        }
        // The title goes under this key for the large-font target, not under MESSAGE_TITLE as in
        // the headline intent above.
        largeTrendFontBundle.putString("com.uc.news.updateEnhanceWidgetNewsContent", news_title);
        largeTrendFontIntent.putExtras(largeTrendFontBundle);
        updateViews.setOnClickPendingIntent(R.id.widget_trend_large_font, PendingIntent.getActivity(
                context, 0, largeTrendFontIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Binds resid to open ActivityMain with the fixed "com.uc.widget.CLICK" action, MESSAGE_TYPE 0
     * and type "weather"; the action and title arguments do not change the Intent.
     */
    private static void bindMainClick(RemoteViews widget_ui, Context context, String action,
            int resid, String title)
    {
        Intent mainIntent = new Intent(context, ActivityMain.class);
        mainIntent.setAction("com.uc.widget.CLICK");

        Bundle b = new Bundle();
        b.putInt("MESSAGE_TYPE", 0);
        mainIntent.putExtras(b);
        // The type makes this Intent differ from the headline Intents under PendingIntent
        // matching, so FLAG_UPDATE_CURRENT here does not overwrite their extras.
        mainIntent.setType("weather");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        widget_ui.setOnClickPendingIntent(resid, PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Returns false when no instance of this widget is placed; every update method stops then, so
     * no views are built and bindClockClick never runs with an empty id list.
     */
    public static boolean refreshWidgetIds(Context context)
    {
        if(null == appWidgetManager)
        {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        widgetIds = appWidgetManager.getAppWidgetIds(providerName);
        return widgetIds.length > 0;
    }

    /**
     * Sets only the background image and clock click. Because the layout is replaced whole, the
     * other views show what R.layout.widget defines until a fuller update runs.
     */
    public void updateBackground(Context context, int group)
    {
        if(!refreshWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setImageViewUri(R.id.widget_bk_image, UtilResources.getWidgetMaskUri(context, R.drawable.bjuc));
        bindClockClick(context, views);
    }

    /**
     * Shows only the headline and its clicks, plus the large-font button's visibility from the
     * pro-mode setting.
     */
    public void updateSimpleWidget(Context context, int news_type, int news_id, String news_title)
    {
        if(!refreshWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.widget_trend, news_title);

        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.GONE);
        }
        // bind widget to start ActivityMain
        bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend, news_type, news_id,
                news_title, ActivityMain.class);
        // The headline text and its surrounding layout get the same target, so tapping either
        // opens ActivityMain with this headline.
        bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend_linearLayout,
                news_type, news_id, news_title, ActivityMain.class);
        // Commits this layout to all placed widgets.
        bindClockClick(context, views);
    }

    /**
     * Fills the clock, weekday, weather and lunar date, and binds the calendar, weather and clock
     * areas, but sets no headline text.
     */
    public void updateLunarWidget(Context context, String date_time, String date_hour,
            String week_time, String date_date, int Weather_obj, String news_title, String sFestivalDate)
    {
        if(!refreshWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.widget_date, date_time);
        views.setTextViewText(R.id.widget_time, date_hour);

        views.setTextViewText(R.id.widget_montyday, UtilResources.getMonthDayString(context));
        // In 24-hour mode the helper supplies the whole time and the AM/PM label is hidden;
        // otherwise the time is built by hand below.
        if(DateFormat.is24HourFormat(context))
        {
            views.setTextViewText(R.id.widget_time1, UtilResources.getCurrentTimeString(context));
            views.setViewVisibility(R.id.widget_time2, View.GONE);
        }
        else
        {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR);
            int minute = c.get(Calendar.MINUTE);
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12: at 00:07 this gives "12:07" with
            // "AM", and at 13:05 it gives "01:05" with "PM".
            if(hour == 0)
                hour = 12;

            // Values under 10 get a leading zero, so hour 9 and minute 5 become "09:05".
            views.setTextViewText(R.id.widget_time1,
                    (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
            // AM_PM is 0 before noon and 1 after, despite the variable's name.
            int hour24 = c.get(Calendar.AM_PM);
            views.setTextViewText(R.id.widget_time2, hour24 == 0 ? "AM" : "PM");
            views.setViewVisibility(R.id.widget_time2, View.VISIBLE);
        }
        views.setTextViewText(R.id.widget_weekday, UtilResources.getTodayWeekName(context));
        // The alarm icon is shown only when a festival date string is passed, even an empty one.
        if(sFestivalDate == null)
        {
            views.setViewVisibility(R.id.widget_alarm, View.GONE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        }
        views.setTextViewText(R.id.widget_daily_weather_dashizhou, week_time);
        views.setTextViewText(R.id.widget_daily_weather_dashizhou_date, date_date);
        // Nothing is written to the lunar view when the calendar data or its lunar date is null,
        // so it keeps the layout's own text.
        BCalendarInfo mBCalendarInfo = ServiceJni.serviceJnigetCalendar();
        if(mBCalendarInfo != null)
        {
            if(mBCalendarInfo.getLunarDate() != null)
            {

                String mLunarDate = mBCalendarInfo.getLunarDate();
                int index = mLunarDate.indexOf(context.getString(R.string.lunar_day));
                // When the R.string.lunar_day text occurs, everything from one character past its
                // start is shown. For example, with a one-character marker at index 2 in "ABxCD",
                // the view shows "CD".
                if(index != -1)
                {
                    views.setTextViewText(R.id.widget_date_lunar, mLunarDate.substring(index + 1));
                }
                else
                {
                    views.setTextViewText(R.id.widget_date_lunar, mLunarDate);
                }
            }
        }
        // Weather_obj is used as a drawable resource id and decoded into a bitmap for the icon.
        views.setImageViewBitmap(R.id.widget_daily_weather_dashizhou_icon,
                BitmapFactory.decodeResource(context.getResources(), Weather_obj));

        // bind widget to start activity callend
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_calendar_linearLayout,
                news_title);
        // Calendar and weather areas both open ActivityMain through the same matching Intent.
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_weather_linearLayout,
                news_title);

        // repair widget to start enhance widget
        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.GONE);
        }

        // Commits this layout to all placed widgets.
        bindClockClick(context, views);
    }

    /**
     * Like updateLunarWidget, but it also shows the headline and puts sFestivalDate directly into
     * the lunar-date view instead of reading calendar data.
     */
    public void updateCompactWidget(Context context, String date_time, String date_hour,
            String week_time, String date_date, int Weather_obj, String news_title, String sFestivalDate)
    {
        if(!refreshWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setImageViewUri(R.id.widget_bk_image, UtilResources.getWidgetMaskUri(context, R.drawable.bjuc));
        views.setTextViewText(R.id.widget_date, date_time);
        views.setTextViewText(R.id.widget_time, date_hour);

        views.setTextViewText(R.id.widget_montyday, UtilResources.getMonthDayString(context));
        if(DateFormat.is24HourFormat(context))
        {
            views.setTextViewText(R.id.widget_time1, UtilResources.getCurrentTimeString(context));
            views.setViewVisibility(R.id.widget_time2, View.GONE);
        }
        else
        {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR);
            int minute = c.get(Calendar.MINUTE);
            if(hour == 0)
                hour = 12;

            views.setTextViewText(R.id.widget_time1,
                    (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
            int hour24 = c.get(Calendar.AM_PM);
            views.setTextViewText(R.id.widget_time2, hour24 == 0 ? "AM" : "PM");
            views.setViewVisibility(R.id.widget_time2, View.VISIBLE);
        }
        views.setTextViewText(R.id.widget_weekday, UtilResources.getTodayWeekName(context));
        views.setTextViewText(R.id.widget_daily_weather_dashizhou, week_time);
        views.setTextViewText(R.id.widget_daily_weather_dashizhou_date, date_date);
        views.setImageViewBitmap(R.id.widget_daily_weather_dashizhou_icon,
                BitmapFactory.decodeResource(context.getResources(), Weather_obj));

        // bind widget to start activity callend
        views.setTextViewText(R.id.widget_date_lunar, sFestivalDate);
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_calendar_linearLayout,
                news_title);
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_weather_linearLayout,
                news_title);

        // The headline text is set here and recoloured just below.
        views.setTextViewText(R.id.widget_trend, news_title);
        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        // When this warning setting is on the headline turns red; otherwise it uses rgb(0, 56,
        // 99).
        if(settings.getBoolean("netflow_monthly_warning_show_1", false))
            views.setTextColor(R.id.widget_trend, Color.RED);
        else
            views.setTextColor(R.id.widget_trend, Color.rgb(0, 56, 99));

        // Passes -1 for type and id, so MESSAGE_TYPE is -1 and no MESSAGE_NEWS_ID extra is added.
        bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend, -1, -1, news_title,
                ActivityMain.class);
        bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend_linearLayout, -1,
                -1, news_title, ActivityMain.class);

        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.GONE);
        }

        bindClockClick(context, views);
    }

    /**
     * Most complete update: clock, date, weather, lunar date, headline and all click targets. The
     * headline opens the caller-chosen newsAction class.
     */
    @SuppressWarnings("deprecation")
    public void updateFullWidget(Context context, String date_time, String date_hour,
            String week_time, String date_date, int Weather_obj, int news_type, int news_id,
            String news_title, String sFestivalDate, Class newsAction, String sReplayTime)
    {
        if(!refreshWidgetIds(context))
            return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setImageViewUri(R.id.widget_bk_image, UtilResources.getWidgetMaskUri(context, R.drawable.bjuc));
        views.setTextViewText(R.id.widget_date, date_time);
        views.setTextViewText(R.id.widget_time, date_hour);

        views.setTextViewText(R.id.widget_montyday, UtilResources.getMonthDayString(context));
        if(DateFormat.is24HourFormat(context))
        {
            views.setTextViewText(R.id.widget_time1, UtilResources.getCurrentTimeString(context));
            views.setViewVisibility(R.id.widget_time2, View.GONE);
        }
        else
        {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR);
            int minute = c.get(Calendar.MINUTE);
            if(hour == 0)
                hour = 12;

            views.setTextViewText(R.id.widget_time1,
                    (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
            int hour24 = c.get(Calendar.AM_PM);
            views.setTextViewText(R.id.widget_time2, hour24 == 0 ? "AM" : "PM");
            views.setViewVisibility(R.id.widget_time2, View.VISIBLE);
        }
        views.setTextViewText(R.id.widget_weekday, UtilResources.getTodayWeekName(context));
        // Here the alarm icon follows sReplayTime; sFestivalDate is not read in this method.
        if(sReplayTime == null){
            views.setViewVisibility(R.id.widget_alarm, View.GONE);
        } else {
            views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        }
        views.setTextViewText(R.id.widget_daily_weather_dashizhou, week_time);
        views.setTextViewText(R.id.widget_daily_weather_dashizhou_date, date_date);
        views.setImageViewBitmap(R.id.widget_daily_weather_dashizhou_icon,
                BitmapFactory.decodeResource(context.getResources(), Weather_obj));

        BCalendarInfo mBCalendarInfo = ServiceJni.serviceJnigetCalendar();
        if(mBCalendarInfo != null)
        {
            if(mBCalendarInfo.getLunarDate() != null)
            {

                String mLunarDate = mBCalendarInfo.getLunarDate();
                int index = mLunarDate.indexOf(context.getString(R.string.lunar_day));
                if(index != -1)
                {
                    views.setTextViewText(R.id.widget_date_lunar, mLunarDate.substring(index + 1));
                }
                else
                {
                    views.setTextViewText(R.id.widget_date_lunar, mLunarDate);
                }
            }
        }
        // bind widget to start activity callend
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_calendar_linearLayout,
                news_title);
        bindMainClick(views, context, "com.uc.widget.CLICK", R.id.widget_weather_linearLayout,
                news_title);

        views.setTextViewText(R.id.widget_trend, news_title);
        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if(settings.getBoolean("netflow_monthly_warning_show_1", false))
            views.setTextColor(R.id.widget_trend, Color.RED);
        else
            views.setTextColor(R.id.widget_trend, Color.rgb(0, 56, 99));

        // With news_type -1 the headline views get no click handler in this update. Since the
        // layout is replaced whole, they stay without a handler until another update binds one.
        if(news_type != -1)
        {
            bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend, news_type,
                    news_id, news_title, newsAction);
            bindNewsClick(views, context, "com.uc.widget.CLICK", R.id.widget_trend_linearLayout,
                    news_type, news_id, news_title, newsAction);
        }
        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.GONE);
        }

        bindClockClick(context, views);
    }

    /**
     * Placeholder state: a welcome headline, a blank weather icon, empty texts, and every click
     * opening ActivityMain. It needs no prior refreshWidgetIds call.
     */
    public void showDefaultWidget(Context context)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        Intent mainIntent = new Intent(context, ActivityMain.class);
        // All six views below use this one Intent, so they share a single PendingIntent.
        mainIntent.setAction("android.intent.action.MAIN");

        views.setImageViewBitmap(R.id.widget_daily_weather_dashizhou_icon,
                BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_blank));
        // Each click area gets the same target, so any tap on the placeholder opens ActivityMain
        // with the MAIN action.
        views.setOnClickPendingIntent(R.id.widget_calendar_linearLayout, PendingIntent
                .getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setTextViewText(R.id.widget_trend, context.getString(R.string.widget_welcome));
        views.setOnClickPendingIntent(R.id.widget_trend, PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_trend_large_font, PendingIntent.getActivity(
                context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_weather_linearLayout, PendingIntent
                .getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_trend_linearLayout, PendingIntent.getActivity(
                context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_clock, PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Passing null clears the texts instead of leaving whatever the layout defines.
        views.setTextViewText(R.id.widget_date, null);
        views.setTextViewText(R.id.widget_time, null);
        views.setTextViewText(R.id.widget_montyday, null);
        views.setTextViewText(R.id.widget_time1, null);
        views.setTextViewText(R.id.widget_time2, null);
        views.setTextViewText(R.id.widget_weekday, null);
        views.setViewVisibility(R.id.widget_alarm, View.GONE);
        views.setTextViewText(R.id.widget_daily_weather_dashizhou, null);
        views.setTextViewText(R.id.widget_daily_weather_dashizhou_date, null);
        views.setTextViewText(R.id.widget_date_lunar, null);
        SharedPreferences settings =
                context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if(settings.getBoolean("config_weather_pro_mode_onoff", false))
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.widget_trend_large_font, View.GONE);
        }
        views.setImageViewUri(R.id.widget_bk_image, UtilResources.getWidgetMaskUri(context, R.drawable.bjuc));
        // Looks up ids from this class directly instead of the static providerName and widgetIds,
        // so it works before any other update has run.
        AppWidgetManager awm = AppWidgetManager.getInstance(context.getApplicationContext());
        if(awm != null)
        {
            ComponentName cwidget =
                    new ComponentName(context.getApplicationContext(), Widget4x2_3.class);
            // If no widget is placed, the id array is empty and the update reaches no widget.
            int[] id = awm.getAppWidgetIds(cwidget);
            awm.updateAppWidget(id, views);
        }
    }
}
