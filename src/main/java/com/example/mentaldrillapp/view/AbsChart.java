package com.example.mentaldrillapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the line charts: maps the values to points inside the padded chart area and draws the
 * axes and grid.
 */
public abstract class AbsChart extends View {
    private static final int GRID_ROWS = 4;
    /** Left edge of the chart area, in pixels. */
    protected int l;
    private int t, r, b;
    protected Point[] mPoints;
    private float[] values;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbsChart(Context context) {
        this(context, null);
    }

    public AbsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(ChartUtil.dip2px(1, context));
    }

    public void setValues(float[] values) {
        this.values = values;
        buildPoints();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPoints();
    }

    private void buildPoints() {
        int margin = ChartUtil.dip2px(16, getContext());
        l = getPaddingLeft() + margin;
        t = getPaddingTop() + margin;
        r = getWidth() - getPaddingRight() - margin;
        b = getHeight() - getPaddingBottom() - margin;
        if (values == null || values.length < 2 || r <= l || b <= t) {
            mPoints = null;
            return;
        }
        float max = 0;
        for (float v : values) {
            max = Math.max(max, v);
        }
        mPoints = new Point[values.length];
        for (int i = 0; i < values.length; i++) {
            int x = l + (r - l) * i / (values.length - 1);
            int y = max > 0 ? b - (int) ((b - t) * Math.max(0, values[i]) / max) : b;
            mPoints[i] = new Point(x, y);
        }
    }

    /** A left-to-right gradient over the screen width. */
    protected Shader getShader(int[] colors) {
        return new LinearGradient(0, 0, getResources().getDisplayMetrics().widthPixels, 0,
                colors, null, Shader.TileMode.CLAMP);
    }

    /** Draws the x and y axes and the horizontal grid lines of the chart area. */
    protected void initLineDraw(Canvas canvas) {
        for (int i = 0; i <= GRID_ROWS; i++) {
            float y = t + (b - t) * i / (float) GRID_ROWS;
            canvas.drawLine(l, y, r, y, gridPaint);
        }
        canvas.drawLine(l, t, l, b, gridPaint);
    }
}
