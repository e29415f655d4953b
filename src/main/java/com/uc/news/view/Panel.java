/*
 * Drawer with an always-visible handle and a content view that opens and closes. Touches and
 * clicks on the handle go to PanelTouchListener and PanelClickListener, which see the panel
 * through the static accessors. An animated setExpanded posts slideRunnable. State runs READY,
 * ABOUT_TO_ANIMATE, ANIMATING, then back to READY. The animation's own listener marks the start
 * and end, hides the content after a collapse, and notifies OnPanelListener. dispatchDraw shifts
 * the drawing while a slide is pending or the handle is being tracked.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.uc.news.R;

import unnamed.PanelClickListener;
import unnamed.PanelGestureListener;
import unnamed.PanelSlideRunnable;
import unnamed.PanelState;
import unnamed.PanelTouchListener;

/**
 * 滑动抽屉：把手一直显示，内容随拖动、快速滑动或点击把手展开和收起。
 * position: 0 上, 1 下, 2 左, 3 右。静态访问方法供 Panel* 监听类使用。
 */
public class Panel extends LinearLayout {

	public static interface OnPanelListener {
		public void onPanelOpened(Panel panel);

		public void onPanelClosed(Panel panel);
	}

	public Runnable slideRunnable = new PanelSlideRunnable(this);

