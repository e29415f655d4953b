/*
 * Drives a 4x2 home-screen widget that shows the clock, date, lunar date, weather and a news
 * headline in one of two modes chosen by WidgetManager.isDefault4x2(). Default mode fills each
 * text and image view and binds its clicks straight to activities. Custom mode shows one image
 * pre-rendered by WidgetImageCache over a grid of cells, and each cell sends a WIDGET4x2_PROXY
 * broadcast. The URI scheme (weather, news, clock, enhance) and widgetId of that broadcast come
 * back to onReceive, which shows a pressed overlay and posts a delayed message to handler. Each
 * update method first calls hasWidgets, which refreshes the static appWidgetIds array that
 * updateAllWidgets and the per-widget loops then read. Settings and the chosen clock app live in
 * the com.uc.news_preferences SharedPreferences.
 */
package com.uc.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.uc.news.bean.BCalendarInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.service.ServiceUpdateTime;

import java.util.Calendar;

import unnamed.Logger;
import unnamed.UtilResources;
import unnamed.WidgetImageCache;
import unnamed.WidgetManager;
import unnamed.WidgetMessageHandler;

/**
 * Serves both as the broadcast receiver for widget events, through onReceive and the other
 * callbacks, and as a shared object through getInstance. The static fields are common to every
 * instance, while context and handler belong to one object.
 */
public class Widget4x2 extends AppWidgetProvider {

    /**
     * Cached lazily by hasWidgets, updateAllWidgets and updateWidget. refreshWidgets and the
     * custom-mode loop in showDefaultState use it without a null check, so they rely on hasWidgets
     * having set it earlier in the same call.
     */
    private static AppWidgetManager appWidgetManager;

    /**
     * Identifies this provider when AppWidgetManager is asked for the ids of the widgets currently
     * placed.
     */
    private static final ComponentName componentName = new ComponentName("com.uc.news", "com.uc.news.Widget4x2");
    /**
     * Overwritten by every hasWidgets call. updateAllWidgets and the custom-mode loops iterate
     * over it, so it holds the ids as of the most recent check.
     */
    private static int[] appWidgetIds;
    private static Widget4x2 aw4;

    /**
     * Set only when onReceive handles a proxy broadcast. launchClock and findClockApp read
     * preferences through it, so they need a proxy broadcast to have reached this same instance
     * first.
     */
    private Context context;


    /**
     * Creates the shared instance on first use. The method is synchronized so that two threads
     * calling at once cannot each create their own object.
     */
    public synchronized static Widget4x2 getInstance(){
        if(aw4 == null){
            aw4 = new Widget4x2();
        }
        return aw4;
    }

    /**
     * onReceive posts delayed messages here: what 0 for weather and news taps, 1 for clock taps
     * and 3 for enhance taps. In each message arg1 holds the widget id and obj the original
     * intent.
     */
    public Handler handler = new WidgetMessageHandler(this);

    /**
     * Kept parallel to classNames: entry i of both arrays forms one candidate clock activity, and
     * findClockApp tries the six pairs in order.
     */
    private String[] packageNames = {"com.android.alarmclock", "com.android.deskclock", "com.google.android.alarmclock", "com.google.android.deskclock", "com.motorola.blur.alarmclock", "com.htc.android.worldclock"};
    private String[] classNames = {"com.android.alarmclock.AlarmClock", "com.android.deskclock.AlarmClock", "com.android.alarmclock.AlarmClock", "com.android.deskclock.AlarmClock", "com.motorola.blur.alarmclock.AlarmClock", "com.htc.android.worldclock.WorldClockTabControl"};

