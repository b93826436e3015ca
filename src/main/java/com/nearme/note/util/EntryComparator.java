/*
 * Orders Entry objects by ascending priority and, among equal priorities, by descending order.
 */
package com.nearme.note.util;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareEntries((Entry) arg0, (Entry) arg1);
    }

    /**
     * Example: priorities 1 and 2 give -1. For equal priorities, orders 5 and 3 put order 5 first.
     * Passing non-Entry arguments to compare throws ClassCastException.
     */
    public final int compareEntries(Entry entryA, Entry entryB) {
        int result;
        if (entryA.priority < entryB.priority) {
            result = -1;
        } else if (entryA.priority > entryB.priority) {
            result = 1;
        } else {
            result = entryA.order < entryB.order ? 1 : (entryA.order == entryB.order ? 0 : -1);
        }
        return result;
    }
}
