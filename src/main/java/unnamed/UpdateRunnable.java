/*
 * Posted when an animation ends; running it plays the splash on the owning listener's update
 * activity.
 */
package unnamed;

import com.uc.news.ActivityInitialUpdate;

class UpdateRunnable implements Runnable {

	final UpdateAnimationListener owner;

	UpdateRunnable(UpdateAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ActivityInitialUpdate.playSplash(owner.updateActivity);
	}

}
