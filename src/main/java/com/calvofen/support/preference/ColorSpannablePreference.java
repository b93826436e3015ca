package com.calvofen.support.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/***
 * Subclass of Preference whose summary may contain clickable links.
 */
public class ColorSpannablePreference extends Preference {
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Make links in the summary clickable and handle its touch feedback.

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            // A transparent highlight hides the selection tint left on a touched link.
            summaryView.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));
            summaryView.setMovementMethod(LinkMovementMethod.getInstance());
            // The listener only toggles pressed state and returns false, so link clicks still
            // work.
            summaryView.setOnTouchListener(new SpannableTouchListener(this, summaryView));
        }
    }

    public ColorSpannablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
