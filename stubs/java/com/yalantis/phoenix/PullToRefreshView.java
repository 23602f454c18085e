/*
 * Pulling moves only the first child, by translation, and draws no refresh image, unlike the
 * phoenix view, which draws an animated refresh header above the content while it is pulled and
 * while it refreshes.
 */
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the yalantis phoenix PullToRefreshView, written from this project's callers. It
 * holds the content view as its first child. Pulling down while the content cannot scroll up any
 * further moves it down; let go past the threshold, it stays there refreshing and onRefresh is
 * called, until setRefreshing(false) puts it back.
 */
public class PullToRefreshView extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = .5f;
    private static final int INVALID_POINTER = -1;

    private final int touchSlop;
    private final int totalDragDistance;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private int activePointerId = INVALID_POINTER;
    private float initialDownY;
    private float initialMotionY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        totalDragDistance = Math.round(64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the refreshing state. It does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            setTargetOffset(refreshing ? totalDragDistance : 0);
        }
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * The offset is set at once in this stub; the phoenix view animates the content back to the
     * top, or to its refreshing place, instead of jumping there.
     */
    private void setTargetOffset(float offset) {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        View target = getTarget();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                startDragging(ev.getY(index));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                startDragging(y);
                if (dragging) {
                    float offset = (y - initialMotionY) * DRAG_RATE;
                    setTargetOffset(Math.max(0, Math.min(offset, 2 * totalDragDistance)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean release = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP;
                float offset = getTarget().getTranslationY();
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (release && offset >= totalDragDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setTargetOffset(0);
                }
                return false;
            }
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        dragging = false;
        initialDownY = ev.getY();
    }

    private void startDragging(float y) {
        if (!dragging && y - initialDownY > touchSlop) {
            initialMotionY = initialDownY + touchSlop;
            dragging = true;
        }
    }
}
