/*
 * Types into a ColorSearchView whose text length is limited to five. The query listener must see
 * the cut-down text both on change and on search submit.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;

import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorSearchViewTest {

    @Test
    public void typedTextReachesQueryListener() {
        ColorSearchView searchView = new ColorSearchView(RuntimeEnvironment.getApplication());
        final List<String> changes = new ArrayList<String>();
        final List<String> submits = new ArrayList<String>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submits.add(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                changes.add(newText);
                return false;
            }
        });
        // With a limit of 5, appending milk and then shake leaves milks: four characters plus the
        // first letter of shake.
        searchView.setSearchSrcTextViewLength(5);
        searchView.getSearchAutoComplete().append("milk");
        searchView.getSearchAutoComplete().append("shake");
        // Only the last change is checked; earlier calls record the intermediate texts.
        assertEquals("milks", changes.get(changes.size() - 1));

        // IME_ACTION_SEARCH on the text field submits the query, which must arrive exactly once
        // and unchanged.
        searchView.getSearchAutoComplete().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, submits.size());
        assertEquals("milks", submits.get(0));
    }
}
