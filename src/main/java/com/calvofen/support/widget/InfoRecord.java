/*
 * Pooled holder of a flag set plus pre-layout and post-layout LayoutInfo for one view holder; a
 * single static pool of up to 20 records is shared by every user.
 */
package com.calvofen.support.widget;

import android.util.Pools;

class InfoRecord {
    static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);
    int flags;
    LayoutInfo postInfo;
    LayoutInfo preInfo;

    private InfoRecord() {
    }

    static InfoRecord obtain() {
        InfoRecord record = pool.acquire();
        if (record == null) {
            // When the pool is empty, a new record is allocated instead.
            return new InfoRecord();
        }
        return record;
    }

    static void recycle(InfoRecord record) {
        // Fields are reset before release, so a reused record starts empty.
        record.flags = 0;
        record.preInfo = null;
        record.postInfo = null;
        pool.release(record);
    }

    // Drains every pooled record.
    static void clearPool() {
        do {
        } while (pool.acquire() != null);
    }
}
