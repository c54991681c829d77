/*
 * Binds a list of Client records to swipeable list rows and reports row actions through the
 * listener given at construction. Each row shows a heading on the first row of a run that shares a
 * letter and a separator line on the rows after it, while rows with topFlag 1 share one fixed
 * heading. Clicking the row body reports its position, and clicking the swipe action text reports
 * the Client itself. A set shared by every row's swipe listener holds the layouts that reported
 * Open, so opening one row closes the others; getSets exposes that set to callers.
 */
package com.ht.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.module.entity.Client;
import com.ht.module.listener.OnListViewItemClickListener;
import com.ht.module.util.SwipeListLayout;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClientAdapter extends BaseAdapter implements SectionIndexer {
    private List<Client> list = null;
    private Context mContext;
    /**
     * Layouts whose listener last reported Open; every row's MyOnSlipStatusListener reads and
     * changes this one set.
     */
    private Set<SwipeListLayout> sets = new HashSet();
    private OnListViewItemClickListener mClickListener;

    public ClientAdapter(List<Client> list, Context context, OnListViewItemClickListener mClickListener) {
        this.mContext = context;
        this.list = list;
        this.mClickListener = mClickListener;
    }

    public Set<SwipeListLayout> getSets() {
        return sets;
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
        // The id is just the row index, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Views are recycled: the finders run only on a fresh inflate, and the holder stored as
        // the tag is reused afterwards, so every field below must be reset on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_client_item");
            view = LayoutInflater.from(mContext).inflate(resLayoutID, null);
            viewHolder.tvLetter = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("client_letter"));
            viewHolder.tvName = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("client_name"));
            viewHolder.tvScore = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("client_score"));
            viewHolder.tvContent = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("client_content"));
            viewHolder.lineView = view.findViewById(UZResourcesIDFinder.getResIdID("client_line"));
            viewHolder.client_action_rel = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("client_action_rel"));
            viewHolder.swipeListLayout = (SwipeListLayout) view.findViewById(UZResourcesIDFinder.getResIdID("swipe_list_layout"));
            viewHolder.tv_top = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("tv_top"));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        Client client = this.list.get(position);
        // Flagged rows show their heading only at position 0, so the fixed heading appears once
        // only when flagged rows lead the list. For example, flags 1,1,0,0 with letters A,A on the
        // last two put headings on rows 0 and 2.
        if (client.topFlag == 1) {
            if (position == 0) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            // Flagged rows get fixed heading text and the grey action style, while unflagged rows
            // get their own letter and the red style. Both branches set text, colour and
            // background because recycled views keep whatever the previous row set.
            viewHolder.tvLetter.setText("置顶客户");
            viewHolder.tv_top.setText("取消置顶");
            viewHolder.tv_top.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv_top.setBackgroundColor(Color.parseColor("#adadad"));
        } else {
            if (position == 0) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                Client preClient = this.list.get(position - 1);
                String preLetter = preClient.letter;
                // The first unflagged row after a flagged one always shows its letter, even if the
                // letters match, because the flagged group uses a different heading.
                if ((preClient.topFlag != 1) && client.letter.equals(preLetter)) {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    viewHolder.lineView.setVisibility(View.GONE);
                }
            }
            viewHolder.tvLetter.setText(client.letter);
            viewHolder.tv_top.setText("置顶");
            viewHolder.tv_top.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv_top.setBackgroundColor(Color.parseColor("#d6132e"));
        }

        viewHolder.tvName.setText(this.list.get(position).name);
        // A new listener is made on each bind because a recycled view would otherwise keep the
        // position of the row it last showed.
        viewHolder.client_action_rel.setOnClickListener(new CellAcition(position));
        // A null or empty visit record shows fixed placeholder text.
        if (list.get(position).visitRecord != null && list.get(position).visitRecord.length() != 0) {
            viewHolder.tvContent.setText(list.get(position).visitRecord);
        } else {
            viewHolder.tvContent.setText("最近没有记录");
        }
        // The listener is rebuilt on each bind so that it always refers to this holder's swipe
        // layout.
        viewHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewHolder.swipeListLayout));
        // Captures the Client object, not its index, so the callback receives the record that was
        // bound when the row was drawn.
        viewHolder.tv_top.setOnClickListener(new TvOnClickListener(list.get(position)));
        return view;
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Before the newly opened layout is recorded, each layout already tracked is closed
            // with animation and removed from the set.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Any status other than Open takes the layout out of the set, so a closed row is
                // never closed again by a later open.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }
    }


    /**
     * Caches the child views found once per inflated row. tvScore is looked up but never set in
     * getView.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvScore;
        TextView tvContent;
        RelativeLayout client_action_rel;
        View lineView;
        SwipeListLayout swipeListLayout;
        TextView tv_top;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 33 always maps to row 0, whatever the data holds.
        if (section == 33) {
            return 0;
        }
        // Finds the first row whose letter, upper-cased, starts with the section character, and
        // returns that index. It returns -1 when no row matches. Every letter must be non-empty.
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
            // Reports the index captured when the row was bound, and the listener resolves it
            // against its own data.
            mClickListener.onUserClick(position);
        }
    }

    class TvOnClickListener implements View.OnClickListener {
        private Client client;

        public TvOnClickListener(Client client) {
            this.client = client;
        }

        @Override
        public void onClick(View v) {
            mClickListener.onRightClick(client);
        }
    }
}
