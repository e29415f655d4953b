/*
 * Closes the switch-city tip activity when its animation ends. The start and repeat callbacks do
 * nothing, so the tip stays up until the animation finishes.
 */
package unnamed;

import android.view.animation.Animation;

import com.uc.news.ActivityTipSwitchCity;

public class TipSwitchCityAnimationListener implements
		Animation.AnimationListener {
	final ActivityTipSwitchCity activity;

	public TipSwitchCityAnimationListener(ActivityTipSwitchCity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		this.activity.finish();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
