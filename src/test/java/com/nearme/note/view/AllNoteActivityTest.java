package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nearme.note.DialogFactory;
import com.nearme.note.R;
import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.activity.list.NoteColorSlideView;
import com.nearme.note.activity.list.NoteListViewHolder;
import com.nearme.note.activity.list.NoteSearchListAdapter;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.RandomGUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The notes list screen, started by Robolectric over notes saved through the provider. */
@RunWith(RobolectricTestRunner.class)
// The app's start adds the welcome notes on a thread of its own: these tests start from notes of their own.
@Config(application = android.app.Application.class)
public class AllNoteActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The device's shared storage is there (the list refuses to open notes without it).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The settings store of this test's application (MyApplication would give it at start).
        Field instance = Setting.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Setting.getInstance(context).setNetworkReminderFlag(false);
    }

    private static long mid(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JUNE, 15, 12, 0);
        return c.getTimeInMillis();
    }

    /** A text note as the editor saves it. */
    private String saveNote(String text, long updated, long topped) {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        note.setUpdated(updated);
        note.setCreated(updated);
        note.setTopped(topped);
        NoteAttribute.TextAttribute whole = NoteAttribute.newTextAttribute();
        whole.setText(text);
        note.setWholeContentAttribute(whole);
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(context, note);
        return note.getGuid();
    }

    /** Runs the main looper until the background loads have stayed quiet for a while. */
    private static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 400) {
            if (!ShadowLooper.shadowMainLooper().isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the main looper (delayed posts run), then settles. */
    private static void pass(long millis) throws InterruptedException {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    private static void layOut(AllNoteActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private AllNoteActivity start() throws InterruptedException {
        ActivityController<AllNoteActivity> controller = Robolectric.buildActivity(AllNoteActivity.class).setup();
        settle();
        return controller.get();
    }

    /** The list as shown: "# title" for a section header, the note title for a row. */
    private static List<String> rows(AllNoteActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.mCurrentAdapter.getCount(); i++) {
            View view = activity.mCurrentAdapter.getView(i, null, activity.mPullList.getRefreshableView());
            if (view.getTag() instanceof NoteListViewHolder) {
                rows.add(((NoteListViewHolder) view.getTag()).title.getText().toString());
            } else {
                rows.add("# " + ((TextView) view.findViewById(R.id.list_item_header_text)).getText());
            }
        }
        return rows;
    }

    private static int positionOf(AllNoteActivity activity, String guid) {
        for (int i = 0; i < activity.mCurrentAdapter.getCount(); i++) {
            View view = activity.mCurrentAdapter.getView(i, null, activity.mPullList.getRefreshableView());
            if (view.getTag() instanceof NoteListViewHolder && guid.equals(((NoteListViewHolder) view.getTag()).guid)) {
                return i;
            }
        }
        return -1;
    }

    private static View rowOf(AllNoteActivity activity, String guid) {
        return activity.mCurrentAdapter.getView(positionOf(activity, guid), null, activity.mPullList.getRefreshableView());
    }

    private int notesLeft() {
        Cursor c = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, new String[]{"guid"},
                "deleted!=?", new String[]{"1"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private long toppedOf(String guid) {
        Cursor c = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, new String[]{"topped"},
                "guid=?", new String[]{guid}, null);
        c.moveToFirst();
        long topped = c.getLong(0);
        c.close();
        return topped;
    }

    private static void clickButton(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
    }

    // Job 1: pinned notes first, then the others newest first, under a header per year.
    @Test
    public void openShowsPinnedFirstThenNewestFirstUnderYearHeaders() throws Exception {
        saveNote("Old plan", mid(2023), 0);
        saveNote("Pinned list", mid(2022), System.currentTimeMillis());
        saveNote("Recent idea", mid(2025), 0);
        saveNote("Middle memo", mid(2025) - 86400000L, 0);
        AllNoteActivity activity = start();
        assertEquals(List.of("# Pinned", "Pinned list", "# 2025", "Recent idea", "Middle memo", "# 2023", "Old plan"),
                rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    // Job 1, first start on a device (storage mounted): the four welcome notes, each listed under its own text.
    @Test
    @Config(application = com.nearme.note.StartApp.DeviceApplication.class)
    public void firstStartListsTheWelcomeNotesByTheirTexts() throws Exception {
        com.nearme.note.StartApp.awaitStartupTask();
        List<String> rows = rows(start());
        assertEquals(5, rows.size());
        assertEquals("# " + Calendar.getInstance().get(Calendar.YEAR), rows.get(0));
        assertTrue(rows.containsAll(List.of(context.getString(R.string.welcome), context.getString(R.string.tuya_note_text1),
                context.getString(R.string.tuya_note_text3), context.getString(R.string.tuya_note_text4))));
    }

    // Job 1, no notes: the empty view.
    @Test
    public void openWithoutNotesShowsTheEmptyView() throws Exception {
        AllNoteActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(context.getString(R.string.cloud_sync_first_tips),
                ((TextView) activity.findViewById(R.id.empty_content_title)).getText().toString());
    }

    // Job 2: a tap opens the note in the editor; the menu's new-note item opens an empty editor.
    @Test
    public void tapOpensTheNoteAndNewNoteOpensTheEditor() throws Exception {
        String guid = saveNote("Shopping", mid(2024), 0);
        AllNoteActivity activity = start();
        int position = positionOf(activity, guid);
        pass(1000);
        activity.mPullList.getRefreshableView().performItemClick(rowOf(activity, guid), position, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteViewEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(guid, open.getStringExtra("guid"));
        assertEquals(mid(2024), open.getLongExtra("updated", 0));
        assertTrue(open.getBooleanExtra("view", false));

        shadowOf(activity).clickMenuItem(R.id.new_note_btn);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteViewEditActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getStringExtra("guid"));
    }

    // Job 3: search shows the matches with the query marked; no match shows search_empty; clearing restores the list.
    @Test
    public void searchHighlightsMatchesAndClearingRestoresTheList() throws Exception {
        saveNote("Buy apples\nand pears", mid(2024), 0);
        saveNote("Call the bank", mid(2025), 0);
        AllNoteActivity activity = start();

        activity.mSearchView.setQuery("Apple", false);
        settle();
        assertTrue(activity.mCurrentAdapter instanceof NoteSearchListAdapter);
        assertEquals(1, activity.mCurrentAdapter.getCount());
        View row = activity.mCurrentAdapter.getView(0, null, activity.mPullList.getRefreshableView());
        Spanned title = (Spanned) ((NoteListViewHolder) row.getTag()).title.getText();
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("apple", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());

        activity.mSearchView.setQuery("zebra", false);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(context.getString(R.string.search_empty),
                ((TextView) activity.findViewById(R.id.empty_content_title)).getText().toString());

        activity.mSearchView.setQuery("", false);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(List.of("# 2025", "Call the bank", "# 2024", "Buy apples"), rows(activity));
    }

    // Job 4: the delete menu starts selection; select all, delete, confirm: the notes are gone and the list is empty.
    @Test
    public void multiSelectDeleteRemovesTheSelectedNotes() throws Exception {
        saveNote("First", mid(2024), 0);
        saveNote("Second", mid(2025), 0);
        AllNoteActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.delete_notes);
        settle();
        assertTrue(activity.mSelectionManager.inSelectionMode());
        assertNotNull(activity.mActionMode);
        Field field = AllNoteActivity.class.getDeclaredField("mMultiSelectCallBack");
        field.setAccessible(true);
        SelectModeCallback callback = (SelectModeCallback) field.get(activity);
        callback.onActionItemClicked(activity.mActionMode, activity.mActionMode.getMenu().findItem(R.id.menu_select_all));
        assertTrue(activity.mActionMode.getMenu().findItem(R.id.menu_delete).isEnabled());
        callback.onActionItemClicked(activity.mActionMode, activity.mActionMode.getMenu().findItem(R.id.menu_delete));
        clickButton(ShadowDialog.getLatestDialog(), android.R.id.button3);
        settle();
        assertEquals(0, notesLeft());
        assertFalse(activity.mSelectionManager.inSelectionMode());
        assertEquals(0, activity.getAllNoteCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    // Job 5: a long press offers Delete and Pin on a phone screen and pins the note; a swiped row unpins it, and
    // deletes it once confirmed. The headers follow each change.
    @Test
    public void longPressPinsThenSwipeUnpinsAndDeletesAfterConfirm() throws Exception {
        saveNote("Newer", mid(2025), 0);
        String older = saveNote("Older", mid(2024), 0);
        AllNoteActivity activity = start();
        View row = rowOf(activity, older);
        activity.mPullList.getRefreshableView().getOnItemLongClickListener()
                .onItemLongClick(activity.mPullList.getRefreshableView(), row, positionOf(activity, older), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ListView options = listIn(dialog.getWindow().getDecorView());
        assertNotNull(options);
        assertEquals(context.getString(R.string.delete_short), options.getAdapter().getItem(0).toString());
        assertEquals(context.getString(R.string.set_top_note), options.getAdapter().getItem(1).toString());
        options.performItemClick(null, 1, 1);
        settle();
        assertTrue(toppedOf(older) > 0);
        assertEquals(List.of("# Pinned", "Older", "# 2025", "Newer"), rows(activity));

        // Swipe the row open and tap its pin item: the note is unpinned again.
        int item = context.getResources().getDimensionPixelSize(color.support.v7.appcompat.R.dimen.color_slideview_menuitem_width);
        NoteColorSlideView slide = swipeOpen(activity, older);
        tap(slide, 1080 - item - item / 2);
        settle();
        assertEquals(0, toppedOf(older));
        assertEquals(List.of("# 2025", "Newer", "# 2024", "Older"), rows(activity));

        // Swipe again and tap delete: it asks first, and the confirmed delete removes the note.
        slide = swipeOpen(activity, older);
        tap(slide, 1080 - item / 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(2, notesLeft());
        clickButton(confirm, android.R.id.button3);
        pass(1000);
        assertEquals(1, notesLeft());
        assertEquals(List.of("# 2025", "Newer"), rows(activity));
    }

    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The note's row on the laid-out screen, slid open by a finger. */
    private static NoteColorSlideView swipeOpen(AllNoteActivity activity, String guid) throws InterruptedException {
        layOut(activity);
        android.widget.ListView list = activity.mPullList.getRefreshableView();
        NoteColorSlideView slide = (NoteColorSlideView) list.getChildAt(positionOf(activity, guid) - list.getFirstVisiblePosition());
        touch(slide, android.view.MotionEvent.ACTION_DOWN, 1000);
        touch(slide, android.view.MotionEvent.ACTION_MOVE, 900);
        touch(slide, android.view.MotionEvent.ACTION_MOVE, 100);
        touch(slide, android.view.MotionEvent.ACTION_UP, 100);
        pass(500);
        return slide;
    }

    private static void tap(View view, float x) {
        touch(view, android.view.MotionEvent.ACTION_DOWN, x);
        touch(view, android.view.MotionEvent.ACTION_UP, x);
    }

    private static void touch(View view, int action, float x) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // Job 6: the back-to-top broadcast scrolls the list to its top.
    @Test
    public void backToTopBroadcastScrollsToTheTop() throws Exception {
        for (int i = 0; i < 40; i++) {
            saveNote("Note " + i, mid(2024) + i * 60000L, 0);
        }
        AllNoteActivity activity = start();
        android.widget.ListView list = activity.mPullList.getRefreshableView();
        layOut(activity);
        list.setSelection(30);
        layOut(activity);
        assertTrue(list.getFirstVisiblePosition() > 0);
        context.sendBroadcast(new Intent("com.calvofen.clicktop"));
        pass(1000);
        layOut(activity);
        // Row 0 is the first section's header, which can't be selected: the first note is at the top.
        assertEquals(1, list.getFirstVisiblePosition());
    }

    // Job 6: where the system refuses the back-to-top receiver (Android 14 refuses one registered
    // without an export flag), the list still pauses.
    @Test
    public void refusedBackToTopReceiverLetsTheListPause() throws Exception {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            ActivityController<AllNoteActivity> controller = Robolectric.buildActivity(AllNoteActivity.class).setup();
            settle();
            controller.pause().resume().pause();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    // Job 6: on the first start the network-permission dialog shows.
    @Test
    public void firstStartShowsTheNetworkDialog() throws Exception {
        Setting.getInstance().setNetworkReminderFlag(true);
        AllNoteActivity activity = start();
        pass(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Use the network",
                ((TextView) dialog.findViewById(color.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    // Job 6: a pull-to-refresh asks the account app to sign in when nobody is signed in.
    @Test
    public void pullToRefreshReachesTheAccountCheck() throws Exception {
        saveNote("Note", mid(2024), 0);
        AllNoteActivity activity = start();
        assertTrue(activity.mPullList.isPullRefreshEnabled());
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().isEmpty());
        activity.mPullList.doPullRefreshing(false, 0);
        pass(500);
        // Nobody is signed in: the account service was asked for a sign-in (and let go again).
        boolean asked = false;
        for (Object connection : shadowOf(activity.getApplication()).getUnboundServiceConnections()) {
            asked |= connection.getClass().getName().startsWith(com.oppo.service.account.AccountAgent.class.getName());
        }
        assertTrue(asked);
    }

}
