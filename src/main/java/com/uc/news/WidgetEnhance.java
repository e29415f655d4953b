/*
 * Runs a top-aligned activity that shows weather for one saved city per page, plus a line of news
 * text. Swipes go through SlideGestureListener and the click listeners through the static
 * accessors below, and each move to another page runs a RealTimeSlideAnimation. The animation
 * calls back into onStart, onFrame and onEnd, which swap the two alternating layouts and redraw
 * the one now in front. Weather data is reloaded from shared preferences on each redraw. Two
 * broadcast receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.uc.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.news.bean.BCalendarInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.ExtendAnimation;
import com.uc.news.view.ExtendAnimation.ExtendAnimationListener;
import com.uc.news.view.MainView;
import com.uc.news.view.RealTimeSlideAnimation;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.UtilResources;
import unnamed.NewsUpdateReceiver;
import unnamed.SlideGestureListener;
import unnamed.EnhanceUpdateCompletedReceiver;
import unnamed.WeatherCityClickListener;
import unnamed.WeatherDetailClickListener;
import unnamed.WeatherRefreshListener;
import unnamed.WidgetTouchListener;

public class WidgetEnhance extends Activity implements ExtendAnimationListener {
	private GestureDetector gestureDetector;

	private MainView mainView;
	/**
	 * One-based page number, equal to the index of the city being shown, within 1 to the page
	 * count that changePage and updatePageIndicator compute.
	 */
	private int currentPage = 1;

	/**
	 * Horizontal distance in pixels that SlideGestureListener reads through getSwipeThreshold;
	 * onCreate sets it to a fifth of the display width.
	 */
	private float swipeThreshold;

	private Intent launchIntent;
	/**
	 * Intent that reopens ActivityMain, rebuilt by saveNewsIntentInfo and read by other classes
	 * through getNewsIntent.
	 */
	private Intent newsIntent;
	/**
	 * News text shown in the detail view, set from the launch intent and later through
	 * setWidgetNewsContent.
	 */
	private String widgetNewsContent;

	/**
	 * Evaluated at construction, while layoutA is still null, so this starts as null; the first
	 * switchLayout call therefore makes layoutA active and layoutB hidden.
	 */
	private RelativeLayout activeLayout = this.layoutA;
	private RelativeLayout hiddenLayout, layoutA, layoutB;

	/**
	 * Element 0 is a flat list holding two BWeatherInfo entries per city, "today" then "now".
	 * Element N, for N of 1 or more, is the forecast list for page N.
	 */
	private ArrayList weatherData;

	/**
	 * Page to return to when an animation ends in the paused state; onEnd copies it into
	 * currentPage.
	 */
	private int pendingPage;

	private SlideGestureListener gestureListener = new SlideGestureListener(
			this, null);

	// Accessors used by the listener and receiver classes.
	public static int setCurrentPage(WidgetEnhance enhance, int page) {
		// Returns the value it assigned so callers can use it inside an expression.
		enhance.currentPage = page;
		return page;
	}

	public static RealTimeSlideAnimation newSlideAnimation(WidgetEnhance enhance, long duration,
			boolean direction, boolean reveal, int startoffset) {
		// Lets listener classes build an animation that reports back to this activity.
		return enhance.createSlideAnimation(duration, direction, reveal, startoffset);
	}

	public static String setWidgetNewsContent(WidgetEnhance enhance, String content) {
		enhance.widgetNewsContent = content;
		return content;
	}

	public static ArrayList getWeatherData(WidgetEnhance enhance) {
		return enhance.weatherData;
	}

	public static void saveNewsIntent(WidgetEnhance enhance, Intent data) {
		enhance.saveNewsIntentInfo(data);
	}

	public static void refreshLayout(WidgetEnhance enhance, boolean fg) {
		enhance.switchLayout(fg);
	}

	public static float getSwipeThreshold(WidgetEnhance enhance) {
		return enhance.swipeThreshold;
	}

	public static int setPendingPage(WidgetEnhance enhance, int page) {
		enhance.pendingPage = page;
		return page;
	}

	public static boolean tryChangePage(WidgetEnhance enhance, boolean forward) {
		// Returns whether the page actually moved, so the caller can decide whether to animate.
		return enhance.changePage(forward);
	}

	public static int postIncrementPage(WidgetEnhance enhance) {
		// Returns the page number from before the increment.
		return enhance.currentPage++;
	}

	public static int postDecrementPage(WidgetEnhance enhance) {
		// Returns the page number from before the decrement.
		return enhance.currentPage--;
	}

	public static int getCurrentPage(WidgetEnhance enhance) {
		return enhance.currentPage;
	}

	public static MainView getMainView(WidgetEnhance enhance) {
		return enhance.mainView;
	}

	public static String getWidgetNewsContent(WidgetEnhance enhance) {
		return enhance.widgetNewsContent;
	}

	public static RelativeLayout getActiveLayout(WidgetEnhance enhance) {
		return enhance.activeLayout;
	}

	public static Intent getNewsIntent(WidgetEnhance enhance) {
		return enhance.newsIntent;
	}

	public static GestureDetector getGestureDetector(WidgetEnhance enhance) {
		return enhance.gestureDetector;
	}

	private RealTimeSlideAnimation createSlideAnimation(long duration, boolean direction,
			boolean reveal, int startoffset) {
		// direction true maps to 0 and false to 1, and reveal true maps to state 0, otherwise 1.
		// startoffset becomes the starting progress. Registering this activity as the listener
		// routes the onStart, onFrame and onEnd callbacks back here.
		RealTimeSlideAnimation slideAnimation = new RealTimeSlideAnimation();
		slideAnimation.setListener(this);
		slideAnimation.setDuration(duration);
		slideAnimation.setDirection(direction ? 0 : 1);
		slideAnimation.setState(reveal ? 0 : 1);
		slideAnimation.setProgress(startoffset);
		return slideAnimation;
	}

	public View.OnClickListener refreshListener = new WeatherRefreshListener(this);

	public View.OnClickListener cityClickListener = new WeatherCityClickListener(this);

	private View.OnTouchListener touchListener = new WidgetTouchListener(this);

	private void bindViews() {
		mainView = (MainView) findViewById(R.id.main_view);
		// Touches on the main view go to the same listener that backs gestureDetector.
		mainView.setOnTouchListener(gestureListener);
		layoutA = (RelativeLayout) findViewById(R.id.sub_layout_1);
		layoutB = (RelativeLayout) findViewById(R.id.sub_layout_2);
	}

	private void updatePageIndicator(int current) {
		// Each city takes two entries, so 6 entries give 3 pages.
		int limit = ((ArrayList)weatherData.get(0)).size() / 2;//需要计算页面个数

		// With one page no indicator is drawn. Otherwise every page from 1 to limit gets a dot,
		// and only the current one is highlighted.
		if(limit == 1){
			((ImageView) findViewById(R.id.page_indicator_1)).setVisibility(View.INVISIBLE);
		}else{
			for (int i = 1; i <= limit; i++) {
				if(i == current) {
					setIndicatorState(i, true);
				} else {
					setIndicatorState(i, false);
				}
			}
		}
	}

	private void setIndicatorState(int index, boolean selected) {
		int iconResId = 0;
		if(selected) {
			iconResId = R.drawable.page_now;
		} else {
			iconResId = R.drawable.page;
		}
		// Only indices 1 to 5 map to indicator views. Any higher page gets no dot.
		switch(index) {
		case 1:
				((ImageView) findViewById(R.id.page_indicator_1)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.page_indicator_1)).setBackgroundResource(iconResId);
				break;
		case 2:
				((ImageView) findViewById(R.id.page_indicator_2)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.page_indicator_2)).setBackgroundResource(iconResId);
				break;
		case 3:
				((ImageView) findViewById(R.id.page_indicator_3)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.page_indicator_3)).setBackgroundResource(iconResId);
				break;
		case 4:
				((ImageView) findViewById(R.id.page_indicator_4)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.page_indicator_4)).setBackgroundResource(iconResId);
				break;
		case 5:
				((ImageView) findViewById(R.id.page_indicator_5)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.page_indicator_5)).setBackgroundResource(iconResId);
				break;
		default:
				break;
		}
	}

	@Override
	public void onAttached(ExtendAnimation extendAnimation) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the two registerReceiver calls in onCreate.
		unregisterReceiver(newsUpdateReceiver);
		unregisterReceiver(updateCompletedReceiver);
	}

	@Override
	public void onFrame(ExtendAnimation extendAnimation) {
		RealTimeSlideAnimation animation = (RealTimeSlideAnimation) extendAnimation;
		// Both layouts are scrolled by the negated offsets of the current frame, which slides the
		// outgoing and incoming layouts across the screen together.
		hiddenLayout.scrollTo(-animation.getStartOffset(), activeLayout.getTop());
		activeLayout.scrollTo(-animation.getEndOffset(), activeLayout.getTop());
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.TOP);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		registerReceiver(updateCompletedReceiver, new IntentFilter("com.uc.news.updateCompleted"));
		// With top gravity, zero offsets pin the window to the top edge.
		params.y = 0;
		params.x = 0;
		getWindow().setAttributes(params);

		registerReceiver(newsUpdateReceiver, new IntentFilter("com.uc.news.updateEnhanceWidgetNews"));

		setContentView(R.layout.widget_enhance);

		// Integer division happens before the conversion to float, so a 480-pixel-wide display
		// gives 96.
		swipeThreshold = getWindowManager().getDefaultDisplay().getWidth() / 5;
		gestureDetector = new GestureDetector(this, gestureListener);

		launchIntent = getIntent();
		SharedPreferences sharedPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);

		weatherData = UtilResources.getAllWeatherInfo(this, sharedPreferences);
		// The configured city is stored as a string and defaults to "1" when unset.
		int city = Integer.parseInt(sharedPreferences.getString("config_city_default_1", "1"));

		currentPage = UtilResources.findCityIndex(weatherData, sharedPreferences, city, 1);

		// bindViews has to run first, because switchLayout dereferences layoutA and layoutB.
		bindViews();
		// Called with false, this shows only the newly active layout and fills it for currentPage.
		switchLayout(false);

		widgetNewsContent = launchIntent.getStringExtra("com.uc.news.updateEnhanceWidgetNewsContent");
		((TextView) activeLayout.findViewById(R.id.detail)).setText(widgetNewsContent);

		// Builds newsIntent from the launch intent's extras.
		saveNewsIntentInfo(launchIntent);
		UtilResources.recordWidgetEnhanceClick(sharedPreferences);//数据统计
	}

	@Override
	public void onEnd(ExtendAnimation extendAnimation) {
		if (hiddenLayout != null) {
			hiddenLayout.setVisibility(View.GONE);
			hiddenLayout.scrollTo(0, hiddenLayout.getTop());//执行一次则会滚动一次，所以移动还原
		}
		// A paused end rolls the page back to pendingPage and redraws it without animation.
		if (extendAnimation.isPaused()) {
			currentPage = pendingPage;
			switchLayout(false);
		}
	}

	@Override
	public void onRepeat(ExtendAnimation extendAnimation) {
	}

	@Override
	public void onStart(ExtendAnimation extendAnimation) {
		// The animation starts after currentPage has already moved. Flipping layouts here fills
		// the incoming layout with the target page while both layouts stay visible for the slide.
		switchLayout(true);
	}

	private void refreshWeatherViews() {
		// The data is reloaded on every redraw, so values written to preferences elsewhere show up
		// the next time the page changes.
		weatherData = UtilResources.getAllWeatherInfo(this, getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE));
		int limit = ((ArrayList)weatherData.get(0)).size() / 2;

		// Page 2 reads entries 2 ("today") and 3 ("now") of the flat list.
		BWeatherInfo todayInfo = (BWeatherInfo)((ArrayList)weatherData.get(0)).get((currentPage - 1) * 2);
		BWeatherInfo nowInfo = (BWeatherInfo)((ArrayList)weatherData.get(0)).get((currentPage - 1) * 2 + 1);

		if (nowInfo.getUpdateTime() != null) {
			((TextView) activeLayout.findViewById(R.id.update_time)).setText(
					getString(R.string.weather_update_time)+"   "+UtilResources
					.formatUpdateTime(this, nowInfo.getUpdateTime()) + getText(R.string.weather_update_time_able));
		} else {
			((TextView) activeLayout.findViewById(R.id.update_time)).setText(getString(R.string.weather_update_time));
		}

		if(nowInfo != null) {
			((ImageView) activeLayout.findViewById(R.id.weather_icon)).setImageResource(UtilResources.getWeatherIconByMode(nowInfo.getLogoId(),0));
		} else {
			((ImageView) activeLayout.findViewById(R.id.weather_icon)).setImageResource(UtilResources.getWeatherIconByMode(todayInfo.getLogoId(),0));
		}

		((ImageButton) this.activeLayout.findViewById(R.id.refresh_button)).setOnClickListener(this.refreshListener);
		((ImageView) this.activeLayout.findViewById(R.id.city_set_button)).setOnClickListener(this.cityClickListener);
		((TextView) this.activeLayout.findViewById(R.id.city)).setText(todayInfo.getCity());


		// The current temperature is cut at the first dot, so "23.5" is shown as "23".
		String temp = nowInfo.getLowTemp();

        if (temp!=null){
            int n = temp.indexOf(".");
		    if (n !=-1) {
			  temp=temp.substring(0,n);
		    }
		    ((TextView) this.activeLayout.findViewById(R.id.now_temp)).setText(temp+getText(R.string.weather_temperature));
        }else {
        	Logger.logDebug("WidgetEnhance", "344445");
        	((TextView) this.activeLayout.findViewById(R.id.now_temp)).setText("");
        }

		// The range is shown only when the low temperature exists, formatted as low~high with the
		// unit after each value.
		if(todayInfo.getLowTemp()!=null){
			((TextView) this.activeLayout.findViewById(R.id.temperature)).setText(todayInfo.getLowTemp()+getText(R.string.weather_temperature)+"~"+todayInfo.getHighTemp()+getText(R.string.weather_temperature));
		}else{
			((TextView) this.activeLayout.findViewById(R.id.temperature)).setText("");
		}

		if(nowInfo!=null){
			((TextView) activeLayout.findViewById(R.id.weather)).setText(nowInfo.getWeatherDescription());
		}else{
			if(todayInfo.getWeatherDescription()!=null){
				((TextView) activeLayout.findViewById(R.id.weather)).setText(todayInfo.getWeatherDescription());
			}else{
				((TextView) activeLayout.findViewById(R.id.weather)).setText("");
			}
		}

        // Wind comes from the "now" entry when present, otherwise from "today", otherwise it is
        // blank.
        if(nowInfo.getWind()!=null){
            ((TextView) activeLayout.findViewById(R.id.wind)).setText(nowInfo.getWind());
        }else{
            if(todayInfo.getWind()!=null){
                ((TextView) activeLayout.findViewById(R.id.wind)).setText(todayInfo.getWind());
            }else{
                ((TextView) activeLayout.findViewById(R.id.wind)).setText("");
            }
        }

        Logger.logDebug("WidgetEnhance", "Humidiaty:"+todayInfo.getHumidiaty());
        ((TextView) activeLayout.findViewById(R.id.humidity)).setText(nowInfo.getHumidiaty());

        if(todayInfo!=null){
			((TextView) activeLayout.findViewById(R.id.today)).setText(
					UtilResources.formatDisplayDate(this, todayInfo.getWeatherTime())+"  "+UtilResources.formatDisplayDate(this,todayInfo.getWeek()));  //传过来的周几的数据，转化为星期几
		}

		// Calendar data from the native service. The lunar date and festival are shown only when
		// it exists and the city text differs from the weather_refuse_locate string.
		BCalendarInfo brief = ServiceJni.serviceJnigetCalendar();
			if (brief != null && brief.getLunarDate()!=null&& todayInfo.getCity()!=null&&todayInfo.getCity().equals(getText(R.string.weather_refuse_locate))==false) {
				((TextView) activeLayout.findViewById(R.id.lunar)).setText(brief.getLunarDate());
			}else{
				((TextView) activeLayout.findViewById(R.id.lunar)).setText("");
			}

			if((brief != null)&&(brief.getFestival()!=null &&(todayInfo.getCity()!= null && todayInfo.getCity().equals(getText(R.string.weather_refuse_locate))==false))) {
				((TextView) activeLayout.findViewById(R.id.festival)).setText(brief.getFestival());
			}else{
				((TextView) activeLayout.findViewById(R.id.festival)).setText("");
			}
	}

	private boolean changePage(boolean forward) {
		// Moves one page within 1 to limit. For example, with 3 pages a forward move from page 3
		// returns false, and a backward move from page 1 always returns false.
		int limit = ((ArrayList)weatherData.get(0)).size() / 2;
		if (limit > 1) {
			if (forward && currentPage < limit) {
				currentPage++;
				return true;
			} else if (!forward && currentPage > 1) {
				currentPage--;
				return true;
			}
		}
		return false;
	}

	private void saveNewsIntentInfo(Intent data) {
		// FLAG_ACTIVITY_NEW_TASK lets the intent start ActivityMain as its own task.
		newsIntent = new Intent(this, ActivityMain.class);
		newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Logger.logDebug("WidgetEnhance", "saveNewsIntentInfo begin");
		int message_type = 0;
		int news_id=-1;
		// Without extras, the message type stays 0 and no news id is passed on.
		if (data.getExtras() != null) {
			Logger.logDebug("WidgetEnhance", "saveNewsIntentInfo 1");
			message_type = data.getExtras().getInt("MESSAGE_TYPE");
			news_id = data.getExtras().getInt("MESSAGE_NEWS_ID", -1);
			Logger.logDebug("WidgetEnhance", "saveNewsIntentInfo begin"+message_type+"  "+news_id);
		} else {
			Logger.logDebug("WidgetEnhance", "saveNewsIntentInfo 2");
		}
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE", message_type);

		// The id is copied only when the source carried one, because -1 marks that it is absent.
		if(news_id !=-1) {
			Logger.logDebug("WidgetEnhance", "saveNewsIntentInfo 3");
			bundle.putInt("MESSAGE_NEWS_ID", news_id);
		}
		newsIntent.setAction("android.intent.action.MAIN");
		newsIntent.putExtras(bundle);
	}

	private void switchLayout(boolean fg) {
		// Each call swaps which layout is active, so the layout being redrawn is always the one
		// that was hidden before.
		if (activeLayout == layoutA) {
			activeLayout = layoutB;
			hiddenLayout = layoutA;
		} else {
			activeLayout = layoutA;
			hiddenLayout = layoutB;
		}
		// During an animation both layouts must stay visible so they can slide together. Otherwise
		// only the active one is shown.
		if (fg == true) {
			layoutA.setVisibility(View.VISIBLE);
			layoutB.setVisibility(View.VISIBLE);
		} else {
			hiddenLayout.setVisibility(View.GONE);
			activeLayout.setVisibility(View.VISIBLE);
		}

		// Every fill step writes into activeLayout, so it has to come after the swap above.
		refreshWeatherViews();
		updateForecastViews();
		updatePageIndicator(currentPage);
		((TextView) activeLayout.findViewById(R.id.detail)).setText(widgetNewsContent);
		bindDetailClick();
	}

	private void updateForecastViews() {
		// The forecast list is indexed by page number, because element 0 holds the per-city pairs.
		List tmpList = (List)weatherData.get(currentPage);
		// Up to four forecast slots are filled. A slot with no entry has its temperature blanked
		// and gets the icon for -1, while its day label is left as it was.
		if(tmpList.size() > 0) {
			((TextView) activeLayout.findViewById(R.id.day1)).setText(UtilResources.formatUpdateTime(this, ((BWeatherInfo)tmpList.get(0)).getWeek()));
			((TextView) activeLayout.findViewById(R.id.temp1)).setText(((BWeatherInfo)tmpList.get(0)).getHighTemp()+getText(R.string.weather_temperature)+"\n"+((BWeatherInfo)tmpList.get(0)).getLowTemp()+getText(R.string.weather_temperature));
			((ImageView)activeLayout.findViewById(R.id.climate1)).setImageResource(UtilResources.getWeatherIcon(((BWeatherInfo)tmpList.get(0)).getLogoId()));
		} else {
			((TextView) activeLayout.findViewById(R.id.temp1)).setText("");
			((ImageView) activeLayout.findViewById(R.id.climate1)).setImageResource(UtilResources.getWeatherIcon(-1));
		}

		if(tmpList.size() > 1) {
			((TextView) activeLayout.findViewById(R.id.day2)).setText(UtilResources.formatUpdateTime(this, ((BWeatherInfo)tmpList.get(1)).getWeek()));
			((TextView) activeLayout.findViewById(R.id.temp2)).setText(((BWeatherInfo)tmpList.get(1)).getHighTemp()+getText(R.string.weather_temperature)+"\n"+((BWeatherInfo)tmpList.get(1)).getLowTemp()+getText(R.string.weather_temperature));
			((ImageView) activeLayout.findViewById(R.id.climate2)).setImageResource(UtilResources.getWeatherIcon(((BWeatherInfo)tmpList.get(1)).getLogoId()));
		} else {
			((TextView) activeLayout.findViewById(R.id.temp2)).setText("");
			((ImageView)activeLayout.findViewById(R.id.climate2)).setImageResource(UtilResources.getWeatherIcon(-1));
		}

		if(tmpList.size() > 2) {
			((TextView) activeLayout.findViewById(R.id.day3)).setText(UtilResources.formatUpdateTime(this, ((BWeatherInfo)tmpList.get(2)).getWeek()));
			((TextView) activeLayout.findViewById(R.id.temp3)).setText(((BWeatherInfo)tmpList.get(2)).getHighTemp()+getText(R.string.weather_temperature)+"\n"+((BWeatherInfo)tmpList.get(2)).getLowTemp()+getText(R.string.weather_temperature));
			((ImageView) activeLayout.findViewById(R.id.climate3)).setImageResource(UtilResources.getWeatherIcon(((BWeatherInfo)tmpList.get(2)).getLogoId()));
		} else {
			((TextView) activeLayout.findViewById(R.id.temp3)).setText("");
			((ImageView)activeLayout.findViewById(R.id.climate3)).setImageResource(UtilResources.getWeatherIcon(-1));
		}

		if(tmpList.size() > 3) {
			((TextView) activeLayout.findViewById(R.id.day4)).setText(UtilResources.formatUpdateTime(this, ((BWeatherInfo)tmpList.get(3)).getWeek()));
			((TextView) activeLayout.findViewById(R.id.temp4)).setText(((BWeatherInfo)tmpList.get(3)).getHighTemp()+getText(R.string.weather_temperature)+"\n"+((BWeatherInfo)tmpList.get(3)).getLowTemp()+getText(R.string.weather_temperature));
			((ImageView)activeLayout.findViewById(R.id.climate4)).setImageResource(UtilResources.getWeatherIcon(((BWeatherInfo)tmpList.get(3)).getLogoId()));
		} else {
			((TextView) activeLayout.findViewById(R.id.temp4)).setText("");
			((ImageView)activeLayout.findViewById(R.id.climate4)).setImageResource(UtilResources.getWeatherIcon(-1));
		}
	}

	/**
	 * Rebound on every switch, because the active layout alternates between the two views.
	 */
	private void bindDetailClick() {
		((TextView) activeLayout.findViewById(R.id.detail)).setOnClickListener(new WeatherDetailClickListener(this));
	}

	/**
	 * Listens for "com.uc.news.updateCompleted", registered in onCreate.
	 */
	BroadcastReceiver updateCompletedReceiver = new EnhanceUpdateCompletedReceiver(this);

	/**
	 * Listens for "com.uc.news.updateEnhanceWidgetNews", registered in onCreate.
	 */
	private BroadcastReceiver newsUpdateReceiver = new NewsUpdateReceiver(this);
}
