/*
 * Registers a saved JPEG with the Android media store and resolves content uris back to file
 * paths. insertImageToMediaStore fills the image columns from the file and a millisecond
 * timestamp. Before Android 10 it records the file path directly; from Android 10 it lets the
 * media store create the entry under Pictures and streams the bytes into it. getPathFromUri
 * queries a uri's data column and falls back to the uri's own path.
 */
package com.nearme.note.activity.edit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MediaHelper {
    /**
     * Does nothing when path is not an existing regular file. now is in milliseconds: DATE_TAKEN
     * stores it as is, while DATE_MODIFIED and DATE_ADDED store seconds, so now = 5000 gives 5 for
     * those two.
     */
    static void insertImageToMediaStore(Context context, String path, long now) throws IOException {
        File sourceFile = new File(path);
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues(7);

        String name = sourceFile.getName();
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.SIZE, sourceFile.length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the media store takes no file path: it makes the picture's file
            // itself (in Pictures/Notes) and the picture is copied into it.
            values.remove(MediaStore.Images.ImageColumns.DATA);
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                    + File.separator + SaveImageAndShare.SAVE_FOLDER);
            // A null uri means the media store made no row, and this is reported to the caller as
            // an IOException.
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("media store refused " + name);
            }
            // Both streams are closed when the copy ends or fails; the loop stops as soon as read
            // returns zero or -1.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = cr.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        // Before Android 10 the row points at the existing file through the DATA column, so no
        // bytes are copied.
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        // A null uri returns null without any query.
        if (uri == null) {
            return path;
        }

        // Falls back to the uri's own path when the query yields nothing
        Cursor cursor = null;
        path = uri.getPath();
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the data column by name; a missing column or a query error keeps the uri path.
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            //Ignored intentionally
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
