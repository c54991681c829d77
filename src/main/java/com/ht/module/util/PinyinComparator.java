package com.ht.module.util;

import com.ht.module.entity.Client;

import java.util.Comparator;

/** Sorts clients by letter: "@" first, "#" last, other letters in plain string order. */
public class PinyinComparator implements Comparator<Client> {

    @Override
    public int compare(Client arg0, Client arg1) {
        // Equal letters are settled first, so two "@" give 0 instead of -1; a null letter throws
        // here.
        if (arg0.letter.equals(arg1.letter)) {
            return 0;
        }
        // Example: "@" against "A" gives -1 here, "#" against "A" gives 1 below.
        if (arg0.letter.equals("@") || arg1.letter.equals("#")) {
            return -1;
        } else if (arg0.letter.equals("#") || arg1.letter.equals("@")) {
            return 1;
        } else {
            return arg0.letter.compareTo(arg1.letter);
        }
    }
}
