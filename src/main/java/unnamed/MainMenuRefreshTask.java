package unnamed;

import com.uc.news.view.MainMenuView;

/**
 * Runnable that calls popUpMenu when it runs, so it can be posted to a handler.
 */
public class MainMenuRefreshTask implements Runnable {
	final MainMenuView menuView;
	
	public MainMenuRefreshTask(MainMenuView mainmenuview) {
		menuView = mainmenuview;
	}

	public void run() {
		MainMenuView.getMenuView(menuView).popUpMenu();
	}
}
