/*
 * Shows one city's weather per page: today's icon, temperature, range, description, wind,
 * humidity, dates, lunar date and a warning or festival line, plus four forecast slots and a
 * per-day wind bar. attach wires the layout, panel, gesture listeners and image factories, and
 * must run before any data call. showWeatherData takes a list whose element 0 holds two
 * BWeatherInfo entries per page, index 2p-2 for the day summary and 2p-1 for current conditions,
 * and whose element p holds page p's forecast days; it redraws everything for the static
 * currentPage. Page switches move currentPage through changePage, then play an ExchangeAnimation
 * whose onAttached callback draws the new page and snapshots it. Slide animations with direction 0
 * go to the parent view, and other directions scroll the page layout here.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.ActivityMain;
import com.uc.news.R;
import com.uc.news.bean.BCalendarInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceJni;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Logger;
import unnamed.DynamicChannelManager;
import unnamed.UtilResources;
import unnamed.WeatherRefreshClickListener;
import unnamed.WeatherImageViewFactory;
import unnamed.WeatherImageViewFactoryCopy;
import unnamed.WeatherOptionClickListener;
import unnamed.WeatherPanelListener;
import unnamed.WeatherTouchListener;
import unnamed.WeatherImageFactory;
import unnamed.WeatherGestureListener;

public class WeatherView extends MainView {

    /**
     * 当前的页
     */
    public static int currentPage = -1;
    /**
     * 状态
     */
    private static int state = 0;
    /**
     * 城市名称
     */
    private static String cityName = null;
    /**
     * 水平偏移
     */
    private static float offsetX = 0.0F;
    /**
     * 垂直偏移
     */
    private static float offsetY = 0.0F;
    /**
     * Set by attach and only handed back through getFrame in this class.
     */
    private FrameLayout frame;
    /**
     * Set to this view itself in attach.
     */
    private WeatherView anchorView;
    /**
     * Receives the start, frame and end callbacks of slide animations whose direction is 0.
     */
    private MainView parentView;
    /**
     * Decided once in attach from the configuration. When true, no panel or digit images are set
     * up, and the panel methods return early.
     */
    private boolean isLandscape;
    /**
     * Set to pageLayout by showWeatherData. switchPage and onAttached act only while it equals
     * pageLayout, so nothing animates before the first showWeatherData.
     */
    private ViewGroup activePage;
    /**
     * Set to pageLayout by setWeatherData; onFrame scrolls it by a slide's start offset.
     */
    private ViewGroup previousPage;
    /**
     * The daily forecast layout found in attach. It also gets the gesture touch listener so that
     * swipes over it are handled.
     */
    private ViewGroup pageLayout;
    /**
     * Cast from the context passed to attach, so attach throws ClassCastException for any other
     * context type.
     */
    private ActivityMain activity2;
    /**
     * Context from the constructor, used for resources and for the "com.uc.news_preferences"
     * store.
     */
    private Context context;
    /**
     *  界面页数
     */
    private int pageCount;
    /**
     * True while no page switch is running. switchPage clears it and onEnd sets it back for any
     * animation.
     */
    private boolean canAnimate = true;
    /**
     * Only written through setBusy and read through isBusy.
     */
    private boolean isBusy;
    /**
     * Text view given to showWeatherData; it shows the update time or a channel name.
     */
    private TextView summaryView;
    /**
     * Exists only in portrait and stays null in landscape, which is why every panel call checks
     * isLandscape first.
     */
    private Panel panel;
    /**
     * True after a non-animated show or after a slide with direction 1 ends; false after a slide
     * with any other non-zero direction ends.
     */
    private boolean settled;
    /**
     * Last list given to showWeatherData. onAttached and onStart redraw from it without a new
     * list.
     */
    private ArrayList weatherList;
    /**
     * Built in attach from the same listener that handles touches, so it is null until attach
     * runs.
     */
    private GestureDetector gestureDetector2;
    /**
     * Built in the constructor because the touch listener set there needs it before attach.
     */
    private WeatherGestureListener gestureListener;

    /**
     * Attached to the warning line only while a weather warning is shown; other texts get no click
     * listener.
     */
    private View.OnClickListener warningClickListener;
    /**
     * Registered on the panel in portrait only.
     */
    private Panel.OnPanelListener panelListener;

    /**
     * Only builds the listeners and registers touch handling. View lookups happen later in attach,
     * which must run before any data is shown.
     */
    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureListener = new WeatherGestureListener(this, null);
        this.warningClickListener = new WeatherOptionClickListener(this);
        this.panelListener = new WeatherPanelListener(this);
        this.context = context;
        this.setOnTouchListener(this.gestureListener);
    }

    /**
     * The offsets are static, so every instance shares one pair. setOffsetX and setOffsetY store a
     * value and return it.
     */
    public static float getOffsetX() {
        return offsetX;
    }

    public static float getOffsetY() {
        return offsetY;
    }

    private void setLayerVisibilityBeforeAnimation() {
    }

    private void restoreLayerVisibility() {
    }

    /**
     * Looks up the city name for the static currentPage in the app's private preferences. Used
     * whenever the weather data gives no city.
     */
    private String getLocationName() {
        SharedPreferences local = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        return UtilResources.getCityName(this.context, local, currentPage);
    }

    public static float setOffsetX(float value) {
        return offsetX = value;
    }

    /**
     * Builds an ExchangeAnimation that reports to this view, so its attach and end events reach
     * onAttached and onEnd. State is 0 when active and 1 otherwise. switchPage passes direction 1
     * for a left switch and 0 otherwise.
     */
    private ExchangeAnimation createExchangeAnimation(long duration, int direction, boolean active, int progress) {
        ExchangeAnimation animation = new ExchangeAnimation();
        animation.setListener(this);
        animation.setDuration(duration);
        animation.setDirection(direction);
        animation.setState(active ? 0 : 1);
        animation.setProgress(progress);
        return animation;
    }


    /**
     * The static accessors below expose this view's private fields and helpers to code that holds
     * a WeatherView reference.
     */
    public static Panel getPanel(WeatherView view) {
        return view.panel;
    }

    /**
     * primaryDirection true maps to direction 0, and onStart, onFrame and onEnd forward that
     * direction to parentView. false maps to 1, which this view handles by redrawing and scrolling
     * its own pages.
     */
    private RealTimeSlideAnimation createFlipAnimation(long duration, boolean primaryDirection, boolean active, int progress) {
        RealTimeSlideAnimation slide = new RealTimeSlideAnimation();
        slide.setListener(this);

        slide.setDuration(duration);

        slide.setDirection(primaryDirection ? 0 : 1);
        slide.setState(active ? 0 : 1);
        slide.setProgress(progress);

        return slide;
    }

    /**
     * Static route to createFlipAnimation for code that holds only a WeatherView reference.
     */
    public static RealTimeSlideAnimation createSlideAnimation(WeatherView view, long duration, boolean primaryDirection, boolean active, int progress) {
        return view.createFlipAnimation(duration, primaryDirection, active, progress);
    }

    /**
     * currentInfo is read from index 2*page-1 and info is the caller's entry at 2*page-2, so page
     * 2 uses indexes 3 and 2. page must be at least 1. Because currentInfo is read before the null
     * check, that index must exist even when info is null, or ArrayList.get throws.
     */
    private void updateTodayDetails(ArrayList weatherList, int page, TextView summaryView, BWeatherInfo info) {

        BWeatherInfo currentInfo = (BWeatherInfo) ((ArrayList) weatherList.get(0)).get(page * 2 - 1);

        // Without a day entry the block falls back to defaults: the indicator shows 1 of pageCount
        // with only the right arrow enabled, the mode -1 icon is shown, channel 0's short name
        // becomes the summary, and the city comes from preferences.
        if (info == null) {
            if (this.pageCount > 1) {
                ((TextView) this.findViewById(R.id.daily_forecast_current)).setText("1/" + this.pageCount);
                ((ImageView) this.findViewById(R.id.daily_forecast_left)).setImageResource(R.drawable.forecast_page_arrow_left_disabled);
                ((ImageView) this.findViewById(R.id.daily_forecast_right)).setImageResource(R.drawable.forecast_page_arrow_right_enabled);
            }
            ((ImageSwitcher) this.findViewById(R.id.bar_weather_icon_img)).setImageResource(UtilResources.getWeatherIconByMode(-1, 0));
            SharedPreferences local = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);

            // resid holds the short name text of channel 0, not a resource id.
            String resid = DynamicChannelManager.getChannelShortNameById(this.context, local, 0);
            summaryView.setText(resid);

            Logger.logDebug("WeatherView", "iniTodayWeatherDetailUI:" + this.getLocationName());
            ((TextView) this.findViewById(R.id.weather_city_name_current)).setText(this.getLocationName());
            // cityName is static, so the value is shared by all instances until initViews clears
            // it.
            cityName = this.getLocationName();
        } else {
            // The icon prefers current conditions and falls back to the day entry. mutate gives
            // each drawable its own state, so later changes to it do not reach other users of the
            // same resource.
            boolean hasCurrentInfo = currentInfo != null;

//设置当前天气icon
            Drawable weatherMap = null;
            if (hasCurrentInfo) {
                weatherMap = this.context.getResources().getDrawable(UtilResources.getWeatherIconByMode(currentInfo.getLogoId(), 0));
                weatherMap.mutate();
                ((ImageSwitcher) this.findViewById(R.id.bar_weather_icon_img)).setImageDrawable(weatherMap);
            } else {
                weatherMap = this.context.getResources().getDrawable(UtilResources.getWeatherIconByMode(info.getLogoId(), 0));
                weatherMap.mutate();
                ((ImageSwitcher) this.findViewById(R.id.bar_weather_icon_img)).setImageDrawable(weatherMap);
            }

            // With one page the indicator shows "1/1" and both arrows are disabled. Otherwise it
            // shows "page/pageCount", with the left arrow disabled on page 1, the right arrow
            // disabled on the last page, and both enabled in between. For example, pageCount 3 and
            // page 2 give "2/3" with both arrows on.
            switch (this.pageCount) {
                case 1: {//只有一页
                    ((TextView) this.findViewById(R.id.daily_forecast_current)).setText("1/1");
                    ((ImageView) this.findViewById(R.id.daily_forecast_left)).setImageResource(R.drawable.forecast_page_arrow_left_disabled);
                    ((ImageView) this.findViewById(R.id.daily_forecast_right)).setImageResource(R.drawable.forecast_page_arrow_right_disabled);
                    break;
                }
                default: {
                    ((TextView) this.findViewById(R.id.daily_forecast_current)).setText(page + "/" + this.pageCount);
                    if (page == 1) {
                        ((ImageView) this.findViewById(R.id.daily_forecast_left)).setImageResource(R.drawable.forecast_page_arrow_left_disabled);
                        ((ImageView) this.findViewById(R.id.daily_forecast_right)).setImageResource(R.drawable.forecast_page_arrow_right_enabled);
                    } else if (page == this.pageCount) {
                        ((ImageView) this.findViewById(R.id.daily_forecast_left)).setImageResource(R.drawable.forecast_page_arrow_left_enabled);
                        ((ImageView) this.findViewById(R.id.daily_forecast_right)).setImageResource(R.drawable.forecast_page_arrow_right_disabled);
                    } else {
                        ((ImageView) this.findViewById(R.id.daily_forecast_left)).setImageResource(R.drawable.forecast_page_arrow_left_enabled);
                        ((ImageView) this.findViewById(R.id.daily_forecast_right)).setImageResource(R.drawable.forecast_page_arrow_right_enabled);
                    }
                    break;
                }
            }
//          显出当前城市名
            if (info.getCity() == null) {
                Logger.logDebug("WeatherView", "iniTodayWeatherDetailUI1:" + this.getLocationName());
                ((TextView) this.findViewById(R.id.weather_city_name_current)).setText(this.getLocationName());
                cityName = this.getLocationName();
            } else {
                Logger.logDebug("WeatherView", "iniTodayWeatherDetailUI2:" + info.getCity());
                ((TextView) this.findViewById(R.id.weather_city_name_current)).setText(info.getCity());
                cityName = info.getCity();
            }


            int idx;


            if (this.isLandscape) {

                // The current temperature comes from getLowTemp. Any decimal part is cut off, so
                // "12.5" shows as "12".
                String currentTemp = currentInfo != null ? currentInfo.getLowTemp() : null;
                if (currentTemp != null) {
                    idx = currentTemp.indexOf(".");

                    String tempText = idx != -1 ? currentTemp.substring(0, idx) : currentTemp;
                    ((TextView) this.findViewById(R.id.weather_temp_current)).setText(tempText + this.context.getText(R.string.temperature_unit));
                } else {
                    ((TextView) this.findViewById(R.id.weather_temp_current)).setText("");
                }

            } else {
                // Portrait draws the temperature as images in four ImageSwitchers: sign, tens
                // digit, units digit and degree. The decimal part is dropped as in landscape.
                // Integer.valueOf throws NumberFormatException for text that is not an integer.
                String currentTemp = currentInfo != null ? currentInfo.getLowTemp() : null;

                if (currentTemp != null) {

                    currentTemp = currentTemp.indexOf(".") != -1 ? currentTemp.substring(0, currentTemp.indexOf(".")) : currentTemp;
                    int currentTempInt = Integer.valueOf(currentTemp).intValue();

                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setVisibility(View.VISIBLE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setVisibility(View.VISIBLE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_shi)).setVisibility(View.VISIBLE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_gof)).setVisibility(View.VISIBLE);
                    // A negative value shows the minus image in xdot; otherwise xdot is set to
                    // GONE so it takes no space.
                    if (currentTempInt < 0) {
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setVisibility(View.VISIBLE);
                        Drawable drawable = this.context.getResources().getDrawable(R.drawable.big_temperature_minus_sign);
                        drawable.mutate();
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setImageDrawable(drawable);
                    } else {
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setVisibility(View.GONE);
                    }
                    // 数字图片资源按 0~9 连续排列
                    if ((Math.abs(currentTempInt) / 10) == 0) {
                        // A single digit goes into shi, the big degree sign goes into gof, and ge
                        // is hidden. For example, -7 shows minus, 7 and the degree sign.
                        Drawable drawable1 = this.context.getResources().getDrawable(R.drawable.big_temp_digit_0 + Math.abs(currentTempInt));
                        drawable1.mutate();
                        Drawable drawable2 = this.context.getResources().getDrawable(R.drawable.big_temperature_degree_sign);
                        drawable2.mutate();
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_shi)).setImageDrawable(drawable1);
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_gof)).setImageDrawable(drawable2);
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setVisibility(View.GONE);
                    } else {
                        // Two digits are split with /10 and %10. For example, 23 puts 2 in shi, 3
                        // in ge and the widget degree image in gof, and ge is made visible again.
                        Drawable drawable3 = this.context.getResources().getDrawable(R.drawable.big_temp_digit_0 + Math.abs(currentTempInt) / 10);
                        drawable3.mutate();
                        Drawable drawable4 = this.context.getResources().getDrawable(R.drawable.big_temp_digit_0 + Math.abs(currentTempInt) % 10);
                        drawable4.mutate();
                        Drawable drawable5 = this.context.getResources().getDrawable(R.drawable.widget_temp_degree);
                        drawable5.mutate();
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_shi)).setImageDrawable(drawable3);
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setImageDrawable(drawable4);
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_gof)).setImageDrawable(drawable5);
                        ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setVisibility(View.VISIBLE);
                    }

                } else {
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setVisibility(View.GONE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_shi)).setVisibility(View.GONE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setVisibility(View.GONE);
                    ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_gof)).setVisibility(View.GONE);
                }
            }
            // The range comes from the day entry as low, then high. Low "5" and high "12" give
            // "5~12" plus the unit. Only low is checked for null, and string concatenation writes
            // a null high as "null".
            if (info.getLowTemp() != null) {
                ((TextView) this.findViewById(R.id.weather_temp_range_current)).setText(info.getLowTemp() + "~" + info.getHighTemp() + this.context.getText(R.string.temperature_unit));
            } else {
                ((TextView) this.findViewById(R.id.weather_temp_range_current)).setText("");
            }
            // Description uses currentInfo whenever it exists, even if its description is null.
            // Wind falls back to the day entry also when currentInfo has no wind.
            if (currentInfo != null) {
                ((TextView) this.findViewById(R.id.weather_description)).setText(currentInfo.getWeatherDescription());
            } else if (info.getWeatherDescription() != null) {
                ((TextView) this.findViewById(R.id.weather_description)).setText(info.getWeatherDescription());
            } else {
                ((TextView) this.findViewById(R.id.weather_description)).setText("");
            }
            if ((currentInfo != null) && (currentInfo.getWind() != null)) {
                ((TextView) this.findViewById(R.id.weather_wind_current)).setText(currentInfo.getWind());
            } else if (info.getWind() != null) {
                ((TextView) this.findViewById(R.id.weather_wind_current)).setText(info.getWind());
            } else {
                ((TextView) this.findViewById(R.id.weather_wind_current)).setText("");
            }

            // currentInfo is checked for null here, as in the description and wind branches
            // above.
            if (currentInfo != null && currentInfo.getHumidiaty() != null) {
                ((TextView) this.findViewById(R.id.weather_humidity_current)).setText(currentInfo.getHumidiaty());
                ((TextView) this.findViewById(R.id.weather_humidity_current)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) this.findViewById(R.id.weather_humidity_current)).setText("");
                ((TextView) this.findViewById(R.id.weather_humidity_current)).setVisibility(View.GONE);
            }
            // Both the date and the week text pass through UtilResources.formatDisplayDate.
            if (info != null) {

                ((TextView) this.findViewById(R.id.weather_date_current)).setText(UtilResources.formatDisplayDate(this.context, info.getWeatherTime()));
            }
            if (info != null) {
                ((TextView) this.findViewById(R.id.weather_week_current)).setText(UtilResources.formatDisplayDate(this.context, info.getWeek()));
            }
            // When current conditions carry an update time, the summary shows prefix, formatted
            // time and suffix. Otherwise it shows channel 0's name looked up by resource id.
            if (currentInfo != null && currentInfo.getUpdateTime() != null) {
                summaryView.setText(this.getContext().getString(R.string.prefix_weather_update_time_summary) + "  " + UtilResources.formatUpdateTime(this.getContext(), currentInfo.getUpdateTime()) + this.context.getText(R.string.suffix_after_update_time));
            } else {
                summaryView.setText(this.context.getResources().getString(
						UtilResources.getChannelNameResId(0)));
            }
            // The calendar is fetched through ServiceJni on every call. The lunar date is shown
            // only when it exists and the day entry names a city other than
            // special_city_name_which_lunar.
            BCalendarInfo calendar = ServiceJni.serviceJnigetCalendar();
            if (calendar != null && calendar.getLunarDate() != null && info.getCity() != null && !info.getCity().equals(this.context.getText(R.string.special_city_name_which_lunar))) {
                String lundate = calendar.getLunarDate();
                // Only the text after the first year suffix is kept, skipping one character from
                // its index. For example, with suffix "Y" the lunar date "AYB" shows as "B". idx
                // is reused here after its landscape use.
                if ((idx = lundate.indexOf(this.context.getString(R.string.year_suffix))) != -1) {
                    ((TextView) this.findViewById(R.id.weather_lunar_date_current)).setText(lundate.substring(1 + idx));
                } else {
                    ((TextView) this.findViewById(R.id.weather_lunar_date_current)).setText(lundate);
                }
            } else {
                ((TextView) this.findViewById(R.id.weather_lunar_date_current)).setText("");
            }

