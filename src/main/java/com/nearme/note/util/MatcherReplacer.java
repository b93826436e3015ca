/*
 * A callback that produces the replacement text for the current match of a Matcher, given a
 * string.
 */
package com.nearme.note.util;

import java.util.regex.Matcher;

interface MatcherReplacer {
    String replaceMatch(Matcher matcher, String str);
}
