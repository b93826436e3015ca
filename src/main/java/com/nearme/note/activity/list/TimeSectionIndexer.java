/*
 * Turns per-section note counts into start positions with running sums, and answers lookups in
 * both directions for the list adapter.
 */
package com.nearme.note.activity.list;

import android.widget.SectionIndexer;

/**
 * Sections of the main list (pinned notes, then one per year) with the number of notes in each.
 * Positions are cursor positions of the main list.
 */
public class TimeSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public TimeSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mPositions = new int[counts.length];
        int position = 0;
        // Each start is the sum of the counts before it. Counts [2, 4, 3] give starts [0, 2, 6]
        // and a total of 9.
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to total - 1 return -1, and so does every position when there are no
        // notes.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int section = 0;
        // The last section starting at or before the position wins. With starts [0, 2, 6],
        // position 3 gives section 1. Empty sections that share a start resolve to the later one.
        for (int i = 0; i < mPositions.length; i++) {
            if (mPositions[i] <= position) {
                section = i;
            }
        }
        return section;
    }

    public boolean isEmpty() {
        return mCount == 0;
    }
}
