/*
 * Keeps the user's channel list in a text file and per-channel click history in an SQLite table,
 * with a static cache of selected channels shared by every caller. Readers go through the cache
 * and call loadChannelList when it is empty. That load parses the file, or the built-in defaults,
 * keeps only selected entries behind a placeholder at index 0, and reconciles the click-record
 * table with them. Writers rewrite the file and then reload or clear the cache. The roll-over
 * methods shift the daily click columns, and the prompt and request helpers read them back. Every
 * database method opens the one static handle, works, and closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.uc.news.R;
import com.uc.news.bean.BChannelInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class DynamicChannelManager {

	private static int maxChannelCount = 16;

	/**
	 * Shared by every database method. openDatabase replaces it, closeDatabase closes it, and it
	 * is null before the first open.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * The file name and version are passed to ChannelRecordDbHelper on every open.
	 */
	private static String DB_NAME = "channelrecorddb";
	private static String TABLE_NAME = "channelrecord";
	private static int DB_VERSION = 1;
	private static String COLUMN_CHANNEL_ID = "channel_id";
	/**
	 * record_click1 holds today's count and record_click2 to record_click8 the earlier days.
	 * record_click_yesterday is a separate copy of the previous record_click1, written at each
	 * roll-over.
	 */
	private static String COLUMN_CLICK1 = "record_click1";
	private static String COLUMN_CLICK2 = "record_click2";
	private static String COLUMN_CLICK3 = "record_click3";
	private static String COLUMN_CLICK4 = "record_click4";
	private static String COLUMN_CLICK5 = "record_click5";
	private static String COLUMN_CLICK6 = "record_click6";
	private static String COLUMN_CLICK7 = "record_click7";
	private static String COLUMN_CLICK8 = "record_click8";
	private static String COLUMN_CLICK_YESTERDAY = "record_click_yesterday";

	/**
	 * Ordered from today (index 0) back to seven days ago. The day-shift loops depend on this
	 * order.
	 */
	private static String[] clickColumns = { COLUMN_CLICK1, COLUMN_CLICK2,
			COLUMN_CLICK3, COLUMN_CLICK4, COLUMN_CLICK5, COLUMN_CLICK6,
			COLUMN_CLICK7, COLUMN_CLICK8 };

	/**
	 * The cached selected-channel list. Index 0 is always the placeholder entry, and an empty list
	 * triggers a reload from the file.
	 */
	public static List channels = new ArrayList();

	/**
	 * Set when a stored or migrated game-advertisement entry is selected. getChannelCheckNames
	 * consumes it once.
	 */
	private static boolean pendingGameAdChannel = false;

	/**
	 * Set while loadChannelList saves the default list, so the reload inside saveChannelList does
	 * not save again.
	 */
	private static boolean savingDefaultChannels = false;

	/**
	 * Returns 0 both for the progress-bar placeholder text and for a name that is not found. Index
	 * 0 is skipped because it is the placeholder entry.
	 */
	public static int getChannelIdByName(Context pActivity,
			SharedPreferences settings, String name) {
		Log.i("UtilDynamicChannel", "getChannelNameById begin id:" + name);
		// The placeholder text is checked before the cache is touched, so it never triggers a
		// reload.
		if (!((String) pActivity.getText(R.string.titlebar_progressbar_null_text)).equals(name)) {
			if (channels == null || channels.size() == 0) {
				// A cleared cache is rebuilt here, and that rebuild also reconciles the
				// click-record table. The first lookup after a list change therefore costs a file
				// read and database work.
				channels = loadChannelList(pActivity, settings);
			}
			for (int i = 1; i < channels.size(); i++) {
				// Names are compared exactly; when two cached channels share a name, the first
				// one's id is returned. For example, cache [placeholder, 9/A, 3/B] with name B
				// gives 3.
				if (((BChannelInfo) channels.get(i)).getChannelName().equals(
						name)) {
					Log.i("UtilDynamicChannel", "getChannelNameById name:"
							+ name);
					Log.i("UtilDynamicChannel", "getChannelNameById name:"
							+ ((BChannelInfo) channels.get(i)).getChannelName());
					return ((BChannelInfo) channels.get(i)).getChannelId();
				}
			}
			Log.i("UtilDynamicChannel", "getChannelNameById error id");
			return 0;
		} else {
			return 0;
		}

	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	public static String getSdCardPath() {
		boolean exist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exist) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Returns "" when the file is missing or unreadable. Callers treat "" as "no stored list". The
	 * bytes are decoded as UTF-8.
	 */
	public static String readFileText(String filePath) {
		String res = "";
		try {
			String charSet = "UTF-8";
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from File.length, filled by one read call and then decoded as a
			// whole.
			int length = (int) file.length();
			byte[] buffer = new byte[length];
			fis.read(buffer, 0, length);
			res = EncodingUtils.getString(buffer, charSet);
			fis.close();
		} catch (IOException exp) {
			Log.i("UtilDynamicChannel", exp.toString());
		}
		Log.i("UtilDynamicChannel", "getinfo str:" + res);
		return res;
	}

	/**
	 * The built-in channel list. The settings keys choose the selection of the first sixteen
	 * channels, and the remaining channels always start unselected.
	 */
	public static ArrayList getDefaultChannels(Context pActivity,
			SharedPreferences settings) {
		// The entry order here becomes the order of the saved file and therefore of the cache.
		// Seventeen entries take their selection from a settings key, using the default given in
		// the call when the key is unset. Only headline, global, game advertisement, fun, humor
		// and local default to selected, so an untouched install selects six channels. The full
		// list has 39 entries.
		ArrayList newChannels = new ArrayList();

		BChannelInfo toutiao = new BChannelInfo();
		toutiao.setChannelId(9);
		toutiao.setChannelName(pActivity.getString(R.string.ChannelListToutiaoName));
		toutiao.setChannelShortName(pActivity
				.getString(R.string.ChannelListToutiaoName));
		if (settings.getBoolean("news_highlight", true)) {
			toutiao.setChannelSelect(true);
		} else {
			toutiao.setChannelSelect(false);
		}
		newChannels.add(toutiao);
		// global has its own short-name resource, and isDefaultChannelSet matches against that
		// short name.
		BChannelInfo global = new BChannelInfo();
		global.setChannelId(34);
		global.setChannelName(pActivity.getString(R.string.ChannelListGlobalName));
		global.setChannelShortName(pActivity
				.getString(R.string.ChannelListGlobalShortName));
		if (settings.getBoolean("news_huanqiu", true)) {
			global.setChannelSelect(true);
		} else {
			global.setChannelSelect(false);
		}
		newChannels.add(global);
		BChannelInfo gameAdvertisement = new BChannelInfo();
		// Id 48 and this name are what changeChannelList, getChannelCheckNames and
		// getChannelShortNameById recognise as the game advertisement.
		gameAdvertisement.setChannelId(48);
		gameAdvertisement.setChannelName(pActivity
				.getString(R.string.ChannelListGameAdvertisementName));
		gameAdvertisement.setChannelShortName(pActivity
				.getString(R.string.ChannelListGameAdvertisementName));
		if (settings.getBoolean("news_gameadvertisement", true)) {
			gameAdvertisement.setChannelSelect(true);
		} else {
			gameAdvertisement.setChannelSelect(false);
		}
		newChannels.add(gameAdvertisement);
		BChannelInfo fun = new BChannelInfo();
		fun.setChannelId(3);
		fun.setChannelName(pActivity.getString(R.string.ChannelListFunName));
		fun.setChannelShortName(pActivity
				.getString(R.string.ChannelListFunName));
		if (settings.getBoolean("news_fun", true)) {
			fun.setChannelSelect(true);
		} else {
			fun.setChannelSelect(false);
		}
		newChannels.add(fun);
		BChannelInfo social = new BChannelInfo();
		social.setChannelId(8);
		social.setChannelName(pActivity.getString(R.string.ChannelListSocialName));
		social.setChannelShortName(pActivity
				.getString(R.string.ChannelListSocialName));
		// social and the keyed entries after it default to unselected, except humor and local.
		if (settings.getBoolean("news_social", false)) {
			social.setChannelSelect(true);
		} else {
			social.setChannelSelect(false);
		}
		newChannels.add(social);
		BChannelInfo sports = new BChannelInfo();
		sports.setChannelId(4);
		sports.setChannelName(pActivity.getString(R.string.ChannelListSportsName));
		sports.setChannelShortName(pActivity
				.getString(R.string.ChannelListSportsName));
		if (settings.getBoolean("news_sport", false)) {
			sports.setChannelSelect(true);
		} else {
			sports.setChannelSelect(false);
		}
		newChannels.add(sports);
		BChannelInfo read = new BChannelInfo();
		read.setChannelId(16);
		read.setChannelName(pActivity.getString(R.string.ChannelListReadName));
		read.setChannelShortName(pActivity
				.getString(R.string.ChannelListReadName));
		if (settings.getBoolean("news_read", false)) {
			read.setChannelSelect(true);
		} else {
			read.setChannelSelect(false);
		}
		newChannels.add(read);
		BChannelInfo humor = new BChannelInfo();
		humor.setChannelId(19);
		humor.setChannelName(pActivity.getString(R.string.ChannelListHumorName));
		humor.setChannelShortName(pActivity
				.getString(R.string.ChannelListHumorName));
		// humor defaults to selected and is one of the five short names isDefaultChannelSet looks
		// for.
		if (settings.getBoolean("news_humor", true)) {
			humor.setChannelSelect(true);
		} else {
			humor.setChannelSelect(false);
		}
		newChannels.add(humor);
		BChannelInfo finace = new BChannelInfo();
		finace.setChannelId(6);
		finace.setChannelName(pActivity.getString(R.string.ChannelListFinaceName));
		finace.setChannelShortName(pActivity
				.getString(R.string.ChannelListFinaceName));
		if (settings.getBoolean("news_finace", false)) {
			finace.setChannelSelect(true);
		} else {
			finace.setChannelSelect(false);
		}
		newChannels.add(finace);
		BChannelInfo tech = new BChannelInfo();
		tech.setChannelId(5);
		tech.setChannelName(pActivity.getString(R.string.ChannelListTechName));
		tech.setChannelShortName(pActivity
				.getString(R.string.ChannelListTechName));
		if (settings.getBoolean("news_tech", false)) {
			tech.setChannelSelect(true);
		} else {
			tech.setChannelSelect(false);
		}
		newChannels.add(tech);
		BChannelInfo local = new BChannelInfo();
		local.setChannelId(1);
		local.setChannelName(pActivity.getString(R.string.ChannelListLocalName));
		local.setChannelShortName(pActivity
				.getString(R.string.ChannelListLocalName));
		// local defaults to selected; isDefaultChannelSet expects it in the last cached position.
		if (settings.getBoolean("news_local", true)) {
			local.setChannelSelect(true);
		} else {
			local.setChannelSelect(false);
		}
		newChannels.add(local);
		BChannelInfo internationalNews = new BChannelInfo();
		internationalNews.setChannelId(2);
		internationalNews.setChannelName(pActivity
				.getString(R.string.ChannelListInternationalnewsName));
		internationalNews.setChannelShortName(pActivity
				.getString(R.string.ChannelListInternationalnewsName));
		if (settings.getBoolean("news_internationalnews", false)) {
			internationalNews.setChannelSelect(true);
		} else {
			internationalNews.setChannelSelect(false);
		}
		newChannels.add(internationalNews);
		BChannelInfo phone = new BChannelInfo();
		phone.setChannelId(21);
		phone.setChannelName(pActivity.getString(R.string.ChannelListPhoneName));
		phone.setChannelShortName(pActivity
				.getString(R.string.ChannelListPhoneName));
		if (settings.getBoolean("news_phone", false)) {
			phone.setChannelSelect(true);
		} else {
			phone.setChannelSelect(false);
		}
		newChannels.add(phone);
		BChannelInfo woman = new BChannelInfo();
		woman.setChannelId(15);
		woman.setChannelName(pActivity.getString(R.string.ChannelListWomanName));
		woman.setChannelShortName(pActivity
				.getString(R.string.ChannelListWomanName));
		if (settings.getBoolean("news_woman", false)) {
			woman.setChannelSelect(true);
		} else {
			woman.setChannelSelect(false);
		}
		newChannels.add(woman);
		BChannelInfo military = new BChannelInfo();
		military.setChannelId(7);
		military.setChannelName(pActivity
				.getString(R.string.ChannelListMilitaryName));
		military.setChannelShortName(pActivity
				.getString(R.string.ChannelListMilitaryName));
		if (settings.getBoolean("news_military", false)) {
			military.setChannelSelect(true);
		} else {
			military.setChannelSelect(false);
		}
		newChannels.add(military);
		BChannelInfo health = new BChannelInfo();
		health.setChannelId(18);
		health.setChannelName(pActivity.getString(R.string.ChannelListHealthName));
		health.setChannelShortName(pActivity
				.getString(R.string.ChannelListHealthName));
		if (settings.getBoolean("news_health", false)) {
			health.setChannelSelect(true);
		} else {
			health.setChannelSelect(false);
		}
		newChannels.add(health);
		BChannelInfo discuss = new BChannelInfo();
		discuss.setChannelId(17);
		discuss
				.setChannelName(pActivity
						.getString(R.string.ChannelListDiscussName));
		discuss.setChannelShortName(pActivity
				.getString(R.string.ChannelListDiscussName));
		if (settings.getBoolean("news_discuss", false)) {
			discuss.setChannelSelect(true);
		} else {
			discuss.setChannelSelect(false);
		}
		newChannels.add(discuss);

		// From here no entry has a settings key. These channels always start unselected and become
		// selected only through a later saved or merged list.
		BChannelInfo neiDi = new BChannelInfo();
		neiDi.setChannelId(26);
		neiDi.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNeiDi));
		neiDi.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNeiDi));
		neiDi.setChannelSelect(false);
		newChannels.add(neiDi);
		BChannelInfo xiFa = new BChannelInfo();
		xiFa.setChannelId(25);
		xiFa.setChannelName(pActivity
				.getString(R.string.ChannelListFreshXiFa));
		xiFa.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshXiFa));
		xiFa.setChannelSelect(false);
		newChannels.add(xiFa);
		BChannelInfo meiZhou = new BChannelInfo();
		meiZhou.setChannelId(27);
		meiZhou.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMeiZhou));
		meiZhou.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMeiZhou));
		meiZhou.setChannelSelect(false);
		newChannels.add(meiZhou);
		BChannelInfo outdoorSports = new BChannelInfo();
		outdoorSports.setChannelId(41);
		outdoorSports.setChannelName(pActivity
				.getString(R.string.ChannelListFreshOutdoorSports));
		outdoorSports.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshOutdoorSports));
		outdoorSports.setChannelSelect(false);
		newChannels.add(outdoorSports);
		BChannelInfo medicalHealth = new BChannelInfo();
		medicalHealth.setChannelId(39);
		medicalHealth.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMedicalHealth));
		medicalHealth.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMedicalHealth));
		medicalHealth.setChannelSelect(false);
		newChannels.add(medicalHealth);
		BChannelInfo governAffair = new BChannelInfo();
		governAffair.setChannelId(40);
		governAffair.setChannelName(pActivity
				.getString(R.string.ChannelListFreshGovernAffair));
		governAffair.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshGovernAffair));
		governAffair.setChannelSelect(false);
		newChannels.add(governAffair);
		// From here most entries use a separate ...Short resource, so their name and short name
		// can differ.
		BChannelInfo freshNews = new BChannelInfo();
		freshNews.setChannelId(45);
		freshNews.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNewsName));
		freshNews.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNewsNameShort));
		freshNews.setChannelSelect(false);
		newChannels.add(freshNews);
		BChannelInfo cartoon = new BChannelInfo();
		cartoon.setChannelId(43);
		cartoon.setChannelName(pActivity
				.getString(R.string.ChannelListFreshCartoonName));
		cartoon.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshCartoonNameShort));
		cartoon.setChannelSelect(false);
		newChannels.add(cartoon);
		BChannelInfo weather = new BChannelInfo();
		weather.setChannelId(44);
		weather.setChannelName(pActivity
				.getString(R.string.ChannelListFreshWeatherName));
		weather.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshWeatherNameShort));
		weather.setChannelSelect(false);
		newChannels.add(weather);
		BChannelInfo msn = new BChannelInfo();
		msn.setChannelId(24);
		msn.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMsnName));
		msn.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMsnNameShort));
		msn.setChannelSelect(false);
		newChannels.add(msn);
		BChannelInfo nasa = new BChannelInfo();
		nasa.setChannelId(30);
		nasa.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNasaName));
		nasa.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNasaName));
		nasa.setChannelSelect(false);
		newChannels.add(nasa);
		BChannelInfo cnn = new BChannelInfo();
		cnn.setChannelId(23);
		cnn.setChannelName(pActivity
				.getString(R.string.ChannelListFreshCnnName));
		cnn.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshCnnNameShort));
		cnn.setChannelSelect(false);
		newChannels.add(cnn);
		BChannelInfo photo = new BChannelInfo();
		photo.setChannelId(42);
		photo.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPhotoName));
		photo.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPhotoNameShort));
		photo.setChannelSelect(false);
		newChannels.add(photo);

		BChannelInfo pic = new BChannelInfo();
		pic.setChannelId(36);
		pic.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPicName));
		pic.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPicNameShort));
		pic.setChannelSelect(false);
		newChannels.add(pic);

		BChannelInfo newMap = new BChannelInfo();
		newMap.setChannelId(37);
		newMap.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNewMapName));
		newMap.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNewMapNameShort));
		newMap.setChannelSelect(false);
		newChannels.add(newMap);
		
		BChannelInfo freshLocal = new BChannelInfo();
		freshLocal.setChannelId(35);
		freshLocal.setChannelName(pActivity
				.getString(R.string.ChannelListFreshLocalName));
		freshLocal.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshLocalNameShort));
		freshLocal.setChannelSelect(false);
		newChannels.add(freshLocal);
		
		BChannelInfo holiday = new BChannelInfo();
		holiday.setChannelId(38);
		holiday.setChannelName(pActivity
				.getString(R.string.ChannelListFreshHolidayName));
		holiday.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshHolidayNameShort));
		holiday.setChannelSelect(false);
		newChannels.add(holiday);
		
		BChannelInfo people = new BChannelInfo();
		people.setChannelId(32);
		people.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPeopleName));
		people.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPeopleNameShort));
		people.setChannelSelect(false);
		newChannels.add(people);
		
		BChannelInfo plant = new BChannelInfo();
		plant.setChannelId(33);
		plant.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPlantName));
		plant.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPlantNameShort));
		plant.setChannelSelect(false);
		newChannels.add(plant);
		
		BChannelInfo vul = new BChannelInfo();
		vul.setChannelId(29);
		vul.setChannelName(pActivity
				.getString(R.string.ChannelListFreshVulName));
		vul.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshVulNameShort));
		vul.setChannelSelect(false);
		newChannels.add(vul);
		
		BChannelInfo romantic = new BChannelInfo();
		romantic.setChannelId(28);
		romantic.setChannelName(pActivity
				.getString(R.string.ChannelListFreshRomanticName));
		romantic.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshRomanticNameShort));
		romantic.setChannelSelect(false);
		newChannels.add(romantic);
		
		BChannelInfo science = new BChannelInfo();
		science.setChannelId(31);
		science.setChannelName(pActivity
				.getString(R.string.ChannelListFreshScienceName));
		science.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshScienceNameShort));
		science.setChannelSelect(false);
		newChannels.add(science);
		Log.e("UtilDynamicChannel", "channels:" + newChannels.size());

		return newChannels;
	}

	/**
	 * Marks the channel with searchId with "|1" and every other selected channel with "|". If no
	 * channel matches, none is marked.
	 */
	public static List getChannelCheckNamesById(Context pActivity,
			SharedPreferences settings, int searchId) {
		List checkListNames = new ArrayList();
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, settings);
		}
		Log.i("UtilDynamicChannel", "getChannelCheckNameList gChannels.size():"
				+ channels.size());
		// The loop skips placeholder index 0 and keeps cache order, giving one entry per selected
		// channel. For example, searchId 3 with cache [placeholder, 9/A, 3/B] gives [A|, B|1].
		// Repeated ids would all be marked.
		for (int i = 1; i < channels.size(); i++) {
			if (searchId == ((BChannelInfo) channels.get(i)).getChannelId()) {
				checkListNames.add(((BChannelInfo) channels.get(i))
						.getChannelName()
						+ "|1");
			} else {
				checkListNames.add(((BChannelInfo) channels.get(i))
						.getChannelName()
						+ "|");
			}

		}
		return checkListNames;
	}

	/**
	 * Builds "name|flag" strings for the selected channels, skipping placeholder index 0. When
	 * isDisplayGameAdvertisement is false, only plain names are returned.
	 */
	public static List getChannelCheckNames(Context pActivity,
			SharedPreferences settings, boolean isDisplayGameAdvertisement) {
		List checkListNames = new ArrayList();
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, settings);
		}
		Log.i("UtilDynamicChannel",
				"getChannelCheckNameList gChannels.size():"
						+ channels.size());

		for (int i = 1; i < channels.size(); i++) {
			// The flag is constant for the whole call, so either every entry carries a suffix or
			// none does.
			if (isDisplayGameAdvertisement) {
				// When the pending flag is set but no cached channel has the game name, no entry
				// gets "|3" and the flag stays set for a later call.
				if (pendingGameAdChannel == false) {
					checkListNames.add(((BChannelInfo) channels.get(i))
							.getChannelName()
							+ "|");
				} else {
					// The game channel gets "|3" once. The flag is then cleared, so later calls
					// give it "|" like the rest.
					if (((BChannelInfo) channels.get(i)).getChannelName()
							.equals(
									pActivity
											.getString(R.string.ChannelListGameAdvertisementName))) {
						checkListNames.add(((BChannelInfo) channels.get(i))
								.getChannelName()
								+ "|3");
						pendingGameAdChannel = false;
					} else {
						checkListNames.add(((BChannelInfo) channels.get(i))
								.getChannelName()
								+ "|");
					}
				}
			} else {
				checkListNames.add((((BChannelInfo) channels.get(i))
						.getChannelName()));
			}

		}
		return checkListNames;
	}

	/**
	 * Each call creates a new helper and reassigns the shared handle. Callers pair it with
	 * closeDatabase.
	 */
	public static void openDatabase(Context pActivity) {

		// getWritableDatabase creates the database through the helper on first use; any failure
		// propagates to the caller's catch.
		database = new ChannelRecordDbHelper(pActivity, DB_NAME, null,
				DB_VERSION).getWritableDatabase();

	}

	/**
	 * Column 2 is record_click1, today's count. A channel without a record row is not counted.
	 */
	public static void increaseClickCount(Context pActivity, int channelId) {
		Log.i("UtilDynamicChannel", "increaseChannelRecordNumber");
		try {
			openDatabase(pActivity);
			String where = COLUMN_CHANNEL_ID + "= ?";
			String[] whereValue = { Integer.toString(channelId) };
			// A null column list returns every column, so position 2 lines up with record_click1
			// as the update below assumes.
			Cursor result = database.query(TABLE_NAME, null, where, whereValue,
					null, null, null);
			if ((result != null) && (result.getCount() > 0)) {
				result.moveToFirst();
				ContentValues values = new ContentValues();
				// Read-then-write increment: a stored 4 becomes 5. Only record_click1 changes
				// here; the day columns are left to the roll-over methods.
				values.put(COLUMN_CLICK1, result.getInt(2) + 1);

				database.update(TABLE_NAME, values, where, whereValue);
				result.close();
			}
			closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * File format, one entry per channel: "id,selected,name,shortName;". Names and short names
	 * must not contain ',' or ';', because the readers split on those characters.
	 */
	public static void saveChannelList(Context pActivity,
			SharedPreferences settings, ArrayList channelList) {
		// For example, channel 9, selected, with name N and short name S adds "9,true,N,S;". Every
		// entry is written in list order, selected or not.
		String listStr = new String("");
		int channelNum = channelList.size();
		for (int i = 0; i < channelNum; i++) {
			listStr = listStr + String.valueOf(((BChannelInfo) channelList.get(i))
					.getChannelId())
					+ ",";
			listStr = listStr
					+ String.valueOf(((BChannelInfo) channelList.get(i))
							.getChannelSelect()) + ",";
			listStr = listStr
					+ ((BChannelInfo) channelList.get(i)).getChannelName() + ",";
			listStr = listStr
					+ ((BChannelInfo) channelList.get(i)).getChannelShortName()
					+ ";";
		}
		Log.i("UtilDynamicChannel", "setChannelList listStr:" + listStr);

		// The write replaces the whole file. An empty list writes an empty file, which later reads
		// treat as no stored list and replace with the defaults.
		writeFileText(listStr,
				"/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");

		// Reloading also syncs the click-record table to the new selection.
		channels = loadChannelList(pActivity, settings);

	}

	/**
	 * Unselects every stored channel whose id is in idList, then saves. The ids are compared as
	 * boxed Integers, so idList must hold Integer values.
	 */
	public static void deleteCheckChannel(Context pActivity,
			SharedPreferences settings, List idList) {
		// Starts from the full stored list, or from the defaults when the file is empty, so
		// unselected entries survive the save.
		ArrayList defaultchannels = DynamicChannelManager.getSavedChannelList(pActivity, settings);
		Log.i("UtilDynamicChannel", "deleteCheckChannel");

		int channelNum = defaultchannels.size();
		for (int i = 0; i < channelNum; i++) {
			// Ids not in the stored list are ignored, and entries already unselected stay
			// unselected.
			if (idList.contains(((BChannelInfo) defaultchannels.get(i))
					.getChannelId())) {
				((BChannelInfo) defaultchannels.get(i)).setChannelSelect(false);
			}
		}
		// Saving reloads the cache. That reload deletes the record rows of the channels just
		// unselected, which in turn resets the click history of every remaining row.
		saveChannelList(pActivity, settings, defaultchannels);
	}

	/**
	 * createNewFile returns false for an existing file, and the stream then overwrites that file's
	 * contents. A failure is only logged.
	 */
	public static void writeFileText(String str, String filePath) {
		try {
			File channelFile = new File(filePath);
			channelFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(channelFile);
			// Encodes with the platform default charset while readFileText decodes UTF-8; the two
			// agree on Android, where the default is UTF-8.
			fos.write(str.getBytes());
			fos.close();
		} catch (IOException e) {
			// The caller is not told of a failure and carries on as if the file had been written.
			Log.i("UtilDynamicChannel", "writefile" + e.toString());
		}
	}

	/**
	 * Merges a channel list from the server into the stored file. With isIsServer, stored channels
	 * whose names the server did not send are dropped first. A null server list leaves the file
	 * and the cache untouched.
	 */
	public static void changeChannelList(BChannelInfo[] pChannelList,
			SharedPreferences settings, Context pActivity, boolean isIsServer) {
		Log.i("UtilDynamicChannel", "changeChannelList begin");
		ArrayList savedChannels = new ArrayList();
		ArrayList newChannels = new ArrayList();
		List deleteChannelNames = new ArrayList();
		boolean isAddChannel = false;
		// Everything below runs only for a non-null list. isAddChannel and deleteChannelNames
		// collect what the prompt text at the end needs.
		if (pChannelList != null) {
			int size = pChannelList.length;

			String listStr = readFileText("/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");

			Log.i("UtilDynamicChannel", "getChannelList listStr:" + listStr);
			// An empty or missing file leaves savedChannels empty, so every server entry of
			// display type 0 or 1 is then added as a new channel.
			if (listStr.length() != 0) {
				Log.i("UtilDynamicChannel", "changeChannelList");
				String[] listSplit = listStr.split(";");
				Log.i("UtilDynamicChannel", "getChannelList listSplit.length:"
						+ listSplit.length);

				for (int i = 0; i < listSplit.length; i++) {
					Log.i("UtilDynamicChannel", "getChannelList i:" + i);
					BChannelInfo channelInfo = new BChannelInfo();
					// Each stored entry must have four comma-separated fields: id, selected, name
					// and short name. Field 2 is checked first, before the id is parsed.
					String[] itemSplit = listSplit[i].split(",");
					Log
							.i("UtilDynamicChannel",
									"getChannelList itemSplit.toString:"
											+ itemSplit[0]);
					// The stored file may hold the alternate game-advertisement name produced by
					// getChannelShortNameById. It is mapped back to the canonical name and id 48.
					// A selected entry flags the game channel so it is marked once in
					// getChannelCheckNames.
					if (itemSplit[2]
							.equals(pActivity
									.getString(R.string.ChannelListFreshGameAdvertisementName))) {
						// Id 48 is forced here whatever id the file held for this name, and the
						// short name also becomes the canonical game name.
						channelInfo.setChannelId(48);
						channelInfo
								.setChannelName(pActivity
										.getString(R.string.ChannelListGameAdvertisementName));
						channelInfo
								.setChannelShortName(pActivity
										.getString(R.string.ChannelListGameAdvertisementName));
						if (Boolean.parseBoolean(itemSplit[1])) {
							pendingGameAdChannel = true;
						}
					} else {
						channelInfo.setChannelId(Integer
								.parseInt(itemSplit[0]));
						channelInfo.setChannelName(itemSplit[2]);
						channelInfo.setChannelShortName(itemSplit[3]);
					}
					// In both branches the selection comes from the stored flag.
					channelInfo.setChannelSelect(Boolean
							.parseBoolean(itemSplit[1]));

					savedChannels.add(channelInfo);
				}
			}
			// These names cover every entry the server sent, whatever its display type. A type-2
			// entry therefore keeps its stored channel through the filter below, and the type-2
			// branch then removes it.
			ArrayList newChannelsName = new ArrayList();

			for (BChannelInfo lChannelInfo : pChannelList) {
				newChannelsName.add(lChannelInfo.getChannelName());
			}

			int channelNum = savedChannels.size();

			// Without isIsServer every stored channel is kept, even one the server did not
			// mention.
			for (int i = 0; i < channelNum; i++) {
				if (isIsServer) {
					if (newChannelsName.contains(((BChannelInfo) savedChannels
							.get(i)).getChannelName())) {
						newChannels.add(savedChannels.get(i));
					}
				} else {
					newChannels.add(savedChannels.get(i));
				}
			}
			// Names are snapshotted before the server entries are applied. Channels added during
			// the loop are therefore not matched by later server entries with the same name.
			List newChannelsNames = new ArrayList();
			int channelNum1 = newChannels.size();
			for (int i = 0; i < channelNum1; i++) {

				newChannelsNames
						.add(((BChannelInfo) newChannels.get(i)).getChannelName());
			}

			for (int i = 0; i < size; i++) {

				// The size is taken before this entry is processed. An addition made in this
				// iteration is not searched, but earlier additions are.
				int channelNum2 = newChannels.size();
				BChannelInfo channelInfo = new BChannelInfo();
				Log.i("UtilDynamicChannel",
						"changeChannelList channelList[i].getChannelId():"
								+ pChannelList[i].getChannelId());
				Log
						.i("UtilDynamicChannel",
								"changeChannelList channelList[i].getChannelDisplayType():"
										+ pChannelList[i]
												.getChannelDisplayType());
				// channelInfo is built for every server entry but is added only when its name is
				// new.
				channelInfo.setChannelId(pChannelList[i].getChannelId());
				channelInfo.setChannelName(pChannelList[i].getChannelName());
				Log
						.i("UtilDynamicChannel",
								"changeChannelList newChannelInfo[i].getChannelType():"
										+ pChannelList[i].getChannelType());
				// For channel type 21008, the full name doubles as the short name. The same rule
				// applies wherever a short name is taken from the server.
				if (pChannelList[i].getChannelType() == 21008) {
					channelInfo.setChannelShortName(pChannelList[i]
							.getChannelName());
				} else {
					channelInfo.setChannelShortName(pChannelList[i]
							.getChannelShortName());
				}
				// Display type 0 means present but unselected, 1 means present and selected, and 2
				// means removed. Any other type is ignored.
				if (pChannelList[i].getChannelDisplayType() == 0) {
					// known channel: update id and short name; new channel: add unselected
					if (newChannelsNames.contains(pChannelList[i].getChannelName())) {
						// Updates the first entry with that name: its id and short name follow the
						// server, and its selection is left as stored.
						for (int j = 0; j < channelNum2; j++) {
							if (((BChannelInfo) newChannels.get(j))
									.getChannelName().equals(
											pChannelList[i].getChannelName())) {
								((BChannelInfo) newChannels.get(j))
										.setChannelId(pChannelList[i]
												.getChannelId());
								if (pChannelList[i].getChannelType() == 21008) {
									((BChannelInfo) newChannels.get(j))
											.setChannelShortName(pChannelList[i]
													.getChannelName());
								} else {
									((BChannelInfo) newChannels.get(j))
											.setChannelShortName(pChannelList[i]
													.getChannelShortName());
								}
								Log.i("UtilDynamicChannel",
										"changeChannelList update id:");
								break;
							}
						}
						continue;
					}

					// A new type-0 channel is added unselected and recorded in deleteChannelNames,
					// by full name for type 21008 and by short name otherwise.
					channelInfo.setChannelSelect(false);
					newChannels.add(channelInfo);
					isAddChannel = true;
					if (pChannelList[i].getChannelType() == 21008) {
						// Collects the names of newly added channels for the "added" prompt text
						// built below.
						deleteChannelNames.add(channelInfo.getChannelName());
					} else {
						deleteChannelNames
								.add(channelInfo.getChannelShortName());
					}
					Log.i("UtilDynamicChannel", "changeChannelList add");
				} else if (pChannelList[i].getChannelDisplayType() == 1) {
					// known channel: update id and select it; new channel: add selected
					if (newChannelsNames.contains(pChannelList[i].getChannelName())) {
						// Type 1 on a known channel takes the server id and forces the channel
						// selected; the short name is left as stored.
						for (int j = 0; j < channelNum2; j++) {
							if (((BChannelInfo) newChannels.get(j))
									.getChannelName().equals(
											pChannelList[i].getChannelName())) {
								((BChannelInfo) newChannels.get(j))
										.setChannelId(pChannelList[i]
												.getChannelId());
								((BChannelInfo) newChannels.get(j))
										.setChannelSelect(true);
								Log.i(
										"UtilDynamicChannel",
										"changeChannelList open id:"
												+ ((BChannelInfo) newChannels
														.get(j)).getChannelId());
								break;
							}
						}
						continue;
					}
					// A new type-1 channel is added selected but sets neither isAddChannel nor a
					// prompt entry.
					if (!newChannelsNames.contains(pChannelList[i]
							.getChannelName())) {
						channelInfo.setChannelSelect(true);
						newChannels.add(channelInfo);
						Log.i("UtilDynamicChannel", "changeChannelList add open");
					}

				} else if (pChannelList[i].getChannelDisplayType() == 2) {// 处理删除的频道
					// Type 2 removes a channel only when its name was present before the loop;
					// unknown names are ignored.
					if (newChannelsNames.contains(pChannelList[i].getChannelName())) {
						for (int j = 0; j < channelNum2; j++) {
							if (((BChannelInfo) newChannels.get(j))
									.getChannelName().equals(
											pChannelList[i].getChannelName())) {
								// The loop breaks right after removing, so the index shift from
								// remove never skips an entry.
								newChannels.remove(j);
								Log.i("UtilDynamicChannel",
										"changeChannelList delete");
								break;
							}
						}
					}
				}
			}
			Log.i("UtilDynamicChannel", "setChannelList listStr:" + listStr);
			// Uses the same "id,selected,name,shortName;" layout as saveChannelList.
			String strChannel = new String("");
			int newChannelNum = newChannels.size();
			for (int i = 0; i < newChannelNum; i++) {

				strChannel = strChannel
						+ String.valueOf(((BChannelInfo) newChannels.get(i))
								.getChannelId())
						+ ",";

				strChannel = strChannel
						+ String
								.valueOf(((BChannelInfo) newChannels.get(i))
										.getChannelSelect()) + ",";

				strChannel = strChannel
						+ ((BChannelInfo) newChannels.get(i)).getChannelName()
						+ ",";

				strChannel = strChannel
						+ ((BChannelInfo) newChannels.get(i))
								.getChannelShortName() + ";";
			}
			// Unlike saveChannelList, the cache is not reloaded here, so the click-record table is
			// brought in line only at the next load.
			writeFileText(strChannel,
					"/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");

			// Clearing the cache forces the next getter to reload from the file just written.
			channels.clear();
			if (isAddChannel) {
				// Examples of the prompt: added names [game, A, B] give "A" + tip + "3", and added
				// names [A] give "A" + tip + "1".
				String addedNewChannelNameS = "";
				if (deleteChannelNames.size() != 0) {
					// If the first added channel is the game advertisement, the prompt names the
					// second one instead. With only the game channel added, the prompt string
					// stays empty. The trailing number is the total count of added channels,
					// including the game channel.
					if (pActivity.getString(
							R.string.ChannelListGameAdvertisementName)
							.equals(deleteChannelNames.get(0))) {
						if (deleteChannelNames.size() > 1) {
							addedNewChannelNameS = ((String) deleteChannelNames
									.get(1))
									+ pActivity
											.getString(R.string.string_tip_addnew_deskpage)
									+ deleteChannelNames.size();
						}

					} else {
						addedNewChannelNameS = ((String) deleteChannelNames
								.get(0))
								+ pActivity
										.getString(R.string.string_tip_addnew_deskpage)
								+ deleteChannelNames.size();
					}

				}

				// Both keys receive the same text. Each putString is committed separately.
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("sp_tiped_addednewchannel",
						addedNewChannelNameS);
				editor.commit();
				editor.putString("sp_notification_addednewchannel",
						addedNewChannelNameS);
				editor.commit();
			}
		}
	}

	/**
	 * Id 0 yields the placeholder text, and an unknown id yields "".
	 */
	public static String getChannelNameById(Context pActivity,
			SharedPreferences settings, int idShortName) {
		Log.i("UtilDynamicChannel", "getChannelNameById begin id:" + idShortName);
		// Only the cache of selected channels is searched, so the id of an unselected channel also
		// gives "".
		if (idShortName != 0) {

			if (channels == null || channels.size() == 0) {
				channels = loadChannelList(pActivity, settings);
			}
			for (int i = 1; i < channels.size(); i++) {
				if (((BChannelInfo) channels.get(i)).getChannelId() == idShortName) {

					Log.i("UtilDynamicChannel", "getChannelNameById id:" + idShortName);
					Log.i("UtilDynamicChannel", "getChannelNameById name:"
							+ ((BChannelInfo) channels.get(i)).getChannelName());
					return ((BChannelInfo) channels.get(i)).getChannelName();
				}
			}
			Log.i("UtilDynamicChannel", "getChannelNameById error id");
			return "";
		} else {
			return (String) pActivity
					.getText(R.string.titlebar_progressbar_null_text);
		}

	}

	/**
	 * Channel names found in pCR get "|2"; all others get "|3".
	 */
	public static List getChannelStatusNames(Context pActivity,
			SharedPreferences settings, List pCR) {
		List checkListNames = new ArrayList();
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, settings);
		}
		Log.i("UtilDynamicChannel",
				"getChannelCheckNameList gChannels.size():"
						+ channels.size());
		// Matching is by full name. For example, pCR [A] with cache [placeholder, A, B] gives
		// [A|2, B|3].
		for (int i = 1; i < channels.size(); i++) {
			if (!pCR.contains(((BChannelInfo) channels.get(i)).getChannelName())) {
				checkListNames.add(((BChannelInfo) channels.get(i))
						.getChannelName()
						+ "|3");
			} else {
				checkListNames.add(((BChannelInfo) channels.get(i))
						.getChannelName()
						+ "|2");
			}

		}
		return checkListNames;
	}

	public static void closeDatabase() {
		// Must follow openDatabase, because the field is null before the first open; each call
		// closes only the handle the last open set.
		database.close();
	}

	/**
	 * Shifts the daily click history by one day for every row. The column positions used here are
	 * 1 for channel_id, 2 to 9 for record_click1 to record_click8, and 10 for
	 * record_click_yesterday. These positions match the lookups in the other methods of this
	 * class.
	 */
	public static void moveDataByFirstDay(Context pActivity) {

		try {
			openDatabase(pActivity);
			Log.i("UtilDynamicChannel", "moveDataByFirstDay" + database);

			// Every row is shifted, selected or not. An empty table skips the shift and leaves
			// only the logging pass.
			Cursor result = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			if ((result != null) && (result.getCount() > 0)) {
				result.moveToFirst();
				int rowIndex = result.getCount();
				Log.i("UtilDynamicChannel", "rowCount:" + rowIndex);
				for (int i = 0; i < rowIndex; i++) {
					Log.i("UtilDynamicChannel", "rowCount i:" + i);
					ContentValues values = new ContentValues();
					String where = COLUMN_CHANNEL_ID + "= ?";
					// Each update is matched by the row's channel_id, read from position 1 of the
					// cursor.
					String[] whereValue = { Integer.toString(result.getInt(1)) };
					Log.i("UtilDynamicChannel", "result.getInt(0):"
							+ result.getInt(1));
					// shift each day's click count one column further
					for (int j = 9; j > 2; j--) {

						// j runs from 9 down to 3, and each step copies position j-1 into the next
						// day's column. j=3 moves record_click1 into record_click2, and j=9 moves
						// record_click7 into record_click8. The old record_click8 value is
						// dropped, so 5,3,...,7 becomes 0,5,3,... with the 7 gone.
						values.put(clickColumns[j - 2], result.getInt(j - 1));
					}
					// The values are taken from the cursor snapshot, so record_click1 still holds
					// the day before the shift. It becomes yesterday's count, and then today's
					// count restarts at 0.
					values.put(COLUMN_CLICK_YESTERDAY, result.getInt(2));
					values.put(clickColumns[0], 0);

					database.update(TABLE_NAME, values, where, whereValue);
					// The cursor advances only after its row's update, so the loop visits exactly
					// the row count read at the start.
					result.moveToNext();
				}
				result.close();
			}

			// This second pass only logs every row after the shift. It reads columns 0 to 10, so
			// the table must have at least 11 columns.
			Cursor result2 = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			if ((result2 != null) && (result2.getCount() > 0)) {
				int rowIndex2 = result2.getCount();
				result2.moveToFirst();

				for (int j = 0; j < rowIndex2; j++) {
					Log.i("UtilDynamicChannel", "result.getInt(0):"
							+ result2.getInt(0) + ":" + result2.getInt(1) + ","
							+ result2.getInt(2) + result2.getInt(3)
							+ result2.getInt(4) + result2.getInt(5)
							+ result2.getInt(6) + result2.getInt(7)
							+ result2.getInt(8) + result2.getInt(9)
							+ result2.getInt(10));
					result2.moveToNext();
				}
				Log.i("UtilDynamicChannel", "result:" + result2.getColumnCount());

				result2.close();
			}

			closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Converts the older list file, whose first field is a 1-based position, into the current
	 * format. The old file is deleted before the new one is written.
	 */
	public static void migrateOldChannelList(Context pActivity,
			SharedPreferences settings) {

		// Reads the older list file; when it is missing, listStr is "".
		String listStr = readFileText("/data/data/com.uc.news/UCDeskData/ChannelList.dat");
		ArrayList oldChannels = new ArrayList();
		List checkList = new ArrayList();

		// Without an old file nothing is written, and the current list file is left as it is.
		if (listStr.length() != 0) {
			String[] listSplit = listStr.split(";");
			Log.i("UtilDynamicChannel", "getChannelList listSplit.length:"
					+ listSplit.length);

			for (int i = 0; i < listSplit.length; i++) {
				Log.i("UtilDynamicChannel", "getChannelList i:" + i);

				// Only the first two fields are read, the position and the selected flag. For
				// example, "5,true,..." puts 5 in checkList.
				String[] itemSplit = listSplit[i].split(",");
				Log.i("UtilDynamicChannel", "getChannelList itemSplit.toString:"
						+ itemSplit[1]);
				if (Boolean.parseBoolean(itemSplit[1])) {
					// Positions are stored as boxed Integers, so the checkList.contains tests
					// below match by Integer equality.
					checkList.add(Integer.parseInt(itemSplit[0]));
				}
			}
			File fileChannel = new File("/data/data/com.uc.news/UCDeskData/ChannelList.dat");
			fileChannel.delete();
			// old files stored positions 1..16 instead of channel ids
			BChannelInfo toutiao = new BChannelInfo();
			toutiao.setChannelId(9);
			toutiao
					.setChannelName(pActivity
							.getString(R.string.ChannelListToutiaoName));
			toutiao.setChannelShortName(pActivity
					.getString(R.string.ChannelListToutiaoName));
			// Position mapping used below: 1 headline (9), 2 fun (3), 3 social (8), 4 sports (4),
			// 5 game advertisement (48), 6 read (16), 7 humor (19), 8 finace (6), 9 tech (5), 10
			// local (1), 11 international (2), 12 phone (21), 13 woman (15), 14 military (7), 15
			// health (18), 16 discuss (17).
			if (checkList.contains(1)) {
				toutiao.setChannelSelect(true);
			} else {
				toutiao.setChannelSelect(false);
			}
			oldChannels.add(toutiao);
			BChannelInfo fun = new BChannelInfo();
			fun.setChannelId(3);
			fun.setChannelName(pActivity.getString(R.string.ChannelListFunName));
			fun.setChannelShortName(pActivity
					.getString(R.string.ChannelListFunName));
			if (checkList.contains(2)) {
				fun.setChannelSelect(true);
			} else {
				fun.setChannelSelect(false);
			}
			oldChannels.add(fun);
			BChannelInfo social = new BChannelInfo();
			social.setChannelId(8);
			social.setChannelName(pActivity
					.getString(R.string.ChannelListSocialName));
			social.setChannelShortName(pActivity
					.getString(R.string.ChannelListSocialName));
			if (checkList.contains(3)) {
				social.setChannelSelect(true);
			} else {
				social.setChannelSelect(false);
			}
			oldChannels.add(social);
			BChannelInfo sports = new BChannelInfo();
			sports.setChannelId(4);
			sports.setChannelName(pActivity
					.getString(R.string.ChannelListSportsName));
			sports.setChannelShortName(pActivity
					.getString(R.string.ChannelListSportsName));
			if (checkList.contains(4)) {
				sports.setChannelSelect(true);
			} else {
				sports.setChannelSelect(false);
			}
			oldChannels.add(sports);

			BChannelInfo gameAdvertisement = new BChannelInfo();
			gameAdvertisement.setChannelId(48);
			gameAdvertisement.setChannelName(pActivity
					.getString(R.string.ChannelListGameAdvertisementName));
			gameAdvertisement.setChannelShortName(pActivity
					.getString(R.string.ChannelListGameAdvertisementName));
			// Old position 5 is the game advertisement. Selecting it also flags the channel to be
			// marked once in getChannelCheckNames.
			if (checkList.contains(5)) {
				gameAdvertisement.setChannelSelect(true);
				pendingGameAdChannel = true;
			} else {
				gameAdvertisement.setChannelSelect(false);
			}
			oldChannels.add(gameAdvertisement);

			BChannelInfo read = new BChannelInfo();
			read.setChannelId(16);
			read.setChannelName(pActivity.getString(R.string.ChannelListReadName));
			read.setChannelShortName(pActivity
					.getString(R.string.ChannelListReadName));
			if (checkList.contains(6)) {
				read.setChannelSelect(true);
			} else {
				read.setChannelSelect(false);
			}
			oldChannels.add(read);
			BChannelInfo humor = new BChannelInfo();
			humor.setChannelId(19);
			humor.setChannelName(pActivity.getString(R.string.ChannelListHumorName));
			humor.setChannelShortName(pActivity
					.getString(R.string.ChannelListHumorName));
			if (checkList.contains(7)) {
				humor.setChannelSelect(true);
			} else {
				humor.setChannelSelect(false);
			}
			oldChannels.add(humor);

			BChannelInfo finace = new BChannelInfo();
			finace.setChannelId(6);
			finace
					.setChannelName(pActivity
							.getString(R.string.ChannelListFinaceName));
			finace.setChannelShortName(pActivity
					.getString(R.string.ChannelListFinaceName));
			if (checkList.contains(8)) {
				finace.setChannelSelect(true);
			} else {
				finace.setChannelSelect(false);
			}
			oldChannels.add(finace);
			BChannelInfo tech = new BChannelInfo();
			tech.setChannelId(5);
			tech.setChannelName(pActivity.getString(R.string.ChannelListTechName));
			tech.setChannelShortName(pActivity
					.getString(R.string.ChannelListTechName));
			if (checkList.contains(9)) {
				tech.setChannelSelect(true);
			} else {
				tech.setChannelSelect(false);
			}
			oldChannels.add(tech);
			BChannelInfo local = new BChannelInfo();
			local.setChannelId(1);
			local.setChannelName(pActivity
					.getString(R.string.ChannelListLocalName));

			local.setChannelShortName(pActivity
					.getString(R.string.ChannelListLocalName));
			if (checkList.contains(10)) {
				local.setChannelSelect(true);
			} else {
				local.setChannelSelect(false);
			}
			oldChannels.add(local);
			BChannelInfo internationalNews = new BChannelInfo();
			internationalNews.setChannelId(2);
			internationalNews.setChannelName(pActivity
					.getString(R.string.ChannelListInternationalnewsName));
			internationalNews.setChannelShortName(pActivity
					.getString(R.string.ChannelListInternationalnewsName));
			if (checkList.contains(11)) {
				internationalNews.setChannelSelect(true);
			} else {
				internationalNews.setChannelSelect(false);
			}
			oldChannels.add(internationalNews);
			BChannelInfo phone = new BChannelInfo();
			phone.setChannelId(21);
			phone.setChannelName(pActivity.getString(R.string.ChannelListPhoneName));
			phone.setChannelShortName(pActivity
					.getString(R.string.ChannelListPhoneName));
			if (checkList.contains(12)) {
				phone.setChannelSelect(true);
			} else {
				phone.setChannelSelect(false);
			}
			oldChannels.add(phone);
			BChannelInfo woman = new BChannelInfo();
			woman.setChannelId(15);
			woman.setChannelName(pActivity.getString(R.string.ChannelListWomanName));

			woman.setChannelShortName(pActivity
					.getString(R.string.ChannelListWomanName));
			if (checkList.contains(13)) {
				woman.setChannelSelect(true);
			} else {
				woman.setChannelSelect(false);
			}
			oldChannels.add(woman);
			BChannelInfo military = new BChannelInfo();
			military.setChannelId(7);
			military.setChannelName(pActivity
					.getString(R.string.ChannelListMilitaryName));

			military.setChannelShortName(pActivity
					.getString(R.string.ChannelListMilitaryName));
			if (checkList.contains(14)) {
				military.setChannelSelect(true);
			} else {
				military.setChannelSelect(false);
			}
			oldChannels.add(military);

			BChannelInfo health = new BChannelInfo();
			health.setChannelId(18);
			health.setChannelName(pActivity.getString(R.string.ChannelListHealthName));
			health.setChannelShortName(pActivity
					.getString(R.string.ChannelListHealthName));
			if (checkList.contains(15)) {
				health.setChannelSelect(true);
			} else {
				health.setChannelSelect(false);
			}
			oldChannels.add(health);

			BChannelInfo discuss = new BChannelInfo();
			discuss.setChannelId(17);
			discuss
					.setChannelName(pActivity
							.getString(R.string.ChannelListDiscussName));
			discuss.setChannelShortName(pActivity
					.getString(R.string.ChannelListDiscussName));
			if (checkList.contains(16)) {
				discuss.setChannelSelect(true);
			} else {
				discuss.setChannelSelect(false);
			}
			oldChannels.add(discuss);

			Log.e("UtilDynamicChannel", "channels:" + oldChannels.size());
			// Only these sixteen channels are written. global and the channels without a settings
			// key are absent from the new file, and the game channel sits fifth.
			String strChannel = new String("");
			int newChannelNum = oldChannels.size();
			for (int i = 0; i < newChannelNum; i++) {

				strChannel = strChannel
						+ String.valueOf(((BChannelInfo) oldChannels.get(i))
								.getChannelId())
						+ ",";

				strChannel = strChannel
						+ String
								.valueOf(((BChannelInfo) oldChannels.get(i))
										.getChannelSelect()) + ",";

				strChannel = strChannel
						+ ((BChannelInfo) oldChannels.get(i)).getChannelName()
						+ ",";

				strChannel = strChannel
						+ ((BChannelInfo) oldChannels.get(i)).getChannelShortName()
						+ ";";
			}
			Log.i("UtilDynamicChannel", "setChannelList listStr:" + strChannel);
			// Writes the new file but leaves the cache and the record table alone; both follow at
			// the next load.
			writeFileText(strChannel,
					"/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");

		}
	}

	/**
	 * Returns "" for an unknown id and the progress-bar placeholder text for id 0. The
	 * game-advertisement short name is swapped for its alternate name; changeChannelList maps that
	 * name back.
	 */
	public static String getChannelShortNameById(Context pActivity,
			SharedPreferences settings, int idShortName) {
		Log.i("UtilDynamicChannel", "getChannelShortNameById begin id:" + idShortName);
		if (idShortName != 0) {

			if (channels == null || channels.size() == 0) {
				channels = loadChannelList(pActivity, settings);
			}
			// Searches the selected cache from index 1. The swap below changes only the returned
			// text, never the stored name.
			for (int i = 1; i < channels.size(); i++) {
				if (((BChannelInfo) channels.get(i)).getChannelId() == idShortName) {

					Log.i("UtilDynamicChannel", "getChannelShortNameById id:"
							+ idShortName);
					Log.i("UtilDynamicChannel", "getChannelShortNameById name:"
							+ ((BChannelInfo) channels.get(i))
									.getChannelShortName());
					// The test is on the short name, so any channel whose short name equals the
					// game name is swapped, whatever its id.
					if (((BChannelInfo) channels.get(i)).getChannelShortName()
							.equals(
									pActivity
											.getString(R.string.ChannelListGameAdvertisementName))) {
						return pActivity
								.getString(R.string.ChannelListFreshGameAdvertisementName);
					} else {
						return ((BChannelInfo) channels.get(i))
								.getChannelShortName();
					}
				}
			}
			Log.i("UtilDynamicChannel", "getChannelShortNameById error id");
			return "";
		} else {
			return (String) pActivity
					.getText(R.string.titlebar_progressbar_null_text);
		}
	}

	/**
	 * The same channels as getDefaultChannels, in the same order, with display type 0 and a
	 * channel type of 21008 or 21009. Type 21008 makes the full name serve as the short name in
	 * changeChannelList.
	 */
	public static ArrayList getDefaultChannelsWithType(Context pActivity,
			SharedPreferences settings) {
		ArrayList newChannels = new ArrayList();

		BChannelInfo toutiao = new BChannelInfo();
		toutiao.setChannelId(9);
		toutiao.setChannelName(pActivity.getString(R.string.ChannelListToutiaoName));
		toutiao.setChannelShortName(pActivity
				.getString(R.string.ChannelListToutiaoName));
		// Display type 0 on every entry means changeChannelList keeps the stored selection of
		// known channels. It adds unknown ones unselected and counts them in the added-channel
		// prompt.
		toutiao.setChannelDisplayType(0);
		toutiao.setChannelType(21008);
		newChannels.add(toutiao);
		BChannelInfo global = new BChannelInfo();
		global.setChannelId(34);
		global.setChannelName(pActivity.getString(R.string.ChannelListGlobalName));
		global.setChannelShortName(pActivity
				.getString(R.string.ChannelListGlobalShortName));
		global.setChannelDisplayType(0);
		// Type 21009 keeps global's separate short name. Type 21008 entries get their full name as
		// the short name, which for those entries is already the same text.
		global.setChannelType(21009);
		newChannels.add(global);
		BChannelInfo gameAdvertisement = new BChannelInfo();
		gameAdvertisement.setChannelId(48);
		gameAdvertisement.setChannelName(pActivity
				.getString(R.string.ChannelListGameAdvertisementName));
		gameAdvertisement.setChannelShortName(pActivity
				.getString(R.string.ChannelListGameAdvertisementName));
		gameAdvertisement.setChannelDisplayType(0);
		gameAdvertisement.setChannelType(21008);
		newChannels.add(gameAdvertisement);
		BChannelInfo fun = new BChannelInfo();
		fun.setChannelId(3);
		fun.setChannelName(pActivity.getString(R.string.ChannelListFunName));
		fun.setChannelShortName(pActivity.getString(R.string.ChannelListFunName));
		fun.setChannelDisplayType(0);
		fun.setChannelType(21008);
		newChannels.add(fun);
		BChannelInfo social = new BChannelInfo();
		social.setChannelId(8);
		social.setChannelName(pActivity.getString(R.string.ChannelListSocialName));
		social.setChannelShortName(pActivity
				.getString(R.string.ChannelListSocialName));
		social.setChannelDisplayType(0);
		social.setChannelType(21008);
		newChannels.add(social);
		BChannelInfo sports = new BChannelInfo();
		sports.setChannelId(4);
		sports.setChannelName(pActivity.getString(R.string.ChannelListSportsName));
		sports.setChannelShortName(pActivity
				.getString(R.string.ChannelListSportsName));
		sports.setChannelDisplayType(0);
		sports.setChannelType(21008);
		newChannels.add(sports);
		BChannelInfo read = new BChannelInfo();
		read.setChannelId(16);
		read.setChannelName(pActivity.getString(R.string.ChannelListReadName));
		read.setChannelShortName(pActivity.getString(R.string.ChannelListReadName));
		read.setChannelDisplayType(0);
		read.setChannelType(21008);
		newChannels.add(read);
		BChannelInfo humor = new BChannelInfo();
		humor.setChannelId(19);
		humor.setChannelName(pActivity.getString(R.string.ChannelListHumorName));
		humor.setChannelShortName(pActivity
				.getString(R.string.ChannelListHumorName));
		humor.setChannelDisplayType(0);
		humor.setChannelType(21008);
		newChannels.add(humor);
		BChannelInfo finace = new BChannelInfo();
		finace.setChannelId(6);
		finace.setChannelName(pActivity.getString(R.string.ChannelListFinaceName));
		finace.setChannelShortName(pActivity
				.getString(R.string.ChannelListFinaceName));
		finace.setChannelDisplayType(0);
		finace.setChannelType(21008);
		newChannels.add(finace);
		BChannelInfo tech = new BChannelInfo();
		tech.setChannelId(5);
		tech.setChannelName(pActivity.getString(R.string.ChannelListTechName));
		tech.setChannelShortName(pActivity
				.getString(R.string.ChannelListTechName));
		tech.setChannelDisplayType(0);
		tech.setChannelType(21008);
		newChannels.add(tech);
		BChannelInfo local = new BChannelInfo();
		local.setChannelId(1);
		local.setChannelName(pActivity.getString(R.string.ChannelListLocalName));
		local.setChannelShortName(pActivity
				.getString(R.string.ChannelListLocalName));
		local.setChannelDisplayType(0);
		local.setChannelType(21008);
		newChannels.add(local);
		BChannelInfo internationalNews = new BChannelInfo();
		internationalNews.setChannelId(2);
		internationalNews.setChannelName(pActivity
				.getString(R.string.ChannelListInternationalnewsName));
		internationalNews.setChannelShortName(pActivity
				.getString(R.string.ChannelListInternationalnewsName));
		internationalNews.setChannelDisplayType(0);
		internationalNews.setChannelType(21008);
		newChannels.add(internationalNews);
		BChannelInfo phone = new BChannelInfo();
		phone.setChannelId(21);
		phone.setChannelName(pActivity.getString(R.string.ChannelListPhoneName));
		phone.setChannelShortName(pActivity
				.getString(R.string.ChannelListPhoneName));
		phone.setChannelDisplayType(0);
		phone.setChannelType(21008);
		newChannels.add(phone);
		BChannelInfo woman = new BChannelInfo();
		woman.setChannelId(15);
		woman.setChannelName(pActivity.getString(R.string.ChannelListWomanName));
		woman.setChannelShortName(pActivity
				.getString(R.string.ChannelListWomanName));
		woman.setChannelDisplayType(0);
		woman.setChannelType(21008);
		newChannels.add(woman);
		BChannelInfo military = new BChannelInfo();
		military.setChannelId(7);
		military.setChannelName(pActivity
				.getString(R.string.ChannelListMilitaryName));
		military.setChannelShortName(pActivity
				.getString(R.string.ChannelListMilitaryName));
		military.setChannelDisplayType(0);
		military.setChannelType(21008);
		newChannels.add(military);
		BChannelInfo health = new BChannelInfo();
		health.setChannelId(18);
		health.setChannelName(pActivity.getString(R.string.ChannelListHealthName));
		health.setChannelShortName(pActivity
				.getString(R.string.ChannelListHealthName));
		health.setChannelDisplayType(0);
		health.setChannelType(21008);
		newChannels.add(health);
		BChannelInfo discuss = new BChannelInfo();
		discuss.setChannelId(17);
		discuss
				.setChannelName(pActivity
						.getString(R.string.ChannelListDiscussName));
		discuss.setChannelShortName(pActivity
				.getString(R.string.ChannelListDiscussName));
		discuss.setChannelDisplayType(0);
		discuss.setChannelType(21008);
		newChannels.add(discuss);

		BChannelInfo neiDi = new BChannelInfo();
		neiDi.setChannelId(26);
		neiDi.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNeiDi));
		neiDi.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNeiDi));
		neiDi.setChannelDisplayType(0);
		// These six stay at 21008 because each uses one resource for both its name and its short
		// name.
		neiDi.setChannelType(21008);
		newChannels.add(neiDi);
		BChannelInfo xiFa = new BChannelInfo();
		xiFa.setChannelId(25);
		xiFa.setChannelName(pActivity
				.getString(R.string.ChannelListFreshXiFa));
		xiFa.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshXiFa));
		xiFa.setChannelDisplayType(0);
		xiFa.setChannelType(21008);
		newChannels.add(xiFa);
		BChannelInfo meiZhou = new BChannelInfo();
		meiZhou.setChannelId(27);
		meiZhou.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMeiZhou));
		meiZhou.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMeiZhou));
		meiZhou.setChannelDisplayType(0);
		meiZhou.setChannelType(21008);
		newChannels.add(meiZhou);
		BChannelInfo outdoorSports = new BChannelInfo();
		outdoorSports.setChannelId(41);
		outdoorSports.setChannelName(pActivity
				.getString(R.string.ChannelListFreshOutdoorSports));
		outdoorSports.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshOutdoorSports));
		outdoorSports.setChannelDisplayType(0);
		outdoorSports.setChannelType(21008);
		newChannels.add(outdoorSports);
		BChannelInfo medicalHealth = new BChannelInfo();
		medicalHealth.setChannelId(39);
		medicalHealth.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMedicalHealth));
		medicalHealth.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMedicalHealth));
		medicalHealth.setChannelDisplayType(0);
		medicalHealth.setChannelType(21008);
		newChannels.add(medicalHealth);
		BChannelInfo governAffair = new BChannelInfo();
		governAffair.setChannelId(40);
		governAffair.setChannelName(pActivity
				.getString(R.string.ChannelListFreshGovernAffair));
		governAffair.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshGovernAffair));
		governAffair.setChannelDisplayType(0);
		governAffair.setChannelType(21008);
		newChannels.add(governAffair);
		BChannelInfo freshNews = new BChannelInfo();
		freshNews.setChannelId(45);
		freshNews.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNewsName));
		freshNews.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNewsNameShort));
		freshNews.setChannelDisplayType(0);
		// From here every entry is 21009, so its ...Short resource survives a merge.
		freshNews.setChannelType(21009);
		newChannels.add(freshNews);
		BChannelInfo cartoon = new BChannelInfo();
		cartoon.setChannelId(43);
		cartoon.setChannelName(pActivity
				.getString(R.string.ChannelListFreshCartoonName));
		cartoon.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshCartoonNameShort));
		cartoon.setChannelDisplayType(0);
		cartoon.setChannelType(21009);
		newChannels.add(cartoon);
		BChannelInfo weather = new BChannelInfo();
		weather.setChannelId(44);
		weather.setChannelName(pActivity
				.getString(R.string.ChannelListFreshWeatherName));
		weather.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshWeatherNameShort));
		weather.setChannelDisplayType(0);
		weather.setChannelType(21009);
		newChannels.add(weather);
		BChannelInfo msn = new BChannelInfo();
		msn.setChannelId(24);
		msn.setChannelName(pActivity
				.getString(R.string.ChannelListFreshMsnName));
		msn.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshMsnNameShort));
		msn.setChannelDisplayType(0);
		msn.setChannelType(21009);
		newChannels.add(msn);
		BChannelInfo nasa = new BChannelInfo();
		nasa.setChannelId(30);
		nasa.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNasaName));
		nasa.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNasaName));
		nasa.setChannelDisplayType(0);
		nasa.setChannelType(21009);
		newChannels.add(nasa);
		BChannelInfo cnn = new BChannelInfo();
		cnn.setChannelId(23);
		cnn.setChannelName(pActivity
				.getString(R.string.ChannelListFreshCnnName));
		cnn.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshCnnNameShort));
		cnn.setChannelDisplayType(0);
		cnn.setChannelType(21009);
		newChannels.add(cnn);
		BChannelInfo photo = new BChannelInfo();
		photo.setChannelId(42);
		photo.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPhotoName));
		photo.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPhotoNameShort));
		photo.setChannelDisplayType(0);
		photo.setChannelType(21009);
		newChannels.add(photo);

		BChannelInfo pic = new BChannelInfo();
		pic.setChannelId(36);
		pic.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPicName));
		pic.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPicNameShort));
		pic.setChannelDisplayType(0);
		pic.setChannelType(21009);
		newChannels.add(pic);

		BChannelInfo newMap = new BChannelInfo();
		newMap.setChannelId(37);
		newMap.setChannelName(pActivity
				.getString(R.string.ChannelListFreshNewMapName));
		newMap.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshNewMapNameShort));
		newMap.setChannelDisplayType(0);
		newMap.setChannelType(21009);
		newChannels.add(newMap);
		
		BChannelInfo freshLocal = new BChannelInfo();
		freshLocal.setChannelId(35);
		freshLocal.setChannelName(pActivity
				.getString(R.string.ChannelListFreshLocalName));
		freshLocal.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshLocalNameShort));
		freshLocal.setChannelDisplayType(0);
		freshLocal.setChannelType(21009);
		newChannels.add(freshLocal);
		
		BChannelInfo holiday = new BChannelInfo();
		holiday.setChannelId(38);
		holiday.setChannelName(pActivity
				.getString(R.string.ChannelListFreshHolidayName));
		holiday.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshHolidayNameShort));
		holiday.setChannelDisplayType(0);
		holiday.setChannelType(21009);
		newChannels.add(holiday);
		
		BChannelInfo people = new BChannelInfo();
		people.setChannelId(32);
		people.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPeopleName));
		people.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPeopleNameShort));
		people.setChannelDisplayType(0);
		people.setChannelType(21009);
		newChannels.add(people);
		
		BChannelInfo plant = new BChannelInfo();
		plant.setChannelId(33);
		plant.setChannelName(pActivity
				.getString(R.string.ChannelListFreshPlantName));
		plant.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshPlantNameShort));
		plant.setChannelDisplayType(0);
		plant.setChannelType(21009);
		newChannels.add(plant);
		
		BChannelInfo vul = new BChannelInfo();
		vul.setChannelId(29);
		vul.setChannelName(pActivity
				.getString(R.string.ChannelListFreshVulName));
		vul.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshVulNameShort));
		vul.setChannelDisplayType(0);
		vul.setChannelType(21009);
		newChannels.add(vul);
		
		BChannelInfo romantic = new BChannelInfo();
		romantic.setChannelId(28);
		romantic.setChannelName(pActivity
				.getString(R.string.ChannelListFreshRomanticName));
		romantic.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshRomanticNameShort));
		romantic.setChannelDisplayType(0);
		romantic.setChannelType(21009);
		newChannels.add(romantic);
		
		BChannelInfo science = new BChannelInfo();
		science.setChannelId(31);
		science.setChannelName(pActivity
				.getString(R.string.ChannelListFreshScienceName));
		science.setChannelShortName(pActivity
				.getString(R.string.ChannelListFreshScienceNameShort));
		science.setChannelDisplayType(0);
		science.setChannelType(21009);
		newChannels.add(science);
		
		Log.e("UtilDynamicChannel", "channels:" + newChannels.size());

		return newChannels;
	}

	/**
	 * Same roll-over as moveDataByFirstDay, except that record_click2 to record_click8 are left as
	 * they are. Only today's count moves into record_click_yesterday, and today's count then
	 * restarts at 0.
	 */
	public static void moveOneDataByFirstDay(Context pActivity) {

		try {
			openDatabase(pActivity);
			Log.i("UtilDynamicChannel", "moveOneDataByFirstDay" + database);

			Cursor result = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			if ((result != null) && (result.getCount() > 0)) {
				result.moveToFirst();
				int rowIndex = result.getCount();
				Log.i("UtilDynamicChannel", "rowCount:" + rowIndex);
				for (int i = 0; i < rowIndex; i++) {
					Log.i("UtilDynamicChannel", "rowCount i:" + i);
					ContentValues values = new ContentValues();
					String where = COLUMN_CHANNEL_ID + "= ?";
					String[] whereValue = { Integer.toString(result.getInt(1)) };
					Log.i("UtilDynamicChannel", "result.getInt(0):" + result);

					// The history columns do not shift on this path. getPromptChannelNames, which
					// sums record_click2 to record_click8, therefore sees no new empty days from
					// it.
					values.put(COLUMN_CLICK_YESTERDAY, result.getInt(2));
					values.put(clickColumns[0], 0);

					database.update(TABLE_NAME, values, where, whereValue);
					result.moveToNext();
				}
				result.close();
			}

			Cursor result2 = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			if ((result2 != null) && (result2.getCount() > 0)) {
				int rowIndex2 = result2.getCount();
				result2.moveToFirst();

				for (int j = 0; j < rowIndex2; j++) {
					Log.i("UtilDynamicChannel", "result.getInt(0):"
							+ result2.getInt(0) + ":" + result2.getInt(1) + ","
							+ result2.getInt(2) + result2.getInt(3)
							+ result2.getInt(4) + result2.getInt(5)
							+ result2.getInt(6) + result2.getInt(7)
							+ result2.getInt(8) + result2.getInt(9)
							+ result2.getInt(10));
					result2.moveToNext();
				}
				Log.i("UtilDynamicChannel", "result:" + result2.getColumnCount());

				result2.close();
			}

			closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns every stored channel, selected or not. When the file is empty, it returns the
	 * built-in defaults without saving them.
	 */
	public static ArrayList getSavedChannelList(Context pActivity, SharedPreferences pSharedPreferences) {
		String listStr = readFileText("/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");
		ArrayList defaultchannels = new ArrayList();

		Log.i("UtilDynamicChannel", "getChannelList listStr:" + listStr);
		// The defaults are returned but not written, so the file stays empty until a save and
		// later reads keep getting the defaults.
		if (listStr.length() == 0) {
			Log.i("UtilDynamicChannel", "getChannelList empty");

			defaultchannels = DynamicChannelManager.getDefaultChannels(pActivity, pSharedPreferences);
		} else {
			Log.i("UtilDynamicChannel", "getChannelList log");
			String[] listSplit = listStr.split(";");
			Log.i("UtilDynamicChannel", "getChannelList listSplit.length:"
					+ listSplit.length);

			for (int i = 0; i < listSplit.length; i++) {
				Log.i("UtilDynamicChannel", "getChannelList i:" + i);
				BChannelInfo channelInfo = new BChannelInfo();
				// Unlike changeChannelList, entries are taken as stored, with no mapping of the
				// alternate game-advertisement name.
				String[] itemSplit = listSplit[i].split(",");
				Log.i("UtilDynamicChannel",
						"getChannelList itemSplit.toString:" + itemSplit[0]);
				channelInfo.setChannelId(Integer.parseInt(itemSplit[0]));
				channelInfo.setChannelSelect(Boolean.parseBoolean(itemSplit[1]));
				channelInfo.setChannelName(itemSplit[2]);
				channelInfo.setChannelShortName(itemSplit[3]);

				defaultchannels.add(channelInfo);
			}
		}
		return defaultchannels;
	}

	/**
	 * Sets today's count to 0 and past days 2 to 8 to -1 for every row. record_click_yesterday is
	 * not touched.
	 */
	public static void resetChannelRecord(Context pActivity) {
		Log.i("UtilDynamicChannel", "resetChannelRecord");
		try {
			openDatabase(pActivity);
			String where = COLUMN_CHANNEL_ID + "= ?";
			// Every row is reset, not only the rows that changed.
			Cursor all = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			if ((all != null) && (all.getCount() > 0)) {

				int count = all.getCount();
				if (count > 0) {
					all.moveToFirst();

					for (int i = 0; i < count; i++) {
						ContentValues value = new ContentValues();
						String[] whereValue = { Integer
								.toString(all.getInt(1)) };
						// channel_id is written back with its own value, so the where clause still
						// matches the same row.
						value.put(COLUMN_CHANNEL_ID, all.getInt(1));
						value.put(COLUMN_CLICK1, 0);
						value.put(COLUMN_CLICK2, -1);
						value.put(COLUMN_CLICK3, -1);
						value.put(COLUMN_CLICK4, -1);
						value.put(COLUMN_CLICK5, -1);
						value.put(COLUMN_CLICK6, -1);
						value.put(COLUMN_CLICK7, -1);
						value.put(COLUMN_CLICK8, -1);

						database.update(TABLE_NAME, value, where, whereValue);
						all.moveToNext();
					}
				}

				all.close();
			}

			closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the cached list of selected channels from the stored file, falling back to the
	 * built-in defaults when the file is empty or missing. It then makes the click-record table
	 * hold exactly one row per selected channel.
	 */
	public static List loadChannelList(Context pActivity, SharedPreferences pSharedPreferences) {
		String listStr = readFileText("/data/data/com.uc.news/UCDeskData/ChannelListDynamic1.0.dat");
		// newCheckList serves only the defaults path; checkList is the result.
		ArrayList newCheckList = new ArrayList();
		List checkList = new ArrayList();

		// index 0 holds a placeholder entry; real channels start at index 1
		BChannelInfo firstChannel = new BChannelInfo(0, true, "", "");
		checkList.add(firstChannel);
		Log.i("UtilDynamicChannel", "getChannelCheckListFromFile listStr:"
				+ listStr);
		if (listStr.length() == 0) {
			Log.i("UtilDynamicChannel", "getChannelList empty");
			newCheckList = getDefaultChannels(pActivity, pSharedPreferences);

			for (int i = 0; i < newCheckList.size(); i++) {
				if (((BChannelInfo) newCheckList.get(i)).getChannelSelect()) {
					checkList.add(newCheckList.get(i));

				}
			}
			// Persists the full default list, selected and unselected, so the next read finds a
			// non-empty file. saveChannelList also reassigns the static channels cache.
			if (!savingDefaultChannels) {
				// If the write fails, the nested load inside saveChannelList sees an empty file
				// again. The flag stops that nested load from saving, so the recursion ends after
				// one level.
				savingDefaultChannels = true;
				try {
					saveChannelList(pActivity, pSharedPreferences, newCheckList);
				} finally {
					savingDefaultChannels = false;
				}
			}
		} else {
			Log.i("UtilDynamicChannel", "getChannelCheckListFromFile log");
			String[] listSplit = listStr.split(";");
			Log.i("UtilDynamicChannel",
					"getChannelCheckListFromFile listSplit.length:"
							+ listSplit.length);

			for (int i = 0; i < listSplit.length; i++) {
				Log.i("UtilDynamicChannel", "getChannelList i:" + i);

				String[] itemSplit = listSplit[i].split(",");
				Log.i("UtilDynamicChannel",
						"getChannelCheckListFromFile itemSplit.toString:"
								+ itemSplit[0]);
				Log.i("UtilDynamicChannel",
						"getChannelCheckListFromFile Integer.getInteger(itemSplit[0]):"
								+ Boolean.parseBoolean(itemSplit[1]));
				// Only selected entries enter the returned list, but the file keeps every entry.
				if (Boolean.parseBoolean(itemSplit[1])) {
					BChannelInfo channelInfo = new BChannelInfo();

					// For example, "9,true,A,S;3,false,B,B;" gives [placeholder, 9/A/S] and leaves
					// channel 3 out.
					channelInfo.setChannelId(Integer.valueOf(itemSplit[0]));
					channelInfo.setChannelSelect(Boolean
							.parseBoolean(itemSplit[1]));
					channelInfo.setChannelName(itemSplit[2]);
					channelInfo.setChannelShortName(itemSplit[3]);
					checkList.add(channelInfo);
				}

			}
			Log.i("UtilDynamicChannel",
					"getChannelCheckListFromFile channels count:"
							+ checkList.size());
		}

		try {
			// Opened after the file is parsed. On the defaults path, the nested load in
			// saveChannelList has already opened and closed the database once before this point.
			openDatabase(pActivity);
			String where = COLUMN_CHANNEL_ID + "= ?";

			Log
					.i("UtilDynamicChannel",
							"getChannelCheckListFromFile channels count:"
									+ checkList.size());
			// Set when any row is inserted or deleted. In that case every remaining row has its
			// history reset, so all channels restart their counts together.
			boolean isReset = false;
			// Starts at 1, so the placeholder id 0 never gets a record row.
			for (int i = 1; i < checkList.size(); i++) {
				String[] whereValue = { Integer
						.toString(((BChannelInfo) checkList.get(i))
								.getChannelId()) };

				Cursor result = database.query(TABLE_NAME, null, where,
						whereValue, null, null, null);
				Log.i("UtilDynamicChannel", "addChannelRecord insert"
						+ ((BChannelInfo) checkList.get(i)).getChannelId());
				// A channel that already has a row keeps its counts here; only new channels start
				// fresh.
				if ((result != null) && (result.getCount() == 0)) {
					// no record for this channel yet, insert one
					ContentValues values = new ContentValues();
					values.put(COLUMN_CHANNEL_ID, ((BChannelInfo) checkList
							.get(i)).getChannelId());
					// A new record starts with today at 0 and every past day, including yesterday,
					// at -1. The value -1 marks a day with no data yet.
					values.put(COLUMN_CLICK1, 0);
					values.put(COLUMN_CLICK2, -1);
					values.put(COLUMN_CLICK3, -1);
					values.put(COLUMN_CLICK4, -1);
					values.put(COLUMN_CLICK5, -1);
					values.put(COLUMN_CLICK6, -1);
					values.put(COLUMN_CLICK7, -1);
					values.put(COLUMN_CLICK8, -1);
					values.put(COLUMN_CLICK_YESTERDAY, -1);
					database.insert(TABLE_NAME, null, values);
					isReset = true;
					Log.i("UtilDynamicChannel", "addChannelRecord insert");

				}
				Log.i("UtilDynamicChannel", "addChannelRecord result count:"
						+ result.getCount());
				result.close();

			}

			// delete records of channels that are no longer selected
			Cursor all = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			// This query runs after the inserts, so it also sees the new rows; they are all in
			// idList and stay.
			if ((all != null) && (all.getCount() > 0)) {

				int count = all.getCount();
				all.moveToFirst();

				// Ids are boxed Integers, matched against the boxed all.getInt(1) below.
				List idList = new ArrayList();
				for (int i = 1; i < checkList.size(); i++) {
					idList.add(((BChannelInfo) checkList.get(i)).getChannelId());
					Log.i(
							"UtilDynamicChannel",
							"deleteChannelRecord  idList:"
									+ ((BChannelInfo) checkList.get(i))
											.getChannelId());
				}

				// Column 1 is channel_id. Rows for ids not in the selected list are removed.
				for (int i = 0; i < count; i++) {
					Log.i("UtilDynamicChannel", "deleteChannelRecord "
							+ all.getInt(1));
					if (!idList.contains(all.getInt(1))) {
						String[] whereValue = { Integer.toString(all.getInt(1)) };
						// Deleting by channel_id removes every row with that id.
						database.delete(TABLE_NAME, where, whereValue);
						isReset = true;
						Log.i("UtilDynamicChannel", "deleteChannelRecord delete"
								+ all.getInt(1));
					}

					all.moveToNext();
				}

				all.close();
			}
			closeDatabase();
			// resetChannelRecord opens its own connection, so it runs only after this method has
			// closed the database.
			if (isReset) {
				resetChannelRecord(pActivity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The caller stores this as the cache. On the defaults path, saveChannelList has already
		// stored an equivalent list from its own reload.
		return checkList;
	}

	public static List getChannels(Context pActivity,
			SharedPreferences pSharedPreferences) {
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, pSharedPreferences);
		}
		// Returns the static list itself, so every caller shares the same object.
		return channels;
	}

	/**
	 * The result includes the placeholder's id 0 at index 0.
	 */
	public static List getChannelIds(Context pActivity,
			SharedPreferences pSharedPreferences) {
		List channelIds = new ArrayList();
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, pSharedPreferences);
		}
		// Ids follow cache order; for example, cache [placeholder, 9, 3] gives [0, 9, 3].
		for (int i = 0; i < channels.size(); i++) {
			channelIds.add(((BChannelInfo) channels.get(i)).getChannelId());
		}
		return channelIds;
	}

	/**
	 * Tags each selected channel (skipping placeholder index 0). A channel whose yesterday count
	 * (column 10) is below 3 gets "|4"; otherwise it gets "|5". A fresh record has yesterday = -1,
	 * so it also gets "|4".
	 */
	public static List getPackagingChannelRequestByAuto(Context pActivity,
			SharedPreferences pSharedPreferences) {
		List packingNames = new ArrayList();
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, pSharedPreferences);
		}

		Log.i("UtilDynamicChannel",
				"getPackagingChannelResqustByAuto gChannels.size():"
						+ channels.size());

		try {
			// Any exception inside the loop jumps to the catch, which tags every selected channel
			// "|5".
			openDatabase(pActivity);

			for (int i = 1; i < channels.size(); i++) {
				String where = COLUMN_CHANNEL_ID + "=?";
				String[] whereValue = { Integer
						.toString(((BChannelInfo) channels.get(i))
								.getChannelId()) };
				Cursor result = database.query(TABLE_NAME, null, where,
						whereValue, null, null, null);
				Log.i("UtilDynamicChannel",
						"getPackagingChannelResqustByAuto result.getCount():"
								+ result.getCount());
				// moveToFirst must succeed before column 10 is read. For example, a yesterday
				// count of 2 gives "|4" and a count of 3 gives "|5".
				if ((result != null) && (result.getCount() > 0)
						&& result.moveToFirst() && (result.getInt(10) < 3)) {
					Log
							.i(
									"UtilDynamicChannel",
									"getPackagingChannelResqustByAuto4 result.getInt(10):"
											+ result.getInt(10));
					packingNames
							.add(((BChannelInfo) channels.get(i))
									.getChannelName() + "|4");
				} else {
					Log
							.i(
									"UtilDynamicChannel",
									"getPackagingChannelResqustByAuto5 result.getInt(10):"
											+ result.getInt(10));
					packingNames
							.add(((BChannelInfo) channels.get(i))
									.getChannelName() + "|5");
				}
				result.close();
			}
			closeDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
			for (int i = 1; i < channels.size(); i++) {
				Log.i("UtilDynamicChannel",
						"getPackagingChannelResqustByAuto");
				packingNames.add(((BChannelInfo) channels.get(i))
						.getChannelName()
						+ "|5");
			}
		}
		return packingNames;
	}

	/**
	 * True only when the cache holds exactly the placeholder plus five channels, in this order by
	 * short name: headline, global, fun, humor, local.
	 */
	public static boolean isDefaultChannelSet(Context pActivity,
			SharedPreferences pSharedPreferences) {
		if (channels == null || channels.size() == 0) {
			channels = loadChannelList(pActivity, pSharedPreferences);
		}
		boolean isDefaultSet = false;
		// The built-in defaults select six channels, the game advertisement among them, so a fresh
		// cache has size 7 and does not match. This is true only once the game advertisement is
		// unselected and the other five remain.
		if (channels.size() == 6) {
			if (((BChannelInfo) channels.get(1)).getChannelShortName().equals(
					pActivity.getString(R.string.ChannelListToutiaoName))) {
				if (((BChannelInfo) channels.get(2)).getChannelShortName()
						.equals(
								pActivity
										.getString(R.string.ChannelListGlobalShortName))) {
					if (((BChannelInfo) channels.get(3)).getChannelShortName()
							.equals(
									pActivity
											.getString(R.string.ChannelListFunName))) {
						if (((BChannelInfo) channels.get(4))
								.getChannelShortName()
								.equals(
										pActivity
												.getString(R.string.ChannelListHumorName))) {
							if (((BChannelInfo) channels.get(5))
									.getChannelShortName()
									.equals(
											pActivity
													.getString(R.string.ChannelListLocalName))) {

								isDefaultSet = true;
							}

						}
					}
				}
			}
		}
		return isDefaultSet;
	}

	/**
	 * Returns channel ids, not names, for selected channels with no clicks over the seven stored
	 * past days. Nothing is returned until there are more than three records and the first row's
	 * record_click8 has been filled in.
	 */
	public static List getPromptChannelNames(Context pActivity,
			SharedPreferences pSharedPreferences) {
		Log.i("UtilDynamicChannel", "getPromptChannelName");
		List promptNames = new ArrayList();
		try {
			List channelIdList = new ArrayList();
			openDatabase(pActivity);

			Cursor result = database.query(TABLE_NAME, null, null, null, null,
					null, null);

			if ((result != null) && (result.getCount() > 0)) {

				result.moveToFirst();
				int count = result.getCount();

				Log.i("UtilDynamicChannel", "getPromptChannelName count:"
						+ count);
				// count is the number of record rows, one per selected channel after a load, so
				// three or fewer channels never produce prompts.
				if (count > 3) {
					// Column 9 is record_click8. A reset writes -1 there, so any other value means
					// the first row has a full week of shifted history.
					if (result.getInt(9) != -1) {

						result.moveToFirst();
						for (int i = 0; i < count; i++) {
							// channels without any click in the recorded days
							if ((result.getInt(3) + result.getInt(4)
									+ result.getInt(5) + result.getInt(6)
									+ result.getInt(7) + result.getInt(8) + result
									.getInt(9)) <= 0) {
								// Positions 3 to 9 are record_click2 to record_click8, the seven
								// past days. A sum of 0 or less counts as no clicks, and -1
								// fillers make a partly filled week negative. For example,
								// 0,0,0,1,0,0,0 sums to 1 and is kept out.
								channelIdList.add(result.getInt(1));
							}
							result.moveToNext();
						}

						// The ids include the placeholder id 0 at index 0. That id only matches if
						// a record row exists for 0.
						List checkList = getChannelIds(pActivity,
								pSharedPreferences);

						// Walks the ids in cache order, so prompts come out in channel order and
						// only currently selected channels can be prompted.
						for (int i = 0; i < checkList.size(); i++) {
							Log.i("UtilDynamicChannel",
									"getPromptChannelName checkList.get(i):"
											+ checkList.get(i));
							if (channelIdList.contains(checkList.get(i))) {
								promptNames.add(checkList.get(i));
							}
						}
						Log.i("UtilDynamicChannel",
								"getPromptChannelName channelIdList.size():"
										+ promptNames.size());
						// keep at least three channels out of the prompt list
						if (count - promptNames.size() < 3) {
							Log
									.i("UtilDynamicChannel",
											"getPromptChannelName channelIdList.size() <3");
							// Drops prompts from the front until at least three rows are left
							// unprompted. For example, count 5 with 4 prompts removes 2 and leaves
							// 2.
							do {
								Log
										.i("UtilDynamicChannel",
												"getPromptChannelName channelIdList.size()while");
								promptNames.remove(0);
							} while (count - promptNames.size() < 3);

						}
					}
				}

				result.close();

			}

			closeDatabase();
			Log.i("UtilDynamicChannel", "getPromptChannelName "
					+ promptNames.size());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The result is empty on any exception or when the row-count and record_click8 conditions
		// above are not met.
		return promptNames;
	}
}
