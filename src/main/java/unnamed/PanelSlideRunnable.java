/*
 * Animates the panel to its open or closed position after a release, a click or a fling. It works
 * out start and end translations, on Y with the height when orientation is 1 and on X with the
 * width otherwise. It then picks a duration and either finishes at once or runs a
 * TranslateAnimation. A drag that stayed nearer its start snaps back and toggles the open flag.
 */
package unnamed;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.uc.news.view.Panel;

public class PanelSlideRunnable implements Runnable{
	final Panel panel;
	public PanelSlideRunnable(Panel panel){
		this.panel = panel;
	}

	@Override
	public void run() {
		final int offsetX, offsetY;

		int fromX, fromY;
		int toX, toY;
		final int duration; 

		if (Panel.getOrientation(panel) == 1) {
			// Use the amount we went down/up
			offsetX = 0;
			offsetY = Panel.getHeight(panel);

			fromX = 0;
			toX = 0;

			if (!Panel.isOpen(panel)) {
				// Opening
				fromY = Panel.getPosition(panel) == 0 ? -offsetY : offsetY;
				toY = 0;
			} else {
				// Closing
				fromY = 0;
				toY = Panel.getPosition(panel) == 0 ? -offsetY : offsetY;
			}

			// Example: position 0, closed, with height 300 goes from -300 to 0. At offset -250 the
			// start is nearer, so the flag toggles, the end becomes -300 and the animation runs
			// from -250.
			if (Panel.getState(panel) == PanelState.TRACKING) {
				// Switch the panel state
				if (Math.abs(Panel.getOffsetY(panel) - fromY) < Math.abs(
						Panel.getOffsetY(panel) - toY)) {
					Panel.setOpen(panel, !Panel.isOpen(panel));
					toY = fromY;
				} 

				fromY = (int) Panel.getOffsetY(panel);
			} else if (Panel.getState(panel) == PanelState.FLYING) {
				fromY = (int) Panel.getOffsetY(panel);
			}

			if (Panel.getState(panel) == PanelState.FLYING && Panel.isLinearFlying(panel)) {
				final float distance = toY - fromY;
				// Fling duration is distance over fling speed, times 1000, with a floor of 20; for
				// example, 300 pixels at speed 1000 gives 300 ms.
				int duration2 = Math.max(
						(int) (Math.abs(distance / Panel.getFlingSpeed(panel)) * 1000), 20);
				duration = duration2;
			} else {
				// Otherwise the slide duration is scaled by the share of the full height still to
				// travel; for example, 150 of 300 pixels with a duration of 600 gives 300 ms.
				duration = Panel.getSlideDuration(panel) * Math.abs(toY - fromY) / Panel.getHeight(panel);
			}
		} else {
			offsetX = Panel.getWidth(panel);
			offsetY = 0;

			fromY = 0;
			toY = 0;

			if (!Panel.isOpen(panel)) {
				fromX = Panel.getPosition(panel) == 2 ? -offsetX : offsetX;
				toX = 0;
			} else {
				fromX = 0;
				toX = Panel.getPosition(panel) == 2 ? -offsetX : offsetX;
			}

			if (Panel.getState(panel) == PanelState.TRACKING) {
				if (Math.abs(Panel.getOffsetX(panel) - fromX) < Math.abs(
						Panel.getOffsetX(panel) - toX)) {
					Panel.setOpen(panel, !Panel.isOpen(panel));
					toX = fromX;
				}

				fromX = (int) Panel.getOffsetX(panel);
			} else if (Panel.getState(panel) == PanelState.FLYING) {
				fromX = (int) Panel.getOffsetX(panel);
			}

			if (Panel.getState(panel) == PanelState.FLYING && Panel.isLinearFlying(panel)) {
				final float distance = toX - fromX;
				duration = Math.max((int) (Math.abs(distance / Panel.getFlingSpeed(panel)) * 1000), 20);
			} else {
				duration = Panel.getSlideDuration(panel) * Math.abs(toX - fromX) / Panel.getWidth(panel) ;
			}
		}

		Panel.setOffsetX(panel, Panel.applyOffsetY(panel, 0.0f));

		// A zero duration, reached when the scaled distance rounds to 0, ends the slide here
		// without an animation.
		if (duration == 0.0f) {
			Panel.setState(panel, PanelState.READY);
			if (Panel.isOpen(panel)) {
				Panel.getContent(panel).setVisibility(View.GONE);
			}
			Panel.onSlideFinished(panel);
		} else {
			TranslateAnimation animation = new TranslateAnimation(
					fromX, toX, fromY, toY);
			
			animation.setDuration(duration);
			// Use a linear interpolator if this is a FLYING event
			if (Panel.getState(panel) == PanelState.FLYING && Panel.isLinearFlying(panel)) {
				animation.setInterpolator(new LinearInterpolator());
			} else {
				if (Panel.getInterpolator(panel) != null) {
					animation.setInterpolator(Panel.getInterpolator(panel));
				}
			}
			panel.startAnimation(animation);
		}
	}

}
