/*
 * Opening translates the content to minus the action's width, closing brings it back to 0.
 * onInterceptTouchEvent records the down point and current translation and takes the gesture only
 * when a move passes the touch slop and is more horizontal than vertical; onTouchEvent then moves
 * the content with the finger and on release lets setStatus snap it. Needs at least two children.
 */
package com.ht.module.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose content (its last child) slides left to uncover the action view behind it (its
 * first child). A drag past half the action's width opens it; a tap still reaches the content.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartOpenAnimation();

        void onStartCloseAnimation();
    }

    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Translation at the down, so dragging an already open row continues from minus the action
     * width rather than from 0.
     */
    private float mStartTranslation;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int actionWidth() {
        return getChildAt(0).getWidth();
    }

    public void setStatus(Status status, boolean smooth) {
        // The start-animation callbacks fire on every call, even with no change of status;
        // onStatusChanged fires only on a change.
        float target = status == Status.Open ? -actionWidth() : 0;
        if (mListener != null) {
            if (status == Status.Open) {
                mListener.onStartOpenAnimation();
            } else {
                mListener.onStartCloseAnimation();
            }
        }
        if (smooth) {
            content().animate().translationX(target).setDuration(200).start();
        } else {
            content().setTranslationX(target);
        }
        if (status != mStatus) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = content().getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // Stops the parent, such as a list, from intercepting the rest of this
                    // gesture, so it cannot scroll away mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Example: action 120 px wide, starting closed: a finger moved 80 px left gives -80, 200
        // px left clamps to -120, 30 px right clamps to 0.
        float translation = Math.max(-actionWidth(), Math.min(0, mStartTranslation + ev.getX() - mDownX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open when more than half the action shows: -70 with a 120 px action opens,
                // -50 closes.
                setStatus(-translation > actionWidth() / 2f ? Status.Open : Status.Close, true);
                return true;
            default:
                return true;
        }
    }
}
