/*
 * Answers a repaint request from the menu UI by scheduling a redraw; postInvalidate may be called
 * off the UI thread.
 */
package unnamed;

import com.uc.news.view.MainMenuView;
import com.uc.news.view.UIBaseView;

public class MainMenuRepaintListener implements UIBaseView.RepaintListener {
	final MainMenuView menuView;
	
	public MainMenuRepaintListener(MainMenuView mainmenuview) {
		menuView = mainmenuview;
	}

	@Override
	public void onRepaint() {
		Logger.logDebug("MainMenuView", "setRepaintListener");
		menuView.postInvalidate();
	}
}
