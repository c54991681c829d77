/*
 * Paints the header and drives its pulse. Each setter stores its value and calls invalidate so
 * onDraw repaints with it; releaseDrag builds a repeating ValueAnimator whose every update writes
 * mPulse and invalidates, and setRefreshing(false) tears that animator down, zeroes the pulse and
 * calls the listener.
 */
package com.dorrobex.devlop.uzPullRefresh.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uzmap.pkg.uzkit.UZUtility;

/**
 * Draws the refresh header: the back colour, and a circle in the fore colour at the centre of
 * the pulled height. After releaseDrag the circle pulses until setRefreshing(false), which then
 * reports viewAniDone.
 */
public class AnimationView extends View {

    public interface OnViewAniDone {
        void viewAniDone();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBackColor;
    private int mForeColor;
    private int mRadius;
    private float mPulse;
    /**
     * Non-null only while the pulse runs; it doubles as the running flag, so a second releaseDrag
     * during a refresh returns without starting another animator.
     */
    private ValueAnimator mRefreshAnimator;
    private OnViewAniDone mOnViewAniDone;

    public AnimationView(Context context) {
        super(context);
    }

    public void setAniBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setAniForeColor(int color) {
        mForeColor = color;
        invalidate();
    }

    /** The circle's radius in dip. */
    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setOnViewAniDone(OnViewAniDone onViewAniDone) {
        mOnViewAniDone = onViewAniDone;
    }

    /** Starts the refreshing animation, which runs until setRefreshing(false). */
    public void releaseDrag() {
        if (mRefreshAnimator != null) {
            return;
        }
        // The value rises from 0 to 1 and falls back over 800 ms, repeating without end; with a 10
        // dip radius the drawn circle grows from 10 to 20 dip and shrinks again each cycle.
        mRefreshAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
        mRefreshAnimator.setDuration(800);
        mRefreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRefreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPulse = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRefreshAnimator.start();
    }

    public void setRefreshing(boolean refreshing) {
        // Does nothing unless an animation is running, so setRefreshing(true), or a repeated
        // false, neither redraws nor calls viewAniDone; the listener fires at most once per
        // releaseDrag.
        if (!refreshing && mRefreshAnimator != null) {
            mRefreshAnimator.cancel();
            mRefreshAnimator = null;
            mPulse = 0;
            invalidate();
            if (mOnViewAniDone != null) {
                mOnViewAniDone.viewAniDone();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mBackColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(mForeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, UZUtility.dipToPix(mRadius) * (1 + mPulse), mPaint);
    }
}
