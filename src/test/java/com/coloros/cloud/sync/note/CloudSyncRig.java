/*
 * Sets up one signed-in phone for the sync tests and gives them the actions a user and a second
 * device would take. The constructor installs the account app package and resets its cached
 * version through reflection. It then registers the account provider, signs in and starts a
 * CloudSyncServer whose base URL goes into a system property. Last, it stores the server's public
 * key and a device id; close stops the server and clears the property. Tests create and change
 * notes through NoteInfoDBUtil, start a run through sync or runService, and compare state through
 * notes and note. The requests and results lists are read by the tests and hold only the latest
 * run.
 */
package com.coloros.cloud.sync.note;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.scheduler.SyncStateListener;
import com.coloros.cloud.standin.CloudSyncServer;
import com.coloros.cloud.utils.MD5Utils;
import com.coloros.cloud.utils.PrefUtils;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.RandomGUID;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.standin.AccountCenter;
import com.oppo.usercenter.standin.AccountCenterProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A phone signed in to the account app, its notes app pointed at the cloud-server stand-in.
 */
public final class CloudSyncRig {
    /**
     * Account name and token registered both with the account provider and with the server;
     * revoking this token on the server is how tests make requests fail.
     */
    public static final String ACCOUNT = "alice";
    static final String TOKEN = "token-alice";
    /** A 1x1 PNG, the picture of the test notes. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * Expected MD5 of the PNG bytes, compared against the hash notes() computes for a restored
     * picture file.
     */
    static final String PNG_MD5 = "02c4278e5dc76862c17c04b3bd51946d";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in the constructor and stopped in close; tests read and change its records directly.
     */
    public final CloudSyncServer server;
    /** Requests the scheduler ran in the last sync, with their results. */
    final List<SyncRequest> requests = new ArrayList<>();
    /**
     * Filled in the order the scheduler reports requests as ended, so index 0 is the first request
     * to end, not necessarily the first started.
     */
    final List<SyncResult> results = new ArrayList<>();

    public CloudSyncRig() throws Exception {
        // the account app (version 331, provider-based) is installed and alice is signed in
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.oppo.usercenter";
        accountApp.versionCode = 331;
        // Installed in the package manager before anything reads the account app's version.
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        Field version = AccountAgent.class.getDeclaredField("mUCVersion");
        version.setAccessible(true);
        version.setInt(null, -1); // the client caches the account app's version per process
        Robolectric.setupContentProvider(AccountCenterProvider.class, AccountCenter.AUTHORITY);
        // Signs in under the notes app's own package name.
        AccountCenter.signIn(ACCOUNT, TOKEN, app.getPackageName());
        server = new CloudSyncServer();
        server.addAccount(ACCOUNT, TOKEN);
        System.setProperty("com.coloros.cloud.server", server.baseUrl());
        // The key is kept in preferences; becomeNewPhone stores it again after clearing them.
        PrefUtils.putPublicKey(app, server.publicKeyHex());
        // Device id "phone-a"; becomeNewPhone switches it to "phone-b", and records from other
        // devices are stored as "phone-c".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
    }

    public void close() {
        server.stop();
        // Clearing the property keeps the next test from seeing this rig's stopped server address.
        System.clearProperty("com.coloros.cloud.server");
    }

    /**
     * Pull-to-refresh: requestSyncronize starts the service, which runs recovery then backup
     * (and what they queue); waits for that many requests and returns the end notice code.
     */
    int sync(int requestCount) throws InterruptedException {
        // The false argument is passed as it stands; the call starts the service, whose start
        // intent runService then replays.
        SyncNoteServive.requestSyncronize(app, false);
        return runService(startedSyncService(), requestCount);
    }

