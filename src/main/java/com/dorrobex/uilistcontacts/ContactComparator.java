package com.dorrobex.uilistcontacts;

import java.util.Comparator;

public class ContactComparator implements Comparator<Contact> {
    @Override
    public int compare(final Contact e1, final Contact e2) {
        // A null phonetic on either side puts the left one first, so the order is not symmetric
        // and the result depends on which element the sort compares first.
        if (e1.getPhonetic() == null || e2.getPhonetic() == null) {
            return -1;
        }

        return e1.getPhonetic().compareTo(e2.getPhonetic());
    }

}
