/*
 * Clears the main view's refreshing flag on every message, whatever its what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.view.MainView;

public class MainViewRefreshHandler extends Handler {
	final MainView mainView;
	
	public MainViewRefreshHandler(MainView mainview) {
		mainView = mainview;
	}

	public void handleMessage(Message message) {
		mainView.setRefreshing(false);
	}
}
