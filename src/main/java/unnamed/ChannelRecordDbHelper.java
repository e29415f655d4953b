/*
 * Creates a single SQLite table, channelrecord, with one row per channel holding eight click-count
 * slots and a yesterday count, and seeds it on creation. SQLiteOpenHelper calls onCreate the first
 * time the database file is opened, and onUpgrade when the stored version is lower than the
 * version passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChannelRecordDbHelper extends SQLiteOpenHelper {

	ChannelRecordDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE channelrecord"
				+ " (_id INTEGER PRIMARY KEY,"
				+ "channel_id INTEGER, "
				+ "record_click1 INTEGER, "
				+ "record_click2 INTEGER, "
				+ "record_click3 INTEGER, "
				+ "record_click4 INTEGER, "
				+ "record_click5 INTEGER, "
				+ "record_click6 INTEGER, "
				+ "record_click7 INTEGER, "
				+ "record_click8 INTEGER, "
				+ "record_click_yesterday"
				+ " INTEGER" + ");");

		String sql1 = "INSERT INTO channelrecord ("
				+ "channel_id, "
				+ "record_click1,"
				+ "record_click2,"
				+ "record_click3,"
				+ "record_click4,"
				+ "record_click5,"
				+ "record_click6,"
				+ "record_click7,"
				+ "record_click8,"
				+ "record_click_yesterday) ";
		// Seeds channel ids 1, 2, 4, 7 and 10. Each row starts with record_click1 at 0 and every
		// other count at -1. sql1 is reused for every insert; only the VALUES part changes.
		String sql2 = "VALUES " + "(1,0,-1,-1,-1,-1,-1,-1,-1,-1);";
		db.execSQL(sql1 + sql2);

		sql2 = "VALUES " + "(2,0,-1,-1,-1,-1,-1,-1,-1,-1);";
		db.execSQL(sql1 + sql2);

		sql2 = "VALUES " + "(4,0,-1,-1,-1,-1,-1,-1,-1,-1);";
		db.execSQL(sql1 + sql2);

		sql2 = "VALUES " + "(7,0,-1,-1,-1,-1,-1,-1,-1,-1);";
		db.execSQL(sql1 + sql2);

		sql2 = "VALUES " + "(10,0,-1,-1,-1,-1,-1,-1,-1,-1);";
		db.execSQL(sql1 + sql2);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("onUpgrade", "Upgrading channelrecord database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");

		// Any version change drops the table and reruns onCreate, so every stored count is reset
		// to the seed rows.
		db.execSQL("DROP TABLE IF EXISTS channelrecord");
		onCreate(db);
	}

}
