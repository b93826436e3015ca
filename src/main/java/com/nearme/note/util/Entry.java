/*
 * A plain record pairing a text with a priority and an order, sorted by EntryComparator.
 */
package com.nearme.note.util;

class Entry {
    String text;
    int priority;
    int order;
}
