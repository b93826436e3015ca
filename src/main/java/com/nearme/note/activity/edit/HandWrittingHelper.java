/*
 * Turns a stored handwriting element into an image thumbnail that can be treated as a picture
 * element. loadHWThumbFile checks for an existing thumbnail in the data dir or on the sdcard and
 * renders one only when neither exists. To render, the stroke file is parsed, each hand-written
 * word is drawn into its own small bitmap, and those bitmaps are mixed with typed characters as
 * inline images in a TextView. That view is laid out at screen width and drawn into one PNG. The
 * element's database row is then switched to type 3, and the in-memory attribute is updated to
 * match.
 */
package com.nearme.note.activity.edit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.HandWritingWordData;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;
import com.nearme.note.view.UiHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HandWrittingHelper {
    private static final String TAG = "HandWrittingHelper";
    private static final int COMPRESS_QUALITY = 100;

    /**
     * Make sure the thumbnail exists for hand writing elements. When neither
     * the data dir nor the sdcard holds a thumbnail, it is rendered from the
     * original hand writing data. Once a thumbnail is available, the element
     * is turned into a picture element.
     */
    public static String loadHWThumbFile(Context context, PictureAttribute attr) {
        // Stays true when either thumbnail file already exists, so the element is converted
        // without re-rendering; it turns false only when rendering was needed and failed.
        boolean gotoReplacor = true;
        String dataRoot = ThumbFileManager.getThumbFilePathInData(context, attr);
        String sdcardRoot = ThumbFileManager.getThumbFilePathInSD(
                attr.getNoteGuid(), attr.getContent());
        if (!FileUtil.isFileExist(dataRoot) && !FileUtil.isFileExist(sdcardRoot)) {
            gotoReplacor = loadHWDataFromFile(context, attr.getNoteGuid(), attr);
        }

        if (gotoReplacor) {
            // Conversion happens only if at least one attribute row was updated; otherwise the
            // attribute keeps its original type and param.
            if (modifyDb(context, attr.getAttrGuid())) {
                LoadNoteTask.checkThumbImage(context, attr.getNoteGuid(), attr);
                attr.setType(3);
                attr.setParam(sdcardRoot);
            }
        } else {
            Log.e(TAG, "Got HANDWRITING Attr, but no image file found!");
        }

        // The data-dir path is returned whether or not a thumbnail was found or produced.
        return dataRoot;
    }

    private static boolean loadHWDataFromFile(Context context, String noteGuid,
            PictureAttribute attr) {
        float density = UiHelper.getDensity();
        int screenWidth = UiHelper.getScreenWidth();
        int screenHeight = UiHelper.getScreenHeight();
        int edgeWidth = 33;
        float strokeWidth = density * edgeWidth;
        int statusBarHeight = UiHelper.getStatusBarHeight();
        int titleBarHeight = 52;
        // Only the title bar height is scaled by density. For example, with density 3, screen
        // height 2000 and status bar 75, this gives 2000 - 75 - 156 = 1769; strokeWidth is 99, so
        // mScale is about 0.056.
        float bgHeight = screenHeight - statusBarHeight - titleBarHeight * density;
        // The ratio scales the per-point width values when a word has speed data (see setNewPath).
        float mScale = strokeWidth / bgHeight;
        String thumb = ThumbFileManager.getOriginalFilePathInSD(attr);
        Log.d(TAG, "loadHWDataFromFile: " + thumb);
        // The sdcard copy of the original stroke data is preferred, with the data dir as fallback;
        // if neither exists, nothing is rendered.
        if (!FileUtil.isFileExist(thumb)) {
            thumb = ThumbFileManager.getOriginalFilePathInData(context, attr);
            if (!FileUtil.isFileExist(thumb)) {
                Log.d(TAG, "loadHWDataFromFile file not exist!");
                return false;
            }
        }

        HandWritingData handWritingData = new HandWritingData();
        if (!handWritingData.readNoteData(thumb)) {
            Log.d(TAG, "loadHWDataFromFile readNoteData failed!");
            return false;
        }
        // Holds one bitmap per type-0 word, in word order, so the n-th img tag below matches the
        // n-th bitmap.
        List<Bitmap> imageList = prepareBitmapForLoad(handWritingData, mScale, density);

        FileOutputStream out = null;
        try {
            BitmapImageGetter imageGetter = new BitmapImageGetter(imageList, context);
            int imageCount = imageList.size();

            int index = 0;
            SpannableStringBuilder htmlString = new SpannableStringBuilder();
            LinkedList<HandWritingWordData> dataList = handWritingData.getWordsData();
            int size = dataList.size();
            // Stops at a hand written word once every bitmap has been used. If bitmap preparation
            // failed partway, the remaining words are dropped. With no bitmaps at all, the whole
            // text is still emitted, and the img tags then refer to indexes that are not in the list.
            for (int i = 0; i < size; i++) {
                HandWritingWordData word = dataList.get(i);
                if (null == word) {
                    continue;
                }
                if (word.getType() == 0) {
                    if (index >= imageCount && imageCount != 0) {
                        break;
                    }
                    // The src is the running image index before the increment, so the first
                    // hand-written word becomes src '0'. The image getter is built from the same
                    // list.
                    String html = "<img src='" + index++ + "'/>";
                    htmlString.append(Html.fromHtml(html, imageGetter, null));
                } else {
                    // Non-image words carry a single character.
                    char[] what = {word.getText()};
                    htmlString.append(new String(what));
                }
            }

            Log.d(TAG, "loadHWDataFromFile content: " + htmlString.toString());
            TextView textView = new TextView(context);
            float lineSpacing = 6 * density;
            // Adds 6dp of extra spacing per line with a multiplier of 1; the same value is used as
            // padding on all four sides (18px each at density 3).
            textView.setLineSpacing((int) lineSpacing, 1);
            textView.setPadding((int) lineSpacing, (int) lineSpacing, (int) lineSpacing,
                    (int) lineSpacing);
            textView.setText(htmlString);
            // Width to be as long as screen no matter how many characters are
            // there, but AUTO for height
            textView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();

            // Layout must follow measure so that draw() renders with the measured bounds.
            textView.layout(0, 0, w, h);

            Log.d(TAG, "createImageFromHwData w:" + w + " h:" + h);
            // Now we got the view, render it into bitmap.
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bm);
            // RGB_565 has no alpha channel, so the whole bitmap is filled with the note background
            // colour before the text is drawn.
            canvas.drawColor(context.getResources().getColor(R.color.note_object_bg_color));
            textView.draw(canvas);

            // Save the thumbnail to the data dir
            String savePath = ThumbFileManager.getThumbFilePathInData(context, attr);
            out = new FileOutputStream(savePath);
            // PNG is lossless, so the quality argument has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, out);

            // Update db
            int dbWidth = bm.getWidth();
            int dbHeight = bm.getHeight();

            ContentValues values = new ContentValues();
            values.put("width", dbWidth);
            values.put("height", dbHeight);
            attr.setWidth(dbWidth);
            attr.setHeight(dbHeight);
            // Stores the rendered size both in the attribute row and on the in-memory attribute,
            // so later layout uses the real thumbnail dimensions.
            NoteInfoDBUtil.updateNoteAttribute(context, attr.getAttrGuid(), values);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "loadHWDataFromFile HandWritingWordData exception!!!" + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            // The per-word bitmaps are only needed while the TextView draws; they are recycled
            // here on both the success and failure paths.
            for (Bitmap image : imageList) {
                if (!image.isRecycled()) {
                    image.recycle();
                }
            }
            imageList.clear();
        }
    }

    /**
     * Draws one bitmap per type-0 word, skipping null words and words of other types. If an
     * OutOfMemoryError or another exception occurs, it returns the bitmaps made so far.
     */
    private static List<Bitmap> prepareBitmapForLoad(HandWritingData handWritingData, float mScale,
            float density) {
        List<Bitmap> imageList = new ArrayList<>();
        int bgHeight = handWritingData.getBgHeight();
        // A single Canvas, Path and Paint are reused across words; the canvas is retargeted at
        // each new bitmap.
        Canvas mCanvas = new Canvas();
        Path hwPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        try {
            LinkedList<HandWritingWordData> list = handWritingData.getWordsData();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                HandWritingWordData word = list.get(i);
                if (null == word) {
                    continue;
                }
                if (word.getType() == 0) {
                    // A word with no positive text width gets a square bitmap of the background
                    // height.
                    int width = word.getTextWidth() > 0 ? word.getTextWidth() : bgHeight;
                    Bitmap bmp = Bitmap.createBitmap(width, bgHeight, Bitmap.Config.ARGB_4444);
                    mCanvas.setBitmap(bmp);

                    if (mPaint.getColor() != word.getPenColor()) {
                        mPaint.setColor(word.getPenColor());
                    }
                    hwPath.reset();
                    int count = word.getPathList().size();
                    for (int j = 0; j < count; j++) {
                        // Words without speed data are drawn as plain outlined curves with this
                        // paint. Words with speed data go through setNewPath, which uses its own
                        // filled paint and the width scale.
                        if (word.getSpeedList().size() == 0) {
                            setPath(hwPath, word.getPathList().get(j), 1);
                            if (!hwPath.isEmpty()) {
                                mCanvas.drawPath(hwPath, mPaint);
                            }
                        } else {
                            setNewPath(word.getPathList().get(j), word.getSpeedList().get(j),
                                    density, mCanvas, word.getPenColor(), mScale);
                        }
                    }
                    imageList.add(bmp);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e("[TextActivity]prepareBitmapForLoad HandWritingWordData OutOfMemoryError!!!");
        } catch (Exception e) {
            Log.e("[TextActivity]prepareBitmapForLoad HandWritingWordData exception!!!" + e);
        }
        return imageList;
    }

    /**
     * Starts at the first point and adds quadratic segments over groups of four floats, using the
     * pair at i as the control point and the pair at i+2 as the end point. It then draws a
     * straight line to the last pair. For a 10-float array, only i=0 qualifies, since 4 < 4 fails,
     * and the final lineTo goes to (p8, p9). Every coordinate is multiplied by size, and the array
     * needs at least two floats.
     */
    private static void setPath(Path pathX, float[] pointArr, float size) {
        pathX.moveTo(pointArr[0] * size, pointArr[1] * size);
        int length = pointArr.length;
        for (int i = 0; i < length - 6; i += 4) {
            pathX.quadTo(pointArr[i] * size, pointArr[i + 1] * size,
                    pointArr[i + 2] * size, pointArr[i + 3] * size);
        }
        pathX.lineTo(pointArr[length - 2] * size, pointArr[length - 1] * size);
    }

    /**
     * Walks the coordinates in (x, y) pairs. For each step from the previous point to the current
     * one, it fills a quadrilateral whose far edge is offset by that point's scaled (x, y) width
     * from dataSpeed. The same shape is drawn twice, with the vertices in opposite order.
     * dataSpeed is indexed in step with the coordinates, and a trailing odd float is ignored.
     */
    @SuppressWarnings("deprecation")
    private static void setNewPath(float[] dataWidthFloat, float[] dataSpeed, float density,
            Canvas mCanvas, int PenColor, float mScale) {
        Path mPath2 = new Path();
        Paint mPaint2 = new Paint(Paint.DITHER_FLAG);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(PenColor);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setStrokeJoin(Paint.Join.ROUND);
        // A SOLID blur of 0.2dp softens the filled edges while keeping the shape's interior
        // opaque.
        mPaint2.setMaskFilter(new BlurMaskFilter(0.2f * density, BlurMaskFilter.Blur.SOLID));
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setStrokeWidth(3 * density);

        float mlastX = dataWidthFloat[0];
        float mlastY = dataWidthFloat[1];
        float mlastXWidth = dataSpeed[0] * mScale;
        float mlastYWidth = dataSpeed[1] * mScale;
        float mlastX1 = 0;
        float mlastY1 = 0;

        int length = dataWidthFloat.length;
        int tempPoint = 2;

        while (tempPoint < (length - 1)) {

            mlastX1 = dataWidthFloat[tempPoint];
            mlastY1 = dataWidthFloat[tempPoint + 1];

            float x1Width = dataSpeed[tempPoint] * mScale;
            float y1Width = dataSpeed[tempPoint + 1] * mScale;

            mPath2.reset();
            mPath2.moveTo(mlastX, mlastY);
            mPath2.lineTo(mlastX1, mlastY1);

            mPath2.lineTo(mlastX1 + x1Width, mlastY1 + y1Width);
            mPath2.lineTo(mlastX + mlastXWidth, mlastY + mlastYWidth);
            mPath2.close();
            mCanvas.drawPath(mPath2, mPaint2);

            mPath2.reset();
            mPath2.moveTo(mlastX, mlastY);
            mPath2.lineTo(mlastX + mlastXWidth, mlastY + mlastYWidth);
            mPath2.lineTo(mlastX1 + x1Width, mlastY1 + y1Width);
            mPath2.lineTo(mlastX1, mlastY1);
            mPath2.close();
            mCanvas.drawPath(mPath2, mPaint2);

            // The current point and its width become the start edge of the next quadrilateral, so
            // the segments join into one continuous band.
            mlastX = mlastX1;
            mlastY = mlastY1;
            mlastXWidth = x1Width;
            mlastYWidth = y1Width;

            tempPoint = tempPoint + 2;
        }

    }

    /**
     * Sets type 3 on every attribute row whose filename column equals the given value. It returns
     * true only when at least one row changed, and any exception from the resolver counts as
     * false.
     */
    private static boolean modifyDb(Context context, String filename) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("type", 3);
            String selection = "filename=?";
            String[] selectionArgs = {filename};
            int count = resolver.update(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, values,
                    selection, selectionArgs);
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
