/*
 * Models one part of a note, either a text run or a picture, together with its pending change
 * (op), its sync state, and the files that back a picture in the note's folder. Callers build
 * parts through the static factories, which pick the TextAttribute or PictureAttribute subclass by
 * type. They mark changes with the mark methods and call setStateBeforeSave before storing. For
 * pictures, the path helpers locate the data file and its "_thumb.png" file, generateThumbFile and
 * generateThumbFileForPhoto create the thumbnail, and discard removes the files. For sync, toXml
 * writes the part as an attr element, while the extraInfo setters and setAfterDownloaded take it
 * back in after a download; Parcel reading and writing carry every field except the subclass-only
 * ones.
 */
package com.nearme.note.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.note.R;
import com.nearme.note.db.DBUtil;
import com.nearme.note.syncronize.XmlProcessing;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.ThumbnailUtils;

/**
 * Fields are public and read directly by callers. attrGuid holds the text itself for a text part
 * and the file-name key for a picture, so its meaning depends on type.
 */
public class NoteAttribute implements Parcelable {

    private static final long serialVersionUID = -3267956242679906589L;
    /*attribute types*/
    public static final int TYPE_HANDWRITING = 0;
    public static final int TYPE_TUYA = 1;
    public static final int TYPE_TEXT_CONTENT = 2;

    /**
     * Album data lives wherever para points, while photograph data sits in the note folder as a
     * .jpg or .png file; getDataFilePath applies these rules.
     */
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_PHOTOGRAPH = 4;
    public static final String OP_TYPE = "op_type";

    /**
     * op records the change still to be stored. markModify leaves OP_ADD alone so a part never
     * stored stays an add, while markModifyForce overrides it.
     */
    public static final byte OP_NONE = 0; //no operate
    public static final byte OP_ADD = 1;
    public static final byte OP_MODIFY = 2;
    public static final byte OP_DELETE = 3;

    public int type;
    public String attrGuid;
    public int owner;

    /**
     * Beyond the comment's gallery path, para is the data path only for TYPE_ALBUM, and
     * setAfterDownloaded repoints it at a downloaded gif in the note folder.
     */
    public String para; //gallery file path
    private byte op = OP_NONE;

    public long created;
    /**
     * Compared against 0, 1, 2, 3 and 14 by setStateBeforeSave, setAfterDownloaded and
     * isSameWithOnline; the values have no names here.
     */
    public int state;

    /** Title element of the editor (not stored as an attribute row). */
    private static final int TYPE_TITLE = -1;

    private long id;
    private String noteGuid;
    private int width;
    private int height;
    private String attachmentMd5;
    private String attachmentSyncUrl;

    /**
     * Always builds a plain NoteAttribute. Each subclass declares its own CREATOR because
     * writeParcelable records the concrete class name and reading looks up that class's CREATOR.
     */
    public static final Parcelable.Creator<NoteAttribute> CREATOR =
            new Parcelable.Creator<NoteAttribute>() {
				public NoteAttribute createFromParcel(Parcel in) {
					return new NoteAttribute(in);
				}
				public NoteAttribute[] newArray(int size) {
					return new NoteAttribute[size];
				}
    };

    /**
     * Null until newExtraInfoForDownload runs. While null, the extra setters do nothing and the
     * getters return 0 or null.
     */
    public ExtraInfoForDownload extraInfo;

    public NoteAttribute() {
        super();
    }

