/*
 * Detects emoji and characters that are not allowed in file names, and attaches InputFilters to an
 * EditText that block such input or cap its length. The two regex patterns are compiled lazily on
 * first use and then kept in static fields. Each add*Filter method builds an anonymous filter and
 * appends it through addInputFilter, keeping any filters already on the view. A filter that
 * rejects or trims input can show the given toast.
 */
package com.calvofen.commons.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorTextUtils {

    /**
     * Matches any text containing at least one of backslash, slash, asterisk, colon, question
     * mark, angle brackets, pipe or double quote.
     */
    private static final String FILE_NAME_DYNAMIC_REGEX = ".*[\\\\/*:?<>|\"]+?.*";
    /**
     * Matches the two single characters, the BMP range U+2600 to U+27FF, and surrogate pairs whose
     * high half is D83C or D83D.
     */
    private static final String EMOJI_REGEX = "\u2B55|\u2B50|[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
    private static Pattern sEmojiPattern;
    private static Pattern sFileNameIllegalPattern;

    public static CharSequence filterEmoji(CharSequence source) {
        if(!TextUtils.isEmpty(source)) {
            if (sEmojiPattern == null) {
                sEmojiPattern = Pattern.compile(EMOJI_REGEX);
            }
            Matcher matcher = sEmojiPattern.matcher(source);
            // Removes every match; empty or null input is returned unchanged.
            return matcher.replaceAll("");
        } else {
            return source;
        }
    }

    public static boolean containsEmoji(CharSequence source) {
        if (!TextUtils.isEmpty(source)) {
            if (sEmojiPattern == null) {
                sEmojiPattern = Pattern.compile(EMOJI_REGEX);
            }
            Matcher matcher = sEmojiPattern.matcher(source);
            return matcher.find();
        } else {
            return false;
        }
    }

    public static boolean containsIllegalCharFileName(CharSequence source) {
        if (!TextUtils.isEmpty(source)) {
            if (sFileNameIllegalPattern == null) {
                sFileNameIllegalPattern = Pattern.compile(FILE_NAME_DYNAMIC_REGEX);
            }
            Matcher matcher = sFileNameIllegalPattern.matcher(source);
            return matcher.find();
        } else {
            return false;
        }
    }

    public static void addInputFilter(EditText view, InputFilter filter) {
        // Copies the current filters into an array one slot longer and puts the new filter last,
        // so earlier filters keep their place.
        final InputFilter[] filters = view.getFilters();
        final InputFilter[] newFilters;
        final int oldLength;
        if (filters == null) {
            oldLength = 0;
            newFilters = new InputFilter[1];
        } else {
            oldLength = filters.length;
            newFilters = new InputFilter[oldLength + 1];
        }
        System.arraycopy(filters, 0, newFilters, 0, oldLength);
        newFilters[oldLength] = filter;
        view.setFilters(newFilters);
    }

    public static void addEmojiInputFilter(EditText view, final Toast toast) {
        addInputFilter(view, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (containsEmoji(source)) {
                    if (toast != null) {
                        toast.show();
                    }
                    // Returning the replaced span of dest leaves the field unchanged, so the whole
                    // insertion is rejected, not just its emoji. The check looks at all of source,
                    // not only the range from start to end.
                    return dest != null ? dest.subSequence(dstart, dend) : source;
                }
                return source;
            }
        });
    }

    public static void addIllgalFileNameInputFilter(EditText view, final Toast toast) {
        addInputFilter(view, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (containsIllegalCharFileName(source)) {
                    if (toast != null) {
                        toast.show();
                    }
                    // Rejects input the same way as the emoji filter: one illegal character
                    // discards the whole inserted text.
                    return dest != null ? dest.subSequence(dstart, dend) : source;
                }
                return source;
            }
        });
    }

    public static void addLengthInputFilter(EditText view, final int maxLength, final Toast toast) {
        addInputFilter(view, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(!TextUtils.isEmpty(source)) {
                    int sourceLen = source.length();
                    // When the field is empty, longer input is silently cut to maxLength with no
                    // toast. The replaced range dstart..dend is subtracted from destLen.
                    if (TextUtils.isEmpty(dest) && sourceLen > maxLength) {
                        source = source.subSequence(0, maxLength);
                    }else {
                        // Example: maxLength 10, dest length 8 and 2 chars being replaced give
                        // destLen 6 and available 4. A 6-char source then shows the toast and
                        // keeps its first 4 chars.
                        int destLen = dest.length() - (dend - dstart);
                        int available = (maxLength - destLen) >0 ? (maxLength - destLen) : 0;
                        if (sourceLen > available) {
                            if (toast != null) {
                                toast.show();
                            }
                            return source.subSequence(0, available);
                        }
                    }
                }
                return source;
            }
        });
    }
}
