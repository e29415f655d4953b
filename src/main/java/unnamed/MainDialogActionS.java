/*
 * Dialog click listener that, whichever button is pressed, calls clearChannelNews on the MainView
 * obtained from the ActivityMain given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

/**
 * Clears the news of the selected channel on confirm.
 */
public class MainDialogActionS implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	public MainDialogActionS(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		ActivityMain.getMainView(activity).clearChannelNews();
	}

}
