/*
 * Tracks the layout info captured for each ChildViewHolder before and after a layout pass in
 * pooled InfoRecords, plus a map from long keys to holders. Callers add pre, post or appear info
 * as a pass runs and may pop single infos. They then call process, which classifies every
 * remaining record, hands it to a ViewInfoProcessor and recycles it. In the flags, bit 4 marks
 * preInfo, 8 marks postInfo, 2 marks an appear entry, and 1 is the bit isDisappearing tests.
 */
package com.calvofen.support.widget;

import android.util.ArrayMap;
import android.util.LongSparseArray;

class ViewInfoStore {
    /**
     * Each holder owns at most one record; the add methods create it on first use and OR in their
     * bit.
     */
    ArrayMap<ChildViewHolder, InfoRecord> entries = new ArrayMap<>();
    /**
     * process leaves this map untouched; only removeViewInfo and clear remove keys from it.
     */
    LongSparseArray<ChildViewHolder> keyedViews = new LongSparseArray<>();

    void addPreInfo(ChildViewHolder vh, LayoutInfo info) {
        InfoRecord record = this.entries.get(vh);
        if (record == null) {
            record = InfoRecord.obtain();
            this.entries.put(vh, record);
        }
        // Overwrites any preInfo stored earlier, including one set by addAppearInfo.
        record.preInfo = info;
        record.flags |= 4;
    }

    boolean isDisappearing(ChildViewHolder vh) {
        InfoRecord record = this.entries.get(vh);
        return (record == null || (record.flags & 1) == 0) ? false : true;
    }

    LayoutInfo popPreInfo(ChildViewHolder vh) {
        return popInfo(vh, 4);
    }

    LayoutInfo popPostInfo(ChildViewHolder vh) {
        return popInfo(vh, 8);
    }

    private LayoutInfo popInfo(ChildViewHolder vh, int flag) {
        // A holder with no record, or whose record lacks the requested bit, yields null instead of
        // throwing.
        int index = this.entries.indexOfKey(vh);
        if (index < 0) {
            return null;
        }
        LayoutInfo info;
        InfoRecord record = this.entries.valueAt(index);
        if (record == null || (record.flags & flag) == 0) {
            return null;
        }
        // flag ^ -1 is the bitwise complement, so only the requested bit is cleared; for example,
        // flags 12 popped with 4 become 8.
        record.flags &= flag ^ -1;
        if (flag == 4) {
            info = record.preInfo;
        } else if (flag == 8) {
            info = record.postInfo;
        } else {
            // Only the two callers above reach this method, and they pass 4 or 8, after the bit
            // has already been cleared.
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // The record is removed and recycled once neither the pre nor the post bit remains, even
        // if bit 1 or 2 is still set; for example, flags 10 popped with 8 leave 2, and the record
        // goes back to the pool.
        if ((record.flags & 12) == 0) {
            this.entries.removeAt(index);
            InfoRecord.recycle(record);
        }
        return info;
    }

    void putKeyed(long key, ChildViewHolder vh) {
        // A later put with the same key replaces the earlier holder.
        this.keyedViews.put(key, vh);
    }

    void addAppearInfo(ChildViewHolder vh, LayoutInfo preInfo) {
        InfoRecord record = this.entries.get(vh);
        if (record == null) {
            record = InfoRecord.obtain();
            this.entries.put(vh, record);
        }
        // Sets bit 2 and stores the info in the same preInfo slot that addPreInfo uses, without
        // setting bit 4.
        record.flags |= 2;
        record.preInfo = preInfo;
    }

    boolean isPreLayout(ChildViewHolder vh) {
        InfoRecord record = this.entries.get(vh);
        return (record == null || (record.flags & 4) == 0) ? false : true;
    }

    ChildViewHolder getKeyed(long key) {
        // Returns null when no holder is stored under the key.
        return this.keyedViews.get(key);
    }

    void addPostInfo(ChildViewHolder vh, LayoutInfo postInfo) {
        InfoRecord record = this.entries.get(vh);
        if (record == null) {
            record = InfoRecord.obtain();
            this.entries.put(vh, record);
        }
        record.postInfo = postInfo;
        record.flags |= 8;
    }

    void process(ViewInfoProcessor callback) {
        // Walks backwards so that removeAt never shifts an entry that has not been visited yet;
        // entries is empty afterwards.
        for (int index = this.entries.size() - 1; index >= 0; index--) {
            ChildViewHolder vh = this.entries.keyAt(index);
            InfoRecord record = this.entries.removeAt(index);
            // Tests run in this order and the first match wins: flags 3 means removed, 1 with a
            // preInfo means disappeared, 14 means appeared, 12 means persistent, 4 or 6 means
            // disappeared with a null post, 8 or 10 means appeared with whatever preInfo holds,
            // and 2 alone triggers no callback.
            if ((record.flags & 3) == 3) {
                callback.processRemoved(vh);
            } else if ((record.flags & 1) != 0) {
                // Bit 1 without a stored preInfo is reported as removed.
                if (record.preInfo == null) {
                    callback.processRemoved(vh);
                } else {
                    callback.processDisappeared(vh, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & 14) == 14) {
                callback.processAppeared(vh, record.preInfo, record.postInfo);
            } else if ((record.flags & 12) == 12) {
                callback.processPersistent(vh, record.preInfo, record.postInfo);
            } else if ((record.flags & 4) != 0) {
                callback.processDisappeared(vh, record.preInfo, null);
            } else if ((record.flags & 8) != 0) {
                callback.processAppeared(vh, record.preInfo, record.postInfo);
            } else if ((record.flags & 2) != 0) {
            }
            // Every record is recycled whichever branch ran, including the case with no callback.
            InfoRecord.recycle(record);
        }
    }

    void removeViewInfo(ChildViewHolder vh) {
        // A linear scan that removes only the first key mapped to this holder.
        for (int i = this.keyedViews.size() - 1; i >= 0; i--) {
            if (vh == this.keyedViews.valueAt(i)) {
                this.keyedViews.removeAt(i);
                break;
            }
        }
        // A holder without a record is ignored.
        InfoRecord record = this.entries.remove(vh);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    void clearPools() {
        // Empties the static pool that all stores share, not just one belonging to this store.
        InfoRecord.clearPool();
    }

    void clear() {
        // Records dropped here are not recycled, so they do not return to the pool.
        this.entries.clear();
        this.keyedViews.clear();
    }
}
