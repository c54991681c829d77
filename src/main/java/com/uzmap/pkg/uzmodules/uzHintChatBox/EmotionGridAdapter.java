/*
 * getView reuses the recycled ImageView or makes a 40 dip square one, decodes the image from the
 * row's path on every bind, and sets a new click listener that reports the file name without its
 * last four characters.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of the emotion board: the page's emoticon images; a tap reports the emoticon's name,
 * its file name less ".png".
 */
public class EmotionGridAdapter extends BaseAdapter {

    public interface KeyClickListener {
        void keyClickedIndex(String name);
    }

    private Context mContext;
    private BitmapUtils mBitmapUtils;
    private ArrayList<String> mEmoticons;
    private KeyClickListener mListener;

    public EmotionGridAdapter(Context context, BitmapUtils bitmapUtils, ArrayList<String> emoticons, int page,
                              KeyClickListener listener) {
        mContext = context;
        mBitmapUtils = bitmapUtils;
        mEmoticons = emoticons;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mEmoticons.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so they are the ImageViews created below.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(UZUtility.dipToPix(40), UZUtility.dipToPix(40)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        final String path = mEmoticons.get(position);
        // No cache: each bind decodes the file again, and a null bitmap from a missing file clears
        // the cell.
        imageView.setImageBitmap(mBitmapUtils.generateBitmap(path));
        // Replaced on each bind so a recycled view reports the path of its current position, not
        // an earlier one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = new File(path).getName();
                // Cuts the last four characters: /x/smile.png gives smile; the paths come from
                // emoticons in UzHintChatBox, which keeps only .png names.
                mListener.keyClickedIndex(name.substring(0, name.length() - ".png".length()));
            }
        });
        return imageView;
    }
}
