/*
 * Moves the registered row progress bar to the value carried in each message's what field, on the
 * handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.inflater.ActivityThemeList;

public class ProgressHandler extends Handler {
	final ActivityThemeList activity;

	public ProgressHandler(final ActivityThemeList activity_) {
		activity = activity_;
	}

	public void handleMessage(final Message msg) {

		// No bar is registered until a download button is pressed, so messages that arrive earlier
		// are dropped.
		if (ActivityThemeList.getProgressBar(activity) != null) {
			ActivityThemeList.getProgressBar(activity).setProgress(msg.what);
		}

	}
}
