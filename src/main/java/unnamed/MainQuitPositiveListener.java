/*
 * Applies the quit choice held in the activity's menu mode, then shuts down. Modes 0 and 1
 * schedule a temporary start with their own mode number and commit a temporary-quit flag, and mode
 * 3 commits an absolute-quit flag. After that the notification is cancelled, the auto-update and
 * JNI services are stopped, and the task is moved back before the activity finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.ActivityMain;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

public class MainQuitPositiveListener implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	final SharedPreferences preferences;

	final SharedPreferences.Editor editor;

	public MainQuitPositiveListener(ActivityMain activity,
			SharedPreferences preferences, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.preferences = preferences;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		Logger.logDebug("ActivityMain", "confirm quit_type:"
				+ ActivityMain.getMenuMode(activity));
		// Mode 2 returns at once, so the activity stays open and the services keep running; a
		// value outside 0 to 3 skips the switch and goes straight to shutdown without writing a
		// flag.
		switch (ActivityMain.getMenuMode(activity)) {
		case 0:
			UtilResources.scheduleTemporaryStart(activity, preferences, 0, 0L);
			editor.putBoolean("ucdesk_temporary_quit_state", true);
			editor.commit();
			break;
		case 1:
			UtilResources.scheduleTemporaryStart(activity, preferences,
					1, 0L);
			editor.putBoolean("ucdesk_temporary_quit_state", true);
			editor.commit();
			break;
		case 2:
			ActivityMain.callResetCustomMode(activity);
			return;
		case 3:
			editor.putBoolean("ucdesk_absolutely_quit_state", true);
			editor.commit();
			break;
		}

		// 取消通知并清除通知标志
		UtilResources.cancelNotification(activity, 65536);
		UtilResources.notifyFlags = 0;

		// 停止后台服务
		Intent intentAutoUpdate = new Intent();
		intentAutoUpdate.setClass(activity, ServiceAutoUpdate.class);
		activity.stopService(intentAutoUpdate);
		Intent intentJni = new Intent();
		intentJni.setClass(activity, ServiceJni.class);
		activity.stopService(intentJni);
		UtilResources.noop(activity);

		// 隐藏应用在屏幕上的样子，但是仍然存在
		activity.moveTaskToBack(true);

		activity.finish();
	}

}
