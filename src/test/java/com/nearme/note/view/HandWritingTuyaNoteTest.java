/*
 * Drives the handwriting and doodle screens with synthetic touch strokes, saves the drawing and
 * checks the note the notes list reads back. The stroke helper sends one down, ten evenly spaced
 * moves and one up, and advances the main looper between moves. The listed helper checks the
 * screen's OK result and op_type 1, finds the note by guid and requires its data file and
 * thumbnail under the note's folder. Each test mounts storage and replaces the Setting singleton
 * first, so stored pen colour and pen type start fresh.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.G;
import com.nearme.note.view.commom.MessageBoxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Handwriting and doodle notes drawn with touch events, saved and then found in the notes list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandWritingTuyaNoteTest {
    /**
     * The test application, used for colours, strings and the note database.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // With shared storage mounted, the note's data files are written under the note folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A new settings store for each test, so pen colour and pen type start unset.
        instance.set(null, null);
    }

    /** A stroke from (x0, y0) to (x1, y1) in ten steps. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // Event times start at the current uptime and grow by 16 ms per move, in step with the
        // looper clock.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            t += 16;
            // Each move also advances the main looper 16 ms, so timed work in the view sees time
            // pass during the stroke.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The note of the drawing screen's answer, as the notes list reads it. */
    private NoteInfo listed(Activity drawing) {
        // The drawing screen must have finished with RESULT_OK and an op_type extra of 1.
        assertEquals(Activity.RESULT_OK, shadowOf(drawing).getResultCode());
        Intent result = shadowOf(drawing).getResultIntent();
        assertEquals(1, result.getByteExtra("op_type", (byte) 0));
        String guid = result.getStringExtra("guid");
        ArrayList<NoteInfo> list = new ArrayList<>();
        NoteInfoDBUtil.queryAllNoteInfo(context, list, false);
        for (NoteInfo note : list) {
            if (guid.equals(note.getGuid())) {
                // The note's content holds its file name inside the note folder.
                String data = G.getNoteFolderPath(guid) + note.getContent();
                assertTrue(new File(data).exists());
                // The thumbnail path is derived from the data file path, and both must exist.
                assertTrue(new File(G.getThumbFilePath(data)).exists());
                return note;
            }
        }
        // Throws when no stored note has the returned guid.
        throw new AssertionError("note not listed");
    }

    @Test
    public void handwritingNoteIsSavedAndListed() {
        Intent intent = new Intent("action.nearme.note.handwritting").setClass(context, SingleHWActivity.class);
        ActivityController<SingleHWActivity> controller = Robolectric.buildActivity(SingleHWActivity.class, intent).setup();
        SingleHWActivity activity = controller.get();
        // The colour box: the fourth colour becomes the pen's colour, kept in the settings on pause.
        activity.findViewById(R.id.handwriting_colorbox_btn).performClick();
        android.widget.GridView colours = activity.findViewById(R.id.image_gallery);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_gallery_layout).getVisibility());
        // Position 3 is the fourth colour; clicking it picks that colour and hides the colour grid
        // again.
        colours.getAdapter().getView(3, null, colours).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_gallery_layout).getVisibility());
        // Pausing writes the chosen colour to the settings, where it is read back.
        controller.pause().resume();
        assertEquals(context.getColor(R.color.toolbar_color_4), Setting.getInstance(context).getHWPenColor());

        // The drawing pad is the first child of the handwriting container.
        View pad = ((ViewGroup) activity.findViewById(R.id.handwriting_view)).getChildAt(0);
        // Two crossing strokes that together become one written word.
        stroke(pad, 40, 40, 160, 160);
        stroke(pad, 160, 40, 40, 160);
        // The word is made from the strokes once the finger has been up for a while.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One word becomes one character in the edit text.
        assertEquals(1, activity.mEditText.length());

        activity.findViewById(R.id.handwriting_save_btn).performClick();
        assertTrue(activity.isFinishing());
        NoteInfo note = listed(activity);
        // A saved handwriting note is stored with sort 1.
        assertEquals(1, note.getSort());
        HandWritingData data = new HandWritingData();
        // readNoteData returns true when the file reads back as handwriting data.
        assertTrue(data.readNoteData(G.getNoteFolderPath(note.getGuid()) + note.getContent()));
        assertEquals(1, data.getWordsData().size());
    }

    @Test
    public void spaceAfterLastWordIsKeptWhenReopened() {
        Intent intent = new Intent("action.nearme.note.handwritting").setClass(context, SingleHWActivity.class);
        SingleHWActivity activity = Robolectric.buildActivity(SingleHWActivity.class, intent).setup().get();
        stroke(((ViewGroup) activity.findViewById(R.id.handwriting_view)).getChildAt(0), 40, 40, 160, 160);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Adds a space after the single word before saving.
        activity.findViewById(R.id.handwriting_space_btn).performClick();
        activity.findViewById(R.id.handwriting_save_btn).performClick();
        NoteInfo note = listed(activity);

        // Reopens the saved note for viewing by its guid and file name.
        Intent view = new Intent(intent).putExtra("guid", note.getGuid()).putExtra("filename", note.getContent())
                .putExtra("view", true);
        SingleHWActivity again = Robolectric.buildActivity(SingleHWActivity.class, view).setup().get();
        assertEquals(2, again.mEditText.length());
        // The space after the last word comes back from the file, at index 1.
        assertEquals(' ', again.mEditText.getText().charAt(1));
    }

    @Test
    public void stateAndVersionSurviveRecreate() {
        Intent intent = new Intent("action.nearme.note.handwritting").setClass(context, SingleHWActivity.class)
                .putExtra("state", 3).putExtra("version", 4);
        ActivityController<SingleHWActivity> controller = Robolectric.buildActivity(SingleHWActivity.class, intent).setup();
        // Recreating the activity destroys and rebuilds it, so both values must be carried across.
        controller.recreate();
        SingleHWActivity activity = controller.get();
        stroke(((ViewGroup) activity.findViewById(R.id.handwriting_view)).getChildAt(0), 40, 40, 160, 160);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.handwriting_save_btn).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("state", -1));
        assertEquals(4, result.getIntExtra("version", -1));
    }

    @Test
    public void doodleWithPenUndoAndClearIsSavedAndListed() {
        Intent intent = new Intent("action.nearme.note.tuya").setClass(context, SingleTuyaActivity.class);
        ActivityController<SingleTuyaActivity> controller = Robolectric.buildActivity(SingleTuyaActivity.class, intent).setup();
        SingleTuyaActivity activity = controller.get();
        View undo = activity.findViewById(R.id.tuya_delete_btn);
        // Undo stays disabled until a stroke exists.
        assertFalse(undo.isEnabled());

        activity.findViewById(R.id.tuya_star_btn).performClick();
        // The star button shows the tool buttons.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbtns).getVisibility());
        activity.findViewById(R.id.tuya_pen2_btn).performClick();
        assertTrue(activity.findViewById(R.id.tuya_pen2_btn).isSelected());
        // Choosing pen 2 selects it and deselects pen 1.
        assertFalse(activity.findViewById(R.id.tuya_pen1_btn).isSelected());

        View pad = ((ViewGroup) activity.findViewById(R.id.tuya_view)).getChildAt(0);
        stroke(pad, 40, 40, 200, 60);
        stroke(pad, 40, 120, 200, 140);
        stroke(pad, 40, 200, 200, 220);
        FingerNoteData drawn = ((TuyaFingerPaintView) pad).getFingerNoteData();
        // Three strokes make three entries in the pad's stroke data.
        assertEquals(3, drawn.size());
        assertTrue(undo.isEnabled());
        undo.performClick();
        // Undo removes the last stroke, leaving two.
        assertEquals(2, ((TuyaFingerPaintView) pad).getFingerNoteData().size());

        activity.findViewById(R.id.tuya_save_btn).performClick();
        assertTrue(activity.isFinishing());
        NoteInfo note = listed(activity);
        // A saved doodle note is stored with sort 2.
        assertEquals(2, note.getSort());
        // stroke count at offset 8 of the doodle file
        byte[] file = com.nearme.note.util.FileUtil.readAsBytes(G.getNoteFolderPath(note.getGuid()) + note.getContent());
        assertEquals(2, com.nearme.note.util.FileUtil.bytesToInt(file, 8));
        controller.pause();
        // Pausing stores the chosen pen; after pen 2 was picked, the stored pen type is 1.
        assertEquals(1, Setting.getInstance(context).getTuyaPenType());

        // Opened again for viewing, the saved doodle shows its two strokes.
        Intent view = new Intent(intent).putExtra("guid", note.getGuid()).putExtra("filename", note.getContent())
                .putExtra("view", true);
        SingleTuyaActivity again = Robolectric.buildActivity(SingleTuyaActivity.class, view).setup().get();
        View shown = ((ViewGroup) again.findViewById(R.id.tuya_view)).getChildAt(0);
        // Reopened from its file for viewing, the doodle holds the two strokes left after the
        // undo.
        assertEquals(2, ((TuyaFingerPaintView) shown).getFingerNoteData().size());
    }

    /** Back on an unsaved doodle asks through the message box; its "yes" saves the note. */
    @Test
    public void backAsksAndYesSaves() {
        Intent intent = new Intent("action.nearme.note.tuya").setClass(context, SingleTuyaActivity.class);
        SingleTuyaActivity activity = Robolectric.buildActivity(SingleTuyaActivity.class, intent).setup().get();
        stroke(((ViewGroup) activity.findViewById(R.id.tuya_view)).getChildAt(0), 40, 40, 200, 60);
        // Back with an unsaved stroke does not finish; it starts the message box with the
        // new-doodle title.
        activity.onBackPressed();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.string.mbox_newtuya_title, ask.getIntExtra(MessageBoxActivity.RID_TITLE, 0));

        // The message box is built from the very intent the doodle screen started.
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, ask).setup().get();
        assertEquals(context.getString(R.string.mbox_newtuya_msg),
                ((android.widget.TextView) box.findViewById(R.id.msg)).getText().toString());
        box.findViewById(R.id.ok).performClick();
        // The box's result is handed back to the doodle screen, and its OK saves the note.
        shadowOf(activity).receiveResult(ask, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        // Saving through the message box stores a doodle note with sort 2.
        assertEquals(2, listed(activity).getSort());
    }
}
