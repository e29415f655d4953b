/*
 * Reads and writes network-traffic records through the content provider at CONTENT_URI, filtering
 * rows by the netflowtype and netflowdate columns. Each method fetches the ContentResolver from
 * the given context into the shared static field before using it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class NetflowDataAccess {
	static private ContentResolver resolver;
	public static final Uri CONTENT_URI = Uri.parse("content://com.uc.news.netflowdata");

	/**
	 * Values go in as selection arguments bound to the ? placeholders, not spliced into the where
	 * text. The null projection asks for all columns, and the caller must close the returned
	 * cursor.
	 */
	public static Cursor queryByType (Context context, String type) {
	   resolver = context.getContentResolver();
	   String where = "netflowtype = ?";
	   String[] conditions = {type};
	   return resolver.query(CONTENT_URI, null, where, conditions, null);
	}
	
	public static Cursor queryByDateAndType(Context context, String date,
	   String type) {
	  resolver = context.getContentResolver();
	  String where = "netflowdate = ? and "
	     + "netflowtype = ?";

	  String[] conditions = { date, type };
	  return resolver.query(CONTENT_URI, null, where, conditions, null);
	}
	
	/**
	 * Passes no selection, so the provider is asked to delete every row.
	 */
	public static void deleteAll (Context context) {
	   resolver = context.getContentResolver();
	   resolver.delete(CONTENT_URI, null, null);
	}

	public static void insert(Context context, ContentValues values) {

	    resolver = context.getContentResolver();

	    resolver.insert(CONTENT_URI, values);
	}

	public static void updateByType(Context context, String type,
		   ContentValues values) {

		  resolver = context.getContentResolver();
		  String where = "netflowtype = ?";
		  String[] conditions = { type };
		  resolver.update(CONTENT_URI, values, where, conditions);
		}
	
	public static void updateByDateAndType(Context context, String date,
	   String type, ContentValues values) {

	  resolver = context.getContentResolver();
	  String where = "netflowdate = ? and "
	     + "netflowtype = ?";

	  String[] conditions = { date, type };
	  resolver.update(CONTENT_URI, values, where, conditions);

	}
}
