/*
 * Draws a set of numbered points read from shared preferences and lets the user join them by
 * touch, strictly in index order starting from point 0. Touch events append indices to selectList.
 * onDraw redraws the points, and the segments between selected points, from that list and from the
 * zoom multiple beishu. onDraw also rebuilds pointMap, the scaled hit-test table that
 * getSelectPoint reads, so touches are only matched after at least one draw. A two-finger pinch
 * doubles or halves beishu between 1 and 8. Progress goes out through GestureListener: onStart on
 * touch-down, onDraw per selected point on each redraw, onFinish on lift or cancel, and onError
 * once all points are joined.
 */
package com.example.mentaldrillapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.base.GestureBase;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势验证 View
 */
public class GestureView extends View {
    private static final String TAG = "GestureView";
    /**
     * Receives gesture callbacks; every call site checks it for null, so the view also works with
     * no listener set.
     */
    private GestureListener listener;
    /**
     * Half-width of the square hit box used by getSelectPoint and the outer ring radius of a
     * selected point, in pixels; beishu does not scale it.
     */
    private static final int CIRCLE_RADIUS = 20;
    private static final int POINT_RADIUS = 15;
    /**
     * These hold resource ids, not color values; onDraw resolves pointSelectColor through
     * getResources().getColor for the drag line.
     */
    private int pointColor = R.color.colorAccent;
    private int pointSelectColor = R.color.colorAccent;
    private int circleColor = R.color.colorAccent;
    private Paint mPaint = new Paint();
    /**
     * Maps each point's list index to its scaled pixel position {left*beishu, top*beishu}.
     */
    private Map<Integer, int[]> pointMap = new HashMap<>();
    /**
     * Indices of joined points in join order; the rules in onTouchEvent make it read 0, 1, 2 and
     * so on.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * Becomes true once point 0 is touched; until then a hit on any other point is ignored.
     */
    private boolean isselsel = false;
    /**
     * Gates the drag line from the last selected point to the finger, in both onTouchEvent and
     * onDraw.
     */
    private boolean movehand = false;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Zoom multiple applied to every stored coordinate; the pinch handling keeps it at 1, 2, 4 or
     * 8.
     */
    private int beishu;
    private Canvas canvas;
    private Context context;

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }



    /**
     * Filled as each instance is created, before either constructor body runs, from the JSON array
     * stored under SharedPrefUtil.LDCX. The constructor reads entry 0, so the list must be
     * non-empty, and left and top must parse as integers because initPointMap uses
     * Integer.parseInt.
     */
    List<GestureBase.DataBean.QListsBean.QuestionInfoBean.TextBean> baseLists = JSON.parseArray(SharedPrefUtil.getString(SharedPrefUtil.LDCX), GestureBase.DataBean.QListsBean.QuestionInfoBean.TextBean.class);
    public GestureView(Context context) {
        this(context, null);
        this.context = context;

    }
    /**
     * Seeds both drag-line ends at the first point, unscaled, and starts at zoom 1.
     */
    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startX = Float.parseFloat(baseLists.get(0).getLeft());
        startY = Float.parseFloat(baseLists.get(0).getTop());
        endX = Float.parseFloat(baseLists.get(0).getLeft());
        endY = Float.parseFloat(baseLists.get(0).getTop());
        beishu = 1;

    }

    /**
     * 初始化点位数据Map
     */
    private void initPointMap() {
        int[] point;
        Log.i("ldcx",beishu+"11111");
        if (pointMap.size() > 0) {
            pointMap.clear();
        }
        // Keys follow list order, so key 0 is the first JSON entry. Example: left 100 and top 200
        // at beishu 2 give {200, 400}.
        for (int i = 0; i < baseLists.size(); i++) {
            point = new int[] {Integer.parseInt(baseLists.get(i).getLeft())*beishu, Integer.parseInt(baseLists.get(i).getTop())*beishu};
            pointMap.put(i, point);
        }
    }



    /**
     * A zero or negative argument leaves the current id unchanged, so a caller can set one color
     * by passing 0 for the others.
     */
    public void setColor(int pointColor, int pointSelectColor, int circleColor) {
        if (pointColor > 0) {
            this.pointColor = pointColor;
        }

        if (pointSelectColor > 0) {
            this.pointSelectColor = pointSelectColor;
        }

        if (circleColor > 0) {
            this.circleColor = circleColor;
        }
    }
    private double nLenStart;
    private  double nLenEnd;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging with a selection, the line runs from the last selected point's stored
        // position, unscaled, to the finger. Lifting zeroes both ends.
        if (movehand) {
            if (selectList.size() > 0) {
                float x0 = event.getX();
                float y0 = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = Float.parseFloat(baseLists.get(selectList.get(selectList.size() - 1)).getLeft());
                    startY = Float.parseFloat(baseLists.get(selectList.get(selectList.size() - 1)).getTop());
                    endX = x0;
                    endY = y0;

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    endX = x0;
                    endY = y0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startX = 0;
                    startY = 0;
                    endX = 0;
                    endY = 0;
                }
                invalidate();
            }
        }
        // This compares the raw action, so secondary-pointer events, which carry a pointer index
        // in the high bits, match none of these cases and reach only the pinch code below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStart();
                }
            // ACTION_DOWN falls through to here, so the touch-down position is hit-tested just
            // like a move.
            case MotionEvent.ACTION_MOVE:
                int pCount = event.getPointerCount();
                Log.i("ldcx",pCount+"===pCount");
                // 只有单指触摸时才判断触摸点与图形间的触碰关系
                    if (pCount == 1) {
                        Log.i("ldcx",  "222222");
                        // A miss returns -1, so while nothing is selected only a touch on point 0
                        // selects it.
                        int index = getSelectPoint(event.getX(), event.getY());
                        if (isselsel) {
                            if (selectList.size() == 0) {
                                selectList.add(index);
                                invalidate();
                            } else {
                                // A hit is accepted only when it is the index right after the last
                                // selected one; misses, repeats and skipped indices are ignored.
                                // Example: with [0, 1, 2], touching point 3 appends it, and
                                // touching point 5 does nothing.
                                if (selectList.get(selectList.size() - 1) == index - 1) {
                                    // selectList.size() equals the index being added here, so the
                                    // drag line restarts from that point's unscaled position.
                                    startX = Float.parseFloat(baseLists.get(selectList.size()).getLeft());
                                    startY = Float.parseFloat(baseLists.get(selectList.size()).getTop());
                                    selectList.add(index);
                                    invalidate();
                                }

                            }

                        } else if (index == 0) {
                            isselsel = true;
                            selectList.add(index);
                            invalidate();
                        }

                    }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Passes the view's own list rather than a copy, so the listener sees later
                // additions.
                if (listener != null) {
                    listener.onFinish(selectList);
                }

        }
        int pointerCount = event.getPointerCount();
        // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever finger
        // caused them.
        int ac = event.getAction() & MotionEvent.ACTION_MASK;

        // Records the distance between the two fingers when the second one goes down.
        if (ac == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 2) {
            Log.i("ldcx",  "33333");
            int xLen = Math
                    .abs((int) event.getX(0) - (int) event.getX(1));
            int yLen = Math
                    .abs((int) event.getY(0) - (int) event.getY(1));

            /** 两个手指间距离 */
            nLenStart = Math.sqrt((double) xLen * xLen + (double) yLen
                    * yLen);
        } else if (ac == MotionEvent.ACTION_POINTER_UP && pointerCount == 2) {
            int xLen = Math
                    .abs((int) event.getX(0) - (int) event.getX(1));
            int yLen = Math
                    .abs((int) event.getY(0) - (int) event.getY(1));

            /** 两个指头间距离 */
            nLenEnd = Math.sqrt((double) xLen * xLen + (double) yLen
                    * yLen);

            // 中心点
            int xCenter = ((int) event.getX(0) + (int) event.getX(1)) / 2;
            int yCenter = ((int) event.getY(0) + (int) event.getY(1)) / 2;

            // Any growth in finger distance doubles beishu up to 8, and any shrink halves it down
            // to 1; the toast shows even at a limit. Example: pinching out from 1 gives 2, 4, 8,
            // and after that only the toast. Equal distances change nothing.
            if (nLenEnd > nLenStart) {
                Toast.makeText(context, "放大", Toast.LENGTH_SHORT).show();

                if (beishu<8) {
                    canvas.scale(2, 2);
                    beishu = beishu * 2;
                    invalidate();
                }
            } else if (nLenEnd < nLenStart) {
                Toast.makeText(context, "缩小", Toast.LENGTH_SHORT).show();

                if (beishu>1) {
                    beishu = beishu / 2;
                    canvas.scale(0.5f, 0.5f);
                    invalidate();
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 获取指针选中的点值
     */
    private int getSelectPoint(float XPoint, float YPoint) {

        // Tests a square of side 2*CIRCLE_RADIUS around each scaled point, with strict bounds, and
        // returns the first hit in HashMap iteration order, or -1 on a miss. Example: a point
        // stored at {200, 400} is hit by (215, 390) but not by (220, 400), because 220 is not
        // below 220.
        for (Map.Entry<Integer, int[]> mEntry : pointMap.entrySet()) {
            boolean isX = false;
            boolean isY = false;
            int[] PointValue = mEntry.getValue();
            isX = XPoint > (PointValue[0] - CIRCLE_RADIUS) && XPoint < (PointValue[0] + CIRCLE_RADIUS);
            isY = YPoint > (PointValue[1] - CIRCLE_RADIUS) && YPoint < (PointValue[1] + CIRCLE_RADIUS);
            if (isX && isY) {
                return mEntry.getKey();
            }
        }
        return -1;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept for the pinch handling in onTouchEvent.
        this.canvas = canvas;

        int pointRadius = POINT_RADIUS;
        int circleRadius = CIRCLE_RADIUS;
        // Rebuilding on each draw keeps hit testing in step with beishu after a zoom.
        initPointMap();
        if (movehand) {
            mPaint.setStrokeWidth(10);
            mPaint.setColor(getResources().getColor(pointSelectColor));
            canvas.drawLine(startX, startY, endX, endY, mPaint);
        }
        for (int i = 0; i < baseLists.size(); i++) {
            // A selected point gets a filled 20 px circle, an 18 px ring of width 2, then a 15 px
            // dot, all in the entry's own color. The style goes back to FILL so later points draw
            // filled.
            if (selectList.contains(i)) {
                mPaint.setColor(ColorUtil.HextoColor(baseLists.get(i).getColor()));
                canvas.drawCircle(Float.parseFloat(baseLists.get(i).getLeft())*beishu, Float.parseFloat(baseLists.get(i).getTop())*beishu, circleRadius, mPaint);
                mPaint.setColor(ColorUtil.HextoColor(baseLists.get(i).getColor()));
                mPaint.setStrokeWidth(2);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setFakeBoldText(true);
                canvas.drawCircle(Float.parseFloat(baseLists.get(i).getLeft())*beishu, Float.parseFloat(baseLists.get(i).getTop())*beishu, circleRadius-2, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(Float.parseFloat(baseLists.get(i).getLeft())*beishu, Float.parseFloat(baseLists.get(i).getTop())*beishu, pointRadius, mPaint);
                // Fires on every redraw for every selected point, not only when a point is first
                // added.
                if(listener != null){
                    listener.onDraw(i);
                }
            } else {
                mPaint.setColor(ColorUtil.HextoColor(baseLists.get(i).getColor()));
                canvas.drawCircle(Float.parseFloat(baseLists.get(i).getLeft())*beishu, Float.parseFloat(baseLists.get(i).getTop())*beishu, pointRadius, mPaint);
            }


            mPaint.setTextSize(20);
            // The label is the entry's sort value plus one, drawn 20 px above the point; top goes
            // through Integer.parseInt here as well.
            canvas.drawText((Integer.parseInt(baseLists.get(i).getSort())+1)+"", Float.parseFloat(baseLists.get(i).getLeft())*beishu, Integer.parseInt(baseLists.get(i).getTop())*beishu-20, mPaint);
        }

        if (selectList.size() > 1) {
            mPaint.setStrokeWidth(10);

            for (int j = 0; j < selectList.size() - 1; j++) {
                // j can reach baseLists.size()-2 only when the selection holds at least as many
                // indices as there are points, so onError fires on each redraw once every point is
                // joined.
                if(j==baseLists.size()-2 && this.listener != null){
                    this.listener.onError();
                }
                // Each segment takes the color of the point it starts from.
                mPaint.setColor(ColorUtil.HextoColor(baseLists.get(selectList.get(j)).getColor()));
                canvas.drawLine(Float.parseFloat(baseLists.get(selectList.get(j)).getLeft())*beishu, Float.parseFloat(baseLists.get(selectList.get(j)).getTop())*beishu, Float.parseFloat(baseLists.get(selectList.get(j+1)).getLeft())*beishu, Float.parseFloat(baseLists.get(selectList.get(j+1)).getTop())*beishu, mPaint);
            }
        }
    }


    /**
     * 绘制完成监听
     */
    public interface GestureListener {
        void onStart();
        void onDraw(int nub);
        /**
         * Receives the view's live selection list.
         */
        void onFinish(List<Integer> selectList);
        void onError();
    }
}