    /** The latest intent that started the sync service (other services may have been started). */
    Intent startedSyncService() {
        Intent found = null;
        // Drains every queued start, keeping the last one addressed to SyncNoteServive; starts of
        // other services are consumed too, and null comes back when none matched.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && SyncNoteServive.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** Runs the sync service with the intent it was started with; as {@link #sync}. */
    public int runService(Intent started, int requestCount) throws InterruptedException {
        // Holds the syncEnd code; it stays -1 when no end notice arrives within the short wait
        // below.
        final int[] end = {-1};
        final CountDownLatch ended = new CountDownLatch(1);
        SyncStateObserver.getInstance().registerSyncStateCallback(new SyncStateCallback() {
            public void syncStart() { }
            public void syncProgressChange(int progress) { }
            public void syncEnd(int code) {
                end[0] = code;
                ended.countDown();
            }
            public void syncDataChange(int operation, ArrayList<String> list) { }
            public void syncDataChange(int operation, NoteInfo noteInfo) { }
        });
        requests.clear();
        results.clear();
        // Counts down once per request the scheduler reports as ended; too small a count returns
        // before later requests finish, too large a count fails after 60 seconds.
        final CountDownLatch done = new CountDownLatch(requestCount);
        ServiceController<SyncNoteServive> service =
                Robolectric.buildService(SyncNoteServive.class, started).create();
        // The listener is registered on the service's scheduler before startCommand, so even the
        // first request's end is recorded.
        service.get().mCloudContext.getSchedulerExecutor().registerSyncStateListener(new SyncStateListener() {
            public void onSyncStart(SyncRequest request) { }
            public void onSyncEnd(SyncRequest request, SyncResult result) {
                requests.add(request);
                results.add(result);
                done.countDown();
            }
        });
        service.startCommand(0, 1);
        assertTrue("sync requests did not end", done.await(60, TimeUnit.SECONDS));
        // The end notice is given two more seconds after the last request; missing it is not a
        // failure here but makes the method return -1.
        ended.await(2, TimeUnit.SECONDS);
        // Destroying the service ends this run, so the next call builds a new one from its own
        // intent.
        service.destroy();
        return end[0];
    }

    /** Saves a new note the way the editor does: its text, and a picture when given. */
    public NoteInfo newNote(String text, boolean withPicture) throws IOException {
        NoteInfo note = new NoteInfo();
        // Each note gets a new random guid, with created set equal to updated.
        note.setGuid(RandomGUID.createGuid());
        note.setUpdated(System.currentTimeMillis());
        note.setCreated(note.getUpdated());
        String whole = text;
        if (withPicture) {
            NoteAttribute.PictureAttribute photo = NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_ALBUM);
            photo.setAttrGuid(RandomGUID.createGuid());
            photo.setNoteGuid(note.getGuid());
            note.addAttribute(photo);
            // The picture's content is appended to the given text between two DIVISION markers.
            whole += NoteInfo.DIVISION + photo.getContent() + NoteInfo.DIVISION;
            // The thumbnail is written in the note's data folder as <attrGuid>_thumb.png, the same
            // path notes() hashes; a failed write surfaces as IOException.
            File thumb = new File(FileUtil.getFolderPathInData(app, note.getGuid()), photo.getAttrGuid() + "_thumb.png");
            thumb.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                out.write(PNG);
            }
        }
        NoteAttribute.TextAttribute content = NoteAttribute.newTextAttribute();
        content.setText(whole);
        content.setCreated(note.getUpdated());
        note.setWholeContentAttribute(content);
        // Thumbnail info is derived from the content set above, before the insert stores the note.
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(app, note);
        return note;
    }

    /** Edits a note's text the way the editor does. */
    void editNote(String guid, String text) {
        // The guid must belong to a stored note: for an unknown guid note() returns null and the
        // next line throws.
        NoteInfo note = note(guid);
        NoteAttribute.TextAttribute content = note.getWholeContentAttribute();
        content.setText(text);
        content.setOperation((byte) 2);
        note.setUpdated(System.currentTimeMillis());
        note.setThumbInfoForAllNoteList();
        note.setStateBeforeSave();
        NoteInfoDBUtil.updateNote(app, note);
    }

    void deleteNote(String guid) {
        NoteInfoDBUtil.deleteNote(app, guid, false);
    }

    NoteInfo note(String guid) {
        // Returns null when no note has this guid; attributes are loaded only for a found note.
        NoteInfo note = NoteInfoDBUtil.queryNoteInfoByGuid(app, guid);
        if (note != null) {
            NoteInfoDBUtil.queryNoteAttributes(app, note, false, false);
        }
        return note;
    }

    /** Notes that are not deleted: guid to text, and the md5 of each picture file. */
    TreeMap<String, String> notes() {
        ArrayList<NoteInfo> all = new ArrayList<>();
        // A TreeMap keyed by guid gives a fixed order, so two snapshots are equal whenever their
        // notes match, whatever order the query returns.
        NoteInfoDBUtil.queryAllNoteInfo(app, all, true);
        TreeMap<String, String> out = new TreeMap<>();
        for (NoteInfo n : all) {
            NoteInfo full = note(n.getGuid());
            // Each note is loaded again through note() so its attributes are present; the value is
            // the whole text followed by " picture:" and the file's MD5 for each picture
            // attribute.
            StringBuilder value = new StringBuilder(full.getWholeContent());
            for (NoteAttribute a : full.getAttributes()) {
                if (a instanceof NoteAttribute.PictureAttribute) {
                    File f = new File(FileUtil.getFolderPathInData(app, n.getGuid()), a.getAttrGuid() + "_thumb.png");
                    value.append(" picture:").append(MD5Utils.getMD5(f));
                }
            }
            out.put(n.getGuid(), value.toString());
        }
        return out;
    }

    /** The same account on another phone with an empty notes database. */
    void becomeNewPhone() {
        // Empties the notes tables through the provider's clean URI, then deletes everything under
        // the files directory.
        app.getContentResolver().update(NotesProvider.CLEAN_NOTE_URI, new android.content.ContentValues(), null, null);
        for (File f : app.getFilesDir().listFiles()) {
            FileUtil.deleteDirectory(f);
        }
        app.getContentResolver().delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
        // Clearing all preferences also drops the server's public key, so it is put back straight
        // after.
        PrefUtils.clearAll(app);
        PrefUtils.putPublicKey(app, server.publicKeyHex());
        // The sync_state preferences file is cleared separately from those PrefUtils clears.
        app.getSharedPreferences("sync_state", 0).edit().clear().commit();
        // A device id different from the constructor's "phone-a".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-b");
    }

    /** A note another phone of the account backed up (globalId null: a new one); its global id. */
    String noteFromOtherPhone(String globalId, String guid, String text) {
        // Builds the record a device would upload: the guid doubles as itemId, and the text goes
        // into thumb_filename and into the single attribute's filename; with a global id the
        // record targets that existing id.
        com.google.gson.JsonObject note = new com.google.gson.JsonObject();
        if (globalId != null) {
            note.addProperty("globalId", globalId);
        }
        note.addProperty("itemId", guid);
        note.addProperty("guid", guid);
        note.addProperty("version", "1");
        note.addProperty("updated", String.valueOf(System.currentTimeMillis()));
        note.addProperty("sort", "3");
        note.addProperty("thumb_type", "2");
        note.addProperty("thumb_filename", text);
        note.addProperty("created", String.valueOf(System.currentTimeMillis()));
        com.google.gson.JsonObject attr = new com.google.gson.JsonObject();
        attr.addProperty("type", "2");
        attr.addProperty("filename", text);
        com.google.gson.JsonArray attrs = new com.google.gson.JsonArray();
        attrs.add(attr);
        note.add("notes_attributes", attrs);
        // Stored as coming from device "phone-c", neither of this rig's own ids; the server's
        // global id for it is returned.
        return server.storeFromDevice(ACCOUNT, "phone-c", note);
    }
}
