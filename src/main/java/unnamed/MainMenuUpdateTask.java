package unnamed;

import com.uc.news.view.MainMenuView;

/**
 * Runnable that calls popDownMenu when it runs, so it can be posted to a handler.
 */
public class MainMenuUpdateTask implements Runnable {
	final MainMenuView menuView;
	
	public MainMenuUpdateTask(MainMenuView mainmenuview) {
		menuView = mainmenuview;
	}

	public void run() {
		MainMenuView.getMenuView(menuView).popDownMenu();
	}
}
