/*
 * Alert dialog whose custom view is a progress layout inflated in onCreate. setMax and setProgress
 * only store values until the views exist. After that, both go through onProgressChanged, which
 * updates the bar and, where the layout has them, the percent and count labels.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

/**
 * Alert dialog with a progress bar: a rotating one (the default style) or a horizontal one that
 * also shows the percentage and "progress/max". The style must be set before the dialog is first
 * shown, since the layout is chosen then.
 */
public class ColorProgressDialog extends AlertDialog {

    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    private int mProgressStyle = STYLE_SPINNER;
    private ProgressBar mProgress;
    private TextView mProgressPercent;
    private TextView mProgressNumber;
    /**
     * Defaults to 100 until setMax is called.
     */
    private int mMax = 100;
    private int mProgressVal;

    public ColorProgressDialog(Context context) {
        super(context);
    }

    public void setProgressStyle(int style) {
        this.mProgressStyle = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean horizontal = this.mProgressStyle == STYLE_HORIZONTAL;
        // Inflated with no parent, so the layout's root params are not applied here.
        View view = LayoutInflater.from(getContext()).inflate(
                horizontal ? R.layout.color_progress_dialog_horizontal : R.layout.color_progress_dialog_rotating, (ViewGroup) null);
        this.mProgress = (ProgressBar) view.findViewById(R.id.progress);
        this.mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
        this.mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
        // Set before super.onCreate, where AlertDialog installs the controller's content.
        setView(view);
        super.onCreate(savedInstanceState);
        // Applies the max and progress stored before the views existed.
        this.mProgress.setMax(this.mMax);
        onProgressChanged();
    }

    public void setMax(int max) {
        this.mMax = max;
        // Before onCreate mProgress is null, so the value is only stored.
        if (this.mProgress != null) {
            this.mProgress.setMax(max);
            onProgressChanged();
        }
    }

    public void setProgress(int value) {
        this.mProgressVal = value;
        if (this.mProgress != null) {
            onProgressChanged();
        }
    }

    private void onProgressChanged() {
        this.mProgress.setProgress(this.mProgressVal);
        // The percent and count labels are optional; a layout without them leaves these fields
        // null.
        if (this.mProgressPercent != null) {
            // Multiplies in long so that large values cannot overflow before the division. For
            // example, 37 of 200 gives 3700 / 200 = 18%. A max of 0 or less shows 0%.
            int percent = this.mMax > 0 ? (int) (this.mProgressVal * 100L / this.mMax) : 0;
            this.mProgressPercent.setText(percent + "%");
        }
        if (this.mProgressNumber != null) {
            this.mProgressNumber.setText(this.mProgressVal + "/" + this.mMax);
        }
    }
}
