/*
 * Decides whether to show an update dialog for the running app. checkForUpdate starts an
 * UpdateInfoTask, which reads this package's row through queryUpdateInfo off the main thread and
 * then calls showIfNeeded on it. The dialog shows at once when the old version cannot be used.
 * Otherwise a per-package counter in the default SharedPreferences lets it show only on every Nth
 * check, with N read from a system property.
 */
package com.calvofen.support.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UpdateChecker {

    /**
     * queryUpdateInfo reads these columns by position 1 to 16, so reordering or inserting entries
     * shifts every field it fills. Position 0 is never read.
     */
    private static final String[] UPDATE_INFO_COLUMNS = new String[]{
            "_id", "pkg_name", "type", "new_version_name", "description",
            "can_use_old", "md5_patch", "md5_all", "url", "size", "all_size",
            "file_name", "old_file_dir", "download_finished", "patch_finished",
            "install_finished", "status_updating",
    };

    /**
     * Also read directly by UpdateInfoTask for its query and dialog.
     */
    final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Check the app need to update
     * @return UpdateInfo for this app, null if there is none, if it is upgrading silently or if a parameter is null
     */
    UpdateInfo queryUpdateInfo(Context context, String pkg) {
        UpdateInfo result = null;
        if (context != null && pkg != null) {
            String selection = "pkg_name" + "=" + "'" + pkg + "'";
            Cursor cursor = context.getContentResolver().query(
                    UpdateInfoColumns.CONTENT_URI, UPDATE_INFO_COLUMNS,
                    selection, null, null);

            if (cursor != null) {
                try {
                    // Only the first matching row is read, and a cursor with no rows leaves result
                    // null.
                    if (cursor.moveToFirst()) {
                        result = new UpdateInfo();
                        result.pkgName = cursor.getString(1);
                        result.type = cursor.getInt(2);
                        result.newVersionName = cursor.getString(3);
                        result.description = cursor.getString(4);
                        result.canUseOld = cursor.getInt(5);
                        result.md5Patch = cursor.getString(6);
                        result.md5All = cursor.getString(7);
                        result.url = cursor.getString(8);
                        result.size = cursor.getInt(9);
                        result.allSize = cursor.getInt(10);
                        result.fileName = cursor.getString(11);
                        result.oldFileDir = cursor.getString(12);
                        result.downloadFinished = cursor.getInt(13);
                        result.patchFinished = cursor.getInt(14);
                        result.installFinished = cursor.getInt(15);
                        result.statusUpdating = cursor.getInt(16);
                    }
                } finally {
                    // This runs in finally, so the cursor closes even if a getter throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (result != null && result.statusUpdating == 1) {
                Log.d("SauJar", result.pkgName + " is silent upgrading, do not show dialog.");
                return null;
            }
        } else {
            Log.e("SauJar", "Parameter is null, please check!!!");
        }

        return result;
    }

    /**
     * Shows the update dialog if needed; returns true when it was shown
     */
    boolean showIfNeeded(Context context, UpdateInfo info) {
        boolean result = false;
        if (info != null) {
            // A value of 0 shows the dialog on every check and leaves the counter untouched.
            if (info.canUseOld == 0) {
                showUpdateDialog(context, info);
                result = true;
            } else if (shouldShowDialog(context, info.pkgName)) {
                showUpdateDialog(context, info);
                result = true;
            }
        }

        return result;
    }

    private void showUpdateDialog(Context context, UpdateInfo updateInfo) {
        UpdateDialog dialog = new UpdateDialog();
        ((UpdateDialog)dialog).setup(context, updateInfo);
        ((UpdateDialog)dialog).show();
    }

    private boolean shouldShowDialog(Context context, String PackageName) {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // The counter is keyed by package name; a missing entry counts as 1.
        int cnt = mPrefs.getInt(PackageName, 1);

        int checkInt = getSystemProperty(context, "persist.sys.sau.launchcheck",
                2);

        // A zero or negative property falls back to 2, which also keeps the modulo below from
        // dividing by zero.
        if (checkInt <= 0) {
            checkInt = 2;
        }

        boolean result = false;

        SharedPreferences.Editor editor = mPrefs.edit();
        // With checkInt 2, the first check reads 1; 1 % 2 is 1, so 2 is stored and false returned.
        // The second check reads 2; 2 % 2 is 0, so the dialog shows and the counter resets to 1. A
        // stored 0 never shows and becomes 1.
        if (cnt != 0 && cnt % checkInt == 0) {
            result = true;
            editor.putInt(PackageName, 1);
            editor.commit();
        } else {
            editor.putInt(PackageName, cnt + 1);
            editor.commit();
        }

        return result;
    }

    public void checkForUpdate() {
        // Runs only for an Activity that is not finishing, because the task later shows a dialog
        // with this context; any other context just logs. execute must be called on the main
        // thread.
        if (context != null && context instanceof Activity && ((Activity)context).isFinishing() == false) {
            UpdateInfoTask task = new UpdateInfoTask(this);
            task.execute("SAU");
        } else {
            Log.d("SauJar", "context is null or activity context is finishing");
        }
    }

    public boolean isSauInstalled() {
        ApplicationInfo info = null;
        // A NameNotFoundException leaves info null, so an absent package yields false.
        try {
            info = context.getPackageManager().getApplicationInfo(
                    "com.coloros.sau", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ne) {
        }

        return (info != null);
    }

    public static Integer getSystemProperty(Context context, String property,
                                            int defaultValue) {

        Integer iDefVal = Integer.valueOf(defaultValue);
        Integer ret = iDefVal;
        try {
            // SystemProperties.getInt(String, int) is found by reflection. A missing class or
            // method lands in the outer catch and returns the default.
            Class SystemProperties = context.getClassLoader().loadClass(
                    "android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Integer.TYPE;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);

            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(property);
            valueArgs[1] = new Integer(defaultValue);
            try {
                // getInt is static, so the receiver argument is ignored.
                ret = (Integer) getInt.invoke(SystemProperties, valueArgs);
            } catch (IllegalArgumentException iAE) {
                throw iAE;
            } catch (IllegalAccessException iAE) {
                ret = iDefVal;
            } catch (InvocationTargetException iTE) {
                ret = iDefVal;
            }

        } catch (IllegalArgumentException iAE) {
            // IllegalArgumentException, including one rethrown from the inner block, reaches the
            // caller; any other exception yields the default.
            throw iAE;
        } catch (Exception e) {
            ret = iDefVal;
        }

        return ret;
    }
}
