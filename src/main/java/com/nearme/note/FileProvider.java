/*
 * Content provider that exposes files under configured root directories as content uris and maps
 * incoming uris back to files. Roots come from an XML resource that is parsed once per authority
 * and cached in a static map, so getUriForFile and the provider instance share one converter.
 * attachInfo must run before query, getType, delete or openFile, because they all resolve the uri
 * through mConverter, which is set there. Both directions work on canonical paths, and toFile
 * rejects any uri whose resolved file leaves its root.
 */
package com.nearme.note;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares the app's files with other apps as content uris (authority com.nearme.note.image): the
 * roots that may be shared are named in R.xml.file_path, and a uri is
 * content://AUTHORITY/ROOT-NAME/PATH-UNDER-ROOT.
 */
public class FileProvider extends ContentProvider {
    /**
     * Default projection when the caller passes null; these are also the only columns query can
     * fill.
     */
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    /**
     * Guarded by synchronizing on the map itself, and shared by every provider instance and by
     * getUriForFile in the process.
     */
    private static final HashMap<String, UriFileConverter> sConverters = new HashMap<>();

    private UriFileConverter mConverter;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, android.content.pm.ProviderInfo info) {
        super.attachInfo(context, info);
        // A provider may declare several authorities separated by semicolons, and only the first
        // picks the converter; for example, a;b uses a.
        mConverter = getConverter(context, info.authority.split(";")[0]);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getConverter(context, authority).toUri(file);
    }

    private static UriFileConverter getConverter(Context context, String authority) {
        // The lock covers both the lookup and the put, so two threads never parse the same
        // authority at once.
        synchronized (sConverters) {
            UriFileConverter converter = sConverters.get(authority);
            if (converter == null) {
                try {
                    converter = parsePaths(context, authority);
                } catch (IOException | XmlPullParserException e) {
                    // A parse failure throws and caches nothing, so attachInfo or getUriForFile
                    // fails at once instead of leaving a null converter.
                    throw new IllegalArgumentException("Failed to parse " + R.xml.file_path, e);
                }
                sConverters.put(authority, converter);
            }
            return converter;
        }
    }

    private static UriFileConverter parsePaths(Context context, String authority)
            throws IOException, XmlPullParserException {
        PathConverter converter = new PathConverter(authority);
        XmlResourceParser in = context.getResources().getXml(R.xml.file_path);
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                // Only start tags matter; an unknown tag leaves base null and is skipped.
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = in.getName();
                String name = in.getAttributeValue(null, "name");
                String path = in.getAttributeValue(null, "path");
                File base = null;
                if ("files-path".equals(tag)) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(tag)) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(tag)) {
                    base = Environment.getExternalStorageDirectory();
                }
                // An entry needs a name, and without a path it shares the whole base directory.
                // For example, files-path with name images and path pics maps images to
                // filesDir/pics. A repeated name replaces the earlier root.
                if (base != null && name != null) {
                    converter.addRoot(name, path == null ? base : new File(base, path));
                }
            }
        } finally {
            in.close();
        }
        return converter;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Throws for an unknown root or a path outside its root, so no cursor is built for such a
        // uri.
        File file = mConverter.toFile(uri);
        if (projection == null) {
            projection = COLUMNS;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        // i counts only recognized columns, and unknown names in the projection are dropped rather
        // than causing an error. For example, a projection of title and _size gives one column,
        // _size.
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        // Trims the arrays to the columns actually filled, so the cursor has no empty slots.
        String[] outCols = new String[i];
        Object[] outValues = new Object[i];
        System.arraycopy(cols, 0, outCols, 0, i);
        System.arraycopy(values, 0, outValues, 0, i);
        // Always exactly one row, even for a missing file, whose File.length is 0.
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = mConverter.toFile(uri);
        // The text after the last dot is the extension; for example, photo.2.jpg looks up jpg. No
        // dot or an unknown extension falls back to the generic binary type.
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 if the resolved file was removed and 0 otherwise, including when it did not
        // exist.
        return mConverter.toFile(uri).delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as r or rw, is turned into open flags, and the file that passed
        // the root check is opened.
        return ParcelFileDescriptor.open(mConverter.toFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** Maps files under the named roots to uris and back. */
    private static class PathConverter implements UriFileConverter {
        private final String mAuthority;
        /**
         * Maps each root name to its canonical directory. Canonicalizing once in addRoot resolves
         * links and dot segments, so toUri and toFile can compare plain path prefixes.
         */
        private final HashMap<String, File> mRoots = new HashMap<>();

        PathConverter(String authority) {
            mAuthority = authority;
        }

        void addRoot(String name, File root) {
            try {
                mRoots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
            }
        }

        @Override
        public Uri toUri(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // Picks the longest matching root, so nested roots map to the most specific name. For
            // example, with a at /data/f and b at /data/f/img, /data/f/img/x.png matches both and
            // takes b.
            Map.Entry<String, File> best = null;
            for (Map.Entry<String, File> root : mRoots.entrySet()) {
                String rootPath = root.getValue().getPath();
                // Requiring a slash after rootPath stops /data/f from matching /data/files.
                if ((path.equals(rootPath) || path.startsWith(rootPath + "/"))
                        && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                    best = root;
                }
            }
            if (best == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = best.getValue().getPath();
            // The part of the path below the root, without its leading slash; it is empty when the
            // file is the root itself.
            String rest = path.length() > rootPath.length() ? path.substring(rootPath.length() + 1) : "";
            return new Uri.Builder().scheme("content").authority(mAuthority)
                    .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(rest, "/")).build();
        }

        @Override
        public File toFile(Uri uri) {
            // Expects an encoded path of the form /name/rest, where the first segment names the
            // root.
            String path = uri.getEncodedPath();
            // The search starts at index 1 to skip the leading slash.
            int split = path.indexOf('/', 1);
            String name = Uri.decode(path.substring(1, split));
            String rest = Uri.decode(path.substring(split + 1));
            File root = mRoots.get(name);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file;
            try {
                // Canonicalizing resolves dot-dot segments and links before the containment check
                // below; for example, a rest of ../../x resolves outside the root and is refused.
                file = new File(root, rest).getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + rest);
            }
            // Same rule as toUri: the file must equal the root or lie below it at a slash
            // boundary.
            if (!file.getPath().equals(root.getPath())
                    && !file.getPath().startsWith(root.getPath() + "/")) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }
    }
}
