/*
 * Draws a line chart whose line grows from left to right. A faint full-length path is always
 * drawn, and a full-opacity path covers the points up to nowIndex plus a partial step into the
 * next segment. StartAnimationRunnable resets progress, and AnimationRunnable, reposted every 15
 * ms, advances a travelled x distance by speed and turns it into nowIndex and remainder for
 * onDraw. The animation needs at least two points and reads the spacing of the first two as the
 * step for every segment.
 */
package com.example.mentaldrillapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;

public class MoveTheLineChart extends AbsChart {
    /**
     * 当前绘制的节点 i 和 i+1
     * 以及过渡的系数
     */
    private int nowIndex;
    /**
     * Fraction, from 0 up to below 1, of the way from point nowIndex-1 toward point nowIndex.
     */
    private float remainder;
    /**
     * 移动的速度
     */
    private int speed = 5;

    /**
     * Speed is in pixels added on each 15 ms step.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public MoveTheLineChart(Context context) {
        super(context);
        initMoveLinePaint();
    }

    @Override
    public void setValues(float[] values) {
        super.setValues(values);
        // Setting nowIndex to the value count shows the whole line at full opacity until an
        // animation starts.
        nowIndex = values.length;
    }

    public MoveTheLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMoveLinePaint();
    }

    private Paint mLinePaint;

    private void initMoveLinePaint() {
        if (mLinePaint == null)
            mLinePaint = new Paint();

        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.BLUE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(ChartUtil.dip2px(3, getContext()));

        int[] colors = new int[2];

        // 透明白色过渡到蓝色
        colors[0] = 0x00FFFFFF;
        colors[1] = Color.BLUE;
        Shader mShader = getShader(colors);
        mLinePaint.setShader(mShader);

        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the base class has points.
        if (mPoints == null)
            return;
        initLineDraw(canvas);
        initLine(canvas);

    }


    private void initLine(Canvas canvas) {

        Path mPath = new Path();

        // The shared paint ends each frame at alpha 100, so full opacity is restored before the
        // progress path.
        mLinePaint.setAlpha(255);

        for (int i = 0; i < nowIndex; i++) {
            Point mPoint1 = mPoints[i];
            float x = mPoint1.x;
            float y = mPoint1.y;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            // The last reached point, unless it is the final one, extends by remainder of the next
            // segment, using the first spacing for x. Example: from (50, 40) with spacing 50, next
            // y 100 and remainder 0.4, this gives lineTo(70, 64).
            if (i == nowIndex - 1 && i != mPoints.length - 1) {
                float disX = mPoints[1].x - mPoints[0].x;
                float tempY = mPoints[i + 1].y - mPoints[i].y;
                mPath.lineTo(x + disX * remainder, y + tempY * remainder);
            }
        }

        canvas.drawPath(mPath, mLinePaint);

        Path mPath2 = new Path();
        for (int i = 0; i < mPoints.length; i++) {
            Point mPoint = mPoints[i];
            float x = mPoint.x;
            float y = mPoint.y;
            if (i == 0) {
                mPath2.moveTo(x, y);
            } else {
                mPath2.lineTo(x, y);
            }
        }
        // The faint full path is drawn on top of the progress path with the same paint.
        mLinePaint.setAlpha(100);
        canvas.drawPath(mPath2, mLinePaint);

    }

    /**
     * 第一个点的坐标值，会随着时间变化而变化
     */
    private float limitX;

    public void StartAnimationRunnable() {
        nowIndex = 0;
        // Starting limitX at l makes the travelled distance zero. Removing pending callbacks first
        // keeps repeated calls from running two loops at once.
        limitX = l;
        removeCallbacks(animation);
        postDelayed(animation, 100);
    }

    private final AnimationRunnable animation = new AnimationRunnable();

    private class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Stops reposting once nowIndex reaches the point count, which ends the animation.
            if (mPoints != null && mPoints.length > nowIndex) {
                limitX += speed;
                float disX = mPoints[1].x - mPoints[0].x;
                // The whole part of the distance travelled, counted in point spacings, becomes
                // nowIndex and the fraction becomes remainder. Example: 135 px travelled with
                // spacing 50 gives 2.7, so nowIndex is 2 and remainder 0.7. A speed above the
                // spacing may skip points; nowIndex stops at the point count.
                float tem = (limitX - l) / disX;
                remainder = (float) (tem - Math.floor(tem));
                nowIndex = Math.min((int) ((limitX - l) / disX), mPoints.length);
                postDelayed(this, 15);
                postInvalidate();
            }
        }
    }
}
