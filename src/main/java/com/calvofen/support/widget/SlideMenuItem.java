/*
 * Holds the look of one slide-menu entry: an icon or a title, a background drawable and a pixel
 * width read from resources. The icon constructor uses a fixed background and no title, while the
 * title constructors take a background drawable or resource id and leave the icon unset until
 * setIcon is called. Every constructor needs a Context and resolves resources immediately.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import color.support.v7.appcompat.R;

public class SlideMenuItem {

    private Context  context;
    private Drawable background;
    private Drawable icon;
    private CharSequence title;
    /**
     * Every constructor chains to one of the first two, and both overwrite this with the
     * color_slideview_menuitem_width dimension.
     */
    private int width = 54;


    int[] backgroundIds = {
            R.drawable.color_slide_delete_background,
            R.drawable.color_slide_copy_background,
            R.drawable.color_slide_rename_background};

    public SlideMenuItem(Context context, Drawable icon) {
        this.context = context;
        this.icon = icon;
        // Icon-only items always get the copy background.
        background = context.getResources().getDrawable(R.drawable.color_slide_copy_background);
        title = null;
        width = this.context.getResources().getDimensionPixelSize(R.dimen.color_slideview_menuitem_width);
    }

    public SlideMenuItem(Context context, CharSequence title, Drawable background) {
        this.context = context;
        this.background = background;
        this.title = title;
        width = this.context.getResources().getDimensionPixelSize(R.dimen.color_slideview_menuitem_width);
    }

    public SlideMenuItem(Context context, int titleId, int resId) {
        // Both ids are resolved at construction; an id that does not exist makes Resources throw
        // NotFoundException.
        this(context, context.getResources().getString(titleId), context.getResources().getDrawable(resId));
    }

    public SlideMenuItem(Context context, CharSequence title, int resId) {
        this(context, title, context.getResources().getDrawable(resId));
    }

    public Drawable getBackground() {
        return background;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Replaces the resource width for this item; the value is stored exactly as given.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int resId){
    	// Resolves resId through the context stored at construction and replaces any earlier icon.
    	icon = context.getResources().getDrawable(resId);
    }
    
    public Drawable getIcon(){
    	return icon;
    }
}
