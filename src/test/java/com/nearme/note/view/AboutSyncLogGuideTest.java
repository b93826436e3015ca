/*
 * Checks three screens: AboutActivity shows the version name from the package info,
 * SyncLogActivity shows the three sync counters stored in Setting, and UserGiderActivity finishes
 * and clears its need_show preference only after the fourth left swipe. swipeLeft feeds a down and
 * up touch pair to the slide container and idles the main looper so the page change runs.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.view.commom.OppoSlideContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AboutSyncLogGuideTest {

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The changed PackageInfo is installed again so the package manager returns version 3.1.7
        // to the screen.
        info.versionName = "3.1.7";
        shadowOf(app.getPackageManager()).installPackage(info);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 3.1.7", ((TextView) about.findViewById(R.id.tv_about_version_value)).getText().toString());
    }

    @Test
    public void syncLogShowsTheStoredCounts() {
        Setting setting = Setting.getInstance(RuntimeEnvironment.getApplication());
        // The new, modify and delete counts are expected in log_item1, log_item2 and log_item3.
        setting.setSyncLog_new(4);
        setting.setSyncLog_modify(2);
        setting.setSyncLog_delete(7);

        SyncLogActivity log = Robolectric.buildActivity(SyncLogActivity.class).setup().get();
        assertEquals("4", ((TextView) log.findViewById(R.id.log_item1)).getText().toString());
        assertEquals("2", ((TextView) log.findViewById(R.id.log_item2)).getText().toString());
        assertEquals("7", ((TextView) log.findViewById(R.id.log_item3)).getText().toString());
    }

    private static void swipeLeft(OppoSlideContainer container) {
        // Down at x=300 and up at x=40, 100 ms later, both at y=200: a 260-pixel move to the left.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 200, 0);
        container.dispatchTouchEvent(down);
        container.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideIsNotShownAgainAfterTheLastPage() {
        Application app = RuntimeEnvironment.getApplication();
        UserGiderActivity guide = Robolectric.buildActivity(UserGiderActivity.class).setup().get();
        OppoSlideContainer container = guide.findViewById(R.id.oppo_slide_container);
        // Three swipes leave the guide open, and need_show still reads true; its default is also
        // true, so an absent key passes.
        for (int i = 0; i < 3; i++) {
            swipeLeft(container);
        }
        assertFalse(guide.isFinishing());
        assertTrue(app.getSharedPreferences("need_show_user_gider", Context.MODE_PRIVATE).getBoolean("need_show", true));

        // The fourth swipe goes past the last page, which finishes the guide and stores false.
        swipeLeft(container);
        assertTrue(guide.isFinishing());
        assertFalse(app.getSharedPreferences("need_show_user_gider", Context.MODE_PRIVATE).getBoolean("need_show", true));
    }
}
