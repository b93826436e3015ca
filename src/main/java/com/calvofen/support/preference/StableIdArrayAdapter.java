/*
 * ArrayAdapter of CharSequence entries that reports its item IDs as stable and uses each item's
 * position as its ID.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.widget.ArrayAdapter;

class StableIdArrayAdapter extends ArrayAdapter<CharSequence> {
    public StableIdArrayAdapter(Context context, int layoutResourceId,
            int textViewResId, CharSequence[] objects) {
        super(context, layoutResourceId, textViewResId, objects);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int pos) {
        // IDs follow positions, not content: position 4 always gets ID 4.
        return pos;
    }
}
