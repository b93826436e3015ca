/*
 * Drives UpdateChecker against SauUpdateProvider. setUp registers the provider under the updater's
 * authority and installs a package with the updater's name, and each test inserts one update row
 * for this app. check() runs a check on a fresh activity and returns the dialog it showed, or null
 * if none appeared. A row with can_use_old 0 gets a dialog whose upgrade button marks the row as
 * updating. With can_use_old 1, the first check shows nothing and the second does.
 */
package com.calvofen.support.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import color.support.v7.appcompat.R;

import com.coloros.sau.standin.SauUpdateProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The list screen's check with the system updater: its record of this app decides the dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SauUpdateProvider.class, "com.coloros.sau.db");
        PackageInfo updater = new PackageInfo();
        updater.packageName = "com.coloros.sau";
        // Installing a package with this name is what makes isSauInstalled return true, which
        // check() asserts before going on.
        shadowOf(app.getPackageManager()).installPackage(updater);
    }

    /**
     * canUseOld 0 and 1 select the forced and optional cases of the two tests. The version name
     * and description columns are the texts the dialog is checked for.
     */
    private void record(int canUseOld) {
        ContentValues row = new ContentValues();
        row.put("pkg_name", app.getPackageName());
        row.put("new_version_name", "5.1");
        row.put("description", "Bug fixes");
        row.put("can_use_old", canUseOld);
        row.put("size", 2048);
        row.put("download_finished", 0);
        app.getContentResolver().insert(UpdateInfoColumns.CONTENT_URI, row);
    }

    private Dialog check() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker checker = new UpdateChecker(screen);
        assertTrue(checker.isSauInstalled());
        // The previous latest dialog is remembered, so a dialog left from an earlier check is not
        // mistaken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        checker.checkForUpdate();
        // Alternates idling the main looper with 20 ms sleeps, 50 times for about one second, so
        // work that posts back from other threads has time to arrive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void forcedUpdateShowsDialogAndUpgradeNowTellsUpdater() throws Exception {
        record(0);
        Dialog dialog = check();
        // Only the end of the text is compared, so any label placed in front of the version name
        // does not matter.
        assertTrue(((TextView) dialog.findViewById(R.id.color_sau_dialog_vername)).getText().toString().endsWith("5.1"));
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.color_sau_dialog_descrpition)).getText().toString());

        dialog.findViewById(android.R.id.button1).performClick(); // upgrade now
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, status_updating must read 1. There is a single row, so moveToFirst
        // lands on it.
        try (Cursor c = app.getContentResolver().query(UpdateInfoColumns.CONTENT_URI,
                new String[]{"status_updating"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void optionalUpdateShowsOnEverySecondCheck() throws Exception {
        record(1);
        // Each check builds a new UpdateChecker, so showing only on the second check means the
        // count of skipped checks outlives a single instance.
        assertNull(check());
        assertTrue(check() != null);
    }
}
