/*
 * Extends ListView for the note editor so that a change in size keeps the focused row and its text
 * cursor in view. When the height changes after the first layout, the view works out how far the
 * focused rect now extends past the bottom and posts a FocusSelectorRunnable built from that
 * offset. It queues a RefreshAdapterRunnable that the next layoutChildren posts once. The base
 * class only sees the size change when setReqSizeChange asked for it. The view also keeps a
 * focused child attached in removeDetachedView and does not move focus away from an existing
 * focused child.
 */
package com.nearme.note.activity.edit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nearme.note.util.Log;

import java.lang.reflect.Method;

public class NoteInfoListView extends ListView {

    private static final boolean DEBUG = false;
    private static final String TAG = "NoteInfoListView";

    /**
     * Set from setAdapter, so the adapter passed in must be a NoteEditAdapter. onSizeChanged
     * relies on it being non-null.
     */
    NoteEditAdapter mNoteInfoAdapter;
    private boolean mReqSizeChange = false;
    private FocusSelectorRunnable mFocusSelector;
    private RefreshAdapterRunnable mCursorUpdate;

    public NoteInfoListView(Context context) {
        super(context);
    }

    public NoteInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteInfoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoteInfoListView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mNoteInfoAdapter = (NoteEditAdapter) adapter;
    }

    public void setReqSizeChange(boolean reqChange) {
        mReqSizeChange = reqChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A previous height of zero means this is the first size assignment, which is passed
        // straight to the base class.
        if (oldh == 0) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }

        mNoteInfoAdapter.adjustLastItemHeight();
        int selectedPos = mNoteInfoAdapter.getFocusState().getPositionInList();
        int superrDiff = 0;
        // Converts the adapter position into a child index. getChildAt returns null when the
        // focused row is not currently on screen, which skips the repositioning.
        selectedPos -= getFirstVisiblePosition();
        View selectedView = getChildAt(selectedPos);
        mFocusSelector = null;
        if (selectedView != null) {
            Rect childrect = new Rect();
            selectedView.getFocusedRect(childrect);
            Rect globalRect = new Rect(childrect);
            offsetDescendantRectToMyCoords(selectedView, globalRect);
            int top = h - getPaddingTop();
            // The overflow is how far the focused rect's bottom lies below the new height minus
            // the top padding. For example, h=1000, paddingTop=20 and bottom=1100 give 120, and a
            // row top of 900 then yields an offset of 780.
            superrDiff = globalRect.bottom - top;
            superrDiff = Math.max(0, superrDiff);

            int offset = selectedView.getTop() - superrDiff;
            int firstPos = getFirstVisiblePosition();
            // Converts the child index back to the row's adapter position for the runnable.
            int lastPos = indexOfChild(selectedView) + firstPos;
            mFocusSelector = new FocusSelectorRunnable(this, lastPos, offset);

            // When the list shrinks and the cursor is still visible, restore the
            // focus and cursor right away.
            if (h < oldh) {
                int cursorTop = mNoteInfoAdapter.getFocusState().getClickPosY();
                Log.d(TAG, "onSizeChanged: h [" + h + "], oldh = " + oldh + ", cursorTop = " + cursorTop);
                // If the recorded tap position still lies inside the smaller list, focus and
                // cursor are restored at once. This path skips the base onSizeChanged and leaves
                // mReqSizeChange set.
                if (cursorTop > 0 && cursorTop < h) {
                    mNoteInfoAdapter.getFocusState().resetClickPosY();
                    post(mFocusSelector);
                    forceShowCursor();
                    return;
                }
            }
        }

        // Only pass the size change to the base class when it was requested.
        if (mReqSizeChange) {
            mReqSizeChange = false;
            super.onSizeChanged(w, h, oldw, oldh);
        }
        if (mFocusSelector != null) {
            post(mFocusSelector);
            // The cursor refresh is not posted here; the next layoutChildren posts it through
            // showCursor.
            mCursorUpdate = new RefreshAdapterRunnable(this);
        }
    }

    // The method assignParent is hidden, so it is looked up by reflection to
    // handle the situation where the focused view has parent equal to null
    // in removeDetachedView.
    private static Method getMethod(String className, String methodName,
            @SuppressWarnings("rawtypes") Class[] parameterTypes) {
        // Returns null if the class or method cannot be found, so callers must check before
        // invoking.
        Method method = null;
        try {
            Class<?> test = Class.forName(className);
            method = test.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return method;
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    @Override
    protected void removeDetachedView(View child, boolean animate) {
        // This applies only to the focused child that already has no parent. It is re-parented to
        // this list through the hidden method and not passed to the base removal, even when the
        // invoke fails. Without the method, the child is removed normally.
        if (child == getFocusedChild()) {
            Method method = null;
            if (child.getParent() == null) {
                method = getMethod("android.view.View", "assignParent", new Class[] {
                        ViewParent.class
                });
            }
            if (method != null) {
                try {
                    Log.d(TAG, "removeDetachedView: " + child);
                    method.setAccessible(true);
                    method.invoke(child, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        super.removeDetachedView(child, animate);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (this.getFocusedChild() != null) {
            // While a child holds focus, the list reports success without moving focus.
            return true;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        showCursor();
    }

    void forceShowCursor() {
        if (mCursorUpdate == null) {
            mCursorUpdate = new RefreshAdapterRunnable(this);
        }
        showCursor();
    }

    /**
     * Posts the pending cursor refresh at most once and then clears it, so later layouts do
     * nothing until a new runnable is queued.
     */
    private void showCursor() {
        Log.d(TAG, "---showCursor---" + mCursorUpdate);
        if (mCursorUpdate != null) {
            post(mCursorUpdate);
            mCursorUpdate = null;
        }
    }
}
