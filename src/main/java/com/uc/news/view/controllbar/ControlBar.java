/*
 * Lays out a row of ControlBarItem cells at a fixed step, draws each cell with a state background,
 * and turns touch events into selection and click callbacks. Items go into allItems, but only
 * refreshVisibleItems copies them into visibleItems, which the selected and pressed indices refer
 * to. refreshVisibleItems must run before getItemCount, getItemById or indexOfId. A touch sets
 * pressedIndex, and lifting on the same cell moves it to selectedIndex, asks the RepaintListener
 * to redraw and reports the item's id to the ItemClickListener. draw2 reads both indices to pick
 * each cell's background and text color.
 */
package com.uc.news.view.controllbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Vector;

import unnamed.Logger;

/**
 * A horizontal bar of equal-width items. Hit-testing, drawing and getSelectedItem use
 * visibleItems, while getTotalWidth counts allItems, so the two can disagree.
 */
public class ControlBar {
    /**
     * These values double as indexes into stateDrawables.
     */
    public static int STATE_NORMAL        = 0;
    public static int STATE_SELECTED      = 1;
    public static int STATE_PRESSED       = 2;
    public static int STATE_FIRST_SELECTED = 3;

    protected Vector visibleItems;	//可见项集合
    private Vector allItems;	//全部项集合
    /**
     * -1 means no cell. Neither index is remapped when refreshVisibleItems rebuilds the list, so
     * both can point at a different item afterwards.
     */
    private int selectedIndex;    /* 被选中的可见项在可见项集合中的索引 */
    private int pressedIndex;    /* 被按下的可见项在可见项集合中的索引 */
    private int width;        // ControlBar宽度
    private int height;        // ControlBar高度
    private int itemWidth;        // ControlBar中项的宽度
    private int itemHeight;        // ControlBar中项的高度

    private int normalTextColor;
    private int selectedTextColor;
    private Drawable background;
    private Drawable[] stateDrawables;  // 项的状态背景
    private int paddingTop;
    private int paddingBottom; //顶部和底部的填充
    private int textSize;
    private int iconHeight;
    private int iconWidth;
    /**
     * Only read in this class, so it stays 0 and the step equals itemWidth.
     */
    private int itemSpacing = 0;
    /**
     * Subtracted from the touch x in pointToIndex, while drawing starts at leftPadding.
     */
    private int startOffset = 0;
    private int textMode = 0;
    private int leftMargin;
    private int topMargin = 0;
    private int bottomMargin = 0;
    private int leftPadding = 0;
    private int unused = 0; // Unused field
    /**
     * Modes 0 and 1 stretch background over the whole bar in draw2, and any other value skips it.
     */
    private int backgroundMode = 1;
    /**
     * draw2 fills only when this is positive, so the default -1 draws no fill.
     */
    private int backgroundColor = -1;
    private ItemClickListener itemClickListener = null;
    private RepaintListener repaintListener = null;
    private boolean useItemSize = true;
    /**
     * Read only by addItem: true lets new items show their count number, and false hides it.
     */
    private boolean enabled = false;

    /**
     * The array holds one drawable per STATE_ value.
     */
    public ControlBar() {
	selectedIndex = -1;
	pressedIndex = -1;
	stateDrawables = new Drawable[4];	
    }

