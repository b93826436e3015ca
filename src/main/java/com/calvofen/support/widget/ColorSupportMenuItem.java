/*
 * Value holder for one menu entry. The icon can be swapped after construction, while the text and
 * the click listener are fixed once given.
 */
package com.calvofen.support.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a ColorSupportMenuView: an icon, its text, and what a click on it does.
 */
public class ColorSupportMenuItem {

    /**
     * The callback receives only an int position, not the item itself.
     */
    public interface OnItemClickListener {
        void OnColorMenuItemClick(int position);
    }

    private Drawable icon;
    private final String text;
    private final OnItemClickListener onItemClickListener;

    public ColorSupportMenuItem(Drawable icon, String text, OnItemClickListener listener) {
        this.icon = icon;
        this.text = text;
        this.onItemClickListener = listener;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
