/*
 * Loads SensitiveWordFilter with a word list inserted into RomUpdateProvider and checks
 * replacement. Each character of a matched word becomes the replacement, and words outside the
 * list are not found. The singleton field is cleared before each test through reflection, so every
 * test builds its filter from its own list.
 */
package com.calvofen.commons.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.nearme.romupdate.standin.RomUpdateProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensitiveWordFilterTest {

    @Before
    public void resetSingleton() throws Exception {
        // Clears the static mSensitivewordFilter, so words loaded by one test do not remain for
        // the next.
        Field f = SensitiveWordFilter.class.getDeclaredField("mSensitivewordFilter");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void wordsFromUpdateProviderAreReplaced() {
        SensitiveWordFilter filter = filterWithUpdatedWords("<s>secret plan</s><s>xyz</s>");
        // Example: "secret plan" has 11 characters and becomes 11 stars, including the inner
        // space, and "xyz" becomes 3 stars.
        assertEquals("my *********** and ***",
                filter.replaceSensitiveWord("my secret plan and xyz", SensitiveWordFilter.MAX_MATCH_TYPE, "*"));
        // Default words are not used while the provider has a list.
        assertFalse(filter.isContaintSensitiveWord("bullshit", SensitiveWordFilter.MIN_MATCH_TYPE));
    }

    @Test
    public void maxMatchReplacesOnlyTheWordThatEnds() {
        SensitiveWordFilter filter = filterWithUpdatedWords("<s>ab</s><s>abcd</s>");
        // In "abcx", "ab" matches but "abcd" cannot finish because x follows c. Only the first two
        // characters are starred.
        assertEquals("**cx", filter.replaceSensitiveWord("abcx", SensitiveWordFilter.MAX_MATCH_TYPE, "*"));
    }

    /** The filter, loaded with the word list that the update provider serves. */
    private static SensitiveWordFilter filterWithUpdatedWords(String words) {
        Robolectric.setupContentProvider(RomUpdateProvider.class, RomUpdateProvider.AUTHORITY);
        ContentValues values = new ContentValues();
        // The row names the list per_note_sensitive_words and carries version 3 both as a column
        // and inside the xml, with each word wrapped in an s element.
        values.put("filtername", "per_note_sensitive_words");
        values.put("version", 3);
        values.put("xml", "<filter-conf><version>3</version>" + words + "</filter-conf>");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse(SensitiveWordsUpdate.NOTE_SENSITIVE_WORDS_URI), values);

        SensitiveWordFilter filter = SensitiveWordFilter.getInstance(RuntimeEnvironment.getApplication());
        // initFilter is called explicitly, so the words are read now, after the insert above.
        filter.initFilter();
        return filter;
    }
}
