/*
 * Exercises the settings screen's automatic sync switch and version row, and the cloud setting
 * entrance, under Robolectric. Packages with chosen version codes are installed through the shadow
 * package manager, and the cloud-info and account-center providers are registered under their
 * authorities, so SettingActivity's version checks, its sign-in lookup and the module-switch query
 * all reach them. Rows are clicked through the preference screen's item-click path, and the main
 * looper is idled so posted work settles before assertions.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.TextView;

import color.support.v4.content.LocalBroadcastManager;
import com.coloros.cloud.standin.CloudInfoProvider;
import com.nearme.note.R;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.upgrade.UpgradeActivity;
import com.nearme.note.upgrade.UpgradeMonitorService;
import com.nearme.note.util.EnvirStateUtils;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.standin.AccountCenter;
import com.oppo.usercenter.standin.AccountCenterProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingSyncSwitchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AccountAgent keeps the account app's version in the static field mUCVersion; resetting
        // it to -1 before every test makes the client look up the installed package again instead
        // of reusing a value from an earlier test in the same process.
        Field version = AccountAgent.class.getDeclaredField("mUCVersion");
        version.setAccessible(true);
        version.setInt(null, -1); // the client caches the account app's version per process
    }

    /**
     * Registers a package with the given version code; entranceFollowsTheCloudAppVersion relies on
     * a second install under the same name replacing the earlier version.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Finds the row whose key matches among the root adapter's items and calls onItemClick with
     * its position, the same path a tap takes; a missing key throws an AssertionError naming the
     * row.
     */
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

    /**
     * Asks the cloud-info provider, through ContentResolver.call, for the "note" module's switch
     * state and reads the "state" boolean from the returned bundle.
     */
    private boolean cloudNoteSwitch() {
        return app.getContentResolver().call(Uri.parse("content://" + CloudInfoProvider.AUTHORITY),
                "get_module_switch_state", "note", null).getBoolean("state");
    }

    @Test
    public void signedInSwitchStoresItsStateAndSetsTheCloudModule() {
        // With these versions, checkTargetCloudVersionCode returns true; the entrance test shows
        // cloud version 1 is not enough while 2 is.
        install("com.coloros.cloud", 2);
        install("com.oppo.usercenter", 331);
        // Creating the providers under their authorities lets content-resolver calls from the
        // screen and from cloudNoteSwitch reach them.
        Robolectric.buildContentProvider(CloudInfoProvider.class).create(CloudInfoProvider.AUTHORITY);
        Robolectric.buildContentProvider(AccountCenterProvider.class).create(AccountCenter.AUTHORITY);
        // Signs in an account for this app's package, so the screen treats the user as signed in.
        AccountCenter.signIn("alice", "tok-1", app.getPackageName());
        assertTrue(SettingActivity.checkTargetCloudVersionCode(app));

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs the work the screen posted while starting, so the switch shows its initial state,
        // which is off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mAutoSyncSwitch.isChecked());

        // Toggles the switch through the same item-click path a tap uses; the idle that follows
        // lets the posted writes finish.
        click(activity, "pref_auto_sync_switch");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.mAutoSyncSwitch.isChecked());
        // The state is stored in the default shared preferences under the row's own key and is
        // also pushed to the cloud module.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_auto_sync_switch", false));
        assertTrue(cloudNoteSwitch());
        // with the switch on, a boot schedules the daily recovery
        new com.coloros.cloud.sync.note.AutoSyncReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A non-null next alarm shows the boot broadcast scheduled work because the switch is on.
        assertTrue(shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm() != null);
    }

    /** Without the cloud app the module is unsupported: the switch row goes away. */
    @Test
    public void withoutTheCloudAppTheSwitchIsRemoved() {
        // No cloud package is installed in this test, so the version check fails.
        assertFalse(SettingActivity.checkTargetCloudVersionCode(app));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch field stays null and its row is removed, while the version row still shows
        // the check-upgrade title.
        assertNull(activity.mAutoSyncSwitch);
        assertNull(activity.findPreference("pref_auto_sync_switch"));
        assertEquals(app.getString(R.string.check_upgrade),
                String.valueOf(activity.findPreference("pref_app_version").getTitle()));
    }
    /** The version row starts the manual upgrade check and then shows the state it is told. */
    @Test
    public void versionRowStartsTheCheckAndShowsItsState() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, "pref_app_version");
        // Clicking the version row starts UpgradeMonitorService, which is read back as the next
        // started service.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeMonitorService.class.getName(), check.getComponent().getClassName());

        // The state arrives as a local broadcast; for the value 1001 the row's summary must show
        // the new-version text.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new android.content.Intent(UpgradeActivity.ACTION_NOTE_UPGRADE_STATE_LOCAL_BROADCAST)
                        .putExtra(UpgradeActivity.EXTRA_UPGRADE_STATE, 1001));
        shadowOf(Looper.getMainLooper()).idle();
        // The summary view is looked up inside the settings list, where the version row's layout
        // lives.
        TextView state = activity.getListView().findViewById(R.id.version_state_summary);
        assertEquals(app.getString(R.string.new_version_text), state.getText().toString());
    }
    /** The entrance is enabled only where the cloud app supports the module switch. */
    @Test
    public void entranceFollowsTheCloudAppVersion() {
        // A plain activity stands as the caller, so the screen it starts can be read from its
        // shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        install("com.coloros.cloud", 1);
        // The entrance state is re-evaluated after each install and before each start attempt;
        // with version 1 no activity is started.
        EnvirStateUtils.checkSettingEntranceState(app);
        NoteSyncProcess.startCloudSettingActivity(list);
        assertNull(shadowOf(list).getNextStartedActivity());

        install("com.coloros.cloud", 2);
        EnvirStateUtils.checkSettingEntranceState(app);
        NoteSyncProcess.startCloudSettingActivity(list);
        // After the upgrade to version 2 and a fresh check, the same call opens SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
