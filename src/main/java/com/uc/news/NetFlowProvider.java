/*
 * Content provider over the single netflowrecord table. The URI never selects the table; it is
 * used only for change notification. onCreate builds the helper, and every operation then asks it
 * for a writable database. insert and update notify observers of the given URI; query and delete
 * send no notification.
 */
package com.uc.news;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 这个类先获取 netflowrecorddb 数据库和 table netflowrecord
 */
public class NetFlowProvider extends ContentProvider {

	private NetFlowProvider$DatabaseHelper dbHelper;

	private static String DATABASE_NAME = "netflowrecorddb"; // db 的名字

	private static String TABLE_NAME = "netflowrecord";

	private static int DATABASE_VERSION = 1;

	private SQLiteDatabase database = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// 获取到选择的原来的db文件
		database = dbHelper.getWritableDatabase();

		// The where clause is null, so every row is removed regardless of the selection passed in.
		return database.delete(TABLE_NAME, null, null);
	}

	@Override
	public String getType(Uri uri) {
		// 例如如果指定要获取如 “/contacts/”或是”/contacts/#”的MIME数据类型 ，
		// getType()方法应该返回”vnd.android.cursor.dir/vnd.google.contact”或”vnd.android.cursor.item/vnd.google.contact”。
		// currently we don't care about the type of data。
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// 获取到选择的原来的db文件
		database = dbHelper.getWritableDatabase();

		database.insert(TABLE_NAME, null, values);

		// Observers registered on the given URI are told that the data changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new NetFlowProvider$DatabaseHelper(getContext(), DATABASE_NAME, null,
				DATABASE_VERSION); // 实例化 dbHelper
		// A constructor call never yields null, so this returns true.
		return (dbHelper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// 获取到选择的原来的db文件
		database = dbHelper.getWritableDatabase();

		// Projection and sort order are not passed on, so every column comes back in the
		// database's own order.
		Cursor c = database.query(TABLE_NAME, null, selection, selectionArgs,
				null, null, null);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// 获取到选择的原来的db文件
		database = dbHelper.getWritableDatabase();
		
		database.update(TABLE_NAME, values, selection,
				selectionArgs);

		
		// Observers of the URI are notified after each update call.
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}
}
