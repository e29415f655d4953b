package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class MainQuitConfirmListener implements DialogInterface.OnClickListener {

	final ActivityMain activity;

	public MainQuitConfirmListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// On confirm, deletes the news row at the stored context position.
		ActivityMain.getMainView(activity).removeNewsAt(
				ActivityMain.getContextPosition(activity));
	}

}
