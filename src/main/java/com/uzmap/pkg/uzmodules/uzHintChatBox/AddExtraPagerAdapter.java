/*
 * Splits the add board's items into pages of ten and gives each page a grid backed by an
 * AddExtraGridAdapter over that page's slice. The pager calls instantiateItem to build a page and
 * destroyItem to drop it. The page view itself serves as the key object, and isViewFromObject
 * matches it by identity. The module, bitmap helper, pager and module context are only passed
 * through to each grid adapter.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;

public class AddExtraPagerAdapter extends PagerAdapter {

    private UzHintChatBox mModule;

    private Context mContext;

    private BitmapUtils mBitmapUtils;

    private UZModuleContext mModuleContext;

    private ViewPager mViewPager;

    private ArrayList<AddExtraParams> mAddExtraParams;


    public AddExtraPagerAdapter(UzHintChatBox module, ArrayList<AddExtraParams> addExtraParams, Context context,
            BitmapUtils bitmapUtils, ViewPager viewPager, UZModuleContext moduleContext) {
        mModule = module;
        mAddExtraParams = addExtraParams;
        mContext = context;
        mBitmapUtils = bitmapUtils;
        mViewPager = viewPager;
        mModuleContext = moduleContext;
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, so the board shows an empty grid. Example: 25 items
        // give ceil(2.5) = 3 pages, and 0 items give 1.
        return (int) Math.ceil(mAddExtraParams.size() / 10.0) == 0 ? 1 :
                (int) Math.ceil(mAddExtraParams.size() / 10.0);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_hintchatbox_expand_grid");
        View view = View.inflate(mContext, resLayoutID, null);
        // Example: page 2 starts at index 20 and takes whichever of items 20 to 29 exist, so the
        // last page may hold fewer than ten.
        int begin = position * 10;
        ArrayList<AddExtraParams> addExtraArrayList = new ArrayList<AddExtraParams>();

        for (int i = begin; i < begin + 10; i++) {
            if (i < mAddExtraParams.size()) {
                addExtraArrayList.add(mAddExtraParams.get(i));
            }
        }

        int resID = UZResourcesIDFinder.getResIdID("expand_grid");
        GridView gridView = (GridView) view.findViewById(resID);
        // Each page gets a new grid adapter whose positions run from 0 within the page.
        gridView.setAdapter(new AddExtraGridAdapter(mModule, addExtraArrayList, mContext, mBitmapUtils, mViewPager, mModuleContext));
        ((ViewPager) container).addView(view);
        // Under the PagerAdapter contract, this method adds the view to the container itself and
        // returns the key the pager later passes to destroyItem.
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
