/*
 * Animates horizontal scrolling of a BarLayout by posting itself to the layout's message queue.
 * fling and smoothScrollBy start an android Scroller and post this runnable. Each run step reads
 * the scroller's new position, scrolls the layout by the change since the previous position, and
 * reposts itself until the scroller finishes. Finishing, or calling stopScroll, clears the
 * layout's flinging flag and clamps its offset. lastX is shared between the start methods and run,
 * so each new scroll continues from the scroller coordinate where the last one stopped.
 */
package unnamed;

import android.widget.Scroller;

import com.uc.news.view.controllbar.BarLayout;

public class BarScroller implements Runnable {
    
	final BarLayout layout;
	
    private Scroller scroller;

    private int lastX;

    public BarScroller(BarLayout layout) {
        this.layout = layout;
        // The scroller coordinate starts at 2^30 - 1 = 1073741823, well inside the
        // 0..Integer.MAX_VALUE fling bounds, so it can move either way; only differences of it
        // ever reach the layout.
        lastX = (1 << 30) - 1;
        scroller = new Scroller(layout.getContext());
    }

    /**
     * Removing any queued step before a new scroll keeps two run loops from stepping the layout at
     * once.
     */
    private void cancelPending() {
        layout.removeCallbacks(this);
    }

    public static void endScroll(BarScroller instance, boolean canceled) {
        instance.onScrollEnd(canceled);
    }

    private void onScrollEnd(boolean canceled) {
        BarLayout.setFlinging(layout, false);
        layout.clampOffset();
    }

    public void fling(int velocityX) {
        if (velocityX != 0) {
            cancelPending();
            scroller.fling(lastX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);
            layout.post(this);
        }
    }

    public void stopScroll(boolean canceled) {
        layout.removeCallbacks(this);
        onScrollEnd(canceled);
    }

    /**
     * Smooth scroll a certain distance.
     * @param distance The distance, in pixels, to scroll.
     */
    public void smoothScrollBy(int distance) {
        if (distance != 0) {
            cancelPending();
            // The scroller moves by -distance, and run applies lastX - x, so the steps add up to
            // +distance. For example, smoothScrollBy(30) makes the scroller travel from lastX to
            // lastX - 30 and scrolls the layout by 30 in total.
            scroller.startScroll(lastX, 0, -distance, 0, BarLayout.getSwipeDistance(layout));
            layout.post(this);
        }
    }

    @Override
    public void run() {
        Scroller s = scroller;
        boolean offsetChanged = s.computeScrollOffset();
        int x = s.getCurrX();
        // A positive fling velocity increases x, which makes deltaX negative.
        int deltaX = lastX - x;
        lastX = x;
        // Flinging to the right and hit the 'end'?
        if (!offsetChanged && BarLayout.getOffset(layout) > BarLayout.getContentWidth() - BarLayout.getViewportWidth(layout)) {
            // Align right
            int tempX = BarLayout.getOffset(layout) + deltaX;
            // Near the end, when the final step would take the offset below zero, the remainder
            // modulo the item width is removed. For example, offset 5, deltaX -25 and item width
            // 50 give tempX -20, and -20 % 50 = -20, so deltaX becomes -5 and the offset lands
            // exactly on 0.
            if (tempX < 0) {
                deltaX -= tempX % BarLayout.getItemWidth();
            }
        }
        layout.scrollBy(deltaX);
        if (offsetChanged) {
            layout.post(this);
        } else {
            // The scroller has finished, so the loop stops reposting and the layout is clamped.
            onScrollEnd(true);
        }
    }
}
