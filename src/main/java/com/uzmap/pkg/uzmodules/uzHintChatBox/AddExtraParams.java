/*
 * Holds the settings for one add-board cell: the strings for its normal and pressed images, which
 * AddExtraGridAdapter turns into bitmaps through BitmapUtils, plus its title, text size and title
 * color. AddExtraGridAdapter reads the getters on every bind, so a change shows the next time the
 * cell is bound.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

public class AddExtraParams {

    private String mNormalBg;

    private String mPressedBg;

    private String mExtraItemTitle;

    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels.
     */
    private int mTextSize;

    /**
     * A packed ARGB color int, as TextView.setTextColor expects.
     */
    private int mTitleColor;

    public AddExtraParams(String normalBg, String pressedBg, String extraItemTitle, int textSize, int titleColor) {
        this.mNormalBg = normalBg;
        this.mPressedBg = pressedBg;
        this.mExtraItemTitle = extraItemTitle;
        this.mTextSize = textSize;
        this.mTitleColor = titleColor;
    }

    public String getNormalBg() {
        return mNormalBg;
    }

    public void setNormalBg(String normalBg) {
        this.mNormalBg = normalBg;
    }

    public String getPressedBg() {
        return mPressedBg;
    }

    public void setPressedBg(String pressedBg) {
        this.mPressedBg = pressedBg;
    }

    public String getExtraItemTitle() {
        return mExtraItemTitle;
    }

    public void setExtraItemTitle(String extraItemTitle) {
        this.mExtraItemTitle = extraItemTitle;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        this.mTitleColor = titleColor;
    }
}
