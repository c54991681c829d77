package com.dorrobex.uilistcontacts;

import java.util.Comparator;

public class ContactComparator implements Comparator<Contact> {
    @Override
    public int compare(final Contact e1, final Contact e2) {
        // A null phonetic sorts first, and two null phonetics are equal.
        if (e1.getPhonetic() == null) {
            return e2.getPhonetic() == null ? 0 : -1;
        }
        if (e2.getPhonetic() == null) {
            return 1;
        }

        return e1.getPhonetic().compareTo(e2.getPhonetic());
    }

}
