/*
 * Holds one bar cell's content, which is an optional icon, a text label and a count badge, and
 * paints them into a cell of the size passed to draw. One Paint serves both the label and the
 * count number, so text size, color and alpha apply to both. Text width is measured whenever the
 * text or size changes, and draw uses it to center the label.
 */
package com.uc.news.view.controllbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class ControlBarItem {

    protected Drawable icon;	//图标
    protected int numberWidth;
    protected int kind;
    protected int id;
    protected int minWidth = -1;
    protected int minHeight = -1;
    protected String text;	//文字

    protected int gravity = Gravity.CENTER;
    protected Drawable badge;
    protected int count;//角标显示的次数
    protected int countHidden;//角标是否隐藏，隐藏

    protected int textSize = 12;		//字体的大小
    private int textWidth = 0;	//字体的宽度
    protected int textColor = Color.WHITE;
    protected int iconHeight = -1;
    protected int iconWidth = -1;
    /**
     * 0 and 1 enter ControlBar's visible list, and 1 also skips drawing.
     */
    protected int visibleType = 0;		//项的类型，隐藏与否
    /**
     * 0 draws the label, and any other value omits it.
     */
    protected int textShown = 0;		//是否文字和图表共存
    protected int marginX = 0;
    /* disabled的状态是否下显示 */
    protected boolean enabled = true;
    protected int enabledAlpha = 255;
    protected int disabledAlpha = 90;    
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingTop = 1;
    protected int paddingBottom = 1;
    
    private int countTextHeight;
    private int countTextWidth;


    /*图标的中心点计算*/
    protected int iconCenterX = iconWidth / 2; //图片的中心点
    protected int iconOffsetY = iconHeight / 3;
    
    private int countTextX, countTextY;//角标数字的起始坐标
    private String countText;
    private Paint paint;

    /**
     * numberWidth stays 0 until setCount measures it.
     */
    public ControlBarItem(int kind, int id, int count) {
        this.kind = kind;
        this.count = count;
        this.id = id;
        initPaint();
        countText = String.valueOf(count);
    }
    /**
     * 创建画笔
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        numberWidth = (int) paint.measureText(String.valueOf(count));
        countText = String.valueOf(count);
    }

    public void setTextShown(int mode) {
        textShown = mode;
    }
    
    /**
     * Sizes still at -1 take the icon's intrinsic size, and sizes set by setIconSize are kept.
     * Null leaves the current icon in place.
     */
    public void setIcon(Drawable icon) {
        if (icon != null) {
            if (iconWidth == -1) {
    	        iconWidth = icon.getIntrinsicWidth();
            }
            if (iconHeight == -1) {
                iconHeight = icon.getIntrinsicHeight();
            }
            this.icon = icon;
            this.icon.setBounds(0, 0, iconWidth, iconHeight);
        }        
    }

    /**
     * badge must be non-null, and draw also needs a badge whenever count is above 0.
     */
    public void setBadge(Drawable badge) {
        this.badge = badge;    
        this.badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
    }

    public void setText(String text) {
        if (paint == null) {
            initPaint();
        }
        textWidth = (int) paint.measureText(text);
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
        if (paint != null) {
            paint.setColor(textColor);
        }
    }

    /**
     * Passing the same size does nothing. Otherwise the label is measured again so draw centers it
     * with the new width.
     */
    public void setTextSize(int size) {
        if (textSize != size) {
            textSize = size;
            if (paint == null) {
                initPaint();
            } else {	       
                paint.setTextSize(size);
            }
            if (text != null) {
                textWidth = (int) paint.measureText(text);           
            }
        }        
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        }
    }

    public void setCountHidden(int isHide) {
    	countHidden = isHide;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    public int getId() {
	return id;
    }

    /**
     * Draws relative to the cell's top-left corner, with w and h as the cell size.
     */
    public void draw(Canvas canvas, int w, int h) {	
    	if (visibleType == 1) {
    		return;
    	}
    	if (paint == null) {
            initPaint();
    	}
    	
    	if (enabled) {
            paint.setAlpha(enabledAlpha);
            if(icon !=null)
                icon.setAlpha(enabledAlpha);
    	} else {
            paint.setAlpha(disabledAlpha);
            if(icon !=null)
                icon.setAlpha(disabledAlpha);
    	}
    	
    	canvas.save();
    	
    	int dx = 0;
    	int dy = 0;	
    	
    	int tempDy = gravity;
    	if (icon != null) {
            // The icon is centered across the padded width: w 60, no side padding and icon 24 give
            // dx 18. Vertically it sits at paddingTop above a label and is centered otherwise: h
            // 48, paddings 4 and icon 24 give dy 8.
            dx = (w - paddingLeft - paddingRight - iconWidth) / 2 + paddingLeft;
            if (text != null) {
        	tempDy = paddingTop;
            } else {
                tempDy = (h - paddingBottom - paddingTop - iconHeight) / 2;
            }
            dy = tempDy;
            canvas.translate(dx, dy);
            icon.draw(canvas);
    	}
    	
    	// The label baseline lands at h - paddingBottom, centered like the icon: w 60 and
    	// textWidth 30 give x 15.
    	if (text != null && text.length() > 0 && textShown == 0) {
            // relative to the icon position already applied
            canvas.translate((w - paddingLeft - paddingRight - textWidth) / 2 + paddingLeft - dx, h - paddingBottom - dy);
            canvas.drawText(text, 0, 0, paint);
    	}

    	if (count > 0) {
            // Undoes the icon and label shifts so the badge is placed from the cell's top-left.
            canvas.restore();
            // The badge sits at the top-right: w 60, a badge 20 wide and no right padding give dx
            // 39. A hidden count moves it 4 left and 2 down.
            dx = w - badge.getIntrinsicWidth() - paddingRight -1;
            dy = paddingTop + 1;
            if (0 != countHidden){
            	dx = dx - 4;
            	dy = dy + 2;
            }
            canvas.translate(dx, dy);
            badge.draw(canvas);
            Rect bounds = new Rect();
            paint.getTextBounds(countText, 0, countText.length(), bounds );
            countTextWidth = bounds.width();
            countTextHeight = bounds.height();
            // The number is centered in the badge: a 20 by 20 badge with 10 by 10 text gives x 5
            // and baseline 15.
            countTextX = (badge.getIntrinsicWidth() - countTextWidth) / 2;
            countTextY = badge.getIntrinsicHeight() -  (badge.getIntrinsicHeight() - countTextHeight)/ 2;
            if(countHidden ==0){
            	canvas.drawText(countText, countTextX, countTextY, paint);
            }
            canvas.translate(-dx, -dy);
            // This save pairs with the final restore, because the earlier save was already
            // restored above.
            canvas.save();
    	}
        canvas.restore();
    }
}