    /**
     * Used by both subclass constructors, which pass OP_ADD so a freshly made part is pending add.
     */
    public NoteAttribute(int type, String attrGuid, byte op) {
        this.type = type;
        this.attrGuid = attrGuid;
        this.op = op;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other. On BadParcelableException the fields not yet read keep their defaults
     * and a partly filled object is still returned.
     */
    private NoteAttribute(Parcel in) {
        try {
            type = in.readInt();
            owner = in.readInt();
            attrGuid = in.readString();
            para = in.readString();
            op = in.readByte();
            created = in.readLong();
            state = in.readInt();
            // writeParcelable writes a null marker for a null extraInfo, and readParcelable turns
            // that back into null.
            extraInfo = (ExtraInfoForDownload)in.readParcelable(ExtraInfoForDownload.class.getClassLoader());
            id = in.readLong();
            noteGuid = in.readString();
            width = in.readInt();
            height = in.readInt();
            attachmentMd5 = in.readString();
            attachmentSyncUrl = in.readString();
        } catch (BadParcelableException e) {
            e.printStackTrace();
        }
    }

    public void markDeleted() {
        op = OP_DELETE;
    }

    public void markNone() {
        op = OP_NONE;
    }

    /**
     * OP_NONE or OP_DELETE becomes OP_MODIFY; OP_ADD is kept.
     */
    public void markModify() {
        if (op == OP_ADD) {
            return;
        }
        op = OP_MODIFY;
    }

    public void markModifyForce() {
        op = OP_MODIFY;
    }

    public void markAdd() {
        op = OP_ADD;
    }

    /**
     * True only for state 3. setAfterDownloaded assigns that value, and setStateBeforeSave moves
     * it to 1 or 2 when the part changes.
     */
    public boolean isSameWithOnline() {

        return (state == 3);
    }

    public boolean isNew() {
        return op == OP_ADD;
    }

    public boolean isDeleted() {
        return op == OP_DELETE;
    }

    /**
     * Builds the folder path for note guid from G, then appends attrGuid and "_thumb.png". For
     * example, attrGuid "a1" gives folder + "a1_thumb.png", which matches getThumbFilename so the
     * XML name equals the name on disk.
     */
    public String getThumbFilepath(String guid) {
        String fn = this.attrGuid;
        String filepath = G.getNoteFolderPath(guid) + fn;
        return filepath + "_thumb.png";
    }

    /**
     * Same folder and key as the thumbnail, with a ".gif" suffix; setAfterDownloaded checks this
     * path for an album part's downloaded gif.
     */
    public String getDataFilePathForGif(String guid) {
        String fn = this.attrGuid;
        String filepath = G.getNoteFolderPath(guid) + fn;
        return filepath + ".gif";
    }

    public String getFilenameForGif() {
        return this.attrGuid + ".gif";
    }

    public String getThumbFilename() {
        return this.attrGuid + "_thumb.png";
    }

    public void deleteThumbFile(String guid) {
        String path = this.getThumbFilepath(guid);
        FileUtil.deleteFile(path);
    }

    /**
     * Writes a half-screen-width PNG thumbnail once. It returns true when the file already exists,
     * when there is no source path, when decoding yields nothing, or when memory runs out. It
     * returns false only when the storage check fails or saveBmpToFile returns false.
     */
    public boolean generateThumbFile(Context ctx, String guid, boolean isCheckStorage) {
        Log.d("[NoteAttribute] generateThumbFile...");
        String thumbFilepath = this.getThumbFilepath(guid);
        if (!FileUtil.isFileExist(thumbFilepath)) {
            String srcFile = getDataFilePath(guid);
            if (srcFile != null) {
                // Two locals exist so that finally can recycle both the decoded and the scaled
                // bitmap on every exit path, including the early storage return.
                Bitmap bitmap = null;
                Bitmap newBitmap = null;
                try {
                    // For example, a screen width of 1080 gives a thumbWidth of 540.
                    int thumbWidth = G.SCREEN_WIDTH / 2;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds pass only fills outWidth and outHeight; decodeFile returns no
                    // pixels here, so bitmap stays null.
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(srcFile, options);
                    options.inJustDecodeBounds = false;
                    // Integer division. A 2000 px wide image gives 2000 / 540 = 3; an image
                    // narrower than 540, or one whose bounds could not be read (outWidth 0), gives
                    // 0, which is raised to 1.
                    int sampleSize = options.outWidth / thumbWidth;
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                    options.inSampleSize = sampleSize;
                    try {
                        bitmap = BitmapFactory.decodeFile(srcFile, options);
                    } catch (OutOfMemoryError e) {
                        Log.w("Decode half bitmap OutOfMemoryError");
                        bitmap = ThumbnailUtils.createImageThumbnail(srcFile, 1);
                    }

                    if (bitmap != null) {
                        // Scales down to exactly thumbWidth. For example, a 667 px wide decode
                        // gives rate 540 / 667 ≈ 0.81; narrower bitmaps are saved unscaled.
                        if (bitmap.getWidth() > thumbWidth) {
                            float rate = ((float)thumbWidth / bitmap.getWidth());
                            newBitmap = ImageUtil.getScaledBitmap4(bitmap, rate, rate);
                        } else {
                            newBitmap = bitmap;
                        }
                    }
                    if (newBitmap != null) {
                        // The encoded size of the bitmap is checked against free storage before
                        // anything is written, so a full device leaves no partial thumbnail.
                        if (isCheckStorage) {
                            int size = FileUtil.getFileSizeOfBitmap(newBitmap);
                            if (G.isStorageNotEnough(size)) {
                                return false;
                            }
                        }
                        Log.d("[NoteAttribute] generateThumbFile ok:" + newBitmap.getWidth() + ","
                                + newBitmap.getHeight());
                        return FileUtil.saveBmpToFile(newBitmap, thumbFilepath);

                    }
                } catch (OutOfMemoryError e) {
                    // Swallowed here: the method falls through to return true, even though no
                    // thumbnail was written.
                    Log.e("generateThumbFile OutOfMemoryError");
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (newBitmap != null) {
                        newBitmap.recycle();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. An empty path, an unreadable file, a missing
     * tag, or any orientation other than the three plain rotations (flips included) yields 0.
     */
    public static int readPictureDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;

            default:
                break;
            }
        } catch (Exception e) {
            // handle exception without orientation data
        }
        return degree;
    }

    /**
     * Rounds an odd sample size down to the even number below it: 3 becomes 2 and 5 becomes 4. A
     * value of 1 becomes 0, which BitmapFactory treats like 1, and zero or negative values become
     * 1.
     */
    private int convertSampleSize(int sampleSize) {
        if (sampleSize <= 0) {
            sampleSize = 1;
        } else if (sampleSize % 2 == 1) {
            sampleSize = sampleSize - 1;
        }
        return sampleSize;
    }

    /**
     * Builds a screen-width thumbnail that is rotated upright from EXIF, returns the bitmap for
     * display, and writes the PNG on a background thread. It returns null when the thumbnail file
     * already exists, when there is no source path, when decoding fails, when storage is short, or
     * when memory runs out.
     */
    public Bitmap generateThumbFileForPhoto(final Context ctx, final String guid,
            final boolean isCheckStorage) {
        Log.d("[NoteAttribute] generateThumbFile...");
        final String thumbFilepath = this.getThumbFilepath(guid);
        if (!FileUtil.isFileExist(thumbFilepath)) {
            final String srcFile = getDataFilePath(guid);
            if (srcFile != null) {
                Bitmap bitmap = null;
                Bitmap newBitmap = null;
                try {
                    int thumbWidth = G.SCREEN_WIDTH;
                    int degree = readPictureDegree(srcFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(srcFile, options);
                    options.inJustDecodeBounds = false;
                    // When the degree is 90 or 270, the stored height becomes the displayed width,
                    // so outHeight is divided instead of outWidth. For example, a 4000x3000 photo
                    // rotated 90 on a 1080 screen gives 3000 / 1080 = 2, which stays 2.
                    int sampleSize = convertSampleSize((degree == 0 || degree == 180) ? (options.outWidth / thumbWidth) : options.outHeight
                            / thumbWidth);
                    options.inSampleSize = sampleSize;

                    try {
                        bitmap = BitmapFactory.decodeFile(srcFile, options);
                    } catch (OutOfMemoryError e) {
                        Log.w("Decode half bitmap OutOfMemoryError");
                        bitmap = ThumbnailUtils.createImageThumbnail(srcFile, 1);
                    }

                    if (bitmap != null) {
                        // This branch holds only degrees 0 and 180, so "degree != 0" inside it
                        // means a 180 turn.
                        if (degree == 0 || degree == 180) {
                            int width = bitmap.getWidth();
                            // The width available to an image is the screen width minus the
                            // horizontal padding on both sides and the left and right layout
                            // margins.
                            int layout_width = G.SCREEN_WIDTH
                                    - (int)ctx.getResources().getDimension(
                                            R.dimen.image_horizontal_padding)
                                    - (int)ctx.getResources().getDimension(
                                            R.dimen.image_horizontal_padding)
                                    - (int)ctx.getResources().getDimension(
                                            R.dimen.image_layout_margin_left)
                                    - (int)ctx.getResources().getDimension(
                                            R.dimen.image_layout_margin_right);

                            float rate = 1.0f;
                            // Wide images are scaled to the layout width. A 180-degree image that
                            // is narrow enough keeps rate 1 and is only rotated by
                            // getScaledBitmap4.
                            if (width > G.PIC_FILL_PARENT_WIDTH || degree != 0) {
                                if (width > G.PIC_FILL_PARENT_WIDTH) {
                                    rate = ((float)layout_width / width);
                                }
                                newBitmap = ImageUtil.getScaledBitmap4(bitmap, rate, rate, degree);

                                // The source is recycled only when the scaled result differs from
                                // it. When getScaledBitmap4 hands back matching content, the
                                // source must survive, because it may be the bitmap that is
                                // returned.
                                if (bitmap != null && !bitmap.sameAs(newBitmap)) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            } else {
                                newBitmap = bitmap;
                            }
                        } else {
                            // For 90 or 270, the height is compared with the screen width because
                            // the height becomes the width once rotated. For example, a height of
                            // 1500 on a 1080 screen gives a rate of 0.72.
                            if (bitmap.getHeight() > thumbWidth) {
                                float rate = ((float)thumbWidth / bitmap.getHeight());
                                if (rate > 1.0f) {
                                    rate = 1.0f;
                                }
                                newBitmap = ImageUtil.getScaledBitmap4(bitmap, rate, rate, degree);

                                if (bitmap != null && !bitmap.sameAs(newBitmap)) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            } else {
                                newBitmap = bitmap;
                            }
                        }
                    }

                    if (newBitmap == null) {
                        return null;
                    }
                    // On a storage shortfall the bitmap is recycled here, because null is returned
                    // and no caller receives it.
                    if (isCheckStorage) {
                        int size = FileUtil.getFileSizeOfBitmap(newBitmap);
                        if (G.isStorageNotEnough(size)) {
                            if (newBitmap != null) {
                                newBitmap.recycle();
                            }
                            return null;
                        }
                    }

                    // new Handler() binds to the calling thread's Looper, so this method must run
                    // on a thread that has one. The failure toast is posted back to that thread.
                    final Handler mHandler = new Handler();
                    // The returned bitmap is the same object the background thread is writing to
                    // disk.
                    final Bitmap tempBitmap = newBitmap;
                    new Thread(new Runnable() {
                        public void run() {
                            if (!FileUtil.saveBmpToFile(tempBitmap, thumbFilepath)) {
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        G.showToast(ctx, R.string.toast_save_img_to_storage_fail);
                                    }
                                });
                            }
                        }
                    }).start();

                    return newBitmap;
                } catch (OutOfMemoryError e) {
                    // Only the decoded bitmap is recycled here before returning null.
                    Log.e("generateThumbFileForPhoto OutOfMemoryError");
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The thumbnail is always deleted, whatever the type.
     */
    public void discard(Context ctx, String guid) {
        Log.d("[NoteAttribute] discard:" + guid);
        deleteThumbFile(guid);

        // Album data is the file para points to, and text parts have no data file, so neither has
        // a data file deleted here.
        if (type == TYPE_ALBUM || type == TYPE_TEXT_CONTENT) {
            return;
        }
        String filepath = getDataFilePath(guid);
        // Photographs go through G.deleteNoteFilesAssociateAlbum with their single path; every
        // other picture type deletes its data file directly.
        if (type == TYPE_PHOTOGRAPH) {
            G.deleteNoteFilesAssociateAlbum(ctx, new String[] {
                filepath
            });
        } else {
            FileUtil.deleteFile(filepath);
        }
    }

    /**
     * Resolves where a part's main file lives. Album returns para as is (possibly null), and other
     * types build the path from G.getFilePath with the note and attribute keys.
     */
    public String getDataFilePath(String guid) {
        String path;
        switch (this.type) {
            case TYPE_ALBUM:
                path = this.para;
                break;
            // Prefers the .jpg file. If none exists, the .png path is returned even when that file
            // is also missing, so callers still check existence.
            case TYPE_PHOTOGRAPH:
                path = G.getFilePath(guid, attrGuid) + ".jpg";
                if (!FileUtil.isFileExist(path)) {
                    path = G.getFilePath(guid, attrGuid) + ".png";
                }
                break;
            default:
                path = G.getFilePath(guid, attrGuid);
                break;
        }

        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor.
        dest.writeInt(type);
        dest.writeInt(owner);
        dest.writeString(attrGuid);
        dest.writeString(para);
        dest.writeByte(op);
        dest.writeLong(created);
        dest.writeInt(state);
        dest.writeParcelable(extraInfo, flags);
        dest.writeLong(id);
        dest.writeString(noteGuid);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(attachmentMd5);
        dest.writeString(attachmentSyncUrl);
    }

    /**
     * Same value as getOperation, widened to int.
     */
    public int getOp() {
        return op;
    }

    public String getAttrGuid() {
        return attrGuid;
    }

    /**
     * setValue and getValue are further aliases for attrGuid, the same field as getContent and
     * getAttrGuid.
     */
    public void setValue(String value) {
        this.attrGuid = value;
    }

    public String getValue() {
        return attrGuid;
    }

    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int GIF_FILESIZE_LIMET_FOR_UPLOAD = 1024 * 1024;

    /**
     * The ".gif" test is case-sensitive, so a name ending in ".GIF" fails. The size must be
     * strictly below the limit, and a null path is rejected before any size is read.
     */
    public static boolean isGifFileAndSmall(String path) {
        return path != null && path.endsWith(".gif")
                && FileUtil.getFileSize(path) < GIF_FILESIZE_LIMET_FOR_UPLOAD;
    }

    /**
     * Builds one attr element: created, state and type come first, followed by type-specific tags.
     * The file lengths are read from disk at call time, so thumbnails must exist before this is
     * called for their sizes to be non-zero.
     */
    public String toXml(String guid) {
        String xml = "";
        xml += XmlProcessing.createTag("attr_created", "" + this.created);
        xml += XmlProcessing.createTag("attr_state", "" + this.state);
        xml += XmlProcessing.createTag("attr_type", "" + this.type);
        switch (this.type) {
            // For handwriting and doodle parts, attr_guid and attr_content both carry attrGuid,
            // data_len is the data file's size, and the thumbnail's size and name follow.
            case TYPE_HANDWRITING:
            case TYPE_TUYA:
                xml += XmlProcessing.createTag("attr_guid", this.attrGuid);
                xml += XmlProcessing.createTag("data_len", ""
                        + FileUtil.getFileSize(getDataFilePath(guid)));
                xml += XmlProcessing.createTag("attr_content", this.attrGuid);
                xml += XmlProcessing.createTag("attr_thumb_len", ""
                        + FileUtil.getFileSize(getThumbFilepath(guid)));
                xml += XmlProcessing.createTag("attr_thumb_name", getThumbFilename());
                break;
            case TYPE_TEXT_CONTENT:
                // For text, attr_guid holds the note's guid rather than attrGuid, and data_len is
                // fixed at "0".
                xml += XmlProcessing.createTag("attr_guid", guid);
                xml += XmlProcessing.createTag("data_len", "0");
                // Line breaks become "<br>" inside CDATA; setAfterDownloaded turns "<br>" back
                // into "\n" on the way in.
                String content = this.attrGuid.replace("\n", "<br>");
                xml += XmlProcessing.createTagByCData("attr_content", content);
                break;

            case NoteAttribute.TYPE_ALBUM:
                xml += XmlProcessing.createTag("attr_guid", "" + this.attrGuid);
                String thumbFilepath = getDataFilePath(guid);
                String thumbFilename;
                // A gif under 1 MiB is sent in place of a thumbnail, under its gif file name.
                // Otherwise, the PNG thumbnail's path and name are used.
                if (isGifFileAndSmall(thumbFilepath)) {
                    thumbFilename = getFilenameForGif();
                    Log.d("[NoteAttribute]toXml TYPE_ALBUM gif:" + thumbFilename);
                } else {
                    thumbFilepath = getThumbFilepath(guid);
                    thumbFilename = getThumbFilename();
                }
                xml += XmlProcessing.createTag("attr_thumb_len", ""
                        + FileUtil.getFileSize(thumbFilepath));
                xml += XmlProcessing.createTagByCData("attr_thumb_name", thumbFilename);
                break;

            case TYPE_PHOTOGRAPH:
                // Photographs send only thumbnail details, with no data_len tag.
                xml += XmlProcessing.createTag("attr_guid", "" + this.attrGuid);
                xml += XmlProcessing.createTag("attr_thumb_len", ""
                        + FileUtil.getFileSize(getThumbFilepath(guid)));
                xml += XmlProcessing.createTag("attr_thumb_name", getThumbFilename());
                break;

            default:
                break;
        }

        return XmlProcessing.createTag("attr", xml);
    }

    /**
     * Adjusts state from the pending op. OP_ADD sets state 0, and OP_MODIFY changes state 3 to 1
     * and leaves other states alone. OP_DELETE with state 3 or 1 is turned into OP_MODIFY with
     * state 2, while OP_DELETE with any other state stays a delete. OP_NONE changes nothing.
     */
    public void setStateBeforeSave() {
        switch (this.op) {
            case OP_ADD:
                this.state = 0;
                break;
            case OP_MODIFY:
                if (this.state == 3) {
                    this.state = 1;
                }
                break;
            case OP_DELETE:
                if (this.state == 3
                        || this.state == 1) {
                    this.op = OP_MODIFY;
                    this.state = 2;
                }
                break;
        }
    }

    /**
     * Replaces any existing extraInfo with a fresh one, so extras set earlier are dropped.
     */
    public void newExtraInfoForDownload() {
        extraInfo = new ExtraInfoForDownload();
    }

    /**
     * This setter and the three after it write only when extraInfo exists; call
     * newExtraInfoForDownload first or the values are lost.
     */
    public void setDataLenExtra(Integer len) {
        if (extraInfo != null) {
            extraInfo.data_len = len;
        }
    }

    public void setDataUrlExtra(String url) {
        if (extraInfo != null) {
            extraInfo.dataFileUrl = url;
        }
    }

    public void setThumbLenExtra(Integer len) {
        if (extraInfo != null) {
            extraInfo.thumb_len = len;
        }
    }

    public void setThumbUrlExtra(String url) {
        if (extraInfo != null) {
            extraInfo.thumbFileUrl = url;
        }
    }

    /**
     * The getters fall back to 0 or null when extraInfo is absent, so a 0 length cannot be told
     * apart from "never set".
     */
    public int getDataLenExtra() {
        return extraInfo != null ? extraInfo.data_len : 0;
    }

    public String getDataUrlExtra() {
        return extraInfo != null ? extraInfo.dataFileUrl : null;
    }

    public int getThumbLenExtra() {
        return extraInfo != null ? extraInfo.thumb_len : 0;
    }

    public String getThumbUrlExtra() {
        return extraInfo != null ? extraInfo.thumbFileUrl : null;
    }

    /**
     * Prepares a downloaded part for local storage by choosing its op, marking it state 3,
     * restoring text line breaks, and adopting a downloaded album gif.
     */
    public void setAfterDownloaded(Context ctx, String guid) {
        Log.d("[NoteAttribute]initAfterDownloaded state=" + this.state);
        // The incoming state must be tested before the assignment below overwrites it. At state 14
        // the op depends on whether the database already holds a part with this attrGuid; any
        // other state is treated as new.
        if (this.state == 14) {
            if (DBUtil.isExistNoteAttribute(ctx, this.attrGuid)) {
                this.op = OP_MODIFY;
            } else {
                this.op = OP_ADD;
            }
        } else {
            this.op = OP_ADD;
        }

        // State 3 is the value isSameWithOnline reports as true.
        this.state = 3;

        // Reverses the "\n" to "<br>" step in toXml.
        if (this.type == NoteAttribute.TYPE_TEXT_CONTENT && this.attrGuid != null) {
            this.attrGuid = this.attrGuid.replace("<br>", "\n");
        }

        // If the gif exists, para points to it and a half-width thumbnail is built with the
        // storage check, and a toast reports a shortfall. If the gif is missing, para and the
        // thumbnail are left untouched.
        if (this.type == NoteAttribute.TYPE_ALBUM) {
            String dataFilePath = getDataFilePathForGif(guid);
            if (FileUtil.isFileExist(dataFilePath)) {
                Log.d("[NoteAttribute]setAfterDownloaded gif file downloaded and generateThumbFile!!!!");
                this.para = dataFilePath;
                if (!generateThumbFile(ctx, guid, true)) {
                    G.showToast(ctx, R.string.toast_not_enough_storage);
                }
            } else {
                Log.d("[NoteAttribute]setAfterDownloaded gif file is not exsit!!!!");

            }
        }
    }

    public void setOwner(int noteOwnerUser) {
        this.owner = noteOwnerUser;
    }

    public void setOperation(byte newOp) {
        this.op = newOp;
    }

    /** Text and picture attributes by type: type 2 is text, every other type a picture. */
    public static NoteAttribute newNoteAttribute(int type, String content) {
        // Passing OP_NONE overrides the OP_ADD set by the subclass constructors, so this form
        // yields a part with no pending change.
        return newNoteAttribute(type, content, OP_NONE);
    }

    /**
     * Any type other than TYPE_TEXT_CONTENT, including unknown values, becomes a PictureAttribute.
     * The op given replaces the constructor's OP_ADD.
     */
    public static NoteAttribute newNoteAttribute(int type, String content, byte op) {
        NoteAttribute attribute = (type == TYPE_TEXT_CONTENT) ? new TextAttribute() : new PictureAttribute(type);
        attribute.attrGuid = content;
        attribute.op = op;
        return attribute;
    }

    public static TextAttribute newTextAttribute() {
        return new TextAttribute();
    }

    /**
     * The type is changed to TYPE_TITLE after construction, so the title keeps the TextAttribute
     * class and stays pending add. No toXml case matches it, so it would only get the common tags.
     */
    public static TextAttribute newTitleAttribute() {
        TextAttribute title = new TextAttribute();
        title.type = TYPE_TITLE;
        return title;
    }

    /**
     * With no type given, the picture defaults to TYPE_ALBUM.
     */
    public static PictureAttribute newPictureAttribute() {
        return new PictureAttribute(TYPE_ALBUM);
    }

    public static PictureAttribute newPictureAttribute(int type) {
        return new PictureAttribute(type);
    }

    /** The key of the attribute: the text of a text attribute, the file name of a picture. */
    public String getContent() {
        return attrGuid;
    }

    public void setAttrGuid(String attrGuid) {
        this.attrGuid = attrGuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the raw byte; getOp returns the same value as an int.
     */
    public byte getOperation() {
        return op;
    }

    public int getOwner() {
        return owner;
    }

    public String getParam() {
        return para;
    }

    public void setParam(String param) {
        this.para = param;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAttachmentMd5() {
        return attachmentMd5;
    }

    public void setAttachmentMd5(String attachmentMd5) {
        this.attachmentMd5 = attachmentMd5;
    }

    public String getAttachmentSyncUrl() {
        return attachmentSyncUrl;
    }

    public void setAttachmentSyncUrl(String attachmentSyncUrl) {
        this.attachmentSyncUrl = attachmentSyncUrl;
    }

    /** A text part of a note; its text is its content. New ones are pending add. */
    public static class TextAttribute extends NoteAttribute {
        private boolean highLightLink;

        /**
         * Lets a TextAttribute come back from a Parcel as its own class rather than the base
         * class.
         */
        public static final Parcelable.Creator<TextAttribute> CREATOR =
                new Parcelable.Creator<TextAttribute>() {
                    public TextAttribute createFromParcel(Parcel in) {
                        return new TextAttribute(in);
                    }

                    public TextAttribute[] newArray(int size) {
                        return new TextAttribute[size];
                    }
                };

        /**
         * Package-private, so other code obtains text parts through newTextAttribute,
         * newTitleAttribute or newNoteAttribute.
         */
        TextAttribute() {
            super(TYPE_TEXT_CONTENT, null, OP_ADD);
        }

        /**
         * Delegates to the base constructor, so the field order follows
         * NoteAttribute.writeToParcel.
         */
        private TextAttribute(Parcel in) {
            super(in);
        }

        public String getText() {
            return attrGuid;
        }

        public void setText(String text) {
            this.attrGuid = text;
        }

        public boolean isHighLightLink() {
            return highLightLink;
        }

        public void setHighLightLink(boolean highLightLink) {
            this.highLightLink = highLightLink;
        }
    }

    /** A picture of a note (handwriting, doodle, album image or photo); its file name is its content. */
    public static class PictureAttribute extends NoteAttribute {

        /**
         * Lets a PictureAttribute come back from a Parcel as its own class rather than the base
         * class.
         */
        public static final Parcelable.Creator<PictureAttribute> CREATOR =
                new Parcelable.Creator<PictureAttribute>() {
                    public PictureAttribute createFromParcel(Parcel in) {
                        return new PictureAttribute(in);
                    }

                    public PictureAttribute[] newArray(int size) {
                        return new PictureAttribute[size];
                    }
                };

        /**
         * Takes any picture type unchecked and starts as OP_ADD with attrGuid null until the
         * caller sets it.
         */
        PictureAttribute(int type) {
            super(type, null, OP_ADD);
        }

        /**
         * Delegates to the base constructor, so the field order follows
         * NoteAttribute.writeToParcel.
         */
        private PictureAttribute(Parcel in) {
            super(in);
        }
    }
}
