/*
 * Shows one child, the adapter's view for the selected position, and opens a modal ListPopupWindow
 * anchored to itself for choosing. setAdapter hands the popup a wrapper that serves drop-down
 * views, and selects the first item. A popup click sets the selection, reports the item through
 * performItemClick and dismisses the popup, in that order. setSelection replaces the single child,
 * and onMeasure and onLayout size and place only that child inside the padding.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.SpinnerAdapter;

/**
 * Spinner of the support layer: shows the selected item and, on a click, a drop-down list of all
 * items below itself. Picking an item selects it and reports it to the item click listener.
 */
public class ColorSpinner extends AdapterViewCompat<SpinnerAdapter> {

    private SpinnerAdapter mAdapter;
    /**
     * INVALID_POSITION while the adapter is empty or not yet set.
     */
    private int mSelectedPosition = INVALID_POSITION;
    /**
     * Package-visible; its anchor is this spinner, set once in the constructor.
     */
    final ListPopupWindow mPopup;

    public ColorSpinner(Context context) {
        this(context, null);
    }

    public ColorSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPopup = new ListPopupWindow(context);
        this.mPopup.setAnchorView(this);
        this.mPopup.setModal(true);
        this.mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the listener runs, so getSelectedItemPosition
                // already returns the picked position inside the listener.
                setSelection(position);
                performItemClick(view, position, id);
                ColorSpinner.this.mPopup.dismiss();
            }
        });
        setClickable(true);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        this.mAdapter = adapter;
        // The wrapper makes the popup list use getDropDownView rather than getView. It also
        // forwards observers, so the open list follows changes in the source adapter.
        this.mPopup.setAdapter(new BaseAdapter() {
            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(position, convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        });
        // A non-empty adapter starts on position 0; an empty one shows nothing.
        setSelection(adapter.getCount() > 0 ? 0 : INVALID_POSITION);
    }

    @Override
    public View getSelectedView() {
        // The selected item's view is always the only child, at index 0.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Shows the item at position in place of the one shown before.
     */
    @Override
    public void setSelection(int position) {
        this.mSelectedPosition = position;
        // Drops the previous child without triggering a layout pass; requestLayout below asks for
        // one once the new child is in.
        removeAllViewsInLayout();
        if (position != INVALID_POSITION) {
            // No convertView is passed, so a new view is made for every selection change.
            View child = this.mAdapter.getView(position, null, this);
            if (child.getLayoutParams() == null) {
                // A child without params gets MATCH_PARENT width and WRAP_CONTENT height, which
                // onMeasure reads.
                child.setLayoutParams(generateDefaultLayoutParams());
            }
            addViewInLayout(child, 0, child.getLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public int getSelectedItemPosition() {
        return this.mSelectedPosition;
    }

    public void setDropDownVerticalOffset(int offset) {
        this.mPopup.setVerticalOffset(offset);
    }

    @Override
    public boolean performClick() {
        // A set OnClickListener takes precedence: the popup opens only when super reports no
        // handler and an adapter exists.
        boolean handled = super.performClick();
        if (!handled && this.mAdapter != null) {
            this.mPopup.show();
            handled = true;
        }
        return handled;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getSelectedView();
        int width = 0;
        int height = 0;
        if (child != null) {
            // Padding is subtracted from the offered space before the child's own width and height
            // params are applied.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // For example, a 120 x 40 child with 8 px padding on each side asks for 136 x 56, which
        // resolveSize then fits to the specs.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            // The child sits at the top-left padding corner with its measured size; the bounds
            // passed in are not used.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
