/*
 * Wraps a SlideView row so a delete request can be held back for confirmation: while the confirm
 * flag is set, startDeleteAnimation only notifies the confirm listener, and once the flag is
 * cleared the inherited delete animation runs. The package-private no-argument overload applies
 * the same check to the row's content view.
 */
package com.nearme.note.activity.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvofen.support.widget.SlideView;

public class NoteColorSlideView extends SlideView {

    private static final String TAG = "NoteColorSlideView";

    public static final int SLIDE_MENU_TOP_INDEX = 1;

    public static final int SLIDE_MENU_TOP_LOCK = 2;

    private OnShowConfirmListener mOnShowConfirmListener;
    private boolean mNeedConfirm;

    public interface OnShowConfirmListener {
        void onShowConfirm();
    }

    public NoteColorSlideView(Context context) {
        super(context);
    }

    public NoteColorSlideView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public void startDeleteAnimation(View v) {
        if (!mNeedConfirm) {
            super.startDeleteAnimation(v);
        } else if (mOnShowConfirmListener != null) {
            mOnShowConfirmListener.onShowConfirm();
        }
    }

    void startDeleteAnimation() {
        startDeleteAnimation(getContentView());
    }

    public void setNeedConfirm(boolean needConfirm) {
        mNeedConfirm = needConfirm;
    }

    public void setOnShowConfirmListener(OnShowConfirmListener onShowConfirmListener) {
        mOnShowConfirmListener = onShowConfirmListener;
    }

}
