/*
 * Opens "uccity.db" at schema version 4 without creating any tables. onCreate and onUpgrade only
 * raise the adapter's needsCopy flag. SQLiteOpenHelper then calls onOpen, which overwrites the
 * file with the copy bundled in assets.
 */
package com.uc.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * 
 * CityDbAdapter.DatabaseHelper:Database帮助类
 * 
 */
public class CityDbAdapter$DatabaseHelper extends SQLiteOpenHelper {

	final CityDbAdapter adapter;

	/**
	 * @param cityDbAdapter
	 * @param context
	 */
	public CityDbAdapter$DatabaseHelper(CityDbAdapter cityDbAdapter, Context context) {
		super(context, "uccity.db", null, 4);
		adapter = cityDbAdapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
	 * .sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No tables are created here, because the asset copy made in onOpen supplies them.
		adapter.needsCopy = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.
	 * sqlite .SQLiteDatabase)
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// 新建或升级后从assets复制数据库
		if (adapter.needsCopy) {
			try {
				adapter.copyDatabaseFromAssets();
				// Setting version 4 means the next open sees the current version and raises no
				// flag.
				db.setVersion(4);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The flag is cleared even when the copy threw, so this adapter instance does not try
			// the copy again.
			adapter.needsCopy = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
	 * .sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		adapter.needsCopy = true;
	}
}
