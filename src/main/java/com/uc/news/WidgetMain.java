/*
 * Drives a 4x1 home-screen widget that shows weather, date, lunar date, a news headline and a
 * clock tap target. Every public render method first calls hasWidgets, which refreshes the static
 * widgetIds and widgetManager that the later update calls read. WidgetManager.isDefault4x1 picks
 * one of two layouts. In the first, text views are filled directly in one RemoteViews that is
 * pushed to all widgets. In the second, WidgetImageCache composes a picture, and numbered click
 * regions from getMap4x1 are bound for each widget. Region taps come back here as WIDGET4x1_PROXY
 * broadcasts, which onReceive answers with a pressed overlay and a delayed message to handler.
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
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.uc.news.bean.BCalendarInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.service.ServiceUpdateTime;

import unnamed.WidgetMainHandler;
import unnamed.WidgetManager;
import unnamed.WidgetImageCache;
import unnamed.Logger;
import unnamed.UtilResources;

public class WidgetMain extends AppWidgetProvider {

    /**
     * Returns the context that the proxy branch of onReceive stored on the given instance. It
     * stays null on an instance whose onReceive has not handled a WIDGET4x1_PROXY broadcast.
     */
    public static Context getContext(WidgetMain widgetMain) {
        return widgetMain.context;
    }

    /**
     * Creates the shared instance lazily. Because the method is synchronized, concurrent first
     * calls still create only one object.
     */
    public static synchronized WidgetMain getInstance() {
        if (instance == null) {
            instance = new WidgetMain();
        }
        return instance;
    }

    /**
     * Cached manager, filled on first use by hasWidgets, updateAllWidgets or updateWidget.
     * showDefaultState and showClockWidget call it directly, so they rely on hasWidgets having set
     * it first.
     */
    private static AppWidgetManager widgetManager;

    /**
     * Ids of every placed widget of this provider, replaced on each hasWidgets call.
     * updateAllWidgets and the per-widget loops read it, so it is null until hasWidgets has run
     * once.
     */
    private static int[] widgetIds;

    /**
     * Component used by hasWidgets to list this provider's widget ids.
     */
    private static final ComponentName widgetComponent = new ComponentName("com.uc.news",
            "com.uc.news.WidgetMain");

    private static WidgetMain instance;

    /**
     * Receives the delayed messages posted from onReceive. What 0 is used for news and weather
     * taps, what 1 for clock taps, with arg1 holding the widget id and obj holding the received
     * intent.
     */
    public Handler handler = new WidgetMainHandler(this);

    /**
     * Set only in the WIDGET4x1_PROXY branch of onReceive. launchAlarmClock and openClockApp read
     * shared preferences through this field rather than through their parameter, so that branch
     * must run before they are called.
     */
    private Context context;

    /**
     * Pushes one RemoteViews to every id in widgetIds. It therefore needs a prior hasWidgets call,
     * or widgetIds is still null.
     */
    private void updateAllWidgets(Context context, RemoteViews remoteViews) {
        if (widgetManager == null) {
            widgetManager = AppWidgetManager.getInstance(context);
        }
        widgetManager.updateAppWidget(widgetIds, remoteViews);
    }

    private void bindProxyClick(Context context, RemoteViews remoteViews, int widgetId) {
        Intent intent = new Intent("com.uc.news.WIDGET4x1_PROXY");
        int[] ids = WidgetManager.getInstance(context).getMap4x1(0);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", 0);
        intent.putExtras(bundle);
        intent.putExtra("widgetId", widgetId);

        // PendingIntent identity compares action and data but not extras. With request code 0 and
        // FLAG_UPDATE_CURRENT, the per-widget data URI keeps each widget's intent separate.
        // Without it, all widgets would share one intent carrying the last widgetId written.
        intent.setData(Uri.parse("weather://" + widgetId));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (int i = 0; i < ids.length; i++) {
            remoteViews.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + ids[i] - 1,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

    }

    private void bindNewsClick(Context context, RemoteViews remoteViews, int messageType,
            int newsId, String newsTitle, int widgetId) {
        Intent intent = new Intent("com.uc.news.WIDGET4x1_PROXY");
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", messageType);
        bundle.putString("MESSAGE_TITLE", newsTitle);
        // A newsId of -1 means there is no id. The key is left out, so the receiver falls back to
        // its own default.
        if (newsId != -1) {
            bundle.putInt("MESSAGE_NEWS_ID", newsId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        intent.putExtra("widgetId", widgetId);
        intent.setData(Uri.parse("news://" + widgetId));
        int[] ids = WidgetManager.getInstance(context).getMap4x1(2);
        for (int i = 0; i < ids.length; i++) {
            remoteViews.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + ids[i] - 1,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    private void bindClockClick(Context context, RemoteViews remoteViews, int widgetId,
            boolean burstAnim) {
        Intent intent = new Intent("com.uc.news.WIDGET4x1_PROXY");
        intent.setData(Uri.parse("clock://" + widgetId));
        intent.putExtra("widgetId", widgetId);
        intent.putExtra("needCallback", burstAnim);
        int[] ids = WidgetManager.getInstance(context).getMap4x1(3);
        for (int i = 0; i < ids.length; i++) {

            remoteViews.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + ids[i] - 1,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

    }

    /**
     * Gives one view an activity PendingIntent for clz, using activityName as the action and
     * carrying type, title and optional news id. Each call here uses request code 0 and the same
     * action. So views bound with the same clz share one PendingIntent, and FLAG_UPDATE_CURRENT
     * leaves them all holding the extras of the latest call.
     */
    public static void bindActivityClick(RemoteViews remoteViews, Context context,
            String activityName, int id, int type, int newsId, String newsTitle, Class clz) {
        Intent intent_main = new Intent(context, clz);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", type);
        bundle.putString("MESSAGE_TITLE", newsTitle);
        // As in bindNewsClick, -1 omits MESSAGE_NEWS_ID entirely rather than storing -1.
        if (newsId != -1) {
            bundle.putInt("MESSAGE_NEWS_ID", newsId);
        }
        intent_main.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent_main.putExtras(bundle);
        intent_main.setAction(activityName);
        remoteViews.setOnClickPendingIntent(id,
                PendingIntent.getActivity(context, 0, intent_main, PendingIntent.FLAG_UPDATE_CURRENT));

        SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences",
                Context.MODE_PRIVATE);
        boolean isEnhance = prefs.getBoolean("config_weather_pro_mode_onoff", false);
        Intent intent = null;
        if (isEnhance) {
            intent = new Intent(context, WidgetEnhance.class);
        } else {
            intent = new Intent(context, ActivityMain.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("MESSAGE_TYPE", type);
        if (newsId != -1) {
            bundle2.putInt("MESSAGE_NEWS_ID", newsId);
        }
        bundle2.putString("com.uc.news.updateEnhanceWidgetNewsContent", newsTitle);
        intent.putExtras(bundle2);
    }

    /**
     * Opens ActivityMain with MESSAGE_TYPE 0. The MIME type weather_4x1 takes part in
     * PendingIntent matching. That keeps this intent separate from bindActivityClick's
     * ActivityMain intent, even though both use the same action and class.
     */
    private static void bindMainActivityClick(RemoteViews remoteViews, Context context,
            String activityName, int id, String newsTitle) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setAction(activityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", 0);
        intent.putExtras(bundle);
        intent.setType("weather_4x1");
        remoteViews.setOnClickPendingIntent(id,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Re-reads the current widget ids into the static widgetIds and returns true when at least one
     * widget is placed. This side effect is what the update paths rely on, so it must precede any
     * read of widgetIds.
     */
    public static boolean hasWidgets(Context context) {
        if (widgetManager == null) {
            widgetManager = AppWidgetManager.getInstance(context);
        }
        widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        return widgetIds.length > 0;
    }

    /**
     * Updates a single widget, used where the RemoteViews carries click targets specific to that
     * widget id.
     */
    private void updateWidget(Context context, RemoteViews remoteViews, int widgetId) {
        if (widgetManager == null) {
            widgetManager = AppWidgetManager.getInstance(context);
        }
        widgetManager.updateAppWidget(widgetId, remoteViews);
    }

    /**
     * Paired by index with clockClasses. openClockApp loops over clockClasses.length and indexes
     * this array with the same i, so both arrays must keep the same length and order.
     */
    private String[] clockPackages = { "com.android.alarmclock", "com.android.deskclock",
            "com.google.android.alarmclock", "com.google.android.deskclock",
            "com.motorola.blur.alarmclock", "com.htc.android.worldclock"

    };

    /**
     * Each entry i is the activity class that goes with clockPackages[i].
     */
    private String[] clockClasses = { "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock", "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock", "com.motorola.blur.alarmclock.AlarmClock",
            "com.htc.android.worldclock.WorldClockTabControl" };

    /**
     * Tries each known clock package/class pair in order, and the first one the package manager
     * resolves wins. That choice is saved to preferences as package, class and application label,
     * so launchAlarmClock can skip detection next time, and the app is then started. If no pair
     * resolves, the clock configuration activity opens instead so a clock app can be chosen.
     */
    private void openClockApp(Context context) {
        // This intent is reused across iterations. After the break it still names the matching
        // component, which is why startActivity(testIntent) below launches the detected app.
        Intent testIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean autoDetectAlarmPackageSuccess = false;
        for (int i = 0; i < clockClasses.length; i++) {
            testIntent.setClassName(clockPackages[i], clockClasses[i]);
            // A null result means no activity matches that pair on this device, so the next pair
            // is tried.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(testIntent, 0);
            if (resolveInfo == null) {
                continue;
            }
            SharedPreferences prefs = this.context.getSharedPreferences("com.uc.news_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME", clockPackages[i]);
            prefsEditor.putString("PREF_WIDGET_CLOCK_CLASS_NAME", clockClasses[i]);
            CharSequence alarmName = resolveInfo.activityInfo.applicationInfo
                    .loadLabel(context.getPackageManager());
            prefsEditor.putString("PREF_WIDGET_CLOCK_APPLICATION_NAME",
                    alarmName.toString());
            // commit writes synchronously, so the saved choice is in place before the clock app
            // starts.
            prefsEditor.commit();
            autoDetectAlarmPackageSuccess = true;
            break;
        }

        if (autoDetectAlarmPackageSuccess == true) {
            context.startActivity(testIntent);
        } else {
            // no known clock app found: let the user pick one
            Intent intent = new Intent(context, ActivityWidgetClockConfig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Re-applies the mask background to all widgets. The first layout shows the grid and puts the
     * mask on weather_bg. The other hides the grid and puts the mask on weather_bg4_1_up.
     */
    public void refreshStatusIcon(Context context, int iconId) {
        if (WidgetMain.hasWidgets(context)) {

            boolean isOneByTwo = WidgetManager.getInstance(context).isDefault4x1();
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);

            if (isOneByTwo) {
                remoteViews.setViewVisibility(R.id.grid_content_id, View.VISIBLE);
                remoteViews.setImageViewUri(R.id.weather_bg,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
            } else {
                remoteViews.setViewVisibility(R.id.grid_content_id, View.INVISIBLE);
                remoteViews.setImageViewUri(R.id.weather_bg4_1_up,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
            }
            updateAllWidgets(context, remoteViews);
        }
    }

    /**
     * Sets the headline text and points both the headline and the grid at ActivityMain with the
     * given type, news id and title. Both views end up with the same PendingIntent.
     */
    public void showNewsTitle(Context context, int type, int newsId, String title) {
        if (WidgetMain.hasWidgets(context)) {

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
            remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID, title);
            bindActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                    R.id.NEWS_CONTENT_ID, type, newsId, title, ActivityMain.class);
            bindActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.GRID_ID, type,
                    newsId, title, ActivityMain.class);
            updateAllWidgets(context, remoteViews);
        }
    }

    /**
     * Shows or hides the pressed overlay on one widget only. Position 0 uses the cached time
     * image, 1 the news image and 2 the weather image. Any other position makes the overlay
     * visible without assigning an image, and immediately=false hides it.
     */
    public void setIconState(Context context, int iconPosition, boolean immediately, int widgetId) {
        if (WidgetMain.hasWidgets(context)) {

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
            if (immediately) {
                remoteViews.setViewVisibility(R.id.weather_bg4_1_mask, View.VISIBLE);
                switch (iconPosition) {

                case 0:
                    remoteViews.setImageViewUri(R.id.weather_bg4_1_mask, WidgetImageCache
                            .getInstance4x1(context).getTimeUri4x1());
                    break;
                case 1:
                    remoteViews.setImageViewUri(R.id.weather_bg4_1_mask, WidgetImageCache
                            .getInstance4x1(context).getNewsUri4x1());
                    break;

                case 2:
                    remoteViews.setImageViewUri(R.id.weather_bg4_1_mask, WidgetImageCache
                            .getInstance4x1(context).getWeatherUri4x1());
                    break;

                }
            } else {
                remoteViews.setViewVisibility(R.id.weather_bg4_1_mask, View.INVISIBLE);
            }
            updateWidget(context, remoteViews, widgetId);
        }
    }

    /**
     * Renders weather and news into all widgets. In the first layout, text views, date, lunar date
     * and icon are filled directly; the headline is shortened to fit and clicks go to clz. In the
     * other layout, WidgetImageCache draws everything into one image, which each widget shows, and
     * its click regions are then bound for that widget.
     */
    public void updateFullWidget(Context context, String weatherCity, String weatherTemperature,
            String weatherInfo, String weatherProvider, int weatherIconId, int messageType,
            int newsId, String newsContent, String summary, Class clz, String summaryDate) {
        if (WidgetMain.hasWidgets(context)) {

            boolean isOneByTwo = WidgetManager.getInstance(context).isDefault4x1();

            if (isOneByTwo) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_4x1);
                remoteViews.setImageViewUri(R.id.weather_bg,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                remoteViews.setTextViewText(R.id.CITY_TEL_ID, weatherCity);
                remoteViews.setTextViewText(R.id.TMP_TEL_ID, weatherTemperature);
                remoteViews.setTextViewText(R.id.TMP_OS_ID, weatherProvider);
                remoteViews.setTextViewText(R.id.DATE_ID, UtilResources.getMonthDayString(context));

                // The calendar comes from native code. The lunar field is only written when both
                // the info and its lunar date are non-null, and is otherwise left out of this
                // update.
                BCalendarInfo nCalendarInfo = ServiceJni.serviceJnigetCalendar();
                if (nCalendarInfo != null && (nCalendarInfo.getLunarDate() != null)) {
                    String lunar = nCalendarInfo.getLunarDate();
                    // If the lunar text contains the year-suffix string, only one character is
                    // skipped past its start. For example, a suffix found at index 4 leaves the
                    // text from index 5 onward; otherwise the whole string is shown.
                    int index = lunar.indexOf(context.getString(R.string.year_suffix));
                    if (index != -1) {
                        remoteViews.setTextViewText(R.id.LUNAR_ID,
                                (lunar.substring(index + 1)));
                    } else {
                        remoteViews.setTextViewText(R.id.LUNAR_ID, lunar);
                    }
                }
                
                // The icon resource is decoded into a bitmap on each update and sent inside the
                // RemoteViews.
                remoteViews.setImageViewBitmap(R.id.IMG_TEL_ID,
                        BitmapFactory.decodeResource(context.getResources(), weatherIconId));

                bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                        R.id.grid_content_id, newsContent);
                bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.weather_click_area,
                        newsContent);

                // The headline must fit two columns together with the summary. w0 is the headline
                // and w2 the ellipsis, both at news text size. w3 is a space plus the summary at
                // traffic text size.
                Paint p = new Paint();
                String SEPARATOR = new String(" ");
                String ELLIPSIS = new String("...");
                float textSize = context.getResources().getDimension(R.dimen.widget4x1_news_text_size);
                float trafficSize = context.getResources().getDimension(
                        R.dimen.widget4x1_traffic_text_size);
                p.setTextSize(textSize);
                float w0 = p.measureText(newsContent);
                float w2 = p.measureText(ELLIPSIS);
                p.setTextSize(trafficSize);
                float w3 = p.measureText(SEPARATOR + summary);
                // The text size is set back to the news size so that breakText below measures the
                // headline at the size it is shown in.
                p.setTextSize(textSize);

                float COL_WIDTH = context.getResources().getDimension(R.dimen.widget4x1_news_width);

                // w0 - news text width
                // w1 - column width
                // w2 - ellipsis width
                // w3 - traffic text width
                float w1 = COL_WIDTH;
                // Example: column 300 px, headline 500 px and summary 60 px give 560 < 600, so the
                // full headline is shown.
                if ((w0 + w3) < w1 * 2) {
                    remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID, newsContent);
                } else { 
                    // Because % and * bind tighter than -, the budget is 2*w1 - w2 - w3 - (w1 %
                    // textSize)*2. For example, w1=300, textSize=28, w2=20 and w3=60 give 300 % 28
                    // = 20, then 600 - 20 - 60 - 40 = 480 px. breakText counts how many leading
                    // characters fit in 480 px, and those are shown with "..." appended.
                    int newsCount = p.breakText(newsContent, true, w1 * 2 - w2 - w3 - w1
                            % textSize * 2, null);
                    remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID,
                            newsContent.substring(0, newsCount) + ELLIPSIS);
                }

                // When the monthly traffic warning flag is set, the headline turns red and the
                // summary field is blanked. The width reserved for the summary above is still
                // subtracted in that case.
                boolean needTrafficTip = context.getSharedPreferences("com.uc.news_preferences",
                        Context.MODE_PRIVATE).getBoolean(
                        "netflow_monthly_warning_show_1", false);
                if (needTrafficTip) {
                    remoteViews.setTextColor(R.id.NEWS_CONTENT_ID, 0xffff0000);
                    remoteViews.setTextViewText(R.id.NEWS_TRAFFIC_ID, "");
                } else {
                    remoteViews.setTextColor(R.id.NEWS_CONTENT_ID, 0xffffffff);
                    remoteViews.setTextViewText(R.id.NEWS_TRAFFIC_ID, summary);
                }

                // Both the headline and the grid open clz with this update's message type, news id
                // and headline.
                bindActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                        R.id.NEWS_CONTENT_ID, messageType, newsId, newsContent, clz);
                bindActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.GRID_ID,
                        messageType, newsId, newsContent, clz);

                updateAllWidgets(context, remoteViews);
            } else {
                // The cache draws the whole widget into an image, and getUri4x1 then supplies its
                // URI. Each widget gets its own RemoteViews because the bind helpers embed that
                // widget's id.
                WidgetImageCache.getInstance4x1(context).updateWidget4x1(weatherCity,
                        weatherTemperature, weatherInfo, weatherProvider, weatherIconId,
                        messageType, newsId, newsContent, summary, summaryDate);

                Uri uri4x1 = WidgetImageCache.getInstance4x1(context).getUri4x1();
                for (int i = 0; i < widgetIds.length; i++) {
                    RemoteViews remoteViews4x1 = new RemoteViews(context.getPackageName(),
                            R.layout.widget_4x1);

                    remoteViews4x1.setViewVisibility(R.id.grid_content_id, View.INVISIBLE);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_up,
                            UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_back, uri4x1);

                    // A message type of -1 skips the news binding. These RemoteViews are built
                    // fresh, so no news click is set in this update.
                    if (messageType != -1) {
                        bindNewsClick(context, remoteViews4x1, messageType, newsId, newsContent,
                                widgetIds[i]);
                    }
                    // needCallback true makes clock taps show the time overlay and go through
                    // handler, rather than launching the clock straight away.
                    bindClockClick(context, remoteViews4x1, widgetIds[i], true);
                    bindProxyClick(context, remoteViews4x1, widgetIds[i]);

                    updateWidget(context, remoteViews4x1, widgetIds[i]);

                }

            }
        }
    }

    /**
     * Fills only the weather text fields and icon, then points the grid and weather area at
     * ActivityMain. It does not check the layout mode and does not set the headline.
     */
    public void updateNewsWidget(Context context, String weatherCity, String weatherTemperature,
            String weatherInfo, String weatherProvider, int weatherIconId, String newsContent,
            String summary) {
        if (WidgetMain.hasWidgets(context)) {

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);

            remoteViews.setTextViewText(R.id.CITY_TEL_ID, weatherCity);
            remoteViews.setTextViewText(R.id.TMP_TEL_ID, weatherTemperature);
            remoteViews.setTextViewText(R.id.TMP_OS_ID, weatherProvider);
            remoteViews.setImageViewBitmap(R.id.IMG_TEL_ID,
                    BitmapFactory.decodeResource(context.getResources(), weatherIconId));

            bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                    R.id.grid_content_id, newsContent);
            bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.weather_click_area,
                    newsContent);

            updateAllWidgets(context, remoteViews);
        }
    }

    /**
     * Works like updateFullWidget, but subtitle takes the place of the lunar text. The news type
     * and id are fixed at -1, so clicks carry no news id.
     */
    public void updateNewsWidgetWithSubtitle(Context context, String weatherCity,
            String weatherTemperature, String weatherInfo, String weatherProvider,
            int weatherIconId, String newsContent, String summary, String subtitle) {
        if (WidgetMain.hasWidgets(context)) {

            boolean isOneByTwo = WidgetManager.getInstance(context).isDefault4x1();

            if (isOneByTwo) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_4x1);
                remoteViews.setImageViewUri(R.id.weather_bg,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                remoteViews.setTextViewText(R.id.CITY_TEL_ID, weatherCity);
                remoteViews.setTextViewText(R.id.TMP_TEL_ID, weatherTemperature);
                remoteViews.setTextViewText(R.id.TMP_OS_ID, weatherProvider);
                remoteViews.setTextViewText(R.id.DATE_ID, UtilResources.getMonthDayString(context));
                // The subtitle is written even when it is null, unlike the lunar path, which
                // leaves the field out of the update.
                remoteViews.setTextViewText(R.id.LUNAR_ID, subtitle);

                remoteViews.setImageViewBitmap(R.id.IMG_TEL_ID,
                        BitmapFactory.decodeResource(context.getResources(), weatherIconId));

                bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                        R.id.grid_content_id, newsContent);
                bindMainActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.weather_click_area,
                        newsContent);

                Paint p = new Paint();
                String SEPARATOR = new String(" ");
                String ELLIPSIS = new String("...");
                float textSize = context.getResources().getDimension(R.dimen.widget4x1_news_text_size);
                float trafficSize = context.getResources().getDimension(
                        R.dimen.widget4x1_traffic_text_size);
                p.setTextSize(textSize);
                float w0 = p.measureText(newsContent);
                float w2 = p.measureText(ELLIPSIS);
                p.setTextSize(trafficSize);
                float w3 = p.measureText(SEPARATOR + summary);
                p.setTextSize(textSize);

                float COL_WIDTH = context.getResources().getDimension(R.dimen.widget4x1_news_width);

                // w0 - news text width
                // w1 - column width
                // w2 - ellipsis width
                // w3 - traffic text width
                float w1 = COL_WIDTH;
                if ((w0 + w3) < w1 * 2) {
                    remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID, newsContent);
                } else {
                    // The truncation budget is computed the same way as in updateFullWidget: two
                    // columns less ellipsis, summary and twice the column-to-text-size remainder.
                    int newsCount = p.breakText(newsContent, true, w1 * 2 - w2 - w3 - w1
                            % textSize * 2, null);
                    remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID,
                            newsContent.substring(0, newsCount) + ELLIPSIS);
                }

                boolean needTrafficTip = context.getSharedPreferences("com.uc.news_preferences",
                        Context.MODE_PRIVATE).getBoolean(
                        "netflow_monthly_warning_show_1", false);
                if (needTrafficTip) {
                    remoteViews.setTextColor(R.id.NEWS_CONTENT_ID, 0xffff0000);
                    remoteViews.setTextViewText(R.id.NEWS_TRAFFIC_ID, "");
                } else {
                    remoteViews.setTextColor(R.id.NEWS_CONTENT_ID, 0xffffffff);
                    remoteViews.setTextViewText(R.id.NEWS_TRAFFIC_ID, summary);
                }

                // Type -1 and news id -1 mean the intent carries MESSAGE_TYPE -1 and no
                // MESSAGE_NEWS_ID.
                bindActivityClick(remoteViews, context, "com.uc.widget.CLICK",
                        R.id.NEWS_CONTENT_ID, -1, -1, newsContent, ActivityMain.class);
                bindActivityClick(remoteViews, context, "com.uc.widget.CLICK", R.id.GRID_ID, -1,
                        -1, newsContent, ActivityMain.class);

                updateAllWidgets(context, remoteViews);
            } else {
                // The message type and id are -1 and the summary date is null, because this path
                // has no dated news item.
                WidgetImageCache.getInstance4x1(context).updateWidget4x1(weatherCity,
                        weatherTemperature, weatherInfo, weatherProvider, weatherIconId, -1, -1,
                        newsContent, summary, null);

                Uri uri4x1 = WidgetImageCache.getInstance4x1(context).getUri4x1();
                for (int i = 0; i < widgetIds.length; i++) {
                    RemoteViews remoteViews4x1 = new RemoteViews(context.getPackageName(),
                            R.layout.widget_4x1);

                    remoteViews4x1.setViewVisibility(R.id.grid_content_id, View.INVISIBLE);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_up,
                            UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_back, uri4x1);

                    // Unlike updateFullWidget, the news click is bound even with type -1.
                    // onReceive reads -1 as non-zero and shows the news overlay, position 1.
                    bindNewsClick(context, remoteViews4x1, -1, -1, newsContent, widgetIds[i]);
                    bindClockClick(context, remoteViews4x1, widgetIds[i], true);
                    bindProxyClick(context, remoteViews4x1, widgetIds[i]);

                    updateWidget(context, remoteViews4x1, widgetIds[i]);

                }
            }
        }
    }

    /**
     * Puts every widget into a placeholder state with a close icon, the default headline text and
     * cleared weather fields. In the first layout, all tap areas open ActivityMain. In the other,
     * the placeholder is drawn by the cache, and weather regions open an activity directly while
     * clock, proxy and news regions keep their broadcasts.
     */
    public void showDefaultState(Context context) {
        if (WidgetMain.hasWidgets(context)) {

            Logger.logDebug("WidgetMain", "defaultState");

            boolean isOneByTwo = WidgetManager.getInstance(context).isDefault4x1();

            if (isOneByTwo) {
                Logger.logDebug("WidgetMain", "onUpdate 1");

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
                // A single ACTION_MAIN intent without flags backs the city, headline, weather-area
                // and grid taps. All four get the same PendingIntent.
                Intent intent = new Intent(context, ActivityMain.class);
                intent.setAction(Intent.ACTION_MAIN);

                remoteViews.setViewVisibility(R.id.grid_content_id, View.VISIBLE);

                // The image-mode layers are hidden so that only the text grid shows in this
                // layout.
                remoteViews.setViewVisibility(R.id.weather_bg4_1_up, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_back, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_mask, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_elf, View.INVISIBLE);

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.widget_close_icon);
                Logger.logDebug("WidgetMain", "onUpdate bmp.getWidth():" + bmp.getWidth());
                Logger.logDebug("WidgetMain", "onUpdate bmp.getHeight():" + bmp.getHeight());
                remoteViews.setImageViewBitmap(R.id.IMG_TEL_ID, bmp);
                Logger.logDebug("WidgetMain", "onUpdate R.drawable.widget_close_icon:" + R.drawable.widget_close_icon);
                remoteViews.setOnClickPendingIntent(R.id.CITY_TEL_ID,
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // Passing null clears each text view instead of leaving older weather or summary
                // text on screen.
                remoteViews.setTextViewText(R.id.NEWS_TRAFFIC_ID, null);

                remoteViews.setTextViewText(R.id.NEWS_CONTENT_ID,
                        context.getString(R.string.widget_placeholder_default_news_text));
                remoteViews.setTextViewText(R.id.CITY_TEL_ID, null);
                remoteViews.setTextViewText(R.id.TMP_TEL_ID, null);
                remoteViews.setTextViewText(R.id.TMP_OS_ID, null);
                remoteViews.setTextViewText(R.id.DATE_ID, null);
                remoteViews.setTextViewText(R.id.LUNAR_ID, null);

                remoteViews.setOnClickPendingIntent(R.id.NEWS_CONTENT_ID,
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setOnClickPendingIntent(R.id.weather_click_area,
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setOnClickPendingIntent(R.id.GRID_ID,
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                remoteViews.setImageViewUri(R.id.weather_bg,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));

                // This branch lists widget ids afresh from the application context's package
                // rather than reusing widgetIds, and skips the update when no manager is returned.
                AppWidgetManager appWidget = AppWidgetManager.getInstance(context
                        .getApplicationContext());
                if (appWidget != null) {
                    appWidget.updateAppWidget(appWidget.getAppWidgetIds(new ComponentName(context
                            .getApplicationContext(), WidgetMain.class)), remoteViews);
                }

            } else {
                Logger.logDebug("WidgetMain", "onUpdate 2");
                // The cache draws the placeholder: no weather text, the close icon, type and id
                // -1, and the default headline.
                WidgetImageCache.getInstance4x1(context).updateWidget4x1(null, null, null, null,
                        R.drawable.widget_close_icon, -1, -1,
                        context.getString(R.string.widget_placeholder_default_news_text), null, null);
                Uri uri = UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask);
                Uri uri4x1 = WidgetImageCache.getInstance4x1(context).getUri4x1();
                for (int i = 0; i < widgetIds.length; i++) {
                    RemoteViews remoteViews4x1 = new RemoteViews(context.getPackageName(),
                            R.layout.widget_4x1);

                    remoteViews4x1.setViewVisibility(R.id.grid_content_id, View.INVISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_up, View.VISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_back, View.VISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_mask, View.INVISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_elf, View.VISIBLE);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_up, uri);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_back, uri4x1);

                    bindProxyClick(context, remoteViews4x1, widgetIds[i]);
                    bindClockClick(context, remoteViews4x1, widgetIds[i], true);

                    // The preference chooses which activity the weather regions open. This is read
                    // again on each loop pass.
                    Intent intent = null;
                    SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences",
                            Context.MODE_PRIVATE);
                    boolean isEnhance = prefs.getBoolean("config_weather_pro_mode_onoff",
                            false);
                    if (isEnhance) {
                        intent = new Intent(context, WidgetEnhance.class);
                    } else {
                        intent = new Intent(context, ActivityMain.class);
                    }
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The regions from getMap4x1(1) start the activity directly. They bypass the
                    // proxy broadcast, so no pressed overlay is shown for them.
                    int[] ids = WidgetManager.getInstance(context).getMap4x1(1);
                    for (int ii = 0; ii < ids.length; ii++) {
                        remoteViews4x1.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + ids[ii] - 1,
                                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }

                    // An empty title with type -1 still binds the news regions. A tap on them then
                    // shows the news overlay through onReceive.
                    bindNewsClick(context, remoteViews4x1, -1, -1, "", widgetIds[i]);

                    // This uses widgetManager directly, which hasWidgets at the top of the method
                    // guarantees is set.
                    widgetManager.updateAppWidget(widgetIds[i], remoteViews4x1);
                }
            }
        }
    }

    /**
     * Rebuilds every widget around the clock. In the first layout, a clock tap launches the clock
     * app at once. In the other, layered images are set for each widget, and clock, proxy and
     * weather regions are bound, but no news click.
     */
    public void showClockWidget(Context context) {
        if (WidgetMain.hasWidgets(context)) {
            boolean isOneByTwo = WidgetManager.getInstance(context).isDefault4x1();

            if (isOneByTwo) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
                remoteViews.setViewVisibility(R.id.grid_content_id, View.VISIBLE);
                remoteViews.setImageViewUri(R.id.weather_bg,
                        UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                remoteViews.setViewVisibility(R.id.weather_bg4_1_up, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_back, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_mask, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.weather_bg4_1_elf, View.INVISIBLE);
                Intent intent = new Intent("com.uc.news.WIDGET4x1_PROXY");
                // This data URI carries no widget id, and needCallback is false. onReceive
                // therefore reads widgetId as -100 and calls launchAlarmClock without showing an
                // overlay.
                intent.setData(Uri.parse("clock://"));
                intent.putExtra("needCallback", false);
                remoteViews.setOnClickPendingIntent(R.id.ALARM_CLICK_ID, PendingIntent.getBroadcast(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                updateAllWidgets(context, remoteViews);
            } else {

                // Runs before the cached 4x1 URI is fetched for the layers below.
                WidgetImageCache.deleteSelected4x1Files();
                Uri uri = UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask);

                Uri uri4x1 = WidgetImageCache.getInstance4x1(context).getUri4x1();
                Uri uri4x2 = WidgetImageCache.getInstance4x2(context).getMaskUri();

                for (int i = 0; i < widgetIds.length; i++) {
                    RemoteViews remoteViews4x1 = new RemoteViews(context.getPackageName(),
                            R.layout.widget_4x1);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_up, View.VISIBLE);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_up,
                            UtilResources.getWidgetMaskUri(context, R.drawable.widget4x1_mask));
                    remoteViews4x1.setViewVisibility(R.id.grid_content_id, View.INVISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_back, View.VISIBLE);
                    remoteViews4x1.setViewVisibility(R.id.weather_bg4_1_elf, View.VISIBLE);

                    // The overlay layer gets the 4x2 mask image here but stays at whatever
                    // visibility these fresh views default to, since it is not set explicitly.
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_mask, uri4x2);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_up, uri);
                    remoteViews4x1.setImageViewUri(R.id.weather_bg4_1_back, uri4x1);

                    bindProxyClick(context, remoteViews4x1, widgetIds[i]);
                    bindClockClick(context, remoteViews4x1, widgetIds[i], true);

                    Intent intent = null;
                    SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences",
                            Context.MODE_PRIVATE);
                    boolean isEnhance = prefs.getBoolean("config_weather_pro_mode_onoff",
                            false);
                    if (isEnhance) {
                        intent = new Intent(context, WidgetEnhance.class);
                    } else {
                        intent = new Intent(context, ActivityMain.class);
                    }
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // As in showDefaultState, weather regions open the activity chosen by the
                    // preference directly, not through the proxy broadcast.
                    int[] ids = WidgetManager.getInstance(context).getMap4x1(1);
                    for (int ii = 0; ii < ids.length; ii++) {

                        remoteViews4x1.setOnClickPendingIntent(R.id.WEATHER_CLICK_ID + ids[ii] - 1,
                                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    widgetManager.updateAppWidget(widgetIds[i], remoteViews4x1);
                }
            }
        }
    }

    /**
     * Refreshing always redraws the clock state.
     */
    public void refresh(Context context) {
        showClockWidget(context);
    }

    /**
     * Starts the clock app saved by openClockApp. The value notSet means nothing is saved yet,
     * which triggers detection. Preferences are read through the field set in onReceive, not
     * through the parameter.
     */
    public void launchAlarmClock(Context context) {
        SharedPreferences prefs = this.context.getSharedPreferences("com.uc.news_preferences",
                Context.MODE_PRIVATE);
        String packageName = prefs.getString("PREF_WIDGET_CLOCK_PACKAGE_NAME", "notSet");
        if (packageName.equals("notSet")) {
            openClockApp(context);
        } else {
            // An empty class name results when a package was saved without a class. startActivity
            // then fails and the catch branch redetects.
            String classNname = prefs.getString("PREF_WIDGET_CLOCK_CLASS_NAME", "");
            ComponentName componentName = new ComponentName(packageName, classNname);

            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setComponent(componentName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("PREF_WIDGET_CLOCK_PACKAGE_NAME", "notSet");
                prefsEditor.putString("PREF_WIDGET_CLOCK_CLASS_NAME", "notSet");
                prefsEditor.commit();
                openClockApp(context);
            }
        }

    }

    /**
     * After the framework's own handling, the app announces the removal with its own broadcast
     * action.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetId) {
        super.onDeleted(context, appWidgetId);

        final Intent intent = new Intent();
        intent.setAction("com.uc.news.WIDGET_DESTORY_COMPLETED");
        context.sendBroadcast(intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.w("WidgetMain", "disable.........");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * super.onReceive dispatches the standard widget actions to onUpdate, onDeleted and the
     * others. After that, three app-specific actions are checked here, and any other action does
     * nothing further.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction().equals("android.widget.action.BOOT_COMPLETED")) {
            SharedPreferences prefs = context.getSharedPreferences("com.uc.news_preferences",
                    Context.MODE_PRIVATE);
            // The placeholder is shown and ServiceUpdateTime started when power-on start is
            // switched off. The same happens when regular restart is on but the current time is
            // outside the restart range. Otherwise restartService decides what to run.
            if (!prefs.getBoolean("config_start_poweron_onoff", true)
                    || (prefs.getBoolean("ucdesk_regular_restart", false) && !UtilResources
                            .isInRestartRange(prefs))) {
                showDefaultState(context);
                context.startService(new Intent(context, ServiceUpdateTime.class));
            } else {
                UtilResources.restartService(context, prefs);
            }
        } else if (intent.getAction().equals("com.uc.news.updateBG")) {
            // background updates need no handling here
        } else if (intent.getAction().equals("com.uc.news.WIDGET4x1_PROXY")) {
            // This field must be set before launchAlarmClock or openClockApp runs, since both read
            // preferences through it.
            this.context = context;
            // A value of -100 marks an intent without a widget id, such as the clock tap bound by
            // showClockWidget in the first layout.
            int widgetId = intent.getIntExtra("widgetId", -100);
            if (intent.getScheme().equals("clock")) {
                boolean needCallback = intent.getBooleanExtra("needCallback", false);
                // With a callback, the time overlay is shown first. Message 1 follows after 100 ms
                // with the widget id and the original intent, and handler takes the next step.
                if (needCallback) {
                    setIconState(context, 0, true, widgetId);
                    handler.sendMessageDelayed(handler.obtainMessage(1, widgetId, 0, intent), 100);
                } else {
                    launchAlarmClock(context);
                }
            } else {
                // The default type is 0, which is also what weather taps carry, and it selects the
                // weather overlay, position 2. Any other type, including -1 or a news type such as
                // 3, selects the news overlay, position 1. Message 0 then follows after 100 ms.
                int type = intent.getIntExtra("MESSAGE_TYPE", 0);
                int iconPosition = 1;
                if (type == 0) {
                    iconPosition = 2;
                }
                setIconState(context, iconPosition, true, widgetId);
                handler.sendMessageDelayed(handler.obtainMessage(0, widgetId, 0, intent), 100);
            }

        }
    }

    /**
     * A zero result from the native data-center call leads to the placeholder layout; any other
     * value leaves the current views as they are. In either case, a refresh request is then
     * broadcast.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Logger.logDebug("WidgetMain", "onUpdate");
        if (ServiceJni.serviceJniGetDataCenterInstance() == 0) {
            showDefaultState(context);
        }

        final Intent intent = new Intent("com.uc.news.updatewidget");
        // This flag limits delivery to receivers registered at runtime, so receivers declared only
        // in the manifest do not get this broadcast.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

}
