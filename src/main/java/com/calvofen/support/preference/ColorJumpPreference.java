/*
 * Preference row with a jump widget and up to three status texts. On each bind, the widget shows
 * the background drawable, or is hidden when none is set. The row container's clickability follows
 * clickMode. Each status TextView is shown with its text, or hidden when that text is null or
 * empty.
 */
package com.calvofen.support.preference;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import color.support.v7.appcompat.R;

/**
 * ColorJumpPreference is a preference with a jump indicator and up to three status texts.
 */
public class ColorJumpPreference extends ColorPreference {

    Drawable background;

    CharSequence statusText1;

    CharSequence statusText2;
    CharSequence statusText3;

    /**
     * 1 makes the container non-clickable and 2 makes it clickable; any other value, 0 included,
     * leaves it as inflated.
     */
    private int clickMode;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Replace widget by image.
        View widget = view.findViewById(R.id.color_preference_widget_jump);
        if (widget != null) {
            if (background != null) {
                widget.setBackgroundDrawable(background);
                widget.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the widget's space, so the row lays out as if it were absent.
                widget.setVisibility(View.GONE);
            }
        }

        View prefContainer = view.findViewById(R.id.oppo_preference);
        if (prefContainer != null) {
            switch(this.clickMode) {
            case 1:
                prefContainer.setClickable(false);
                break;
            case 2:
                prefContainer.setClickable(true);
                break;
            default:
                break;
            }
        }
        // Custom status texts
        TextView status1 = (TextView) view.findViewById(R.id.color_statusText1);
        // Both branches set visibility, so a view bound before with text is hidden again when the
        // text is now empty.
        if (status1 != null) {
            final CharSequence status = statusText1;
            if (!TextUtils.isEmpty(status)) {
                status1.setText(status);
                status1.setVisibility(View.VISIBLE);
            } else {
                status1.setVisibility(View.GONE);
            }
        }

        // Same rule as the first status text, applied to statusText2.
        TextView status2 = (TextView) view.findViewById(R.id.color_statusText2);
        if (status2 != null) {
            final CharSequence status = statusText2;
            if (!TextUtils.isEmpty(status)) {
                status2.setText(status);
                status2.setVisibility(View.VISIBLE);
            } else {
                status2.setVisibility(View.GONE);
            }
        }

        // Same rule again for statusText3, the last optional status line.
        TextView status3 = (TextView) view.findViewById(R.id.color_statusText3);
        if (status3 != null) {
            final CharSequence status = statusText3;
            if (!TextUtils.isEmpty(status)) {
                status3.setText(status);
                status3.setVisibility(View.VISIBLE);
            } else {
                status3.setVisibility(View.GONE);
            }
        }
    }

    protected ColorJumpPreference() {
        super(null);
    }
}
