/*
 * Tests the statistics recorder end to end under Robolectric by recording note-app events, waiting
 * for them to land in the local store, and checking uploads to a StatisticsServer started on the
 * same machine. Setup points uploads at that server through a system property and marks both logs
 * as uploaded today. Recording happens off the test thread, so tests poll the store with await.
 * Upload results are posted to the main looper, so awaitUploadDone runs that looper until the
 * special-click upload flag in the static PrefUtil clears.
 */
package com.oppo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.AllNoteActivity;
import com.oppo.statistics.handler.SpecialClickHandler;
import com.oppo.statistics.model.ActLocationBean;
import com.oppo.statistics.model.ActionBean;
import com.oppo.statistics.model.SpecialClickBean;
import com.oppo.statistics.provider.AccountDataManager;
import com.oppo.statistics.standin.StatisticsServer;
import com.oppo.statistics.util.Constants;
import com.oppo.statistics.util.DBBackupUtil;
import com.oppo.statistics.util.DBUtil;
import com.oppo.statistics.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Robolectric runner supplies the application context, a shadowed ConnectivityManager and a
 * main looper that only runs when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private Context context;
    private ConnectivityManager connectivity;
    /**
     * Network info present at setup; it is put back after offline recording so that uploads can
     * start again.
     */
    private NetworkInfo online;
    /**
     * A new server is started for each test; refusedUploadKeepsRecords stops it and starts it
     * again mid-test.
     */
    private StatisticsServer server;

    @Before
    public void setUp() throws Exception {
        PrefUtil.clear(); // the preferences holder is static and would keep the last test's app
        context = RuntimeEnvironment.getApplication();
        connectivity = context.getSystemService(ConnectivityManager.class);
        online = connectivity.getActiveNetworkInfo();
        server = new StatisticsServer();
        server.start();
        // Must be set before any upload, so that records reach this server's base URL instead of
        // the default host.
        System.setProperty(Constants.HOST_PROPERTY, server.baseUrl());
        // Last successful upload today: the handlers' rule that drops logs not uploaded for a
        // week stays out of these tests.
        PrefUtil.setUploadSpecialClickTime(context, DBUtil.getCurrentDate(context));
        PrefUtil.setUploadActLocationsTime(context, DBUtil.getCurrentDate(context));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
        PrefUtil.clear();
    }

    @Test
    public void screenResumeAndEventAreRecorded() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null); // offline: recording starts no upload
        // the list screen reports its resume itself
        Activity screen = Robolectric.buildActivity(AllNoteActivity.class).setup().get();
        StatisticsUtils.setEventNoteNum(screen, 3);

        // Both rows are written on a background thread, so the store is polled until each log
        // holds exactly one row.
        await(() -> DBUtil.listActLocationsLog(context).size() == 1
                && DBUtil.listSpecialClickLog(context).size() == 1);
        ActLocationBean visit = DBUtil.listActLocationsLog(context).get(0);
        assertEquals(0, visit.getActLocationId()); // 0 = resume
        assertEquals(AllNoteActivity.class.getName(), visit.getActLocationOther());
        SpecialClickBean event = DBUtil.listSpecialClickLog(context).get(0);
        assertEquals("note_count", event.getCid());
        assertEquals("{\"count\":\"3\"}", event.getDesc());
    }

    @Test
    public void uploadToServerEmptiesStore() throws Exception {
        recordEventOffline();
        // Connectivity is back online here, so this call starts an upload and sets the upload flag
        // that awaitUploadDone waits on.
        new SpecialClickHandler(context).uploadSpecialClick(context);

        awaitUploadDone();
        assertEquals(0, DBUtil.listSpecialClickLog(context).size());
        List<String> received = server.records("SpecialClickController");
        assertEquals(1, received.size());
        // Each received record is a pipe-separated line beginning with cid, description and count,
        // so the one add-picture event arrives as insert_pic_gallery, {} and 1.
        assertTrue(received.get(0), received.get(0).startsWith("insert_pic_gallery|{}|1|"));
    }

    @Test
    public void refusedUploadKeepsRecords() throws Exception {
        recordEventOffline();
        server.stop(); // connections to its port are refused now
        new SpecialClickHandler(context).uploadSpecialClick(context);

        awaitUploadDone();
        assertEquals(1, DBUtil.listSpecialClickLog(context).size());
        // The server is started again, since tearDown stops it.
        server.start();
    }

    @Test
    public void eventRecordedDuringUploadSurvivesIt() throws Exception {
        recordEventOffline();
        new SpecialClickHandler(context).uploadSpecialClick(context);
        StatisticsUtils.setEventShareNote(context); // while the upload is in flight: kept aside
        // While the upload flag is set, new events go to the backup store rather than the main
        // log, so exactly one backup row is expected.
        await(() -> DBBackupUtil.listSpecialClickLog(context).size() == 1);

        awaitUploadDone();
        // Once the upload finishes, the uploaded row is gone and the backup row has moved into the
        // main log, leaving only send_note there and an empty backup.
        List<SpecialClickBean> left = DBUtil.listSpecialClickLog(context);
        assertEquals(1, left.size());
        assertEquals("send_note", left.get(0).getCid());
        assertEquals(0, DBBackupUtil.listSpecialClickLog(context).size());
        assertEquals(1, server.records("SpecialClickController").size());
    }

    @Test
    public void sameActionOfAnotherHourIsCountedInOneRow() throws Exception {
        PrefUtil.setPackageName(context); // the store's address, as the handlers set it
        ActionBean action = new ActionBean();
        action.setActionId(5);
        action.setActionDate("2020010110");
        DBUtil.addActions(context, action);
        // Both adds carry the same action id and hour string, so the second add raises the
        // existing row's amount to 2 instead of adding a second row.
        DBUtil.addActions(context, action);

        List<ActionBean> rows = DBUtil.listActionLog(context);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getActionAmount());
        assertEquals("2020010110", rows.get(0).getActionDate());
    }

    /** An account the store refuses (no token) is not added, so no half-filled uid is reported. */
    @Test
    public void accountWithoutTokenIsNotAdded() {
        assertFalse(AccountDataManager.addAccount(context, "1001", "bob", "", "", "pw", null, true));
        assertEquals(0, AccountManager.get(context).getAccountsByType(AccountDataManager.ACCOUNT_TYPE).length);
        // With no account added, getUid reports an empty string rather than a uid.
        assertEquals("", AccountDataManager.getUid(context));
    }

    private void recordEventOffline() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StatisticsUtils.setEventAddPicture(context);
        // Blocks until an empty task, submitted after the recording call, has run on the shared
        // executor.
        NearMeStatistics.sExecutor.submit(() -> { }).get(); // the recording call has returned
        await(() -> DBUtil.listSpecialClickLog(context).size() == 1);
        shadowOf(connectivity).setActiveNetworkInfo(online);
    }

    /** Runs the main looper, where upload results arrive, until the upload flag is cleared. */
    private void awaitUploadDone() throws Exception {
        // The upload must already have started; otherwise the loop below would end at once and the
        // test would pass without waiting.
        assertTrue(PrefUtil.getIsSpecialClickUpload(context));
        long end = System.currentTimeMillis() + 10000;
        while (PrefUtil.getIsSpecialClickUpload(context)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Without idling, the posted upload result would never run and the flag would never
            // clear.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the background recording (the main looper is not run meanwhile). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline with 20 ms sleeps, so the condition is checked about 500 times at
        // most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
