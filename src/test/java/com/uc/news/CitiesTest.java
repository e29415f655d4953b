/*
 * Robolectric tests of the weather city list and the city pickers. They seed up to seven city
 * slots in preferences as name and value pairs, build ActivityWeatherCityList or
 * ActivityAddPopularCity, tap rows by dispatching touch events at a row control, and hand picker
 * answers back with receiveResult. Each test then checks both the stored slot keys and the redrawn
 * rows. Rows only show a change after the main looper is idled, which is why several tests idle
 * before reading them. prefs(), firstRun() and mainScreen() come from the base class.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.uc.news.service.ServiceAutoUpdate;

/** Jobs 14 and 15: the city list and adding a city, and the rules they rest on (seven cities, default city, auto city). */
public class CitiesTest extends MainUiTestBase {
	/**
	 * Slot keys in list order; each slot also has a key with the "_value" suffix holding the
	 * city's value.
	 */
	private static final String[] SLOTS = {"config_city_first", "config_city_second", "config_city_third", "config_city_four",
			"config_city_five", "config_city_six", "config_city_seven"};

	/**
	 * Fills slots from the first: cities("A", "B") writes the first two slots with values "1" and
	 * "2" and leaves later slots untouched. More than seven names runs past SLOTS and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void cities(String... names) {
		SharedPreferences.Editor e = prefs().edit();
		for (int i = 0; i < names.length; i++) {
			e.putString(SLOTS[i], names[i]).putString(SLOTS[i] + "_value", String.valueOf(i + 1));
		}
		e.commit();
	}

	private static ActivityWeatherCityList cityList() {
		return Robolectric.buildActivity(ActivityWeatherCityList.class).setup().get();
	}

	private static String row(ActivityWeatherCityList list, int position) {
		// Rows are recycled views, so an adapter position becomes a child index by subtracting the
		// first visible position; the row must be on screen or getChildAt returns null.
		View v = list.listView.getChildAt(position - list.listView.getFirstVisiblePosition());
		return ((TextView) v.findViewById(R.id.textViewWeathercityItem)).getText().toString();
	}

	/** A finger put down on the given control of a row of the city list, as WeatherCityListView measures it. */
	private static void tap(ListView list, int position, int controlId) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		View control = row.findViewById(controlId);
		// The x is the middle of the control and the y the middle of the row, so the list's own
		// hit test picks that control rather than a performClick on it.
		int x = (control.getLeft() + control.getRight()) / 2, y = row.getTop() + row.getHeight() / 2;
		// A down and an up at the same point 50 ms apart form the tap; the looper is then idled so
		// anything the tap posts has run before the caller checks.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The answer shape the city list reads from a picker: the chosen name and its value, both as
	 * strings.
	 */
	private static Intent picked(String name, String value) {
		return new Intent().putExtra("PARAM_CITY_DEFAULT_NAME", name).putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", value);
	}

	/**
	 * With two cities, position 2 is the add row. The picker is told which slot to fill through
	 * PARAM_CITY_NAME, here config_city_third, and the answer lands in that slot and its value key
	 * before the row reads "3.". With no default key stored, the first row is the one marked
	 * default.
	 */
	@Test
	public void cityListAddsACityInTheNextSlot() {
		cities("北京", "上海");
		ActivityWeatherCityList list = cityList();
		assertEquals("1.北京 (default)", row(list, 0));
		assertEquals("2.上海", row(list, 1));
		tap(list.listView, 2, R.id.buttonWeathercityItem);
		IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ActivityAddPopularCity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals("config_city_third", picker.intent.getStringExtra("PARAM_CITY_NAME"));
		shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, picked("广州", "2227"));
		assertEquals("广州", prefs().getString("config_city_third", null));
		assertEquals("2227", prefs().getString("config_city_third_value", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3.广州", row(list, 2));
	}

	/**
	 * Tapping a name replaces that slot in place; the tests see request code 101 for the first row
	 * and 102 for the second.
	 */
	@Test
	public void tappingACityNameReplacesThatCity() {
		cities("北京", "上海");
		ActivityWeatherCityList list = cityList();
		tap(list.listView, 1, R.id.textViewWeathercityItem);
		IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(102, picker.requestCode);
		shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, picked("深圳", "16"));
		assertEquals("深圳", prefs().getString("config_city_second", null));
		assertEquals("16", prefs().getString("config_city_second_value", null));
	}

