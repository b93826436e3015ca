/*
 * Orders ItemInfo entries by ascending position; for example, positions 4 and 1 compare as 3, so
 * position 1 sorts first.
 */
package com.calvofen.support.widget;

import java.util.Comparator;

final class PositionComparator implements Comparator<ItemInfo> {
    PositionComparator() {
    }

    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return comparePosition(lhs, rhs);
    }

    public int comparePosition(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }

}
