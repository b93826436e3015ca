package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.coloros.cloud.standin.CloudInfoProvider;
import com.oppo.usercenter.standin.AccountCenter;
import com.oppo.usercenter.standin.AccountCenterProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingSyncSwitchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field version = com.oppo.usercenter.sdk.AccountAgent.class.getDeclaredField("mUCVersion");
        version.setAccessible(true);
        version.setInt(null, -1); // the client caches the account app's version per process
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void click(SettingActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private boolean cloudNoteSwitch() {
        return app.getContentResolver().call(Uri.parse("content://" + CloudInfoProvider.AUTHORITY),
                "get_module_switch_state", "note", null).getBoolean("state");
    }

    @Test
    public void signedInSwitchStoresItsStateAndSetsTheCloudModule() {
        install("com.coloros.cloud", 2);
        install("com.oppo.usercenter", 331);
        Robolectric.buildContentProvider(CloudInfoProvider.class).create(CloudInfoProvider.AUTHORITY);
        Robolectric.buildContentProvider(AccountCenterProvider.class).create(AccountCenter.AUTHORITY);
        AccountCenter.signIn("alice", "tok-1", app.getPackageName());
        assertTrue(SettingActivity.checkTargetCloudVersionCode(app));

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mAutoSyncSwitch.isChecked());

        click(activity, "pref_auto_sync_switch");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.mAutoSyncSwitch.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_auto_sync_switch", false));
        assertTrue(cloudNoteSwitch());
    }

    /** Without the cloud app the module is unsupported: the switch row goes away. */
    @Test
    public void withoutTheCloudAppTheSwitchIsRemoved() {
        assertFalse(SettingActivity.checkTargetCloudVersionCode(app));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.mAutoSyncSwitch);
        assertNull(activity.findPreference("pref_auto_sync_switch"));
        assertEquals(app.getString(com.nearme.note.R.string.check_upgrade),
                String.valueOf(activity.findPreference("pref_app_version").getTitle()));
    }
}
