/*
 * Hosts one ExtendAnimation at a time over its children. A start method snapshots a target child
 * into the animation's start bitmap, copies the target's bounds into it and fires onAttached.
 * dispatchDraw then draws the children and lets the animation paint on top, requesting another
 * pass while drawFrame returns true. Once the animation reports done it is finalized, recycling
 * its bitmaps, and dropped, unless keepDrawing holds it on its final frame.
 */
package com.uc.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.news.view.ExtendAnimation.ExtendAnimationListener;

import unnamed.UtilResources;

/**
 * 管理和支持扩展动画。
 * 
 * */
public class ExtendAnimationView extends RelativeLayout {

    private ExtendAnimation animation;

    private View target;

    public ExtendAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendAnimationView(Context context) {
        super(context);
    }

    public final ExtendAnimation getExtendAnimation() {
        return animation;
    }

    /**
     * Same setup as startAnimation, for a child looked up by id; no redraw is requested here, so
     * playback starts at the next invalidation.
     */
    public void startAnimationById(int resId,
            ExtendAnimation extendAnimationView) {
        target = findViewById(resId);

        // 截取目标视图作为起始图片
        if (extendAnimationView.isEnabled()) {
            // On a null capture the animation is cancelled, so its listener gets onStart and
            // onEnd, and it is not attached, although target has already been replaced.
            Bitmap bitmap = UtilResources.captureView(target);
            if (bitmap == null) {
                extendAnimationView.cancel();
                return;
            }

            extendAnimationView.setStartBitmap(bitmap);
        }

        // getLeft and getTop are relative to the target's parent; the animation translates by them
        // on this layout's canvas.
        extendAnimationView.setBounds(target.getLeft(), target.getTop(),
                target.getWidth(), target.getHeight());
        animation = extendAnimationView;

        // 动画开始前的设置
        ExtendAnimationListener lisener = animation.getListener();
        if (lisener != null) {
            lisener.onAttached(animation);
        }
    }

    public void startAnimation(View view, ExtendAnimation extendAnimationView) {
        target = view;

        // 截取目标视图作为起始图片
        if (extendAnimationView.isEnabled()) {
            Bitmap bitmap = UtilResources.captureView(target);
            if (bitmap == null) {
                extendAnimationView.cancel();
                return;
            }
            extendAnimationView.setStartBitmap(bitmap);
        }

        extendAnimationView.setBounds(target.getLeft(), target.getTop(),
                target.getWidth(), target.getHeight());
        animation = extendAnimationView;

        // 动画开始前的设置
        ExtendAnimationListener lisener = animation.getListener();
        if (lisener != null) {
            lisener.onAttached(animation);
        }
    }

    /**
     * finalize recycles the animation's bitmaps, so the instance cannot be replayed after release.
     */
    public final void releaseAnimation() {
        if (animation != null) {
            animation.finalize();
            animation = null;
        }
    }

    /**
     * 添加动画并开启绘制
     * 
     * @param viewId
     * @param extendAnimationView
     */
    public void startAnimationByIdAndInvalidate(int viewId,
            ExtendAnimation extendAnimationView) {
        View view = findViewById(viewId);
        startAnimationAndInvalidate(view, extendAnimationView);
    }

    /**
     * 添加动画并开启绘制
     * 
     * @param view
     * @param extendAnimationView
     */
    public void startAnimationAndInvalidate(View view,
            ExtendAnimation extendAnimationView) {
        target = view;

        if (extendAnimationView.isEnabled()) {
            Bitmap bitmap = UtilResources.captureView(target);
            if (bitmap == null) {
                extendAnimationView.cancel();
                return;
            }
            extendAnimationView.setStartBitmap(bitmap);
        }
        extendAnimationView.setBounds(target.getLeft(), target.getTop(),
                target.getWidth(), target.getHeight());
        animation = extendAnimationView;

        // 动画开始前的设置
        ExtendAnimationListener lisener = animation.getListener();
        if (lisener != null) {
            lisener.onAttached(animation);
        }

        // This invalidation triggers the pass in which dispatchDraw starts producing frames.
        target.invalidate();

    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // Children are drawn first so the animation paints over them.
        super.dispatchDraw(canvas);

        if (animation != null) {
            if (!animation.isDone()) {
                if (animation.isFinished()) {
                    // Clock-driven mode: while drawFrame wants more frames, another pass is
                    // requested and the method returns before the release below. A visible target
                    // is invalidated so only its area is redrawn; when the target is hidden or
                    // null the whole layout is invalidated so frames keep coming.
                    if (animation.drawFrame(System.currentTimeMillis(), canvas)) {
                        if (target != null) {// 请求下次绘制
                            if (target.getVisibility() == View.VISIBLE) {
                                target.invalidate();
                            } else {
                                invalidate();
                            }
                        } else {
                            invalidate();
                        }
                        return;
                    }
                } else {// 按进度绘制动画
                    // Progress mode draws a single frame at the time derived from progress and
                    // requests no further pass.
                    animation.drawFrame(animation.getCurrentTime(), canvas);
                }
                if (animation.isDone()) {
                    animation.finalize();
                    animation = null;
                }
            } else {
                if (animation.keepDrawing) {// 保证动画显示最后一帧
                    // Redraws the frame clamped to duration; drawFrame also fires onEnd again on
                    // each such pass.
                    animation.drawFrame(System.currentTimeMillis(), canvas);
                } else {
                    animation.finalize();
                    animation = null;
                }
            }
        }
    }
}
