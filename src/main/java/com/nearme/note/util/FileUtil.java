/*
 * Groups static helpers for note files. Path getters build folder names under the external storage
 * root or the app's files dir. The delete, move and copy helpers recurse over folders and log
 * failures instead of throwing. The byte helpers pack ints big-endian for the handwriting records,
 * and compress and uncompress wrap GZIP. Each method closes the streams it opens, while copyStream
 * and readAll leave closing to their caller.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * File helpers of the app: the note folders on storage and in the data dir, bitmaps, byte
 * packing of the handwriting files and the compression of the old sync protocol.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** Free space kept back on storage: below this, storage counts as not enough. */
    private static final long STORAGE_RESERVED_BYTES = 10L * 1024 * 1024;

    private static String getStorageRoot() {
        // Every storage path below starts from this root, so changing it moves all of them.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The app's folder on storage; the note folders are in its "default" folder. */
    public static String getProjectFolderPath() {
        // Ends with a slash so names can be appended directly; getNewTrdNoteFolderDir adds
        // "default/" to it.
        return getStorageRoot() + "/ColorOS/Note/";
    }

    public static String getNewColorOsDir() {
        return getProjectFolderPath();
    }

    public static String getNewTrdNoteFolderDir() {
        return getProjectFolderPath() + "default/";
    }

    /** The folder of older versions on ColorOS. */
    public static String getOldNoteDir() {
        return getStorageRoot() + "/Notes/";
    }

    /** The note folder of older versions on other systems. */
    public static String getOldTrdNoteFolderDir() {
        return getDisusedTrdNoteDir() + "default/";
    }

    public static String getDisusedTrdNoteDir() {
        return getStorageRoot() + "/.NearMeNote/";
    }

    public static String getFolderPathInData(Context context, String guid) {
        // Ends with a separator so a file name can be appended at once: guid abc gives
        // <filesDir>/abc/.
        return context.getFilesDir().getPath() + File.separator + guid + File.separator;
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String path) {
        // A null path counts as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    public static void mkdirs(String path) {
        File dir = new File(path);
        // An existing folder is left alone. A failed mkdirs is only logged, so the caller sees no
        // error and the later write fails instead.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d(TAG, "mkdirs failed: " + path);
        }
    }

    public static File getDestFile(String path) {
        return new File(path);
    }

    /**
     * Moves src to dest. When a plain rename fails (dest exists, another volume), a folder is
     * moved item by item and a file is copied. Returns false when something failed to move.
     */
    public static boolean fileRenameTo(File src, File dest) {
        // A plain rename is tried first, since on one volume it moves everything in one step.
        if (src.renameTo(dest)) {
            return true;
        }
        boolean moved = true;
        if (src.isDirectory()) {
            // The target folder is made first, then each child is moved into it by recursion. One
            // failed child makes the result false, but the rest are still tried.
            if (!dest.exists() && !dest.mkdirs()) {
                return false;
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    moved &= fileRenameTo(child, new File(dest, child.getName()));
                }
            }
        } else if (!dest.exists()) {
            try {
                copyFile(src, dest);
            } catch (IOException e) {
                Log.d(TAG, "fileRenameTo failed: " + e.getMessage());
                moved = false;
            }
        }
        return moved;
    }

    public static boolean rename(String src, String dest) {
        // Unlike fileRenameTo, there is no fallback: a rename across volumes just returns false.
        return new File(src).renameTo(new File(dest));
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // A null or missing file gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a folder that still has entries. Their
        // results are ignored, so one child that cannot be deleted makes the folder's own delete,
        // and with it the result, false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    /** Deletes the files and their entries in the media store, so the album no longer shows them. */
    public static void deleteNoteFilesAssociateAlbum(Context context, String[] paths) {
        // paths must not be null; each path is handled on its own.
        for (String path : paths) {
            try {
                // The media store row is matched by its DATA column equal to the path. A failure
                // there is logged, and the file is still deleted.
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{path});
            } catch (Exception e) {
                Log.d(TAG, "delete from album failed: " + e.getMessage());
            }
            deleteFile(path);
        }
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing file reports 0, the same as an empty one.
        return file.exists() ? file.length() : 0;
    }

    public static byte[] readAsBytes(String path) {
        File file = new File(path);
        // A missing path or a folder gives null, and so does a read error, so callers cannot tell
        // these cases apart.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "readAsBytes failed: " + e.getMessage());
            return null;
        }
    }

    /** Bytes of an ARGB_8888 bitmap of this size. */
    public static int getFileSizeOfBitmap(int width, int height) {
        // Four bytes per pixel: 100 x 50 gives 20000.
        return width * height * 4;
    }

    public static int getFileSizeOfBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Row bytes include any row padding and follow the bitmap's real config, so the result can
        // differ from width * height * 4.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /** Writes the bitmap as PNG; false when it could not be written. */
    public static boolean saveBmpToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The parent folder is made first. If that fails, FileOutputStream throws and false is
            // returned.
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality 100 has no effect; the stream is closed before
                // the compress result is returned.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "saveBmpToFile failed: " + e.getMessage());
            return false;
        }
    }

    /** Copies a thumbnail from the note folder on storage to the same note's folder in the data dir. */
    public static void copyThumbToDataDir(Context context, String thumbPathInSD, boolean deleteSource) {
        File src = new File(thumbPathInSD);
        // The note folder's name is taken as the guid: .../default/abc/t.png is copied to
        // <filesDir>/abc/t.png.
        File noteFolder = src.getParentFile();
        if (!src.isFile() || noteFolder == null) {
            return;
        }
        File dest = new File(getFolderPathInData(context, noteFolder.getName()), src.getName());
        try {
            copyFile(src, dest);
            // The source is deleted only after a successful copy; on an IOException it stays.
            if (deleteSource) {
                src.delete();
            }
        } catch (IOException e) {
            Log.d(TAG, "copyThumbToDataDir failed: " + e.getMessage());
        }
    }

    /**
     * Copies the files of a welcome note from the assets folder assetDir into the note's folder;
     * each asset name's stem (up to the first '_' or '.') is replaced by the attribute guid.
     */
    public static void copyDefaultNotes(Context context, String assetDir, String attrGuid, String noteGuid)
            throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(assetDir);
        if (names == null) {
            return;
        }
        // Files go into default/<noteGuid>/ in the storage folder, which is made if absent.
        String folder = getNewTrdNoteFolderDir() + noteGuid + File.separator;
        mkdirs(folder);
        for (String name : names) {
            // The stem ends at the first '_' or '.', whichever comes first, or runs to the end of
            // the name. With attrGuid G, a_thumb.png becomes G_thumb.png, a.png becomes G.png, and
            // a.b_c becomes G.b_c.
            int cut = name.length();
            int underscore = name.indexOf('_');
            int dot = name.indexOf('.');
            if (underscore >= 0) {
                cut = underscore;
            }
            if (dot >= 0 && dot < cut) {
                cut = dot;
            }
            // Any IOException leaves the method and skips the remaining assets, while the files
            // copied so far stay.
            InputStream in = assets.open(assetDir + "/" + name);
            try {
                OutputStream out = new FileOutputStream(new File(folder, attrGuid + name.substring(cut)));
                try {
                    copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /** Usable bytes on the volume of path (or of its nearest existing parent). */
    public static long getAvailaleSize(String path) {
        File file = new File(path);
        // Climbs to the nearest existing ancestor, because getUsableSpace reports 0 for a missing
        // path: for /a/b/c with only /a present, /a is measured. If no ancestor exists, the result
        // is 0.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }

    public static boolean isStorageNotEnough() {
        return isStorageNotEnough(0);
    }

    public static boolean isStorageNotEnough(int neededBytes) {
        // Needing 1048576 bytes means that less than 11534336 bytes free counts as not enough; the
        // int is widened to long before the addition.
        return getAvailaleSize(getStorageRoot()) < STORAGE_RESERVED_BYTES + neededBytes;
    }

    /** Big-endian int at offset. */
    public static int bytesToInt(byte[] data, int offset) {
        // Masking with 0xff stops sign extension: without it, the byte 0x80 would become
        // 0xFFFFFF80 and spoil the higher bytes. The bytes 00 00 01 02 give 258.
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    /** Writes value big-endian at offset. */
    public static void intToBytes(int value, byte[] data, int offset) {
        // >>> shifts in zeros and the byte cast keeps the low eight bits, so 258 is written as 00
        // 00 01 02; data needs offset + 4 bytes.
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }

    /** GZIP, as the old sync server sends and takes its XML. */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        // close writes the GZIP trailer, so it must come before toByteArray; bytes taken earlier
        // would be a truncated stream.
        gzip.close();
        return bos.toByteArray();
    }

    public static byte[] uncompress(byte[] data) throws IOException {
        // The constructor reads the GZIP header at once and throws IOException when the data is
        // not GZIP.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            return readAll(gzip);
        } finally {
            gzip.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copyStream(in, bos);
        return bos.toByteArray();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // read returns -1 only at the end, and each write copies just the n bytes that read
        // filled.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Creates the target's parent folders first; an existing dest is overwritten.
     */
    private static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        // The nested finally blocks close the output before the input, each even when copying
        // throws.
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
