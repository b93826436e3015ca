/*
 * Background thread that compresses a bitmap to a file and reports the outcome to a handler with
 * message codes. Type 1 writes the file, adds it to the media store and sends 0, or sends 1 on
 * failure. Type 0 writes the share file and sends 2, or sends 3 on failure. In every case the
 * bitmap is recycled, if present, when run ends.
 */
package com.nearme.note.activity.edit;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nearme.note.util.Log;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageThread extends Thread {

    final SaveImageAndShare share;

    Bitmap bitmap = null;
    String path = null;
    // 0: write the image for sharing, 1: write the image and add it to the media store
    int type = 1;
    Handler handler;

    public SaveImageThread(SaveImageAndShare share, Handler handler, Bitmap bitmap,
                           String path, int type) {
        this.share = share;
        this.bitmap = bitmap;
        this.path = path;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // For sharing, an existing file is reused while mNeedCreateShareJpgFile is false, and
            // 2 is sent without writing again.
            if ((type == 0)
                    && !share.mNeedCreateShareJpgFile && new File(path).exists()) {
                handler.sendEmptyMessage(2);
                return;
            } else {
                FileOutputStream fout = new FileOutputStream(path);
                // Compresses at quality 80 in SaveImageAndShare's COMPRESS_FORMAT.
                bitmap.compress(SaveImageAndShare.COMPRESS_FORMAT, 80, fout);
                Log.d("SaveImageAndShare", "SavaImageThread OVER.");
                fout.close();
            }

            if (type == 1) {
                MediaHelper.insertImageToMediaStore(share, path, System.currentTimeMillis());
                handler.sendEmptyMessage(0);
            } else if (type == 0) {
                // Clearing the flag lets the next share reuse this file instead of rewriting it.
                share.mNeedCreateShareJpgFile = false;
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Log.e("SaveImageAndShare", e.getMessage());
            if (type == 1) {
                handler.sendEmptyMessage(1);
            } else if (type == 0) {
                handler.sendEmptyMessage(3);
            }
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }
}
