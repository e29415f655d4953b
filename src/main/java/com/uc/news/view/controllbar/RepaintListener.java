/*
 * ControlBar calls it to request a redraw after a selection or press change.
 */
package com.uc.news.view.controllbar;

public interface RepaintListener {
    void onRepaint();
}
