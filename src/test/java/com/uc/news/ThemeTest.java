/*
 * Tests widget styles end to end. The theme list shows styles the server announces, downloads one
 * into files/widget/<id>, and applying it switches the 4x2 widget from its default views to a
 * picture drawn from the package's layout file. Click cells are taken from 4x2_map.txt. Later
 * tests write packages straight to disk and call WidgetManager directly. They check that festival
 * styles with StartDate and ExpiryDate temporarily replace the persistent style and give it back,
 * that map files set the click cells for each action, and that layout attributes are parsed and
 * applied.
 */
package com.uc.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.inflater.ActivityThemeList;
import com.uc.news.service.ServiceAutoUpdate;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AttrValueParser;
import unnamed.DisplayItem;
import unnamed.WidgetImageCache;
import unnamed.WidgetManager;

/**
 * Job 21: widget styles from the theme manager (list, download from the stub server, apply), their
 * layout files drawn into the 4x2 widget, festival styles; then the engine's rules (attribute
 * parsing, the click map, selection by date).
 */
public class ThemeTest extends WidgetTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Rows are DisplayItems whose sort order holds the widget id; the result is -1 when no row has
	 * that id.
	 */
	private static int position(ListView rows, int widgetId) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((DisplayItem) rows.getAdapter().getItem(i)).getSortOrder() == widgetId) {
				return i;
			}
		}
		return -1;
	}

	private static DisplayItem row(ListView rows, int widgetId) {
		int i = position(rows, widgetId);
		return i < 0 ? null : (DisplayItem) rows.getAdapter().getItem(i);
	}

	@Test
	public void themeListDownloadsAStyleAndAppliesItToTheWidget() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// the theme manager's "4x2" tab: its TabHost content intent (Robolectric's LocalActivityManager
		// does not start tab activities, so the tab's activity is started with that intent)
		ActivityThemeList list = Robolectric.buildActivity(ActivityThemeList.class,
				new Intent(app(), ActivityThemeList.class).putExtra("type", 1)).setup().get();
		ListView rows = list.findViewById(R.id.theme_list);

		// announced by the server, not downloaded yet: a download row
		assertEquals("Blue sky", row(rows, 1001).getTitle());
		// A row that is not visible is a style announced but not yet downloaded.
		assertFalse(row(rows, 1001).isVisible());
		// The row view is built from the adapter to reach its download button.
		View downloadRow = rows.getAdapter().getView(position(rows, 1001), null, rows);
		TextView button = downloadRow.findViewById(R.id.button);
		assertEquals(list.getString(R.string.theme_download), button.getText().toString());
		button.performClick();
		// The download completes asynchronously, so idleUntil polls until the row turns visible;
		// only then must the layout file be on disk under the style's id.
		idleUntil(() -> row(rows, 1001).isVisible());
		assertTrue(new File(APP_DIR, "files/widget/1001/layout/widget_4x2.xml").exists());

		int p = position(rows, 1001);
		// Tapping a downloaded row applies it: a dialog naming the style appears and is gone
		// within a second, and the id is saved and taken by WidgetManager.
		rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, p);
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Blue sky"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1001, prefs().getInt("PREF_WIDGET4x2_ID", 0));
		assertEquals(1001, WidgetManager.getInstance(app()).getId4x2());

		// the widget switched to the style's picture and its click cells (4x2_map.txt: Weather=21,...)
		View w = host.getViewFor(id);
		// Click view ids are R.id.WEATHER_CLICK_ID + cell - 1, so cell 21 is a Weather cell and
		// cell 1 a Time cell; each opens its own scheme with the widget id.
		assertEquals(View.INVISIBLE, w.findViewById(R.id.default_mode_container).getVisibility());
		assertEquals(View.VISIBLE, w.findViewById(R.id.custom_mode_rendered_image).getVisibility());
		assertNotNull(((ImageView) w.findViewById(R.id.custom_mode_rendered_image)).getDrawable());
		assertEquals("weather://" + id, opened(w, R.id.WEATHER_CLICK_ID + 21 - 1).getDataString());
		assertEquals("clock://" + id, opened(w, R.id.WEATHER_CLICK_ID + 1 - 1).getDataString());
	}

	@Test
	public void styledWidgetIsDrawnFromItsLayoutFileAndItsCellsOpenTheApp() throws Exception {
		firstRun();
		// Map cells: Time 1 and 2, Weather 21 and 22, Enhance 9, News 61 and 62; the layout is
		// 320x160 px.
		String dir = writePackage(1001, Map.of("config.txt", "WidgetName=Blue sky\nWidgetId=1001\nWidgetSize=4x2\n",
				"4x2_map.txt", "Time=1,2\nWeather=21,22\nEnhance=9\nNews=61,62\n",
				"layout/widget_4x2.xml", "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\""
						+ " android:id=\"@+id/layout\" android:layout_width=\"320px\" android:layout_height=\"160px\""
						+ " android:background=\"#ff284a7a\"><TextView android:id=\"@+id/txtNews\" android:layout_width=\"fill_parent\""
						+ " android:layout_height=\"wrap_content\" android:textColor=\"#ffffffff\"/></LinearLayout>"));
		// The preferences point at the package before the host and service start, so the very
		// first draw uses this style.
		prefs().edit().putInt("PREF_WIDGET4x2_ID", 1001).putString("PREF_WIDGET4x2_PATH", dir).commit();
		ShadowAppWidgetManager host = newHost();
		widgetService = Robolectric.buildService(ServiceAutoUpdate.class).create();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// Rendering is asynchronous; the click target of cell 61 appears only once the style has
		// been applied.
		idleUntil(() -> click(host.getViewFor(id), R.id.WEATHER_CLICK_ID + 61 - 1) != null);
		View w = host.getViewFor(id);

		// the picture on the home screen is the package layout, measured and drawn at its size
		Bitmap png = BitmapFactory.decodeFile(new File(app().getFilesDir(),
				WidgetImageCache.getInstance4x2(app()).getUri4x2().getLastPathSegment()).getPath());
		assertEquals(320, png.getWidth());
		assertEquals(160, png.getHeight());

		Intent news = opened(w, R.id.WEATHER_CLICK_ID + 61 - 1);
		assertEquals("news://" + id, news.getDataString());
		// Tapping cell 21 shows the highlight, starts ActivityMain with MESSAGE_TYPE 0 after 100
		// ms, and hides the highlight within a second.
		tap(click(w, R.id.WEATHER_CLICK_ID + 21 - 1), new Widget4x2());
		// pressed: the highlight shows, then the app opens on the weather, then the highlight goes
		assertEquals(View.VISIBLE, w.findViewById(R.id.pressed_highlight_overlay).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent weather = nextActivity();
		assertEquals(ActivityMain.class.getName(), weather.getComponent().getClassName());
		assertEquals(0, weather.getIntExtra("MESSAGE_TYPE", -1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, w.findViewById(R.id.pressed_highlight_overlay).getVisibility());

		// the clock cells open the clock (no clock app here: the clock config)
		tap(click(w, R.id.WEATHER_CLICK_ID + 1 - 1), new Widget4x2());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ActivityWidgetClockConfig.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void festivalStyleIsDownloadedAndShownOnItsDay() throws Exception {
		ShadowAppWidgetManager host = hostWithData();
		int id = host.createWidget(Widget4x2.class, R.layout.widget_4x2);
		// Bit 0x200 reports the festival line; style 1002 is then downloaded and applied in the
		// background.
		assertTrue((update("NEWSDC 1\nfestival\t1002\n") & 0x200) != 0);
		idleUntil(() -> WidgetManager.getInstance(app()).isApplied(1002));
		assertTrue(new File(APP_DIR, "files/widget/1002/config.txt").exists());

		// An update without a festival line keeps 1002 as the temporary style, with 0 recorded as
		// the style to go back to.
		update("NEWSDC 1\n");
		assertEquals(1002, prefs().getInt("PREF_WIDGET4x2_ID", 0));
		assertTrue(prefs().getBoolean("PREF_WIDGET4x2_TEMPORARY", false));
		assertEquals(0, prefs().getInt("PREF_WIDGET4x2_PERSISTENT_ID", -1));
		assertEquals(View.VISIBLE, host.getViewFor(id).findViewById(R.id.custom_mode_rendered_image).getVisibility());
	}

	private static String config(int id, String dates) {
		// A config is key=value lines; date lines are appended exactly as given.
		return "WidgetName=W" + id + "\nWidgetId=" + id + "\nWidgetSize=4x2\n" + dates;
	}

	@Test
	public void festivalStyleIsAppliedOnceAndGivesWayOnItsExpiryDate() throws Exception {
		fresh();
		String ordinary = writePackage(2001, Map.of("config.txt", config(2001, ""), "4x2_map.txt", "Weather=1\n"));
		writePackage(2002, Map.of("config.txt", config(2002, "StartDate=20300101\nExpiryDate=20300104\n"), "4x2_map.txt", "Weather=1\n"));
		prefs().edit().putInt("PREF_WIDGET4x2_ID", 2001).putString("PREF_WIDGET4x2_PATH", ordinary).commit();
		newHost();
		WidgetManager styles = WidgetManager.getInstance(app());

		// Dates are yyyyMMdd ints. On 20300101, festival 2002 is chosen and marked temporary, with
		// 2001 remembered as persistent; it stays on 20300103, and on its expiry date 20300104
		// style 2001 returns.
		styles.selectWidget(20300101);
		assertEquals(2002, styles.getId4x2());
		assertTrue(prefs().getBoolean("PREF_WIDGET4x2_TEMPORARY", false));
		assertEquals(2001, prefs().getInt("PREF_WIDGET4x2_PERSISTENT_ID", 0));
		styles.selectWidget(20300103);
		assertEquals(2002, styles.getId4x2());
		styles.selectWidget(20300104);
		assertEquals(2001, styles.getId4x2());
		assertEquals(2001, prefs().getInt("PREF_WIDGET4x2_ID", 0));
		assertFalse(prefs().getBoolean("PREF_WIDGET4x2_TEMPORARY", true));
		// the same festival style is not applied a second time
		styles.selectWidget(20300101);
		assertEquals(2001, styles.getId4x2());
	}

	@Test
	public void clickCellsComeFromTheAppliedStylesMapFile() throws Exception {
		fresh();
		String first = writePackage(2001, Map.of("config.txt", config(2001, ""), "4x2_map.txt", "Weather=1,2\nNews=3\nTime=4,5\n"));
		String second = writePackage(2003, Map.of("config.txt", config(2003, ""), "4x2_map.txt", "Weather=6\nEnhance=8\nNews=9,10\nTime=7\n"));
		newHost();
		WidgetManager styles = WidgetManager.getInstance(app());
		// getMap4x2 indices follow these maps: 0 Weather, 1 Enhance, 2 News and 3 Time; a key
		// missing from the file gives an empty array, and each apply replaces every cell list.
		styles.apply4x2Widget(app(), 2001, first, false);
		assertArrayEquals(new int[] {1, 2}, styles.getMap4x2(0));
		assertArrayEquals(new int[0], styles.getMap4x2(1));
		assertArrayEquals(new int[] {3}, styles.getMap4x2(2));
		assertArrayEquals(new int[] {4, 5}, styles.getMap4x2(3));
		styles.apply4x2Widget(app(), 2003, second, false);
		assertArrayEquals(new int[] {6}, styles.getMap4x2(0));
		assertArrayEquals(new int[] {8}, styles.getMap4x2(1));
		assertArrayEquals(new int[] {9, 10}, styles.getMap4x2(2));
		assertArrayEquals(new int[] {7}, styles.getMap4x2(3));
	}

	@Test
	public void layoutFileAttributesAreParsedAndApplied() throws Exception {
		fresh();
		// The layout covers px and dp sizes, padding, a drawable and a string reference, 6- and
		// 8-digit colors, an id unknown to R, a width without unit and visibility gone.
		String dir = writePackage(2004, Map.of("config.txt", config(2004, ""), "4x2_map.txt", "Weather=1\n",
				"drawable/box.xml", "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\"><solid android:color=\"#80336699\"/></shape>",
				"layout/widget_4x2.xml", "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\""
						+ " android:id=\"@+id/layout\" android:layout_width=\"320px\" android:layout_height=\"80dp\""
						+ " android:orientation=\"vertical\" android:padding=\"8px\" android:background=\"@drawable/box\">"
						+ "<TextView android:id=\"@+id/txtNews\" android:layout_width=\"fill_parent\" android:layout_height=\"wrap_content\""
						+ " android:text=\"@string/app_name\" android:textColor=\"#336699\"/>"
						+ "<TextView android:id=\"@+id/package_only_label\" android:layout_width=\"10\" android:layout_height=\"wrap_content\""
						+ " android:text=\"plain\" android:textColor=\"#80112233\" android:visibility=\"gone\"/>"
						+ "<ImageView android:id=\"@+id/imgWeatherPic\" android:layout_width=\"48px\" android:layout_height=\"48px\""
						+ " android:src=\"@drawable/widget4x2_default\"/></LinearLayout>"));
		newHost();
		WidgetManager.getInstance(app()).apply4x2Widget(app(), 2004, dir, false);
		// Style 2004 is applied, so inflating R.layout.widget_4x2 yields the package's layout
		// rather than the app's.
		View root = WidgetManager.getInstance(app()).inflate4x2Layout(app(), R.layout.widget_4x2, null, false);

		assertEquals(R.id.layout, root.getId());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) root).getOrientation());
		assertEquals(8, root.getPaddingLeft());
		assertEquals(320, root.getLayoutParams().width);
		// dp sizes are scaled by display density, while px sizes are taken as they stand.
		assertEquals(Math.round(80 * app().getResources().getDisplayMetrics().density), root.getLayoutParams().height);
		assertEquals(0x80336699, ((GradientDrawable) root.getBackground()).getColor().getDefaultColor());

		TextView news = root.findViewById(R.id.txtNews);
		assertEquals(app().getString(R.string.app_name), news.getText().toString());
		// A six-digit color is made opaque with alpha ff.
		assertEquals(0xff336699, news.getCurrentTextColor());
		// fill_parent gives -1, and the params type follows the LinearLayout parent.
		assertEquals(-1, news.getLayoutParams().width);
		assertTrue(news.getLayoutParams() instanceof LinearLayout.LayoutParams);

		// An id missing from R is assigned AttrValueParser.getHashId of its name.
		TextView label = root.findViewById(AttrValueParser.getHashId("package_only_label"));
		assertEquals("plain", label.getText().toString());
		assertEquals(0x80112233, label.getCurrentTextColor());
		assertEquals(View.GONE, label.getVisibility());
		// A width of "10" with no unit ends up as 0.
		assertEquals(0, label.getLayoutParams().width);

		// An @drawable reference to an app resource resolves to a drawable.
		assertTrue(((ImageView) root.findViewById(R.id.imgWeatherPic)).getDrawable() != null);
	}
}
