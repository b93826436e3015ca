/*
 * Maps list positions onto cursor rows, adding a header row before the first note of each section
 * when grouping is on. sectionStarts rebuilds the section start positions from the indexer on
 * every call. getCount, isHeaderPosition and getCursorPosition all derive from those starts, so
 * the cursor and the indexer must describe the same rows. Subclasses supply the row and header
 * views and the pinned header's title. The list asks getPinnedHeaderState and
 * configurePinnedHeader while scrolling.
 */
package com.nearme.note.activity.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nearme.note.view.pulltorefresh.PinnedHeaderListView;

/**
 * Cursor adapter of the notes list. With groups, a header row goes before the first note of each
 * section of the indexer, and the list pins the current section's header at its top.
 */
public abstract class PinnedHeaderCursorAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * The adapter owns this cursor: changeCursor and close are where it gets closed.
     */
    protected Cursor mCursor;
    protected TimeSectionIndexer mIndexer;
    /**
     * Only stored and handed back here; the section indexer is built from a count passed in
     * separately.
     */
    protected int mToppedRefs;
    private final Context mAdapterContext;

    PinnedHeaderCursorAdapter(Context context) {
        mAdapterContext = context;
    }

    protected abstract View newView(Context context, int cursorPosition, Cursor cursor, ViewGroup parent);

    protected abstract void bindView(View view, Cursor cursor, int position, boolean isGroupHead);

    protected abstract View newHeaderView(Context context, int cursorPosition, ViewGroup parent);

    protected abstract void bindHeaderView(View view, int cursorPosition);

    protected abstract boolean supportGroup();

    public abstract void updatePinnedHeader(View v, String title);

    public abstract void initToppedTitle();

    public void resetToppedRefs(int toppedRefs) {
        mToppedRefs = toppedRefs;
    }

    public int getToppedRefs() {
        return mToppedRefs;
    }

    public void setIndexer(TimeSectionIndexer indexer) {
        mIndexer = indexer;
        notifyDataSetChanged();
    }

    /**
     * Passing the current cursor does nothing, so a cursor still in use is never closed. The old
     * cursor is closed only after the list has been told of the new one.
     */
    public void changeCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    public void close() {
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    /** Number of notes, without the header rows. */
    public int getRealCount() {
        // A missing or closed cursor counts as empty, which also makes getCount return 0.
        return (mCursor == null || mCursor.isClosed()) ? 0 : mCursor.getCount();
    }

    /**
     * Grouping needs the subclass to allow it and an indexer with at least one note. Otherwise
     * list and cursor positions are the same.
     */
    private boolean hasGroups() {
        return supportGroup() && mIndexer != null && !mIndexer.isEmpty();
    }

    /** Sections that start at a note of the cursor, in list order. */
    private int[] sectionStarts() {
        Object[] sections = mIndexer.getSections();
        int count = getRealCount();
        int[] starts = new int[sections.length];
        int n = 0;
        for (int i = 0; i < sections.length; i++) {
            int start = mIndexer.getPositionForSection(i);
            // Only the previous kept start is compared, which is enough because indexer starts
            // never decrease.
            if (start < count && (n == 0 || starts[n - 1] != start)) {
                starts[n++] = start;
            }
        }
        int[] result = new int[n];
        System.arraycopy(starts, 0, result, 0, n);
        return result;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        if (count > 0 && hasGroups()) {
            // Each kept section adds one header row, so 5 notes in two sections give 7 rows.
            count += sectionStarts().length;
        }
        return count;
    }

    /** True if the list position is a header row. */
    public boolean isHeaderPosition(int position) {
        if (!hasGroups()) {
            return false;
        }
        int[] starts = sectionStarts();
        for (int i = 0; i < starts.length; i++) {
            // Header k sits at starts[k] + k because k headers come before it. With starts [0, 3],
            // the headers are list rows 0 and 4.
            if (starts[i] + i == position) {
                return true;
            }
        }
        return false;
    }

    /** Cursor position of the list position; a header row maps to the note below it. */
    public int getCursorPosition(int position) {
        if (!hasGroups()) {
            return position;
        }
        int[] starts = sectionStarts();
        int headers = 0;
        for (int i = 0; i < starts.length; i++) {
            if (starts[i] + i < position) {
                headers = i + 1;
            }
        }
        return Math.max(position - headers, 0);
    }

    private boolean isFirstInSection(int cursorPosition) {
        if (!hasGroups()) {
            return false;
        }
        for (int start : sectionStarts()) {
            if (start == cursorPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Headers and notes have separate view types, so the list only hands getView a convertView of
     * the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeaderPosition(position);
    }

    /**
     * Moves the shared cursor and returns the cursor itself, so the result is only good until the
     * next move.
     */
    @Override
    public Object getItem(int position) {
        if (mCursor != null && !isHeaderPosition(position)) {
            mCursor.moveToPosition(getCursorPosition(position));
            return mCursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Column 0 of the cursor is used as the id. Header rows get -1 - position, which is
        // negative and differs for each row.
        if (mCursor != null && !isHeaderPosition(position) && mCursor.moveToPosition(getCursorPosition(position))) {
            return mCursor.getLong(0);
        }
        return -1 - position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cursorPosition = getCursorPosition(position);
        if (isHeaderPosition(position)) {
            View header = convertView != null ? convertView : newHeaderView(mAdapterContext, cursorPosition, parent);
            bindHeaderView(header, cursorPosition);
            return header;
        }
        // Header rows return above, so only note rows need the cursor moved.
        if (!mCursor.moveToPosition(cursorPosition)) {
            throw new IllegalStateException("couldn't move cursor to position " + cursorPosition);
        }
        View view = convertView != null ? convertView : newView(mAdapterContext, cursorPosition, mCursor, parent);
        // The last argument tells the row whether it is the first note of its section.
        bindView(view, mCursor, cursorPosition, isFirstInSection(cursorPosition));
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // No pinned header is shown without groups, before the first row or on an empty list.
        if (!hasGroups() || position < 0 || getRealCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        // When the next row is a header, the pinned header is reported as pushed up so the
        // incoming header can move it off.
        if (isHeaderPosition(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public int getCursorPositionForPinnedHeader(int position) {
        return getCursorPosition(position);
    }

    /** Shows the title of the section that holds the note at the cursor position. */
    @Override
    public void configurePinnedHeader(View header, int cursorPosition, int alpha) {
        if (mIndexer == null) {
            return;
        }
        // Positions past the indexer's range give -1, and the header is then left as it was.
        int section = mIndexer.getSectionForPosition(cursorPosition);
        Object[] sections = mIndexer.getSections();
        if (section >= 0 && section < sections.length) {
            updatePinnedHeader(header, String.valueOf(sections[section]));
        }
    }
}
