/*
 * Read-only content provider that opens the file whose absolute path is the URI's path and returns
 * a read-only descriptor for it. Query, insert, update, delete and getType do nothing and return
 * null or 0. Before opening, isPrivateDataFile refuses files inside the app's databases and
 * shared_prefs directories.
 */
package com.nearme.note;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.nearme.note.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFileProvider extends ContentProvider {

    public static final String AUTHORITY = "com.nearme.note.image.viewer";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private static final String TAG = "ImageFileProvider";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String
            sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // The URI path is used directly as a filesystem path, so a URI under this authority with
        // path /a/b.jpg opens /a/b.jpg.
        String path = uri.getPath();
        File imgFile = new File(path);
        Log.d(TAG, "openFile: " + uri + ", file path: " + path);
        ParcelFileDescriptor fd = null;

        try {
            // Denied and missing files both give null; FileNotFoundException is logged, not
            // thrown.
            if (isPrivateDataFile(imgFile)) {
                Log.e(TAG, "Access denied: " + path);
                return null;
            }
            fd = ParcelFileDescriptor.open(imgFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            Log.e(TAG,"Error finding: " + path + "\n" + e.toString());
        }

        return fd;
    }

    /**
     * Canonical paths resolve "..", so dataDir/files/../databases/x.db still matches. The trailing
     * separator limits the match to the contents of those directories. Any IOException counts as
     * private and denies access.
     */
    private boolean isPrivateDataFile(File file) {
        try {
            String filePath = file.getCanonicalPath();
            String dataDir = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
            return filePath.startsWith(dataDir + File.separator + "databases" + File.separator)
                    || filePath.startsWith(dataDir + File.separator + "shared_prefs" + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

}
