/*
 * Access to a prebuilt city database shipped in assets. The constructor copies the file into the
 * app's database directory when it is missing. open2 must run before searchCities, because it
 * creates the helper and the database handle; close releases them through the helper. The
 * needsCopy flag is shared with the helper, which raises it and clears it.
 */
package com.uc.news;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * CityDbAdapter:Database数据库操作
 * 
 */
public class CityDbAdapter {

	private final Context context;
	private CityDbAdapter$DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private static final String DATABASE_NAME = "uccity.db";
	/**
	 * Raised by the helper's onCreate or onUpgrade, then read and cleared in its onOpen.
	 */
	boolean needsCopy = false;
	private boolean initialized = false;

	/**
	 * 关联数据库和context
	 * 
	 * @param ctx
	 */
	public CityDbAdapter(Context ctx) {
		context = ctx;

		try {
			copyDatabaseIfMissing();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyDatabaseIfMissing() throws IOException {
		File file = context.getDatabasePath(DATABASE_NAME);

		if (file.exists()) {
			return;
		}

		String dir = file.toString();

		// The text before the last '/' is the parent folder. For example,
		// ".../databases/uccity.db" gives ".../databases". mkdir creates only that last folder
		// level.
		String uccitydir = dir.substring(0, dir.lastIndexOf("/"));
		File dirfile = new File(uccitydir);
		if (!dirfile.exists()) {
			dirfile.mkdir();
		}

		copyDatabaseFromAssets();
	}

	/**
	 * Copies the asset in 1024-byte chunks and overwrites any existing file. read returns -1 at
	 * the end, which ends the loop.
	 */
	final void copyDatabaseFromAssets() throws IOException {
		InputStream inputStream = context.getAssets().open(DATABASE_NAME);
		File destination = context.getDatabasePath(DATABASE_NAME);
		OutputStream outputStream = new FileOutputStream(destination
				.toString());
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	/**
	 * Matches cityname and citypyshort anywhere in the text, with results sorted by cityname.
	 * Returns a cursor placed on its first row, or null if the query throws.
	 */
	public Cursor searchCities(String cityName) {
		Cursor cursor;
		String name = "select cityname,cityid,provincename from citytable where cityname like ? or citypy like ? or citypyshort like ? order by cityname";
		String[] args = new String[] { "%" + cityName + "%",
				"%" + cityName + "%", "%" + cityName + "%" };

		String[] args1 = new String[] { "%" + cityName + "%",
				cityName + "%", "%" + cityName + "%" };
		// 长度小于3时,citypy只能为前缀
		if (cityName.length() < 3) {
			args = args1;
		}
		try {
			cursor = database.rawQuery(name, args);
		} catch (SQLException e) {
			cursor = null;
			e.printStackTrace();
		}

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * 打开到Database的连接
	 * 
	 * @return CityDbAdapter
	 */
	public CityDbAdapter open2() {
		// getWritableDatabase runs the helper's onCreate or onUpgrade and then onOpen, which may
		// replace the file from assets before the handle is used.
		dbHelper = new CityDbAdapter$DatabaseHelper(this, context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * 关闭连接
	 * 
	 */
	public void close() {
		dbHelper.close();
	}
}
