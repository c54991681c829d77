/*
 * Keeps two highlights as indexes into LETTERS: mMarked, set from outside by
 * updateLetterIndexView, and mTouched, set by touch; onDraw colours and bolds any letter matching
 * either. Touch turns y into a cell, notifies the listener and updates the dialog only when the
 * cell changes, and up or cancel clears mTouched and hides the dialog.
 */
package com.dorrobex.uilistcontacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Draws the index letters A-Z and # down its height. Touching or dragging over a letter tells the
 * list to move to it and shows the letter in the centre dialog until the touch ends.
 */
public class LetterIndexView extends View {
    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    public interface UpdateListView {
        void updateListView(String sectionLetter);
    }

    private UpdateListView mUpdateListView;
    private TextView mTextViewDialog;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter; otherwise an index from 0 to 26 into LETTERS.
     */
    private int mTouched = -1;
    private int mMarked = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUpdateListView(UpdateListView updateListView) {
        mUpdateListView = updateListView;
    }

    public void setTextViewDialog(TextView textViewDialog) {
        mTextViewDialog = textViewDialog;
    }

    public void setIndexViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Needs layout params to exist already, as they do once the view is inflated in or added
        // to a parent.
        params.height = height;
        setLayoutParams(params);
    }

    /** Marks the letter whose character code is section. */
    public void updateLetterIndexView(int section) {
        // Compares the code with each letter's char; example: 66 marks index 1 (B) and 35 marks 26
        // (#), while a code matching none leaves -1 and clears the mark.
        int marked = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].charAt(0) == section) {
                marked = i;
            }
        }
        if (marked != mMarked) {
            mMarked = marked;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is split into 27 equal cells; with 540 px each cell is 20 px, text is at most
        // 16 px, and A's baseline sits at y 16.
        float cell = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mMarked || i == mTouched ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            mPaint.setFakeBoldText(i == mMarked || i == mTouched);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouched = -1;
            if (mTextViewDialog != null) {
                mTextViewDialog.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, so F; the clamp keeps a drag
        // above or below the view on A or #.
        int letter = (int) (event.getY() / getHeight() * LETTERS.length);
        letter = Math.max(0, Math.min(LETTERS.length - 1, letter));
        if (letter != mTouched) {
            mTouched = letter;
            if (mUpdateListView != null) {
                mUpdateListView.updateListView(LETTERS[letter]);
            }
            if (mTextViewDialog != null) {
                mTextViewDialog.setText(LETTERS[letter]);
                mTextViewDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
