/*
 * Places a ColorSpinner with three text rows in an activity, opens its drop-down with a click and
 * picks the third row. It then checks that the position reached the item-click listener, the shown
 * row changed and the popup closed.
 */
package color.support.v7.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSpinnerTest {

    /** The speech dialog's language spinner: a row picked in the drop-down is shown and reported. */
    @Test
    public void pickedItemIsShownAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorSpinner spinner = new ColorSpinner(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(spinner);
        activity.setContentView(root);
        spinner.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1,
                new CharSequence[] {"Mandarin", "Cantonese", "English"}));
        final int[] picked = {-1};
        // The cast selects the AdapterViewCompat listener type for the lambda. picked starts at
        // -1, so a missing callback shows up in the assert.
        spinner.setOnItemClickListener((AdapterViewCompat.OnItemClickListener) (parent, view, position, id) -> picked[0] = position);
        shadowOf(Looper.getMainLooper()).idle();
        // Before any pick, the first row is the selected one and is shown once layout has run on
        // the main looper.
        assertEquals("Mandarin", ((TextView) spinner.getSelectedView()).getText().toString());

        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // mPopup is read directly; its list is only populated after performClick opened the
        // drop-down and the looper ran.
        ListView list = spinner.mPopup.getListView();
        // Position 2 is the third row, English, so the listener must receive 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, picked[0]);
        assertEquals("English", ((TextView) spinner.getSelectedView()).getText().toString());
        assertFalse(spinner.mPopup.isShowing());
    }
}
