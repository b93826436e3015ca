/*
 * Covers two things: TextActivity saving a new note when it closes and re-saving edits when
 * reopened in view mode, and each NotesWidgetProvider click broadcast starting its screen. Saved
 * notes are read back both from the note list (NoteInfoDBUtil) and from the note's attributes
 * (DBUtil), so both stores must agree. setUp reports external storage as mounted and clears the
 * Setting singleton, so every test starts from this test's application.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.nearme.note.R;
import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.notewidget.NotesWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The old text screen saves and re-saves an edited note; the widget's buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextActivityWidgetTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Code that checks the storage state sees it mounted before any screen is built.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Clearing the private static singleton makes Setting be rebuilt against this test's
        // application rather than reused from an earlier test.
        Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Returns the content of the first text-content attribute stored for the note, or null if
     * there is none.
     */
    private String storedText(String guid) {
        ArrayList<NoteAttribute> attributes = new ArrayList<>();
        DBUtil.queryNoteAttributes(context, attributes, guid, true, true);
        for (NoteAttribute attribute : attributes) {
            if (attribute.getType() == NoteAttribute.TYPE_TEXT_CONTENT) {
                return attribute.getContent();
            }
        }
        return null;
    }

    /**
     * Scans every listed note and returns the one with this guid, or null if the list lacks it.
     */
    private NoteInfo listed(String guid) {
        ArrayList<NoteInfo> list = new ArrayList<>();
        NoteInfoDBUtil.queryAllNoteInfo(context, list, false);
        for (NoteInfo note : list) {
            if (guid.equals(note.getGuid())) {
                return note;
            }
        }
        return null;
    }

    @Test
    public void textScreenSavesNewAndEditedNote() throws Exception {
        ActivityController<TextActivity> first = Robolectric.buildActivity(TextActivity.class,
                new Intent(context, TextActivity.class)).setup();
        // A new note's guid is created inside the activity, so it is read from the private
        // mNoteInfo field.
        Field field = TextActivity.class.getDeclaredField("mNoteInfo");
        field.setAccessible(true);
        String guid = ((NoteInfo) field.get(first.get())).getGuid();
        ((EditText) first.get().findViewById(R.id.textnote_content)).setText("shopping list");
        // The note is saved during this teardown: the assertions after it find the note in both
        // stores.
        first.pause().stop().destroy();
        NoteInfo note = listed(guid);
        assertNotNull(note);
        assertEquals("shopping list", note.getContent());
        assertEquals("shopping list", storedText(guid));

        // Reopens the same note in view mode, passing the fields read from the list as extras.
        Intent view = new Intent(context, TextActivity.class).putExtra(TextActivity.VIEW_MODE_FLAG, true)
                .putExtra("guid", guid).putExtra("sort", note.getSort()).putExtra("state", note.getState())
                .putExtra("updated", note.getUpdated()).putExtra("created", note.getCreated());
        ActivityController<TextActivity> second = Robolectric.buildActivity(TextActivity.class, view).setup();
        // Runs the posted work so the stored text is loaded into the field before it is read.
        ShadowLooper.idleMainLooper();
        EditText content = (EditText) second.get().findViewById(R.id.textnote_content);
        assertEquals("shopping list", content.getText().toString());
        content.setText("shopping list: milk");
        // Closing the screen again writes the edit, and both the attribute and the list entry
        // change.
        second.pause().stop().destroy();
        assertEquals("shopping list: milk", storedText(guid));
        assertEquals("shopping list: milk", listed(guid).getContent());
    }

    /** Each button's broadcast reaches the provider, which opens the button's screen. */
    @Test
    public void widgetButtonsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creates a widget instance bound to the provider; a positive id shows it was created.
        int id = shadowOf(manager).createWidget(NotesWidgetProvider.class, R.layout.notes_widget_provider);
        assertTrue(id > 0);

        // Index-aligned with ACTION_CLICK_BTN and ACTION_NEW_NOTE: button i must open expected[i]
        // with action ACTION_NEW_NOTE[i].
        String[] expected = { AllNoteActivity.class.getName(), NoteViewEditActivity.class.getName(),
                NoteViewEditActivity.class.getName() };
        for (int i = 0; i < NotesWidgetProvider.ACTION_CLICK_BTN.length; i++) {
            // Limiting the broadcast to this package delivers it to the app's own provider.
            Intent click = new Intent(NotesWidgetProvider.ACTION_CLICK_BTN[i]).setPackage(app.getPackageName());
            app.sendBroadcast(click);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(NotesWidgetProvider.ACTION_CLICK_BTN[i], started);
            // The started intent may name its component or leave it to be resolved, so an implicit
            // intent is resolved through the package manager.
            String target = started.getComponent() != null ? started.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
            assertEquals(expected[i], target);
            assertEquals(NotesWidgetProvider.ACTION_NEW_NOTE[i], started.getAction());
        }
    }
}
