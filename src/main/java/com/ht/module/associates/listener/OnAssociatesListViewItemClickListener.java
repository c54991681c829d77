package com.ht.module.associates.listener;

public interface OnAssociatesListViewItemClickListener {
    /** A tap on the row at that position. */
    void onUserClick(int position);
}
