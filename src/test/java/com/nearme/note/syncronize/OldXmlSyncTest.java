/*
 * Runs the XML note sync end to end against an XmlSyncServer instance. Each test seeds notes into
 * the local database with localNote and onto the server with serverNote. It then drives either the
 * manual path, where manualSync starts SyncronizeService and collects its broadcasts, or
 * AutoSyncronizeService's dobackup and doRecovery calls. The assertions check the broadcasts, the
 * return codes, what the server stored, the database rows and the files on disk. One server serves
 * the whole class, and setUp registers a new account for every test, so tests never see each
 * other's notes.
 */
package com.nearme.note.syncronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.standin.XmlSyncServer;
import com.nearme.note.util.G;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.view.Setting;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The old XML sync (manual and the old cloud app's backup/recovery) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldXmlSyncTest {
    /**
     * Image bytes written as the handwriting thumbnail and served as album thumbnails; uploaded
     * and downloaded files are compared against exactly these bytes.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * Static so that the URL published once through the system property stays valid for every
     * test; only stopServer stops it.
     */
    private static XmlSyncServer server;
    /**
     * Makes each test's credentials unique: the first setUp yields token-1 and ssoid-1, the second
     * token-2 and ssoid-2, and so on.
     */
    private static int accounts;

    private final Application app = RuntimeEnvironment.getApplication();
    private String token;

    @Before
    public void setUp() throws Exception {
        // The property has to be set before NetDefines.BASE_URL is first read; if that constant
        // was initialised earlier with another URL, the equality check below fails instead of
        // syncing against the wrong host.
        if (server == null) {
            server = new XmlSyncServer();
            System.setProperty("note.sync.url", server.baseUrl());
        }
        assertEquals(server.baseUrl(), NetDefines.BASE_URL);
        // this phone has synced with this account before
        token = "token-" + (++accounts);
        String ssoid = "ssoid-" + accounts;
        // The server learns the plain token and ssoid, while Setting keeps the token as uid and
        // only an md5 of the ssoid, the form the sync code reads back.
        server.addAccount(token, ssoid);
        Setting setting = Setting.getInstance(app);
        setting.setUid(token);
        setting.setSsoid(setting.md5(ssoid));
    }

    @AfterClass
    public static void stopServer() {
        // Null when no test reached setUp, for example when every test was filtered out.
        if (server != null) {
            server.stop();
        }
    }

    /** A note saved by the editor: text, and a handwriting picture when asked. */
    private NoteInfo localNote(String text, int state, boolean withHandwriting) throws IOException {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        // Created is copied from updated, so both timestamps are equal for every note built here.
        note.setUpdated(System.currentTimeMillis());
        note.setCreated(note.getUpdated());
        note.setState(state);
        // Upload reads the handwriting data file and its thumbnail from paths derived from the
        // note guid, so both must exist on disk before the note is inserted.
        if (withHandwriting) {
            NoteAttribute.PictureAttribute hw = NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_HANDWRITING);
            hw.setAttrGuid(RandomGUID.createGuid());
            note.addAttribute(hw);
            write(hw.getDataFilePath(note.getGuid()), "strokes".getBytes());
            write(hw.getThumbFilepath(note.getGuid()), PNG);
        }
        NoteAttribute.TextAttribute content = NoteAttribute.newTextAttribute();
        content.setText(text);
        note.setWholeContentAttribute(content);
        // Thumbnail info is computed from the attributes just added, so it has to run after they
        // are set and before insertNote stores the row.
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(app, note);
        return note;
    }

    private static void write(String path, byte[] data) throws IOException {
        // The note folder may not exist yet; mkdirs returning false because it already exists is
        // harmless here.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    /** A note another phone stored on the server: text, and an album picture when given. */
    private void serverNote(String guid, int version, String text, String picture, int apiVersion) {
        // Timestamps are fixed at 1000 and sort at 3; apiVersion is the caller's, which lets a
        // test store a note in a format the phone is expected to reject (4).
        XmlSyncServer.Note n = new XmlSyncServer.Note();
        n.guid = guid;
        n.version = version;
        n.updated = 1000;
        n.created = 1000;
        n.sort = 3;
        n.apiVersion = apiVersion;
        XmlSyncServer.Attr t = new XmlSyncServer.Attr();
        // The text attribute reuses the note guid as its attribute guid; after download, localText
        // reads the text back from attrGuid.
        t.type = 2;
        t.guid = guid;
        t.created = 1000;
        t.text = text;
        n.attrs.add(t);
        if (picture != null) {
            XmlSyncServer.Attr p = new XmlSyncServer.Attr();
            p.type = NoteAttribute.TYPE_ALBUM;
            p.guid = picture;
            p.created = 1000;
            p.thumbName = picture + "_thumb.png";
            n.attrs.add(p);
        }
        // Only the album thumbnail is stored as a file, keyed by the same thumbName the attribute
        // carries, so the phone can fetch it by that name.
        server.putNote(token, n, picture == null ? Collections.<String, byte[]>emptyMap()
                : Collections.singletonMap(picture + "_thumb.png", PNG));
    }

    private String localText(String guid) {
        ArrayList<NoteAttribute> attrs = new ArrayList<>();
        DBUtil.queryNoteAttributes(app, attrs, guid, false, false);
        for (NoteAttribute a : attrs) {
            if (a.type == NoteAttribute.TYPE_TEXT_CONTENT) {
                // For the text-content attribute the assertions compare attrGuid with the note's
                // text, so the text is read from that field; null means the note has no text
                // attribute locally.
                return a.attrGuid;
            }
        }
        return null;
    }

    /** Pull-to-sync: requestSyncronize starts the service; returns its broadcasts up to the result. */
    private List<Intent> manualSync() throws Exception {
        // Synchronized because result iterates it under its lock while the receiver may still be
        // adding broadcasts.
        final List<Intent> got = Collections.synchronizedList(new ArrayList<Intent>());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(SyncronizeService.ACTION_SYNCRONIZE_UPDATE),
                Context.RECEIVER_EXPORTED);
        // Under Robolectric the start request is only recorded; the test builds the service from
        // that recorded intent and calls onStartCommand itself.
        SyncronizeService.requestSyncronize(app);
        ServiceController<SyncronizeService> service =
                Robolectric.buildService(SyncronizeService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // Polls for up to 30 s, idling the main looper each round so queued broadcasts reach the
        // receiver; it stops only once an over broadcast has arrived and the service reports it is
        // no longer syncing.
        long end = System.currentTimeMillis() + 30000;
        while (result(got) == null || SyncronizeService.isSyncronizing()) {
            assertTrue("sync did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A short pause and a final idle deliver broadcasts sent just as syncing ended, before the
        // receiver is removed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        app.unregisterReceiver(receiver);
        return got;
    }

    /**
     * Returns the result extra of the first broadcast whose action id is the over action, -1 if
     * that extra is absent, or null while no such broadcast has arrived.
     */
    private static Integer result(List<Intent> got) {
        synchronized (got) {
            for (Intent i : got) {
                if (i.getIntExtra(NetDefines.ACTION_ID, -1) == SyncronizeService.SYNCRONIZE_ACTION_OVER) {
                    return i.getIntExtra("result", -1);
                }
            }
        }
        return null;
    }

    /**
     * Broadcasts without an action id contribute -1.
     */
    private static List<Integer> actions(List<Intent> got) {
        List<Integer> out = new ArrayList<>();
        for (Intent i : got) {
            out.add(i.getIntExtra(NetDefines.ACTION_ID, -1));
        }
        return out;
    }

    @Test
    public void manualSyncUploadsNewNotesAndAppliesTheServersCommands() throws Exception {
        // Four cases: a new local note with handwriting, a note the server holds at version 2, a
        // note the server marks deleted, and a server-only note with a picture.
        NoteInfo fresh = localNote("Fresh", NoteInfo.STATE_NEW, true);
        NoteInfo changedThere = localNote("old text", NoteInfo.STATE_UNCHANGE, false);
        NoteInfo deletedThere = localNote("gone", NoteInfo.STATE_UNCHANGE, false);
        serverNote(changedThere.getGuid(), 2, "new text", null, 3);
        serverNote(deletedThere.getGuid(), 1, "gone", null, 3);
        server.note(token, deletedThere.getGuid()).deleted = true;
        serverNote("from-other-phone", 1, "Sky", "pic-sky", 3);

        List<Intent> got = manualSync();

        assertEquals(Integer.valueOf(SyncronizeService.ID_NOTIFY_FINISH), result(got));
        List<Integer> actions = actions(got);
        assertTrue(actions.contains(SyncronizeService.SYNCRONIZE_ACTION_UPDATE_STATE));
        assertTrue(actions.contains(SyncronizeService.SYNCRONIZE_ACTION_DELETE));
        // At least one broadcast must report progress 100.
        boolean full = false;
        for (Intent i : got) {
            full |= i.getIntExtra(NetDefines.PROGRESS, -1) == 100;
        }
        assertTrue(full);
        // uploaded with its files under the names the note XML gives them
        XmlSyncServer.Note up = server.note(token, fresh.getGuid());
        assertNotNull(up);
        // Stays null if the uploaded note has no handwriting attribute, and then the file lookups
        // below fail.
        String hw = null;
        for (XmlSyncServer.Attr a : up.attrs) {
            if (a.type == NoteAttribute.TYPE_HANDWRITING) {
                hw = a.guid;
            }
        }
        assertArrayEquals("strokes".getBytes(), server.file(token, fresh.getGuid(), hw));
        assertArrayEquals(PNG, server.file(token, fresh.getGuid(), hw + "_thumb.png"));
        // Starts as STATE_NEW; state 3 is what the test expects once the upload is done.
        assertEquals(3, DBUtil.queryNoteInfo(app, fresh.getGuid()).getState());
        // download and overwrite, delete, download new (with its picture)
        assertEquals("new text", localText(changedThere.getGuid()));
        assertEquals(2, DBUtil.queryNoteInfo(app, changedThere.getGuid()).getVersion());
        assertNull(DBUtil.queryNoteInfo(app, deletedThere.getGuid()));
        assertEquals("Sky", localText("from-other-phone"));
        // The downloaded thumbnail lands in the note's folder under the thumbName the server gave
        // it.
        assertArrayEquals(PNG, Files.readAllBytes(new File(G.getNoteFolderPath("from-other-phone") + "pic-sky_thumb.png").toPath()));
    }

    @Test
    public void oldCloudBackupAndRecoveryReturnTheirResults() throws Exception {
        // The test expects 2 from a backup or recovery that moved notes and 4 once phone and
        // server already match.
        AutoSyncronizeService service = Robolectric.buildService(AutoSyncronizeService.class).create().get();
        NoteInfo mine = localNote("Mine", NoteInfo.STATE_NEW, false);
        assertEquals(2, service.dobackup());
        assertEquals("Mine", server.note(token, mine.getGuid()).attrs.get(0).text);

        serverNote("theirs", 1, "Theirs", "pic-theirs", 3);
        assertEquals(2, service.doRecovery());
        assertEquals("Theirs", localText("theirs"));
        // phone and server now hold the same notes: nothing left to do
        assertEquals(4, service.dobackup());
        assertEquals(4, service.doRecovery());
    }

    /**
     * The timeout turns a hang into a failure: after two backups with an unknown token, a third
     * with the valid token must still complete and return 2.
     */
    @Test(timeout = 60000)
    public void oldCloudBackupsWithAnExpiredTokenLeaveNoConnectionInUse() throws Exception {
        AutoSyncronizeService service = Robolectric.buildService(AutoSyncronizeService.class).create().get();
        localNote("Mine", NoteInfo.STATE_NEW, false);
        Setting.getInstance(app).setUid("expired-token");
        for (int i = 0; i < 2; i++) {
            service.dobackup();
        }
        Setting.getInstance(app).setUid(token);
        assertEquals(2, service.dobackup());
    }

    @Test
    public void oldCloudBackupEndedByAFullServerIsNotASuccess() throws Exception {
        AutoSyncronizeService service = Robolectric.buildService(AutoSyncronizeService.class).create().get();
        localNote("Mine", NoteInfo.STATE_NEW, false);
        assertEquals(2, service.dobackup());
        // With the quota lowered after the first backup, backing up the note with handwriting
        // files is expected to return 3 rather than 2.
        server.setQuota(token, 16);
        localNote("Drawing", NoteInfo.STATE_NEW, true);
        assertEquals(3, service.dobackup());
    }

    @Test
    public void expiredTokenEndsTheSync() throws Exception {
        // This token is never registered on the server, so the session request is refused.
        Setting.getInstance(app).setUid("expired-token");
        NoteInfo fresh = localNote("Fresh", NoteInfo.STATE_NEW, false);
        assertEquals(Integer.valueOf(SyncronizeService.ID_NOTIFY_TOKEN_OVERDUE), result(manualSync()));
        assertNull(server.note(token, fresh.getGuid()));
        // Nothing was uploaded, so the state stays at 0 instead of the 3 an uploaded note gets.
        assertEquals(0, DBUtil.queryNoteInfo(app, fresh.getGuid()).getState());
    }

    @Test
    public void fullServerSpaceEndsTheSyncBeforeTheList() throws Exception {
        server.setQuota(token, 16);
        NoteInfo fresh = localNote("Fresh", NoteInfo.STATE_NEW, true);
        // Remembers how many calls earlier tests made, so only this sync's calls are compared.
        int before = server.calls().size();
        assertEquals(Integer.valueOf(SyncronizeService.ID_NOTIFY_NET_SPACE_IS_FULL), result(manualSync()));
        assertNull(server.note(token, fresh.getGuid()));
        assertEquals(0, DBUtil.queryNoteInfo(app, fresh.getGuid()).getState());
        List<String> calls = server.calls();
        // The sync stops after the refused backup (507), so the notes list request is never sent.
        assertEquals("[GetSessionId 200, BackUp_notes 507]", calls.subList(before, calls.size()).toString());
    }

    @Test
    public void incompatibleDataOnTheServerLetsTheSyncGoOn() throws Exception {
        serverNote("plain", 1, "Plain", null, 3);
        // The apiVersion 4 note makes the list call answer 510; the sync still finishes, the plain
        // note is downloaded and the newer one is skipped.
        serverNote("newer-format", 1, "Newer", null, 4);
        int before = server.calls().size();
        assertEquals(Integer.valueOf(SyncronizeService.ID_NOTIFY_FINISH), result(manualSync()));
        List<String> calls = server.calls();
        assertTrue(calls.subList(before, calls.size()).contains("Send_notes_list 510"));
        assertEquals("Plain", localText("plain"));
        assertNull(DBUtil.queryNoteInfo(app, "newer-format"));
    }
}
