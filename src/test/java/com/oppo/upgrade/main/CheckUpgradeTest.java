/*
 * Starts the self-upgrade check from a bare activity through CheckUpgrade, waits for the activity
 * it launches, then builds that activity from the captured intent and works its dialog. The
 * UpgradeServer's published answer decides which screen appears: normal, forced or maintenance. It
 * can also serve a damaged APK. ManagedDialogShadow is required because these screens create their
 * dialogs through onCreateDialog(int, Bundle). Results come back through the started-activity
 * queue, the latest AlertDialog and the cancelled flag.
 */
package com.oppo.upgrade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nearme.note.R;
import com.oppo.upgrade.ManagedDialogShadow;
import com.oppo.upgrade.activity.ForceUpgradeDialog;
import com.oppo.upgrade.activity.MaintainActivity;
import com.oppo.upgrade.activity.UpgradeDialog;
import com.oppo.upgrade.standin.UpgradeServer;
import com.oppo.upgrade.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The XML self-upgrade check as the password screen starts it: automatic, ".NearMeNote" dir. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogShadow.class)
public class CheckUpgradeTest {

    private final UpgradeServer server = new UpgradeServer();
    private final byte[] apk = "new notes apk".getBytes();
    private Application app;
    /**
     * Set by the cancel callback handed to checkUpgrade in check(); only the forced-dialog test
     * waits on it.
     */
    private boolean cancelled;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        server.pointAppHere();
        // Points the statistics host system property at this server's /statistics/ path.
        System.setProperty("com.oppo.statistics.host", server.base() + "/statistics/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call launches a new host activity and queues one started-activity intent, which await
     * drains with getNextStartedActivity; the assignment inside the lambda keeps the intent that
     * ended the wait.
     */
    private Intent check() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new CheckUpgrade(screen).checkUpgrade(0, "0", ".NearMeNote", () -> cancelled = true);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Reads the text of a view in the most recent AlertDialog; the view with that id must be a
     * TextView.
     */
    private String dialogText(int viewId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    @Test
    public void normalAnswerShowsDialogAndDownloadOpensInstaller() throws Exception {
        server.publish(7, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        Intent intent = check();
        assertEquals(UpgradeDialog.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(UpgradeDialog.class, intent).setup();
        assertEquals("A new version of Notes is available: 2.0\nFaster sync", dialogText(R.id.upgrade_tv_hint));
        // Clicking the positive button starts the download; the next started activity is expected
        // to be the installer opened on the downloaded file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File downloaded = new File(install[0].getData().getPath());
        assertEquals(UpgradeServer.md5(apk), Util.getMD5(downloaded));
        // The file lands under the directory name passed to checkUpgrade in check().
        assertTrue(downloaded.getPath().contains("/.NearMeNote/"));
    }

    @Test
    public void damagedDownloadShowsMd5Dialog() throws Exception {
        server.publish(7, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        // The served bytes then no longer match the published MD5, so instead of an installer the
        // dialog text switches to the MD5 error string, and no activity is started.
        server.damageStoredApk();
        Robolectric.buildActivity(UpgradeDialog.class, check()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> dialogText(R.id.upgrade_tv_hint).equals(app.getString(R.string.upgrade_error_md5)));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedAnswerShowsForcedDialog() throws Exception {
        server.publish(7, "2.0", "Security fix", UpgradeServer.FLAG_FORCED, apk);
        Intent intent = check();
        assertEquals(ForceUpgradeDialog.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(ForceUpgradeDialog.class, intent).setup();
        assertEquals("Version 2.0 must be installed to continue.\nSecurity fix", dialogText(R.id.upgrade_tv_hint));
        // The negative button on the forced dialog leads to the cancel callback, which sets
        // cancelled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> cancelled);
    }

    @Test
    public void maintenanceAnswerShowsServerMessage() throws Exception {
        server.publish(7, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        server.setMaintenance("Back at 10:00");
        Intent intent = check();
        assertEquals(MaintainActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(MaintainActivity.class, intent).setup();
        assertEquals("Back at 10:00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With maintenance set, only the status request is made; the check request is never sent.
        assertTrue(server.requests().contains("POST /xml/status"));
        assertTrue(!server.requests().contains("POST /xml/check"));
    }

    /**
     * Unlike PatchFallbackTest.await, this idles the main looper before each check, so work posted
     * by a button click runs before the condition is first read; it times out after 10 seconds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
