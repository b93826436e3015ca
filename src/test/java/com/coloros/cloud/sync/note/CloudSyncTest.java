/*
 * Drives note sync end to end through CloudSyncRig. Each test makes notes locally, or on the
 * server for another phone, then calls rig.sync and compares three things with what the sync
 * should leave: the local notes, the server's live records and files, and the recorded results or
 * requests. A new rig is built before each test and closed after it. Most tests pass 2 to sync and
 * expect NOTIFY_FINISH. The error tests expect the network, exception or authority notification
 * instead, and the full-backup test passes 3 and reads three recorded requests.
 */
package com.coloros.cloud.sync.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.coloros.cloud.policy.SyncResult;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TreeMap;

/**
 * Cloud sync of notes from the list's pull-to-refresh (requestSyncronize) against the cloud-server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private CloudSyncRig rig;

    @Before
    public void setUp() throws Exception {
        // A new rig per test keeps local notes and server records of one test out of the next.
        rig = new CloudSyncRig();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the rig is closed either way.
        rig.close();
    }

    @Test
    public void backupThenRestoreOnAnEmptyPhoneGivesTheSameNotesAndPictures() throws Exception {
        // photo is the only note made with true, and it is the one that later holds one file on
        // the server and ends its text with the picture's md5.
        NoteInfo photo = rig.newNote("Holiday", true);
        NoteInfo list = rig.newNote("Shopping", false);
        NoteInfo old = rig.newNote("Old idea", false);
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        // The edit and the delete happen between the two syncs, so the second sync has to carry an
        // update and a deletion.
        rig.editNote(list.getGuid(), "Shopping: bread");
        rig.deleteNote(old.getGuid());
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        // Two live records, because the deleted note no longer counts, and one file, the photo's.
        assertEquals(2, rig.server.liveNotes(CloudSyncRig.ACCOUNT).size());
        assertEquals(1, rig.server.fileCount(CloudSyncRig.ACCOUNT));
        // Snapshot keyed by guid, taken before the wipe, so the restore can be compared note by
        // note.
        TreeMap<String, String> before = rig.notes();

        rig.becomeNewPhone();
        assertTrue(rig.notes().isEmpty());
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));

        // Equal maps mean every guid came back with the edited text and the picture suffix.
        assertEquals(before, rig.notes());
        assertTrue(before.get(list.getGuid()).startsWith("Shopping: bread"));
        assertTrue(before.get(photo.getGuid()).endsWith(" picture:" + CloudSyncRig.PNG_MD5));
    }

    /** A note made here and backed up; its global id. */
    private String syncedNote(NoteInfo note) throws Exception {
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        return rig.note(note.getGuid()).getGlobalId();
    }

    private static String text(NoteInfo note) {
        return note.getWholeContent();
    }

    @Test
    public void sameNoteOnBothSidesIsJoinedNotCopied() throws Exception {
        NoteInfo local = rig.newNote("Same words", false);
        // A null global id makes this a new cloud record that has the same guid and text as the
        // local note.
        String globalId = rig.noteFromOtherPhone(null, local.getGuid(), "Same words");
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        // The local note took over the cloud's global id, and neither side gained a copy.
        assertEquals(globalId, rig.note(local.getGuid()).getGlobalId());
        assertEquals(1, rig.notes().size());
        assertEquals(1, rig.server.liveNotes(CloudSyncRig.ACCOUNT).size());
    }

    /** The update step: a cloud note that no row matches by guid and global id, while the note of
     *  that guid here holds other text, is kept beside it and does not overwrite it. */
    @Test
    public void updateMatchingNoRowKeepsTheLocalTextBesideIt() throws Exception {
        NoteInfo local = rig.newNote("Written here", false);
        NoteInfo cloud = new NoteInfo();
        cloud.setGuid(local.getGuid());
        cloud.setGlobalId("cloud-1");
        NoteAttribute.TextAttribute content = NoteAttribute.newTextAttribute();
        content.setText("Written there");
        cloud.setWholeContentAttribute(content);
        // The DB update is called directly, with no sync: the row of that guid gets the cloud
        // text, and the local text survives as a second note.
        NoteInfoDBUtil.updateNote(rig.app, cloud, CloudSyncRig.ACCOUNT);
        assertEquals("Written there", text(rig.note(local.getGuid())));
        TreeMap<String, String> notes = rig.notes();
        assertEquals(2, notes.size());
        assertTrue(notes.containsValue("Written here"));
    }

    @Test
    public void sameContentUnderAnotherGlobalIdIsDroppedFromTheCloud() throws Exception {
        NoteInfo local = rig.newNote("Twice", false);
        String mine = syncedNote(local);
        // A second cloud record with the same guid and text but a global id of its own.
        String copy = rig.noteFromOtherPhone(null, local.getGuid(), "Twice");
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        assertEquals(1, rig.notes().size());
        assertEquals(mine, rig.note(local.getGuid()).getGlobalId());
        // The duplicate is marked deleted on the server rather than copied down.
        assertTrue(rig.server.record(CloudSyncRig.ACCOUNT, copy).deleted);
    }

    @Test
    public void editedOnBothSidesKeepsBothVersions() throws Exception {
        NoteInfo local = rig.newNote("Plan", false);
        String globalId = syncedNote(local);
        rig.editNote(local.getGuid(), "Plan: mine");
        // Both sides change the note under the same global id before the next sync.
        rig.noteFromOtherPhone(globalId, local.getGuid(), "Plan: theirs");
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        // The cloud text takes the original guid, the local edit lives on as a separate note, and
        // both end up live on the server.
        assertEquals("Plan: theirs", text(rig.note(local.getGuid())));
        TreeMap<String, String> notes = rig.notes();
        assertEquals(2, notes.size());
        assertTrue(notes.containsValue("Plan: mine"));
        assertEquals(2, rig.server.liveNotes(CloudSyncRig.ACCOUNT).size());
    }

    @Test
    public void editedOnAnotherPhoneUpdatesTheNote() throws Exception {
        NoteInfo local = rig.newNote("Draft", false);
        String globalId = syncedNote(local);
        // Only the other side changed, so the note is updated in place without a copy.
        rig.noteFromOtherPhone(globalId, local.getGuid(), "Final");
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        assertEquals(1, rig.notes().size());
        assertEquals("Final", text(rig.note(local.getGuid())));
    }

    @Test
    public void editedHereButDeletedElsewhereIsRenewed() throws Exception {
        NoteInfo local = rig.newNote("Keep me", false);
        String globalId = syncedNote(local);
        rig.editNote(local.getGuid(), "Keep me, edited");
        // phone-c deletes the record while the local copy holds an edit that was not synced.
        rig.server.deleteFromDevice(CloudSyncRig.ACCOUNT, "phone-c", globalId);
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        assertEquals(List.of("Keep me, edited"), List.copyOf(rig.notes().values()));
        List<com.google.gson.JsonObject> cloud = rig.server.liveNotes(CloudSyncRig.ACCOUNT);
        assertEquals(1, cloud.size());
        // The edit is uploaded under a new global id instead of reviving the deleted record.
        assertTrue(!globalId.equals(cloud.get(0).get("globalId").getAsString()));
    }

    @Test
    public void deletedElsewhereIsDeletedHere() throws Exception {
        NoteInfo local = rig.newNote("Gone", false);
        String globalId = syncedNote(local);
        rig.server.deleteFromDevice(CloudSyncRig.ACCOUNT, "phone-c", globalId);
        // a note the other phone made and deleted again was never here: nothing to delete
        String brief = rig.noteFromOtherPhone(null, "brief-guid", "Brief");
        rig.server.deleteFromDevice(CloudSyncRig.ACCOUNT, "phone-c", brief);
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(2));
        assertTrue(rig.notes().isEmpty());
    }

    @Test
    public void noNetworkEndsWithTheNetworkMessage() throws Exception {
        rig.newNote("Offline", false);
        rig.server.stop();
        // The server is stopped and the shadowed ConnectivityManager also reports no active
        // network.
        shadowOf(rig.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(SyncStateCallback.NOTIFY_NETWORK_EXCEPTION, rig.sync(2));
    }

    @Test
    public void serverRefusalEndsWithTheErrorMessage() throws Exception {
        rig.server.setQuota(0);
        rig.newNote("Too many", false);
        assertEquals(SyncStateCallback.NOTIFY_EXCEPTION, rig.sync(2));
        // The quota of 0 ends the sync in NOTIFY_EXCEPTION, and the second recorded result (index
        // 1) carries SERVER_OTHER_EXCEPTION.
        assertEquals(SyncResult.SERVER_OTHER_EXCEPTION, rig.results.get(1).mServerRspException);
    }

    @Test
    public void expiredTokenEndsWithTheAuthorityMessage() throws Exception {
        rig.newNote("Private", false);
        rig.server.revokeToken(CloudSyncRig.TOKEN);
        assertEquals(SyncStateCallback.NOTIFY_AUTHORITY_EXCEPTION, rig.sync(2));
        // With the token revoked, nothing reached the server.
        assertTrue(rig.server.liveNotes(CloudSyncRig.ACCOUNT).isEmpty());
    }

    @Test
    public void fullBackupRequiredSyncsAgainOnce() throws Exception {
        syncedNote(rig.newNote("Before the wipe", false));
        // The cloud is emptied after one note was synced, so the next sync's first result asks for
        // a full backup.
        rig.server.resetAccount(CloudSyncRig.ACCOUNT);
        rig.newNote("After the wipe", false);
        assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.sync(3));
        assertTrue(rig.results.get(0).isRequireFullBackup());
        // The three requests ran with sync types 1, 0 and 1, in that order.
        assertEquals(List.of(1, 0, 1), List.of(rig.requests.get(0).getSyncType(),
                rig.requests.get(1).getSyncType(), rig.requests.get(2).getSyncType()));
        List<com.google.gson.JsonObject> cloud = rig.server.liveNotes(CloudSyncRig.ACCOUNT);
        assertEquals(1, cloud.size());
        // Only the note made after the wipe is live, and its thumb_filename holds that note's
        // text.
        assertEquals("After the wipe", cloud.get(0).get("thumb_filename").getAsString());
    }
}