//          预警信息
            TextView warningView = (TextView) this.findViewById(R.id.weather_warning);
            // Logged before the check, so a null warning also shows in the debug log.
            Logger.logDebug("WeatherView", "currinfo.getWeatherWarning():" + (currentInfo != null ? currentInfo.getWeatherWarning() : null));
            //是否显出预警
            if (currentInfo != null && currentInfo.getWeatherWarning() != null) {
                Logger.logDebug("WeatherView", "currinfo.getWeatherWarning():" + currentInfo.getWeatherWarning());
                // One leading "[" and one trailing "]" are cut off. "[Storm]" and "Storm]" both
                // become "Storm", and "[]" becomes empty.
                String weatherWarning = currentInfo.getWeatherWarning();
                int start = 0;
                if (weatherWarning.startsWith("[")) {
                    start = 1;
                }

                int trimEnd = 0;
                if (weatherWarning.endsWith("]")) {
                    trimEnd = 1;
                }

                int end = weatherWarning.length();
                if (trimEnd != 0) {
                    end = weatherWarning.length() - 1;
                }

                warningView.setText(weatherWarning.substring(start, end));
                // A warning gets the click listener, its own text color and a background. The else
                // branch removes all three, because the same view is reused for every page.
                warningView.setOnClickListener(this.warningClickListener);
                warningView.setTextColor(-462080);  //预警的天气
                warningView.setBackgroundResource(R.drawable.weather_warning_background);
            } else {

                //节日
                if (warningView != null && calendar != null && calendar.getFestival() != null && info.getCity() != null && !info.getCity().equals(this.context.getText(R.string.special_city_name_which_lunar))) {
                    String festrvel = calendar.getFestival();
                    int festivalStart = 0;
                    if (festrvel.startsWith("[")) {
                        festivalStart = 1;
                    }

                    int festivalTrimEnd = 0;
                    if (festrvel.endsWith("]")) {
                        festivalTrimEnd = 1;
                    }

                    idx = festrvel.length();
                    if (festivalTrimEnd != 0) {
                        idx = festrvel.length() - 1;
                    }

                    warningView.setText(festrvel.substring(festivalStart, idx));
                } else {
                    warningView.setText("");
                }

                // Clears the click action and background so that a warning from an earlier page
                // does not carry over.
                warningView.setOnClickListener(null);
                warningView.setTextColor(-1644826);
                warningView.setBackgroundResource(android.R.color.transparent);
            }

            // Marks the line as selected, which a TextView needs for marquee scrolling when the
            // layout enables it.
            warningView.setSelected(true);
        }
    }

    //      各日风力
    private void updateControlBar(List list) {
        // Writes each day's wind into four fixed bars, and entries past index 3 are ignored. An
        // empty list clears all four, but a shorter non-empty list leaves the unused bars with
        // their previous text. Any exception, such as an element that is not a BWeatherInfo, is
        // printed and ends the update at that point.
        try {

            for (int i = 0; i < list.size(); i++) {

                String wind = ((BWeatherInfo) list.get(i)).getWind();
                switch (i) {
                    case 0: {
                        ((TextView) this.findViewById(R.id.control_bar_0)).setText(wind);
                        break;
                    }
                    case 1: {
                        ((TextView) this.findViewById(R.id.control_bar_1)).setText(wind);
                        break;
                    }
                    case 2: {
                        ((TextView) this.findViewById(R.id.control_bar_2)).setText(wind);
                        break;
                    }
                    case 3: {
                        ((TextView) this.findViewById(R.id.control_bar_3)).setText(wind);
                        break;
                    }
                }
            }

            if (list.size() == 0) {
                ((TextView) this.findViewById(R.id.control_bar_0)).setText("");
                ((TextView) this.findViewById(R.id.control_bar_1)).setText("");
                ((TextView) this.findViewById(R.id.control_bar_2)).setText("");
                ((TextView) this.findViewById(R.id.control_bar_3)).setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag and returns the stored value, like setCanAnimate.
     */
    public static boolean setBusy(WeatherView view, boolean busy) {
        view.isBusy = busy;
        return busy;
    }

    public static float setOffsetY(float value) {
        return offsetY = value;
    }

    public static Context getHostContext(WeatherView view) {
        return view.context;
    }

    /**
     * Fills four forecast slots from the page's day list, where slot n uses entry n if the list is
     * long enough. Otherwise the slot's temperatures are blanked, the -1 icon is shown and the
     * temperature sign is hidden. Descriptions are written only in portrait. Slot 0's label is a
     * fixed string and the other labels come from formatUpdateTime on the entry's week; a slot
     * with no entry keeps its old label.
     */
    private void updateForecast(List list) {
        int maxLength = 0;
        int firstIndex = 0;
        Drawable tempIcon;

        // firstIndex is 0, so this tests for a non-empty list.
        if (list.size() > firstIndex) {
            ((TextView) this.findViewById(R.id.lastedday_0)).setText(context.getString(R.string.forecast_day_0_label));
            ((TextView) this.findViewById(R.id.lastedday_temp_0_high)).setText(((BWeatherInfo) list.get(firstIndex)).getHighTemp() + context.getText(R.string.temperature_unit));
            ((TextView) this.findViewById(R.id.lastedday_temp_0_low)).setText(((BWeatherInfo) list.get(firstIndex)).getLowTemp());

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(((BWeatherInfo) list.get(firstIndex)).getLogoId()));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_0)).setImageDrawable(tempIcon);
            ((TextView) this.findViewById(R.id.lastedday_0_temp_sign)).setVisibility(View.VISIBLE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_0)).setText(((BWeatherInfo) list.get(firstIndex)).getWeatherDescription());
            }

            // getWeatherDescription().length() is read only when a present day has a description.
            if (((BWeatherInfo) list.get(firstIndex)).getWeatherDescription() == null || maxLength >= ((BWeatherInfo) list.get(firstIndex)).getWeatherDescription().length()) {
            } else {
                maxLength = ((BWeatherInfo) list.get(firstIndex)).getWeatherDescription().length();
            }
        } else {
            ((TextView) this.findViewById(R.id.lastedday_temp_0_high)).setText("");
            ((TextView) this.findViewById(R.id.lastedday_temp_0_low)).setText("");
            // Icon id -1 is the one used when a slot has no data, here and in the other empty
            // slots.
            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(-1));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_0)).setImageDrawable(tempIcon);
            ((TextView) this.findViewById(R.id.lastedday_0_temp_sign)).setVisibility(View.GONE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_0)).setText("");
            }
        }
        // Slot 1 follows the same pattern using list entry 1.
        if (list.size() > 1) {
            ((TextView) this.findViewById(R.id.lastedday_1)).setText(UtilResources.formatUpdateTime(context, ((BWeatherInfo) list.get(1)).getWeek()));

            ((TextView) this.findViewById(R.id.lastedday_temp_1_high)).setText(((BWeatherInfo) list.get(1)).getHighTemp() + context.getText(R.string.temperature_unit));

            ((TextView) this.findViewById(R.id.lastedday_temp_1_low)).setText(((BWeatherInfo) list.get(1)).getLowTemp());

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(((BWeatherInfo) list.get(1)).getLogoId()));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_1)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_1_temp_sign)).setVisibility(View.VISIBLE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_1)).setText(((BWeatherInfo) list.get(1)).getWeatherDescription());
            }

            if (((BWeatherInfo) list.get(1)).getWeatherDescription() == null || maxLength >= ((BWeatherInfo) list.get(1)).getWeatherDescription().length()) {
            } else {
                maxLength = ((BWeatherInfo) list.get(1)).getWeatherDescription().length();
            }
        } else {
            ((TextView) this.findViewById(R.id.lastedday_temp_1_high)).setText("");
            ((TextView) this.findViewById(R.id.lastedday_temp_1_low)).setText("");

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(-1));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_1)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_1_temp_sign)).setVisibility(View.GONE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_1)).setText("");
            }
        }
        // Slot 2 follows the same pattern using list entry 2.
        if (list.size() > 2) {
            ((TextView) this.findViewById(R.id.lastedday_2)).setText(UtilResources.formatUpdateTime(context, ((BWeatherInfo) list.get(2)).getWeek()));

            ((TextView) this.findViewById(R.id.lastedday_temp_2_high)).setText(((BWeatherInfo) list.get(2)).getHighTemp() + context.getText(R.string.temperature_unit));

            ((TextView) this.findViewById(R.id.lastedday_temp_2_low)).setText(((BWeatherInfo) list.get(2)).getLowTemp());

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(((BWeatherInfo) list.get(2)).getLogoId()));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_2)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_2_temp_sign)).setVisibility(View.VISIBLE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_2)).setText(((BWeatherInfo) list.get(2)).getWeatherDescription());
            }

            if (((BWeatherInfo) list.get(2)).getWeatherDescription() == null || maxLength >= ((BWeatherInfo) list.get(2)).getWeatherDescription().length()) {
            } else {
                maxLength = ((BWeatherInfo) list.get(2)).getWeatherDescription().length();
            }
        } else {
            ((TextView) this.findViewById(R.id.lastedday_temp_2_high)).setText("");
            ((TextView) this.findViewById(R.id.lastedday_temp_2_low)).setText("");

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(-1));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_2)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_2_temp_sign)).setVisibility(View.GONE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_2)).setText("");
            }
        }
        // Slot 3 follows the same pattern using list entry 3.
        if (list.size() > 3) {

            ((TextView) this.findViewById(R.id.lastedday_3)).setText(UtilResources.formatUpdateTime(context, ((BWeatherInfo) list.get(3)).getWeek()));

            ((TextView) this.findViewById(R.id.lastedday_temp_3_high)).setText(((BWeatherInfo) list.get(3)).getHighTemp() + context.getText(R.string.temperature_unit));

            ((TextView) this.findViewById(R.id.lastedday_temp_3_low)).setText(((BWeatherInfo) list.get(3)).getLowTemp());

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(((BWeatherInfo) list.get(3)).getLogoId()));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_3)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_3_temp_sign)).setVisibility(View.VISIBLE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_3)).setText(((BWeatherInfo) list.get(3)).getWeatherDescription());
            }

            if (((BWeatherInfo) list.get(3)).getWeatherDescription() != null && maxLength < ((BWeatherInfo) list.get(3)).getWeatherDescription().length()) {
                ((BWeatherInfo) list.get(3)).getWeatherDescription().length();
            }
        } else {
            ((TextView) this.findViewById(R.id.lastedday_temp_3_high)).setText("");
            ((TextView) this.findViewById(R.id.lastedday_temp_3_low)).setText("");

            tempIcon = context.getResources().getDrawable(UtilResources.getWeatherIcon(-1));
            tempIcon.mutate();

            ((ImageSwitcher) this.findViewById(R.id.weather_icon_3)).setImageDrawable(tempIcon);

            ((TextView) this.findViewById(R.id.lastedday_3_temp_sign)).setVisibility(View.GONE);

            if (!isLandscape) {
                ((TextView) this.findViewById(R.id.weather_str_3)).setText("");
            }
        }
    }

    /**
     * Static route to changePage; the result tells whether paging is possible.
     */
    public static boolean advancePage(WeatherView view, boolean forward) {
        return view.changePage(forward);
    }

    public static boolean isLandscape(WeatherView view) {
        return view.isLandscape;
    }

    /**
     * Stores the flag and returns the stored value.
     */
    public static boolean setCanAnimate(WeatherView view, boolean canAnimate) {
        view.canAnimate = canAnimate;
        return canAnimate;
    }

    public static boolean getCanAnimate(WeatherView view) {
        return view.canAnimate;
    }

    /**
     * Moves the static currentPage one step and wraps at both ends. With pageCount 3, forward from
     * 3 gives 1, backward from 1 gives 3, and forward from 2 gives 3. With fewer than two pages
     * nothing changes and false is returned. Only the number changes; the caller must trigger the
     * redraw.
     */
    private boolean changePage(boolean forward) {
        if (this.pageCount > 1) {
            if (forward) {
                if (currentPage < this.pageCount) {
                    ++currentPage;
                } else if (currentPage == this.pageCount) {
                    currentPage = 1;
                }
            } else if (!forward) {
                if (currentPage > 1) {
                    --currentPage;
                } else if (currentPage == 1) {
                    currentPage = this.pageCount;
                }
            }

            return true;
        }

        return false;
    }

    public static boolean isBusy(WeatherView view) {
        return view.isBusy;
    }

    /**
     * Renders the view with the given id into a new ARGB_8888 bitmap at its current size. It
     * measures with EXACTLY specs so the size stays the same, lays the view out from 0,0, then
     * draws it onto a canvas backed by the bitmap. The view needs a non-zero width and height,
     * because Bitmap.createBitmap throws IllegalArgumentException otherwise.
     */
    private Bitmap captureViewBitmap(int rid) {
        View v = this.findViewById(rid);
        int width = v.getWidth();
        int height = v.getHeight();
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        v.layout(0,0,width,height);

        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        v.draw(canvas);

        return bitmap;
    }


    public static GestureDetector getGestureDetector(WeatherView view) {
        return view.gestureDetector2;
    }

    public static WeatherView getAnchorView(WeatherView view) {
        return view.anchorView;
    }

    public static boolean isSettled(WeatherView view) {
        return view.settled;
    }

    public static FrameLayout getFrame(WeatherView view) {
        return view.frame;
    }

    public static MainView getParentView(WeatherView view) {
        return view.parentView;
    }

    public static ViewGroup getActivePage(WeatherView view) {
        return view.activePage;
    }

    public static ViewGroup getPageLayout(WeatherView view) {
        return view.pageLayout;
    }

    public static ArrayList getWeatherList(WeatherView view) {
        return view.weatherList;
    }

    public static TextView getSummaryView(WeatherView view) {
        return view.summaryView;
    }

    public static ActivityMain getActivity(WeatherView view) {
        return view.activity2;
    }

    /**
     * Resets the shared static state, where currentPage -1 means no page is chosen. currentPage
     * must be set to a value from 1 to pageCount before showWeatherData; otherwise its index
     * (currentPage-1)*2 is negative.
     */
    public void initViews() {
        state = 0;
        currentPage = -1;
        cityName = null;
    }

    /**
     * Panel actions run only in portrait, where attach set the panel. In landscape this returns
     * false.
     */
    public boolean refreshWeather() {
        if (!this.isLandscape) {
            return this.panel.refresh();
        }

        return false;
    }

    /**
     * Same portrait-only rule as refreshWeather.
     */
    public boolean updateEmptyState() {
        if (!this.isLandscape) {
            return this.panel.updateEmptyState();
        }

        return false;
    }

    public void reloadWeather() {
        if (!this.isLandscape) {
            this.panel.reload();
        }
    }

    /**
     * Runs before the city list opens; the panel is put away as before the life index.
     */
    public void prepareCityChange() {
        // Delegates to reloadWeather, so it does nothing in landscape.
        reloadWeather();
    }

    /**
     * A quick flick to the left goes straight to the next channel, as it does on the news lists.
     */
    public void resetPage() {
        // Moves the shared bar layout to its next entry, which changes the channel rather than
        // this view's page.
        MainView.getBarLayout().selectNext();
    }


    /**
     * Must run after the layout is inflated and before any data call. It fixes the orientation,
     * finds pageLayout and the panel, and gives each ImageSwitcher the factory it needs to build
     * child views before any image is set. The context parameter shadows the field, and the
     * gesture detector below uses the field set by the constructor.
     */
    public void attach(Context context, FrameLayout frame, MainView parent) {

        this.activity2 = (ActivityMain) context;
        this.frame = frame;
        this.parentView = parent;
        this.anchorView = this;

        // Orientation is read only here, and every later isLandscape branch uses this value.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.isLandscape = true;
        }

        this.gestureDetector2 = new GestureDetector(this.context, this.gestureListener);
        this.pageLayout = (ViewGroup) this.findViewById(R.id.daily_forecast_layout);
        this.pageLayout.setOnTouchListener(this.gestureListener);

        this.activity2.getWindow().getAttributes().format = PixelFormat.RGBA_8888;

        // The panel, its listener and interpolator, and the top handle's refresh click and touch
        // listeners exist only in portrait.
        if (!this.isLandscape) {//非横屏
            this.panel = (Panel) this.findViewById(R.id.panel);
            this.panel.setOnPanelListener(this.panelListener);
            this.panel.setInterpolator(new AccelerateDecelerateInterpolator());
            ((ViewGroup) this.findViewById(R.id.top_handle_view_layout)).setOnClickListener(new WeatherRefreshClickListener(this));
            ((ViewGroup) this.findViewById(R.id.top_handle_view_layout)).setOnTouchListener(new WeatherTouchListener(this));
        }

        //    非横屏处理
        if (!this.isLandscape) {

            ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_xdot)).setFactory(new WeatherImageFactory(this));
            ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_shi)).setFactory(new WeatherImageFactory(this));
            ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_ge)).setFactory(new WeatherImageFactory(this));
            ((ImageSwitcher) this.findViewById(R.id.bar_weather_city_img_gof)).setFactory(new WeatherImageFactory(this));
        }

        ((ImageSwitcher) this.findViewById(R.id.bar_weather_icon_img)).setFactory(new WeatherImageFactory(this));
        ((ImageSwitcher) this.findViewById(R.id.weather_icon_0)).setFactory(new WeatherImageFactory(this));
        ((ImageSwitcher) this.findViewById(R.id.weather_icon_1)).setFactory(new WeatherImageFactory(this));
        ((ImageSwitcher) this.findViewById(R.id.weather_icon_2)).setFactory(new WeatherImageViewFactory(this));
        ((ImageSwitcher) this.findViewById(R.id.weather_icon_3)).setFactory(new WeatherImageViewFactoryCopy(this));
    }

    /**
     * For an exchange in direction 0 or 1 while the page layout is active, draws the page that
     * switchPage already selected. It then captures that page as the animation's end image and
     * hides the live layout so that only the animation shows; onEnd makes it visible again.
     * Passing false also marks the view settled.
     */
    @Override
    public void onAttached(ExtendAnimation animation) {
        if ((animation instanceof ExchangeAnimation)) {
            switch (((ExchangeAnimation) animation).getDirection()) {
                case 0:
                case 1:
                    if (this.activePage == this.pageLayout) {
                        showWeatherData(this.weatherList, this.summaryView, false);
                        animation.setEndBitmap(captureViewBitmap(R.id.weather_exchange_layout));
                        findViewById(R.id.weather_exchange_layout).setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs only in portrait, from showWeatherData. It recomputes pageCount, sets the city for
     * cityName, and gives a copy of page currentPage's forecast list to the balloon view and the
     * wind bar.
     */
    public void setWeatherData(ArrayList data, TextView tv) {

        weatherList = data;

        // Two entries per page, so an element 0 of size 6 gives 3 pages.
        pageCount = (((ArrayList) weatherList.get(0)).size()) / 2;
        summaryView = tv;
        previousPage = pageLayout;

        // Same indexing as showWeatherData: page 1 reads entry 0, page 2 reads entry 2.
        BWeatherInfo info = (BWeatherInfo) ((ArrayList) weatherList.get(0)).get((currentPage - 1) * 2);

        List list = new ArrayList();
        // addAll copies the element references into a new list, so the balloon does not receive
        // the caller's page list object.
        list.addAll((Collection) weatherList.get(currentPage));


        if (info != null && info.getCity() != null) {
            if (!info.getCity().equals(context.getString(R.string.special_city_name_which_lunar))) {
                cityName = info.getCity();
            } else {
                cityName = context.getString(R.string.special_city_name_which_lunar);
            }
        } else {
            // Without a day entry or city name, the preference name for the current page is used.
            cityName = getLocationName();
        }

        ((WeatherBight) this.findViewById(R.id.balloon)).setData(list);
        updateControlBar(list);
    }


    /**
     * Main redraw entry. The fields and pageCount are set before updateTodayDetails reads them.
     * The layout is made visible and scrolled back to horizontal 0, which clears any slide offset
     * left by onFrame. When fromAnimation is true, as from onStart, settled keeps its value.
     */
    public void showWeatherData(ArrayList dataInfo, TextView locationNameTv, boolean fromAnimation) {

        // Back to state 0, which updateWeather needs in portrait before it redraws.
        WeatherView.state = 0;

        this.weatherList = dataInfo;
        this.pageCount = (((ArrayList) this.weatherList.get(0)).size()) / 2;
        this.summaryView = locationNameTv;

        this.pageLayout.setVisibility(View.VISIBLE);
        this.pageLayout.scrollTo(0, this.pageLayout.getTop());

        if (!fromAnimation) {
            this.settled = true;
        }

        this.activePage = this.pageLayout;
        this.findViewById(R.id.weather_exchange_layout).setVisibility(View.VISIBLE);

        // Day entry for the page; currentPage 2 reads index 2.
        BWeatherInfo info = (BWeatherInfo) ((ArrayList) dataInfo.get(0)).get((currentPage - 1) * 2);

        this.updateTodayDetails(dataInfo, currentPage, locationNameTv, info);
        this.updateForecast((List) dataInfo.get(currentPage));

        this.setLayerVisibilityBeforeAnimation();
        this.restoreLayerVisibility();

        // In landscape no balloon or wind bar update follows.
        if (!this.isLandscape) {
            this.setWeatherData(dataInfo, locationNameTv);
        }

        SharedPreferences local = this.context.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = local.edit();

        String cityName2 = UtilResources.getCityName(this.context, local, currentPage);

        // One-time tip: if the page's city resolves to the display_text_city text and the
        // first-auto-location-fail flag is set, the flag is cleared with a synchronous commit
        // before showTipType6 runs. A later call therefore finds the flag false and shows no tip.
        if ((cityName2 != null) && (cityName2.equals(this.context.getText(R.string.display_text_city)))) {
            if ((local.getBoolean("com_uc_news_first_auto_location_fail", false))) {
                localEditor.putBoolean("com_uc_news_first_auto_location_fail", false);
                localEditor.commit();
                this.activity2.showTipType6();
            }
        }

    }

    /**
     * Direction 0 slides are forwarded to parentView. Others scroll previousPage by the negated
     * start offset and activePage by the negated end offset, keeping each page's vertical position
     * at its top.
     */
    @Override
    public void onFrame(ExtendAnimation animation) {
        if ((animation instanceof RealTimeSlideAnimation)) {
            RealTimeSlideAnimation localRealTimeSlideAnimation = (RealTimeSlideAnimation) animation;
            if (localRealTimeSlideAnimation.getDirection() == 0) {
                Logger.logDebug("MainView", "onAnimationStart 2");
                this.parentView.onFrame(animation);
            } else {

                this.previousPage.scrollTo(-localRealTimeSlideAnimation.getStartOffset(), this.previousPage.getTop());
                this.activePage.scrollTo(-localRealTimeSlideAnimation.getEndOffset(), this.activePage.getTop());
            }
        }

    }

    /**
     * Landscape always redraws; portrait redraws only while state is 0.
     */
    public void updateWeather(ArrayList list, TextView view, boolean fromAnimation) {
        if (this.isLandscape) {
            this.showWeatherData(list, view, fromAnimation);
        } else {

            switch (WeatherView.state) {
                case 0: {
                    this.showWeatherData(list, view, fromAnimation);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * The end of an exchange shows the live layout that onAttached hid. For a slide, direction 0
     * goes to parentView, direction 1 sets settled, and any other direction clears it. Every
     * animation end invalidates and sets canAnimate to true, which lets switchPage run again.
     */
    @Override
    public void onEnd(ExtendAnimation animation) {
        if ((animation instanceof ExchangeAnimation)) {
            if (this.activePage == this.pageLayout) {
                this.findViewById(R.id.weather_exchange_layout).setVisibility(View.VISIBLE);
            }
        }

        if ((animation instanceof RealTimeSlideAnimation)) {
            RealTimeSlideAnimation localRealTimeSlideAnimation = (RealTimeSlideAnimation) animation;
            if (localRealTimeSlideAnimation.getDirection() == 0) {
                Logger.logDebug("MainView", "onAnimationStart 2");
                this.parentView.onEnd(animation);
            } else if (localRealTimeSlideAnimation.getDirection() == 1)
                this.settled = true;
            else {
                this.settled = false;
            }
        }

        this.invalidate();
        this.canAnimate = true;
    }

    /**
     * Ignored while a switch runs or before showWeatherData has set activePage. changePage runs
     * first so that onAttached draws the target page. The 300 ms exchange still plays with a
     * single page, where changePage returns false and the page stays the same.
     */
    public void switchPage(boolean left) {
        if (this.isLandscape) {
        }

        if ((this.activePage == this.pageLayout) && (this.canAnimate)) {
            this.canAnimate = false;
            this.changePage(left);
            ExchangeAnimation animation = createExchangeAnimation(300L, left ? 1 : 0, true, 0);
            this.startAnimationByIdAndInvalidate(R.id.weather_exchange_layout, animation);
        }
    }

    @Override
    public void onRepeat(ExtendAnimation animation) {
    }

    /**
     * Direction 0 goes to parentView. Any other direction redraws from weatherList with
     * fromAnimation true, so settled is left for onEnd to decide.
     */
    @Override
    public void onStart(ExtendAnimation animation) {
        if ((animation instanceof RealTimeSlideAnimation)) {
            RealTimeSlideAnimation slideAnimation = (RealTimeSlideAnimation) animation;
            if (slideAnimation.getDirection() == 0) {
                Logger.logDebug("MainView", "onAnimationStart 2");
                this.parentView.onStart(animation);
            } else {
                this.showWeatherData(this.weatherList, this.summaryView, true);
            }
        }
    }

    /**
     * Portrait only, since the panel is null in landscape.
     */
    @Override
    public void pauseWeather() {
        if (!this.isLandscape) {
            this.panel.pause();
        }
    }
}
