/*
 * Drives the editor's speech-input flow end to end under Robolectric, with SpeechAppService
 * answering recognition requests in-process. setUp binds that service and grants the recording
 * permission. openSpeechNote starts the editor from a plain activity through
 * turnToSpeechInputAction, then waits for the speech dialog and for the first recognition. Each
 * test then reads the note text or SpeechAppService's counters and last language. Dialogs, delayed
 * starts and results all arrive through posted work, so every check polls with idleUntil instead
 * of asserting at once.
 */
package com.nearme.note.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import color.support.v7.internal.widget.ColorSpinner;

import com.coloros.speechassist.engine.service.SpeechAppService;
import com.nearme.note.R;
import com.nearme.note.ocr.SpeechInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Speech input from the editor's speech action against the speech app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechInputTest {
    /**
     * The application used for binding, granting permissions, looking up strings and reaching the
     * connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NoteViewEditActivity editor;
    private SpeechInputDialog dialog;

    @Before
    public void setUp() {
        // SpeechAppService holds static state (recognized text, recognize count, last language,
        // running flag) across tests, so it is reset first to make every count start at zero.
        SpeechAppService.reset();
        // Any bindService call for SpeechAppService's component receives the binder of an instance
        // Robolectric has already set up, so the dialog talks to it in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeechAppService.class),
                Robolectric.setupService(SpeechAppService.class).onBind(new Intent()));
        // Granted before any activity is built, so the permission is already held when the speech
        // dialog opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Polls up to 300 rounds. Each round advances the main looper by 100 ms of virtual time and
     * sleeps 10 ms of real time so other threads can post back, giving at most 30 s of looper time
     * and about 3 s of real sleep.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before every round, so one that is already true costs no idling
        // at all.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is evaluated once more here, so a condition that turned true during the
        // last idle still passes.
        assertTrue("timed out", done.call());
    }

    /** The list screen's speech item: a new note opens with the speech dialog, which starts listening. */
    private void openSpeechNote() throws Exception {
        // A bare Activity takes the place of the list screen; turnToSpeechInputAction only needs
        // something to start the editor from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NoteViewEditActivity.turnToSpeechInputAction(list);
        // The editor is built from the intent the action actually started, so it receives the same
        // extras a real launch would carry.
        Intent intent = shadowOf(list).getNextStartedActivity();
        editor = Robolectric.buildActivity(NoteViewEditActivity.class, intent).setup().get();
        // The dialog appears only after the editor's posted work has run, hence the poll rather
        // than a direct lookup.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SpeechInputDialog);
        dialog = (SpeechInputDialog) ShadowDialog.getLatestDialog();
        // Waiting for a count of exactly 1 shows the delayed automatic start happened once before
        // any test interacts with the dialog.
        idleUntil(() -> SpeechAppService.getRecognizeCount() == 1);
    }

    private void tapSpeechButton() {
        // The speech button is the first child of the second child of id_btn_layout; any
        // reordering of that layout breaks this lookup.
        ViewGroup layout = dialog.findViewById(R.id.id_btn_layout);
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void recognisedTextIsInsertedIntoTheNote() throws Exception {
        // Set before opening, so the automatic first recognition is the one that returns this
        // text.
        SpeechAppService.setRecognizedText("buy milk");
        openSpeechNote();
        idleUntil(() -> editor.mNoteEntity.getWholeText(true).contains("buy milk"));
        // With the language spinner untouched, the service receives "chinese".
        assertEquals("chinese", SpeechAppService.getLastLanguage());
    }

    @Test
    public void languageSpinnerChangesTheRecognitionLanguage() throws Exception {
        openSpeechNote();
        // Set only after the first recognition has started, so the text is meant for the one the
        // button tap starts.
        SpeechAppService.setRecognizedText("hello");
        ColorSpinner spinner = dialog.findViewById(R.id.id_language_spinner);
        // Position 1 of the spinner is the entry that makes the service receive "english".
        spinner.performItemClick(null, 1, 1);
        tapSpeechButton();
        // A count of 2 proves the tap started a fresh recognition with the new language.
        idleUntil(() -> SpeechAppService.getRecognizeCount() == 2);
        assertEquals("english", SpeechAppService.getLastLanguage());
        idleUntil(() -> editor.mNoteEntity.getWholeText(true).contains("hello"));
    }

    @Test
    public void dismissingBeforeTheDelayedStartStartsNoRecognition() throws Exception {
        // Same launch as openSpeechNote, but it stops as soon as the dialog exists and never waits
        // for recognition.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NoteViewEditActivity.turnToSpeechInputAction(list);
        editor = Robolectric.buildActivity(NoteViewEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SpeechInputDialog);
        // The dismiss view is clicked before the looper has reached the delayed start.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_iv_dimiss).performClick();
        // Runs 30 rounds of 100 ms, or 3 s of looper time, so a start still pending after the
        // dismiss would have fired; the count must stay 0.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(0, SpeechAppService.getRecognizeCount());
    }

    @Test
    public void serviceErrorAndUnsupportedLanguageShowTheirMessages() throws Exception {
        // With the service reporting it is not running, a tap on the speech button yields the
        // service_error toast.
        SpeechAppService.setRunning(false);
        openSpeechNote();
        tapSpeechButton();
        assertEquals(app.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());

        // With the mobile network marked disconnected, choosing english and tapping yields
        // language_error instead.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        ColorSpinner spinner = dialog.findViewById(R.id.id_language_spinner);
        spinner.performItemClick(null, 1, 1);
        // One second of looper time lets the work posted by the spinner selection finish before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button ignores a click within 500 ms of real time (System.currentTimeMillis) of the last.
        Thread.sleep(600);
        tapSpeechButton();
        assertEquals(app.getString(R.string.language_error), ShadowToast.getTextOfLatestToast());
    }
}
