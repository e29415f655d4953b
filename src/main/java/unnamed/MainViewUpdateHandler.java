/*
 * Dismisses the main view's progress dialog on every message, whatever it contains.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.view.MainView;

public class MainViewUpdateHandler extends Handler {
	final MainView mainView;
	
	public MainViewUpdateHandler(MainView mainview) {
		mainView = mainview;
	}

	public void handleMessage(Message message) {
		mainView.dismissProgressDialog();
	}
}
