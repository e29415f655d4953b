/*
 * Dialog click listener that, whichever button is pressed, calls refreshChannelNews on the
 * MainView obtained from the ActivityMain given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

/**
 * Clears the news of every configured channel on confirm.
 */
public class MainDialogActionT implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	public MainDialogActionT(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		ActivityMain.getMainView(activity).refreshChannelNews();
	}

}
