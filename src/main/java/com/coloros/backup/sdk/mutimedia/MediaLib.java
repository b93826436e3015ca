/*
 * Static helpers that read and change Android MediaStore rows for audio, images and video through
 * the context's ContentResolver. Query helpers list file paths, sum byte sizes per storage
 * position, or map a file path to a content uri, trying the internal audio table before the
 * external one. The item helpers take lists of maps keyed by KEY_1 (row id) and KEY_2 (file path),
 * act on the files and rows, and return or use "_data IN (...)" selections built from those paths.
 * delItems and updateItems clear the caller's map for some failed items in place. No state is
 * shared between calls besides constants.
 */
package com.coloros.backup.sdk.mutimedia;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.coloros.backup.sdk.utils.MyLogger;
import com.coloros.backup.sdk.utils.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MediaLib {
    private static final String TAG = "PcSuit_MediaLib";
    /**
     * Column that the position filters match against; the two constants below are its values,
     * named internal ("0") and external ("1").
     */
    private static final String POSITION = "position";
    private static final String POSITION_INTERNAL_STORAGE = "0";
    private static final String POSITION_EXTERNAL_STORAGE = "1";

    /**
     * Only audio has an internal-table constant; video and image lookups always go to the external
     * content uris.
     */
    private static final Uri VIDEO_MEDIA_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri AUDIO_MEDIA_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri AUDIO_MEDIA_URI_INTERNAL = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    private static final Uri IMAGES_MEDIA_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * One size column name is used for all three tables; getMediaSpace wraps it in SUM(...).
     */
    private static final String SIZE = MediaStore.Audio.AudioColumns.SIZE;

    /**
     * Keys into the item maps: KEY_1 is cast to Long as the row id and KEY_2 to String as the file
     * path.
     */
    private static final Integer KEY_1 = 1; // media id
    private static final Integer KEY_2 = 2; // file path
    /**
     * Gates the uri logging in the two audio uri lookups.
     */
    private static final boolean DEBUG = true;

    /**
     * Part of the thumb data file name, giving ".thumbdata3-" followed by the uri's hash code.
     */
    private static final int MINI_THUMB_DATA_FILE_VERSION = 3;

    /**
     * Resolves the file path of the media item behind the given uri string.
     *
     * @return the file path, or null if it cannot be resolved
     */
    public static String getMusicPathFromUriString(String uriString, Context context) {
        MyLogger.logD(TAG, "getFilePathFromUri");
        String path = null;
        if (null != uriString) {
            Uri uri = Uri.parse(uriString);
            // Only the DATA column is requested and only the first row is read, so a uri that
            // matches nothing leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[] {
                MediaStore.Audio.AudioColumns.DATA
            }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } finally {
                // Closing in finally releases the cursor even if getColumnIndexOrThrow throws.
                cursor.close();
                }
            }
        }
        return path;
    }


    /**
     * Returns the DATA path of each audio row whose position is internal, sorted by TITLE_KEY; the
     * result is never null, only empty when the query gives no cursor or no rows.
     */
    public static ArrayList<String> getInternalMusicPath(Context context) {
        MyLogger.logD(TAG, "getAllMusicPath");
        String where = POSITION + "=" + POSITION_INTERNAL_STORAGE;
        Cursor cursor = context.getContentResolver().query(AUDIO_MEDIA_URI, null, where, null,
                MediaStore.Audio.AudioColumns.TITLE_KEY);

        ArrayList<String> path = new ArrayList<String>();
        // The null check in the loop condition makes a null cursor fall through to an empty list.
        while (cursor != null && cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            String url = cursor.getString(columnIndex);
            path.add(url);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * Same steps as getInternalMusicPath, but over the external images table ordered by bucket
     * display name.
     */
    public static ArrayList<String> getInternalImagePath(Context context) {
        MyLogger.logD(TAG, "getAllImagePath");
        String where = POSITION + "=" + POSITION_INTERNAL_STORAGE;
        Cursor cursor  = context.getContentResolver().query(IMAGES_MEDIA_URI, null, where, null,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        ArrayList<String> path = new ArrayList<String>();
        while (cursor != null && cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            String url = cursor.getString(columnIndex);
            path.add(url);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * Each of these six wrappers pairs one table uri with one position value; each returns the
     * byte total as a decimal string, or null.
     */
    public static String getInternalMusicSpace(Context context) throws Exception {
        return getMediaSpace(AUDIO_MEDIA_URI, POSITION_INTERNAL_STORAGE, context);
    }

    public static String getExternalMusicSpace(Context context) throws Exception {
        return getMediaSpace(AUDIO_MEDIA_URI, POSITION_EXTERNAL_STORAGE, context);
    }

    public static String getInternalImageSpace(Context context) throws Exception {
        return getMediaSpace(IMAGES_MEDIA_URI, POSITION_INTERNAL_STORAGE, context);
    }

    public static String getExternalImageSpace(Context context) throws Exception {
        return getMediaSpace(IMAGES_MEDIA_URI, POSITION_EXTERNAL_STORAGE, context);
    }

    public static String getInternalVideoSpace(Context context) throws Exception {
        return getMediaSpace(VIDEO_MEDIA_URI, POSITION_INTERNAL_STORAGE, context);
    }

    public static String getExternalVideoSpace(Context context) throws Exception {
        return getMediaSpace(VIDEO_MEDIA_URI, POSITION_EXTERNAL_STORAGE, context);
    }

    /**
     * The position is bound as a selection argument rather than concatenated; a null cursor or a
     * cursor with no row yields null.
     */
    private static String getMediaSpace(Uri uri, String position, Context context) throws Exception {
        String space = null;
        String[] columns = new String[] {
            "SUM(" + SIZE + ")"
        };
        Cursor cur = context.getContentResolver().query(uri, columns,
                POSITION + " =? ", new String[] {
                    position
                }, null);
        if (cur != null) {
            try{
                if (cur.moveToFirst()) {
                    // The single aggregate row is read as a long, e.g. sizes 1000 and 2500 give
                    // "3500".
                    space = Long.toString(cur.getLong(0));
                }
            } finally {
                cur.close();
            }
        }
        return space;
    }

    /**
     * Builds a selection matching the paths of the given items.
     *
     * @return the selection, or null if the list is empty
     */
    public static synchronized String addItems(ArrayList<Map<Integer, Object>> array,
            Context context) throws Exception {
        // Synchronized on the MediaLib class; stays null for an empty list.
        String where = null;
        int number = array.size();
        if (number < 1) {
            MyLogger.logD(TAG, "in addItems() get number is 0");
        } else {
            MyLogger.logD(TAG, "in addItems() add path count is " + number);

            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("_data IN (");
            for (int i = 0; i < number; i++) {
                Map<Integer, Object> map = array.get(i);
                // Only KEY_2 is read here; the row id is ignored.
                String path = (String) map.get(KEY_2);

                // Each path is quoted by sqlEscapeString, with String.valueOf turning a missing
                // path into the text null; e.g. /a and /b give _data IN ('/a','/b') .
                whereBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(path)));
                // A comma follows every item except the last.
                if (i < number - 1) {
                    whereBuilder.append(",");
                }
            }
            whereBuilder.append(") ");
            MyLogger.logD(TAG, "in addItems() where = " + whereBuilder.toString());
            where = whereBuilder.toString();
        }
        return where;
    }

    /**
     * Deletes the files of the given items and removes them from the media database.
     * Items whose file could not be deleted are cleared.
     *
     * @return false if the list is empty
     */
    public static boolean delItems(Uri uri, ArrayList<Map<Integer, Object>> array,
            Context mContext) throws Exception {
        // ret turns false only for an empty list; file or database failures leave it true.
        boolean ret = true;
        int number = array.size();
        if (number < 1) {
            MyLogger.logD(TAG, "in delItems() get number is 0");
            ret = false;
        } else {
            MyLogger.logD(TAG, "in delItems() add path count is " + number);

            StringBuilder whereBuilder = new StringBuilder();
            ArrayList<String> whereArgs = new ArrayList<String>();
            whereBuilder.append("_data IN (");
            for (int i = 0; i < number; i++) {
                boolean exist = true;
                boolean delSucess = true;
                Map<Integer, Object> map = array.get(i);
                String path = (String) map.get(KEY_2);

                // A missing KEY_2 makes new File throw NullPointerException.
                File file = new File(path);
                if (!file.exists()) {
                    exist = false;
                    MyLogger.logE(TAG, "the delete file is not exist: " + path);
                } else {
                    delSucess = file.delete();
                    if (!delSucess) {
                        MyLogger.logE(TAG, "Failed to delete file: " + path);
                    }
                }
                // Missing or undeletable files have their map cleared and are left out of the
                // selection, so their rows are not deleted.
                if (!exist || !delSucess) {
                    map.clear();
                    continue;
                }

                // Commas key off whereArgs rather than i because skipped items leave gaps; e.g. if
                // only items 0 and 2 survive, the selection is _data IN (?,?) with two bound
                // paths.
                if (!whereArgs.isEmpty()) {
                    whereBuilder.append(",");
                }
                whereBuilder.append("?");
                whereArgs.add(path);
            }
            whereBuilder.append(") ");
            MyLogger.logD(TAG, "in delItems() where = " + whereBuilder.toString() + " " + whereArgs);
            // The number of deleted rows is only logged, not returned.
            int delLine = mContext.getContentResolver().delete(uri, whereBuilder.toString(),
                    whereArgs.toArray(new String[whereArgs.size()]));
            MyLogger.logD(TAG, "in delItems() delete items from database " + delLine);
        }
        return ret;
    }

    /**
     * Moves the files of the given items to their new paths and updates the media database.
     * Items whose database row could not be updated are cleared.
     *
     * @return a selection matching the new paths, or null if the list is empty
     */
    public static String updateItems(Uri uri, ArrayList<Map<Integer, Object>> array,
            Context mContext) throws Exception {
        // Stays null for an empty list.
        String where = null;
        int number = array.size();
        if (number < 1) {
            MyLogger.logD(TAG, "in updateItems() get number is 0");
        } else {
            MyLogger.logD(TAG, "in updateItems() add path count is " + number);

            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("_data IN (");
            boolean first = true;
            for (int i = 0; i < number; i++) {
                Map<Integer, Object> map = array.get(i);
                // A KEY_1 value that is not a Long throws ClassCastException.
                Long id = (Long) map.get(KEY_1);
                String path = (String) map.get(KEY_2);
                // Items lacking an id or path are logged and skipped; their map is not cleared and
                // they are not added to the selection.
                if (id == null || path == null) {
                    MyLogger.logE(TAG, "the update file id is null " + path);
                } else {
                    // The row uri is the table uri with the id appended, e.g. id 42 gives .../42.
                    Uri mUri = ContentUris.withAppendedId(uri, id);
                    // renamed stays true when there is no cursor, no row, or the stored path
                    // already matches, so the update below still runs in those cases.
                    boolean renamed = true;
                    // rename the file if the stored path differs from the wanted one
                    Cursor cur = mContext.getContentResolver().query(mUri,
                            new String[] {
                                MediaStore.Audio.AudioColumns.DATA
                            },
                            null, null, null);
                    if (cur != null) {
                        try {
                            if (cur.moveToFirst()) {
                                String oldPath = cur.getString(cur.getColumnIndex(
                                        MediaStore.Audio.AudioColumns.DATA));
                                if (!oldPath.equals(path)) {
                                    File mFile = new File(oldPath);
                                    // The database row is only updated when the file was moved.
                                    renamed = mFile.renameTo(new File(path));
                                }
                            }
                        } finally {
                            cur.close();
                        }
                    }

                    if (!renamed) {
                        MyLogger.logE(TAG, "Failed to rename file to: " + path);
                        // A failed move clears the item and skips both the update and the
                        // selection.
                        map.clear();
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.AudioColumns.DATA, path);
                    // With no selection the update acts on the single row named by mUri; any count
                    // other than 1 clears the item.
                    int updateItems = mContext.getContentResolver().update(mUri, values,
                            null, null);
                    if (updateItems != 1) {
                        map.clear();
                    }
                    // Every item that reached the update is added to the escaped selection; first
                    // tracks comma placement because skipped items leave gaps.
                    if (!first) {
                        whereBuilder.append(",");
                    }
                    whereBuilder.append(DatabaseUtils.sqlEscapeString(path));
                    first = false;
                }
            }
            whereBuilder.append(") ");
            MyLogger.logD(TAG, "in delItems() where = " + whereBuilder.toString());
            where = whereBuilder.toString();
        }
        return where;
    }

    /**
     * @return the path of the mini thumbnail data file for the given uri
     */
    public static String getMiniThumbFilePath(Uri mUri) {
        // Built only from the internal sd directory, the version and mUri.hashCode(); no file is
        // checked or created, and a negative hash gives a name such as .thumbdata3--12345.
        String directoryName = Environment.getInternalSdDirectory().getPath() + "/DCIM/.thumbnails";
        String ret = directoryName + "/.thumbdata" + MINI_THUMB_DATA_FILE_VERSION + "-"
                + mUri.hashCode();
        return ret;
    }

    /**
     * Looks up the audio uri for the given path in internal storage,
     * falling back to external storage.
     */
    public static Uri queryInternalUriforAudio(String path, Context context) {
        Cursor cursor;
        // -1 marks that no row was found.
        int audio_id = -1;
        // This string is only logged; the query itself binds path as a selection argument.
        String where = MediaStore.Audio.Media.DATA+"='"+ path +"'";
        if(DEBUG)
            MyLogger.logD(TAG,
                    "AUDIO_MEDIA_URI_INTERNAL =" + AUDIO_MEDIA_URI_INTERNAL.toString() +
                    "----------where =" + where);
        // The trailing null is the CancellationSignal argument of the six-parameter query.
        cursor = context.getContentResolver().query(AUDIO_MEDIA_URI_INTERNAL, null,
                MediaStore.Audio.Media.DATA+"=?", new String[] {path}, null, null);
        if(cursor == null) {
            return queryExternalUriforAudio(path,context);
        }
        if (cursor != null) {
            // Column 0 of the full projection is read as the row id.
            cursor.moveToFirst();
            if(!cursor.isAfterLast())
                audio_id = cursor.getInt(0);
            cursor.close();
        }
        // No cursor or no matching row falls back to the external audio table.
        if(audio_id == -1) {
            return queryExternalUriforAudio(path,context);
        }
        // e.g. id 7 yields the internal audio uri followed by /7.
        Uri uri = Uri.withAppendedPath(AUDIO_MEDIA_URI_INTERNAL,
                String.valueOf(audio_id));
        if(DEBUG) MyLogger.logD(TAG, "uri =" + uri.toString());
        return uri;
    }


    /**
     * Same lookup against the external audio table with no further fallback; returns null when
     * there is no cursor or no matching row.
     */
    public static Uri queryExternalUriforAudio(String path, Context context) {
        Cursor cursor;
        int audio_id = -1;
        Uri uri = null;
        String where = MediaStore.Audio.Media.DATA + "='"+ path +"'";
        if(DEBUG)
            MyLogger.logD(TAG,
                    "AUDIO_MEDIA_URI =" + AUDIO_MEDIA_URI.toString() + "----------where ="
                    + where);
        cursor = context.getContentResolver().query(AUDIO_MEDIA_URI, null,
                MediaStore.Audio.Media.DATA+"=?", new String[] {path}, null, null);
        if(cursor == null) return null;
        if (cursor != null) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast())
                audio_id = cursor.getInt(0);
            cursor.close();
        }
        if(audio_id != -1){
            uri = Uri.withAppendedPath(AUDIO_MEDIA_URI,
                    String.valueOf(audio_id));
            if(DEBUG) MyLogger.logD(TAG, "uri =" + uri.toString());
        }
        return uri;
    }
}
