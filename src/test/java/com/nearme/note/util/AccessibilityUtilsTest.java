/*
 * Checks that setViewItemSelectedDescrip sets a view's content description to the select-tips
 * prefix followed by the item's text, and pins that prefix's resource id to a fixed value.
 */
package com.nearme.note.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.nearme.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccessibilityUtilsTest {
    @Test
    public void selectedDescriptionJoinsThePrefixGivenByNumericIdWithTheItemText() {
        Context context = RuntimeEnvironment.getApplication();
        // The id is asserted because the prefix is looked up by this numeric value.
        assertEquals(0x7f090000, R.string.accessibility_item_select_tips);
        View view = new View(context);
        AccessibilityUtils.setViewItemSelectedDescrip(context, view, R.string.app_name);
        // Notes is the app_name text expected after the prefix.
        assertEquals(context.getString(R.string.accessibility_item_select_tips) + "Notes",
                view.getContentDescription().toString());
    }
}
