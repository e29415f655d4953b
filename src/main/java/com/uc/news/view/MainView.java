/*
 * Runs the main news screen. Channel 0 shows a weather page, and other channels show news in one
 * of two list layers, left and right, chosen from a bottom control bar. onItemClick measures how
 * far the clicked channel sits from the selected one in channelIdList, then either switches at
 * once or starts a slide or shutter animation. The animation callbacks onStart, onFrame, onRepeat
 * and onEnd load the target channel, scroll the layers, and then commit or roll back
 * selectedChannel. loadChannel decides which layer shows the channel, fills it from the channel
 * store or the search source, and restores the saved scroll position from the static channelStates
 * map. attach must be called first, because it stores the activity and looks up the child views
 * that the other methods dereference.
 */
package com.uc.news.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.uc.news.ActivityMain;
import com.uc.news.R;
import com.uc.news.bean.BNewsAdditionalSearchKey;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceJni;
import com.uc.news.view.controllbar.BarLayout;
import com.uc.news.view.controllbar.ControlBarItem;
import com.uc.news.view.controllbar.ItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.NewsChannelFacade;
import unnamed.Logger;
import unnamed.DynamicChannelManager;
import unnamed.UtilResources;
import unnamed.MainViewCancelListener;
import unnamed.MainViewItemSelectedListener;
import unnamed.MainViewKeyListener;
import unnamed.MainViewRefreshHandler;
import unnamed.WeatherClickListener;
import unnamed.MainViewDismissListener;
import unnamed.MainViewUpdateHandler;
import unnamed.MainViewSearchFocusListener;
import unnamed.SearchButtonListener;
import unnamed.MainViewItemClickListener;
import unnamed.CityWeatherClickListener;
import unnamed.PageScrollHandler;
import unnamed.MainViewScrollListener;
import unnamed.MainViewTouchHandler;

/**
 * Also serves as the click listener for the location and refresh icons, the view factory for the
 * weather background ImageSwitcher, the listener for its own animations, and the item listener for
 * the control bar.
 */
