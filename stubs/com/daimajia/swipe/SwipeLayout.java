// A small stand-in for the unserved AndroidSwipeLayout library (com.daimajia.swipe), written for this project.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose first child is the bottom view and whose last child is the surface. Opening (by
 * open() or a horizontal drag to the left) moves the surface left by the bottom view's width, so
 * the bottom view, laid out at the right edge, shows.
 */
public class SwipeLayout extends FrameLayout {

    /** Status. */
    public enum Status { Middle, Open, Close }

    /** ShowMode: LayDown keeps the bottom view in place, PullOut moves it in with the surface. */
    public enum ShowMode { LayDown, PullOut }

    /**
     * This stub's listener declares only onStartOpen, onOpen and onClose; the library's
     * SwipeListener also has onStartClose, onUpdate and onHandRelease, which this stub never
     * calls.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();
    private final int touchSlop;

    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    /** How far the surface is moved left while the status is Middle. */
    private int dragOffset;

    private float downX;
    private float downY;
    private boolean dragging;
    private int dragStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Status getOpenStatus() {
        return status;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    public void addOnLayoutListener(OnLayout listener) {
        layoutListeners.add(listener);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * In this stub the surface jumps straight to the open offset; the library's open() slides it
     * there with an animation by default.
     */
    public void open() {
        Status old = status;
        if (old == Status.Close) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
        status = Status.Open;
        applyOffset();
        if (old != Status.Open) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    /**
     * This stub jumps closed at once and reports only onClose; the library's close() animates and
     * calls onStartClose before onClose.
     */
    public void close() {
        Status old = status;
        status = Status.Close;
        applyOffset();
        if (old != Status.Close) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        }
    }

    private View bottomView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private View surfaceView() {
        return getChildCount() >= 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int dragDistance() {
        View bottom = bottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private int currentOffset() {
        switch (status) {
            case Open:
                return dragDistance();
            case Middle:
                return Math.max(0, Math.min(dragOffset, dragDistance()));
            default:
                return 0;
        }
    }

    private void applyOffset() {
        View surface = surfaceView();
        View bottom = bottomView();
        int offset = currentOffset();
        if (surface != null) {
            surface.setTranslationX(-offset);
        }
        if (bottom != null) {
            bottom.setTranslationX(showMode == ShowMode.PullOut ? dragDistance() - offset : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = bottomView();
        if (bottomView != null) {
            // The bottom view sits at the right edge, where the surface uncovers it.
            int r = getWidth() - getPaddingRight();
            int t = bottomView.getTop();
            bottomView.layout(r - bottomView.getMeasuredWidth(), t, r, t + bottomView.getMeasuredHeight());
        }
        applyOffset();
        for (OnLayout listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this);
        }
    }

    /**
     * This stub handles only a horizontal drag that uncovers a bottom view at the right edge; the
     * library also supports left, top and bottom drag edges.
     */
    private void maybeStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || dragDistance() <= 0) {
            return;
        }
        if (dx > 0 && status == Status.Close) {
            return; // nothing to reveal to the left
        }
        dragging = true;
        dragStartOffset = currentOffset();
        downX = ev.getX();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (status == Status.Close) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
    }

    private void finishDrag(float dx) {
        dragging = false;
        int threshold = dragDistance() / 4;
        if (dx < -threshold) {
            open();
        } else if (dx > threshold) {
            close();
        } else if (dragStartOffset > 0) {
            open();
        } else {
            close();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    maybeStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    maybeStartDrag(ev);
                }
                if (dragging) {
                    dragOffset = Math.max(0, Math.min(dragDistance(),
                            dragStartOffset - (int) (ev.getX() - downX)));
                    status = Status.Middle;
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    finishDrag(ev.getX() - downX);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
