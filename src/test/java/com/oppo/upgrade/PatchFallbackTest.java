/*
 * Drives UpgradeManager end to end against a local UpgradeServer. A manual check stores the answer
 * through the check listener; then startDownload, the recorded service intent and a hand-built
 * UpgradeDownloadService fetch the file, which the download listener reports. checkManually must
 * run before download, since it installs both listeners and returns the manager that download
 * uses. Results leave the anonymous listeners through one-element arrays, and await idles the main
 * looper between polls so posted callbacks arrive.
 */
package com.oppo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oppo.upgrade.model.UpgradeInfo;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** A patch is offered, but the patch library is missing here: the full APK is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class PatchFallbackTest {

    private final UpgradeServer server = new UpgradeServer();

    @Before
    public void setUp() throws Exception {
        // Clears the manager singleton so that getInstance builds a new manager instead of reusing
        // one left by an earlier test.
        ReflectionHelpers.setStaticField(UpgradeManager.class, "mManagerInstance", null);
        server.start();
        server.pointAppHere();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void patchOfferFallsBackToFullApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "full new apk".getBytes();
        server.publish(9, "3.0", "New editor", UpgradeServer.FLAG_NORMAL, apk);
        // The patch is keyed by the MD5 of the installed APK at sourceDir, which is why the check
        // answer offers it for this app.
        server.publishPatch(String.valueOf(Util.getMD5(new File(app.getApplicationInfo().sourceDir))),
                "bsdiff patch".getBytes());
        UpgradeInfo[] checked = new UpgradeInfo[1];
        File[] downloaded = new File[1];
        UpgradeManager manager = checkManually(app, checked, downloaded);
        assertTrue(checked[0].patchUrl.endsWith("/download/app.patch"));
        // The reported size is the full APK's length, 12 bytes here, not the patch's, showing that
        // the full APK is what will be fetched.
        assertEquals(apk.length, checked[0].getDownloadFileSize());

        download(app, manager, downloaded);
        assertEquals(UpgradeServer.md5(apk), Util.getMD5(downloaded[0]));
        // The patch URL must never be requested, proving the fallback happened before any patch
        // download.
        assertFalse(server.requests().contains("GET /download/app.patch"));
    }

    @Test
    public void completeStatusWithAWrongSizedFileDownloadsAgainFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "full new apk".getBytes();
        server.publish(9, "3.0", "New editor", UpgradeServer.FLAG_NORMAL, apk);
        UpgradeInfo[] checked = new UpgradeInfo[1];
        File[] downloaded = new File[1];
        UpgradeManager manager = checkManually(app, checked, downloaded);
        // saved as complete, but the file on disk is longer than the APK
        File file = new File(Util.getDownloadPath(app));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "an older, longer download".getBytes());
        PrefUtil.setDownloadFileSize(app, String.valueOf(apk.length));
        PrefUtil.setDownloadSize(app, String.valueOf(apk.length));
        // With size, total and status all claiming completion, only the file length disagrees, 25
        // bytes against 12. The MD5 check below passes only if the download restarted from byte 0
        // instead of reusing that file or appending to it.
        PrefUtil.setDownloadStatus(app, "2");

        download(app, manager, downloaded);
        assertEquals(UpgradeServer.md5(apk), Util.getMD5(downloaded[0]));
    }

    /** Runs a manual check with listeners that keep the answer and the downloaded file. */
    private static UpgradeManager checkManually(Application app, UpgradeInfo[] checked, File[] downloaded)
            throws Exception {
        UpgradeManager manager = UpgradeManager.getInstance(app);
        manager.setCheckUpgradeListener(new ICheckUpgradeListener() {
            public void onStartCheck(int type) {}
            public void onCheckError(int type, int code) {}
            public void onCompleteCheck(int type, boolean done, UpgradeInfo info) { checked[0] = info; }
        });
        manager.setUpgradeDownloadListener(new IUpgradeDownloadListener() {
            public void onUpdateDownloadProgress(int progress, long size) {}
            public void onStartDownload() {}
            public void onPauseDownload() {}
            public void onDownloadSuccess(File apkFile) { downloaded[0] = apkFile; }
            public void onUpgradeCancel(UpgradeInfo info) {}
            public void onDownloadFail(int errCode) {}
        });
        manager.checkUpgrade(UpgradeManager.UPGRADE_TYPE_MANUAL, app.getDir("upgrade-root", 0));
        await(() -> checked[0] != null);
        return manager;
    }

    /** Starts the download service as the manager asks and waits for the file. */
    private static void download(Application app, UpgradeManager manager, File[] downloaded) throws Exception {
        manager.startDownload();
        // Robolectric records started services without running them, so the intent is taken from
        // the queue and the service is created and given one start command by hand.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpgradeDownloadService.class, start).create().startCommand(0, 1);
        await(() -> downloaded[0] != null);
    }

    /**
     * Checks the condition before idling, so a result that is already set returns without running
     * the looper; it polls every 20 ms and fails after 10 seconds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
