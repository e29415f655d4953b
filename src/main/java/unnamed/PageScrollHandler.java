/*
 * Pages the current list up or down by feeding it made-up touch events. Message 10 or 11 presses
 * near the top or bottom edge. Message 12 then moves the touch point in steps, posting itself
 * again through the main view's UI handler, and message 1 lifts the touch. scrollCount and
 * scrollUp carry the gesture across these messages, so a new 10 or 11 starts it over.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.uc.news.view.MainView;

public class PageScrollHandler extends Handler {
	int scrollCount;
	boolean scrollUp;
	final MainView mainView;

	public PageScrollHandler(MainView mainview) {
		scrollCount = 0;
		mainView = mainview;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			Logger.logDebug("MainView", "mPageUpDownHandler MotionEvent.ACTION_UP");
			// Action 1 is ACTION_UP, lifted at the edge opposite the one where the press began.
			MainView.getCurrentListView(mainView).onTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), 1, 0.0F, scrollUp ? (float) MainView.getCurrentListView(mainView).getBottom(): MainView.getCurrentListView(mainView).getTop(),
					1.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0));
			break;
		case 10:
			Logger.logDebug("MainView", "mPageUpDownHandler PAGE_UP");
			scrollCount = 0;
			scrollUp = true;
			// Action 0 is ACTION_DOWN, one pixel inside the top edge.
			MainView.getCurrentListView(mainView).onTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), 0, 0.0F, MainView.getCurrentListView(mainView).getTop() + 1,
					1.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0));
			MainView.getUiHandler(mainView).sendEmptyMessageDelayed(12, 0L);
			break;

		case 11:
			Logger.logDebug("MainView", "mPageUpDownHandler PAGE_DOWN");
			scrollCount = 0;
			scrollUp = false;
			MainView.getCurrentListView(mainView).onTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), 0, 0.0F, MainView.getCurrentListView(mainView).getBottom() - 1,
					1.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0));
			MainView.getUiHandler(mainView).sendEmptyMessageDelayed(12, 0L);
			break;

		case 12:
			Logger.logDebug("MainView", "mPageUpDownHandler PAGE_SCROLL");
			// Moves happen for scrollCount 0, 1 and 2, each half the scroll offset further on;
			// with an offset of 100 going up, the points are top, top+50 and top+100.
			if (scrollCount <= 2) {
				MainView.getCurrentListView(mainView).onTouchEvent(MotionEvent
						.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), 2,
								0.0F,
								scrollUp ? (float) (MainView.getCurrentListView(mainView).getTop() + scrollCount
										* MainView.getScrollOffset(mainView) / 2)
										: (MainView.getCurrentListView(mainView).getBottom() - (scrollCount * MainView.getScrollOffset(mainView) / 2)),
								1.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0));
				scrollCount++;
				MainView.getUiHandler(mainView).sendEmptyMessage(12);
			} else {
				MainView.getUiHandler(mainView).sendEmptyMessageDelayed(1, 200L);
			}
			break;
		}
	}
}
