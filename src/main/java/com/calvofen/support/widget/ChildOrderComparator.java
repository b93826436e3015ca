/*
 * Orders pager children so that non-decor views come before decor views, and orders views within
 * each group by ascending childIndex.
 */
package com.calvofen.support.widget;

import android.view.View;

import java.util.Comparator;

class ChildOrderComparator implements Comparator<View> {
    ChildOrderComparator() {
    }

    public int compare(View lhs, View rhs) {
        return compareViews(lhs, rhs);
    }

    public int compareViews(View lhs, View rhs) {
        // Both views must carry PagerLayoutParams, or the casts throw ClassCastException.
        PagerLayoutParams llp = (PagerLayoutParams) lhs.getLayoutParams();
        PagerLayoutParams rlp = (PagerLayoutParams) rhs.getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            if (llp.isDecor) {
                return 1;
            }
            return -1;
        } else if (llp.childIndex != rlp.childIndex) {
            // For example, childIndex 2 against 5 gives -3, so the first view sorts earlier.
            return llp.childIndex - rlp.childIndex;
        } else {
            return 0;
        }
    }
}
