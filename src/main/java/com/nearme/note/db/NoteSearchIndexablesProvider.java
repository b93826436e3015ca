/*
 * Feeds the system settings search with the app's settings screen. queryXmlResources builds one
 * row per entry from four parallel arrays, queryRawData returns no rows, and queryNonIndexableKeys
 * hides the auto sync preference from search when SettingActivity.checkTargetCloudVersionCode
 * fails. onCreate must run first because queryNonIndexableKeys uses the context it stores.
 */
package com.nearme.note.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.nearme.note.R;
import com.nearme.note.util.Log;
import com.nearme.note.view.SettingActivity;

public class NoteSearchIndexablesProvider extends SearchIndexablesProvider {
    public static final String TAG = "NoteSearchIndexablesProvider";

    public static final String PACKAGE_NAME = "com.nearme.note";

    /**
     * Index i here matches index i of INDEXABLE_SCREEN_TITLE, INDEXABLE_TARGET_ACTION and
     * INDEXABLE_TARGET_CLASS; adding an entry here without the others throws
     * ArrayIndexOutOfBoundsException in queryXmlResources.
     */
    private static final SearchIndexableResource[] INDEXABLE_RES_DATA = {
        new SearchIndexableResource(1, 2131099649, null, 2130837759)};

    /**
     * Each inner array is joined into one title string by getArrayScreenTitle.
     */
    private static final int[][] INDEXABLE_SCREEN_TITLE = {
            {R.string.category_commen}
    };

    private static final String[] INDEXABLE_TARGET_ACTION = {
            "oppo.intent.action.APP_SETTINGS"
    };

    private static final String[] INDEXABLE_TARGET_CLASS  = {
            SettingActivity.class.getName()
    };

    private Context mContext;

    @Override
    public boolean onCreate(){
        Log.d(TAG, "onCreate()");
        mContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        Log.d(TAG, "queryXmlResources()");
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        final Context context = getContext();
        for (int i = 0, length = INDEXABLE_RES_DATA.length; i < length; i++) {
            // Column positions follow INDEXABLES_XML_RES_COLUMNS: rank, XML resource, title, icon,
            // intent action, package and target class.
            Object[] row = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
            row[0] = INDEXABLE_RES_DATA[i].rank;
            row[1] = INDEXABLE_RES_DATA[i].xmlResId;
            row[2] = getArrayScreenTitle(context, INDEXABLE_SCREEN_TITLE[i]);
            row[3] = INDEXABLE_RES_DATA[i].iconResId;
            row[4] = INDEXABLE_TARGET_ACTION[i];
            row[5] = PACKAGE_NAME;
            row[6] = INDEXABLE_TARGET_CLASS[i];
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        Log.d(TAG, "queryRawData()");
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        Log.d(TAG, "queryNonIndexableKeys()");
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        boolean checkCloudVer = SettingActivity.checkTargetCloudVersionCode(mContext);
        // The key is added only when the check returns false, so search shows the switch wherever
        // the check passes.
        if (!checkCloudVer) {
            cursor.addRow(new Object[]{"pref_auto_sync_switch"});
        }
        return cursor;
    }

    /**
     * Returns an empty string for a null context or array; otherwise joins the strings with
     * semicolons, so ids for "A" and "B" give "A;B" with no trailing separator.
     */
    private static String getArrayScreenTitle(final Context context, final int[] screenTitle) {
        if (context == null || screenTitle == null) {
            Log.e(TAG, "getArrayScreenTitle input param error !");
            return "";
        }
        StringBuilder title = new StringBuilder();
        for (int i = 0, length = screenTitle.length; i < length; i++) {
            title.append(context.getString(screenTitle[i]));
            if (i != length - 1) {
                title.append(";");
            }
        }
        return title.toString();
    }
}
