/*
 * Preference row that switches between a loading indicator and a text summary inside its bound
 * view. The reminder text is cached so that it survives rebinding: each onBindView looks up both
 * views again and reapplies the text, which also hides the loading indicator. Before the first
 * bind both views are null, so the show and hide calls do nothing and only the cached text is
 * kept.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvofen.support.preference.ColorPreference;
import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.note.R;

public class ProgressTextPreference extends ColorPreference {

    private ColorLoadingView mLoadingView;
    private TextView mVersionStateView;
    private CharSequence mReminderText;

    public ProgressTextPreference(Context context) {
        super(context);
    }

    public ProgressTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        mLoadingView = (ColorLoadingView) view.findViewById(R.id.version_loading_progress);
        mVersionStateView = (TextView) view.findViewById(R.id.version_state_summary);
        super.onBindView(view);
        // A rebind always ends in the text state, so a loading indicator shown before the rebind
        // is hidden again.
        setReminderText(mReminderText);
    }

    public void setReminderText(CharSequence charSequence) {
        mReminderText = charSequence;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mVersionStateView != null) {
            mVersionStateView.setVisibility(View.VISIBLE);
            mVersionStateView.setText(charSequence);
        }
    }


    /**
     * The text view is only hidden, not cleared, so hideLoadingView shows the same text again.
     */
    public void showLoadingView() {
        if (mVersionStateView != null) {
            mVersionStateView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mVersionStateView != null) {
            mVersionStateView.setVisibility(View.VISIBLE);
        }
    }
}
