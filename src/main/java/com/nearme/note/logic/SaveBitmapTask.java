/*
 * Runnable that passes the context, bitmap and file name captured at construction to
 * ThumbFileManager.saveBitmapLocal when it runs, on whatever thread runs it.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.graphics.Bitmap;

final class SaveBitmapTask implements Runnable{
    final Bitmap bitmap;
    final String fileName;
    final Context context;

    SaveBitmapTask(Context cx, Bitmap bm, String fn) {
        this.context = cx;
        this.bitmap =bm;
        this.fileName = fn;
    }

    @Override
    public void run() {
       ThumbFileManager.saveBitmapLocal(context, bitmap, fileName);
    }
}
