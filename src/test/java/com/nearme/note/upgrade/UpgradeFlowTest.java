/*
 * Tests the app's upgrade check from the UpgradeHelper entry points against an UpgradeServer that
 * publishes a version and its apk. Robolectric only records the services and activities the code
 * starts. The test builds each one from its recorded intent: runMonitor runs the monitor service's
 * work on the test thread, and download and UI screens are built explicitly. await polls, idling
 * the main looper, until a condition holds or 10 s pass. setUp clears static singletons, starts
 * the server and points the app's upgrade and statistics hosts at it; tearDown stops it, so each
 * test needs a running server at the end.
 */
package com.nearme.note.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import color.support.v4.content.LocalBroadcastManager;

import com.nearme.note.R;
import com.nearme.note.view.Setting;
import com.oppo.upgrade.ManagedDialogShadow;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.service.UpgradeDownloadService;
import com.oppo.upgrade.standin.UpgradeServer;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

/** The app's upgrade check (JSON client) from its entry points, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogShadow.class)
public class UpgradeFlowTest {

    /**
     * A new server per test instance, started in setUp and stopped in tearDown.
     */
    private final UpgradeServer server = new UpgradeServer();
    private final byte[] apk = "notes apk, next version".getBytes();
    private Application app;
    private String root;
    /**
     * The installed versionCode: publishing installed + 1 offers an upgrade, publishing installed
     * does not.
     */
    private int installed;

    @Before
    public void setUp() throws Exception {
        // process-wide singletons would keep the previous test's application
        ReflectionHelpers.setStaticField(UpgradeManager.class, "mManagerInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Clears any download task left by an earlier test.
        ReflectionHelpers.setStaticField(UpgradeDownloadService.class, "mDownloadTask", null);
        app = RuntimeEnvironment.getApplication();
        Setting.getInstance(app).setNetworkReminderFlag(false);
        // Directory handed to every UpgradeHelper call.
        root = app.getDir("notes-root", 0).getPath();
        installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.start();
        server.pointAppHere();
        // Statistics reports also go to this server, under /statistics/.
        System.setProperty("com.oppo.statistics.host", server.base() + "/statistics/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void manualCheckFindsNewerVersionDownloadsAndPromptsInstall() throws Exception {
        server.publish(installed + 1, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        UpgradeActivity offer = manualCheckUntilOffer();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version: 2.0", text(dialog, R.id.text_version_name));
        assertEquals("Faster sync", text(dialog, R.id.text_message));

        dialog.findViewById(android.R.id.button1).performClick(); // Download
        idle();
        // The click only records the download service start; the test builds that service and runs
        // its command.
        Robolectric.buildService(UpgradeDownloadService.class, nextService()).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The lambda fills the one-element array as a side effect, because a lambda cannot assign
        // a local variable.
        await(() -> (install[0] = nextActivityWith(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file named by the install intent must hash to the MD5 of the published apk.
        assertEquals(UpgradeServer.md5(apk), Util.getMD5(new File(install[0].getData().getPath())));
        assertEquals("100", PrefUtil.getDownloadProgress(app));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void manualCheckOfSameVersionSaysUpToDate() throws Exception {
        server.publish(installed, "1.0", "Nothing new", UpgradeServer.FLAG_NORMAL, apk);
        UpgradeActivity checking = startManualCheck();
        // The checking screen finishes once it has found no newer version.
        await(checking::isFinishing);
        assertEquals(app.getString(R.string.current_version_is_new), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongMd5ShowsDownloadError() throws Exception {
        server.publish(installed + 1, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        // The stored bytes no longer match the advertised MD5, so the download must end with the
        // error dialog and no install intent.
        server.damageStoredApk();
        manualCheckUntilOffer();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        Robolectric.buildService(UpgradeDownloadService.class, nextService()).create().startCommand(0, 1);
        String expected = app.getString(R.string.note_upgrade_error_other);
        await(() -> expected.equals(text(ShadowDialog.getLatestDialog(), android.R.id.message)));
        assertEquals(null, nextActivityWith(Intent.ACTION_VIEW));
    }

    @Test
    public void networkErrorShowsCheckError() throws Exception {
        // With the server down the check request fails, and the no-network message is expected.
        server.stop();
        startManualCheck();
        String expected = app.getString(R.string.no_network);
        await(() -> expected.equals(text(ShadowDialog.getLatestDialog(), android.R.id.message)));
        server.start(); // for tearDown
    }

    @Test
    public void autoCheckRemindsAtMostOnceADay() throws Exception {
        server.publish(installed + 1, "2.0", "Faster sync", UpgradeServer.FLAG_NORMAL, apk);
        Intent[] next = new Intent[1];
        UpgradeHelper.checkAutoUpgradeSupport(app, root);
        runMonitor(nextService());
        await(() -> (next[0] = nextService()) != null);
        assertEquals(10, next[0].getIntExtra("extra.cmd", -1)); // open the upgrade dialog

        // The same check again on the same day; the expected command changes from 10 to 11.
        UpgradeHelper.checkAutoUpgradeSupport(app, root);
        runMonitor(nextService());
        await(() -> (next[0] = nextService()) != null);
        assertEquals(11, next[0].getIntExtra("extra.cmd", -1)); // only a notification today
    }

    /** Settings' "check for updates": the service opens the checking screen. */
    private UpgradeActivity startManualCheck() {
        // The manual check starts the monitor service; running it synchronously makes it start the
        // checking screen, which is built from that recorded intent.
        UpgradeHelper.checkUpgradeManual(app, root);
        runMonitor(nextService());
        return Robolectric.buildActivity(UpgradeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Runs the manual check until the service opens the upgrade dialog screen. */
    private UpgradeActivity manualCheckUntilOffer() throws Exception {
        startManualCheck();
        Intent[] ui = new Intent[1];
        // Once the check finds a newer version the screen starts another monitor intent; running
        // it opens the upgrade dialog screen.
        await(() -> (ui[0] = nextService()) != null);
        runMonitor(ui[0]);
        return Robolectric.buildActivity(UpgradeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void runMonitor(Intent intent) {
        // onHandleIntent is called directly on the test thread, so its work is done when this
        // method returns.
        UpgradeMonitorService service = Robolectric.buildService(UpgradeMonitorService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Drains the recorded activity starts and discards those with another action; null when none
     * matches.
     */
    private Intent nextActivityWith(String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // A missing dialog or view gives null, so await conditions can poll before the dialog
        // exists.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper before each check and sleeps 20 ms between checks; fails after 10 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
