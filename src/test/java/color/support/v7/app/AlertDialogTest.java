/*
 * Builds three dialog styles on a Robolectric activity and checks their texts, which buttons are
 * shown, and that a click reaches the listener and closes the dialog. Each test idles the main
 * looper after show and after the click, because setup and dismissal are posted there. The shared
 * clicked field is reset to 0 in setUp and written only by listeners, so a non-zero expectation
 * fails if no callback ran.
 */
package color.support.v7.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvofen.support.widget.SecurityAlertDialogBuilder;
import com.nearme.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    private Activity activity;
    /**
     * A field rather than a local because the lambdas below assign it, which they cannot do to a
     * local variable.
     */
    private int clicked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clicked = 0;
    }

    /**
     * Assumes the view exists and is a TextView; a wrong id makes this throw rather than return
     * empty text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list screen's network prompt, built as DialogFactory.showSecurityAlertDialog does. */
    @Test
    public void securityDialogShowsTextsAndAllowReachesCallback() {
        // A one-element array lets the lambda record the checkbox state.
        final boolean[] checked = new boolean[1];
        SecurityAlertDialogBuilder builder = new SecurityAlertDialogBuilder(activity)
                .setTitle2(R.string.share_confirm).setMessage(R.string.share_confirm_tips)
                .setChecked(true).setCheckBoxVisible(true)
                .setNegativeButton2(R.string.refuse_network).setPositiveButton2(R.string.share)
                .setCallback((code, isChecked) -> {
                    clicked = code;
                    checked[0] = isChecked;
                });
        builder.create2().show();
        Dialog dialog = builder.getDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // Title and button texts are compared with literal English strings, so these asserts
        // depend on the default-locale resources.
        assertEquals("Use the network", text(dialog, R.id.alertTitle));
        assertEquals(activity.getString(R.string.share_confirm_tips), text(dialog, R.id.color_security_alertdailog_message));
        assertEquals("Refuse", text(dialog, android.R.id.button2));
        Button allow = (Button) dialog.findViewById(android.R.id.button1);
        assertEquals("Allow", allow.getText().toString());
        // Only negative and positive buttons are set, so the neutral slot button3 is expected to
        // be hidden.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());

        allow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Allow is the positive button, so the callback receives BUTTON_POSITIVE. The checkbox
        // state set with setChecked(true) arrives as true.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked);
        assertTrue(checked[0]);
        assertFalse(dialog.isShowing());
    }

    /** Delete confirmation (option 2): message, a neutral delete button and cancel. */
    @Test
    public void deleteStyleDialogShowsMessageAndNeutralButtonReachesListener() {
        // Option 2 is expected to show a message with neutral and negative buttons and no title
        // panel; the asserts below check exactly that.
        AlertDialog dialog = new AlertDialog.Builder(activity).setDeleteDialogOption(2)
                .setNeutralButton(R.string.delete, (d, which) -> clicked = which)
                .setNegativeButton(android.R.string.cancel, null)
                .setMessage(R.string.delete_sc_msg_cloud_list).show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.delete_sc_msg_cloud_list), text(dialog, android.R.id.message));
        assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());
        // No positive button is set, so button1 stays hidden and the delete action sits on
        // button3.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button1).getVisibility());
        dialog.findViewById(android.R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener stores which, so BUTTON_NEUTRAL proves the neutral button was the one
        // clicked.
        assertEquals(DialogInterface.BUTTON_NEUTRAL, clicked);
        assertFalse(dialog.isShowing());
    }

    /** Item lists (option 3) take the message's place; an item click reports its index and closes. */
    @Test
    public void listItemClickReportsIndexAndDismisses() {
        CharSequence[] items = {"Share as text", "Share as picture"};
        // The listener adds 10 to which, so a click on index 0 could be told apart from the
        // initial value 0.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogListItem).setDeleteDialogOption(3)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setItems(items, (d, which) -> clicked = which + 10, null).show();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) dialog.findViewById(R.id.select_dialog_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Passes whether the scroll view that would hold a message is absent or hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.scrollView) == null ? View.GONE
                : dialog.findViewById(R.id.scrollView).getVisibility());
        // Clicks the second row. Position and id are both 1, so the expected value is 1 + 10 = 11.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, clicked);
        assertFalse(dialog.isShowing());
    }
}
