/*
 * Checks the app-lock PIN flow through Robolectric: the launcher gate, setting a PIN with a
 * security question, checking it, finding it again by the answer, and changing it. setUp clears
 * the Setting singleton by reflection, so the next getInstance call builds a new one. It also
 * points the upgrade-check URLs at a closed local port. PINs are entered through press, which
 * clicks digit keys and advances the main looper after each key. The set and find forms are filled
 * through type.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nearme.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLockTest {
    /**
     * Indexed by digit, so KEYS[d] is the button for digit d; press depends on this order.
     */
    private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Before
    public void setUp() throws Exception {
        // the PIN screen's upgrade check goes to a closed local port
        System.setProperty("upgrade.xml.check.url", "http://127.0.0.1:9/check");
        System.setProperty("upgrade.xml.status.url", "http://127.0.0.1:9/status");
        // the settings store of this test's application, with no PIN
        java.lang.reflect.Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Setting a static field passes null as the object; the second null replaces the held
        // instance.
        instance.set(null, null);
    }

    /** The launcher's entry opens the list at once without a PIN, and only after the right PIN with one. */
    @Test
    public void launcherEntryAsksForTheStoredPinBeforeTheList() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The launcher intent, limited to this package, resolves to the manifest's entry activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        // The entry is the PIN gate, not the list itself.
        assertEquals(SetAndCheckPasswordActivity.class.getName(), entry);
        launch.setClassName(app, entry);
        SetAndCheckPasswordActivity gate = Robolectric.buildActivity(SetAndCheckPasswordActivity.class, launch).setup().get();
        // With nothing stored, the gate finishes at once and starts the list.
        assertTrue(gate.isFinishing());
        assertEquals(AllNoteActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        Setting.getInstance(app).setPassword("4826");
        gate = Robolectric.buildActivity(SetAndCheckPasswordActivity.class, launch).setup().get();
        assertFalse(gate.isFinishing());
        // A wrong PIN keeps the gate open, shows the wrong-password toast and starts no activity.
        press(gate, "1111");
        assertFalse(gate.isFinishing());
        assertTrue(ShadowToast.showedToast(gate.getString(R.string.password_controller_password_wrong)));
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
        press(gate, "4826");
        assertTrue(gate.isFinishing());
        assertEquals(AllNoteActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns '4' into 4 and so KEYS[4]; pin must hold only the characters 0 to 9,
            // or the index falls outside the array and throws.
            activity.findViewById(KEYS[c - '0']).performClick();
            // 200 ms of main-looper time after each key lets work posted by that key run before
            // the next key is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static SetAndCheckPasswordActivity checkScreen() {
        // The check action opens the gate as a plain check, which finishes with a result instead
        // of starting the list.
        return Robolectric.buildActivity(SetAndCheckPasswordActivity.class,
                new Intent(SetAndCheckPasswordActivity.ACTION_CHECK_APP_PROTECT_PASSWORD)).setup().get();
    }

    /** Fills and confirms the new-PIN form: PIN 4826, question 2, answer "Elm Road". */
    private static SetPasswordActivity setPin4826WithQuestion2() {
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent(SetPasswordActivity.ACTION_NEW_APP_PROTECT_PASSWORD)).setup().get();
        type(set, R.id.edit_setpassword, "4826");
        type(set, R.id.edit_confirmpassword, "4826");
        // Question 2 chosen here is the one the find screen must show later.
        set.findViewById(R.id.chooser_box_question2).performClick();
        type(set, R.id.answer, "Elm Road");
        set.findViewById(R.id.btn_confirm).performClick();
        return set;
    }

    @Test
    public void pinIsSetCheckedAndFoundBackByTheAnswer() {
        SetPasswordActivity set = setPin4826WithQuestion2();
        // A confirmed form finishes with RESULT_OK.
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        SetAndCheckPasswordActivity check = checkScreen();
        press(check, "1111");
        assertFalse(check.isFinishing());
        assertTrue(ShadowToast.showedToast(check.getString(R.string.password_controller_password_wrong)));
        // After a wrong try, the right PIN still finishes the check with RESULT_OK.
        press(check, "4826");
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        assertEquals(find.getString(R.string.chooser_box_question2),
                ((TextView) find.findViewById(R.id.question)).getText().toString());
        // A wrong answer leaves the area that shows the PIN hidden.
        type(find, R.id.find_password_answer, "Oak Road");
        find.findViewById(R.id.find_password_confirm).performClick();
        assertEquals(View.GONE, find.findViewById(R.id.chooser_find).getVisibility());
        type(find, R.id.find_password_answer, "Elm Road");
        find.findViewById(R.id.find_password_confirm).performClick();
        assertEquals(View.VISIBLE, find.findViewById(R.id.chooser_find).getVisibility());
        // The right answer shows that area, filled with the stored PIN.
        assertEquals("4826", ((TextView) find.findViewById(R.id.chooser_find_answer)).getText().toString());
    }

    /** Picking another question and then cancelling keeps the question that the stored answer is for. */
    @Test
    public void cancelledQuestionChangeKeepsTheStoredQuestion() {
        setPin4826WithQuestion2();

        // Opened without the new-PIN action this time.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        set.findViewById(R.id.chooser_box_question5).performClick();
        // Question 5 is picked and then cancelled before anything is confirmed.
        set.findViewById(R.id.btn_cancel).performClick();
        assertTrue(set.isFinishing());

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        assertEquals(find.getString(R.string.chooser_box_question2),
                ((TextView) find.findViewById(R.id.question)).getText().toString());
    }

    /** Changing the PIN: a wrong old PIN is refused; a new PIN that is not confirmed is not stored. */
    @Test
    public void modifyNeedsTheOldPinAndAConfirmedNewOne() {
        Setting.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setPassword("1357");
        SetAndCheckPasswordActivity modify = Robolectric.buildActivity(SetAndCheckPasswordActivity.class,
                new Intent(SetAndCheckPasswordActivity.ACTION_MODIFY_APP_PROTECT_PASSWORD)).setup().get();
        TextView tip = modify.findViewById(R.id.tip);
        // A wrong old PIN leaves the tip asking for the old PIN.
        press(modify, "2468");
        assertEquals(modify.getString(R.string.password_controller_input_old_password), tip.getText().toString());
        press(modify, "1357");
        press(modify, "9090");
        press(modify, "9091");
        // After the right old PIN, a new 9090 followed by a mismatched 9091 sends the tip back to
        // asking for a new PIN, and 1357 is still accepted.
        assertEquals(modify.getString(R.string.password_controller_input_new_password), tip.getText().toString());
        assertTrue(Setting.getInstance().isNewPasswordRight("1357"));
        press(modify, "9090");
        press(modify, "9090");
        assertTrue(modify.isFinishing());
        // A matching pair finishes the screen and 9090 is now the accepted PIN.
        assertTrue(Setting.getInstance().isNewPasswordRight("9090"));
    }
}