public class MainView extends ExtendAnimationView
		implements View.OnClickListener, ViewSwitcher.ViewFactory, ExtendAnimation.ExtendAnimationListener,
		ItemClickListener {
	/**
	 * Static, so it is shared across instances and reachable through getBarLayout; initViews
	 * assigns it, and every bar call below depends on that having run.
	 */
	private static BarLayout barLayout;
	private WeatherView weatherView;
	private FrameLayout mainContainer;
	/**
	 * The layer that scrolls out during a slide; after a non-flip load it is the same object as
	 * currentLayer.
	 */
	private FrameLayout activeLayer;
	/**
	 * The layer that receives the channel being loaded; loadChannel switches it between leftLayer
	 * and rightLayer when flipping.
	 */
	private FrameLayout currentLayer;
	private FrameLayout leftLayer;
	private FrameLayout rightLayer;
	private RelativeLayout leftEmptyLayout;
	private RelativeLayout rightEmptyLayout;
	private RelativeLayout currentEmptyLayout;
	private RelativeLayout searchLayout;
	private TextView titleView;
	private ImageView locationIcon;
	private ImageView refreshIcon;

	/**
	 * These three statics are written by onItemClick, onEnd and the static setters, and read by
	 * openNews and restoreChannelPosition, so they outlive any single MainView.
	 */
	private static int currentChannelId;
	private static int currentPosition;
	private static int lastScrollPosition;

	/**
	 * scrollCurrent posts messages 10 or 11 here and refuses to post while 10, 11, 12 or 1 are
	 * still queued.
	 */
	private Handler uiHandler;

	/**
	 * One touch handler is shared by both news lists and the search list, and attach also feeds it
	 * to the GestureDetector.
	 */
	private MainViewTouchHandler gestureListener;
	public View.OnClickListener clickListener;
	public AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	View.OnKeyListener keyListener;
	AbsListView.OnScrollListener scrollListener;

	/**
	 * Only sets up sentinels and listener objects; view lookups wait for attach, because the
	 * activity is not known yet.
	 */
	public MainView(Context context) {
		super(context);
		this.logTag = "MainView";
		// Both right-hand fields are still null at this point; loadChannel assigns the real layer
		// and list later.
		this.currentLayer = this.leftLayer;
		this.currentListView = this.leftListView;
		// A value of -1 means nothing is selected; onItemClick then adopts the clicked id as the
		// selected one, so the first click has an offset of 0.
		this.selectedChannel = -1;
		this.selectedPosition = -1;
		this.gestureListener = new MainViewTouchHandler(this, null);
		// idle is set back to true by onEnd once an animation finishes.
		this.idle = true;
		this.animating = false;
		this.gradientShown = false;
		this.itemClickListener = new MainViewItemClickListener(this);
		this.clickListener = new CityWeatherClickListener(this);
		this.uiHandler = new PageScrollHandler(this);
		this.scrollListener = new MainViewScrollListener(this);
		this.itemSelectedListener = new MainViewItemSelectedListener(this);
		this.keyListener = new MainViewKeyListener(this);
		// A value of -1 means no switch is pending; onItemClick ignores clicks on the channel
		// already targeted, and onEnd resets this to -1.
		this.targetChannel = -1;
		this.targetPosition = -1;
		this.refreshHandler = new MainViewRefreshHandler(this);
		this.retryClickListener = new WeatherClickListener(this);
	}

	/**
	 * Constructor used when the view is inflated from XML; it performs the same initialisation as
	 * the single-argument constructor.
	 */
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.logTag = "MainView";
		this.currentLayer = this.leftLayer;
		this.currentListView = this.leftListView;
		this.selectedChannel = -1;
		this.selectedPosition = -1;
		this.gestureListener = new MainViewTouchHandler(this, null);
		this.idle = true;
		this.animating = false;
		this.gradientShown = false;
		this.itemClickListener = new MainViewItemClickListener(this);
		this.clickListener = new CityWeatherClickListener(this);
		this.uiHandler = new PageScrollHandler(this);
		this.scrollListener = new MainViewScrollListener(this);
		this.itemSelectedListener = new MainViewItemSelectedListener(this);
		this.keyListener = new MainViewKeyListener(this);
		this.targetChannel = -1;
		this.targetPosition = -1;
		this.refreshHandler = new MainViewRefreshHandler(this);
		this.retryClickListener = new WeatherClickListener(this);
	}

	/**
	 * Both layers contain views with the same ids, so each lookup is scoped to its own layer.
	 * Because the two lists share listeners, those listeners must act on whichever list is
	 * current.
	 */
	private void initViews() {
		this.mainContainer = ((FrameLayout) findViewById(R.id.container));
		this.weatherView = ((WeatherView) findViewById(R.id.weather));
		this.weatherView.attach(this.activity, this.mainContainer, this);
		this.titleView = ((TextView) findViewById(R.id.title));
		this.locationIcon = ((ImageView) findViewById(R.id.location_icon));
		this.locationIcon.setOnClickListener(this);
		this.refreshIcon = ((ImageView) findViewById(R.id.refresh_icon));
		this.refreshIcon.setOnClickListener(this);
		barLayout = ((BarLayout) findViewById(R.id.bar));
		barLayout.setItemClickListener(this);
		this.leftLayer = ((FrameLayout) findViewById(R.id.left));
		this.rightLayer = ((FrameLayout) findViewById(R.id.right));
		this.leftEmptyLayout = ((RelativeLayout) this.leftLayer.findViewById(R.id.news_empty_layout));
		this.rightEmptyLayout = ((RelativeLayout) this.rightLayer.findViewById(R.id.news_empty_layout));
		this.leftListView = ((SuperListView) this.leftLayer.findViewById(R.id.list));
		this.rightListView = ((SuperListView) this.rightLayer.findViewById(R.id.list));
		this.leftListView.setVerticalScrollBarEnabled(true);
		this.rightListView.setVerticalScrollBarEnabled(true);
		this.leftAdapter = new ListViewAdapter(this.activity);
		this.rightAdapter = new ListViewAdapter(this.activity);
		this.leftListView.setAdapter(this.leftAdapter);
		this.rightListView.setAdapter(this.rightAdapter);
		this.leftListView.setSelector(R.drawable.menu_bg);
		this.rightListView.setSelector(R.drawable.menu_bg);
		Drawable dv = getResources().getDrawable(R.drawable.list_divider);
		this.leftListView.setDivider(dv);
		this.rightListView.setDivider(dv);
		this.leftListView.setOnTouchListener(this.gestureListener);
		this.rightListView.setOnTouchListener(this.gestureListener);
		this.leftListView.setOnItemClickListener(this.itemClickListener);
		this.rightListView.setOnItemClickListener(this.itemClickListener);
		this.leftListView.setOnItemSelectedListener(this.itemSelectedListener);
		this.rightListView.setOnItemSelectedListener(this.itemSelectedListener);
		// Both news lists are registered for context menus, and shouldCreateContextMenu later
		// filters out some rows.
		this.activity.registerForContextMenu(this.leftListView);
		this.activity.registerForContextMenu(this.rightListView);
		this.refreshProgressBar = ((ProgressBar) findViewById(R.id.refresh_progress));
		this.searchAdapter = new GameListViewAdapter(this.activity);

		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so in landscape retryButton stays
		// null and the background switcher gets no factory.
		if (getResources().getConfiguration().orientation != 2) {
			this.retryButton = ((Button) findViewById(R.id.toast_btn));
			this.retryButton.setOnClickListener(this.retryClickListener);

			ImageSwitcher is = (ImageSwitcher) this.weatherView.findViewById(R.id.bg_switcher);
			// The factory must be set before the switcher receives drawables; makeView supplies a
			// plain ImageView for it.
			is.setFactory(this);
		}
	}

	/**
	 * Parses the stored default city as an int (default "1"). A non-numeric stored value makes
	 * Integer.parseInt throw NumberFormatException. The page index returned by findCityIndex is
	 * written into the static WeatherView.currentPage before the weather is redrawn.
	 */
	private void refreshWeather() {
		// The location icon is shown only on the weather page; loadChannel makes it invisible
		// again.
		this.locationIcon.setVisibility(View.VISIBLE);
		SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		WeatherView.currentPage = UtilResources.findCityIndex(this.weatherInfoList,
				settings, Integer.parseInt(settings.getString(
						"config_city_default_1", "1")),
				WeatherView.currentPage);
		Logger.logDebug("111", "index:" + WeatherView.currentPage);
		this.weatherView.updateWeather(this.weatherInfoList, this.titleView, false);
	}

	/**
	 * Acts only on a null or empty list; a non-empty list leaves the empty layout's visibility
	 * unchanged.
	 */
	private void updateEmptyState() {
		if ((this.newsList == null) || (this.newsList.size() == 0)) {
			this.currentEmptyLayout.setVisibility(View.VISIBLE);
			this.currentListView.setVisibility(View.VISIBLE);
		}
	}

	private void reloadWeather() {
		refreshWeather();
	}

	/**
	 * Returns false, so onItemClick always takes the slide and shutter branches, and
	 * shouldSkipAnimation reports false.
	 */
	private boolean isFlipDisabled() {
		return false;
	}

	private boolean isShutterAnimating() {
		if ((getExtendAnimation() != null) && ((getExtendAnimation() instanceof ShutterAnimation))) {
			return true;
		}
		return false;
	}

	/**
	 * Sets which of the weather view and the two layers are visible before a switch. It returns
	 * true only when the source and target are different news channels and no shutter is running,
	 * which tells loadChannel to fill the other layer. For example, with selected 3 and target 5
	 * during a slide, the weather view is hidden, both layers are visible, and the method returns
	 * true.
	 */
	private boolean setLayerVisibilityBeforeAnimation() {
		Logger.logDebug(this.logTag, "setLayerVisibilityBeforeAnimation mTargetChannleId:" + this.targetChannel);
		// Reloading the same channel happens in place: only the weather view or the left layer is
		// shown, and there is no flip.
		if (this.targetChannel == this.selectedChannel) {
			if (this.targetChannel == 0) {
				this.weatherView.setVisibility(View.VISIBLE);
				this.leftLayer.setVisibility(View.GONE);
				this.rightLayer.setVisibility(View.GONE);
			} else {
				this.weatherView.setVisibility(View.GONE);
				this.leftLayer.setVisibility(View.VISIBLE);
				this.rightLayer.setVisibility(View.GONE);
			}
			return false;
		}

		// Moving to the weather page: the weather view must be visible during the transition, and
		// the left layer stays as the outgoing layer.
		if (this.targetChannel == 0) {
			int orientation = getResources().getConfiguration().orientation;
			// When not in landscape and the running animation reports state 1, the background is
			// swapped to a gradient with switcher animations turned off, so the change is instant.
			// gradientShown tells restoreLayerVisibility to put the normal background back.
			if ((orientation != 2) && (getExtendAnimation() != null)
					&& (getExtendAnimation().getState() == 1)) {
				this.gradientShown = true;
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setInAnimation(null);
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setOutAnimation(null);

				GradientDrawable bg = (GradientDrawable) this.activity
						.getResources().getDrawable(
								R.drawable.weather_bg_gradient);
				// The drawable is sized to the weather view so it fills the switcher at its
				// current dimensions.
				bg.setSize(this.weatherView.getWidth(),this.weatherView.getHeight());
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setImageDrawable(bg);
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setInAnimation(AnimationUtils.loadAnimation(
								this.activity, R.anim.fade_in));
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setOutAnimation(AnimationUtils.loadAnimation(
								this.activity, R.anim.fade_out));
			}
			this.weatherView.setVisibility(View.VISIBLE);
			// A shutter animation draws only the weather view, so the list layer is hidden while
			// it runs.
			if (isShutterAnimating()) {
				this.leftLayer.setVisibility(View.GONE);
			} else {
				this.leftLayer.setVisibility(View.VISIBLE);
			}
			this.rightLayer.setVisibility(View.GONE);

			// activeLayer is set here so that onFrame and onEnd scroll the left layer as the
			// outgoing view.
			this.activeLayer = this.leftLayer;
			return false;
		}

		// Leaving the weather page for a news channel: the weather view is the outgoing view
		// unless a shutter is running, and the left layer receives the news.
		if (this.selectedChannel == 0) {
			if (isShutterAnimating()) {
				this.weatherView.setVisibility(View.GONE);
			} else {
				this.weatherView.setVisibility(View.VISIBLE);
			}
			this.leftLayer.setVisibility(View.VISIBLE);
			this.rightLayer.setVisibility(View.GONE);
			return false;
		}

		// News to news: the weather view plays no part in the switch.
		this.weatherView.setVisibility(View.GONE);

		this.leftLayer.setVisibility(View.VISIBLE);

		// Under a shutter the right layer stays hidden and no flip is reported, so loadChannel
		// reuses the left layer.
		if (isShutterAnimating()) {
			this.rightLayer.setVisibility(View.GONE);
			return false;
		}
		this.rightLayer.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Runs after a slide has finished or been paused, and hides whatever is no longer on screen.
	 * For a weather target it hides both layers and restores the normal background only if a
	 * gradient was swapped in. For a news target it hides the weather view and the layer that is
	 * not current.
	 */
	private void restoreLayerVisibility() {
		if (this.targetChannel == 0) {
			this.leftLayer.setVisibility(View.GONE);
			this.rightLayer.setVisibility(View.GONE);
			if (this.gradientShown) {
				this.gradientShown = false;

				GradientDrawable bg = (GradientDrawable) this.activity
						.getResources().getDrawable(R.drawable.weather_bg);
				bg.setSize(this.weatherView.getWidth(),this.weatherView.getHeight());

				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setImageDrawable(bg);
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setInAnimation(null);
				((ImageSwitcher) findViewById(R.id.bg_switcher))
						.setOutAnimation(null);
			}
		} else {
			this.weatherView.setVisibility(View.GONE);
			if (this.currentLayer == this.leftLayer) {
				this.rightLayer.setVisibility(View.GONE);
			} else
				this.leftLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * Static setters like this one return the value they store, and they let helper classes
	 * outside this file change private fields.
	 */
	public static int setTargetChannel(MainView paramMainView, int paramInt) {
		paramMainView.targetChannel = paramInt;
		return paramInt;
	}

	/**
	 * forward selects flip mode 0, otherwise mode 1 (always with 3 as the second argument). linear
	 * selects state 0, otherwise state 1. This object is registered as the listener so its
	 * callbacks receive the animation events.
	 */
	private FlipAnimation createFlipAnimation(long duration,boolean forward, boolean linear, int viewId) {
		FlipAnimation a = new FlipAnimation();
		a.setListener(this);
		a.setDuration(duration);
		a.setFlipMode(forward ? 0 : 1,3);

		a.setState(linear ? 0 : 1);
		a.setProgress(viewId);
		return a;
	}

	public static FlipAnimation createFlipAnimation(MainView mainView, long duration, boolean forward, boolean linear, int viewId) {
		return mainView.createFlipAnimation(duration, forward, linear, viewId);
	}

	/**
	 * Shutter animations always start in state 0 and report to this view's callbacks.
	 */
	private ShutterAnimation createShutterAnimation(long duration) {
		ShutterAnimation a = new ShutterAnimation();
		a.setListener(this);
		a.setDuration(duration);
		a.setState(0);
		return a;
	}

	/**
	 * Fills one layer with a channel. isFlip comes from setLayerVisibilityBeforeAnimation: true
	 * moves loading to the layer opposite the current one and marks the old layer as the outgoing
	 * activeLayer, while false always uses the left layer for both. topid, when not -1, names a
	 * news id to pin to the top; otherwise the channel's saved scroll state is reapplied.
	 */
	private void loadChannel(int channelId, int topid, boolean isFlip) {
		SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		String title = DynamicChannelManager.getChannelShortNameById(this.activity, settings, channelId);
		this.titleView.setText(title);
		// Hidden because only refreshWeather shows this icon, on the weather page.
		this.locationIcon.setVisibility(View.INVISIBLE);

		if (isFlip) {
			if (this.currentLayer == this.leftLayer) {
				this.currentListView = this.rightListView;
				this.currentEmptyLayout = this.rightEmptyLayout;
				this.currentAdapter = this.rightAdapter;
				this.currentLayer = this.rightLayer;
				this.activeLayer = this.leftLayer;
			} else {
				this.currentListView = this.leftListView;
				this.currentEmptyLayout = this.leftEmptyLayout;
				this.currentAdapter = this.leftAdapter;
				this.currentLayer = this.leftLayer;
				this.activeLayer = this.rightLayer;
			}
		} else {
			this.currentListView = this.leftListView;
			this.currentEmptyLayout = this.leftEmptyLayout;
			this.currentAdapter = this.leftAdapter;
			this.currentLayer = this.leftLayer;
			this.activeLayer = this.leftLayer;
		}

		// Each layer has its own search panel, so the search views are looked up inside the layer
		// that was just chosen.
		this.searchLayout = ((RelativeLayout) this.currentLayer
				.findViewById(R.id.search));
		this.searchListView = ((SuperListView) this.currentLayer
				.findViewById(R.id.search_list));
		setupListView(this.searchListView);

		// A channel counts as the search channel when its short title equals the search title
		// string.
		if (title.equals(this.activity.getString(R.string.title_search))) {
			this.searchListView.setVisibility(View.VISIBLE);
			this.searchLayout.setVisibility(View.VISIBLE);
			this.currentListView.setVisibility(View.GONE);
			Button btn = (Button) this.searchLayout
					.findViewById(R.id.search_button);
			EditText editText = (EditText) this.searchLayout
					.findViewById(R.id.search_edittext);

			String searchkey = (String) this.activity
					.getText(R.string.online_search_key);
			BNewsAdditionalSearchKey[] searchkeys = UtilResources
					.getAdditionalSearchKeys(searchkey);
			BNewsAdditionalSearchKey searchKey = null;
			// The first additional search key is used. If it has no URL, a fixed search URL is
			// filled in; if there are no keys, a new key is built with that URL and the default
			// keyword.
			if ((searchkeys != null) && (searchkeys.length != 0)) {
				Logger.logDebug(this.logTag, "editText.getText(): 2");
				searchKey = searchkeys[0];
				if (searchKey.getSearchUrl() == null)
					searchKey
							.setSearchUrl("http://search.example/search?gcchannelcode=demo&keyword=");
			} else {
				Logger.logDebug(this.logTag, "editText.getText(): 1");
				searchKey = new BNewsAdditionalSearchKey();
				searchKey
						.setSearchUrl("http://search.example/search?gcchannelcode=demo&keyword=");
				searchKey
						.setKeyWord((String) this.activity
								.getText(R.string.online_search_default));
			}

			editText.setOnFocusChangeListener(new MainViewSearchFocusListener(this));
			editText.setText(searchKey.getKeyWord());
			btn.setOnClickListener(new SearchButtonListener(this, editText,
					searchKey));

			// In search mode, newsList holds the notification news list and is shared with
			// searchAdapter. From here on, currentListView points at the search list, so
			// notifyAdapterChanged and openNews update the search adapter.
			this.newsList = UtilResources.getNotificationNewsList(this.activity);
			this.searchAdapter.setItems(this.newsList);
			if ((this.newsList == null) || (this.newsList.size() == 0))
				this.currentEmptyLayout.setVisibility(View.VISIBLE);
			else
				this.currentEmptyLayout.setVisibility(View.GONE);
			this.currentListView = this.searchListView;
		} else {
			this.searchListView.setVisibility(View.GONE);
			this.searchLayout.setVisibility(View.GONE);

			// Clears selection on both lists so no highlight carries over from the previous
			// channel.
			this.leftListView.resetSelection();
			this.rightListView.resetSelection();
			// Loads page 1 of the channel.
			this.newsList = NewsChannelFacade.loadNewsByChannel(channelId, 1);

			if ((this.newsList == null) || (this.newsList.size() == 0)) {
				this.currentEmptyLayout.setVisibility(View.VISIBLE);
				this.currentListView.setVisibility(View.VISIBLE);
			} else {
				this.currentEmptyLayout.setVisibility(View.GONE);
				this.currentListView.setVisibility(View.VISIBLE);
			}

			// Priorities are updated before the data reaches the adapter. A null list skips
			// setData, so the adapter keeps whatever it showed before.
			if (this.newsList != null) {
				UtilResources.updateNewsPriorities(this.newsList);
				this.currentAdapter.setData(this.newsList);
			}
		}

		this.currentListView.requestFocus();
		this.currentListView.setOnKeyListener(this.keyListener);

		// saved state per channel: {newsId, offset, flag, orientation}
		if (topid != -1) {
			// Runs only when a top news id was passed in; a null list from the channel load or the
			// search source is treated as empty, so no row is matched.
			int size = (this.newsList == null) ? 0 : this.newsList.size();
			for (int i = 0; i < size; i++) {
				if (((BNewsInfo) this.newsList.get(i)).getNewsId() == topid) {
					// Pins the matching row with offset 1. The state is then saved with the
					// current orientation, so a later visit without a top id restores this row.
					this.currentListView.selectFromTop(i, 1, true);
					this.currentListView.onTouchModeChanged(false);
					this.currentListView.setClickable(true);
					int[] scrollState = new int[4];
					scrollState[0] = topid;
					scrollState[1] = 1;
					scrollState[2] = 1;
					scrollState[3] = this.activity.getResources()
							.getConfiguration().orientation;
					// Stored under targetChannel. In every shown caller, targetChannel equals
					// channelId at this point.
					channelStates.remove(Integer.valueOf(this.targetChannel));
					channelStates.put(Integer.valueOf(this.targetChannel), scrollState);
					break;
				}
			}
		} else {
			// With no top id, the saved array {newsId, offset, flag, orientation} for this channel
			// drives the restore.
			int[] scrollState = (int[]) channelStates.get(Integer.valueOf(channelId));

			if (scrollState != null) {
				int size = (this.newsList == null) ? 0 : this.newsList.size();
				for (int i = 0; i < size; i++) {
					if (((BNewsInfo) this.newsList.get(i)).getNewsId() == scrollState[0]) {
						int offset = scrollState[1];
						int orientation = this.activity.getResources()
								.getConfiguration().orientation;
						// If the orientation has changed since saving, the offset is converted by
						// scaleValue, with the flag true for portrait (1). For example, offset 40
						// saved in landscape becomes scaleValue(40, true) when the channel is
						// reopened in portrait.
						if (orientation != scrollState[3]) {
							offset = this.currentListView.scaleValue(offset,
									orientation == 1);
						}
						this.currentListView.selectFromTop(i, offset,scrollState[2] != 0);
						// A fresh array keeps the saved id and flag but records the converted
						// offset and the current orientation, so a second visit in the same
						// orientation does not rescale again.
						scrollState = new int[4];
						scrollState[0] = ((int[]) channelStates.get(Integer
								.valueOf(channelId)))[0];
						scrollState[1] = offset;
						scrollState[2] = ((int[]) channelStates.get(Integer
								.valueOf(channelId)))[2];
						scrollState[3] = this.activity.getResources()
								.getConfiguration().orientation;
						channelStates.remove(Integer.valueOf(this.targetChannel));
						channelStates.put(Integer.valueOf(this.targetChannel),
								scrollState);
						break;
					}
				}
			} else {
				// A channel with no saved state gets no selection call, only
				// setLayoutPending(false).
				this.currentListView.setLayoutPending(false);
			}
		}

		// Opening a channel clears its unread counter, both in the service and on its bar item.
		clearChannelNewCount(channelId);

		this.currentListView.invalidate();

		// The scroll listener is attached to whichever list ended up current, which may be the
		// search list.
		this.currentListView.setOnScrollListener(this.scrollListener);
	}

	/**
	 * Configures the searchListView field itself; the only caller passes that same field. A
	 * ColorDrawable of 0 gives a fully transparent selector.
	 */
	private void setupListView(SuperListView listView) {
		this.searchListView.setGameAdapter(this.searchAdapter);
		this.searchListView.setSelector(new ColorDrawable(0));
		Drawable dv = getResources().getDrawable(R.drawable.list_divider);
		this.searchListView.setDivider(dv);
		this.searchListView.setVerticalScrollBarEnabled(true);
		this.searchListView.setOnTouchListener(this.gestureListener);
		this.searchListView.setOnItemClickListener(this.itemClickListener);
		this.searchListView.setOnItemSelectedListener(this.itemSelectedListener);
	}

	/**
	 * Rebuilds the control bar from an ordered list of Integer channel ids; a null list throws at
	 * size(). Item index i follows list order. Channel 0 gets a count of 0 without asking the
	 * service. Labels are added only outside landscape, and the mark comes from
	 * UtilResources.isEnabled for the channel's full name.
	 */
	private void updateControlBar( final List list) {
		final SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);

		// The bar is reset and its selection cleared first, so stale items and the old highlight
		// do not survive a rebuild.
		resetControlBar();
		barLayout.clearSelection();
		final Resources resources = getResources();
		final boolean horizontal = getResources().getConfiguration().orientation == 2;

		int size = list.size();
		for (int i = 0; i < size; i++) {
			int msgCount = 0;
			int channelId = ((Integer) list.get(i)).intValue();
			if (channelId != 0) {
				String channelName = DynamicChannelManager.getChannelNameById(
						this.activity, settings,
						channelId);
				msgCount = ServiceJni
						.serviceJnigetChannelNewUpdateCount(channelName);
				Logger.logDebug(this.logTag, "msgCount:" + msgCount);
			}

			boolean mark = false;
			ControlBarItem item = new ControlBarItem(i, channelId,
					msgCount);
			item.setIcon(UtilResources
					.getChannelDrawable(resources, channelId));
			if (!horizontal) {
				item.setText(DynamicChannelManager.getChannelShortNameById(this.activity, settings,channelId));
			}
			
			String channelName = DynamicChannelManager.getChannelNameById(this.activity, settings,channelId);
			mark = UtilResources.isEnabled(channelName).booleanValue();
			barLayout.updateItem(item, mark);
			// refreshItems runs once per added item, not once after the loop.
			barLayout.refreshItems();
		}

		// The listener is registered again after reset, so bar clicks keep reaching onItemClick.
		barLayout.setItemClickListener(this);
		barLayout.requestLayout();
		barLayout.invalidate();
	}

	private GestureDetector gestureDetector;
	/**
	 * The first element is itself a list of BWeatherInfo; showWeatherProgress reads city entries
	 * from it at index (page - 1) * 2.
	 */
	private ArrayList weatherInfoList;
	/**
	 * Shared with the current adapter or the search adapter. The remove and clear methods change
	 * it in place and then call notifyAdapterChanged.
	 */
	private List newsList;
	private ListViewAdapter leftAdapter;
	private ListViewAdapter rightAdapter;
	private ListViewAdapter currentAdapter;
	private SuperListView leftListView;
	private SuperListView rightListView;
	private SuperListView currentListView;
	private SuperListView searchListView;
	private GameListViewAdapter searchAdapter;
	/**
	 * The committed channel, or -1 before the first click. It is updated directly for offset 0 and
	 * shutter switches, and by onEnd for slides.
	 */
	private int selectedChannel;
	private int selectedPosition;
	private boolean idle;
	private boolean animating;
	private boolean gradientShown;
	/**
	 * A 1-based page number; reloadChannel resets it to 1, and showWeatherProgress uses it to
	 * index weatherInfoList.
	 */
	private static int weatherPage = 1;
	private List channelIdList;
	/**
	 * The channel being switched to, or -1 when idle. onStart passes it to switchChannel, and
	 * onFrame uses it to pick the view that scrolls in.
	 */
	private int targetChannel;
	private int targetPosition;
	final String logTag;
	private ActivityMain activity;
	private Button retryButton;
	private View.OnClickListener retryClickListener;
	private ProgressDialog progressDialog;
	/**
	 * Computed by scrollCurrent just before it posts to uiHandler, and read back through
	 * getScrollOffset.
	 */
	private int scrollOffset;
	/**
	 * The division is done in int before widening to float, so a 480 or 481 pixel display both
	 * give 160.0.
	 */
	private float thirdScreenWidth;
	/**
	 * Static map from Integer channel id to int[4] {newsId, offset, flag, orientation}, kept for
	 * the life of the process and shared by all MainView instances.
	 */
	private static HashMap channelStates = new HashMap();

	private ProgressBar refreshProgressBar;

	/**
	 * setRefreshing posts message 0 here 35 seconds after a refresh starts, and removes any
	 * pending message 0 on every call.
	 */
	Handler refreshHandler;

	/**
	 * The static accessors below expose private state to the listener and handler classes, which
	 * receive this MainView in their constructors.
	 */
	public static HashMap getChannelStates() {
		return channelStates;
	}

	public static int getWeatherPage() {
		return weatherPage;
	}

	public static void refreshWeatherOf(MainView mainView) {
		mainView.refreshWeather();
	}

	public static boolean setAnimating(MainView paramMainView, boolean paramBoolean) {
		paramMainView.animating = paramBoolean;
		return paramBoolean;
	}

	public static int setTargetPosition(MainView paramMainView, int paramInt) {
		paramMainView.targetPosition = paramInt;
		return paramInt;
	}

	public static RelativeLayout getSearchLayout(MainView paramMainView) {
		return paramMainView.searchLayout;
	}

	/**
	 * forward gives direction 0, otherwise 1; onEnd passes direction == 1 to
	 * barLayout.moveSelection. linear selects state 0, otherwise state 1.
	 */
	private RealTimeSlideAnimation createSlideAnimation(long duration, boolean forward,boolean linear, int viewId) {
		RealTimeSlideAnimation a = new RealTimeSlideAnimation();
		a.setListener(this);
		a.setDuration(duration);
		a.setDirection(forward ? 0 : 1);
		a.setState(linear ? 0 : 1);
		a.setProgress(viewId);
		return a;
	}

	public static RealTimeSlideAnimation createSlideAnimation(MainView mainView, long duration,boolean forward, boolean linear, int viewId) {
		return mainView.createSlideAnimation(duration, forward, linear, viewId);
	}

	public static boolean setIdle(MainView paramMainView, boolean paramBoolean) {
		paramMainView.idle = paramBoolean;
		return paramBoolean;
	}

	public static int setCurrentChannel(int paramInt){
		currentChannelId = paramInt;
		return paramInt;
	}

	public static ActivityMain getActivity(MainView paramMainView) {
		return paramMainView.activity;
	}

	public static int setCurrentPosition(int paramInt){
		currentPosition = paramInt;
		return paramInt;
	}

	public static SuperListView getSearchListView(MainView paramMainView) {
		return paramMainView.searchListView;
	}

	public static int setLastScrollPosition(int paramInt){
		lastScrollPosition = paramInt;
		return paramInt;
	}

	public static GameListViewAdapter getSearchAdapter(MainView paramMainView) {
		return paramMainView.searchAdapter;
	}

	/**
	 * Visibility is set first because its return value decides whether loadChannel fills the other
	 * layer. The weather page bumps ActivityMain.initType and may show tips. News channels show
	 * their prompts only when the weather view is not running a RealTimeSlideAnimation.
	 */
	private void switchChannel(int channelId, int viewId) {
		boolean isFlip = setLayerVisibilityBeforeAnimation();

		if (channelId == 0) {
			refreshWeather();
			ActivityMain.initType++;
			this.activity.showTipsIfNeeded();
		} else {
			loadChannel(channelId, viewId, isFlip);

			if ((this.weatherView.getExtendAnimation() == null)
					|| (!(this.weatherView.getExtendAnimation() instanceof RealTimeSlideAnimation))) {
				this.activity.showNetflowOptimizedTip();
				this.activity.showSubscribePrompt();
			}
		}
	}

	public static List getNewsList(MainView paramMainView) {
		return paramMainView.newsList;
	}

	public static int getSelectedChannelFrom(MainView paramMainView) {
		return paramMainView.selectedChannel;
	}

	public static ArrayList getWeatherInfoList(MainView paramMainView) {
		return paramMainView.weatherInfoList;
	}

	public static boolean isIdle(MainView paramMainView) {
		return paramMainView.idle;
	}

	public static boolean isAnimating(MainView paramMainView) {
		return paramMainView.animating;
	}

	public static GestureDetector getGestureDetector(MainView paramMainView) {
		return paramMainView.gestureDetector;
	}

	public static SuperListView getCurrentListView(MainView paramMainView) {
		return paramMainView.currentListView;
	}

	public static FrameLayout getActiveLayer(MainView paramMainView) {
		return paramMainView.activeLayer;
	}

	public static FrameLayout getMainContainer(MainView paramMainView) {
		return paramMainView.mainContainer;
	}

	public static boolean shouldSkipAnimation(MainView paramMainView) {
		return paramMainView.isFlipDisabled();
	}

	public static Handler getUiHandler(MainView paramMainView) {
		return paramMainView.uiHandler;
	}

	public static int getScrollOffset(MainView paramMainView) {
		return paramMainView.scrollOffset;
	}

	public static ListViewAdapter getCurrentAdapter(MainView paramMainView) {
		return paramMainView.currentAdapter;
	}

	public static WeatherView getWeatherView(MainView paramMainView) {
		return paramMainView.weatherView;
	}

	public static BarLayout getBarLayout(){
		return barLayout;
	}

	public static int getCurrentPosition(){
		return currentPosition;
	}

	public static int getCurrentChannel(){
		return currentChannelId;
	}

	/**
	 * position must be a valid index into newsList, or get throws IndexOutOfBoundsException. The
	 * read flag is checked before the row is removed, so an unread item still triggers the mode-0
	 * broadcast with its id.
	 */
	public void removeNewsAt(int position) {
		NewsChannelFacade.deleteNews((BNewsInfo) this.newsList.get(position));
		if (!((BNewsInfo) this.newsList.get(position)).getRead()) {
			this.activity.sendReadedNewsBroadcast(
					0,
					((BNewsInfo) this.newsList.get(position)).getNewsId());
		}
		this.newsList.remove(position);
		updateEmptyState();
		notifyAdapterChanged();
	}

	public void setControlBarSelection(int id, int offset) {
		barLayout.setSelectedItem(id, offset);
	}

	/**
	 * context must be an ActivityMain, or the cast throws ClassCastException. initViews must run
	 * before updateControlBar, because it assigns barLayout and registers this object as the bar's
	 * listener.
	 */
	public void attach(Context context) {
		this.activity = ((ActivityMain) context);
		this.gestureDetector = new GestureDetector(context, this.gestureListener);

		// Computed from the display width at attach time; rotating afterwards does not update it.
		this.thirdScreenWidth = (this.activity.getWindowManager().getDefaultDisplay().getWidth() / 3);
		initViews();

		SharedPreferences settings = this.activity.getSharedPreferences(	"com.uc.news_preferences", Context.MODE_PRIVATE);
		this.channelIdList = DynamicChannelManager.getChannelIds(this.activity, settings);
		updateControlBar(this.channelIdList);
		this.weatherInfoList = UtilResources.getAllWeatherInfo(this.activity,settings);
	}

	/**
	 * Does nothing for a null URL. An empty URL opens a locally stored body file named by the news
	 * id and sends its bytes in a load-buffer intent. Any other URL is sent in a load-URL intent.
	 * In both cases the intent action depends on which browser package UtilResources reports as
	 * installed.
	 */
	public void openNews(BNewsInfo newsInfo) {
		String url = newsInfo.getUrl();
		if (url != null) {
			Intent intent = null;
			if (url.length() == 0) {
				String filepath = "/data/data/com.uc.news/UCDeskData/Body/" + newsInfo.getNewsId();
				File file = new File(filepath);
				Logger.logDebug(this.logTag, "mListViewOnItemClickListener newsid:" + newsInfo.getNewsId());
				Logger.logDebug(this.logTag, "mListViewOnItemClickListener file.length():" + file.length());

				// File.length() returns 0 for a missing file as well, so a missing body shows the
				// "NO FILE" toast before any stream is opened.
				if (file.length() == 0L) {
					Toast.makeText(this.activity, "NO FILE", Toast.LENGTH_SHORT).show();
					return;
				}
				// The buffer is sized from the file length cast to int, and a single read call is
				// made to fill it.
				byte[] fileBuff = new byte[(int) file.length()];
				Logger.logDebug(this.logTag,"mListViewOnItemClickListener fileBuff.length:" + fileBuff.length);
				try {
					Logger.logDebug(this.logTag,"mListViewOnItemClickListener file.length != 0");
					FileInputStream instream = new	FileInputStream(file);
					try {
						Logger.logDebug(this.logTag,"mListViewOnItemClickListener read");
						instream.read(fileBuff);
						if (UtilResources.isUcMobileInstalled(this.activity)) {
							intent = new Intent("com.UCMobile.intent.action.LOADBUFFER");
							intent.putExtra("pd", "ucdesk");
						} else {
							intent = new Intent("com.uc.browser.intent.action.LOADBUFFER");
						}
						// FLAG_ACTIVITY_NEW_TASK is set on each intent before it is started with
						// startActivity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						intent.putExtra("UC_LOADBUFFER", fileBuff);
						intent.putExtra("time_stamp", System.currentTimeMillis());
						intent.putExtra("UC_LOADURL", "ext:dt_xhtml_page/");
					} catch (IOException e) {
						Toast.makeText(this.activity, "IO Error", Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
						return;
					}
				} catch (FileNotFoundException e) {
					Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
					return;
				}
			} else if (UtilResources.isUcMobileInstalled(this.activity)) {
				intent = new Intent("com.UCMobile.intent.action.LOADURL");

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pd", "ucdesk");
				intent.putExtra("time_stamp", System.currentTimeMillis());
				intent.putExtra("UC_LOADURL", "ext:dt_loadurl/" + url);
			} else {
				intent = new Intent("com.uc.browser.intent.action.LOADURL");

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("time_stamp", System.currentTimeMillis());
				intent.putExtra("UC_LOADURL", "ext:dt_search/" + url);
			}

			// startActivity comes first. If no activity handles the intent,
			// ActivityNotFoundException skips finish and the read bookkeeping, and a confirm
			// dialog is shown instead.
			try {
				this.activity.startActivity(intent);
				this.activity.finish();

				// Marking an item read updates the service priority for priorities 2 and 3,
				// cancels its important-news notification, stores the read flag and sets it on the
				// object, clears the current channel's counter, refreshes the list, and broadcasts
				// mode 0 with the news id.
				if (!newsInfo.getRead()) {
					if ((newsInfo.getPri() == 2) || (newsInfo.getPri() == 3)) {
						ServiceJni.serviceJniupdateNewsPri(newsInfo.getNewsId());
					}

					UtilResources.cancelImportantNews(this.activity,newsInfo.getNewsId());

					NewsChannelFacade.setRead(newsInfo);
					newsInfo.setRead(true);

					clearChannelNewCount(currentChannelId);
					barLayout.invalidate();

					if (this.currentListView == this.searchListView) {
						this.searchAdapter.notifyDataSetChanged();
					} else {
						this.currentAdapter.notifyDataSetChanged();
					}
					this.activity.sendReadedNewsBroadcast(0,newsInfo.getNewsId());
				}

				SharedPreferences settings = this.activity.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
				// Clicks are counted for the channel only when the receive mode is not 1 (default
				// "2") and the subscribe-prompt flag is still true (default true).
				int receiveNewsMode = Integer.parseInt(settings.getString(
						"receive_news_mode", "2"));
				boolean firstClick = settings.getBoolean(
						"channel_prompt_Subscribe", true);
				if ((receiveNewsMode != 1) && (firstClick))
					DynamicChannelManager.increaseClickCount(this.activity,
							currentChannelId);
			} catch (ActivityNotFoundException localActivityNotFoundException) {
				this.activity.showConfirmDialogType1();
			}
		}
	}

	@Override
	public void onAttached(ExtendAnimation paramExtendAnimation) {
	}

	/**
	 * On the weather page this turns the weather page instead. For news, the offset is twice the
	 * list height minus twice the first row height: a 600-pixel list whose first row is 80 gives
	 * 1040, and an empty list gives 1200. No scroll is queued while another scroll message is
	 * still pending.
	 */
	public void scrollCurrent(boolean forward) {
		if (this.selectedChannel == 0) {
			this.weatherView.switchPage(forward);
		} else {
			View child = this.currentListView.getChildAt(0);

			this.scrollOffset = (this.currentListView.getHeight()
					* 2 - (child == null ? 0 : child.getHeight() * 2));

			if ((this.uiHandler.hasMessages(10))
					|| (this.uiHandler.hasMessages(11))
					|| (this.uiHandler.hasMessages(12))
					|| (this.uiHandler.hasMessages(1))) {
				return;
			}
			// Forward posts message 10, backward posts 11.
			this.uiHandler.sendEmptyMessage(forward ? 10 : 11);
		}
	}

	/**
	 * For the search list, the menu position indexes newsList, which in search mode is the search
	 * adapter's list; type-1 rows get no menu. Every other view returns true.
	 */
	public boolean shouldCreateContextMenu(View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v == this.searchListView) {
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

			// game entries get no context menu
			if (((BNewsInfo) this.newsList.get(position)).getNewsType() == 1) {
				Logger.logDebug(this.logTag, "not need create ContextMenu");
				return false;
			}
		}

		return true;
	}

	/**
	 * The service counter is cleared by channel name. getItem must find a bar item for channelId,
	 * so the bar has to be built for the current channel list.
	 */
	public void clearChannelNewCount(int channelId) {		
		SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		String name = DynamicChannelManager.getChannelNameById(this.activity,
				settings, channelId);
		ServiceJni.serviceJnicleanChannelNewUpdateCount(name);

		barLayout.getItem(channelId).setCount(0);
		barLayout.invalidate();
	}

	/**
	 * Updates only the committed channel and the bar highlight; nothing is loaded.
	 */
	public void setSelectedChannel(int channelId, int viewId) {
		this.selectedChannel = channelId;
		barLayout.setSelectedItem(channelId, viewId);
	}

	/**
	 * Only slides move views frame by frame. The outgoing view (weather if channel 0 is selected,
	 * otherwise activeLayer) is scrolled to -startOffset, and the incoming view to -endOffset.
	 * View.scrollTo with a negative x shifts content right, so a start offset of 120 draws the
	 * outgoing view 120 pixels to the right.
	 */
	@Override
	public void onFrame(ExtendAnimation animation) {
		if ((animation instanceof RealTimeSlideAnimation)) {
			RealTimeSlideAnimation a = (RealTimeSlideAnimation) animation;

			if (this.selectedChannel == 0) {
				this.weatherView.scrollTo(-a.getStartOffset(),this.weatherView.getTop());
			} else {
				this.activeLayer.scrollTo(-a.getStartOffset(),this.activeLayer.getTop());
			} 

			if (this.targetChannel == 0) {
				this.weatherView.scrollTo(-a.getEndOffset(),this.weatherView.getTop());
			} else {
				this.currentLayer.scrollTo(-a.getEndOffset(),this.currentLayer.getTop());
			}
		}
	}

	/**
	 * Pending timeouts are cleared first, so repeated calls never stack. While refreshing, the
	 * progress bar replaces the refresh icon until setRefreshing(false) or the 35-second message
	 * arrives.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshHandler.removeMessages(0);
		if (refreshing) {
			this.refreshIcon.setVisibility(View.GONE);
			this.refreshProgressBar.setVisibility(View.VISIBLE);

			this.refreshHandler.sendEmptyMessageDelayed(0, 35000L);
		} else {
			this.refreshIcon.setVisibility(View.VISIBLE);
			this.refreshProgressBar.setVisibility(View.GONE);
		}
	}

	public void resetControlBar() {
		barLayout.reset();
	}

	public void highlightControlBarItem(int channelId, int viewId) {
		barLayout.setSelectedItem(channelId, viewId);
	}

	/**
	 * The container is shown again because onRepeat hid it behind a snapshot. Scroll offsets are
	 * then reset, targetChannel is cleared and idle is set, whatever kind of animation ended.
	 */
	@Override
	public void onEnd(ExtendAnimation animation) {
		this.mainContainer.setVisibility(View.VISIBLE);

		// A paused slide rolls back: the selected channel is reloaded and the target is discarded.
		// A completed slide commits the target as selected and moves the bar highlight in the
		// slide's direction.
		if ((this.targetChannel != -1) && ((animation instanceof RealTimeSlideAnimation))) {
			if (animation.isPaused()) {
				currentChannelId = this.selectedChannel;
				currentPosition = this.selectedPosition;

				// targetChannel is set to the selected channel before switchChannel, because
				// setLayerVisibilityBeforeAnimation and loadChannel read targetChannel.
				this.targetChannel = this.selectedChannel;
				switchChannel(this.selectedChannel, -1);
			} else {
				boolean isFlip = ((RealTimeSlideAnimation) animation).getDirection() == 1;

				this.selectedChannel = this.targetChannel;
				this.selectedPosition = this.targetPosition;

				currentChannelId = this.selectedChannel;
				currentPosition = this.selectedPosition;

				barLayout.moveSelection(this.targetChannel, isFlip);
			}
			restoreLayerVisibility();
		}

		if (this.activeLayer != null) {
			// The outgoing layer is scrolled back to x = 0, so it is not left offset for the next
			// slide.
			this.activeLayer.scrollTo(0, this.currentLayer.getTop());
		}
		this.weatherView.scrollTo(0, this.weatherView.getTop());

		this.targetChannel = -1;

		invalidate();

		this.idle = true;
	}

	public void collapseControlBar() {
		barLayout.selectNext();
	}

	/**
	 * The offset is the index distance in channelIdList. With ids [0, 3, 5, 7] and 3 selected,
	 * clicking 5 gives +1 and a 400 ms forward slide; clicking 7 gives +2 and a 300 ms shutter;
	 * clicking 3 gives 0 and a direct switch. A channel missing from the list has index -1.
	 */
	@Override
	public void onItemClick(int channelId, int viewId) {
		if (this.targetChannel != channelId) {
			// Any running animation is released before a new one starts or a direct switch
			// happens.
			releaseAnimation();

			if (this.selectedChannel == -1) {
				this.selectedChannel = channelId;
			}
			int offset = this.channelIdList.indexOf(new Integer(channelId))
					- this.channelIdList.indexOf(new Integer(this.selectedChannel));
			this.targetChannel = channelId;
			this.targetPosition = viewId;

			currentChannelId = channelId;
			currentPosition = viewId;

			if (isFlipDisabled()) {
				if ((offset == 1) || (offset == -1)) {
					this.idle = false;
					startAnimationByIdAndInvalidate(R.id.container, createFlipAnimation(500L, offset < 0,true, 0));
					
				} else if (offset == 0) {
					this.selectedChannel = channelId;
					this.selectedPosition = viewId;
					switchChannel(channelId, viewId);
					this.targetChannel = -1;
				} else {
					startAnimationByIdAndInvalidate(R.id.container,
							createShutterAnimation(500L));
				}
			} else if ((offset == 1) || (offset == -1)) {
				// For a slide, the selection is committed in onEnd, not here; onStart loads the
				// target.
				startAnimationByIdAndInvalidate(R.id.container, createSlideAnimation(400L,offset > 0, true, 0));
			} else if (offset == 0) {
				// For offset 0 no animation runs, so the switch is done synchronously and leftover
				// scroll offsets and layer visibility are fixed here.
				this.selectedChannel = channelId;
				this.selectedPosition = viewId;
				switchChannel(channelId, viewId);

				if (channelId == 0) {
					if (this.weatherView != null) {
						this.weatherView.scrollTo(0,this.weatherView.getTop());
					}
					if (this.currentLayer != null) {
						this.currentLayer.setVisibility(View.INVISIBLE);
					}

					if (this.activeLayer != null) {
						this.activeLayer.setVisibility(View.INVISIBLE);
					} 
				} else {
					if (this.currentLayer != null) {
						this.activeLayer.setVisibility(View.VISIBLE);
						this.currentLayer.scrollTo(0,this.currentLayer.getTop());
					}
					// After a non-flip load, activeLayer and currentLayer are the same left layer,
					// so it stays visible.
					if (this.activeLayer != null && this.activeLayer != this.currentLayer)
						this.activeLayer.setVisibility(View.INVISIBLE);

				}
				// Cleared here because no animation will reach onEnd to do it.
				this.targetChannel = -1;
			} else {
				// A shutter commits the selection before it starts; onStart then loads
				// targetChannel.
				this.selectedChannel = channelId;
				this.selectedPosition = viewId;
				startAnimationByIdAndInvalidate(R.id.container,
						createShutterAnimation(300L));
			}
		}
	}

	/**
	 * The container is captured as the animation's end bitmap and the live container is hidden
	 * until onEnd. For a flip this happens only once it reports flipped; for a slide it happens on
	 * every repeat.
	 */
	@Override
	public void onRepeat(ExtendAnimation animation) {
		if (((animation instanceof FlipAnimation))
				&& (((FlipAnimation) animation).isFlipped())) {
			animation.setEndBitmap(UtilResources.captureView(findViewById(R.id.container)));
			this.mainContainer.setVisibility(View.GONE);
		}
		
		if ((animation instanceof RealTimeSlideAnimation)) {
			animation.setEndBitmap(UtilResources.captureView(findViewById(R.id.container)));
			this.mainContainer.setVisibility(View.GONE);
		}
		 
	}

	@Override
	public View makeView() {
		return new ImageView(this.activity);
	}

	public void resetWeatherView() {
		this.weatherView.initViews();
	}

	/**
	 * Exceptions from dismiss are caught and printed, so a dialog that has already gone does not
	 * crash the caller.
	 */
	public void dismissProgressDialog() {
		if (this.progressDialog != null)
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * The city logo is cleared, and each of the four day icons is set back to the stub drawable.
	 */
	public void resetWeatherIcons() {
		((ImageSwitcher) this.weatherView.findViewById(R.id.city_logo_switcher))
				.setImageDrawable(null);
		((ImageSwitcher) this.weatherView.findViewById(R.id.first_day_logo_switcher))
				.setImageResource(R.drawable.weather_stub);
		((ImageSwitcher) this.weatherView.findViewById(R.id.second_day_logo_switcher))
				.setImageResource(R.drawable.weather_stub);
		((ImageSwitcher) this.weatherView.findViewById(R.id.third_day_logo_switcher))
				.setImageResource(R.drawable.weather_stub);
		((ImageSwitcher) this.weatherView.findViewById(R.id.fourth_day_logo_switcher))
				.setImageResource(R.drawable.weather_stub);
	}

	/**
	 * For the location icon, the city picker opens only when refreshWeather and updateEmptyState
	 * return false and no tip is showing. The static tipShowing flag is set first, so a second tap
	 * cannot open the picker twice. For the refresh icon, settings are synced with mode 5 and the
	 * selected news channel id, or mode 4 and 0 on the weather page, and the refreshing state is
	 * then shown.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.locationIcon) {
			if (this.weatherView.refreshWeather()) {
				return;
			}
			if ((ActivityMain.tipShowing)
					|| (this.weatherView.updateEmptyState())) {
				return;
			}
			ActivityMain.tipShowing = true;
			this.weatherView.prepareCityChange();
			this.activity.openWeatherCityPicker();
		} else if (v == this.refreshIcon) {
			SharedPreferences settings = this.activity.getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			if (barLayout.getSelectedId() != 0) {
				UtilResources.syncSettings(this.activity, settings,
						5, barLayout.getSelectedId(),
						null);
			} else {
				UtilResources.syncSettings(this.activity, settings,
						4, 0, null);
			}
			setRefreshing(true);
		}
	}

	public void enableNewsTouch() {
		this.currentListView.setOnTouchListener(this.gestureListener);
	}

	/**
	 * Removing the touch listener from the current list stops its gestures until enableNewsTouch
	 * restores the shared handler.
	 */
	public void disableNewsTouch() {
		this.currentListView.setOnTouchListener(null);
	}

	/**
	 * Removal goes through the iterator, so the list can shrink during the walk without a
	 * ConcurrentModificationException; each read item is also deleted from the store.
	 */
	public void removeReadNews() {
		Iterator List = this.newsList.iterator();
		while (List.hasNext()) {
			BNewsInfo info = (BNewsInfo) List.next();
			if (info.getRead()) {
				NewsChannelFacade.deleteNews(info);
				List.remove();
			}
		}
		updateEmptyState();
		notifyAdapterChanged();
	}

	/**
	 * The store is cleaned for the selected channel. In search mode only type-0 rows are dropped,
	 * so type-1 rows stay. Mode 1 is then broadcast with the channel id.
	 */
	public void clearChannelNews() {
		NewsChannelFacade.cleanChannel(selectedChannel);
		if (this.currentListView == this.searchListView) {
			Iterator List = this.newsList.iterator();
			while (List.hasNext()) {
				BNewsInfo info = (BNewsInfo) List.next();
				if (info.getNewsType() == 0) {
					List.remove();
				}
			}
		} else {
			this.newsList.clear();
		}
		notifyAdapterChanged();
		updateEmptyState();
		this.activity.sendReadedNewsBroadcast(1, this.selectedChannel);
	}

	public void refreshChannelNews() {
		SharedPreferences settings = this.activity.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		int i;
		if (this.currentListView == this.searchListView) {
			// Stepping i back after each removal rechecks the element that shifted into slot i.
			// For types [0, 0, 1]: index 0 is removed, index 0 again is removed, and the remaining
			// type-1 row is kept.
			for (i = 0; i < this.newsList.size(); i++) {
				if (((BNewsInfo) this.newsList.get(i)).getNewsType() == 0) {
					this.newsList.remove(i);
					i--;
				}
			}
		} else {
			this.newsList.clear();
		}

		// Every channel currently configured is cleaned and has its counter cleared, not only the
		// selected one. The bar is then rebuilt and mode 2 is broadcast with -1.
		List channelIdList = DynamicChannelManager.getChannelIds(this.activity,settings);
		for (i = 0; i < channelIdList.size(); i++) {
			NewsChannelFacade.cleanChannel(((Integer) channelIdList.get(i)).intValue());
			clearChannelNewCount(((Integer) channelIdList.get(i)).intValue());
		}

		reloadChannelList();
		barLayout.setSelectedItem(this.selectedChannel, -1);
		notifyAdapterChanged();
		this.activity.sendReadedNewsBroadcast(2, -1	);
	}

	/**
	 * Routes to the search adapter whenever the search list is current, because newsList belongs
	 * to that adapter then.
	 */
	public void notifyAdapterChanged() {
		if (this.currentListView == this.searchListView) {
			this.searchAdapter.notifyDataSetChanged();
		} else
			this.currentAdapter.notifyDataSetChanged();
	}

	public int getSelectedChannel() {
		return this.selectedChannel;
	}

	public void pauseWeather() {
		this.weatherView.pauseWeather();
	}

	/**
	 * The saved bar offset is reapplied only when the channel has saved state recorded in the
	 * current orientation; the highlight is always set.
	 */
	public void restoreChannelPosition() {
		int[] scrollState = (int[]) channelStates
				.get(Integer.valueOf(currentChannelId));

		if ((scrollState != null)
				&& (this.activity.getResources().getConfiguration().orientation == scrollState[3])) {
			barLayout.setOffset(lastScrollPosition);
		}
		barLayout.setSelectedItem(currentChannelId, -1);
	}

	/**
	 * On the weather page, weather info is reread and the page goes back to 1 before the bar
	 * reselects the channel.
	 */
	public void reloadChannel() {
		if (this.selectedChannel == 0) {
			SharedPreferences settings = this.activity.getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			this.weatherInfoList = UtilResources.getAllWeatherInfo(this.activity,
					settings);
			weatherPage = 1;
		}
		barLayout.setSelectedItem(this.selectedChannel, -1);
	}

	public void reloadChannelList() {
		SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		this.channelIdList = DynamicChannelManager.getChannelIds(this.activity, settings);

		updateControlBar(this.channelIdList);
	}

	/**
	 * The selection is kept if the selected channel is still in the refreshed list (contains
	 * compares Integer values with equals); otherwise it falls back to channel 0.
	 */
	public void onDataRefreshed() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		setRefreshing(false);
		reloadChannelList();
		SharedPreferences settings = this.activity.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		this.weatherInfoList = UtilResources.getAllWeatherInfo(this.activity,
				settings);
		if (this.channelIdList.contains(new Integer(this.selectedChannel)))
			setControlBarSelection(this.selectedChannel, -1);
		else
			setControlBarSelection(0, -1);
	}

	/**
	 * Forces the weather page as the source and targets the bar's next item, ready for an
	 * animation whose onStart calls switchChannel.
	 */
	public void prepareChannelSwitch() {
		this.selectedChannel = 0;
		this.targetChannel = barLayout.getNextItemId();
		Logger.logDebug(this.logTag, "mTargetChannleId:" + this.targetChannel);
	}

	public int getControlBarSelection() {
		return barLayout.getSelectedId();
	}

	/**
	 * ExchangeAnimation only reloads the weather; every other animation loads the pending target
	 * through switchChannel.
	 */
	@Override
	public void onStart(ExtendAnimation animation) {
		if ((animation instanceof ExchangeAnimation)) {
			reloadWeather();
		} else
			switchChannel(this.targetChannel, this.targetPosition);
	}

	public void refreshWeatherData() {
		refreshWeather();
	}

	/**
	 * The city for page p is read at index (p - 1) * 2 of the first weather list, so page 1 reads
	 * 0 and page 2 reads 2; weatherInfoList must be non-null and non-empty. The dialog appears
	 * only when that entry is null or still shows the progress icon, and a message 0 is posted to
	 * MainViewUpdateHandler 20 seconds later.
	 */
	public void showWeatherProgress() {
		BWeatherInfo cityInfo = (BWeatherInfo) ((ArrayList) this.weatherInfoList.get(0)).get((weatherPage - 1) * 2);
		if ((cityInfo == null) || (UtilResources.getWeatherIconByMode(cityInfo.getLogoId(), 0) == R.drawable.progress_background)) {
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setTitle(this.activity.getString(R.string.please_wait));
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setProgressStyle(0);
			this.progressDialog.setMessage(this.activity.getString(R.string.refresh_content));

			this.progressDialog
					.setOnCancelListener(new MainViewCancelListener(this));
			this.progressDialog
					.setOnDismissListener(new MainViewDismissListener(this));
			this.progressDialog.show();
			new MainViewUpdateHandler(this).sendEmptyMessageDelayed(0, 20000L);
		}
	}
}
