/*
 * Animation listener for the initial update screen: on start it launches the update if the
 * activity has no update thread yet, and on end it posts a task that plays the splash.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.uc.news.ActivityInitialUpdate;

public class UpdateAnimationListener implements
		android.view.animation.Animation.AnimationListener {

	final ActivityInitialUpdate updateActivity;

	private Handler handler;

	public UpdateAnimationListener(ActivityInitialUpdate updateActivity) {
		this.updateActivity = updateActivity;
		// Bound to the main looper, so the posted splash task runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Logger.logDebug("ActivityInitialUpdate", "onAnimationEnd");
		handler.post(new UpdateRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Logger.logDebug("ActivityInitialUpdate", "onAnimationRepeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Logger.logDebug("ActivityInitialUpdate", "onAnimationStart");
		// 如果线程为空则自动重新启动更新线程
		if (updateActivity.updateThread == null) {
			Logger.logDebug("ActivityInitialUpdate",
					"onAnimationStart thread == null");
			ActivityInitialUpdate.launchUpdate(updateActivity);
		}
	}

}
