/*
 * Checks that AllNoteActivity's sync button, with an account signed in at the account app, starts
 * SyncNoteServive with Source 131072 and leaves the signed-in username and token in Setting. The
 * account app is simulated in three steps: the agent's static version is reset, a package with
 * versionCode 331 is installed, and AccountCenterProvider is registered before signIn.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.coloros.cloud.sync.note.SyncNoteServive;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.standin.AccountCenter;
import com.oppo.usercenter.standin.AccountCenterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AllNoteAccountTest {

    /** Signed in at the account app: the list screen's sync button passes the login check. */
    @Test
    public void theListScreenSyncsWithTheSignedInAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reflection writes -1 into the private static mUCVersion, so each run starts from the
        // same value whatever earlier tests left there.
        Field version = AccountAgent.class.getDeclaredField("mUCVersion");
        version.setAccessible(true);
        version.setInt(null, -1);
        Setting.getInstance(app).setUid("0"); // MyApplication would give Setting its context
        PackageInfo info = new PackageInfo();
        info.packageName = "com.oppo.usercenter";
        info.versionCode = 331;
        // The package manager then reports the account app at versionCode 331.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The provider must exist under AccountCenter.AUTHORITY before signIn stores the account.
        Robolectric.buildContentProvider(AccountCenterProvider.class).create(AccountCenter.AUTHORITY);
        AccountCenter.signIn("dave", "tok-4", app.getPackageName());

        // Storage is mounted before the screen is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AllNoteActivity activity = Robolectric.buildActivity(AllNoteActivity.class).setup().get();
        activity.onClickSyncronizeBtn();
        Intent sync = null; // the screen's own sync request (source 131072), after the check
        // Up to 200 rounds of 20 ms, about 4 s; each round idles the looper and drains every
        // recorded service start, keeping the one with Source 131072 and discarding the rest.
        for (int i = 0; i < 200 && sync == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getIntExtra("Source", 0) == 131072) {
                    sync = started;
                }
            }
        }
        // If no such start arrived, sync is still null and this line throws, failing the test.
        assertEquals(SyncNoteServive.class.getName(), sync.getComponent().getClassName());
        // The no-argument getInstance returns the Setting created earlier with the application.
        assertEquals("dave", Setting.getInstance().getUsername());
        assertEquals("tok-4", Setting.getInstance().getUid());
    }
}
