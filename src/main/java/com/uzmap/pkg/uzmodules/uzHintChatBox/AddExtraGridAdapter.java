/*
 * Fills one page of the add board: each grid cell shows an item's title and a background that
 * switches between two images when pressed. A tap reports the item to the script side through the
 * module context. AddExtraPagerAdapter creates one instance per page and gives it that page's
 * slice of items. Because of that, position here is page-local, and the click handler turns it
 * back into a full-list index using the pager's current page. One JSON result object is reused for
 * all clicks: eventType and msg are overwritten each time, while click and index are cleared after
 * each report.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddExtraGridAdapter extends BaseAdapter {

    /**
     * Supplies the text currently in the input field, which is sent as msg with each click.
     */
    private UzHintChatBox mModule;

    /**
     * One result object shared by every click on this page; its keys are rewritten per click, and
     * click and index are removed after sending.
     */
    private JSONObject mRet = new JSONObject();
    private UZModuleContext mModuleContext;
    /**
     * Read at click time to learn which page is showing, not when the cell is bound.
     */
    private ViewPager mViewPager;

    private Context mContext;
    /**
     * Only this page's items, at most ten when built by AddExtraPagerAdapter.
     */
    private ArrayList<AddExtraParams> mAddExtraParams;
    private BitmapUtils mBitmapUtils;


    public AddExtraGridAdapter(UzHintChatBox module, ArrayList<AddExtraParams> addExtraParams, Context context,
                               BitmapUtils bitmapUtils, ViewPager viewPager, UZModuleContext moduleContext) {
        mModule = module;
        mAddExtraParams = addExtraParams;
        mContext = context;
        mViewPager = viewPager;
        mModuleContext = moduleContext;
        mBitmapUtils = bitmapUtils;
    }


    @Override
    public int getCount() {
        return mAddExtraParams.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddExtraParams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are page-local positions, not indexes into the full item list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;

        // A row is inflated only when the grid has none to recycle; storing the holder in the tag
        // lets later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout and the view ids are looked up by name at runtime through
            // UZResourcesIDFinder.
            int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_hintchatbox_expand_girdview_item");
            view = View.inflate(mContext, resLayoutID, null);

            int resImageID = UZResourcesIDFinder.getResIdID("item_icon");
            holder.imageView = (ImageView) view
                    .findViewById(resImageID);
            int resTextID = UZResourcesIDFinder.getResIdID("item_text");
            holder.textView = (TextView) view
                    .findViewById(resTextID);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        AddExtraParams addExtraParams = mAddExtraParams.get(position);
        // Both images are decoded again on every bind, including rebinds of a recycled view.
        BitmapDrawable normalBd = new BitmapDrawable(mBitmapUtils.generateBitmap(addExtraParams.getNormalBg()));
        // Setting the target density to the screen's dpi makes the drawable scale the bitmap for
        // this display.
        normalBd.setTargetDensity(mContext.getResources().getDisplayMetrics().densityDpi);


        BitmapDrawable pressedBd = new BitmapDrawable(mBitmapUtils.generateBitmap(addExtraParams.getPressedBg()));
        pressedBd.setTargetDensity(mContext.getResources().getDisplayMetrics().densityDpi);

        holder.imageView.setBackgroundDrawable(addStateDrawable(normalBd, pressedBd));
        holder.textView.setText(addExtraParams.getExtraItemTitle());
        // TextView.setTextSize(float) treats the value as scaled pixels.
        holder.textView.setTextSize(addExtraParams.getTextSize());
        holder.textView.setTextColor(addExtraParams.getTitleColor());
        // A new listener is set on every bind so it captures this call's position rather than the
        // one the recycled view last showed.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // each pager page holds 10 items
                    int index = mViewPager.getCurrentItem() * 10 + position;
                    // Example: tapping the fourth cell (position 3) while the pager shows its
                    // second page (current item 1) gives index 1 * 10 + 3 = 13.
                    mRet.put("eventType", "addBoard");
                    mRet.put("click", true);
                    mRet.put("index", index);
                    mRet.put("msg", mModule.getEditTextStr());
                    mModuleContext.success(mRet, false);
                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed and nothing is reported for that
                    // click.
                    e.printStackTrace();
                } finally {
                    // Runs whether or not sending succeeded, so the next click never carries stale
                    // click and index keys.
                    if (mRet.has("click")) {
                        mRet.remove("click");
                    }
                    if (mRet.has("index")) {
                        mRet.remove("index");
                    }
                }
            }
        });
        return view;
    }

    private StateListDrawable addStateDrawable(BitmapDrawable normalBd, BitmapDrawable pressedBd) {
        StateListDrawable states = new StateListDrawable();
        // Order matters because StateListDrawable picks the first matching state. The empty state
        // set matches everything, so it must come last. Only the pressed state shows the pressed
        // image.
        states.addState(new int[]{android.R.attr.state_pressed}, pressedBd);
        states.addState(new int[]{}, normalBd);
        return states;
    }


    /**
     * Caches the two child views of a cell so recycled views can be rebound without lookups.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }


}
