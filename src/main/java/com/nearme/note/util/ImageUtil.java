/*
 * Stateless bitmap helpers that scale images by factor, by target size or to fit bounds, decode
 * files at a reduced power-of-two sample size, rotate, and convert between drawables and bitmaps.
 * Each method stands alone and shares no state with the others. Callers own the returned bitmaps,
 * and rotate recycles its input whenever it produces a new bitmap.
 */
package com.nearme.note.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtil {
    /**
     * Scales by factors, not pixel sizes, with no rotation.
     */
    public static Bitmap getScaledBitmap4(Bitmap bmp, float w, float h) {
        return getScaledBitmap4(bmp, w, h, 0);
    }

    /**
     * Rotates by r degrees about the origin, then scales by factors w and h. createBitmap sizes
     * the result to the transformed bounds, so 100x50 with w=h=2 and r=0 gives 200x100, with
     * filtering on.
     */
    public static Bitmap getScaledBitmap4(Bitmap bmp, float w, float h, float r) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(r);
        matrix.postScale(w, h);

        return Bitmap
                .createBitmap(bmp, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws bmp scaled by factors x and y from the top-left into a new width by height bitmap.
     * Parts past the edge are cut off, and pixels left uncovered stay transparent.
     */
    public static Bitmap getScaledBitmap3(Bitmap bmp, float x, float y,
            int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setScale(x, y);
        Bitmap dst = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dst);
        // The draw filter turns on bitmap filtering and anti-aliasing for every draw on this
        // canvas, and the paint adds dithering.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        canvas.drawBitmap(bmp, matrix, new Paint(Paint.DITHER_FLAG));

        return dst;
    }

    /**
     * Stretches org to exactly width by height, ignoring aspect ratio: 200x100 into 100x100 gives
     * factors 0.5 and 1.0.
     */
    public static Bitmap getScaledBitmap2(Bitmap org, int width, int height) {
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width) / org.getWidth();
        float scaleHeight = ((float) height) / org.getHeight();

        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap dst = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dst);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        canvas.drawBitmap(org, matrix, new Paint(Paint.DITHER_FLAG));
        return dst;
    }

    /**
     * Fits the bitmap inside maxWidth by maxHeight, keeping aspect ratio with integer division,
     * and may enlarge it. Trace: 800x600 into 400x400 gives 400x300, and 300x900 first becomes
     * 400x1200 and then 133x400. A zero width or height returns null.
     */
    public static Bitmap getScaledBitmap1(Bitmap bitmap, int maxWidth, int maxHeight) throws OutOfMemoryError {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resized = null;
        if (width > 0 && height > 0) {
            int w = maxWidth;
            int h = maxHeight;
            // When the width already matches, the original size is kept, and only the height check
            // below can shrink it.
            if (width == w) {
                w = width;
                h = height;
            } else if (width < w) {
                int t = w;
                w = t;
                h = height * w / width;
            } else {
                int t = w;
                w = t;
                h = height * w / width;
            }
            // too tall after fitting the width: fit the height instead
            if (h > maxHeight) {
                int t = h;
                h = maxHeight;
                w = w * h / t;
            }

            resized = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return resized;
    }

    /**
     * Keeps aspect ratio for the target height, truncating: 400x300 at height 150 gives 200x150.
     */
    public static Bitmap getScaledBitmapByHeight(Bitmap bitmap, int height) throws OutOfMemoryError {
        int width = bitmap.getWidth();
        int nheight = bitmap.getHeight();
        int w = width * height / nheight;
        Bitmap resized = Bitmap
                .createScaledBitmap(bitmap, w, height, true);
        return resized;
    }

    /**
     * The width is capped at limitWidth without changing the height, so a capped result is
     * squeezed: 400x300 at height 150 with limit 120 gives 120x150.
     */
    public static Bitmap getScaledBitmapByHeight(Bitmap bitmap, int height,
            int limitWidth) throws OutOfMemoryError {
        int width = bitmap.getWidth();
        int nheight = bitmap.getHeight();
        int w = width * height / nheight;
        if (w > limitWidth) {
            w = limitWidth;
        }
        Bitmap resized = Bitmap
                .createScaledBitmap(bitmap, w, height, true);
        return resized;
    }

    public static Drawable BitmapToDrawable(Bitmap bm) {
        return new BitmapDrawable(bm);
    }

    /**
     * Returns a file path for the URI, or the URI's own path when the resolver returns no cursor.
     */
    public static String getImagePathFromUri(Context ctx, Uri imageContent) {
        Cursor cursor = ctx.getContentResolver().query(
                imageContent, null, null, null, null);
        String pth = null;
        if (cursor == null) {
            pth = imageContent.getPath();
        } else {
            // Only the first row is read, from the data column; pth stays null when that column
            // or row is missing.
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                pth = cursor.getString(index);
            }
            cursor.close();
        }

        return pth;
    }

    //not accurate guarantee VM Memory not OutOfMemory,and the reusable Bitmap may zoom failed!!!
    public static Bitmap loadScalledBitmapInaccurate(String path, int maxWidth, int maxHeight) {
        // Picks a power-of-two sample size from the larger bound, so the result can exceed either
        // bound. A non-positive bound leaves sampleSize at 1, which means a full-size decode.
        Bitmap resultBm = null;
        int sampleSize = 1;
        int maxSize = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Log.d("[loadScalledBitmapInaccurate] : scalled!!!");

        if (maxWidth > 0 && maxHeight > 0) {
            maxSize = maxHeight < maxWidth ? maxWidth : maxHeight;
            if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                // This computes 2 to the power of round(log2(longest side / maxSize)). For
                // 4000x3000 with bounds 1024x768: 1024/4000 = 0.256, log2(3.906) = 1.97, which
                // rounds to 2, giving sample size 4 and roughly 1000x750.
                sampleSize = (int) Math.pow(
                        2,
                        (int) Math.round(Math
                                .log(maxSize
                                        / (double) Math.max(options.outHeight,
                                                options.outWidth))
                                / Math.log(0.5)));
            } else {
                // The image already fits, so the integer division yields 0, or 1 only when both
                // sides equal their bounds.
                sampleSize = (int) Math.min(
                        Math.floor(options.outWidth / maxWidth),
                        Math.floor(options.outHeight / maxHeight));
            }
        }
        // Catches 0 from the branch above and the fractional power that a negative exponent
        // truncates to 0.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        try {
            // resultBm stays null when the decode fails or runs out of memory.
            resultBm = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError o) {
            Log.e("[ImageUtil] loadScalledBitmapInaccurate OutOfMemoryError");
        }
        return resultBm;
    }

    /**
     * Rotates about the centre, and createBitmap sizes the output to the rotated bounds, so 90
     * degrees turns 200x100 into 100x200. Zero degrees or a null input returns the input
     * unchanged.
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        Log.d("[ImageUtil] rotate: " + degrees);
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2,
                    (float) b.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
                if (b != b2) {
                    // The input is recycled, so callers must use only the returned bitmap
                    // afterwards.
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // We have no memory to rotate. Return the original bitmap.
            }
        }
        return b;
    }

    /**
     * Renders the drawable at its current bounds into an ARGB_4444 bitmap at 2 bytes per pixel.
     * Bounds must be set to a nonzero size first, since createBitmap rejects zero dimensions.
     */
    public static Bitmap drawableToBitmap(NinePatchDrawable drawable) {
        Rect rc = drawable.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(rc.width(), rc.height(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
}
