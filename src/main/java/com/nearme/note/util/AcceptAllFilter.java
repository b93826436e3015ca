/*
 * A CharSequenceFilter that accepts every range of every sequence, whatever the arguments.
 */
package com.nearme.note.util;

final class AcceptAllFilter implements CharSequenceFilter {
    @Override
    public final boolean accept(CharSequence cs, int start, int end) {
        return true;
    }
}
