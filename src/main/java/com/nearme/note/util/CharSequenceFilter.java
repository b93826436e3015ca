/*
 * A predicate that decides whether the range from start to end of a character sequence is
 * accepted.
 */
package com.nearme.note.util;

interface CharSequenceFilter {
    boolean accept(CharSequence charSequence, int start, int end);
}
