package com.ht.module.listener;

import com.ht.module.entity.Client;

public interface OnListViewItemClickListener {
    /** A tap on the row at that position. */
    void onUserClick(int pos);

    /** A tap on the row's pin or unpin button. */
    void onRightClick(Client client);
}
