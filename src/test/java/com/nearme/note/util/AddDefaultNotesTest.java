/*
 * Checks AddDefaultNotes.addDefaultNotes: with storage mounted the first call adds four welcome
 * notes and returns true, a second call returns false and adds none, and with storage unmounted
 * nothing is added. Notes are counted through NotesProvider, and each welcome note's thumbnail is
 * looked up on disk from its guid and thumb file name.
 */
package com.nearme.note.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.nearme.note.StartApp;
import com.nearme.note.db.NotesProvider;

import org.junit.Test;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddDefaultNotesTest {

    /**
     * Counts every row of the notes URI and closes the cursor before returning.
     */
    private int noteCount(Context context) {
        Cursor c = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void welcomeNotesAreAddedOnce() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Waits for the startup task before setting storage state or counting, so its work does
        // not interleave with the counts.
        StartApp.awaitStartupTask();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        assertTrue(AddDefaultNotes.addDefaultNotes(context));
        int welcome = noteCount(context);
        assertEquals(4, welcome);

        // the next start adds none
        assertFalse(AddDefaultNotes.addDefaultNotes(context));
        assertEquals(welcome, noteCount(context));

        // each welcome note with a picture has its thumbnail in its folder
        Cursor pictures = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES,
                new String[]{"guid", "thumb_filename"}, "thumb_type != 2", null, null);
        assertEquals(welcome, pictures.getCount());
        while (pictures.moveToNext()) {
            String thumb = G.getThumbFilePath(G.getFilePath(pictures.getString(0), pictures.getString(1)));
            // The path is the failure message, naming the missing thumbnail.
            assertTrue(thumb, new File(thumb).isFile());
        }
        pictures.close();
    }

    @Test
    public void noWelcomeNotesWithoutStorage() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.awaitStartupTask();
        // With storage unmounted the call must return false and leave the table empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        assertFalse(AddDefaultNotes.addDefaultNotes(context));
        assertEquals(0, noteCount(context));
    }
}
