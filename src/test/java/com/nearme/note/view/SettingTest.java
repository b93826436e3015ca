/*
 * Checks that Setting values persist across instances: the private static singleton is cleared by
 * reflection so that getInstance builds a new object from stored data, values are written and
 * committed, then a second fresh instance reads them back.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Nulling sInstance forces the next getInstance to build a new object; without it, "again"
     * would be the same object and the test would prove nothing about storage.
     */
    private static Setting freshInstance(Context context) throws Exception {
        Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Setting.getInstance(context);
    }

    @Test
    public void valuesSurviveANewInstance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Setting setting = freshInstance(context);
        setting.setHWPenColor(0xFF3366CC);
        // Robolectric starts each test with empty storage, so the stored value begins at 0 and
        // becomes 0 + 2 = 2, the value asserted below.
        setting.setSyncLog_new(setting.getSyncLog_new() + 2);
        setting.setNetworkReminderFlag(false);
        // The values are committed before the second instance reads them.
        setting.commit();

        Setting again = freshInstance(context);
        assertEquals(0xFF3366CC, again.getHWPenColor());
        assertEquals(2, again.getSyncLog_new());
        assertFalse(again.getNetworkReminderFlag());
    }
}
