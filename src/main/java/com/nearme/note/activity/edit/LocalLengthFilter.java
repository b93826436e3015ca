/*
 * InputFilter that caps an edit's total length at mMaxLength. It trims inserted text to fit and
 * tells adapter.limitListener when the input is cut to nothing.
 */
package com.nearme.note.activity.edit;

import android.text.InputFilter;
import android.text.Spanned;

import com.nearme.note.util.Log;

final class LocalLengthFilter implements InputFilter {
    final NoteEditAdapter adapter;

    /**
     * Stays 0 until setMaxLength is called, and at 0 all inserted text is rejected.
     */
    private int mMaxLength;

    LocalLengthFilter(NoteEditAdapter adapter) {
        this.adapter = adapter;
    }

    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range dstart..dend is removed. For example, max
        // 10, destination length 9 and one replaced char give 10 - 8 = 2.
        int keep = this.mMaxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (this.adapter.limitListener != null) {
                Log.d("NoteInfoAdapter", "LocalLengthFilter: ReachTextLimit 1.");
                this.adapter.limitListener.onTextLimitReached();
            }
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            // This turns keep from a count into an end index in source; for example, start 3 with
            // room for 2 gives 5.
            keep += start;
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && 
                    --keep == start) {
                // The only char that would fit was a high surrogate, so nothing fits.
                if (this.adapter.limitListener != null) {
                    Log.d("NoteInfoAdapter", "LocalLengthFilter: ReachTextLimit 2.");
                    this.adapter.limitListener.onTextLimitReached();
                }
                return "";
            }
            return source.subSequence(start, keep);
        }
    }

    public void setMaxLength(int max) {
        this.mMaxLength = max;
    }
}
