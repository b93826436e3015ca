/*
 * Tests sign-in against a local account provider registered under AccountCenter.AUTHORITY and an
 * installed account package. The package's versionCode decides which path the account client
 * takes. setUp clears AccountAgent's cached version and resets Setting's username and uid to
 * AccountManager's defaults, so every test starts signed out. Tests sign in through
 * UserLoginAuthority or reqToken and hand the started request to AccountCenter.handleRequest. They
 * then idle the main looper and read the outcome from checkLoginState's callback and from Setting.
 */
package com.nearme.note.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nearme.note.view.Setting;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// MyApplication's startup thread checks the login in the background and would race the setup.
@Config(application = android.app.Application.class)
public class AccountSignInTest {

    private Application app;
    /**
     * Every result passed to record, in order; asserting the whole list also shows the callback
     * ran exactly once.
     */
    private final List<Boolean> checks = new ArrayList<>();
    private final AccountManager.CheckLoginRunnable record = new AccountManager.CheckLoginRunnable() {
        @Override
        public void run(boolean isChecked) {
            checks.add(isChecked);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field version = AccountAgent.class.getDeclaredField("mUCVersion");
        version.setAccessible(true);
        version.setInt(null, -1); // the client caches the account app's version per process
        // The default username and uid mark nobody signed in; the sign-out test expects exactly
        // these values back.
        Setting.getInstance(app).setUsername(AccountManager.DEFAULT_USERNAME);
        Setting.getInstance(app).setUid(AccountManager.DEFAULT_UID);
    }

    /** The account app (version 331: provider-based) is installed; nobody is signed in yet. */
    private void installAccountApp() {
        installAccountApp(331);
    }

    private void installAccountApp(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.oppo.usercenter";
        info.versionCode = versionCode;
        // Registers the package with the chosen versionCode, so the client sees the account app as
        // installed at that version.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Creates the provider under AUTHORITY so queries to that authority reach it in-process.
        Robolectric.buildContentProvider(AccountCenterProvider.class).create(AccountCenter.AUTHORITY);
        // Signs out and idles, so any broadcast from the sign-out is delivered before the test
        // begins.
        AccountCenter.signOut(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutTheAccountAppNobodyIsSignedIn() {
        // No account package is installed, and the callback has already reported false when this
        // call returns.
        AccountManager.checkLoginState(app, record);
        assertEquals(List.of(false), checks);
        assertFalse(AccountManager.isLogin(app));
    }

    @Test
    public void signingInThroughTheAccountAppGivesTheAccountAndToken() {
        installAccountApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        // onVerify launches the account app's sign-in activity; the result reaches results later,
        // through the callback.
        new UserLoginAuthority(activity, results::add).onVerify();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull(request);

        AccountCenter.signIn("alice", "tok-1", null); // the user signs in at the account app
        // Answers the captured request as the account app would, and the idle below delivers that
        // answer.
        AccountCenter.handleRequest(app, request);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(UserLoginAuthority.AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_SUCCESS), results);
        // After a successful sign-in, checkLoginState reports true and Setting holds the account
        // name as username and the token as uid.
        AccountManager.checkLoginState(app, record);
        assertEquals(List.of(true), checks);
        assertEquals("alice", Setting.getInstance().getUsername());
        assertEquals("tok-1", Setting.getInstance().getUid());
    }

    @Test
    public void theSignOutBroadcastClearsTheAccount() {
        installAccountApp();
        // Signed in directly, with no request, so only checkLoginState can bring "bob" into
        // Setting.
        AccountCenter.signIn("bob", "tok-2", app.getPackageName());
        AccountManager.checkLoginState(app, record);
        assertEquals("bob", Setting.getInstance().getUsername());

        // The sign-out broadcast alone must restore both defaults and end the login.
        AccountCenter.signOut(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AccountManager.DEFAULT_USERNAME, Setting.getInstance().getUsername());
        assertEquals(AccountManager.DEFAULT_UID, Setting.getInstance().getUid());
        assertFalse(AccountManager.isLogin(app));
    }

    /** Account app 300..330: the name comes from the account server, asked with the token. */
    @Test
    public void aMiddleVersionAsksTheAccountServerForTheName() throws Exception {
        // 310 lies in the 300..330 range, so the name has to come from the account server.
        installAccountApp(310);
        AccountCenter.startAccountServer();
        AccountCenter.signIn("carol", "tok-3", null);
        // reqToken starts the account app's activity from the application, so the request is found
        // on the application's shadow.
        AccountManager.reqToken(app, null);
        AccountCenter.handleRequest(app, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        AccountManager.checkLoginState(app, record);
        // The server lookup finishes off the main thread. The loop waits up to 100 × 50 ms = 5 s
        // of real time, idling the looper each round so posted results run, and stops at the first
        // recorded result.
        for (int i = 0; i < 100 && checks.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true), checks);
        assertEquals("carol", Setting.getInstance().getUsername());
        assertEquals("tok-3", Setting.getInstance().getUid());
    }
}
