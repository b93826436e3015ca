/*
 * Adds its own item click listener type to AdapterView; the listener is held in a private field
 * and called only through performItemClick.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Adapter view of the support layer whose item clicks go to its own listener type, so a
 * subclass such as a spinner can report them (the platform AdapterView refuses that for spinners).
 */
public abstract class AdapterViewCompat<T extends Adapter> extends AdapterView<T> {

    public interface OnItemClickListener {
        /**
         * parent is the view that took the click, typed as this class.
         */
        void onItemClick(AdapterViewCompat<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;

    public AdapterViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Returns whether a listener took the click.
     */
    public boolean performItemClick(View view, int position, long id) {
        // With no listener set, the click is reported as not handled. The platform listener set
        // through AdapterView is not consulted here.
        if (this.mOnItemClickListener == null) {
            return false;
        }
        this.mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
