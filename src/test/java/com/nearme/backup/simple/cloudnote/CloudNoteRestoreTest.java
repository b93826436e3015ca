/*
 * Exercises the note restore agent and the backup SDK's engines under Robolectric, without a
 * separate backup app. A backup folder is built from the notes provider's real database files plus
 * a .Notes picture folder. It is restored either through RestoreHost bound to
 * CloudNoteRestoreAgentService, or through RestoreEngine on a registered internal volume, while
 * BackupEngine is driven with an in-test agent. Progress callbacks are recorded as strings, and
 * idleUntil runs the main looper until the expected events are in. A last test checks how
 * TarToolUtils.extractTar handles entry names that climb out of the target folder.
 */
package com.nearme.backup.simple.cloudnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.util.SparseArray;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.BackupAgentInfo;
import com.coloros.backup.sdk.OnProgressListener;
import com.coloros.backup.sdk.backup.BackupEngine;
import com.coloros.backup.sdk.restore.RestoreEngine;
import com.coloros.backup.sdk.utils.RemoteServiceIntents;
import com.coloros.backup.sdk.utils.TarToolUtils;
import com.coloros.backuprestore.RestoreHost;
import com.coloros.backuprestore.remoteservice.AidlService;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.FileUtil;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudNoteRestoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The backup app's service that the agent binds while it restores.
        Intent appService = RemoteServiceIntents.buildServiceIntent();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(appService,
                appService.getComponent(), Robolectric.buildService(AidlService.class).create().get().onBind(appService));
    }

    /**
     * A backup folder as the backup app keeps it: the tar of the notes' databases (a note written
     * through the provider) and the .Notes files; the app's own databases are then wiped.
     */
    private void writeBackup(File folder) throws Exception {
        // Registering the provider and inserting one row with guid g1 makes the database files
        // exist on disk before they are archived.
        Robolectric.setupContentProvider(NotesProvider.class, NotesProvider.AUTHORITY);
        ContentValues note = new ContentValues();
        note.put("guid", "g1");
        note.put("description", "from backup");
        app.getContentResolver().insert(NotesProvider.CONTENT_URI_NOTES, note);
        new File(folder, ".Notes/g1").mkdirs();
        // Two bytes are enough for the picture file, which is only checked for existence after
        // restore.
        Files.write(new File(folder, ".Notes/g1/thumb.png").toPath(), new byte[] {1, 2});
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(
                new FileOutputStream(new File(folder, "com.nearme.note.tar")))) {
            // Every file in the databases folder goes in, so files beside nearme_note.db are
            // archived too, each named under the app's data path inside the tar.
            for (File db : app.getDatabasePath("nearme_note.db").getParentFile().listFiles()) {
                tar.putArchiveEntry(new TarArchiveEntry(db, "data/data/com.nearme.note/databases/" + db.getName()));
                Files.copy(db.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
        // Deleting the database means any g1 row found later must have come from the restore.
        app.deleteDatabase("nearme_note.db");
    }

    /** The device's internal storage, where SimpleTransport keeps its folder. */
    private File addInternalVolume() {
        // The volume is rooted in the cache directory and marked mounted, so storage lookups find
        // an internal volume there.
        File sdcard = new File(app.getCacheDir(), "sdcard");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("internal", sdcard, "Internal", UserHandle.SYSTEM, "mounted").build());
        return sdcard;
    }

    /**
     * Turns each callback into one string; both error callbacks start with "error ", and
     * onSpecialChange records nothing, so the event counts below never include it.
     */
    private static OnProgressListener recorder(final List<String> events) {
        return new OnProgressListener() {
            public void onStart(BackupAgent a) { events.add("start"); }
            public void onEnd(BackupAgent a, boolean result) { events.add("end " + result); }
            public void onOneFinished(BackupAgent a, int count) { events.add("one " + count); }
            public void onAppError(String data) { events.add("error " + data); }
            public void onErr(Exception e) { events.add("error " + e); }
            public void onSpecialChange(BackupAgent a, Object obj) { }
        };
    }

    /**
     * Unlike the sync tests' await, each round idles the main looper so callbacks posted to it can
     * run; times out after 20 seconds.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The backup app's restore host, bound to the app's restore agent, for a backup folder. */
    private RestoreHost hostBoundToAgent(File folder) {
        ComponentName agent = new ComponentName(app, CloudNoteRestoreAgentService.class);
        // The host gets the backup folder's path; its bind intent is answered with the agent
        // service's binder, so start() reaches the agent directly.
        RestoreHost host = new RestoreHost(app, agent, folder.getPath());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(host.getBindIntent(), agent,
                Robolectric.buildService(CloudNoteRestoreAgentService.class).create().get().onBind(host.getBindIntent()));
        return host;
    }

    @Test
    public void hostRestoresNotesFromBackupFolder() throws Exception {
        File folder = new File(app.getCacheDir(), "backup");
        writeBackup(folder);
        RestoreHost host = hostBoundToAgent(folder);

        assertTrue(host.start());
        // await(0) is polled until it returns true, with the looper idled between polls.
        idleUntil(() -> host.await(0));

        assertTrue(host.isSuccess());
        // One item, the single note g1, is counted.
        assertEquals(1, host.getMaxCount());
        // The picture is expected under the folder getNewTrdNoteFolderDir returns, keeping its g1
        // subfolder.
        assertTrue(new File(FileUtil.getNewTrdNoteFolderDir(), "g1/thumb.png").exists());
        assertEquals("com.oppo.backuprestore.restore_opponote_success",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // A new provider instance is set up for the query instead of reusing the one registered
        // before the database was deleted.
        Robolectric.setupContentProvider(NotesProvider.class, NotesProvider.AUTHORITY);
        try (Cursor c = app.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES,
                new String[] {"description"}, "guid=?", new String[] {"g1"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("from backup", c.getString(0));
        }
    }

    @Test
    public void hostRestoreEndsWhenTheBackupAppServiceCannotBeBound() throws Exception {
        File folder = new File(app.getCacheDir(), "backup");
        writeBackup(folder);
        // With the backup app's service unbindable, the host must still finish; only the item
        // count is checked, not success.
        shadowOf(app).declareComponentUnbindable(RemoteServiceIntents.buildServiceIntent().getComponent());
        RestoreHost host = hostBoundToAgent(folder);

        assertTrue(host.start());
        idleUntil(() -> host.await(0));
        assertEquals(1, host.getMaxCount());
    }

    @Test
    public void restoreEngineRunsAgentThroughSimpleTransportWithProgress() throws Exception {
        // The backup is written under Data/simple_test on the new volume; the agent is registered
        // under key 400, and that key is the only one selected for restore.
        writeBackup(new File(addInternalVolume(), "Data/simple_test"));
        CloudNoteRestoreAgentService service = Robolectric.buildService(CloudNoteRestoreAgentService.class).create().get();
        SparseArray<BackupAgent> agents = new SparseArray<>();
        agents.put(400, service.createBackupAgent(service));
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        RestoreEngine engine = new RestoreEngine(app, agents, recorder(events));
        engine.setRestoreModelList(new ArrayList<>(Arrays.asList(400)));
        engine.setOnRestoreStartListner(counts -> events.add("counts " + counts));
        engine.setOnRestoreEndListner(result -> events.add("done " + result));

        engine.startRestore(null);
        // Waits for both the engine to stop and all five expected events before comparing the full
        // ordered list.
        idleUntil(() -> !engine.isRunning() && events.size() == 5);

        // Expected order: the start listener's count map, then the agent's start, one item, a
        // successful end and the engine's done result.
        assertEquals(Arrays.asList("counts {400=1}", "start", "one 1", "end true", "done Success"), events);
    }

    @Test
    public void backupEngineRunsAgentThroughSimpleTransportWithProgress() throws Exception {
        addInternalVolume();
        // An in-test agent with id 7 that reports a maximum of 2 and counts up once per backup
        // step; onInit resets the counter and restore returns -1.
        BackupAgent agent = new BackupAgent(app) {
            int done;
            public boolean onInit() { done = 0; return true; }
            public int onBackupAndIncProgress() { return ++done; }
            public int onRestoreAndIncProgress() { return -1; }
            public BackupAgentInfo getBackupAgentInfo() { return new BackupAgentInfo(7); }
            public int getMaxCount() { return 2; }
            public boolean onStart() { return true; }
            public boolean onEnd() { return true; }
        };
        SparseArray<BackupAgent> agents = new SparseArray<>();
        agents.put(7, agent);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        BackupEngine engine = new BackupEngine(app, agents, recorder(events));
        engine.setBackupModelList(new ArrayList<>(Arrays.asList(7)));
        engine.setOnBackupStartListner((counts, path) -> events.add("counts " + counts));
        engine.setOnBackupDoneListner(result -> events.add("done " + result));

        assertTrue(engine.startBackup());
        // Six events, because the two backup steps up to the maximum of 2 give onOneFinished calls
        // with counts 1 and 2.
        idleUntil(() -> !engine.isRunning() && events.size() == 6);

        assertEquals(Arrays.asList("counts {7=2}", "start", "one 1", "one 2", "end true", "done Success"), events);
    }

    @Test
    public void tarEntryLeavingTheFolderIsNotExtracted() throws Exception {
        File tarFile = new File(app.getCacheDir(), "evil.tar");
        // Two one-byte entries, one of them named to climb one level above the target folder.
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(tarFile))) {
            for (String name : new String[] {"../outside.txt", "inside.txt"}) {
                TarArchiveEntry entry = new TarArchiveEntry(name);
                entry.setSize(1);
                tar.putArchiveEntry(entry);
                tar.write('x');
                tar.closeArchiveEntry();
            }
        }
        // dest lies in the cache directory, so "../outside.txt" would resolve to the cache
        // directory itself; the check looks there, while the plain entry must still be extracted.
        File dest = new File(app.getCacheDir(), "dest");
        TarToolUtils.extractTar(tarFile, dest);
        assertTrue(new File(dest, "inside.txt").exists());
        assertFalse(new File(app.getCacheDir(), "outside.txt").exists());
    }
}
