/*
 * Click listener that finishes the given live index activity on any click, whichever view was
 * tapped.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityLiveIndex;

public class LiveIndexBackListener implements View.OnClickListener {

	final ActivityLiveIndex activity;

	public LiveIndexBackListener(ActivityLiveIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
