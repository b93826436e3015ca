/*
 * Integer identifiers for three XML resources, referred to by these constant names.
 */
package com.nearme.note;

public final class R$xml {
    public static final int file_path = 2131099648;
    public static final int note_settings = 2131099649;
    public static final int shortcuts = 2131099650;
}
