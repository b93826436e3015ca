/*
 * Downloader for Universal Image Loader that serves uris outside its built-in schemes from a
 * note's picture attributes. The NoteEntity passed as the loader's extra is searched for the
 * picture whose content matches the uri. If no thumbnail file exists and the picture has a param
 * path, that file is streamed; otherwise the thumbnail path is used. When the picture's width or
 * height is zero, the thumbnail is decoded to read its size, which is then stored on the attribute
 * and in the database.
 */
package com.nearme.note.activity.edit;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.ThumbnailUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.IOException;
import java.io.InputStream;

public class NoteImageDownloader extends BaseImageDownloader {

    private Context appContext;

    public NoteImageDownloader(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // Without a NoteEntity extra, or without a matching picture, null is returned.
        if ((extra == null) || !(extra instanceof NoteEntity)) {
            return null;
        }
        NoteAttribute attribute = ((NoteEntity) extra).findPictureByContent(imageUri);
        NoteAttribute.PictureAttribute picAttr = (NoteAttribute.PictureAttribute) attribute;
        if (picAttr == null) {
            return null;
        }

        boolean hasThumbFile = ThumbFileManager.hasThumbFile(context, picAttr);
        String thumbPath = null;

        String param = picAttr.getParam();
        // A picture with no thumbnail file but a non-empty param is read straight from the param
        // path.
        if (!hasThumbFile && !TextUtils.isEmpty(param)) {
            return super.getStreamFromFile(toFileUri(param), extra);
        } else {
            thumbPath = ThumbFileManager.getThumbFilePath(context, picAttr);
            // A zero width or height causes the thumbnail to be decoded, so its real size can be
            // stored.
            if (picAttr.getWidth() == 0 || picAttr.getHeight() == 0) {
                Bitmap thumb = ThumbnailUtils.decodeFile(thumbPath);
                updateThumbSize(imageUri, picAttr, thumb);
            }
        }

        // thumbPath is always assigned in the else branch above, so this fallback to param applies
        // only when getThumbFilePath returned null.
        if (thumbPath == null) {
            thumbPath = attribute.getParam();
        }

        if (!TextUtils.isEmpty(thumbPath)) {
            return super.getStreamFromFile(toFileUri(thumbPath), extra);
        } else {
            return null;
        }
    }

    private String toFileUri(String path) {
        Scheme scheme = Scheme.ofUri(path);
        if (scheme == Scheme.UNKNOWN) {
            path = Scheme.FILE.wrap(path);
        }
        return path;
    }


    /**
     * The size goes into the attribute and into the database row keyed by imageUri. The bitmap is
     * recycled because it was decoded only to measure it. A null bitmap changes nothing.
     */
    private void updateThumbSize(String imageUri, NoteAttribute.PictureAttribute picAttr, Bitmap thumb) {
        if (thumb != null) {
            int w = thumb.getWidth();
            int h = thumb.getHeight();
            picAttr.setWidth(w);
            picAttr.setHeight(h);
            ContentValues values = new ContentValues();
            values.put("width", w);
            values.put("height", h);
            NoteInfoDBUtil.updateNoteAttribute(appContext, imageUri, values);
            thumb.recycle();
        }
    }
}
