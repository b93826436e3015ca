/*
 * Builds the main list's section indexer from the pinned count and the per-year note counts, and
 * writes a note's pinned value through the notes provider.
 */
package com.nearme.note.activity.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.note.db.NotesProvider;

import java.util.ArrayList;

/**
 * Builds the main list's sections from the year groups and sets a note's pinned state.
 */
public class SectionIndexerHelper {

    /**
     * The cursor holds rows (count, year) of the unpinned notes, newest year first. Pinned notes
     * come first in their own section, whose title the adapter sets.
     */
    public static TimeSectionIndexer buildSectionIndexer(Cursor cursor, int toppedRefs) {
        // A null cursor gives a null indexer, which turns grouping off in the adapter.
        if (cursor == null) {
            return null;
        }
        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<Integer> counts = new ArrayList<Integer>();
        // The pinned section is added only when there are pinned notes, and always first, because
        // pinned notes come first in the list.
        if (toppedRefs > 0) {
            sections.add("");
            counts.add(toppedRefs);
        }
        if (cursor.moveToFirst()) {
            do {
                int count = cursor.getInt(0);
                // Rows with a count of 0 are skipped, so no empty section shares a start position
                // with the next one. For example, pinned 2 with rows (4, A), (0, B), (3, C) gives
                // sections pinned, A and C with counts 2, 4 and 3.
                if (count > 0) {
                    sections.add(cursor.getString(1));
                    counts.add(count);
                }
            } while (cursor.moveToNext());
        }
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = counts.get(i);
        }
        // The indexer turns the counts into start positions, here 0, 2 and 6.
        return new TimeSectionIndexer(sections.toArray(new String[sections.size()]), countArray);
    }

    /**
     * Sets the note's topped value (0 unpins it) and returns the number of rows changed.
     */
    public static int setMainListTopState(Context context, String guid, long topped) {
        ContentValues values = new ContentValues();
        values.put("topped", topped);
        // The update matches the note by guid, so it returns 0 if no note has that guid.
        return context.getContentResolver().update(NotesProvider.CONTENT_URI_NOTES, values,
                "guid=?", new String[]{guid});
    }
}
