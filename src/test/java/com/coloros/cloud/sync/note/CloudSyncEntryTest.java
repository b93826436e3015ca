/*
 * Drives the note sync through each way it can be started, with a fresh CloudSyncRig per test. The
 * four entry points are the bound agent's onPerformSync, AutoSyncNoteService started by intent,
 * the boot broadcast and alarm handled by AutoSyncReceiver, and the account-logout broadcast
 * handled by ColorCloudReceiver. Each test checks the outcome through provider rows, result
 * bundles, preferences or the rig's note snapshot. Where the work finishes on another thread, the
 * test polls for the outcome with await.
 */
package com.coloros.cloud.sync.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.coloros.cloud.ISyncRemoteAgent;
import com.coloros.cloud.standin.CloudAppSyncDataProvider;
import com.coloros.cloud.utils.PrefUtils;
import com.nearme.note.data.NoteInfo;
import com.nearme.priravel.standin.OCloudBackupRestoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * Sync started by the cloud app (bound), by the old cloud app's service intent, by the daily
 * recovery alarm, and the sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncEntryTest {
    /**
     * Built before each test and closed after it, so the server is stopped and its system property
     * cleared between tests.
     */
    private CloudSyncRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new CloudSyncRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Polls the condition every 20 ms and fails with "timed out" once 30 seconds have passed; an
     * exception thrown by the condition ends the test at once.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The cloud app binds the sync service and gets the agent's Binder interface. */
    private static ISyncRemoteAgent bind() {
        // Each call builds and creates a new service instance, so every bind returns the Binder of
        // a different service.
        SyncNoteServive service = Robolectric.buildService(SyncNoteServive.class).create().get();
        return ISyncRemoteAgent.Stub.asInterface(service.onBind(new Intent()));
    }

    /**
     * Builds the request bundle from the given sync type and the fixed request source 65536, binds
     * a new service and returns the agent's result bundle.
     */
    private static Bundle perform(int syncType) throws Exception {
        Bundle params = new Bundle();
        params.putInt("SYNC_TYPE", syncType);
        params.putInt("REQUEST_SOURCE", 65536);
        return bind().onPerformSync(params);
    }

    @Test
    public void boundBackupThenRestoreThroughTheBinder() throws Exception {
        // The provider must be registered before the type 0 run so that run has somewhere to write
        // the backup timestamp row that is counted below.
        CloudAppSyncDataProvider cloudApp =
                Robolectric.setupContentProvider(CloudAppSyncDataProvider.class, CloudAppSyncDataProvider.AUTHORITY);
        rig.newNote("Bound", true);
        Bundle backup = perform(0);
        // Summing the local, network and server counters lets one assertion require a total of
        // zero across all three.
        assertEquals(0, backup.getInt("local_exception") + backup.getInt("network_exception")
                + backup.getInt("server_rsp_exception"));
        Cursor stamps = cloudApp.query(Uri.parse("content://com.coloros.cloud.syncdata/backup_timestamp"),
                null, null, null, null);
        assertEquals(1, stamps.getCount());
        // Snapshot of text and picture hashes taken before the wipe; the type 1 run on the wiped
        // phone must rebuild exactly this map.
        TreeMap<String, String> before = rig.notes();

        rig.becomeNewPhone();
        Bundle restore = perform(1);
        assertEquals(0, restore.getInt("server_rsp_exception"));
        assertEquals(before, rig.notes());

        // switching auto sync on is remembered, so it starts its first sync only once
        bind().onAutoSyncEnabled(true);
        // The flag is read under the key PrefUtils builds for "note", with false as the default,
        // so a missing entry fails the check.
        assertTrue(PrefUtils.getBoolean(rig.app, PrefUtils.getRecoveryKey("note"), false));
    }

    @Test
    public void oldCloudServiceIntentWritesSuccessRows() throws Exception {
        // The row carrying the service's action must exist before the service starts, because the
        // checks below read the state column of the first row of that table.
        OCloudBackupRestoreProvider ocloud = Robolectric.setupContentProvider(
                OCloudBackupRestoreProvider.class, OCloudBackupRestoreProvider.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("action", AutoSyncNoteService.INTENT_FILTER);
        ocloud.insert(Uri.parse("content://" + OCloudBackupRestoreProvider.AUTHORITY + "/backup_restore"), row);
        rig.newNote("Old cloud", false);

        Intent request = new Intent(AutoSyncNoteService.INTENT_FILTER).putExtra("type", 0);
        // startCommand delivers the intent with extra type 0; the work ends on another thread,
        // hence the polling for state 2.
        Robolectric.buildService(AutoSyncNoteService.class, request).create().startCommand(0, 1);
        Uri rows = Uri.parse("content://" + OCloudBackupRestoreProvider.AUTHORITY + "/backup_restore");
        await(() -> {
            Cursor c = ocloud.query(rows, null, null, null, null);
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("state")) == 2;
        });
        // The single local note must have reached the server as exactly one live record for the
        // account.
        assertEquals(1, rig.server.liveNotes(CloudSyncRig.ACCOUNT).size());

        // the system restarts the killed service without an intent: the row is marked failed
        AutoSyncNoteService restarted = Robolectric.buildService(AutoSyncNoteService.class).create().get();
        // Calling onStartCommand directly with a null intent, as a system restart would, must move
        // the same first row to state 3.
        restarted.onStartCommand(null, 0, 2);
        await(() -> {
            Cursor c = ocloud.query(rows, null, null, null, null);
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("state")) == 3;
        });
    }

    @Test
    public void bootSchedulesTheDailyRecoveryAndTheAlarmRestores() throws Exception {
        // auto sync on, as the settings screen's switch stores it
        android.preference.PreferenceManager.getDefaultSharedPreferences(rig.app).edit()
                .putBoolean("pref_auto_sync_switch", true).commit();
        // The note is stored on the server before boot, so only the run started by the alarm can
        // bring it to this phone.
        String globalId = rig.noteFromOtherPhone(null, "other-guid", "From the tablet");
        new AutoSyncReceiver().onReceive(rig.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast must leave an alarm scheduled; its time is only checked to lie after
        // the current clock.
        ShadowAlarmManager alarms = shadowOf(rig.app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Instead of advancing the clock, the intent saved in the alarm's PendingIntent is handed
        // straight to the receiver, which starts the sync service; the rig then runs that start
        // and waits for one request to end.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AutoSyncReceiver().onReceive(rig.app, fired);
        rig.runService(rig.startedSyncService(), 1);
        NoteInfo restored = rig.note("other-guid");
        // The restored note carries the global id the server assigned, so it came from the server
        // record rather than being created anew.
        assertEquals(globalId, restored.getGlobalId());
    }

    @Test
    public void signOutClearsTheSyncState() throws Exception {
        // A first sync of two requests creates the anchor rows that the sign-out is then expected
        // to remove.
        rig.newNote("Before sign-out", false);
        rig.sync(2);
        Uri anchors = Uri.parse("content://com.nearme.note.sync/anchor");
        // The logout broadcast only starts the sync service; the started intent is taken from the
        // rig and run here, and its effects are awaited by polling.
        new ColorCloudReceiver().onReceive(rig.app, new Intent("com.oppo.usercenter.account_logout"));
        Intent logout = rig.startedSyncService();
        Robolectric.buildService(SyncNoteServive.class, logout).create().startCommand(0, 1);
        await(() -> {
            Cursor c = rig.app.getContentResolver().query(anchors, null, null, null, null);
            return c.getCount() == 0;
        });
        // Besides the empty anchor table, the recovery flag for "note" must read false again.
        await(() -> !new SyncStateManager(rig.app).isRecoveryDone("note"));

        // the cloud app's next backup first restores, and tells the cloud app the notes changed
        Bundle backup = perform(0);
        // The type 0 run after sign-out reports 11 in local_exception, its first recorded
        // broadcast carries DATA_CHANGED, and anchor rows exist again.
        assertEquals(11, backup.getInt("local_exception"));
        assertEquals("com.coloros.cloud.action.DATA_CHANGED",
                shadowOf(rig.app).getBroadcastIntents().get(0).getAction());
        assertTrue(rig.app.getContentResolver().query(anchors, null, null, null, null).getCount() > 0);
        // Deleting through the clean-sync-state URI must empty the anchor table in one call.
        rig.app.getContentResolver().delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
        assertEquals(0, rig.app.getContentResolver().query(anchors, null, null, null, null).getCount());
    }
}