    /**
     * Points the 80 view ids counted up from R.id.WEATHER_CLICK_ID (offsets 0 through 79) at an
     * empty broadcast, so a cell with no current role loses any earlier target. Callers must run
     * this before the bind*Clicks methods, or it would overwrite their bindings.
     */
    private void clearClickIntents(Context context, RemoteViews remoteView) {
        int viewIdShift = 0;
        for (int i = 0; i < 80; i += 1) {
            viewIdShift = i;
            // All 80 cells end up sharing one PendingIntent, because every iteration builds the
            // same empty Intent with request code 0.
            remoteView.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + viewIdShift, PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Binds every grid cell that getMap4x2(0) lists to a weather proxy broadcast that carries this
     * widget's id. An empty map binds nothing.
     */
    private void bindWeatherClicks(Context context, RemoteViews remoteView, int appWidgetId) {
        Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
        int[] publicTypeArray = WidgetManager.getInstance(context).getMap4x2(0);
        Bundle extras = new Bundle();
        // onReceive tests MESSAGE_TYPE 0 to choose the weather overlay (msgType 2) instead of the
        // news overlay.
        extras.putInt("MESSAGE_TYPE", 0);
        intent.putExtras(extras);
        intent.putExtra("widgetId", appWidgetId);
        // PendingIntents are matched on action and data but not on extras. The per-widget URI
        // therefore keeps each widget's PendingIntent separate; with a shared URI,
        // FLAG_UPDATE_CURRENT would let the last widget's widgetId replace the others'.
        intent.setData(Uri.parse("weather://" + appWidgetId));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int viewIdShift = 0;
        for (int i = 0; i < publicTypeArray.length; i += 1) {
            viewIdShift = i;
            // Map entries are 1-based cell positions. For example, entry 1 gives the base id
            // R.id.WEATHER_CLICK_ID and entry 3 gives R.id.grid_cell_3.
            remoteView.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + publicTypeArray[viewIdShift] - 1, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Follows the same pattern as bindWeatherClicks, but for the cells from getMap4x2(2), and it
     * also carries the headline and the optional news id.
     */
    private void bindNewsClicks(Context context, RemoteViews remoteView, int messageType, int newsId, String newsTitle, int appWidgetId) {
        Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
        Bundle extras = new Bundle();
        extras.putInt("MESSAGE_TYPE", messageType);
        extras.putString("MESSAGE_TITLE", newsTitle);
        // A newsId of -1 means there is no news item, so the key is left out and a reader falls
        // back to its own default instead of reading -1.
        if (newsId != -1) {
            extras.putInt("MESSAGE_NEWS_ID", newsId);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        intent.putExtra("widgetId", appWidgetId);
        intent.setData(Uri.parse("news://" + appWidgetId));
        int[] newsComPonent = WidgetManager.getInstance(context).getMap4x2(2);
        int viewIdShift = 0;

        for (int i = 0; i < newsComPonent.length; i += 1) {
            viewIdShift = i;
            remoteView.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + newsComPonent[viewIdShift] - 1, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Binds the cells from getMap4x2(3) to a clock proxy broadcast. needCallback decides in
     * onReceive whether a tap shows the overlay and goes through handler (true) or calls
     * launchClock at once (false). Every caller in this class passes true.
     */
    private void bindClockClicks(Context context, RemoteViews remoteView, int appWidgetId, boolean needCallback) {
        Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
        intent.setData(Uri.parse("clock://" + appWidgetId));
        intent.putExtra("widgetId", appWidgetId);
        intent.putExtra("needCallback", needCallback);
        int[] clockComponent = WidgetManager.getInstance(context).getMap4x2(3);
        int viewIdShift = 0;

        for (int i = 0; i < clockComponent.length; i += 1) {
            viewIdShift = i;
            remoteView.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + clockComponent[viewIdShift] - 1, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Binds the cells from getMap4x2(1) to an enhance proxy broadcast. onReceive forwards that
     * broadcast to handler as message 3 without showing any overlay.
     */
    private void bindEnhanceClicks(Context context, RemoteViews remoteView, String newsTitle, int appWidgetId) {
        Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("widgetId", appWidgetId);
        intent.setData(Uri.parse("enhance://" + appWidgetId));
        Bundle extras = new Bundle();
        extras.putInt("MESSAGE_TYPE", -1);
        // Both type and id are -1 here, so neither points at a real item. The headline travels
        // under its own key.
        extras.putInt("MESSAGE_NEWS_ID", -1);
        extras.putString("com.uc.news.updateEnhanceWidgetNewsContent", newsTitle);
        intent.putExtras(extras);
        int[] enhanceComPonent = WidgetManager.getInstance(context).getMap4x2(1);
        int viewIdShift = 0;

        for (int i = 0; i < enhanceComPonent.length; i += 1) {
            viewIdShift = i;
            remoteView.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + enhanceComPonent[viewIdShift] - 1, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Binds the id passed in to open targetActivity, and always also binds view R.id.enhance_button to
     * either WidgetEnhance or ActivityMain, depending on the pro-mode preference. Every caller
     * therefore rebinds R.id.enhance_button as a side effect.
     */
    public static void bindActivityIntent(RemoteViews remoteView, Context context, String intentAction, int id, int messageType, int newsId, String newsTitle, Class targetActivity) {
        Logger.logDebug("Widget4x2", "bindIntent" + id + messageType + newsTitle);
        Intent intent = new Intent(context, targetActivity);
        Bundle extras = new Bundle();
        extras.putInt("MESSAGE_TYPE", messageType);
        extras.putString("MESSAGE_TITLE", newsTitle);
        if (newsId != -1) {
            extras.putInt("MESSAGE_NEWS_ID", newsId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        intent.setAction(intentAction);
        // PendingIntent lookup ignores extras. Two calls with the same target and action,
        // differing only in the view id, therefore share one PendingIntent whose extras come from
        // the latest call.
        remoteView.setOnClickPendingIntent(id, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent enhanceIntent = null;
        SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
        // When pro mode is on, the enhance button opens WidgetEnhance; otherwise it opens
        // ActivityMain. The button's visibility is left to the callers.
        if (onOff) {
            enhanceIntent = new Intent(context, WidgetEnhance.class);
        } else {
            enhanceIntent = new Intent(context, ActivityMain.class);
        }
        // This intent has no action, unlike the one above, so it matches a different PendingIntent
        // even when both target ActivityMain.
        enhanceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        b.putInt("MESSAGE_TYPE", messageType);
        if (newsId != -1) {
            b.putInt("MESSAGE_NEWS_ID", newsId);
        }
        b.putString("com.uc.news.updateEnhanceWidgetNewsContent", newsTitle);
        enhanceIntent.putExtras(b);
        remoteView.setOnClickPendingIntent(R.id.enhance_button, PendingIntent.getActivity(context, 0, enhanceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Opens ActivityMain for the weather side with action com.uc.widget.CLICK, MESSAGE_TYPE 0 and
     * MIME type weather.
     */
    private static void bindMainActivityClick(RemoteViews remoteView, Context context, String intentAction, int id, String newsTitle) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setAction("com.uc.widget.CLICK");
        Bundle extras = new Bundle();
        extras.putInt("MESSAGE_TYPE", 0);
        intent.putExtras(extras);
        // The MIME type takes part in intent matching. It keeps this PendingIntent apart from the
        // ActivityMain one that bindActivityIntent builds with the same action; without it, a
        // later bindActivityIntent call would also push its news extras onto these views.
        intent.setType("weather");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        remoteView.setOnClickPendingIntent(id, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Fetches the ids now placed for this provider and stores them in appWidgetIds. It returns
     * false when none are placed, and every update method then skips its work.
     */
    public static boolean hasWidgets(Context context) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // With no widgets the array is empty, so the loops that read it also do nothing.
        return appWidgetIds.length > 0;
    }

    /**
     * Applies one RemoteViews to every id from the last hasWidgets call, which suits the default
     * mode, where all widgets look and click the same.
     */
    private void updateAllWidgets(Context context, RemoteViews remoteView) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
    }

    /**
     * The per-widget variant, used where a widget needs its own cell bindings or its own pressed
     * overlay.
     */
    private void updateWidget(Context context, RemoteViews remoteView, int appWidgetId) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    /**
     * Keeps the first candidate pair that resolves. For example, if only index 1
     * (com.android.deskclock with its AlarmClock class) resolves, its package, class and label are
     * committed and that activity is started.
     */
    private void findClockApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean allDone = false;

        for (int i = 0; i < classNames.length; i += 1) {
            intent.setClassName(packageNames[i], classNames[i]);
            // resolveActivity returns null when the named component is missing, and the loop then
            // moves on to the next pair.
            ResolveInfo meta = context.getPackageManager().resolveActivity(intent, 0);
            if (meta != null) {
                SharedPreferences prefs = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME", packageNames[i]);
                editor.putString("PREF_WIDGET_CLOCK_CLASS_NAME", classNames[i]);
                ApplicationInfo applicationInfo = meta.activityInfo.applicationInfo;
                // The label is stored so that other screens can show the chosen clock app's name.
                String appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
                editor.putString("PREF_WIDGET_CLOCK_APPLICATION_NAME", appName);
                // commit writes synchronously, so the next launchClock call already sees the saved
                // names.
                editor.commit();
                allDone = true;
                break;
            }
        }

        // The intent still names the matched pair, because the loop breaks right after setting it.
        if (allDone == true) {
            context.startActivity(intent);
        } else {
            // When no candidate resolves, the user picks a clock app in ActivityWidgetClockConfig.
            Intent intentCfg = new Intent(context, ActivityWidgetClockConfig.class);
            intentCfg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentCfg);
        }
    }

    // Switches all widgets between the default and the custom 4x2 layout.
    public void updateLayout(Context context, int widgetType) {
        // Builds one RemoteViews for all widgets. Default mode shows the default container and its
        // mask and hides every custom-mode layer; custom mode does the reverse. The pressed
        // overlay is hidden in both modes.
        if (hasWidgets(context)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
            if (WidgetManager.getInstance(context).isDefault4x2()) {
                remoteView.setViewVisibility(R.id.default_mode_container, View.VISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_background, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.INVISIBLE);
                remoteView.setImageViewUri(R.id.default_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_default_mask));
            } else {
                remoteView.setViewVisibility(R.id.default_mode_container, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_background, View.VISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.VISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.VISIBLE);
                remoteView.setImageViewUri(R.id.custom_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask));
            }
            updateAllWidgets(context, remoteView);
        }
    }

    /**
     * Shows or hides the pressed overlay on a single widget. msgType picks the image: 0 for time,
     * 1 for news and 2 for weather. Any other value makes the overlay visible without setting a
     * new image.
     */
    public void updateWeatherIcon(Context context, int msgType, boolean showIcon, int appWidgetId) {
        if (hasWidgets(context)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
            if (showIcon) {
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.VISIBLE);
                switch (msgType) {
                    case 0:
                        remoteView.setImageViewUri(R.id.pressed_highlight_overlay, WidgetImageCache.getInstance4x2(context).getTimeUri4x2());
                        break;
                    case 1:
                        remoteView.setImageViewUri(R.id.pressed_highlight_overlay, WidgetImageCache.getInstance4x2(context).getNewsUri4x2());
                        break;
                    case 2:
                        remoteView.setImageViewUri(R.id.pressed_highlight_overlay, WidgetImageCache.getInstance4x2(context).getWeatherUri4x2());
                        break;
                }

            } else {
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
            }
            // Only the tapped widget gets the overlay, which is why its id is passed instead of
            // updating every widget.
            updateWidget(context, remoteView, appWidgetId);
        }
    }

    /**
     * Changes only the headline, the enhance button's visibility and the news click targets, and
     * applies them to all widgets at once.
     */
    public void updateNewsTitle(Context context, int messageType, int newsId, String newsTitle) {
        if (hasWidgets(context)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
            remoteView.setTextViewText(R.id.news_title, newsTitle);
            SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
            boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
            if (onOff) {
                remoteView.setViewVisibility(R.id.enhance_button, View.VISIBLE);
            } else {
                remoteView.setViewVisibility(R.id.enhance_button, View.GONE);
            }
            // Both views share one PendingIntent, since the intents match. The two calls differ
            // only in the view id they bind.
            bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_title, messageType, newsId, newsTitle, ActivityMain.class);
            bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_click_area, messageType, newsId, newsTitle, ActivityMain.class);
            updateAllWidgets(context, remoteView);
        }

    }

    /**
     * Returns null for an instance that has not yet handled a proxy broadcast.
     */
    public static Context getContext(Widget4x2 widget4x2) {
        return widget4x2.context;
    }

    /**
     * Refreshes every widget in full. Default mode fills each view and binds clicks on one shared
     * RemoteViews. Custom mode renders everything into one image through WidgetImageCache, then
     * builds a RemoteViews for each widget so that every cell carries that widget's id.
     */
    public void updateFullWidget(Context context, String topLeft, String topRight, String bottomLeft, String bottomRight, int weatherIcon, int msgType, int newsId, String newsTitle, String weatherBg, Class targetActivity, String weatherBgName) {
        if (hasWidgets(context)) {
            if (WidgetManager.getInstance(context).isDefault4x2()) {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                remoteView.setViewVisibility(R.id.default_mode_container, View.VISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_background, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.INVISIBLE);
                remoteView.setImageViewUri(R.id.default_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_default_mask));
                remoteView.setTextViewText(R.id.top_left_text, topLeft);
                remoteView.setTextViewText(R.id.top_right_text, topRight);
                remoteView.setTextViewText(R.id.month_day, UtilResources.getMonthDayString(context));
                // This clock URI carries no widget id and needCallback is false, so in default
                // mode a tap goes straight to launchClock through onReceive.
                Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
                intent.setData(Uri.parse("clock://"));
                intent.putExtra("needCallback", false);
                remoteView.setOnClickPendingIntent(R.id.clock_click_area, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // UtilResources formats the 24-hour time; the 12-hour string is built below.
                boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
                if (is24Hour) {
                    String time = UtilResources.getCurrentTimeString(context);
                    remoteView.setTextViewText(R.id.time, time);
                    remoteView.setViewVisibility(R.id.am_pm, View.GONE);
                }

                else {
                    Calendar c = Calendar.getInstance();
                    // Calendar.HOUR runs from 0 to 11, so 0 (midnight or noon) is shown as 12. For
                    // example, at 13:05 HOUR is 1 and MINUTE is 5, which gives "01:05" with PM.
                    int hour = c.get(Calendar.HOUR);
                    int minute = c.get(Calendar.MINUTE);
                    if (hour == 0) {
                        hour = 12;
                    }
                    String time = (hour < 10) ? ("0" + hour) : hour + "";
                    time += ":" + ((minute < 10) ? ("0" + minute) : minute);
                    remoteView.setTextViewText(R.id.time, time);
                    time = (c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                    remoteView.setTextViewText(R.id.am_pm, time);
                    remoteView.setViewVisibility(R.id.am_pm, View.VISIBLE);
                }

                String week = UtilResources.getTodayWeekName(context);
                remoteView.setTextViewText(R.id.weekday, week);
                // A null weatherBgName hides the alarm indicator, and any non-null value shows it.
                if (weatherBgName == null) {
                    remoteView.setViewVisibility(R.id.alarm_indicator, View.GONE);
                } else {
                    remoteView.setViewVisibility(R.id.alarm_indicator, View.VISIBLE);
                }

                remoteView.setTextViewText(R.id.bottom_left_text, bottomLeft);
                remoteView.setTextViewText(R.id.bottom_right_text, bottomRight);
                // weatherIcon is a drawable resource id, decoded here into a bitmap for the icon
                // view.
                remoteView.setImageViewBitmap(R.id.widget4x2_weather_icon, BitmapFactory.decodeResource(context.getResources(), weatherIcon));
                // When ServiceJni returns null, or a null lunar date, lunar_date is not set in
                // this update.
                BCalendarInfo info = ServiceJni.serviceJnigetCalendar();
                if (info != null) {
                    String desStr = info.getLunarDate();
                    if (desStr != null) {
                        // Keeps the text that follows the character at the position of the first
                        // year-suffix match. For example, a match at index 4 gives substring(5).
                        // If the suffix is not found, the whole string is shown.
                        int pos = desStr.indexOf(context.getString(R.string.year_suffix));
                        if (pos != -1) {
                            pos += 1;
                            desStr = desStr.substring(pos);
                            remoteView.setTextViewText(R.id.lunar_date, desStr);
                        } else {
                            remoteView.setTextViewText(R.id.lunar_date, desStr);
                        }

                    }
                }
                // The whole default container and the weather area both open ActivityMain on its
                // weather side.
                bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.default_mode_container, newsTitle);
                bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.weather_click_area, newsTitle);
                remoteView.setTextViewText(R.id.news_title, newsTitle);
                SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                // While this flag is set the headline is drawn in red; otherwise it uses the fixed
                // ARGB color 0xff003863.
                boolean result = prefs.getBoolean("netflow_monthly_warning_show_1", false);
                if (result) {
                    remoteView.setTextColor(R.id.news_title, Color.RED);
                } else {
                    remoteView.setTextColor(R.id.news_title, 0xff003863);
                }
                // These calls also rebind enhance_button, and its target follows the same pro-mode
                // preference that sets its visibility below.
                bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_title, msgType, newsId, newsTitle, targetActivity);
                bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_click_area, msgType, newsId, newsTitle, targetActivity);
                boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
                if (onOff) {
                    remoteView.setViewVisibility(R.id.enhance_button, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(R.id.enhance_button, View.GONE);
                }
                updateAllWidgets(context, remoteView);
            } else {
                // Renders the current values into the cached 4x2 image. getUri4x2 then points at
                // that image, and every widget in the loop shares it.
                WidgetImageCache.getInstance4x2(context).updateWidget4x2(topLeft, topRight,
                        bottomLeft, bottomRight, weatherIcon,
                        msgType, newsId, newsTitle, weatherBgName);
                Uri uri = WidgetImageCache.getInstance4x2(context).getUri4x2();
                // Uses appWidgetIds exactly as hasWidgets refreshed them at the top of this
                // method.
                for (int i = 0; i < appWidgetIds.length; i += 1) {
                    RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                    remoteView.setViewVisibility(R.id.default_mode_container, View.INVISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_background, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.VISIBLE);
                    remoteView.setImageViewUri(R.id.custom_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask));

                    // The rendered image carries all the visible content in custom mode, and the
                    // grid container above it only catches taps.
                    remoteView.setImageViewUri(R.id.custom_mode_rendered_image, uri);

                    // When a cell appears in more than one map, the binding set last wins, and
                    // enhance is bound last here.
                    bindNewsClicks(context, remoteView, msgType, newsId, newsTitle, appWidgetIds[i]);
                    bindClockClicks(context, remoteView, appWidgetIds[i], true);
                    bindWeatherClicks(context, remoteView, appWidgetIds[i]);
                    bindEnhanceClicks(context, remoteView, newsTitle, appWidgetIds[i]);
                    updateWidget(context, remoteView, appWidgetIds[i]);
                }
            }
        }
    }

    /**
     * Works like updateFullWidget, with these differences: the lunar text arrives as lunarStr
     * instead of coming from ServiceJni, news is bound with type and id -1, and the alarm
     * indicator is always hidden. In custom mode it renders through updateWidget4x2Alt and binds
     * no enhance cells.
     */
    public void updateCompactWidget(Context context, String topLeftStr,
                                    String topRightStr,
                                    String bottomLeftStr, String bottomRightStr,
                                    int iconId, String newsTitle,
                                    String lunarStr) {
        if (hasWidgets(context)) {
            if (WidgetManager.getInstance(context).isDefault4x2()) {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                remoteView.setViewVisibility(R.id.default_mode_container, View.VISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_background, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.INVISIBLE);
                remoteView.setImageViewUri(R.id.default_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_default_mask));
                remoteView.setTextViewText(R.id.top_left_text, topLeftStr);
                remoteView.setTextViewText(R.id.top_right_text, topRightStr);
                remoteView.setTextViewText(R.id.month_day, UtilResources.getMonthDayString(context));
                Intent intent = new Intent("com.uc.news.WIDGET4x2_PROXY");
                intent.setData(Uri.parse("clock://"));
                intent.putExtra("needCallback", false);
                remoteView.setOnClickPendingIntent(R.id.clock_click_area, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
                if (is24Hour) {
                    String time = UtilResources.getCurrentTimeString(context);
                    remoteView.setTextViewText(R.id.time, time);
                    remoteView.setViewVisibility(R.id.am_pm, View.GONE);
                }

                else {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR);
                    int minute = c.get(Calendar.MINUTE);
                    if (hour == 0) {
                        hour = 12;
                    }
                    String time = (hour < 10) ? ("0" + hour) : hour + "";
                    time += ":" + ((minute < 10) ? ("0" + minute) : minute);
                    remoteView.setTextViewText(R.id.time, time);
                    time = (c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                    remoteView.setTextViewText(R.id.am_pm, time);
                    remoteView.setViewVisibility(R.id.am_pm, View.VISIBLE);
                }

                String week = UtilResources.getTodayWeekName(context);
                remoteView.setTextViewText(R.id.weekday, week);
                remoteView.setViewVisibility(R.id.alarm_indicator, View.GONE);
                remoteView.setTextViewText(R.id.bottom_left_text, bottomLeftStr);
                remoteView.setTextViewText(R.id.bottom_right_text, bottomRightStr);
                remoteView.setImageViewBitmap(R.id.widget4x2_weather_icon, BitmapFactory.decodeResource(context.getResources(), iconId));
                remoteView.setTextViewText(R.id.lunar_date, lunarStr);
                bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.default_mode_container, newsTitle);
                bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.weather_click_area, newsTitle);
                remoteView.setTextViewText(R.id.news_title, newsTitle);
                SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                boolean result = prefs.getBoolean("netflow_monthly_warning_show_1", false);
                if (result) {
                    remoteView.setTextColor(R.id.news_title, Color.RED);
                } else {
                    remoteView.setTextColor(R.id.news_title, 0xff003863);
                }
                // Passing -1 for both leaves MESSAGE_NEWS_ID out and sets MESSAGE_TYPE to -1.
                bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_title, -1, -1, newsTitle, ActivityMain.class);
                bindActivityIntent(remoteView, context, "com.uc.widget.CLICK", R.id.news_click_area, -1, -1, newsTitle, ActivityMain.class);
                boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
                if (onOff) {
                    remoteView.setViewVisibility(R.id.enhance_button, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(R.id.enhance_button, View.GONE);
                }
                updateAllWidgets(context, remoteView);
            } else {
                WidgetImageCache.getInstance4x2(context).updateWidget4x2Alt(topLeftStr, topRightStr,
                        bottomLeftStr, bottomRightStr, iconId, lunarStr);
                Uri uri = WidgetImageCache.getInstance4x2(context).getUri4x2();
                for (int i = 0; i < appWidgetIds.length; i += 1) {
                    RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                    remoteView.setViewVisibility(R.id.default_mode_container, View.INVISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_background, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                    remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.VISIBLE);
                    remoteView.setImageViewUri(R.id.custom_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask));

                    remoteView.setImageViewUri(R.id.custom_mode_rendered_image, uri);
                    // With MESSAGE_TYPE -1, a tap on these news cells shows the news overlay in
                    // onReceive, since only 0 selects the weather one.
                    bindNewsClicks(context, remoteView, -1, -1, newsTitle, appWidgetIds[i]);
                    bindClockClicks(context, remoteView, appWidgetIds[i], true);
                    bindWeatherClicks(context, remoteView, appWidgetIds[i]);
                    updateWidget(context, remoteView, appWidgetIds[i]);
                }
            }
        }
    }

    /**
     * Refreshes only the texts, time, weekday, alarm indicator, lunar date, weather icon and
     * enhance visibility on one RemoteViews for all widgets. It does not switch mode visibility,
     * set the headline or bind news clicks. Here the alarm indicator follows weatherBg.
     */
    public void updateTextWidget(Context context, String topLeft, String topRight,
                                 String bottomLeft, String bottomRight,
                                 int weatherIcon, String newsTitle, String weatherBg) {
        if (hasWidgets(context)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
            remoteView.setTextViewText(R.id.top_left_text, topLeft);
            remoteView.setTextViewText(R.id.top_right_text, topRight);
            remoteView.setTextViewText(R.id.month_day, UtilResources.getMonthDayString(context));
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
            if (is24Hour) {
                String time = UtilResources.getCurrentTimeString(context);
                remoteView.setTextViewText(R.id.time, time);
                remoteView.setViewVisibility(R.id.am_pm, View.GONE);
            }

            else {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR);
                int minute = c.get(Calendar.MINUTE);
                if (hour == 0) {
                    hour = 12;
                }
                String time = (hour < 10) ? ("0" + hour) : hour + "";
                time += ":" + ((minute < 10) ? ("0" + minute) : minute);
                remoteView.setTextViewText(R.id.time, time);
                time = (c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                remoteView.setTextViewText(R.id.am_pm, time);
                remoteView.setViewVisibility(R.id.am_pm, View.VISIBLE);
            }

            String week = UtilResources.getTodayWeekName(context);
            remoteView.setTextViewText(R.id.weekday, week);
            if (weatherBg == null) {
                remoteView.setViewVisibility(R.id.alarm_indicator, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.alarm_indicator, View.VISIBLE);
            }

            remoteView.setTextViewText(R.id.bottom_left_text, bottomLeft);
            remoteView.setTextViewText(R.id.bottom_right_text, bottomRight);

            // Same lunar-date handling as in updateFullWidget: lunar_date is left untouched when
            // the data is null.
            BCalendarInfo info = ServiceJni.serviceJnigetCalendar();
            if (info != null) {
                String desStr = info.getLunarDate();
                if (desStr != null) {
                    int pos = desStr.indexOf(context.getString(R.string.year_suffix));
                    if (pos != -1) {
                        pos += 1;
                        desStr = desStr.substring(pos);
                        remoteView.setTextViewText(R.id.lunar_date, desStr);
                    } else {
                        remoteView.setTextViewText(R.id.lunar_date, desStr);
                    }

                }
            }

            remoteView.setImageViewBitmap(R.id.widget4x2_weather_icon, BitmapFactory.decodeResource(context.getResources(), weatherIcon));
            SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
            boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
            if (onOff) {
                remoteView.setViewVisibility(R.id.enhance_button, View.VISIBLE);
            } else {
                remoteView.setViewVisibility(R.id.enhance_button, View.GONE);
            }
            // The weather clicks are rebound in this update, but the news views keep the targets
            // from an earlier update.
            bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.default_mode_container, newsTitle);
            bindMainActivityClick(remoteView, context, "com.uc.widget.CLICK", R.id.weather_click_area, newsTitle);
            updateAllWidgets(context, remoteView);
        }
    }

    /**
     * Rebuilds the widgets without new data. Default mode resets only the visibility, the mask and
     * the clock click. Custom mode rebuilds each widget's cell bindings on top of the current
     * cached image.
     */
    public void refreshWidgets(Context context) {
        if (hasWidgets(context)) {
            if (WidgetManager.getInstance(context).isDefault4x2()) {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                remoteView.setViewVisibility(R.id.default_mode_container, View.VISIBLE);
                remoteView.setImageViewUri(R.id.default_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_default_mask));
                remoteView.setViewVisibility(R.id.custom_mode_background, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.INVISIBLE);
                Intent intentClock = new Intent("com.uc.news.WIDGET4x2_PROXY");
                intentClock.setData(Uri.parse("clock://"));
                intentClock.putExtra("needCallback", false);
                remoteView.setOnClickPendingIntent(R.id.clock_click_area, PendingIntent.getBroadcast(context, 0, intentClock, PendingIntent.FLAG_UPDATE_CURRENT));
                updateAllWidgets(context, remoteView);
            } else {
                WidgetImageCache.deleteSelected4x2Files();
                Uri maskUri = UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask);
                // Both URIs are read once, outside the loop, and shared by every widget.
                Uri uri = WidgetImageCache.getInstance4x2(context).getUri4x2();
                Uri maskUri4x2 = WidgetImageCache.getInstance4x2(context).getMaskUri();
                for (int i = 0; i < appWidgetIds.length; i += 1) {
                    RemoteViews remoteViewAlt = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                    // Must run before the bind calls below, which then overwrite the mapped cells.
                    // The news cells are not rebound in this method, so they keep the empty
                    // intent.
                    clearClickIntents(context, remoteViewAlt);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_background, View.VISIBLE);
                    remoteViewAlt.setImageViewUri(R.id.custom_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask));
                    remoteViewAlt.setViewVisibility(R.id.default_mode_container, View.INVISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_rendered_image, View.VISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_grid_container, View.VISIBLE);
                    remoteViewAlt.setImageViewUri(R.id.pressed_highlight_overlay, maskUri4x2);
                    remoteViewAlt.setImageViewUri(R.id.custom_mode_background, maskUri);
                    remoteViewAlt.setImageViewUri(R.id.custom_mode_rendered_image, uri);
                    bindWeatherClicks(context, remoteViewAlt, appWidgetIds[i]);
                    bindClockClicks(context, remoteViewAlt, appWidgetIds[i], true);
                    // Passes an empty headline, so enhance taps after a refresh carry "" as the
                    // news content.
                    bindEnhanceClicks(context, remoteViewAlt, "", appWidgetIds[i]);
                    // appWidgetManager cannot be null here, because hasWidgets set it at the start
                    // of this method.
                    appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViewAlt);
                }
            }
        }
    }

    public void refresh(Context context) {
        refreshWidgets(context);
    }

    /**
     * "notSet" means no clock app is saved, which sends control to findClockApp. If a saved
     * component can no longer be started, startActivity throws ActivityNotFoundException; both
     * names are then reset to notSet and the search runs again.
     */
    public void launchClock(Context context) {
        SharedPreferences prefs = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        String packageName = prefs.getString("PREF_WIDGET_CLOCK_PACKAGE_NAME", "notSet");
        if (packageName.equals("notSet")) {
            findClockApp(context);
        } else {
            // The empty default only applies if the class name is missing while the package is
            // present.
            String className = prefs.getString("PREF_WIDGET_CLOCK_CLASS_NAME", "");
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME", "notSet");
                editor.putString("PREF_WIDGET_CLOCK_CLASS_NAME", "notSet");
                editor.commit();
                findClockApp(context);
            }
        }


    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        Intent intent = new Intent();
        intent.setAction("com.uc.news.WIDGET_DESTORY_COMPLETED");
        // Announces by broadcast that widget instances were removed, so other parts of the app can
        // react.
        context.sendBroadcast(intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug("Widget4x2", "disable.........");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug("Widget4x2", "onEnable.....");
    }

    /**
     * Handles three actions and passes everything else only to the base class. The base call comes
     * first, so the standard widget callbacks run before the custom handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.logDebug("Widget4x2", "onReceive");
        System.out.println("onReceive~~~~~~~~~~" + intent.getAction());
        if (intent.getAction().equals("android.widget.action.BOOT_COMPLETED")) {
            SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
            // The power-on preference defaults to true. When it is on, a regular-restart setting
            // outside its restart window shows the placeholder and starts ServiceUpdateTime;
            // otherwise UtilResources.restartService takes over. When it is off, the placeholder
            // is always shown and the service started.
            boolean startUpInWidget = prefs.getBoolean("config_start_poweron_onoff", true);
            if (startUpInWidget) {
                boolean regularReboot = prefs.getBoolean("ucdesk_regular_restart", false);
                if (regularReboot && !UtilResources.isInRestartRange(prefs)) {
                    showDefaultState(context);
                    context.startService(new Intent(context, ServiceUpdateTime.class));
                } else {
                    UtilResources.restartService(context, prefs);
                }
            } else {
                showDefaultState(context);
                context.startService(new Intent(context, ServiceUpdateTime.class));
            }
        } else if (intent.getAction().equals("com.uc.news.updateBG")) {
        } else if (intent.getAction().equals("com.uc.news.WIDGET4x2_PROXY")) {
            // Stored so that launchClock and findClockApp, which read preferences through
            // this.context, have a context to use.
            this.context = context;
            // -100 is the fallback when the intent has no widgetId, as with the default-mode clock
            // intent.
            int appWidgetId = intent.getIntExtra("widgetId", -100);
            String scheme = intent.getScheme();
            if (scheme.equals("clock")) {
                boolean needCallback = intent.getBooleanExtra("needCallback", false);
                if (needCallback) {
                    this.updateWeatherIcon(context, 0, true, appWidgetId);
                    // The overlay is drawn at once, and the handler receives message 1 with the
                    // widget id and intent 100 ms later.
                    handler.sendMessageDelayed(handler.obtainMessage(1, appWidgetId, 0, intent), 100);
                } else {
                    launchClock(context);
                }
            } else if (scheme.equals("enhance")) {
                // Enhance taps skip the overlay and reach the handler as message 3 after the same
                // 100 ms delay.
                handler.sendMessageDelayed(handler.obtainMessage(3, appWidgetId, 0, intent), 100);
            } else {
                // Weather cells send MESSAGE_TYPE 0 and get the weather overlay (2). Any other
                // value, including -1 from placeholder news cells, gets the news overlay (1). A
                // missing extra reads as 0 and so counts as weather.
                int messageType = intent.getIntExtra("MESSAGE_TYPE", 0);
                updateWeatherIcon(context, (messageType == 0 ? 2 : 1), true, appWidgetId);
                handler.sendMessageDelayed(handler.obtainMessage(0, appWidgetId, 0, intent), 100);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds1) {
        super.onUpdate(context, appWidgetManager, appWidgetIds1);
        // When ServiceJni reports 0 for its data center instance, the placeholder is drawn first.
        // In every case a broadcast then asks for fresh data.
        if (ServiceJni.serviceJniGetDataCenterInstance() == 0) {
            showDefaultState(context);
        }
        Intent proxyintent = new Intent("com.uc.news.updatewidget");
        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at run time, so
        // receivers declared in the manifest are not started by it.
        proxyintent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(proxyintent);
    }

    /**
     * Puts every widget into its empty placeholder state, in whichever mode is active.
     */
    public void showDefaultState(Context context) {
        if (hasWidgets(context)) {
            if (WidgetManager.getInstance(context).isDefault4x2()) {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                Intent intent = new Intent(context, ActivityMain.class);
                intent.setAction(Intent.ACTION_MAIN);
                remoteView.setViewVisibility(R.id.default_mode_container, View.VISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_background, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_rendered_image, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                remoteView.setViewVisibility(R.id.custom_mode_grid_container, View.INVISIBLE);
                remoteView.setImageViewBitmap(R.id.widget4x2_weather_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_weather_icon_widget));
                // In default mode every click area except the clock opens ActivityMain with
                // ACTION_MAIN. The intents are identical, so all these views share one
                // PendingIntent.
                remoteView.setOnClickPendingIntent(R.id.default_mode_container, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteView.setTextViewText(R.id.news_title, context.getString(R.string.widget_placeholder_default_news_text));
                remoteView.setOnClickPendingIntent(R.id.news_title, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteView.setOnClickPendingIntent(R.id.enhance_button, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteView.setOnClickPendingIntent(R.id.weather_click_area, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteView.setOnClickPendingIntent(R.id.news_click_area, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Intent intentClock = new Intent("com.uc.news.WIDGET4x2_PROXY");
                intentClock.setData(Uri.parse("clock://"));
                intentClock.putExtra("needCallback", false);
                remoteView.setOnClickPendingIntent(R.id.clock_click_area, PendingIntent.getBroadcast(context, 0, intentClock, PendingIntent.FLAG_UPDATE_CURRENT));
                // Passing null empties each of these text views.
                remoteView.setTextViewText(R.id.top_left_text, null);
                remoteView.setTextViewText(R.id.top_right_text, null);
                remoteView.setTextViewText(R.id.month_day, null);
                remoteView.setTextViewText(R.id.time, null);
                remoteView.setTextViewText(R.id.am_pm, null);
                remoteView.setTextViewText(R.id.weekday, null);
                remoteView.setViewVisibility(R.id.alarm_indicator, View.GONE);
                remoteView.setTextViewText(R.id.bottom_left_text, null);
                remoteView.setTextViewText(R.id.bottom_right_text, null);
                remoteView.setTextViewText(R.id.lunar_date, null);
                SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                // The enhance button follows the pro-mode preference here too, although in this
                // state it opens ActivityMain either way.
                boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
                if (onOff) {
                    remoteView.setViewVisibility(R.id.enhance_button, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(R.id.enhance_button, View.GONE);
                }
                remoteView.setImageViewUri(R.id.default_mode_background, UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_default_mask));
                AppWidgetManager am = AppWidgetManager.getInstance(context.getApplicationContext());
                if (am != null) {
                    // Reads the ids fresh through the application context instead of using the
                    // static appWidgetIds.
                    int[] ids = am.getAppWidgetIds(new ComponentName(context.getApplicationContext(), Widget4x2.class));
                    am.updateAppWidget(ids, remoteView);
                }

            } else {
                // Renders a placeholder image with no texts, the placeholder weather icon, no news
                // type or id and the default headline.
                WidgetImageCache.getInstance4x2(context).updateWidget4x2(null, null, null, null, R.drawable.placeholder_weather_icon_widget, -1, -1, context.getString(R.string.widget_placeholder_default_news_text), null);
                Uri maskUri = UtilResources.getWidgetMaskUri(context, R.drawable.widget4x2_custom_mask);
                Uri uri = WidgetImageCache.getInstance4x2(context).getUri4x2();
                for (int i = 0; i < appWidgetIds.length; i += 1) {
                    RemoteViews remoteViewAlt = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
                    remoteViewAlt.setViewVisibility(R.id.default_mode_container, View.INVISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_background, View.VISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_rendered_image, View.VISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.pressed_highlight_overlay, View.INVISIBLE);
                    remoteViewAlt.setViewVisibility(R.id.custom_mode_grid_container, View.VISIBLE);
                    remoteViewAlt.setImageViewUri(R.id.custom_mode_background, maskUri);
                    remoteViewAlt.setImageViewUri(R.id.custom_mode_rendered_image, uri);
                    bindWeatherClicks(context, remoteViewAlt, appWidgetIds[i]);
                    bindClockClicks(context, remoteViewAlt, appWidgetIds[i], true);
                    // The placeholder headline is passed as the enhance content, matching the text
                    // drawn in the image.
                    bindEnhanceClicks(context, remoteViewAlt, context.getString(R.string.widget_placeholder_default_news_text), appWidgetIds[i]);
                    Intent intent = null;
                    SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
                    boolean onOff = prefs.getBoolean("config_weather_pro_mode_onoff", false);
                    if (onOff) {
                        intent = new Intent(context, WidgetEnhance.class);
                    } else {
                        intent = new Intent(context, ActivityMain.class);
                    }
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Binds the news cells with an empty title, MESSAGE_TYPE -1 and no news id, so
                    // a tap shows the news overlay and carries no item.
                    bindNewsClicks(context, remoteViewAlt, -1, -1, "", appWidgetIds[i]);
                    appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViewAlt);
                }
            }

        }
    }
}
