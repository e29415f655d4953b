/*
 * Unless clicks are blocked, brings the panel to front when configured and posts its slide
 * runnable if prepareSlide returns true.
 */
package unnamed;

import android.view.View;

import com.uc.news.view.Panel;

public class PanelClickListener implements View.OnClickListener{

	final Panel panel;
	public PanelClickListener(Panel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (!Panel.isClickBlocked(panel)) {
			if (Panel.shouldBringToFront(panel)) {
				panel.bringToFront();
			}

			if (panel.prepareSlide()) {
				panel.post(panel.slideRunnable);
			}
		}
	}

}
