/*
 * Drives NoteViewEditActivity end to end. saveNote writes notes straight into the database, and
 * they are opened with the extras the editor reads. Rows are edited through the list's views. The
 * controller is then paused, stopped and destroyed so the activity saves, and the note is read
 * back through NoteInfoDBUtil or the content provider. open and idleUntil wait on the activity's
 * mLoadCompleted flag by advancing the main looper over and over, because loading finishes on
 * other threads.
 */
package com.nearme.note.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.logic.NoteManager;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.view.NoteEditImageView;
import com.nearme.note.view.OppoNoteEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Native graphics mode gives real bitmap drawing and encoding for the picture files that these
 * tests write and that the editor decodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteViewEditActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Runs before any activity is built, so the editor sees mounted storage from its first
        // check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The file provider keeps its roots in a static map: each test has folders of its own. */
    @After
    public void forgetFileRoots() throws Exception {
        // Reads a private static field by reflection, so renaming that field in FileProvider makes
        // this cleanup fail with NoSuchFieldException.
        java.lang.reflect.Field f = com.nearme.note.FileProvider.class.getDeclaredField("sConverters");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Allows at most 500 rounds. Each round advances the looper clock by 50 ms and also sleeps
        // 10 ms of real time, so background threads can make progress between looper runs.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold. On success it also drains whatever
        // the last round posted.
        assertTrue("timed out", done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<NoteViewEditActivity> open(Intent intent) throws Exception {
        // Only the target class is set; the caller's action and extras stay as they are, so the
        // same helper opens both new notes and stored ones.
        intent.setClass(context, NoteViewEditActivity.class);
        ActivityController<NoteViewEditActivity> c =
                Robolectric.buildActivity(NoteViewEditActivity.class, intent).setup();
        final NoteViewEditActivity a = c.get();
        // setup only carries the activity through to resumed, and the note finishes loading later,
        // so callers always receive a fully loaded activity.
        idleUntil(() -> a.mLoadCompleted);
        return c;
    }

    /** The edit text rows the list shows, top to bottom. */
    private static List<OppoNoteEditText> texts(NoteViewEditActivity a) {
        List<OppoNoteEditText> out = new ArrayList<>();
        // Only rows that are currently attached to the list are seen, and rows scrolled out of
        // view are missing; the picture test scrolls before it searches.
        for (int i = 0; i < a.mListView.getChildCount(); i++) {
            View v = a.mListView.getChildAt(i);
            if (v instanceof OppoNoteEditText) {
                out.add((OppoNoteEditText) v);
            }
        }
        return out;
    }

    private NoteInfo stored(String guid) {
        // Returns null when no row has this guid, as for an empty note that was never inserted;
        // attributes are fetched only for a note that was found.
        NoteInfo note = NoteInfoDBUtil.queryNoteInfoByGuid(context, guid);
        if (note != null) {
            NoteManager.fetchNoteAttribute(context, note);
        }
        return note;
    }

    private List<Integer> attributeTypes(String guid) {
        List<Integer> types = new ArrayList<>();
        // Reads the attribute table directly and sorts it by type, so the result can be compared
        // with a fixed list whatever order the rows were inserted in.
        Cursor c = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                null, "note_guid=?", new String[] {guid}, "type asc");
        while (c.moveToNext()) {
            types.add(c.getInt(c.getColumnIndexOrThrow("type")));
        }
        c.close();
        return types;
    }

    /**
     * Builds a note in the stored form. Each picture adds a photograph attribute and appends its
     * content, wrapped in NoteInfo.DIVISION on both sides, to the whole text. For example, text
     * "full" with 2 pictures gives "full" followed by two wrapped picture contents.
     */
    private String saveNote(String text, int pictures) {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        note.setCreated(System.currentTimeMillis());
        note.setUpdated(System.currentTimeMillis());
        StringBuilder whole = new StringBuilder(text);
        for (int i = 0; i < pictures; i++) {
            NoteAttribute.PictureAttribute photo =
                    NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_PHOTOGRAPH);
            photo.setAttrGuid(RandomGUID.createGuid());
            photo.setNoteGuid(note.getGuid());
            note.addAttribute(photo);
            whole.append(NoteInfo.DIVISION).append(photo.getContent()).append(NoteInfo.DIVISION);
        }
        NoteAttribute.TextAttribute attr = NoteAttribute.newTextAttribute();
        attr.setText(whole.toString());
        note.setWholeContentAttribute(attr);
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(context, note);
        return note.getGuid();
    }

    private static Intent openIntent(String guid) {
        // These are the extras the editor reads to open a stored note in view mode. updated is a
        // fixed 1, not the note's stored time.
        return new Intent().putExtra("guid", guid).putExtra("updated", 1L).putExtra("view", true);
    }

    private static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        // A 40 by 30 JPEG is all the editor needs to decode a file and show it as a picture row.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void newTextNoteIsSavedAndAnEmptyOneIsNot() throws Exception {
        ActivityController<NoteViewEditActivity> c =
                open(new Intent(NoteViewEditActivity.ACTION_TEXTNOTE));
        NoteViewEditActivity a = c.get();
        String guid = a.mNoteInfo.getGuid();
        texts(a).get(0).setText("Buy milk");
        // The editor saves during these lifecycle steps, so the database is only read after
        // destroy.
        c.pause().stop().destroy();
        assertEquals("Buy milk", stored(guid).getWholeContent());

        // An intent with no action and no guid opens a new, empty note, and leaving it untouched
        // must insert nothing.
        ActivityController<NoteViewEditActivity> empty = open(new Intent());
        String emptyGuid = empty.get().mNoteInfo.getGuid();
        empty.pause().stop().destroy();
        assertNull(NoteInfoDBUtil.queryNoteInfoByGuid(context, emptyGuid));
    }

    @Test
    public void openedNoteShowsLinksAndKeepsEdits() throws Exception {
        String guid = saveNote("See www.example.com", 0);
        ActivityController<NoteViewEditActivity> c = open(openIntent(guid));
        NoteViewEditActivity a = c.get();
        OppoNoteEditText text = texts(a).get(0);
        Spanned shown = text.getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ClickableSpan.class).length);
        // Calls the adapter's link handler directly; for a web link it shows a dialog instead of
        // starting an activity.
        a.mNoteInfoAdapter.onSuperLinkClick(OppoNoteEditText.LinkType.TYPE_WEB, "www.example.com");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        text.setText("See you later");
        c.pause().stop().destroy();
        assertEquals("See you later", stored(guid).getWholeContent());
    }

    /** Rotating an opened note keeps it in view mode, and leaving it untouched does not save it again. */
    @Test
    public void rotatedUntouchedNoteStaysInViewAndIsNotSaved() throws Exception {
        String guid = saveNote("See www.example.com", 0);
        long updated = stored(guid).getUpdated();
        ActivityController<NoteViewEditActivity> c = open(openIntent(guid));
        // A short real pause, so that any save during recreate would stamp a later updated time
        // and make the final equality check fail.
        Thread.sleep(5);
        // recreate destroys the activity and rebuilds it from its saved state. The new instance
        // loads the note again, which is why a second wait follows.
        c.recreate();
        final NoteViewEditActivity a = c.get();
        idleUntil(() -> a.mLoadCompleted);
        assertEquals(NoteViewEditActivity.MODE_VIEW, a.getMode());
        Spanned shown = texts(a).get(0).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ClickableSpan.class).length);
        c.pause().stop().destroy();
        assertEquals(updated, stored(guid).getUpdated());
    }

    @Test
    public void picturesFromAlbumAndCameraAreAddedOpenedAndRemoved() throws Exception {
        ActivityController<NoteViewEditActivity> c =
                open(new Intent(NoteViewEditActivity.ACTION_PHOTOGRAPH));
        NoteViewEditActivity a = c.get();
        String guid = a.mNoteInfo.getGuid();
        // The photograph action starts the camera by itself after loading, but the request may
        // come later, so the test waits for it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // The editor takes the camera picture from the temp photo file for this guid, so that file
        // is written before the result arrives. A result code of -1 is RESULT_OK, and the null
        // data matches a camera result.
        writePicture(ThumbFileManager.getTempPhotoFileFullName(guid));
        shadowOf(a).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), -1, null);

        File album = new File(context.getCacheDir(), "album.jpg");
        writePicture(album.getPath());
        shadowOf(a).clickMenuItem(R.id.menu_go_picture);
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album result carries a file URI that points to the JPEG written in the cache folder.
        shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(album)));
        shadowOf(Looper.getMainLooper()).idle();
        // With both pictures added the list holds six entries. Index 5 is the text entry after the
        // album picture, which is used below.
        assertEquals(6, a.mNoteEntity.size());

        // A picture row opens the picture in the viewer.
        NoteEditImageView image = null;
        for (int i = 0; i < a.mListView.getChildCount(); i++) {
            if (a.mListView.getChildAt(i) instanceof NoteEditImageView) {
                image = (NoteEditImageView) a.mListView.getChildAt(i);
            }
        }
        assertNotNull(image);
        // Empties the queue of started activities, which still holds the camera and album
        // requests, so that the next intent read is the viewer's.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the camera and the album, started above
        }
        // the click filter drops clicks closer than 500 ms to the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        image.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());

        // Backspace at the start of the text after the album picture removes it.
        NoteAttribute lastText = a.mNoteEntity.getElement(5);
        // Scrolls to entry 5 so that its row is attached and texts() can find it.
        a.mListView.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        OppoNoteEditText last = null;
        for (OppoNoteEditText row : texts(a)) {
            // A row's tag holds the NoteAttribute it shows, so rows are matched to entries by
            // identity; if several rows match, the last one wins.
            last = row.getTag() == lastText ? row : last;
        }
        last.setText("tail");
        last.setSelection(0);
        // Pressing delete with the cursor at position 0 of this row removes the picture above it
        // and merges this row into the previous one, so the entry count drops by two, from 6 to 4.
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, a.mNoteEntity.size());
        c.pause().stop().destroy();
        // After saving, exactly two attribute rows remain, with types 2 and 4 in ascending order,
        // and the typed text ends the whole content.
        assertEquals(List.of(2, 4), attributeTypes(guid));
        assertTrue(stored(guid).getWholeContent().endsWith("tail"));
    }

    @Test
    public void fiftyPicturesAreTheLimit() throws Exception {
        // A stored note that already holds 50 pictures, so the picture menu must refuse a 51st.
        NoteViewEditActivity a = open(openIntent(saveNote("full", 50))).get();
        shadowOf(a).clickMenuItem(R.id.menu_go_picture);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_excceed_limit_of_attrs),
                ShadowToast.getTextOfLatestToast());
        // The refusal must also start no pick request.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /**
     * Depth-first search for the first view of the given class. When text is given it must match
     * exactly, and that case only works for TextView subclasses, because any other type fails the
     * cast.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void noteIsSharedAsTextAndDeleted() throws Exception {
        String guid = saveNote("Share me", 0);
        NoteViewEditActivity a = open(openIntent(guid)).get();
        shadowOf(a).clickMenuItem(R.id.menu_go_share);
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog's list is found by walking its window for the first ListView, not by
        // looking it up by id.
        android.widget.ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.widget.ListView.class, null);
        // Item 0 shares as text, which starts a chooser that wraps a send intent carrying the
        // note's content.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share me", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a).clickMenuItem(R.id.menu_delete_note);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the confirmation button whose label equals the delete string.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class,
                context.getString(R.string.delete)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Counts only rows that are not flagged as deleted, so the check passes whether the row is
        // removed or only marked.
        Cursor left = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                "guid=? AND (deleted IS NULL OR deleted=0)", new String[] {guid}, null);
        assertEquals(0, left.getCount());
        left.close();
    }
}
