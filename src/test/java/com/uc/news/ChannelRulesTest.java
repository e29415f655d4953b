/*
 * Tests DynamicChannelManager's channel list rules against the saved file at FILE. Each test
 * writes a saved list in the semicolon-separated form id,selected,name,shortName, then calls
 * changeChannelList or reads the list. The result is flattened back into that same form by saved()
 * and compared. setUp clears the static channel list and creates the data folder, so nothing
 * carries over between tests and writes can land.
 */
package com.uc.news;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.news.bean.BChannelInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.DynamicChannelManager;

/** Rules of the channel list: the server's channel list merged into the saved file. */
public class ChannelRulesTest extends AppTestBase {
	private static final String FILE = "/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat";
	private Context ctx;
	private SharedPreferences sp;

	@Before
	public void setUp() {
		fresh();
		new File(FILE).getParentFile().mkdirs();
		// DynamicChannelManager.channels is static, so without this it would keep the previous
		// test's channels within the same JVM.
		DynamicChannelManager.channels.clear();
		ctx = RuntimeEnvironment.getApplication();
		sp = ctx.getSharedPreferences("com.uc.news_preferences", 0);
	}

	private static BChannelInfo server(int id, String name, String shortName, int type, int display) {
		BChannelInfo c = new BChannelInfo(id, false, name, shortName);
		c.setChannelType(type);
		c.setChannelDisplayType(display);
		return c;
	}

	/**
	 * Flattens each saved channel into id,selected,name,shortName, the same form the tests write
	 * with writeFileText, so expected lists read like the file.
	 */
	private static List<String> saved(Context ctx, SharedPreferences sp) {
		List<String> r = new ArrayList<>();
		for (Object o : DynamicChannelManager.getSavedChannelList(ctx, sp)) {
			BChannelInfo c = (BChannelInfo) o;
			r.add(c.getChannelId() + "," + c.getChannelSelect() + "," + c.getChannelName() + "," + c.getChannelShortName());
		}
		return r;
	}

	@Test
	public void serverListIsMergedIntoTheSavedList() {
		DynamicChannelManager.writeFileText("9,true,Headlines,Headlines;34,true,Global,Global;3,true,Fun,Fun;"
				+ "8,false,Society,Society;5,true,Tech,Tech;", FILE);
		BChannelInfo[] fromServer = {
				server(9, "Headlines", "Headlines", 21008, 1),
				server(35, "Global", "Glb", 21009, 0),      // known: new id and short name, selection kept
				server(8, "Society", "Society", 21008, 1),  // known: selected
				server(5, "Tech", "Tech", 21008, 2),        // removed
				server(4, "Sports", "Spo", 21008, 0),       // new, offered: unselected, full name as short name
				server(6, "Finance", "Fin", 21009, 1) };    // new, selected
		// Fun is not in the server's list any more: dropped
		DynamicChannelManager.changeChannelList(fromServer, sp, ctx, true);

		assertEquals(Arrays.asList("9,true,Headlines,Headlines", "35,true,Global,Glb", "8,true,Society,Society",
				"4,false,Sports,Sports", "6,true,Finance,Fin"), saved(ctx, sp));
		// Only selected channels follow the leading 0, so the unselected Sports is missing, Tech
		// was removed and Fun dropped, and the order follows the merged list.
		assertEquals(Arrays.asList(0, 9, 35, 8, 6), DynamicChannelManager.getChannelIds(ctx, sp));
		// The tip is the new unselected channel's name, then the add-new string, then a trailing
		// 1.
		assertEquals("Sports" + ctx.getString(R.string.string_tip_addnew_deskpage) + 1,
				sp.getString("sp_tiped_addednewchannel", null));
	}

	@Test
	public void withoutServerListTheSavedListStays() {
		DynamicChannelManager.writeFileText("9,true,Headlines,Headlines;3,false,Fun,Fun;", FILE);
		// A null server list leaves the file as it was, including the unselected Fun.
		DynamicChannelManager.changeChannelList(null, sp, ctx, true);
		assertEquals(Arrays.asList("9,true,Headlines,Headlines", "3,false,Fun,Fun"), saved(ctx, sp));
	}

	@Test
	public void firstReadSavesTheDefaultsAndListsTheSelectedOnes() {
		// No file exists yet, so this read falls back to the defaults, saves them, and returns the
		// ids of the selected ones.
		assertEquals(Arrays.asList(0, 9, 34, 48, 3, 19, 1), DynamicChannelManager.getChannelIds(ctx, sp));
		assertEquals(DynamicChannelManager.getDefaultChannels(ctx, sp).size(), saved(ctx, sp).size());
	}

	@Test
	public void firstReadWithoutTheDataFolderStillListsTheDefaults() {
		// Deleting the empty folder makes saving the defaults fail, yet the same ids must still
		// come back.
		new File(FILE).getParentFile().delete(); // the defaults cannot be saved
		assertEquals(Arrays.asList(0, 9, 34, 48, 3, 19, 1), DynamicChannelManager.getChannelIds(ctx, sp));
	}
}
