/*
 * Owns the netflowrecord table: an integer _id key plus three columns for date, type and data. Any
 * version change drops the table and recreates it, discarding every stored row.
 */
package com.uc.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NetFlowProvider$DatabaseHelper extends SQLiteOpenHelper {

	NetFlowProvider$DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.i("onCreate", "create table");

		// SQLite gives the declared type "String" NUMERIC affinity, so values that look like
		// numbers may be stored as numbers.
		String CREATE_TABLE = "CREATE TABLE netflowrecord (_id INTEGER PRIMARY KEY,netflowdate String, netflowtype String, netflowdata String);";

		db.execSQL(CREATE_TABLE);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("onUpgrade", "Upgrading netflowrecord database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");

		// IF EXISTS lets the upgrade succeed even when the table is missing.
		db.execSQL("DROP TABLE IF EXISTS netflowrecord");
		onCreate(db);
	}
}
