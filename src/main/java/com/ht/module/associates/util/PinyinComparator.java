/*
 * Orders entries by their letter field, with "@" first, "#" last and every other value by
 * String.compareTo, so uppercase letters sort before lowercase ones.
 */
package com.ht.module.associates.util;

import com.ht.module.associates.entity.Associates;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Associates> {

    @Override
    public int compare(Associates arg0, Associates arg1) {
        // 这里主要是用来对ListView里面的数据根据A-Z从前到后排序
        if (arg0.letter.equals(arg1.letter)) {
            return 0;
        }
        // Example: letters "B", "#", "@", "A" sort to "@", "A", "B", "#". Each letter must be
        // non-null, which DataPrase.praseList ensures.
        if (arg0.letter.equals("@") || arg1.letter.equals("#")) {
            return -1;
        } else if (arg0.letter.equals("#") || arg1.letter.equals("@")) {
            return 1;
        } else {
            return arg0.letter.compareTo(arg1.letter);
        }
    }

}
