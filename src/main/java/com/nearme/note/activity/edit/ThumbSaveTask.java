/*
 * Writes a bitmap as a PNG over a picture's image file, marks the picture and the note as changed,
 * then hands the picture to the activity's handler. The target is the picture's original file on
 * shared storage when it exists; otherwise it is the thumbnail path in app data. The old file is
 * first renamed with a _temp suffix. On a write failure it logs and returns without sending the
 * message. In every case the bitmap, if present, is recycled and the stream closed.
 */
package com.nearme.note.activity.edit;

import android.graphics.Bitmap;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.io.FileOutputStream;

class ThumbSaveTask implements Runnable {
    final NoteViewEditActivity activity;

    private NoteAttribute.PictureAttribute picture;
    private Bitmap bitmap;

    ThumbSaveTask(NoteViewEditActivity activity, NoteAttribute.PictureAttribute picture, Bitmap bitmap) {
        this.activity = activity;
        this.picture = picture;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        String thumbPath = "";
        if (picture != null) {
            thumbPath = ThumbFileManager.getOriginalFilePathInSD(picture);
            if (!FileUtil.isFileExist(thumbPath)) {
                thumbPath = ThumbFileManager.getThumbFilePathInData(activity, picture);
            }
        }

        FileUtil.rename(thumbPath, thumbPath + "_temp");
        try {
            out = new FileOutputStream(thumbPath);

            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (picture != null) {
                // The picture becomes type 4 with operation 2, and the note state becomes 1, only
                // once the output stream has opened without error.
                picture.setType(4);
                picture.setOperation((byte) 2);
            }
            if (activity.mNoteInfo != null) {
                activity.mNoteInfo.setState(1);
            }
        } catch (Exception e) {
            Log.e("NoteViewEditActivity", "saveHandWritingAndTuyaData Fail to make thumb.png");
            return;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    //Ignored intentionally
                }
            }
        }
        // Message 7 carries the picture and is sent only after a successful write, because the
        // catch block returns early.
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(7, picture));
    }
}
