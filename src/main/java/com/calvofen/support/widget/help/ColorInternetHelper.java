/*
 * Holds an id, a title string and a title color as a plain mutable value; the three-argument
 * constructor only passes each value through its setter.
 */
package com.calvofen.support.widget.help;

public class ColorInternetHelper {

    private int mId;
    private String mTitle;
    private int mTitleColor;

    public ColorInternetHelper() {
    }

    /**
     * Each setter only assigns its own field, so calling them in title, id, color order gives the
     * same result as any other order.
     */
    public ColorInternetHelper(int id, String titleString, int titleColor) {
        setTitle(titleString);
        setId(id);
        setTitleColor(titleColor);
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String titleString) {
        mTitle = titleString;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTitleColor() {
        return mTitleColor;
    }
}
