/*
 * Lets Html build drawables for the img tags in generated markup, where each src is a decimal
 * index into a list of word bitmaps rather than a file or URL.
 */
package com.nearme.note.activity.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.List;

/**
 * Resolves the img tags that HandWrittingHelper writes: the src value is an index into the list
 * of word bitmaps.
 */
class BitmapImageGetter implements Html.ImageGetter {
    private final List<Bitmap> mImages;
    private final Context mContext;

    BitmapImageGetter(List<Bitmap> images, Context context) {
        mImages = images;
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A src that is not a decimal integer makes parseInt throw NumberFormatException, which is
        // not caught here.
        int index = Integer.parseInt(source);
        // An index outside the list, or a null entry in it, yields null, so Html draws no image
        // for that tag.
        if (index < 0 || index >= mImages.size()) {
            return null;
        }
        Bitmap bmp = mImages.get(index);
        if (bmp == null) {
            return null;
        }
        Drawable d = new BitmapDrawable(mContext.getResources(), bmp);
        // Bounds are the bitmap's own pixel size, so a 120x40 bitmap is laid out as a 120x40 image
        // in the text.
        d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        return d;
    }
}
