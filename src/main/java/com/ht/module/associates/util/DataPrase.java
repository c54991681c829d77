/*
 * Normalises each entry's letter in place so that anything other than exactly one ASCII letter
 * becomes "#", then returns the same list object it was given.
 */
package com.ht.module.associates.util;

import com.ht.module.associates.entity.Associates;

import java.util.List;
import java.util.regex.Pattern;

public class DataPrase {
    public static List<Associates> praseList(List<Associates> data) {
        // 数据处理
        Pattern pa = Pattern.compile("[a-zA-Z]");// 正则
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).letter == null || data.get(i).letter.length() == 0) {
                data.get(i).letter = "#";
                continue;
            }
            // matches() requires the whole string to fit the pattern, so "a" is kept while "ab" or
            // "7" becomes "#".
            boolean isLetter = pa.matcher(data.get(i).letter)
                    .matches();// 判断是否为单个字母
            if (!isLetter) {
                data.get(i).letter = "#";
                continue;
            }
        }
        return data;
    }
}
