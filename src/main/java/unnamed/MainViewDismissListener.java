/*
 * Refreshes the main view's weather whenever a dialog is dismissed, whether by a button, by
 * cancelling or from code.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.view.MainView;

public class MainViewDismissListener implements android.content.DialogInterface.OnDismissListener {
	final MainView mainView;
	
	public MainViewDismissListener(MainView mainview) {
		mainView = mainview;
	}

	public void onDismiss(DialogInterface dialoginterface) {
		MainView.refreshWeatherOf(mainView);
	}
}