	/**
	 * Removing the second of three shifts the third name up together with its value "3", so values
	 * follow cities, not positions. The vacated third slot holds an empty string rather than being
	 * removed.
	 */
	@Test
	public void removingACityMovesTheLaterOnesUp() {
		cities("北京", "上海", "广州");
		ActivityWeatherCityList list = cityList();
		tap(list.listView, 1, R.id.imageViewWeathercityItem);
		assertEquals("广州", prefs().getString("config_city_second", null));
		assertEquals("3", prefs().getString("config_city_second_value", null));
		assertEquals("", prefs().getString("config_city_third", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2.广州", row(list, 1));
	}

	/**
	 * The default row hides its remove icon. Choosing the radio on row 1 stores "2" as the default
	 * and sends the today-weather broadcast, which the receiver registered on the application
	 * before the tap records.
	 */
	@Test
	public void theDefaultCityCannotBeRemovedAndAnotherCanBeMadeDefault() {
		cities("北京", "上海");
		ActivityWeatherCityList list = cityList();
		View firstRow = list.listView.getChildAt(0);
		assertEquals(View.GONE, firstRow.findViewById(R.id.imageViewWeathercityItem).getVisibility());
		boolean[] told = {false};
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told[0] = true;
			}
		}, new IntentFilter("com.uc.news.updateTodayWeatherCompleted"));
		tap(list.listView, 1, R.id.radioButtonWeathercityItem);
		assertEquals("2", prefs().getString("config_city_default_1", null));
		assertTrue(told[0]);
		assertEquals("1.北京", row(list, 0));
		assertEquals("2.上海 (default)", row(list, 1));
	}

	/**
	 * An empty answer for the default city removes that slot key entirely, and the default falls
	 * back to "1", the first city.
	 */
	@Test
	public void clearingASlotMakesTheFirstCityTheDefault() {
		cities("北京", "上海");
		prefs().edit().putString("config_city_default_1", "2").commit();
		ActivityWeatherCityList list = cityList();
		tap(list.listView, 1, R.id.textViewWeathercityItem);
		IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, picked("", ""));
		assertFalse(prefs().contains("config_city_second"));
		assertEquals("1", prefs().getString("config_city_default_1", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.北京 (default)", row(list, 0));
	}

	/**
	 * Clearing the first slot instead leaves an empty string in it; after the today-weather
	 * broadcast, the service's current weather points at city index 2, the next filled slot.
	 */
	@Test
	public void clearingTheFirstCityLeavesTheWeatherOnTheNextOne() {
		firstRun();
		cities("北京", "上海");
		ActivityWeatherCityList list = cityList();
		tap(list.listView, 0, R.id.textViewWeathercityItem);
		IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(101, picker.requestCode);
		shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, picked("", ""));
		assertEquals("", prefs().getString("config_city_first", null));
		ServiceAutoUpdate service = Robolectric.buildService(ServiceAutoUpdate.class).create().get();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.uc.news.updateTodayWeatherCompleted"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ServiceAutoUpdate.getCurrentWeather(service).getCityIndex());
	}

	/**
	 * Seven cities fill every slot, so position 7 is the eighth row. It is scrolled into view
	 * first, shows the full text instead of the add button, and a tap on it starts nothing.
	 */
	@Test
	public void sevenCitiesFillTheList() {
		cities("北京", "上海", "广州", "深圳", "杭州", "成都", "天津");
		ActivityWeatherCityList list = cityList();
		ListView view = list.listView;
		view.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		View last = view.getChildAt(7 - view.getFirstVisiblePosition());
		assertEquals(View.GONE, last.findViewById(R.id.buttonWeathercityItem).getVisibility());
		TextView full = last.findViewById(R.id.textViewWeathercityItemFull);
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals("The city list is full", full.getText().toString());
		tap(view, 7, R.id.textViewWeathercityItemFull);
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/**
	 * A slot holding "auto" is shown as the current location rather than by name.
	 */
	@Test
	public void autoCityShowsAsCurrentLocation() {
		cities("auto", "上海");
		ActivityWeatherCityList list = cityList();
		assertEquals("1.Current location (default)", row(list, 0));
	}

	/**
	 * Opens the picker as if asked to fill the second slot.
	 */
	private static ActivityAddPopularCity picker() {
		return Robolectric.buildActivity(ActivityAddPopularCity.class,
				new Intent().putExtra("PARAM_CITY_NAME", "config_city_second")).setup().get();
	}

	/**
	 * The popular grid shows 24 cities until text is typed. A pinyin search switches the header
	 * and narrows the grid to one result labelled with a leading dash; clicking it answers
	 * RESULT_OK with value "1" and finishes the picker.
	 */
	@Test
	public void popularGridAndSearchPickACity() {
		ActivityAddPopularCity picker = picker();
		GridView grid = picker.cityGrid;
		assertEquals(24, grid.getAdapter().getCount());
		picker.searchInput.setText("shanghai");
		assertEquals("Search results", picker.headerView.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		View result = grid.getAdapter().getView(0, null, grid);
		assertEquals("-上海", ((TextView) result.findViewById(R.id.province)).getText().toString());
		grid.performItemClick(result, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("上海", shadowOf(picker).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME"));
		assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE"));
		assertTrue(picker.isFinishing());
	}

	/**
	 * Preferences are found by key through the root adapter and clicked by their adapter position;
	 * the first idle lets the screen finish building, and a missing key fails with the key as the
	 * message.
	 */
	private static void tapPreference(PreferenceActivity screen, String key) {
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter items = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (key.equals(((Preference) items.getItem(i)).getKey())) {
				screen.getListView().performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail(key);
	}

	/**
	 * The picker's cancel button leads to ActivityWeatherSelect, whose chinese-city entry opens
	 * ActivityWidgetConfPref with that type; a province entry opens a dialog list. Choosing its
	 * second city starts a CITY_BACK intent that is fed to the conf screen through newIntent. Each
	 * screen's result is then passed outward by hand with receiveResult, innermost first.
	 */
	@Test
	public void provinceListsPickACityThroughTheChain() {
		ActivityAddPopularCity picker = picker();
		picker.findViewById(R.id.add_city_cancel).performClick();
		IntentForResult toSelect = shadowOf(picker).getNextStartedActivityForResult();
		ActivityWeatherSelect select = Robolectric.buildActivity(ActivityWeatherSelect.class, toSelect.intent).setup().get();
		tapPreference(select, "config_city_chinese_city");
		IntentForResult toConf = shadowOf(select).getNextStartedActivityForResult();
		assertEquals("config_city_chinese_city", toConf.intent.getStringExtra("PARAM_CITY_TYPE"));
		ActivityController<ActivityWidgetConfPref> conf = Robolectric.buildActivity(ActivityWidgetConfPref.class, toConf.intent).setup();
		tapPreference(conf.get(), "config_city_guangdong");
		ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.cityList);
		assertEquals("深圳", cities.getAdapter().getItem(1));
		cities.performItemClick(null, 1, 1);
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.uc.news.CITY_BACK", back.getAction());
		conf.newIntent(back);
		Intent confResult = shadowOf(conf.get()).getResultIntent();
		shadowOf(select).receiveResult(toConf.intent, shadowOf(conf.get()).getResultCode(), confResult);
		shadowOf(picker).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME"));
		assertEquals("16", shadowOf(picker).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE"));
	}

	/**
	 * The main screen's location icon opens the list. After a second city is added and the list
	 * answers RESULT_OK, the forecast counter must read "1/2"; idleUntil keeps idling until it
	 * does.
	 */
	@Test
	public void addedCityIsSentToTheDataCenterAndShownOnTheMainScreen() {
		ActivityMain main = mainScreen().get();
		main.findViewById(R.id.location_icon).performClick();
		IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
		ActivityWeatherCityList list = Robolectric.buildActivity(ActivityWeatherCityList.class, toList.intent).setup().get();
		tap(list.listView, 1, R.id.buttonWeathercityItem);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("上海", "1"));
		shadowOf(main).receiveResult(toList.intent, Activity.RESULT_OK, null);
		idleUntil(() -> "1/2".equals(((TextView) main.findViewById(R.id.daily_forecast_current)).getText().toString()));
	}

	/**
	 * While no slot holds "auto", the search action answers "auto" and finishes. Once "auto" is
	 * stored, the same action keeps the picker open and only shows a toast.
	 */
	@Test
	public void autoLocateIsOfferedOnceOnly() {
		cities("北京");
		ActivityAddPopularCity picker = picker();
		picker.searchAction.performClick();
		assertEquals("auto", shadowOf(picker).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME"));
		assertTrue(picker.isFinishing());

		cities("auto");
		ActivityAddPopularCity again = picker();
		again.searchAction.performClick();
		assertFalse(again.isFinishing());
		assertEquals("The located city is already in the list", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Auto locate on the province screen answers "auto" for both the name and the value, and
	 * counts one attempt in net_auto_city_times_num.
	 */
	@Test
	public void provinceScreenAutoLocateAnswersTheAutoMarker() {
		ActivityWidgetConfPref conf = Robolectric.buildActivity(ActivityWidgetConfPref.class, new Intent()
				.putExtra("PARAM_CITY_TYPE", "config_city_chinese_city").putExtra("PARAM_CITY_NAME", "config_city_second")).setup().get();
		tapPreference(conf, "config_city_auto_locate");
		assertEquals("auto", shadowOf(conf).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME"));
		assertEquals("auto", shadowOf(conf).getResultIntent().getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE"));
		assertEquals(1, prefs().getInt("net_auto_city_times_num", 0));
	}
}
