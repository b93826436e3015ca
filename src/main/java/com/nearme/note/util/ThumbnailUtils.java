/*
 * Decodes image files to bitmaps without letting a memory failure escape, and builds thumbnails
 * through the platform.
 */
package com.nearme.note.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding for thumbnails.
 */
public class ThumbnailUtils {

    /** The decoded file, or null when it is missing, not an image or too large to decode. */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        try {
            // BitmapFactory.decodeFile itself returns null for a missing or undecodable file, so
            // only the memory error needs catching.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.w("decodeFile OutOfMemoryError: " + path);
            return null;
        }
    }

    /** A small version of the image; kind as the platform's (1: 512 x 384, 3: 96 x 96). */
    public static Bitmap createImageThumbnail(String path, int kind) {
        // The fully qualified name is needed here because this class shares the platform class's
        // simple name.
        return android.media.ThumbnailUtils.createImageThumbnail(path, kind);
    }
}
