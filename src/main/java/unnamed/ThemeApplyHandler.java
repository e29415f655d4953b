/*
 * Applies a chosen theme or widget skin once the list posts a message: arg1 holds the id and obj
 * holds the DisplayItem. The list's theme type picks which preference keys are written and which
 * widget manager call is made, and the list's dialog is always dismissed afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.uc.news.inflater.ActivityThemeList;

public class ThemeApplyHandler extends Handler {
	final ActivityThemeList activity;

	public ThemeApplyHandler(final ActivityThemeList activity_) {
		activity = activity_;
	}

	public void handleMessage(final Message msg) {
		// Writes to the same named preference file that the rest of the app reads these keys from.
		final SharedPreferences.Editor editor = activity.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();

		switch (ActivityThemeList.getThemeType(activity)) {
		case 0:
			editor.putInt("PREF_THEME_VALUE", msg.arg1);
			editor.putString("PREF_THEME_PATH", ((DisplayItem) msg.obj).getUrl());
			// The commit is synchronous and happens before applying, so the preferences already
			// hold the new value when the widget redraws.
			editor.commit();
			WidgetManager.getInstance(activity).applyTheme(activity, msg.arg1, ((DisplayItem) msg.obj).getUrl());

			break;
		case 1:
			final DisplayItem item = (DisplayItem) msg.obj;
			editor.putInt("PREF_WIDGET4x2_ID", msg.arg1);
			editor.putString("PREF_WIDGET4x2_PATH", item.getUrl());
			// The temporary flag is cleared because this choice is a committed one.
			editor.putBoolean("PREF_WIDGET4x2_TEMPORARY", false);
			editor.commit();
			WidgetManager.getInstance(activity).apply4x2Widget(activity, msg.arg1, item.getUrl(), false);
			break;
		case 2:
			final DisplayItem itemOne = (DisplayItem) msg.obj;
			editor.putInt("PREF_WIDGET4x1_ID", msg.arg1);
			editor.putString("PREF_WIDGET4x1_PATH", itemOne.getUrl());
			editor.putBoolean("PREF_WIDGET4x1_TEMPORARY", false);
			editor.commit();
			WidgetManager.getInstance(activity).apply4x1Widget(activity, msg.arg1, itemOne.getUrl(), false);
			break;
		}
		// Runs for every theme type, including one outside 0 to 2, where nothing is written.
		ActivityThemeList.getAlertDialog(activity).dismiss();
	}

}
