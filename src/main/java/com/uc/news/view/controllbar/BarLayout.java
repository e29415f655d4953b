/*
 * A horizontally scrolling bar of items drawn by a ControlBar, with arrow bitmaps at both ends.
 * offset is the horizontal translation applied to the items: drags change it directly through
 * scrollBy, while flings and snaps are handed to a BarScroller. On release the offset is snapped
 * to an item boundary and pulled back into range. onLayout measures the bar, stores contentWidth
 * and itemWidth in static fields, and applies a selection requested earlier through
 * setSelectedItem. The selection methods may scroll so the selected item stays visible, and the
 * ControlBar asks for redraws through onRepaint.
 */
package com.uc.news.view.controllbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.uc.news.ActivityMain;
import com.uc.news.R;

import java.io.InputStream;

import unnamed.BarScroller;

public class BarLayout
        extends View
        implements GestureDetector.OnGestureListener, RepaintListener
{

    private Drawable background;

    private ControlBar controlBar;

    /**
     * viewportWidth is ControlBar.getTotalWidth() and contentWidth is the bar width minus both
     * paddings; clampOffset pulls offset back into the range contentWidth - viewportWidth to 0.
     */
    private int viewportWidth;
    /**
     * These are static, so the BarLayout laid out last sets them for all instances and for the
     * static getters.
     */
    private static int contentWidth;
    private static int itemWidth;
    private int itemCount;
    private int paddingLeft = 15;
    private int paddingRight = 15;
    private Bitmap leftArrow;
    private Bitmap leftArrowDim;
    private Bitmap rightArrow;
    private Bitmap rightArrowDim;
    private int leftArrowX;
    private int leftArrowY;
    private int rightArrowX;
    private int rightArrowY;

    private int barWidth;
    private int barHeight;

    private int selectedIndex = 0;

    private int selectedColor;
    private int normalColor;

    GestureDetector gestureDetector;
    private boolean flinging = false;
    private boolean autoCenter = true;

    /**
     * scrolled marks the current gesture as a drag or fling rather than a tap; flinging is set by
     * onFling and through setFlinging.
     */
    boolean scrolled = false;
    private BarScroller scroller = new BarScroller(this);

    /**
     * This holds an item id, not an index; onLayout converts it with indexOfId and then sets it to
     * -1. It starts at 0, so the first layout also runs that step for id 0.
     */
    private int pendingIndex;
    private Paint paint = new Paint();

    private int offset = 0;
    private int arrowMargin = 5;
    private int arrowTop = 20;

    private float maxFlingVelocity = 900;
    private int swipeDistance = 500;

    public BarLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor creates the ControlBar, gesture detector, background and arrows, which
     * onLayout, onDraw and the touch methods use; the other two constructors leave them null.
     */
    public BarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        controlBar = new ControlBar();
        controlBar.setRepaintListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NewsAttrs);
        // Attribute indices 1 to 13 and 17 of NewsAttrs carry item, icon and text sizes, paddings,
        // arrow placement, colours and the auto-centre flag; item and icon sizes default to -1.
        int itemWidth = array.getDimensionPixelSize(1, -1);
        int itemHeight = array.getDimensionPixelSize(2, -1);
        int iconWidth = array.getDimensionPixelSize(3, -1);
        int iconHeight = array.getDimensionPixelSize(4, -1);
        int textSize = array.getDimensionPixelSize(11, 15);
        int paddingTop = array.getDimensionPixelSize(5, 0);
        int paddingBottom = array.getDimensionPixelSize(6, 0);
        paddingLeft = array.getDimensionPixelSize(7, 15);
        paddingRight = array.getDimensionPixelSize(8, 15);

        arrowMargin = array.getDimensionPixelSize(9, 5);
        arrowTop = array.getDimensionPixelSize(10, 20);

        selectedColor = array.getColor(12, 0xFFFFFFFF);
        normalColor = array.getColor(13, 0xFFFFFFFF);

        autoCenter = array.getBoolean(17, true);

        array.recycle();

        controlBar.setItemSize(itemWidth, itemHeight);
        controlBar.setIconSize(iconWidth, iconHeight);
        controlBar.setTextSize(textSize);
        controlBar.setPadding(paddingTop, paddingBottom);
        controlBar.setLeftMargin(paddingLeft);
        controlBar.setPressedDrawable(getContext().getResources().getDrawable(
                android.R.color.transparent));
        controlBar.setSelectedDrawable(getContext().getResources().getDrawable(
                R.drawable.barlayout_selected_item_drawable));
        controlBar.setFirstSelectedDrawable(getContext().getResources().getDrawable(
                R.drawable.barlayout_first_item_selected_drawable));
        controlBar.setTextColors(selectedColor, normalColor);
        controlBar.setEnabled(autoCenter);

        gestureDetector = new GestureDetector(this);

        background = getResources().getDrawable(R.drawable.barlayout_background);

        loadArrows();
    }

    public BarLayout(Context context)
    {
        super(context);
    }

    public static int getSwipeDistance(BarLayout layout)
    {
        return layout.swipeDistance;
    }

    private void handleTouchUp(MotionEvent event)
    {
        // This runs on ACTION_UP before the gesture detector sees the same event, so onFling for
        // this gesture has not yet run and flinging can only be true from an earlier fling.
        if (this.scrolled)
        {
            if (!flinging)
            {
                snapToItem();
                clampOffset();
            }
            controlBar.clearPressed();
        }
        else
        {
            int index = this.controlBar.pointToIndex((int) event.getX(), (int) event.getY());
            int indexWithMargin = this.controlBar.pointToIndexWithLeftMargin(
                    (int) event.getX(), (int) event.getY());

            // A tap on an item that is neither first nor last but sits in the first or last
            // visible slot shifts offset by one item to reveal its neighbour; with contentWidth
            // 400 and itemWidth 100 the last slot is 3.
            if (index > 0 && index < this.controlBar.getItemCount() - 1)
            {
                if (indexWithMargin == 0)
                    setOffset(this.offset + itemWidth);
                else
                {
                    if (indexWithMargin == contentWidth / itemWidth - 1)
                    {
                        setOffset(this.offset - itemWidth);
                    }
                }
            }
            // The start offset equals the translation onDraw applies, so the ControlBar gets the
            // same origin the items are drawn at.
            controlBar.setStartOffset(this.offset + this.paddingLeft);
            controlBar.onTouchEvent(event);
            selectedIndex = controlBar.getSelectedIndex();
            controlBar.getSelectedItem().setCount(0);
            snapToItem();
            clampOffset();
        }
    }

    public static boolean setFlinging(BarLayout layout, boolean value)
    {
        return layout.flinging = value;
    }

    public static int getOffset(BarLayout layout)
    {
        return layout.offset;
    }

    public static int getViewportWidth(BarLayout layout)
    {
        return layout.viewportWidth;
    }

    public static int getContentWidth()
    {
        return contentWidth;
    }

    public static int getItemWidth()
    {
        return itemWidth;
    }

    private void loadArrows()
    {
        this.leftArrow = loadBitmap(R.drawable.bar_left_arrow);
        this.leftArrowDim = loadBitmap(R.drawable.bar_left_arrow_dim);
        this.rightArrow = loadBitmap(R.drawable.bar_right_arrow);
        this.rightArrowDim = loadBitmap(R.drawable.bar_right_arrow_dim);
    }

    private void snapToItem()
    {
        // The snap happens only when offset lies strictly between contentWidth - viewportWidth and
        // 0. With itemWidth 100, offset -230 leaves a remainder of 30, under half, so it scrolls
        // by 30 toward -200. Offset -270 leaves 70, so it scrolls by -30 toward -300.
        if (this.offset < 0)
        {
            if (this.offset > contentWidth - this.viewportWidth)
            {
                int distance = -this.offset;
                int sign = distance < 0 ? -1 : 1;
                distance *= sign;
                distance %= itemWidth;
                distance *= sign;

                if (distance >= itemWidth * .5)
                    scroller.smoothScrollBy(distance - itemWidth);
                else
                    scroller.smoothScrollBy(distance);
            }
        }
    }

    public void reset()
    {
        controlBar.clearItems();
    }

    public void refreshItems()
    {
        controlBar.refreshVisibleItems();
    }

    public void setOffset(int offset)
    {
        // This sets offset without the scroller and without invalidating.
        this.offset = offset;
    }

    public void setSelectedItem(int itemId, int itemCount)
    {
        // pendingIndex keeps the id for onLayout, which repeats the lookup and may shift offset.
        this.pendingIndex = itemId;
        this.selectedIndex = this.controlBar.indexOfId(itemId);
        this.controlBar.setSelectedIndex(this.selectedIndex);
        this.controlBar.performItemClick(this.selectedIndex, itemCount);

        if (!isOffsetZero())
            clampToBounds();
    }

    public void moveSelection(int itemId, boolean moveLeft)
    {
        // Unlike selectNext and selectPrevious, this steps without performItemClick. It returns
        // early when itemId already maps to the selected index, and its range check uses the
        // itemCount from the last layout.
        if (this.controlBar.indexOfId(itemId) == this.selectedIndex)
            return;
        if (moveLeft)
        {
            if (this.selectedIndex > 0)
            {
                this.selectedIndex -= 1;
                this.controlBar.setSelectedIndex(this.selectedIndex);
                clampToBounds();
            }
        }
        else if (this.selectedIndex < this.itemCount - 1)
        {
            this.selectedIndex += 1;
            this.controlBar.setSelectedIndex(this.selectedIndex);
            clampToBounds();
            return;
        }
    }

    public void updateItem(ControlBarItem item, boolean flag)
    {
    	// Counts below 10 and counts of 10 or more get different badges.
    	if(item.getCount()<10){
    		item.setBadge(getContext().getResources().getDrawable(R.drawable.bar_count_one_digit));
    	}else{
    		item.setBadge(getContext().getResources().getDrawable(R.drawable.bar_count_two_digits));
    	}
        this.controlBar.addItem(item);
    }

    public void setItemClickListener(ItemClickListener listener)
    {
        this.controlBar.setItemClickListener(listener);
    }

    public void clearSelection()
    {
        this.selectedIndex = 0;

        // This jumps straight to offset 0 rather than scrolling there.
        setOffset(0);
        this.controlBar.resetSelection();
    }

    public void scrollBy(int distance)
    {
        this.offset += distance;

        // While flinging, the scroller is stopped once offset passes more than 250 px beyond
        // either end, below contentWidth - viewportWidth - 250 or above 250.
        if (this.flinging)
        {
            if (this.offset < contentWidth - this.viewportWidth - 250)
                BarScroller.endScroll(scroller, true);
            else if (this.offset > 250)
                BarScroller.endScroll(scroller, true);
        }
        invalidate();
    }

    public int getOffset()
    {
        return this.offset;
    }

    public Bitmap loadBitmap(int resource)
    {
        InputStream is = getContext().getResources().openRawResource(resource);
        Drawable dr = new BitmapDrawable(is);
        return ((BitmapDrawable) dr).getBitmap();
    }

    public ControlBarItem getItem(int id)
    {
        return this.controlBar.getItemById(id);
    }

    @Override
    public void onRepaint()
    {
        invalidate();
    }

    public void clampOffset()
    {
        // When contentWidth exceeds viewportWidth everything fits, so any nonzero offset scrolls
        // back to 0. Otherwise, with contentWidth 300 and viewportWidth 500, offset -260 scrolls
        // by 60 and offset 40 by -40.
        if (contentWidth > this.viewportWidth)
        {
            if (offset != 0)
                scroller.smoothScrollBy(-offset);
        }
        else if (offset > 0)
            scroller.smoothScrollBy(-offset);
        else if (offset < contentWidth - viewportWidth)
            scroller.smoothScrollBy(contentWidth - viewportWidth - offset);
    }

    public boolean isOffsetZero()
    {
        return offset == 0;
    }

    public void selectNext()
    {
        if (this.selectedIndex < this.itemCount - 1)
        {
            this.selectedIndex += 1;
            this.controlBar.setSelectedIndex(this.selectedIndex);
            this.controlBar.performItemClick(this.selectedIndex, -1);
            clampToBounds();
        }
    }

    public void clampToBounds()
    {
        // x is the selected item's left edge within the visible area. With itemWidth 100 and
        // contentWidth 400, index 1 at offset -200 gives x = -100 and scrolls by 100. Index 6 at
        // offset 0 gives x = 600 and scrolls by 400 - 700 = -300. An x of exactly 0 passes the
        // outer test but scrolls nothing.
        int x = this.selectedIndex * itemWidth + this.offset;

        if (x <= 0 || x + itemWidth >= contentWidth)
        {
            if (x < 0)
                scroller.smoothScrollBy(-x);
            else if (x + itemWidth > contentWidth)
                scroller.smoothScrollBy(contentWidth - (x + itemWidth));
        }
    }

    public void selectPrevious()
    {
        if (this.selectedIndex > 0)
        {
            this.selectedIndex -= 1;
            this.controlBar.setSelectedIndex(this.selectedIndex);
            this.controlBar.performItemClick(this.selectedIndex, -1);
            clampToBounds();
        }
    }

    public int getPreviousItemId()
    {
        // This returns -1 at the first item, and getNextItemId does the same at the last; both
        // read neighbours from visibleItems.
        if (this.selectedIndex > 0)
        {
            return ((ControlBarItem) this.controlBar.visibleItems.get(this.selectedIndex - 1)).getId();
        }
        return -1;
    }

    public int getNextItemId()
    {
        if (this.selectedIndex < this.itemCount - 1)
        {
            return ((ControlBarItem) this.controlBar.visibleItems.get(this.selectedIndex + 1)).getId();
        }
        return -1;
    }

    public int getSelectedId()
    {
        return this.controlBar.getSelectedItem().getId();
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // A new touch stops any scroll left from the previous drag or fling and counts as a tap
        // until onScroll or onFling marks it scrolled; returning true lets the detector keep
        // tracking the gesture.
        if (scrolled)
            scroller.stopScroll(false);
        scrolled = false;
        controlBar.setStartOffset(offset + paddingLeft);
        controlBar.onTouchEvent(e);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        background.setBounds(0, 0, barWidth, barHeight);
        background.draw(canvas);
        // The clip and translation apply only to the items; restoring before the arrows draws them
        // in view coordinates over the padding.
        canvas.save();
        canvas.clipRect(paddingLeft, 0, barWidth - paddingRight, barHeight);
        canvas.translate(offset + paddingLeft, 0);
        controlBar.draw2(canvas);
        canvas.restore();
        // When contentWidth is below viewportWidth, the arrows follow offset. At 0: leftArrow with
        // rightArrowDim. Strictly inside the range: both dim. At or past the far end: leftArrowDim
        // with rightArrow. Positive: leftArrow with rightArrowDim. Otherwise both undimmed arrows
        // are drawn.
        if (contentWidth < viewportWidth)
            if (offset == 0)
            {
                canvas.drawBitmap(leftArrow, leftArrowX, leftArrowY, paint);
                canvas.drawBitmap(rightArrowDim, rightArrowX, rightArrowY, paint);
            }
            else if ((offset > contentWidth - viewportWidth) && (offset < 0))
            {
                canvas.drawBitmap(leftArrowDim, leftArrowX, leftArrowY, paint);
                canvas.drawBitmap(rightArrowDim, rightArrowX, rightArrowY, paint);
            }
            else if (offset < 0)
            {
                canvas.drawBitmap(leftArrowDim, leftArrowX, leftArrowY, paint);
                canvas.drawBitmap(rightArrow, rightArrowX, rightArrowY, paint);
            }
            else
            {
                canvas.drawBitmap(leftArrow, leftArrowX, leftArrowY, paint);
                canvas.drawBitmap(rightArrowDim, rightArrowX, rightArrowY, paint);
            }
        else
        {
            canvas.drawBitmap(leftArrow, leftArrowX, leftArrowY, paint);
            canvas.drawBitmap(rightArrow, rightArrowX, rightArrowY, paint);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        flinging = true;

        // For example, a velocityX of 2500 becomes 900, and -2500 becomes -900, before it is
        // negated for the scroller.
        if (velocityX > maxFlingVelocity)
            velocityX = maxFlingVelocity;
        if (velocityX < -maxFlingVelocity)
            velocityX = -maxFlingVelocity;

        this.scroller.fling((int) -velocityX);
        this.scrolled = true;

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        this.controlBar.setSize(right - left, bottom - top);

        contentWidth = (this.controlBar.getWidth() - this.paddingLeft - this.paddingRight);

        this.barWidth = this.controlBar.getWidth();
        this.barHeight = this.controlBar.getHeight();
        this.viewportWidth = this.controlBar.getTotalWidth();
        itemWidth = this.controlBar.getItemStep();
        this.itemCount = this.controlBar.getItemCount();

        this.leftArrowX = (0 + this.arrowMargin);
        this.leftArrowY = this.arrowTop;

        // The right arrow's x uses the left arrow's width.
        this.rightArrowX = (this.controlBar.getWidth() - this.leftArrow.getWidth() - this.arrowMargin);
        this.rightArrowY = this.arrowTop;

        if (this.pendingIndex != -1)
        {
            int pendingIndex = this.controlBar.indexOfId(this.pendingIndex);
            this.pendingIndex = -1;

            // distance is the visible width minus the pending item's right edge, so a negative
            // value means the item lies past the right end. With 400 px visible, step 100 and
            // index 5, distance is -200 and offset becomes -200, putting the item at 300 to 400.
            // Offset moves only while it is still 0, and integer division rounds the shift down to
            // whole items.
            int distance = this.controlBar.getWidth() - this.paddingLeft - this.paddingRight
                    - (pendingIndex + 1) * this.controlBar.getItemStep();

            if (distance < 0)
            {
                if (this.offset == 0)
                {
                    this.offset = -(-distance / this.controlBar.getItemStep() *
                            this
                                    .controlBar.getItemStep());
                }
                this.controlBar.setStartOffset(this.offset + this.paddingLeft);
            }
            this.selectedIndex = pendingIndex;
            this.controlBar.setSelectedIndexNoRepaint(pendingIndex);
        }
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        scrollBy(-(int) distanceX);
        scrolled = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean r;
        // ActivityMain中的提示显示时，吞掉所有触摸事件
        if (ActivityMain.tipShowing)
        {
            return true;
        }
        // ACTION_UP goes to handleTouchUp first; the detector then sees every event, and the
        // ControlBar receives only those the detector reports as unhandled.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            handleTouchUp(event);
        }
        r = gestureDetector.onTouchEvent(event);
        if (!r)
            r = this.controlBar.onTouchEvent(event);
        return r;
    }
}
