/*
 * Click listener that stores the live index adaptor given to its constructor; its onClick takes no
 * action on the view.
 */
package unnamed;

import android.view.View;

import com.uc.news.ActivityLiveIndex$LiveIndexAdaptor;

public class LiveIndexAdaptorClickListener implements View.OnClickListener {

	final ActivityLiveIndex$LiveIndexAdaptor adaptor;

	public LiveIndexAdaptorClickListener(ActivityLiveIndex$LiveIndexAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	@Override
	public void onClick(View v) {
	}
}
