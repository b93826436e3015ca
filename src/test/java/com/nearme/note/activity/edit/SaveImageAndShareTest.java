/*
 * Tests the share-as-picture screen by reaching it the way a user does. openShare stores a text
 * note, opens it in the editor and picks the second share item. It then builds SaveImageAndShare
 * from the intent the editor started and completes its web page load by hand. The tests press
 * share or save and check the JPEG written to the cache or to MediaStore, or check that a listed
 * word is masked in the script sent to the page. The word filter's static instance is cleared
 * before each test, so each test builds it afresh.
 */
package com.nearme.note.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.calvofen.commons.text.SensitiveWordFilter;
import com.nearme.note.FileProvider;
import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.RandomGUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageAndShareTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The filter is a process-wide singleton: start each test from the app's own list.
        Field f = SensitiveWordFilter.class.getDeclaredField("mSensitivewordFilter");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Unlike the editor test's helper, this one runs the looper without moving its clock
        // forward and does not drain again after success. It sleeps at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** Opens the share screen from the editor's share menu ("Share as picture") for a saved text note. */
    private SaveImageAndShare openShare(String text) throws Exception {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        note.setCreated(System.currentTimeMillis());
        note.setUpdated(System.currentTimeMillis());
        NoteAttribute.TextAttribute whole = NoteAttribute.newTextAttribute();
        whole.setText(text);
        note.setWholeContentAttribute(whole);
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(context, note);

        // Opens the note in view mode, using the note's real updated time.
        Intent open = new Intent(context, NoteViewEditActivity.class).putExtra("guid", note.getGuid())
                .putExtra("updated", note.getUpdated()).putExtra("view", true);
        final NoteViewEditActivity editor =
                Robolectric.buildActivity(NoteViewEditActivity.class, open).setup().get();
        idleUntil(() -> editor.mLoadCompleted);
        shadowOf(editor).clickMenuItem(R.id.menu_go_share);
        // The share type dialog: "Share as picture" is the second item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.select_dialog_listview);
        // getView builds a row for item 1 so that performItemClick has a view to pass; the
        // listener acts on position 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // The editor only starts the share screen, so the test builds that activity itself from
        // the captured intent.
        assertEquals(SaveImageAndShare.class.getName(), intent.getComponent().getClassName());
        final SaveImageAndShare share = Robolectric.buildActivity(SaveImageAndShare.class, intent)
                .setup().get();
        // The note loads on a background task; the page's script then gets it (here: page loaded).
        ShadowWebView web = shadowOf(share.mWebView);
        // The shadow web view never finishes loading on its own, so onPageFinished is called on
        // its client with the page URL the activity uses.
        web.getWebViewClient().onPageFinished(share.mWebView, SaveImageAndShare.SHARE_PAGE_URL);
        // Only the most recent evaluated script is checked; the test waits until it contains
        // "finish", taken as the sign that the note has been passed to the page.
        idleUntil(() -> web.getLastEvaluatedJavascript() != null
                && web.getLastEvaluatedJavascript().contains("finish"));
        // No browser engine here to size the page by its content: give it a content height.
        share.mWebView.setMinimumHeight(600);
        // Drains the main looper so that any work posted by the height change is done before the
        // tests click.
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    @Test
    public void shareWritesJpegAndHandsItToTheShareIntent() throws Exception {
        final SaveImageAndShare share = openShare("Shopping list\nmilk, bread");
        // The chooser may start several looper rounds after the click, so the test polls for it.
        share.findViewById(R.id.share_share_button).performClick();
        idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File jpeg = new File(context.getCacheDir(), "share_note.jpg");
        // The stream URI must be the one FileProvider gives for share_note.jpg in the cache folder
        // under this authority.
        assertEquals(FileProvider.getUriForFile(context, "com.nearme.note.image", jpeg), uri);
        assertJpeg(jpeg);
    }

    /**
     * Checks only the first two bytes, the JPEG start-of-image marker FF D8, not the rest of the
     * file.
     */
    private static void assertJpeg(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void saveWritesJpegToTheGallery() throws Exception {
        final SaveImageAndShare share = openShare("Trip notes");
        share.findViewById(R.id.share_save_button).performClick();
        // The end of the save is only visible through the success toast, so the test waits until
        // the latest toast has that text.
        idleUntil(() -> context.getString(R.string.toast_save_picture_ok)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Reads the first image row, assuming the gallery holds only the picture saved in this
        // test.
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.RELATIVE_PATH},
                null, null, null);
        assertTrue(c.moveToFirst());
        // A trailing slash in RELATIVE_PATH is removed first, so both Pictures/Notes and
        // Pictures/Notes/ pass.
        assertEquals("Pictures/Notes", c.getString(1).replaceAll("/$", ""));
        assertJpeg(new File(c.getString(0)));
        c.close();
    }

    @Test
    public void listedWordIsHiddenInWhatIsRendered() throws Exception {
        final SaveImageAndShare share = openShare("what bullshit\nreally");
        // The listed word is already detected while the note loads: the flag is set and the
        // warning toast is shown.
        assertTrue(share.mContaintSensitiveWord);
        assertEquals(context.getString(R.string.words_filter_tips), ShadowToast.getTextOfLatestToast());

        // The text element as the page gets it: the word masked, the line break as a tag.
        new ShareLoadListener(share).onElementLoad(2, "what bullshit\nreally", null);
        String js = shadowOf(share.mWebView).getLastEvaluatedJavascript();
        // The listed word's eight letters become eight asterisks and the newline becomes <br>; on
        // failure the assertion message shows the whole script.
        assertTrue(js, js.contains("addText") && js.contains("what ********<br>really"));
    }
}
