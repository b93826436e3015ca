/*
 * Drives the login and registration screens under Robolectric against a local account server,
 * whose base URL reaches the screens through a system property. Each test builds an activity,
 * fills its fields and clicks its button, then polls until the worker thread's answer lands on the
 * main looper. It then checks toasts, whether the screen finished, its result code, the stored
 * username and the list of calls the server received. That list proves whether a request was made
 * at all.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nearme.note.R;
import com.nearme.note.standin.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginActivityTest {
    /**
     * Started fresh for every test; its calls() list records each endpoint hit, in order, so tests
     * can assert that no request or exactly one was made.
     */
    private AccountServer server;
    private Setting setting;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        // Must be set before any activity is built so the screens address the local server;
        // tearDown clears it so it cannot leak into other test classes.
        System.setProperty(RegPrivacyActivity.USER_CENTER_URL_PROPERTY, server.baseUrl());
        setting = Setting.getInstance(RuntimeEnvironment.getApplication());
        // A known starting name lets the successful sign-in test see it replaced by the signed-in
        // account.
        setting.setUsername("default");
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so no later code reads the address of a
        // stopped server.
        System.clearProperty(RegPrivacyActivity.USER_CENTER_URL_PROPERTY);
        server.stop();
    }

    /** Waits for the worker thread's answer to reach the main looper. */
    private static void awaitReply(Activity activity) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and stops early once the activity
        // finishes (success) or any toast appears (refusal or error); if neither happens, the loop
        // just ends and the assertions that follow fail.
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            // Idling after each sleep delivers whatever the worker thread posted back to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LoginActivity signIn(String account, String password) {
        // setup() runs create, start and resume, so the views exist before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        // The click only starts the sign-in; its answer arrives asynchronously, which is why
        // callers follow it with awaitReply.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void malformedAccountIsRefusedBeforeAnyRequest() throws Exception {
        // The space and the exclamation mark make this name fail the local format check.
        LoginActivity login = signIn("bad name!", "secret1");
        awaitReply(login);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.signup_username_invalid)));
        assertFalse(login.isFinishing());
        // An empty call list shows the refusal happened before any network request.
        assertEquals(List.of(), server.calls());
    }

    @Test
    public void wellFormedAccountSignsInAtTheServer() throws Exception {
        server.addAccount("alice01", "secret1");
        LoginActivity login = signIn("alice01", "secret1");
        awaitReply(login);
        assertEquals(List.of("login"), server.calls());
        assertTrue(login.isFinishing());
        // Success both finishes the screen with RESULT_OK and saves the account name in Setting.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("alice01", setting.getUsername());
    }

    @Test
    public void wrongPasswordIsReportedFromTheServer() throws Exception {
        server.addAccount("alice01", "secret1");
        // The name is well formed, so the request does reach the server, and only its answer
        // causes the refusal.
        LoginActivity login = signIn("alice01", "secret2");
        awaitReply(login);
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.showedToast(login.getString(R.string.signup_password_wrong)));
    }

    /** Registration: a well-formed number gets a code and moves on to the code screen with it. */
    @Test
    public void phoneCheckLeadsToTheCodeScreen() throws Exception {
        RegGetVerifyCodeActivity reg = Robolectric.buildActivity(RegGetVerifyCodeActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.phone_number)).setText("13800001111");
        reg.findViewById(R.id.reg_readme).performClick();
        reg.findViewById(R.id.btn_getCode).performClick();
        awaitReply(reg);
        // Returns the intent the registration screen used to start its next screen.
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegSendVerifyCode.class.getName(), next.getComponent().getClassName());
        assertEquals("13800001111", next.getStringExtra("phoneNum"));
        // Only the number check is sent; the code screen receives the number as the "phoneNum"
        // extra.
        assertEquals(List.of("checkMobile"), server.calls());
    }
}
