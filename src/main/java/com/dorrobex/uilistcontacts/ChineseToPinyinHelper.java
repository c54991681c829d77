/*
 * Maps each char of the name in turn and joins the results with no separator, so an empty name
 * gives an empty string.
 */
package com.dorrobex.uilistcontacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a name into pinyin, one syllable per Chinese character; a character with no pinyin stays
 * as it is.
 */
public class ChineseToPinyinHelper {
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public ChineseToPinyinHelper() {
        // Lower case with no tone marks or digits, so each syllable is plain letters.
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String getPinyin(String name) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // readings is null when the format throws or the char has no pinyin, and then the char
            // itself is kept; a char with several readings contributes only the first.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
