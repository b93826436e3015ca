/*
 * Opens a ColorListPreference's choice dialog from a preference screen, taps the third entry and
 * checks the result. The dialog must close, and the value l must be both returned by getValue and
 * written to shared preferences under the key.
 */
package com.calvofen.support.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorListPreferenceTest {

    @Test
    public void tappedEntryIsStoredAndDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference is added to a screen from this manager, so its value is persisted through
        // the manager's SharedPreferences, which the last assert reads.
        PreferenceManager manager = new PreferenceManager(activity, 100);
        PreferenceScreen screen = manager.createPreferenceScreen(activity);
        ColorListPreference preference = new ColorListPreference(activity);
        preference.setKey("font_size");
        preference.setEntries(new CharSequence[] {"Small", "Medium", "Large"});
        preference.setEntryValues(new CharSequence[] {"s", "m", "l"});
        screen.addPreference(preference);

        // Clicking through the screen opens the choice dialog; ShadowAlertDialog then returns the
        // most recent one shown.
        preference.performClick(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 is Large, whose entry value is l; entries and values are paired by position.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("l", preference.getValue());
        assertEquals("l", manager.getSharedPreferences().getString("font_size", null));
    }
}
