/*
 * Shows the update prompt for one UpdateInfo row and turns the user's choice into a write to the
 * updater's content provider. setup must run before show: it builds the dialog, registers a
 * listener with UpdateDialogHelper and passes the row's fields in to configure the dialog. Until
 * then show does nothing. Both install choices share startUpdating, while the exit choice only
 * finishes the hosting activity.
 */
package com.calvofen.support.update;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;

import com.calvofen.support.widget.SoftwareUpdateDialog;

/**
 * The update dialog for a record of the system updater. The buttons hand the choice back to the
 * updater by marking the package's record as updating; on a forced update the exit button closes
 * the screen.
 */
public class UpdateDialog {

    private SoftwareUpdateDialog dialog;

    public void setup(final Context context, final UpdateInfo info) {
        // Each setup call replaces the dialog that show will display.
        dialog = new SoftwareUpdateDialog(context);
        // The button listeners report: onExit for "later", onUpdate for "exit", onCancel for
        // "upgrade now" and onOptionalUpdate for "install now".
        UpdateDialogHelper.setUpdateListener(new UpdateActionListener() {
            @Override
            public void onUpdate() {
                // Only an Activity context can be finished; with any other context this choice has
                // no effect here.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onOptionalUpdate() {
                startUpdating(context, info);
            }

            @Override
            public void onCancel() {
                startUpdating(context, info);
            }

            @Override
            public void onExit() {
            }
        });
        // Forced mode means canUseOld is 0, and downloaded means downloadFinished is 1; any other
        // value counts as false. The size reaches the dialog as a locale-formatted string, not as
        // a byte count.
        UpdateDialogHelper.configureUpdateDialog(dialog, null, info.canUseOld == 0,
                info.downloadFinished == 1, isWifiConnected(context), info.newVersionName,
                Formatter.formatFileSize(context, info.size), info.description);
    }

    public void show() {
        // Guards against show being called before setup.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Asks the updater to download or install the package by setting status_updating on its record.
     */
    static void startUpdating(Context context, UpdateInfo info) {
        ContentValues values = new ContentValues();
        values.put("status_updating", 1);
        // Every row whose pkg_name equals the package is marked, and no other column is written.
        context.getContentResolver().update(UpdateInfoColumns.CONTENT_URI, values, "pkg_name=?",
                new String[]{info.pkgName});
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the answer is false; only a connected
        // network of Wi-Fi type counts.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
