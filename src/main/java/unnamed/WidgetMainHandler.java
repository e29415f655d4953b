/*
 * Runs the widget's delayed actions on a handler: opening the main activity (0), launching the
 * alarm clock (1) and resetting an icon state (2). After either launch, message 2 is posted back
 * with the same arg1 one second later.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityMain;
import com.uc.news.WidgetMain;

public class WidgetMainHandler extends Handler {
	final WidgetMain widget;

	public WidgetMainHandler(final WidgetMain widgetMain_) {
		widget = widgetMain_;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = (Intent) msg.obj;
			intent.setAction(Intent.ACTION_MAIN);
			// This flag is needed when the starting context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WidgetMain.getContext(widget).startActivity(intent.setClass(WidgetMain.getContext(widget), ActivityMain.class));
			// Scheduled 1000 ms later; arg1 is passed through unchanged to setIconState.
			widget.handler.sendMessageDelayed(widget.handler.obtainMessage(2, msg.arg1, 0, null), 1000);
			break;
		case 1: // Alarm clock
			widget.launchAlarmClock(WidgetMain.getContext(widget));
			widget.handler.sendMessageDelayed(widget.handler.obtainMessage(2, msg.arg1, 0, null), 1000);
			break;
		case 2: // Set icon state
			widget.setIconState(WidgetMain.getContext(widget), 0, false, msg.arg1);
			break;
		default:
			break;
		}
	}
}
