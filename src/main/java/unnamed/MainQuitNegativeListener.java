/*
 * Dialog button listener whose click only logs quit1 under the ActivityMain tag; the button
 * pressed and the stored activity are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class MainQuitNegativeListener implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	public MainQuitNegativeListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Logger.logDebug("ActivityMain", "quit1");
	}

}
