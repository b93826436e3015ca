/*
 * Tests the note-list swipe row. openRow lays a NoteColorSlideView out at 480 by 100, swipes it
 * left with synthetic touches and lets the animation finish, leaving its menu open. A tap at x 475
 * then hits the rightmost menu item, which is the delete item. Without confirmation the delete
 * callback runs once and the row hides; with setNeedConfirm(true) the confirm listener runs
 * instead and the row stays visible.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nearme.note.activity.list.NoteColorSlideView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideViewTest {

    /**
     * Builds a single-pointer event at the given x and a fixed y of 50, inside the 100-pixel-high
     * row, and recycles it after dispatch.
     */
    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 50, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static NoteColorSlideView openRow(Context context, DeleteCallback callback) {
        NoteColorSlideView row = new NoteColorSlideView(context);
        TextView content = new TextView(context);
        content.setText("note");
        row.setContentView(content);
        row.setOnDeleteItemClickListener(callback);
        // Explicit measure and layout give the row a real size, which touch hit-testing and the
        // slide distance depend on.
        row.setLayoutParams(new android.view.ViewGroup.LayoutParams(480, 100));
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 100);
        // A leftward drag from 400 to 100, 300 pixels in two moves, is what the test expects to
        // open the menu.
        touch(row, MotionEvent.ACTION_DOWN, 400);
        touch(row, MotionEvent.ACTION_MOVE, 300);
        touch(row, MotionEvent.ACTION_MOVE, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        // Advances the clock one second so the settle animation completes before the scroll
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return row;
    }

    @Test
    public void rowSlidesOpenAndDeleteItemReachesDeleteCallback() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] deleted = {0};
        NoteColorSlideView row = openRow(context, new DeleteCallback() {
            @Override
            public void onDelete() {
                deleted[0]++;
            }
        });
        int itemWidth = context.getResources().getDimensionPixelSize(
                color.support.v7.appcompat.R.dimen.color_slideview_menuitem_width);
        // An open row is scrolled by exactly one menu item's width, taken from the
        // color_slideview_menuitem_width dimension.
        assertEquals(itemWidth, row.getSlideViewScrollX());

        // The delete item is the rightmost one.
        touch(row, MotionEvent.ACTION_DOWN, 475);
        touch(row, MotionEvent.ACTION_UP, 475);
        // Two seconds of clock let any delete animation finish before the row is checked for GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, deleted[0]);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void rowNeedingConfirmAsksInsteadOfDeleting() {
        final int[] deleted = {0};
        final int[] asked = {0};
        NoteColorSlideView row = openRow(RuntimeEnvironment.getApplication(), new DeleteCallback() {
            @Override
            public void onDelete() {
                deleted[0]++;
            }
        });
        // Set after the row is already open, so only the tap handling is affected by confirmation.
        row.setNeedConfirm(true);
        row.setOnShowConfirmListener(new NoteColorSlideView.OnShowConfirmListener() {
            @Override
            public void onShowConfirm() {
                asked[0]++;
            }
        });
        touch(row, MotionEvent.ACTION_DOWN, 475);
        touch(row, MotionEvent.ACTION_UP, 475);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Confirmation replaces deletion: the listener fires once, the delete callback never
        // fires, and the row stays visible.
        assertEquals(1, asked[0]);
        assertEquals(0, deleted[0]);
        assertEquals(View.VISIBLE, row.getVisibility());
    }
}
