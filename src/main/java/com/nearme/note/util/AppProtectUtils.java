/*
 * Reads app-protection settings from an external content provider. selfIsSecurity returns true
 * only when the app_protect config row has status 1 and the caller's own package is listed in the
 * protected-apps table. The nested classes hold the table and column names and build each table's
 * content URI from AUTHORITY_URI. isPrivacyZoneOpen separately tests the private_zone row. If the
 * provider returns no cursor, or the row is missing, the result is false.
 */
package com.nearme.note.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class AppProtectUtils {

    
    
    public static final String AUTHORITY = "com.android.secure.provider.SecureData";
    /**
     * Base URI; each table's CONTENT_URI appends its table name as one path segment.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String PRIVACY_CONFIG_TABLE = "privacy_protect_config";
    public static final String PROTECTED_APPS_TABLE = "protected_apps";
    public static final String INCLUDED_APPS_TABLE = "included_apps";
    public static final String HIDDEN_APPS_TABLE = "hide_apk";
    
    public final static class PrivacyConfigTableColumns implements BaseColumns {

        public final static String APP_NAME = "app_name";
        public final static String STATUS = "status";
        public final static String PWD = "password";

        /**
         * Values stored in the APP_NAME column that pick out individual config rows.
         */
        public final static String APP_NAME_VALUE_PRIVATE_PASSWORD_MODE = "private_password_mode";
        public final static String APP_NAME_VALUE_APP_PROTECT = "app_protect";
        public final static String APP_NAME_VALUE_PRIVATE_ZONE = "private_zone";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PRIVACY_CONFIG_TABLE);

        private PrivacyConfigTableColumns() {
            
        }

        /**
         * The selection is a literal app_name='private_zone' with no bound arguments. Column 0 is
         * the only projected column, STATUS. Any status above 0 counts as open, so 2 gives true
         * and 0 gives false. The finally block closes the cursor on the early returns as well.
         */
        public static boolean isPrivacyZoneOpen(ContentResolver resolver) {
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, new String[] {
                    STATUS
                }, "app_name='" + APP_NAME_VALUE_PRIVATE_ZONE + "'", null, null);
    
                if (cursor == null) {
                    return result;
                }
                if (!cursor.moveToFirst()) {
                    return result;
                }
    
                int status = cursor.getInt(0);
                result = status > 0;
    
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

    }

    final public static class ProtectedAppsTableColumns implements BaseColumns {

        public final static String PKG_NAME = "pkg_name";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PROTECTED_APPS_TABLE);

        private ProtectedAppsTableColumns() {
        }
    }

    public interface ConfigValue {
        public final static String STATUS_PRIVATE_PASSWORD_MODE = "private_password_mode";
        public final static String STATUS_APP_PROTECTED = "app_protect";
        public final static String STATUS_PRIVATE_ZONE = "private_zone";
    }
    /**
     * Same text as APP_NAME_VALUE_APP_PROTECT; used here as the bound selection argument.
     */
    private static final String APP_PROTECT = "app_protect";
    public static boolean selfIsSecurity( Context ctx) {
        // && short-circuits, so the protected-apps table is queried only when the switch reads on.
        return (isSwitchOn(ctx) && checkPackageName(ctx, ctx.getPackageName()));
    }

    /**
     * Unlike isPrivacyZoneOpen, status must equal exactly 1, so a stored 2 gives false here. The
     * column is found by name, not by position. The cursor is closed before each return that
     * follows a query.
     */
    private static boolean isSwitchOn( Context ctx) {
        boolean result = false;
        Cursor cursor = ctx.getContentResolver().query(PrivacyConfigTableColumns.CONTENT_URI, new String[] {
            PrivacyConfigTableColumns.STATUS
        }, PrivacyConfigTableColumns.APP_NAME + "= ?", new String[] {
            APP_PROTECT
        }, null);
        if (cursor == null) {
            return false;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int statusIndex = cursor.getColumnIndex(PrivacyConfigTableColumns.STATUS);
        int status = cursor.getInt(statusIndex);
        if (status == 1) {
            result = true;
        }

        cursor.close();
        return result;
    }

    /**
     * The null projection asks for all columns, but only the row count matters. One matching row,
     * or several duplicates, gives true and no match gives false. The finally block closes the
     * cursor.
     */
    private static boolean checkPackageName( Context ctx, String pkgName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(ProtectedAppsTableColumns.CONTENT_URI, null,
                    ProtectedAppsTableColumns.PKG_NAME + "= ?", new String[] {
                        pkgName
                    }, null);
            if (cursor == null) {
                return result;
            }

            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
