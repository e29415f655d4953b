/*
 * Click listener that closes the screen behind a live index adaptor by finishing the activity held
 * in the adaptor's field.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityLiveIndex$LiveIndexAdaptor;

public class LiveIndexAdaptorFinishListener implements View.OnClickListener {

	final ActivityLiveIndex$LiveIndexAdaptor adaptor;

	public LiveIndexAdaptorFinishListener(ActivityLiveIndex$LiveIndexAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	@Override
	public void onClick(View v) {
		adaptor.activity.finish();
	}
}
