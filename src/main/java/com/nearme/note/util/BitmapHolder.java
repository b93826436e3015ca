/*
 * A mutable box for one Bitmap reference, which stays null until a caller assigns it.
 */
package com.nearme.note.util;

import android.graphics.Bitmap;

class BitmapHolder {
    public Bitmap bitmap = null;
}
