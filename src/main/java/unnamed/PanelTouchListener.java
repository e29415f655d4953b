/*
 * Feeds panel touches to the panel's gesture detector, skipping them all while the panel animates.
 * When the detector leaves a release unhandled, it posts the slide runnable. If the content is
 * hidden at press time, the first move gives the gesture listener a full panel size toward the
 * hidden side, and later events are shifted back by that amount.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.news.view.Panel;

public class PanelTouchListener implements View.OnTouchListener{
	final Panel panel;
	public PanelTouchListener(Panel panel){
		this.panel = panel;
	}

    int deltaX;
    int deltaY;
    boolean pressed;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (Panel.getState(panel) !=  PanelState.ANIMATING) {
			final int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				if (Panel.shouldBringToFront(panel)) {
					panel.bringToFront();
				}

				deltaX = deltaY = 0;

				if (Panel.getContent(panel).getVisibility() == View.GONE) {
					if (Panel.getOrientation(panel) == 1) {
						deltaY = Panel.getPosition(panel) == 0 ? -1 : 1;
					} else {
						deltaX = Panel.getPosition(panel) == 2 ? -1 : 1;
					}
				}

				pressed = true;
			} else {
				if (pressed) {
					// Example: height 200, position 0 and hidden content give a start offset of
					// -200, and each later event is then shifted by +200.
					deltaX *= Panel.getWidth(panel);
					deltaY *= Panel.getHeight(panel);
					Panel.getGestureListener(panel).setStartOffsets(deltaX, deltaY);
					pressed = false;
					deltaX = -deltaX;
					deltaY = -deltaY;
				}

				event.offsetLocation(deltaX, deltaY);
			}

			if (!Panel.getGestureDetector(panel).onTouchEvent(event)) {
				if (action == MotionEvent.ACTION_UP) {
					panel.post(panel.slideRunnable);
				}
			}
		}
		return false;
	}

}
