/*
 * Checks that the application's crash-reporting setup depends on a bound service. setUp registers
 * that service's binder with Robolectric for the package-scoped intent. startWithVersion calls the
 * private initBuglySetting by reflection and then drains the main looper. The tests read the
 * service's query count, the CrashReport settings, and the bound and unbound connections the
 * shadow application recorded. BuglyControlService keeps static state, so it is reset before each
 * test.
 */
package com.nearme.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.nearme.romupdate.bugly.Client;
import com.nearme.romupdate.standin.BuglyControlService;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The crash-report switch: the application asks the update app's service, then sets up crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class BuglyCrashSwitchTest {
    /**
     * The Robolectric application; its shadow records every bind and unbind the code under test
     * makes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BuglyControlService.reset();
        // The bind only reaches the registered binder if this intent matches the client's intent
        // in both action and package.
        Intent intent = new Intent("com.nearme.romupdate.bugly.IBuglyControl").setPackage("com.nearme.romupdate");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.nearme.romupdate", BuglyControlService.class.getName()),
                Robolectric.setupService(BuglyControlService.class).onBind(intent));
    }

    /** What onCreate does at start, for a build with the given version name. */
    private void startWithVersion(String versionName) throws Exception {
        // Changes the version name that the package manager reports for the app, and
        // initBuglySetting reads this name. The two tests below show that 3.1.0beta leads to a
        // query while 3.1.0 does not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        Method init = MyApplication.class.getDeclaredMethod("initBuglySetting");
        init.setAccessible(true);
        init.invoke(app);
        // The bind callback and the service's answer are both delivered through the main looper,
        // so the looper is drained before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void betaBuildAsksTheSwitchAndSetsUpCrashReporting() throws Exception {
        BuglyControlService.setEnabled(app.getPackageName(), true);
        startWithVersion("3.1.0beta");
        assertEquals(1, BuglyControlService.getQueryCount());
        // crash reporting is set up with the app's id, version, channel and user
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("3.1.0beta", CrashReport.getAppVer());
        assertEquals(SystemProperties.get("ro.product.manufacturer", null), CrashReport.getAppChannel());
        assertEquals(SystemProperties.get("ro.product.device", null), CrashReport.getUserId());
        // After the answer arrives the client has unbound again, which leaves exactly one recorded
        // unbound connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void releaseBuildDoesNotAskTheSwitch() throws Exception {
        startWithVersion("3.1.0");
        assertEquals(0, BuglyControlService.getQueryCount());
        // For a release version no bind is attempted at all, not even one that is later undone.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void theSwitchAnswerReachesTheCallback() {
        List<Boolean> answers = new ArrayList<>();
        // The first request is made before setEnabled, so the service answers false. The second is
        // made after this package is enabled, so it answers true. The list keeps both answers in
        // arrival order.
        Client.setBuglyCallBack(app, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        BuglyControlService.setEnabled(app.getPackageName(), true);
        Client.setBuglyCallBack(app, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), answers);
    }
}
