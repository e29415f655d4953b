/*
 * Refreshes the main view's weather when a dialog is cancelled, with the same call as the dismiss
 * listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.view.MainView;

public class MainViewCancelListener implements android.content.DialogInterface.OnCancelListener {
	final MainView mainView;
	
	public MainViewCancelListener(MainView mainview) {
		mainView = mainview;
	}

	public void onCancel(DialogInterface dialoginterface) {
		MainView.refreshWeatherOf(mainView);
	}
}
