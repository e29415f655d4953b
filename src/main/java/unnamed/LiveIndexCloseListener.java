/*
 * Click listener bound to a live index activity; each click finishes that activity, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityLiveIndex;

public class LiveIndexCloseListener implements View.OnClickListener {

	final ActivityLiveIndex activity;

	public LiveIndexCloseListener(ActivityLiveIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
