/*
 * Pages a list of emoticon strings 28 at a time into grids. Each grid is backed by an
 * EmotionGridAdapter that receives its page's slice, the page number, the shared BitmapUtils and
 * the key listener. The pager calls instantiateItem to build a page and destroyItem to drop it.
 * The page view itself is returned as the key and is matched by identity in isViewFromObject.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;

public class EmotionPagerAdapter extends PagerAdapter {

    /**
     * Used both for the page count and for slicing, so the two always agree.
     */
    private static final int NO_OF_EMOTICONS_PER_PAGE = 28;

    private Context mContext;

    private BitmapUtils mBitmapUtils;

    private EmotionGridAdapter.KeyClickListener mListener;

    private ArrayList<String> mEmoticons;

    public EmotionPagerAdapter(Context context, ArrayList<String> emoticons, BitmapUtils bitmapUtils,
                               EmotionGridAdapter.KeyClickListener listener) {
        mEmoticons = emoticons;
        mContext = context;
        mBitmapUtils = bitmapUtils;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Unlike the add board, an empty list here gives zero pages. For example, 28 items gives 1
        // page and 29 gives 2.
        return (int) Math.ceil(mEmoticons.size() / (double) NO_OF_EMOTICONS_PER_PAGE);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_hintchatbox_grid");
        View view = View.inflate(mContext, resLayoutID, null);
        // Example: page 1 covers indexes 28 to 55; indexes past the end are skipped, so the last
        // page can be short.
        int begin = position * NO_OF_EMOTICONS_PER_PAGE;
        ArrayList<String> emoticonlist = new ArrayList<String>();

        for (int i = begin; i < begin + NO_OF_EMOTICONS_PER_PAGE; i++) {
            if (i < mEmoticons.size()) {
                emoticonlist.add(mEmoticons.get(i));
            }
        }
        int resID = UZResourcesIDFinder.getResIdID("emoticons_grid");
        GridView gridView = (GridView) view.findViewById(resID);
        // The page number is handed to the grid adapter directly, whereas the add board reads the
        // pager's current page at click time.
        gridView.setAdapter(new EmotionGridAdapter(mContext, mBitmapUtils, emoticonlist, position, mListener));
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
