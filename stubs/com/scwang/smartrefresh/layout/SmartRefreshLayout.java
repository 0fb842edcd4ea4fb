// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which is
// not served: a layout around one content view. Pulling the content down past the header's height
// while it is at its top starts onRefresh; pulling it up past the footer's height while it is at its
// bottom starts onLoadmore. finishRefresh/finishLoadmore close them again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int FINISH_SHOW_TIME = 300;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float startY;
    private boolean dragging;
    private boolean pullingDown;
    private int footerHeight;
    // > 0: pulled down (header shown), < 0: pulled up (footer shown)
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addView(footer.getView());
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    setState(RefreshState.RefreshFinish);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    }, FINISH_SHOW_TIME);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    setState(RefreshState.LoadFinish);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    }, FINISH_SHOW_TIME);
                }
            }
        }, delayed);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.getView().measure(childWidth, unspecified);
        }
        if (footer != null) {
            footer.getView().measure(childWidth, unspecified);
            footerHeight = footer.getView().getMeasuredHeight();
            if (footer.getSpinnerStyle() == SpinnerStyle.Scale && offset < 0) {
                footer.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(-offset, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, -header.getView().getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            footer.getView().layout(0, height, width, height + footer.getView().getMeasuredHeight());
        }
    }

    private boolean isBusy() {
        return state == RefreshState.Refreshing || state == RefreshState.RefreshFinish
                || state == RefreshState.Loading || state == RefreshState.LoadFinish;
    }

    /**
     * Starts a drag when the finger moved past the touch slop towards a side the content cannot
     * scroll to any more and that side has a listener.
     */
    private boolean startDrag(float dy) {
        View content = content();
        if (isBusy() || content == null) {
            return false;
        }
        // A pull starts only if a header or footer was set; the library adds a default header and
        // footer itself when none is given.
        if (dy > touchSlop && refreshListener != null && header != null && !content.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < -touchSlop && loadmoreListener != null && footer != null && !content.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return false;
        }
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDrag(ev.getY() - startY)) {
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (startDrag(ev.getY() - startY)) {
                        startY = ev.getY();
                    }
                    return true;
                }
                int distance = (int) ((ev.getY() - startY) * DRAG_RATE);
                moveTo(pullingDown ? Math.max(0, distance) : Math.min(0, distance));
                if (pullingDown) {
                    setState(offset >= header.getView().getMeasuredHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            moveTo(header.getView().getMeasuredHeight());
            setState(RefreshState.Refreshing);
            refreshListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            moveTo(-footerHeight);
            setState(RefreshState.Loading);
            loadmoreListener.onLoadmore(this);
        } else {
            reset();
        }
    }

    private void reset() {
        moveTo(0);
        setState(RefreshState.None);
    }

    /**
     * Jumps straight to the new offset, unlike the library, which animates the spinner on release,
     * finish and reset; here the header or footer snaps into and out of place.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        scrollTo(0, -offset);
        if (footer != null && footer.getSpinnerStyle() == SpinnerStyle.Scale) {
            requestLayout();
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(newState);
        }
        if (footer != null) {
            footer.onStateChanged(newState);
        }
    }
}
