/*
 * Locates, builds and removes the thumbnail and original files of picture attachments in notes.
 * Each attachment has two thumbnail locations: one in a per-note folder under the project folder,
 * as default/<guid>/<attachGuid>_thumb.png, and one in the per-note data folder from FileUtil.
 * Readers check both locations. Thumbnails are made by decoding the original with a sample size,
 * then scaling it to the note's text width with its rotation. They are saved either on the calling
 * thread through saveBitmapLocal or on a new thread through SaveBitmapTask.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.ThumbnailUtils;
import com.nearme.note.view.UiHelper;

import java.io.File;

public class ThumbFileManager {

    private static final String TAG = "ThumbFileManager";

    /**
     * Extension of saved originals, tried first when resolving type-4 pictures.
     */
    public static final String IMAGE_EXT = ".jpg";

    public static final String GIF = ".gif";

    /**
     * Fallback extension for type-4 pictures whose .jpg file is absent.
     */
    private static final String IMAGE_EXT_BEFORE = ".png";

    private static final int DEGREE_180 = 180;

    /**
     * Suffix used in both thumbnail locations, so attachment a1 gives a1_thumb.png.
     */
    public static final String THUMB = "_thumb.png";

    private static final String TMEP_NAME_FOR_PHOTOGRAPH = "temp_name_for";

    static {
        // Runs once when the class is loaded, so the root folder is created before any per-note
        // path is used.
        FileUtil.mkdirs(getNoteRootFolderPath());
    }

    /**
     * True when a thumbnail exists in either location; it does not check whether the file decodes.
     */
    public static boolean hasThumbFile(Context context, NoteAttribute.PictureAttribute attribute) {
        String guid = attribute.getNoteGuid();
        String attachGuid = attribute.getAttrGuid();
        String thumbFilePathDataDir = getThumbFilePathInData(context, guid, attachGuid);
        String thumbFilePathSD = getThumbFilePathInSD(guid, attachGuid);
        return FileUtil.isFileExist(thumbFilePathDataDir) || FileUtil.isFileExist(thumbFilePathSD);
    }

    /**
     * Returns the app-data thumbnail path once the file there decodes, or null if it still cannot
     * be decoded. A missing data thumbnail is taken from the SD copy through copyThumbToDataDir.
     * When neither copy exists, it is generated from the original on this thread.
     */
    public static String getThumbFilePath(Context context, NoteAttribute.PictureAttribute attribute) {
        String guid = attribute.getNoteGuid();
        String attachGuid = attribute.getAttrGuid();
        String thumbFilePathDataDir = getThumbFilePathInData(context, guid, attachGuid);
        String thumbFilePathSD = getThumbFilePathInSD(guid, attachGuid);
        if (!FileUtil.isFileExist(thumbFilePathDataDir)) {
            if (!FileUtil.isFileExist(thumbFilePathSD)) {
                generateThumbFileNow(context, attribute, thumbFilePathDataDir);
            } else {
                FileUtil.copyThumbToDataDir(context, thumbFilePathSD, false);
            }
        }
        // The decoded bitmap only proves that the file is readable, and it is recycled right away;
        // a failed decode triggers one more synchronous build.
        Bitmap bitmap = ThumbnailUtils.decodeFile(thumbFilePathDataDir);
        if (bitmap == null) {
            generateThumbFileNow(context, attribute, thumbFilePathDataDir);
            // The thumbnail is written on this thread, so this second decode sees the new file.
            bitmap = ThumbnailUtils.decodeFile(thumbFilePathDataDir);
        }
        if (bitmap != null) {
            bitmap.recycle();
        } else {
            thumbFilePathDataDir = null;
        }
        return thumbFilePathDataDir;
    }

    /**
     * For sync uploads the checked data path is used. Otherwise the SD thumbnail is preferred,
     * then the data one. When neither exists, the build runs on a new thread, so the returned data
     * path may not exist yet.
     */
    public static String getThumbFilePath(Context context, NoteAttribute.PictureAttribute attribute,
                                   boolean fromSyncUpload) {
        String thumbFilePath;
        if (fromSyncUpload) {
            thumbFilePath = getThumbFilePath(context, attribute);
        } else {
            String guid = attribute.getNoteGuid();
            String attachGuid = attribute.getAttrGuid();
            thumbFilePath = getThumbFilePathInSD(guid, attachGuid);
            if (!FileUtil.isFileExist(thumbFilePath)) {
                thumbFilePath = getThumbFilePathInData(context, guid, attachGuid);
                if (!FileUtil.isFileExist(thumbFilePath)) {
                    generateThumbFile(context, attribute, false, null);
                }
            }
        }
        return thumbFilePath;
    }

    /**
     * Creates the note's SD folder, such as <root>/g1/, when no directory exists at that path.
     */
    public static void ensureNoteFolderExist(String guid) {
        String folderPath = getFolderPathInSD(guid);
        if (!isDirExist(folderPath)) {
            Log.d(TAG, "Dir: " + folderPath + " NOT exist, create it.");
            FileUtil.mkdirs(folderPath);
        } else {
            Log.d(TAG, "Dir: " + folderPath + " exist, no need to create.");
        }
    }

    private static boolean isDirExist(String path) {
        boolean exist = false;
        if (!TextUtils.isEmpty(path)) {
            File folder = new File(path);
            exist = (folder.exists()) && (folder.isDirectory());
        }
        return exist;
    }

    /**
     * Root for the per-note folders: FileUtil's project folder plus default/.
     */
    public static String getNoteRootFolderPath() {
        return FileUtil.getProjectFolderPath() + "default"
                + File.separator;
    }

    public static String getFolderPathInSD(String guid) {
        return getNoteRootFolderPath() + guid
                + File.separator;
    }

    public static String getThumbFilePathInSD(String guid, String attachGuid) {
        return getFolderPathInSD(guid) + attachGuid
                + THUMB;
    }

    /**
     * One fixed name per note folder, such as <root>/g1/temp_name_for.jpg, shared by every caller
     * for that note.
     */
    public static String getTempPhotoFileFullName(String guid) {
        return getFolderPathInSD(guid) + TMEP_NAME_FOR_PHOTOGRAPH
                + IMAGE_EXT;
    }

    public static String getOrigPhotoFileFullName(String guid, String attachGuid) {
        return getFolderPathInSD(guid) + attachGuid
                + IMAGE_EXT;
    }

    public static String getThumbFilePathInSD(NoteAttribute.PictureAttribute attribute) {
        return getThumbFilePathInSD(attribute.getNoteGuid(), attribute.getAttrGuid());
    }

    public static String getThumbFilePathInData(Context context, NoteAttribute.PictureAttribute attribute) {
        return getThumbFilePathInData(context, attribute.getNoteGuid(),
                attribute.getAttrGuid());
    }

    /**
     * Data-side counterpart of getThumbFilePathInSD, built on FileUtil.getFolderPathInData.
     */
    private static String getThumbFilePathInData(Context context, String guid, String attachGuid) {
        return FileUtil.getFolderPathInData(context, guid)
                + attachGuid + THUMB;
    }

    public static boolean generateThumbFile(Context context, NoteAttribute.PictureAttribute attribute, boolean
            force, int[] bitmapSize) {
        return generateThumbFile(context, attribute, force, bitmapSize, null);
    }

    /**
     * Builds the thumbnail only when the data copy is missing or force is set. It returns true
     * once the save thread has started, not once the file is written. bitmapSize receives width
     * and height when it has at least two slots. copyBmp receives a separate copy when it has
     * exactly one slot; that copy is made before the storage check, so it can be filled even when
     * the method returns false.
     */
    public static boolean generateThumbFile(Context context, NoteAttribute.PictureAttribute attribute, boolean
            force, int[] bitmapSize, Bitmap[] copyBmp) {
        boolean bRet = false;
        String guid = attribute.getNoteGuid();
        String attachGuid = attribute.getAttrGuid();
        String thirdPath = attribute.getParam();
        int type = attribute.getType();
        String thumbFilePathInData = getThumbFilePathInData(context, guid, attachGuid);
        Log.d("[NoteAttribute] getThumbFilePathInData: " + thumbFilePathInData);
        if (!FileUtil.isFileExist(thumbFilePathInData) || force) {
            String filePathInSD = getOriginalFilePathInSD(type, guid, attachGuid, thirdPath);
            if (filePathInSD != null) {
                try {
                    Bitmap bmp = createBitmap(context, filePathInSD);
                    if (bmp != null) {
                        if (copyBmp != null && copyBmp.length == 1) {
                            copyBmp[0] = copy(bmp);
                        }
                        // When storage is short, the bitmap is recycled and nothing is saved,
                        // leaving bRet false.
                        if (FileUtil.isStorageNotEnough(FileUtil.getFileSizeOfBitmap(bmp))) {
                            bmp.recycle();
                        } else {
                            Log.d("[NoteAttribute] generateThumbFile ok:" + bmp.getWidth() + "," + bmp.getHeight());
                            if (bitmapSize != null && bitmapSize.length > 1) {
                                bitmapSize[0] = bmp.getWidth();
                                bitmapSize[1] = bmp.getHeight();
                            }
                            new Thread(new SaveBitmapTask(context, bmp, thumbFilePathInData)).start();
                            bRet = true;
                        }
                    }
                } catch (OutOfMemoryError error) {
                    // An OutOfMemoryError thrown by createBitmap outside its guarded decode lands
                    // here and yields false.
                    Log.e("generateThumbFile OutOfMemoryError");
                }
            }
        }
        return bRet;
    }

    /**
     * Same build as generateThumbFile, but it writes through saveBitmapLocal on the calling
     * thread, with no force check, size output or copy. It returns quietly when the original path
     * is null.
     */
    private static void generateThumbFileNow(Context context, NoteAttribute.PictureAttribute attribute,
                                             String thumbPath) {
        String filePathInSD = getOriginalFilePathInSD(attribute);
        if (filePathInSD == null) {
            return;
        }
        try {
            Bitmap bmp = createBitmap(context, filePathInSD);
            if (bmp != null) {
                if (FileUtil.isStorageNotEnough(FileUtil.getFileSizeOfBitmap(bmp))) {
                    bmp.recycle();
                } else {
                    saveBitmapLocal(context, bmp, thumbPath);
                }
            }
        } catch (OutOfMemoryError error) {
            Log.e("generateThumbFileNow OutOfMemoryError");
        }
    }

    /**
     * Returns an immutable copy, or null when the bitmap has no known config or the copy throws.
     */
    private static Bitmap copy(Bitmap bmp) {
        Bitmap copyBmp = null;
        if (bmp != null) {
            Bitmap.Config config = bmp.getConfig();
            if (config != null) {
                try {
                    copyBmp = bmp.copy(config, false);
                } catch (Exception e) {
                    Log.e("Bitmap copy Exception: " + e.getMessage());
                }
            }
        }
        return copyBmp;
    }

    /**
     * Decodes the original downsampled to about the screen width, then scales it to the note text
     * width and applies the degree from NoteAttribute.readPictureDegree. Any Exception yields
     * null, but an OutOfMemoryError outside the guarded decode reaches the caller.
     */
    private static Bitmap createBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            int widthPixels = UiHelper.getScreenWidth();
            int degree = NoteAttribute.readPictureDegree(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            // The bounds pass fills outWidth and outHeight. The side that ends up horizontal is
            // used, so outHeight is taken for any degree other than 0 or 180.
            int height = opts.outWidth;
            if (degree != 0 && degree != DEGREE_180) {
                height = opts.outHeight;
            }
            // A 4000-pixel-wide photo on a 1080-pixel screen gives 3, which convertSampleSize
            // turns into 2.
            int sampleSize = height / widthPixels;
            opts.inSampleSize = convertSampleSize(sampleSize);
            try {
                bitmap = BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError e) {
                Log.w("Decode half bitmap OutOfMemoryError");
                // If the sampled decode runs out of memory, ThumbnailUtils.createImageThumbnail is
                // tried instead.
                bitmap = ThumbnailUtils.createImageThumbnail(path, 1);
            }
            if (bitmap == null) {
                return null;
            }
            int bitmapWidth = bitmap.getWidth();
            // The target width is the screen width minus two thumb margins and the text's left and
            // right margins.
            int width = UiHelper.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.note_photo_thumb_margin)
                    - (int) context.getResources().getDimension(R.dimen.note_photo_thumb_margin) - (int) context.getResources()
                    .getDimension(R.dimen.note_detail_text_margin_left) - (int) context.getResources()
                    .getDimension(R.dimen.note_detail_text_margin_right);
            // Bitmaps 150 pixels wide or less keep rate 1 and are re-created only when rotated. A
            // 540-wide bitmap with a 900 target width gets a rate of about 1.67.
            if (bitmapWidth > 150 || degree != 0) {
                float rate = 1f;
                if (bitmapWidth > 150) {
                    rate = (float) width / (float) bitmapWidth;
                }
                Log.d("[NoteAttribute] generateThumbFileForPhoto Bitmap width: "
                        + bitmapWidth + ", layout_width: " + width + ", rate: " + rate);
                Bitmap temp = ImageUtil.getScaledBitmap4(bitmap, rate, rate, degree);
                try {
                    // The source is recycled only when sameAs reports different content, so a
                    // result that is the source itself stays usable.
                    if (!bitmap.sameAs(temp)) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Runs on the save thread, or on the caller's thread in getThumbFilePath. It always recycles
     * bmp, and reports a failed write with a toast posted to the main thread.
     */
    static void saveBitmapLocal(Context context, Bitmap bmp, String thumbPath) {
        boolean result = FileUtil.saveBmpToFile(bmp, thumbPath);
        if (bmp != null) {
            bmp.recycle();
        }
        if (!result) {
            new Handler(Looper.getMainLooper()).post(new ShowToastTask(context));
        }
    }

    public static String getOriginalFilePathInSD(NoteAttribute.PictureAttribute attribute) {
        String guid = attribute.getNoteGuid();
        String attachGuid = attribute.getAttrGuid();
        String thirdPath = attribute.getParam();
        int type = attribute.getType();
        return getOriginalFilePathInSD(type, guid, attachGuid, thirdPath);
    }

    /**
     * Type 3 uses the stored param path as it is. Type 4 tries .jpg and falls back to .png even if
     * that file is missing too. Other types use the bare attachment path. Only type 3 can yield
     * null.
     */
    private static String getOriginalFilePathInSD(int type, String guid, String attachGuid, String thirdPath) {
        String path;
        switch (type) {
            case 3:
                path = thirdPath;
                break;
            case 4:
                path = getFilePathInSD(guid, attachGuid) + IMAGE_EXT;
                if (!FileUtil.isFileExist(path)) {
                    path = getFilePathInSD(guid, attachGuid) + IMAGE_EXT_BEFORE;
                }
                break;
            default:
                path = getFilePathInSD(guid, attachGuid);
                break;
        }
        return path;
    }

    /**
     * Same type rules as getOriginalFilePathInSD, resolved against the app-data folder.
     */
    public static String getOriginalFilePathInData(Context context, NoteAttribute.PictureAttribute attribute) {
        String path;
        int type = attribute.getType();
        String guid = attribute.getNoteGuid();
        String attachGuid = attribute.getAttrGuid();
        switch (type) {
            case 3:
                path = attribute.getParam();
                break;
            case 4:
                path = getFilePathInData(context, guid, attachGuid) + IMAGE_EXT;
                if (!FileUtil.isFileExist(path)) {
                    path = getFilePathInData(context, guid, attachGuid) + IMAGE_EXT_BEFORE;
                }
                break;
            default:
                path = getFilePathInData(context, guid, attachGuid);
                break;
        }
        return path;
    }

    public static String getFilePathInSD(String guid, String attachGuid) {
        return getFolderPathInSD(guid) + attachGuid;
    }

    private static String getFilePathInData(Context context, String guid, String attachGuid) {
        return FileUtil.getFolderPathInData(context, guid) + attachGuid;
    }

    private static void deleteThumbFile(Context context, NoteAttribute.PictureAttribute attribute) {
        FileUtil.deleteFile(getThumbFilePathInSD(attribute));
        FileUtil.deleteFile(getThumbFilePathInData(context, attribute));
    }

    /**
     * Only picture attributes have files to discard; any other attribute is just logged.
     */
    static void discard(Context context, NoteAttribute attr) {
        if (attr instanceof NoteAttribute.PictureAttribute) {
            discard(context, (NoteAttribute.PictureAttribute) attr);
        } else {
            Log.w("[NoteAttribute] discard failed:" + attr.getNoteGuid());
        }
    }

    /**
     * Both thumbnails are deleted every time. The original goes through the album-aware helper for
     * type 4 and is deleted directly for types 0 and 1. It is kept for type 3 and any other type.
     */
    private static void discard(Context context, NoteAttribute.PictureAttribute attribute) {
        Log.d("[NoteAttribute] discard:" + attribute.getNoteGuid() + ", " + attribute.getAttrGuid());
        int type = attribute.getType();
        deleteThumbFile(context, attribute);
        String originalFilePathInSD = getOriginalFilePathInSD(attribute);
        if (!TextUtils.isEmpty(originalFilePathInSD)) {
            Log.d("[NoteAttribute] discard[" + type + "]: OriginalFilePathInSD: "
                    + originalFilePathInSD);
            if (type == 4) {
                FileUtil.deleteNoteFilesAssociateAlbum(context, new String[]{originalFilePathInSD});
            } else if (type == 1 || type == 0) {
                FileUtil.deleteFile(originalFilePathInSD);
            }
        }
    }

    /**
     * For example, 7 becomes 6 and 1 becomes 0, which BitmapFactory treats as 1; a value of 0 or
     * below gives 1.
     */
    private static int convertSampleSize(int value) {
        int sampleSize = 1;
        if (value > 0) {
            // round an odd value down to the next even one
            sampleSize = value;
            while ((sampleSize & 0x01) == 0x01) {
                sampleSize--;
            }
        }
        return sampleSize;
    }
}
