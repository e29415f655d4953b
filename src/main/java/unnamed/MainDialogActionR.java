/*
 * Dialog click listener that, whichever button is pressed, calls removeReadNews on the MainView
 * obtained from the ActivityMain given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

/**
 * Deletes the read news of the list on confirm.
 */
public class MainDialogActionR implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	public MainDialogActionR(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		ActivityMain.getMainView(activity).removeReadNews();
	}

}
