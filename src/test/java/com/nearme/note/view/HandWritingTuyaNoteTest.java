package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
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
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.G;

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
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A stroke from (x0, y0) to (x1, y1) in ten steps. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            t += 16;
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The jump path: the saved drawing opens the old text screen, whose pause stores the note. */
    private NoteInfo listNoteOf(Activity drawing, int type) {
        Intent next = shadowOf(drawing).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("type", -1));
        String guid = next.getStringExtra("guid");
        String filename = next.getStringExtra("filename");
        assertTrue(new File(G.getNoteFolderPath(guid) + filename).exists());

        ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        text.pause().stop();

        ArrayList<NoteInfo> list = new ArrayList<>();
        NoteInfoDBUtil.queryAllNoteInfo(context, list, false);
        for (NoteInfo note : list) {
            if (guid.equals(note.getGuid())) {
                NoteInfoDBUtil.queryNoteAttributes(context, note, false, false);
                boolean hasDrawing = false;
                for (NoteAttribute attr : note.getAttributes()) {
                    hasDrawing |= filename.equals(attr.getContent()) && attr.getType() == type;
                }
                assertTrue(hasDrawing);
                return note;
            }
        }
        throw new AssertionError("note not listed");
    }

    @Test
    public void handwritingNoteIsSavedAndListed() {
        Intent intent = new Intent("action.nearme.note.handwritting").setClass(context, SingleHWActivity.class)
                .putExtra("jump_to_allnote", true);
        ActivityController<SingleHWActivity> controller = Robolectric.buildActivity(SingleHWActivity.class, intent).setup();
        SingleHWActivity activity = controller.get();
        View pad = ((ViewGroup) activity.findViewById(R.id.handwriting_view)).getChildAt(0);
        stroke(pad, 40, 40, 160, 160);
        stroke(pad, 160, 40, 40, 160);
        // The word is made from the strokes once the finger has been up for a while.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, activity.mEditText.length());

        activity.findViewById(R.id.handwriting_save_btn).performClick();
        assertTrue(activity.isFinishing());
        listNoteOf(activity, NoteAttribute.TYPE_HANDWRITING);
    }
}
