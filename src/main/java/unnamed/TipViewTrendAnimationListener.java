/*
 * Closes the view-trend tip activity when its animation ends. The start and repeat callbacks are
 * empty, so the animation's end is the only trigger.
 */
package unnamed;

import android.view.animation.Animation;

import com.uc.news.ActivityTipViewTrend;

public class TipViewTrendAnimationListener implements
		Animation.AnimationListener {
	final ActivityTipViewTrend activity;

	public TipViewTrendAnimationListener(ActivityTipViewTrend paramActivity) {
		this.activity = paramActivity;
	}

	public void onAnimationEnd(Animation paramAnimation) {
		this.activity.finish();
	}

	public void onAnimationRepeat(Animation paramAnimation) {
	}

	public void onAnimationStart(Animation paramAnimation) {
	}
}