	/**
	 * Only READY lets a new slide begin; TRACKING and FLYING are set only through setState.
	 */
	private PanelState state = PanelState.READY;
	/**
	 * 当前这次滑动是否为收起
	 */
	private boolean isShrinking;
	private int position;
	private int duration;
	private boolean linearFlying;
	private boolean bringToFront;
	private boolean clickBlocked;
	private int handleId;
	private int contentId;
	private View content;
	private int contentWidth;
	private int contentHeight;
	private int orientation;
	/**
	 * Drag offset applied to the whole drawing while the state is TRACKING or FLYING.
	 */
	private float trackX;
	private float trackY;
	private float velocity;
	private Interpolator interpolator;
	private OnPanelListener panelListener;
	private PanelGestureListener gestureListener;
	private GestureDetector gestureDetector;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// Defaults used when the layout omits these attributes: 750 ms and the bottom position.
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, 1);
		linearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		bringToFront = a.getBoolean(R.styleable.Panel_bringToFront, false);
		clickBlocked = a.getBoolean(R.styleable.Panel_clickBlocked, false);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
		// Top and bottom drawers stack vertically; left and right ones stack horizontally.
		orientation = (position == 0 || position == 1) ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		gestureListener = new PanelGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		// A slow start on the handle must not count as a long press, because that stops the
		// detector from reporting the scroll and fling that follow.
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// handleId and contentId must name descendants; otherwise the calls below fail on a null
		// view.
		View handle = findViewById(handleId);
		handle.setOnTouchListener(new PanelTouchListener(this));
		handle.setOnClickListener(new PanelClickListener(this));
		content = findViewById(contentId);
		// A clickable view consumes the touches on the open content, so they don't reach the views
		// beneath it.
		content.setClickable(true);
		content.setVisibility(GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recorded on every layout for dispatchDraw and for the static getWidth and getHeight.
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 展开动画开始前内容已可见，先画在收起的位置
		if (state == PanelState.ABOUT_TO_ANIMATE && !isShrinking) {
			// Example: a bottom drawer (position 1) with 300-pixel content is drawn 300 pixels
			// down; a top drawer is drawn 300 pixels up.
			int delta = orientation == VERTICAL ? contentHeight : contentWidth;
			if (position == 0 || position == 2) {
				delta = -delta;
			}
			if (orientation == VERTICAL) {
				canvas.translate(0, delta);
			} else {
				canvas.translate(delta, 0);
			}
		}
		if (state == PanelState.TRACKING || state == PanelState.FLYING) {
			// Applied after any pending shift, so while tracking the drawing follows trackX and
			// trackY.
			canvas.translate(trackX, trackY);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * 滑动的开始和结束取自动画自己的监听者，每次滑动各通知一次
	 */
	private final Animation.AnimationListener slideListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			state = PanelState.ANIMATING;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			state = PanelState.READY;
			// Hidden only when a collapse ends, so the content stays visible while it slides away.
			if (isShrinking) {
				content.setVisibility(GONE);
			}
			onSlideFinished(Panel.this);
		}
	};

	@Override
	public void startAnimation(Animation animation) {
		// Every animation started on the panel gets this listener, replacing any the caller had
		// set.
		animation.setAnimationListener(slideListener);
		super.startAnimation(animation);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/**
	 * 只有空闲时才开始滑动；展开前先显示内容。
	 */
	public boolean prepareSlide() {
		if (state != PanelState.READY) {
			return false;
		}
		state = PanelState.ABOUT_TO_ANIMATE;
		// The direction comes from the current visibility: visible content means this slide
		// collapses it.
		isShrinking = content.getVisibility() == VISIBLE;
		if (!isShrinking) {
			content.setVisibility(VISIBLE);
		}
		return true;
	}

	public boolean isExpanded() {
		return content.getVisibility() == VISIBLE;
	}

	public void setExpanded(boolean open, boolean animate) {
		// The XOR is true only when the requested state differs from the current one, so repeated
		// calls or calls made mid-slide do nothing.
		if (state == PanelState.READY && isExpanded() ^ open) {
			isShrinking = !open;
			if (animate) {
				state = PanelState.ABOUT_TO_ANIMATE;
				if (!isShrinking) {
					content.setVisibility(VISIBLE);
				}
				post(slideRunnable);
			} else {
				content.setVisibility(open ? VISIBLE : GONE);
				// The immediate path leaves the state at READY and notifies at once, choosing the
				// callback from the isShrinking value set above.
				onSlideFinished(this);
			}
		}
	}

	public void slideTo(boolean open, boolean animate) {
		setExpanded(open, animate);
	}

	/**
	 * 抽屉展开时返回 true，点击交给抽屉。
	 */
	public boolean refresh() {
		return isExpanded();
	}

	/**
	 * 滑动进行中返回 true，点击交给抽屉。
	 */
	public boolean updateEmptyState() {
		return state != PanelState.READY;
	}

	/**
	 * 离开天气页前直接收起，不做动画。
	 */
	public void reload() {
		setExpanded(false, false);
	}

	public void pause() {
		// Same immediate collapse as reload; ignored while a slide is in progress.
		setExpanded(false, false);
	}

	public static PanelState getState(Panel panel) {
		return panel.state;
	}

	public static void setState(Panel panel, PanelState state) {
		panel.state = state;
	}

	public static View getContent(Panel panel) {
		return panel.content;
	}

	public static int getOrientation(Panel panel) {
		return panel.orientation;
	}

	public static int getPosition(Panel panel) {
		return panel.position;
	}

	/**
	 * 内容的宽度，onLayout 时记录
	 */
	public static int getWidth(Panel panel) {
		return panel.contentWidth;
	}

	public static int getHeight(Panel panel) {
		// Content height from the last layout, not the panel's own height.
		return panel.contentHeight;
	}

	public static PanelGestureListener getGestureListener(Panel panel) {
		return panel.gestureListener;
	}

	public static GestureDetector getGestureDetector(Panel panel) {
		return panel.gestureDetector;
	}

	public static void setFlingVelocity(Panel panel, float velocity) {
		panel.velocity = velocity;
	}

	public static float getFlingSpeed(Panel panel) {
		return panel.velocity;
	}

	public static float clampOffset(Panel panel, float v, int min, int max) {
		// Example: clampOffset(p, -50, 0, 300) gives 0; if min exceeds max, the result is max.
		v = Math.max(v, min);
		v = Math.min(v, max);
		return v;
	}

	public static float setOffsetX(Panel panel, float x) {
		// Returns the stored value, so the caller can assign and use it in one expression.
		return panel.trackX = x;
	}

	public static float applyOffsetY(Panel panel, float y) {
		return panel.trackY = y;
	}

	public static float getOffsetX(Panel panel) {
		return panel.trackX;
	}

	public static float getOffsetY(Panel panel) {
		return panel.trackY;
	}

	/**
	 * 当前这次滑动是否为收起
	 */
	public static boolean isOpen(Panel panel) {
		return panel.isShrinking;
	}

	public static void setOpen(Panel panel, boolean shrinking) {
		panel.isShrinking = shrinking;
	}

	public static boolean isLinearFlying(Panel panel) {
		return panel.linearFlying;
	}

	public static int getSlideDuration(Panel panel) {
		return panel.duration;
	}

	public static Interpolator getInterpolator(Panel panel) {
		return panel.interpolator;
	}

	/**
	 * 滑动结束后通知监听者
	 */
	public static void onSlideFinished(Panel panel) {
		if (panel.panelListener != null) {
			// A collapse reports onPanelClosed and anything else reports onPanelOpened; without a
			// listener nothing happens.
			if (panel.isShrinking) {
				panel.panelListener.onPanelClosed(panel);
			} else {
				panel.panelListener.onPanelOpened(panel);
			}
		}
	}

	public static boolean isClickBlocked(Panel panel) {
		return panel.clickBlocked;
	}

	public static boolean shouldBringToFront(Panel panel) {
		return panel.bringToFront;
	}
}
