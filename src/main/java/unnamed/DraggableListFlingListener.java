/*
 * Turns a fast rightward fling on the dragged list item into a removal: the drag ends, the remove
 * listener gets the drag position, and the list is marked as removed.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.news.view.DraggableListView;

public class DraggableListFlingListener extends GestureDetector.SimpleOnGestureListener {
	final DraggableListView listView;
	
	public DraggableListFlingListener(DraggableListView draggablelistview) {
		listView = draggablelistview;
	}

	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		Log.i("DraggableListView", "onInterceptTouch onFling");
		// With no dragged item the fling is left unconsumed for other handling.
		if (DraggableListView.getDraggedView(listView) == null)
			return false;
		// Only horizontal speeds above 1000 count; any slower fling with a dragged item is still
		// consumed, with no removal.
		if(velocityX > 1000f){
			// For an item 300 wide, the release must be past x = 200.
			Rect area = DraggableListView.getTempRect(listView);
			DraggableListView.getDraggedView(listView).getDrawingRect(area);
			// a fast fling ending in the right third of the item removes it
			if(upEvent.getX() > (area.right * 2 / 3)){
				DraggableListView.endDrag(listView);
				DraggableListView.getRemoveListener(listView).onRemove(DraggableListView.getDragPosition(listView));
				DraggableListView.setRemoved(listView, true);
			}
		}
		return true;
	}
}
