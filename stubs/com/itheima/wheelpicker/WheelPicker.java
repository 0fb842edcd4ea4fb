// Stands in for the wheel picker view com.itheima.wheelpicker.WheelPicker (its R is kept in
// src/main/java; the class itself is not there): a vertical wheel of text items. Dragging or flinging
// it moves the items; on release it settles with one item in the middle, the selected one.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_ITEM_COUNT = 5;

    private List data = new ArrayList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker tracker;
    private float lastY;
    // distance the items moved up, in pixels: item i sits in the middle when it is i * itemHeight
    private int offsetY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * Ignores every XML attribute given in the layout, unlike the library's picker, which reads
     * its wheel attributes such as item text size, visible item count and data; here text size is
     * always 18sp and five items show.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getFontSpacing() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List data) {
        this.data = data;
        scroller.forceFinished(true);
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        if (data.isEmpty()) {
            return 0;
        }
        // while it still moves, the item it settles on
        int y = scroller.isFinished() ? offsetY : scroller.getFinalY();
        int position = Math.round((float) y / itemHeight);
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private int maxScroll() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (Object item : data) {
            width = Math.max(width, (int) paint.measureText(String.valueOf(item)));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int current = getCurrentItemPosition();
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - offsetY;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == current ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - textOffset, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY = Math.max(0, Math.min(maxScroll(), offsetY + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, offsetY, 0, -velocity, 0, 0, 0, maxScroll());
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    scroller.startScroll(0, offsetY, 0, snap(offsetY) - offsetY);
                }
                invalidate();
                break;
        }
        return true;
    }

    private int snap(int y) {
        return Math.round((float) y / itemHeight) * itemHeight;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();
        }
    }
}
