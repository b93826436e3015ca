/*
 * Exercises the notes content provider through the app's ContentResolver. saveNote writes notes as
 * the editor does, through NoteInfoDBUtil. The tests read them back through the notes, attributes,
 * Search, time_group and alarm URIs, change them with update, and wipe everything through
 * CLEAN_NOTE_URI. mid fixes each note to midday of a chosen year, so ordering and grouping by year
 * are predictable. column drains and closes a cursor into the string values of one column.
 */
package com.nearme.note.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.RandomGUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesProviderTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * clear() zeroes every field, seconds and millis included, so mid(2024) is exactly
     * 12:00:00.000 on 15 June 2024 in the default time zone; notes from different years sort by
     * year.
     */
    private static long mid(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JUNE, 15, 12, 0);
        return c.getTimeInMillis();
    }

    /** A note as the editor saves it: its whole text with a photo between two markers. */
    private NoteInfo saveNote(String text, long updated, long topped) {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        note.setUpdated(updated);
        note.setCreated(updated);
        note.setTopped(topped);
        // The photo gets its own guid and becomes the note's picture row; its content sits between
        // two NoteInfo.DIVISION markers in the whole text.
        NoteAttribute.PictureAttribute photo = NoteAttribute.newPictureAttribute(NoteAttribute.TYPE_PHOTOGRAPH);
        photo.setAttrGuid(RandomGUID.createGuid());
        note.addAttribute(photo);
        NoteAttribute.TextAttribute whole = NoteAttribute.newTextAttribute();
        whole.setText(text + NoteInfo.DIVISION + photo.getContent() + NoteInfo.DIVISION);
        note.setWholeContentAttribute(whole);
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(context, note);
        return note;
    }

    /**
     * Reads one column from every row and closes the cursor, so a cursor passed here is used up
     * and callers need not close it.
     */
    private List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        c.close();
        return values;
    }

    /**
     * The pattern travels as the "pattern" query parameter and results come newest first; the
     * caller must close the cursor, which column does.
     */
    private Cursor search(String pattern) {
        Uri uri = Uri.parse("content://com.nearme.note/Search").buildUpon()
                .appendQueryParameter("pattern", pattern).build();
        return resolver.query(uri, null, null, null, "updated desc");
    }

    @Test
    public void notesLiveThroughTheProvider() {
        // This note is the oldest (2023), but its topped value is just above mid(2025), higher
        // than every other note's -1.
        NoteInfo pinned = saveNote("Buy milk", mid(2023), mid(2025) + 1);
        NoteInfo older = saveNote("Call the bank", mid(2024), -1);
        NoteInfo newer = saveNote("Book the train", mid(2025), -1);

        // text and picture rows of the note
        Cursor attrs = resolver.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, null, "note_guid=?",
                new String[]{pinned.getGuid()}, "type asc");
        // One row per attribute saveNote added: the photo and the whole-text attribute, and
        // nothing more.
        assertEquals(List.of("2", "4"), column(attrs, "type"));

        // the list: pinned first, then newest
        Cursor list = resolver.query(NotesProvider.CONTENT_URI_NOTES, null, null, null, "topped desc, updated desc");
        // The pinned note leads despite being oldest because topped sorts first; the 2025 note
        // then precedes the 2024 note.
        assertEquals(List.of(pinned.getGuid(), newer.getGuid(), older.getGuid()), column(list, "guid"));

        // Search finds the word inside the whole text and reports only that note's guid, in
        // note_guid.
        assertEquals(List.of(pinned.getGuid()), column(search("milk"), "note_guid"));

        // years of the notes that are not pinned
        Cursor years = resolver.query(Uri.parse("content://com.nearme.note/time_group"), null, null, null, null);
        // Column 0 holds the count and column 1 the year, so each entry reads "year:count". The
        // pinned 2023 note has no group, and the list is sorted because the provider's order is
        // not checked.
        List<String> groups = new ArrayList<>();
        while (years.moveToNext()) {
            groups.add(years.getString(1) + ":" + years.getInt(0));
        }
        years.close();
        assertEquals(List.of("2024:1", "2025:1"), groups.stream().sorted().toList());

        ContentValues unpin = new ContentValues();
        unpin.put("topped", 0);
        // update returns the number of changed rows, exactly 1 because the guid matches only that
        // note.
        assertEquals(1, resolver.update(NotesProvider.CONTENT_URI_NOTES, unpin, "guid=?", new String[]{pinned.getGuid()}));
        list = resolver.query(NotesProvider.CONTENT_URI_NOTES, null, null, null, "topped desc, updated desc");
        // Once unpinned, the note ranks as the oldest, behind both others.
        assertEquals(List.of(newer.getGuid(), older.getGuid(), pinned.getGuid()), column(list, "guid"));

        // A single update on CLEAN_NOTE_URI must empty the notes, attributes and search-word
        // tables, which the loop checks one by one.
        resolver.update(NotesProvider.CLEAN_NOTE_URI, new ContentValues(), null, null);
        for (Uri table : new Uri[]{NotesProvider.CONTENT_URI_NOTES, NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                NotesProvider.CONTENT_URI_NOTES_SEARCHWORD}) {
            Cursor c = resolver.query(table, null, null, null, null);
            assertEquals(table.toString(), 0, c.getCount());
            c.close();
        }
    }

    @Test
    public void searchTakesWildcardsLiterally() {
        // As LIKE wildcards, "0%" would also match "500 pens" and "_" would match all three notes.
        // Getting only "50% off" and a single hit for "_" shows the provider searches for both
        // characters literally.
        NoteInfo sale = saveNote("50% off", mid(2024), -1);
        saveNote("500 pens", mid(2024), -1);
        saveNote("a_b", mid(2024), -1);

        assertEquals(List.of(sale.getGuid()), column(search("0%"), "note_guid"));
        assertEquals(1, search("_").getCount());
    }

    @Test
    public void insertedRowIsReachedByItsId() {
        ContentValues alarm = new ContentValues();
        alarm.put("guid", "g1");
        alarm.put("alarm_time", 42L);
        // Inserting into the alarm table returns the new row's Uri, which must not be null.
        Uri row = resolver.insert(NotesProvider.CONTENT_URI_ALARM_TIME, alarm);
        assertNotNull(row);

        ContentValues note = new ContentValues();
        note.put("guid", "n1");
        // A bare note with only a guid; the last segment of the returned Uri is its row id.
        Uri noteRow = resolver.insert(NotesProvider.CONTENT_URI_NOTES, note);
        // A second note is saved afterwards, so the query by id has to single out one row among
        // several.
        saveNote("other", mid(2024), -1);
        Cursor one = resolver.query(Uri.withAppendedPath(NotesProvider.CONTENT_URI_NOTES, noteRow.getLastPathSegment()),
                null, null, null, null);
        assertEquals(List.of("n1"), column(one, "guid"));
    }

    @Test
    public void noteStaysFoundWhenOneSaveDropsPictureAndChangesText() {
        NoteInfo note = saveNote("Buy milk", mid(2024), -1);
        // One save both drops the picture and adds a force-modified text attribute, and updateNote
        // must still index the new text for search.
        note.getFirstPictureAttribute().markDeleted();
        NoteAttribute.TextAttribute text = NoteAttribute.newTextAttribute();
        text.setText("Buy bread");
        text.markModifyForce();
        note.addAttribute(text);
        DBUtil.updateNote(context, note);

        assertEquals(List.of(note.getGuid()), column(search("bread"), "note_guid"));
    }
}
