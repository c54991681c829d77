/*
 * Binds a list of Associates to list rows and shows a letter heading on the first row of each run
 * of equal letters, with a separator line on the rows that follow. The heading check only compares
 * each row with the one before it, so groups form only when equal letters sit next to each other
 * in the list. A click on a row's action area passes the row's position to the listener given at
 * construction. getPositionForSection lets an index bar jump to the first row whose letter starts
 * with a given character.
 */
package com.ht.module.associates.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.module.associates.entity.Associates;
import com.ht.module.associates.listener.OnAssociatesListViewItemClickListener;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class AssociatesAdapter extends BaseAdapter implements SectionIndexer {
    private List<Associates> list = null;
    private Context mContext;
    private OnAssociatesListViewItemClickListener mClickListener;

    public AssociatesAdapter(List<Associates> list, Context context, OnAssociatesListViewItemClickListener mClickListener) {
        this.mContext = context;
        this.list = list;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Finders run only when a row is first inflated, and recycled views reuse the holder kept
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_associates_item");
            view = LayoutInflater.from(mContext).inflate(resLayoutID, null);
            viewHolder.tvLetter = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("associates_letter"));
            viewHolder.tvName = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("associates_name"));
            viewHolder.lineView = view.findViewById(UZResourcesIDFinder.getResIdID("associates_line"));
            viewHolder.associates_action_rel = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("associates_action_rel"));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        Associates associate = this.list.get(position);
        // Row 0 always shows its heading. Every later row shows one only when its letter differs
        // from the previous row's: letters A,A,B give headings on rows 0 and 2 and lines on row 1.
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.lineView.setVisibility(View.GONE);
        } else {

            Associates preAssociate = this.list.get(position - 1);
            String preLetter = preAssociate.letter;

            // letter must be non-null here, because equals is called on it; a null preLetter just
            // counts as different.
            if (associate.letter.equals(preLetter)) {
                viewHolder.tvLetter.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.GONE);
            }
        }
        viewHolder.tvName.setText(this.list.get(position).name);
        // The letter text is set even when the heading is hidden, so the heading is correct if a
        // recycled view later shows it.
        viewHolder.tvLetter.setText(associate.letter);
        // A fresh listener per bind keeps the captured position in step with the row the recycled
        // view now shows.
        viewHolder.associates_action_rel.setOnClickListener(new CellAcition(position));
        return view;
    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        RelativeLayout associates_action_rel;
        View lineView;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 33 always maps to row 0 without scanning.
        if (section == 33) {
            return 0;
        }
        // Returns the index of the first row whose upper-cased letter starts with the section
        // character, or -1 when none does. Letters must be non-empty.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class CellAcition implements View.OnClickListener {
        private int position;

        public CellAcition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the bound index, which the listener resolves against its own copy of the
            // data.
            mClickListener.onUserClick(position);
        }
    }
}