    /**
     * Item height is reduced by topMargin plus bottomMargin only when that sum is positive: height
     * 48 with margins 4 and 4 gives 40, and with both 0 it stays 48. The normal, selected and
     * pressed drawables are given the new bounds, but the first-selected drawable keeps the bounds
     * it got when it was set.
     */
    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        int b = topMargin + bottomMargin;
        this.itemHeight = (height > height - b) ? (height - b) : height;
        if (stateDrawables[STATE_NORMAL] != null) {
            stateDrawables[STATE_NORMAL].setBounds(0, 0, itemWidth, itemHeight);
        }
        if (stateDrawables[STATE_SELECTED] != null) {
            stateDrawables[STATE_SELECTED].setBounds(0, 0, itemWidth, itemHeight);
        }
        if (stateDrawables[STATE_PRESSED] != null) {
            stateDrawables[STATE_PRESSED].setBounds(0, 0, itemWidth, itemHeight);
        }
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }
    
    public void setTextSize(int size) {
	textSize = size;
    }
    
    public void setTextColors(int textcolor, int selectedTextColor) {
	this.normalTextColor =  textcolor;
	this.selectedTextColor = selectedTextColor;	    
    }

    public void setPadding(int topPadding, int bottomPadding) {
        paddingTop = topPadding;
        paddingBottom = bottomPadding;        
    }    

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }    

    /**
     * Null is ignored and the previous drawable stays. Bounds come from the current item size.
     */
    public void setSelectedDrawable(Drawable drawable) {
        if (drawable != null) {
            stateDrawables[STATE_SELECTED] = drawable;
            stateDrawables[STATE_SELECTED].setBounds(0, 0, itemWidth, itemHeight);
        }        
    }    

    /**
     * setItemSize does not update this drawable's bounds, so set it once the item size is final.
     */
    public void setFirstSelectedDrawable(Drawable firstDrawable) {
        if (firstDrawable != null) {
            stateDrawables[STATE_FIRST_SELECTED] = firstDrawable;
            stateDrawables[STATE_FIRST_SELECTED].setBounds(0, 0, itemWidth, itemHeight);
        }        
    }  

    public void setPressedDrawable(Drawable drawable) {
        if (drawable != null) {
            stateDrawables[STATE_PRESSED] = drawable;
            stateDrawables[STATE_PRESSED].setBounds(0, 0, itemWidth, itemHeight);
        }        
    } 

    public void setStartOffset(int startoffset) {
        startOffset = startoffset;
    }
    
    /**
     * Sets leftMargin, the band at both the left and right edges where both pointToIndex methods
     * return -1.
     */
    public void setLeftMargin(int startoffset) {
        leftMargin = startoffset;
    }

    /**
     * Copies the bar's current icon size, padding, text size, color and text mode into the item
     * once, so later bar setters do not reach items already added. The item takes no part in
     * hit-testing or drawing until refreshVisibleItems runs.
     */
    public boolean addItem(ControlBarItem item) {
	if (allItems == null) {
	    allItems = new Vector();
	}
        item.setIconSize(iconWidth, iconHeight);
        item.setPadding(0, paddingTop, 0, paddingBottom);
        item.setTextSize(textSize);
        item.setTextColor(normalTextColor);
        item.setTextShown(textMode);
	item.setCountHidden(enabled ? 0 : 2);
	return allItems.add(item);	
    }
    
    /**
     * Rebuilds visibleItems in allItems order from items of visibleType 0 and 1. Type 1 keeps its
     * slot, but ControlBarItem.draw skips it. Other types drop out, so later items move left. If
     * allItems is still null, visibleItems is left as it was.
     */
    public void refreshVisibleItems() {
	if (allItems != null) {
	    if (visibleItems == null) {
		visibleItems = new Vector();
	    } else {
		visibleItems.clear();
	    }
	    int type = 0;
        ControlBarItem item;
	for (Iterator ite = allItems.iterator();ite.hasNext();) {
	    item = (ControlBarItem)ite.next();
	    type = item.visibleType;
	    if (type == 0 || type == 1) {
		visibleItems.add(item);
	    }
	}
	}
    }
    
    /**
     * Searches visible items only, and returns null for an unknown id.
     */
    public ControlBarItem getItemById(int id) {
        for (int i = 0; i < visibleItems.size(); i++) {
            ControlBarItem item = (ControlBarItem)visibleItems.get(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /*
     * 返回项的个数
     */
    public int getItemCount() {
        return visibleItems.size();
    }

    public void clearPressed() {
	pressedIndex = -1;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Distance between the left edges of neighbouring cells, used both for layout and for
     * hit-testing.
     */
    public int getItemStep() {
        return itemWidth + itemSpacing;
    }  

    public int getSelectedIndex() {
	return selectedIndex;
    }

    /**
     * Selects cell 0 rather than clearing the selection, and drops any press.
     */
    public void resetSelection() {
	selectedIndex = 0;
	pressedIndex = -1;
    }

    /**
     * visibleItems keeps the old items until refreshVisibleItems runs again.
     */
    public void clearItems() {
	if (allItems != null) {
	    allItems.clear();
	}
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyRepaint();
    }

    public void setSelectedIndexNoRepaint(int index) {
        selectedIndex = index;        
    }  

    /**
     * index is a visible position. The item is fetched only when a listener is set, and the
     * listener gets the item's id, not the index.
     */
    public void performItemClick(int index, int btnIndex) {
    	if (itemClickListener != null) {
    		ControlBarItem item = (ControlBarItem)visibleItems.get(index);
    		itemClickListener.onItemClick(item.getId(),btnIndex);
    	}
    }

    public void setItemClickListener(ItemClickListener listener) {
     	itemClickListener = listener;
    }

    public void setRepaintListener(RepaintListener listener) {
    	repaintListener = listener;
    }

    public void notifyRepaint() {
    	if (repaintListener != null) {
    		repaintListener.onRepaint();
    	}
    }

    /**
     * An id not among the visible items returns 0, the first cell's index.
     */
    public int indexOfId(int id) {
	for (int i = 0; i < visibleItems.size(); ++i) {
	    if (((ControlBarItem)visibleItems.get(i)).getId() == id) {
		return i;
	    }
	}
	return 0;
    }
    
    /**
     * For 4 items of width 60 with no gap this gives 4*60 + 3*0 = 240.
     */
    public int getTotalWidth() {
	return itemWidth * allItems.size() + itemSpacing * (allItems.size() - 1);
    }
    
    /**
     * selectedIndex counts visible items and is used here on visibleItems. An index of -1 falls
     * back to the first item.
     */
    public ControlBarItem getSelectedItem() {
	return (selectedIndex != -1) ? (ControlBarItem)visibleItems.elementAt(selectedIndex) : (ControlBarItem)allItems.elementAt(0);
    }

    /**
     * Same hit test as pointToIndex, but it measures from leftMargin instead of startOffset. With
     * leftMargin 10 and itemWidth 60, x 100 becomes 90, giving index 1 and offset 30. x 130
     * becomes 120, whose offset is 0, so it returns -1.
     */
    public int pointToIndexWithLeftMargin(int x, int y) {
    	int ret = -1;
        if (x < leftMargin || x > this.getWidth() - leftMargin) {
            return ret;
        }
        x -= leftMargin;
        if (visibleItems != null && visibleItems.size() != 0) {
            int step = getItemStep();
            int offset = x;
            int index = 0;
            if (step > 0) {
                offset = x % step;
                index = x / step;
            }
            // Offset 0 (the exact left edge) misses, and so do offsets in the gap past itemWidth.
            // index can exceed the item count, so callers check it.
            if (offset > 0 && offset < itemWidth) {
                ret = index;
            }
        } else {
            Logger.logDebug("ControlBar", "null measure items");
        }
        return ret;
    }

    /**
     * With startOffset 10, itemWidth 60 and no gap, x 100 becomes 90, giving offset 30 and index
     * 1. An x below startOffset leaves a negative remainder and returns -1.
     */
    public int pointToIndex(int x, int y) {
        int ret = -1;
        if (x < leftMargin || x > this.getWidth() - leftMargin) {
            return ret;
        }
        x -= startOffset;        
       
        if (visibleItems == null || visibleItems.size() == 0) {
            Logger.logDebug("ControlBar", "null measure items");
        } else {
            int step = getItemStep();
            int offset = x;
            int index = 0;
            if (step > 0) {
                offset = x % step;
                index = x / step;
            }
            if (offset > 0 && offset < itemWidth) {
                ret = index;
            }
        }
        return ret;
    }
    
    /* eventing */
    public boolean onTouchEvent(MotionEvent e) {
        boolean consumed = false;
        int ex = (int) e.getX();
        int ey = (int) e.getY();

        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            consumed = true;
            // The press is recorded even when it is out of range, but only an in-range cell
            // triggers a repaint.
            pressedIndex = pointToIndex(ex, ey);
            if (pressedIndex >= 0 && pressedIndex < visibleItems.size()) {
                notifyRepaint();
            }
            break;            
        case MotionEvent.ACTION_MOVE:
            consumed = true;
            // Cancels the press when the finger moves above the bar or onto a different cell or
            // gap.
            if (ey < 0 || (pressedIndex != -1 && pressedIndex != pointToIndex(ex, ey))) {
                pressedIndex = -1;
                notifyRepaint();
            }           
            break;            
        case MotionEvent.ACTION_UP:
            consumed = true;
            if (pressedIndex != -1 && pressedIndex < visibleItems.size()) {
                // Selection is updated and repainted before the listener runs, so the listener
                // already sees the new selectedIndex.
                selectedIndex = pressedIndex;
                pressedIndex = -1;
                notifyRepaint();                
                performItemClick(selectedIndex, -1);
            }
            // Also clears a press that did not qualify, such as one past the last cell.
            pressedIndex = -1;
            break;
        // Other actions, such as cancel, are not consumed and leave pressedIndex as it is.
        default:
            consumed = false;
        }
        return consumed;
    }

    /* render */
    public void draw2(Canvas canvas) {
	
    	Paint paint = new Paint();
    	if (backgroundColor > 0) {
    		paint.setColor(backgroundColor);
    		canvas.drawRect(0,0, width, height,paint);
    	}

    	if (background != null) {
            switch (backgroundMode) {
            case 0:
            case 1:
                background.setBounds(0, 0, getWidth(), getHeight());            
                background.draw(canvas);
                break;
            }
    	}

		
	if (visibleItems == null) {
	    return;
	}
	
	int count = visibleItems.size();
	int p = 0;
	int w = 0;
	// With useItemSize false, cells advance only by itemSpacing.
	if (useItemSize) {
	   p = itemWidth;
	   w = itemHeight;
	}
        ControlBarItem item;
	canvas.translate(0, topMargin);
	int offset = leftPadding;
	// Cell i is drawn at leftPadding + i*(itemWidth+itemSpacing): leftPadding 8, width 60 and gap
	// 4 put cell 2 at 136. Each translate is undone after its cell.
	for (int i = 0; i < count; ++i) {
	    item = (ControlBarItem)visibleItems.get(i);
            // Reset first, so a cell that was selected in an earlier frame does not keep the
            // selected color.
            item.setTextColor(normalTextColor);
	    canvas.translate(offset, 0);
			
	    // Pressed takes priority over selected, which takes priority over normal.
	    if (i == pressedIndex) {
		if (stateDrawables[STATE_PRESSED] != null) {
		    stateDrawables[STATE_PRESSED].draw(canvas);
		}
	    } else if (i == selectedIndex) {
		if (stateDrawables[STATE_SELECTED] != null) {
                    // Cell 0 uses the first-selected drawable instead, and only when both that
                    // drawable and the selected one are set. The text switches color whenever the
                    // selected drawable exists.
                    if (i != 0) {
                        stateDrawables[STATE_SELECTED].draw(canvas);
                    } else if (stateDrawables[STATE_FIRST_SELECTED] != null) {
                        stateDrawables[STATE_FIRST_SELECTED].draw(canvas);
                    }
                    item.setTextColor(selectedTextColor);                    
                } 
	    } else {
		if (stateDrawables[STATE_NORMAL] != null) {
		    stateDrawables[STATE_NORMAL].draw(canvas);
		}
	    }						
	    // save and restore keep the item's own translations from shifting the next cell.
	    canvas.save();
            item.draw(canvas, itemWidth, itemHeight);
            canvas.restore();
	    canvas.translate(-offset, 0);
	    offset += p + itemSpacing;					
	}
    }

    /**
     * Affects only items added afterwards, through addItem.
     */
    public void setEnabled(boolean enable) {
       this.enabled = enable;
    }
}
