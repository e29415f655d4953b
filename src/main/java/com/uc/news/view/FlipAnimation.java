/*
 * Draws a curling fold over the captured snapshot that grows from the bottom-right corner as time
 * passes. drawContent turns elapsed time into a fold angle, depth and height. drawFlip builds two
 * paths from these values. foldPath is the curled region, which is clipped out of the bitmap;
 * shadowPath is filled grey as the curl's underside, and grey strokes are drawn along its arcs.
 * When flipped, the angle runs backward and the end bitmap is shown outside the fold. The paints
 * and arcBounds are static and shared by all instances.
 */
package com.uc.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class FlipAnimation extends ExtendAnimation {

    private static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static Paint strokePaint;

    private static final RectF arcBounds;
    private Path foldPath = new Path();

    private boolean mirrored = false;

    private boolean flipped = false;

    private Path shadowPath = new Path();

    static {
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(0xFF919191);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(0xFF919191);

        arcBounds = new RectF();
    }

    /**
     * Parameters arrive renamed from drawContent. k is the fold depth along the bottom edge and h
     * is the crease height up the right edge, so the crease runs from (width−k, height) to (width,
     * height−h). angle is 45°−fAngle in radians and foldAngle is fAngle in degrees.
     */
    private void drawFlip(Canvas canvas, float k, float h, float p, float tan,
            double angle, float foldAngle) {

        /**
         * 绘制图层
         */
        if (flipped) {
            // The full start bitmap goes down first; the end bitmap is later drawn only outside
            // the fold, so the start image stays visible inside it.
            canvas.translate(this.left, this.top);
            canvas.drawBitmap(this.startBitmap, 0, 0, null);
            canvas.translate(-this.left, -this.top);
        }

        // The branch depends on whether the crease meets the right edge inside the bitmap. For
        // width 400, height 500 and fAngle 15, k≈169.1 and h≈292.8, so this branch runs with the
        // crease top at f≈207.2. At fAngle 30, h≈1092.8 and the other branch runs.
        if (h <= this.height) {
            final float a = (float) (k * 2 * Math.cos(angle));
            float pointB = this.width - (float) Math.cos(angle) * a * 5 / 6;
            float pointC = this.height - a * (float) Math.sin(angle) * 5 / 6;
            float pointD = this.width
                    - k
                    + (float) (k - k * Math.cos(angle) * Math.cos(angle)) / 2;
            float pointE = this.height - (float) (k * Math.cos(angle)
                    * Math.sin(angle) / 2);
            float r = (float) ((float) (k * Math.sin(angle) / 2) * Math.cos(angle));

            // 上折叠顶部
            this.foldPath.moveTo(this.width, this.height - h);
            float f = this.height - h;
            // Corner radius at the crease top: two thirds of C's depth below it, capped at f so
            // the arc bounds' top (f−r1) stays at or below the bitmap's top edge.
            float r1 = (pointC - f) * 2 / 3;
            if (!(r1 < f))
                r1 = f;

            float pointA = this.width - r1;
            float x = pointA - pointB;
            float y = pointC - f;
            float d = (float) Math.sqrt(x * x + y * y);
            double tan2 = Math.toDegrees(Math.atan(x / y));
            // The corner circle is centred at (pointA, f) and starts at 0°, which is (width, f),
            // where the path begins. acos(r1/d) is the angle at the centre between C and the
            // tangent point from C, so rotateAngle ends the arc exactly where a straight tangent
            // line to C leaves the circle.
            double angleToRoot = Math.toDegrees(Math.acos(r1 / d));
            float rotateAngle = 90 - (float) (angleToRoot - tan2);
            double d0 = Math.toRadians(rotateAngle / 2);

            float xMarkA = pointA + (float) Math.cos(d0) * r1;
            float yMarkA = f + (float) Math.sin(d0) * r1;

            arcBounds.set(this.width - 2 * r1, f - r1, this.width, f + r1);

            this.foldPath.arcTo(arcBounds, 0, rotateAngle);

            canvas.translate(this.left, this.top);
            canvas.drawArc(arcBounds, 0, rotateAngle, false, strokePaint);
            canvas.translate(-this.left, -this.top);

            // 延伸到C点
            this.foldPath.lineTo(pointB, pointC);

            // 从C点开始下折线
            float pointDk = (float) (pointD + 0.7071 * r);
            float pointEk = (float) (pointE - 0.7071 * r);
            // pointDk/pointEk lie on the small circle's upper right. The C->F circle's radius is
            // scaled from half the distance from C to that point, and its centre is placed from C
            // along angle3, so the 30° arc starts at C and heads toward that point.
            float center2k = (float) (Math.sqrt((pointDk - pointB)
                    * (pointDk - pointB) + (pointEk - pointC)
                    * (pointEk - pointC)) / 2);
            float angle3 = 75 - (float) Math.toDegrees(Math
                    .atan((pointDk - pointB) / (pointEk - pointC)));
            float xAng3 = (float) Math.toRadians(angle3);
            float ra = center2k * 3.863654f;
            float center2x = pointB - (float) Math.sin(xAng3) * ra;
            float center2y = pointC + (float) Math.cos(xAng3) * ra;

            // C->F
            arcBounds.set(center2x - ra, center2y - ra, center2x + ra, center2y
                    + ra);
            this.foldPath.arcTo(arcBounds, 270 + angle3, 30);

            // F->G
            arcBounds.set(pointD - r, pointE - r, pointD + r, pointE + r);
            // The turn-over arc around (pointD, pointE) starts at 315°; its sweep grows with
            // foldAngle, from 120° at 0 to 165° at 45.
            this.foldPath.arcTo(arcBounds, 315, 120 + foldAngle);

            canvas.translate(this.left, this.top);

            canvas.drawArc(arcBounds, 315, 120 + foldAngle, false, strokePaint);

            canvas.translate(-this.left, -this.top);

            // 延伸到右下角B
            this.foldPath.lineTo(this.width, this.height);

            // 回到折叠起点
            this.foldPath.lineTo(this.width, this.height - h);

            // 上折叠阴影
            this.shadowPath.moveTo(this.width, this.height - h);
            // The shadow covers only the second half of the corner arc, from its midpoint, then
            // follows the same curve with a shorter 45°+foldAngle turn and closes back at the arc
            // midpoint (xMarkA, yMarkA).
            arcBounds.set(this.width - 2 * r1, f - r1, this.width, f + r1);
            this.shadowPath.arcTo(arcBounds, rotateAngle / 2, rotateAngle / 2);
            // 下内折线阴影
            this.shadowPath.lineTo(pointB, pointC);

            arcBounds.set(center2x - ra, center2y - ra, center2x + ra, center2y
                    + ra);
            this.shadowPath.arcTo(arcBounds, 270 + angle3, 30);

            arcBounds.set(pointD - r, pointE - r, pointD + r, pointE + r);
            this.shadowPath.arcTo(arcBounds, 315, 45 + foldAngle);

            this.shadowPath.lineTo(xMarkA, yMarkA);

        } else {
            // The crease moves right by height·tan(angle) over the full height, so it crosses the
            // top edge x pixels from the right. With width 400, height 500 and fAngle 30: k≈292.8,
            // and x≈292.8−500·0.268≈158.8.
            float x = (float) (k - this.height * Math.tan(angle));
            // alpha is 90°−2·foldAngle (30° in that example), giving b≈91.7 and h2≈52.9, so the
            // flap corner (pointB2, pointH2) is about (149.5, −52.9), above the bitmap's top edge.
            float alpha = (float) Math.toRadians(180 - 2 * (45 + foldAngle));
            float b = (float) (x * Math.cos(alpha) * 2.0 / 3.0);
            float h2 = (float) (x * Math.sin(alpha) * 2.0 / 3.0);

            float pointB2 = this.width - (x + b);
            float pointH2 = 0 - h2;

            final float a = (float) (k * 2 * Math.cos(angle));
            float pointB = this.width - (float) Math.cos(angle) * a * 5 / 6;
            float pointC = this.height - a * (float) Math.sin(angle) * 5 / 6;
            float pointD = this.width
                    - k
                    + (float) (k - k * Math.cos(angle) * Math.cos(angle)) / 2;
            float pointE = this.height - (float) (k * Math.cos(angle)
                    * Math.sin(angle) / 2);
            float r = (float) ((float) (k * Math.sin(angle) / 2) * Math.cos(angle));

            this.foldPath.moveTo(pointB, pointC);

            // 从C点开始下折线
            float pointDk = (float) (pointD + 0.7071 * r);
            float pointEk = (float) (pointE - 0.7071 * r);
            float center2k = (float) (Math.sqrt((pointDk - pointB)
                    * (pointDk - pointB) + (pointEk - pointC)
                    * (pointEk - pointC)) / 2);
            float angle3 = 75 - (float) Math.toDegrees(Math
                    .atan((pointDk - pointB) / (pointEk - pointC)));
            float xAng3 = (float) Math.toRadians(angle3);
            float ra = center2k * 3.863654f;
            float center2x = pointB - (float) Math.sin(xAng3) * ra;
            float center2y = pointC + (float) Math.cos(xAng3) * ra;

            // C->F
            arcBounds.set(center2x - ra, center2y - ra, center2x + ra, center2y
                    + ra);
            this.foldPath.arcTo(arcBounds, 270 + angle3, 30);

            // F->G
            arcBounds.set(pointD - r, pointE - r, pointD + r, pointE + r);
            this.foldPath.arcTo(arcBounds, 315, 120 + foldAngle);

            canvas.translate(this.left, this.top);

            canvas.drawArc(arcBounds, 315, 120 + foldAngle, false, strokePaint);

            canvas.translate(-this.left, -this.top);

            // 延伸到右下角B
            this.foldPath.lineTo(this.width, this.height);

            this.foldPath.lineTo(this.width, this.height);

            // 沿右边到顶部
            this.foldPath.lineTo(this.width, 0);

            // 沿顶边向左延伸
            this.foldPath.lineTo(this.width - x, 0);

            this.foldPath.lineTo(pointB2, pointH2);

            // B->C
            this.foldPath.lineTo(pointB, pointC);

            // 从C点开始下折线阴影

            this.shadowPath.moveTo(pointB, pointC);

            arcBounds.set(center2x - ra, center2y - ra, center2x + ra, center2y
                    + ra);
            this.shadowPath.arcTo(arcBounds, 270 + angle3, 30);

            arcBounds.set(pointD - r, pointE - r, pointD + r, pointE + r);
            // The shadow turn is shorter here (30°+foldAngle) before the shadow runs to the
            // top-edge crease point and the flap corner.
            this.shadowPath.arcTo(arcBounds, 315, 30 + foldAngle);

            // 下折叠边线
            this.shadowPath.lineTo(this.width - x, 0);

            this.shadowPath.lineTo(pointB2, pointH2);
            // to pointB 一条直线
            this.shadowPath.lineTo(pointB, pointC);

        }

        // Clipping out foldPath shows the bitmap everywhere except the curled region; restore
        // drops both the clip and this translate before the shadow is drawn.
        canvas.save();
        // 绘制裁剪后底图
        canvas.translate(this.left, this.top);
        if (!flipped) {
            canvas.clipPath(this.foldPath, Region.Op.DIFFERENCE);
            canvas.drawBitmap(this.startBitmap, 0, 0, null);
        } else {
            canvas.clipPath(this.foldPath, Region.Op.DIFFERENCE);
            if (this.endBitmap != null) {
                canvas.drawBitmap(this.endBitmap, 0, 0, null);
            }
        }

        canvas.restore();

        // 绘制阴影
        canvas.translate(this.left, this.top);
        // The shadow is filled in target coordinates. shadowPath is reset here and foldPath in
        // drawContent, because both would otherwise keep segments from earlier frames.
        canvas.drawPath(this.shadowPath, fillPaint);
        this.shadowPath.reset();

    }

    /**
     * Direction 1 plays forward over the start bitmap; 0 or any value other than 1 sets flipped;
     * only 2 sets mirrored.
     */
    public void setFlipMode(int direction, int flipTo) {
        this.flipped = direction == 0 ? true : direction != 1;
        this.mirrored = direction == 2;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    @Override
    public void drawContent(long delta, Canvas canvas) {

        // 根据动画执行的进度，计算折叠角度
        float fAngle = delta * 45 / this.duration;
        // delta·45/duration is long division, so the angle steps in whole degrees from 0 to 45
        // (delta 200 with duration 400 gives 22); flipped mode runs it from 45 down to 0.
        if (this.flipped)
            fAngle = 45 - fAngle;
        double angle = Math.toRadians(45 + fAngle);

        // 根据动画执行的进度，计算折叠深度
        double k = Math.toRadians(45 - fAngle);
        // Depth h = width·(1−tan(45°−fAngle)) is 0 at the start and width at 45°. t =
        // h·tan(45°+fAngle) is the crease height; both are passed to drawFlip as k and h. For
        // width 400 and fAngle 15, h≈169.1 and t≈292.8.
        float h = this.width - (float) (this.width * Math.tan(k));
        float t = h * (float) Math.tan(angle);

        // 重置路径
        this.foldPath.reset();

        // 绘制折叠部分的路径
        drawFlip(canvas, h, t, 0, 0, k, fAngle);
    }

    @Override
    public void onStart() {

        // Called from reset. startTime is placed so elapsed time begins at progress percent of
        // duration: with progress 30 and duration 400 that is 120 ms ago, or 280 ms ago when
        // reversed. drawFrame still retakes startTime on its first and second calls.
        if (this.reverse) {
            this.paused = true;
            this.startTime = System.currentTimeMillis()
                    - (100 - this.progress) * this.duration / 100;
        } else {
            this.startTime = System.currentTimeMillis() - this.progress
                    * this.duration / 100;
        }
    }

}
