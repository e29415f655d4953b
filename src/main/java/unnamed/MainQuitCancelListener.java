/*
 * Dialog cancel listener; cancelling only logs quit2 under the ActivityMain tag, and the stored
 * activity is never used.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class MainQuitCancelListener implements DialogInterface.OnCancelListener {

	final ActivityMain activity;

	public MainQuitCancelListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.logDebug("ActivityMain", "quit2");
	}

}
