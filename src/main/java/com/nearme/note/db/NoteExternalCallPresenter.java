/*
 * Answers a provider call that asks for one page of notes as JSON for another app. call checks the
 * method name and hands the extras to callListDesc, which opens a cursor from
 * getQueryNotesListDescCursor, seeks to the page start and turns each row into a JSON object
 * through packetNoteListData. For notes with a thumbnail, packetNoteListData turns the thumbnail
 * path into a content Uri through makeUriWithPermission, which also grants the
 * PERMISSION_PKG_LAUNCHER package read access to it. The JSON array goes back as a string in the
 * result Bundle, with a flag saying whether it holds any items.
 */
package com.nearme.note.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.note.FileProvider;
import com.nearme.note.R;
import com.nearme.note.activity.list.NoteGroupListAdapter;
import com.nearme.note.util.Log;
import com.nearme.note.view.ThumbnailFactory;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteExternalCallPresenter {

    public static final String TAG = "NoteExternalCallPresenter";

    public static final String PERMISSION_PKG_GALLERY = "com.coloros.gallery3d";
    /**
     * This is the package that packetNoteListData grants read access to for each thumbnail Uri.
     */
    public static final String PERMISSION_PKG_LAUNCHER = "com.oppo.launcher";

    /**
     * Page size used when the caller gives no positive count, and always the stride between page
     * starts.
     */
    private static final int LIST_CALLING_COUNT_DEFAULT = 10;

    // method
    private static final String METHOD_CALL_TOP_LIST = "list_call_desc";

    // parameter
    private static final String LIST_CALLING_PAGE = "list_call_page";
    private static final String LIST_CALLING_COUNT = "list_call_count";

    // result
    private static final String LIST_CALLING_RESULT = "list_call_result";

    // json of the note item
    private static final String NOTE_ITEM_TITLE = "title";
    private static final String NOTE_ITEM_IMG_PATH = "img_path";

    private static final String AUTHORITY = "com.nearme.note.image";

    /**
     * Used to read strings and resolve files; call returns null while it is null.
     */
    private Context mContext;

    public NoteExternalCallPresenter(Context context) {
        mContext = context;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        Log.d(TAG, "call method = " + method +  " arg = " + arg);
        // Any other method name, a null context or missing extras yields null rather than an empty
        // Bundle.
        if (METHOD_CALL_TOP_LIST.equals(method) && mContext != null && extras != null) {
            return callListDesc(extras, method);
        }
        return null;
    }

    /**
     * Returns an empty Bundle when page is below 1, when the page start lies past the last row, or
     * when the query or JSON building throws; the exception is logged and not rethrown.
     */
    private Bundle callListDesc(Bundle extras, String method) {
        Bundle result = new Bundle();
        // getInt gives 0 when the key is missing, so a missing page counts as invalid.
        int page = extras.getInt(LIST_CALLING_PAGE);
        if (page > 0) {
            int count = extras.getInt(LIST_CALLING_COUNT);
            if (count <= 0) {
                count = LIST_CALLING_COUNT_DEFAULT;
            }
            Cursor cursor = null;
            try {
                cursor = getQueryNotesListDescCursor(mContext);
                // Example: page 3 with count 5 seeks to row 20 and packs rows 20 to 24; page 1
                // always starts at row 0.
                if (cursor != null) {
                    // the page offset is always based on the default page size
                    if (cursor.moveToPosition(LIST_CALLING_COUNT_DEFAULT * (page - 1))) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = packetNoteListData(cursor);
                            jsonArray.put(jsonObject);
                            // Stops early on the last row, so the final page can hold fewer than
                            // count items.
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                        String resultString = jsonArray.toString();
                        Log.d(TAG, "callListDesc result = " + resultString);
                        result.putString(LIST_CALLING_RESULT, resultString);
                        // The flag is stored under the method name itself, so callers read it with
                        // the same key they called with.
                        result.putBoolean(method, jsonArray.length() > 0);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "callListDesc error = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    // make file Uri with permission
    public static Uri makeUriWithPermission(Context context, String path, String packageName) {
        // Returns null for a null context, empty path or empty package, or when FileProvider
        // throws for the file; the grant below happens only when a Uri was built.
        Uri uri = null;
        if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "makeUriWithPermission parameter error");
            return uri;
        }
        try {
            File file = new File(path);
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "makeUriWithPermission error e = " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "makeUriWithPermission error !");
        }
        if (uri != null) {
            // Read access is granted to the given package and marked persistable; no write flag is
            // given.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        return uri;
    }

    /**
     * Fallback title for a note other than type 2 that has no subtitle; any type other than 0 or 1
     * gets the title_sketch string.
     */
    private String getAttrDefTitle(int type) {
        switch (type) {
            case 0:
                return mContext.getString(R.string.title_record);
            case 1:
                return mContext.getString(R.string.anonymous_photo);
            default:
                return mContext.getString(R.string.title_sketch);
        }
    }

    /**
     * Reads columns by position, so it relies on the order of
     * NoteGroupListAdapter.getMainListProjection: 1 guid, 2 content, 3 subtitle, 4 attribute
     * count, 5 updated time, 7 type.
     */
    private JSONObject packetNoteListData(Cursor cursor) throws JSONException {
        JSONObject data = new JSONObject();
        int type = cursor.getInt(7); // note type
        data.put("type", type);
        data.put("attr_count", cursor.getInt(4));
        String subTitle = cursor.getString(3);
        // Only type 2 notes carry a description; every other type sends an empty string, as does a
        // type 2 note with a null subtitle.
        data.put("description", type == 2
                ? subTitle == null ? "" : subTitle : "");
        String content = cursor.getString(2);
        // Type 2 takes its title from the filtered content; other types use the filtered subtitle,
        // or getAttrDefTitle when the subtitle is empty.
        String title = type == 2
                ? NoteGroupListAdapter.filterTitleData(content)
                : TextUtils.isEmpty(subTitle)
                ? getAttrDefTitle(type) : NoteGroupListAdapter.filterSubTitle(subTitle);
        data.put("title", title);
        data.put("updated", cursor.getLong(5));
        String guid = cursor.getString(1);
        data.put("guid", guid);
        String path = "";
        // For type 2 the path stays empty, so makeUriWithPermission returns null and img_path is
        // written as an empty string.
        if (type != 2) {
            // thumb img path
            path = ThumbnailFactory.getImgThumbPath(mContext, guid, content, type);
        }
        // make img uri
        Uri uri = makeUriWithPermission(mContext, path, PERMISSION_PKG_LAUNCHER);
        data.put(NOTE_ITEM_IMG_PATH, uri == null ? "" : uri);
        return data;
    }

    // query the notes db
    public static Cursor getQueryNotesListDescCursor(Context context) {
        Log.d(TAG, "getQueryNotesListDescCursor");
        Cursor cursor = null;
        // Returns null for a null context; the caller owns the cursor and must close it.
        String[] projection = NoteGroupListAdapter.getMainListProjection();
        if (context != null) {
            // Topped notes come first, then the most recently updated; rows whose state is 2 are
            // left out.
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES,
                    projection, "state!=2", null, "topped desc, updated desc");
        }
        return cursor;
    }
}
