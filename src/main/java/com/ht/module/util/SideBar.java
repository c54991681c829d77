/*
 * letters() is rebuilt on every draw and every touch by asking the adapter, when it is a
 * SectionIndexer, for a position per character, so the bar follows the adapter's current rows.
 * Shown letters are drawn as one block centred vertically, with the cell size fixed from all 27
 * characters.
 */
package com.ht.module.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside a list: it shows the letters (A-Z, #) that the list's adapter finds a row
 * for, and touching a letter selects the row that the adapter gives for it.
 */
public class SideBar<T> extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private ListView mListView;
    private List<T> mDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#555555"));
    }

    public void setListView(ListView listView) {
        mListView = listView;
        invalidate();
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        invalidate();
    }

    private List<Character> letters() {
        List<Character> letters = new ArrayList<>();
        ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
        // Shows nothing until both setters have run with non-null values and the adapter is a
        // SectionIndexer; the data list's items are never read.
        if (mDataList != null && adapter instanceof SectionIndexer) {
            for (char c : LETTERS.toCharArray()) {
                // The char widens to its code, so the adapter gets 65 for A; -1 means it has no
                // row for that letter.
                if (((SectionIndexer) adapter).getPositionForSection(c) != -1) {
                    letters.add(c);
                }
            }
        }
        return letters;
    }

    private float cell() {
        return getHeight() / (float) LETTERS.length();
    }

    /**
     * Example: height 540 gives 20 px cells, and 5 letters make a 100 px block starting at y 220.
     */
    private float top(int count) {
        return (getHeight() - cell() * count) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Character> letters = letters();
        mPaint.setTextSize(Math.min(cell() * 0.8f, getWidth() * 0.7f));
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(String.valueOf(letters.get(i)), getWidth() / 2f, top(letters.size()) + cell() * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Character> letters = letters();
        // floor rather than a cast, so a touch just above the block gives -1 instead of 0;
        // example: y 250 with top 220 gives 1, the second letter.
        int i = (int) Math.floor((event.getY() - top(letters.size())) / cell());
        if (i >= 0 && i < letters.size()) {
            int position = ((SectionIndexer) mListView.getAdapter()).getPositionForSection(letters.get(i));
            if (position != -1) {
                mListView.setSelection(position);
            }
        }
        return true;
    }
}
