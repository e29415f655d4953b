/*
 * Base for overlay animations drawn over a snapshot of a view. The host calls drawFrame with a
 * timestamp on each draw pass. drawFrame fires start, repeat, frame and end callbacks on the
 * optional listener and hands the elapsed time, clamped to duration, to drawContent, which
 * subclasses override to paint. The host reads isFinished, done and keepDrawing to choose between
 * clock-driven playback, progress-driven drawing and release. It also calls finalize directly to
 * recycle the bitmaps.
 */
package com.uc.news.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class ExtendAnimation {

    public static interface ExtendAnimationListener {
        public void onStart(ExtendAnimation anim);

        public void onRepeat(ExtendAnimation anim);

        public void onEnd(ExtendAnimation anim);

        public void onFrame(ExtendAnimation anim);

        public void onAttached(ExtendAnimation anim);
    }

    /**
     * 回调接口
     * */
    ExtendAnimationListener listener;

    /**
     * 动画起始图片
     * */
    Bitmap startBitmap;
    /**
     * 动画结束图片
     * */
    Bitmap endBitmap;

    /**
     * 动画起始时间
     */
    long startTime = -1;
    /**
     * 动画持续执行的时间
     */
    long duration;

    /**
     * 当前动画阶段：0 为首帧，1 时通知重复并重新计时，之后按时间播放
     */
    int phase = 0;

    boolean started;

    boolean stopped;

    /**
     * Set after the final frame or by cancel; the host then releases the animation unless
     * keepDrawing is set.
     */
    boolean done;

    boolean reverse;

    int progress;

    boolean paused;

    boolean enabled = true;

    /**
     * 动画作用对象的尺寸信息
     * */
    int left, top, width, height;

    boolean keepDrawing;

    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartBitmap(Bitmap bitmap) {
        this.startBitmap = bitmap;
    }

    public void setListener(ExtendAnimationListener listener) {
        this.listener = listener;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * Returns true while more frames are wanted. The first call only advances phase and returns
     * without drawing. The second fires onRepeat and restarts timing at its own timestamp, so
     * elapsed time counts from the first drawn frame. Once elapsed time reaches duration, the
     * frame at exactly duration is drawn, onEnd fires, done is set and false is returned.
     */
    public boolean drawFrame(long currentTime, Canvas canvas) {

        if (!started) {
            started = true;
            stopped = false;
            notifyStart();
            startTime = currentTime;
        }

        /**
         * 第二帧时通知重复并重新计时
         */
        if (phase == 1) {
            phase++;
            notifyRepeat();
            startTime = currentTime;
        }

        if (phase == 0) {
            // 首帧只请求重绘
            phase++;
            return true;
        }

        if (startTime == -1) {
            startTime = currentTime;
        }

        final long offset = currentTime - startTime;

        // Example: with start 1000 and duration 400, a call at 1250 draws offset 250; a call at
        // 1500 is clamped to 400 and ends the run.
        if (offset < duration) {
            drawContent(offset, canvas);
            notifyFrame();
        } else {
            drawContent(duration, canvas);
            notifyEnd();
            done = true;
            paused = false;
            return false;
        }

        return true;
    }

    public void notifyStart() {
        if (null != listener) {
            listener.onStart(this);
        }
    }

    public void notifyRepeat() {
        if (null != listener) {
            listener.onRepeat(this);
        }
    }

    public void notifyFrame() {
        if (null != listener) {
            listener.onFrame(this);
        }
    }

    public void notifyEnd() {
        if (null != listener) {
            listener.onEnd(this);
        }
    }

    public ExtendAnimationListener getListener() {
        return listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 定义实现类 根据需求 绘制图像
     * 
     * @param delta 当前时间 相对于开始时间的 时间增量
     * @param canvas
     */
    public void drawContent(long delta, Canvas canvas) {
    }

    public void setEndBitmap(Bitmap bitmap) {
        this.endBitmap = bitmap;
    }

    /**
     * 0 按时间播放，其他值按进度绘制
     */
    int state = 0;

    public int getState() {
        return state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * With startTime 1000, progress 50 and duration 400 this gives 1200; the host passes it to
     * drawFrame when state is not 0.
     */
    public long getCurrentTime() {
        return startTime + progress * duration / 100;
    }

    public boolean isFinished() {
        return state == 0;
    }

    public void reset() {
        state = 0;
        onStart();
    }

    public void onStart() {

    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Fires onStart then onEnd back to back, so a listener still sees a complete pair though
     * nothing was drawn; the host does this when the snapshot capture fails.
     */
    public void cancel() {
        this.done = true;
        if (listener != null) {
            listener.onStart(this);
            listener.onEnd(this);
        }
    }

    public boolean isDone() {
        return done;
    }

    // 回收图片
    @Override
    public void finalize() {
        // The host also calls this directly; afterwards both bitmaps are recycled and nulled, so
        // they cannot be drawn again.
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        listener = null;
    }

}
