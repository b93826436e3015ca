/*
 * Multi-select list preference that builds its own dialog with the support AlertDialog.Builder.
 * Its row shows a jump widget and up to three status texts. showDialog sets the title, buttons and
 * content. prepareBuilder then adds the checked entries and copies the stored values into
 * selectedValues. MultiChoiceClickListener edits that copy and sets changed on each real change.
 * onDialogClosed saves the copy only on a positive close with a change, then resets changed.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

import java.util.Set;

public class ColorMultiSelectListPreference extends MultiSelectListPreference {
    /**
     * Dialog last shown; onClick checks it so a second one is not opened while it is still
     * showing.
     */
    private Dialog dialog;

    /**
     * Working copy edited while the dialog is open; the stored values change only in
     * onDialogClosed.
     */
    Set<String> selectedValues;

    /**
     * Becomes true once any tap actually adds or removes a value during the current showing.
     */
    boolean changed;

    /**
     * Kept as a field so onCreateDialogView can inflate with the builder's themed context.
     */
    private AlertDialog.Builder dialogBuilder;

    CharSequence statusText1;

    CharSequence statusText2;

    CharSequence statusText3;

    Drawable background;

    protected ColorMultiSelectListPreference() {
        super(null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The widget shows the background drawable or is hidden, and each status text below is
        // shown only when non-empty, as in ColorJumpPreference.
        View widget = view.findViewById(R.id.color_preference_widget_jump);
        if (widget != null) {
            if (background != null) {
                widget.setBackgroundDrawable(background);
                widget.setVisibility(View.VISIBLE);
            } else {
                widget.setVisibility(View.GONE);
            }
        }

        // Custom status texts
        TextView status1 = (TextView) view.findViewById(R.id.color_statusText1);
        if (status1 != null) {
            final CharSequence status = statusText1;
            if (!TextUtils.isEmpty(status)) {
                status1.setText(status);
                status1.setVisibility(View.VISIBLE);
            } else {
                status1.setVisibility(View.GONE);
            }
        }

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

    protected void prepareBuilder(AlertDialog.Builder builder) {
        // entries and entryValues are matched by index, both here and in MultiChoiceClickListener,
        // so both arrays must exist.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array and an entryValues "
                            + "array.");
        }

        // Check marks come from the stored values, not from the working copy.
        boolean[] checkedItems = getCheckedItems();
        builder.setMultiChoiceItems(getEntries(), checkedItems,
                new MultiChoiceClickListener(this));

        // Work on a copy so the stored values stay unchanged until the
        // dialog is closed.
        selectedValues.clear();
        // Clearing first drops edits left from an earlier showing that was cancelled.
        selectedValues.addAll(getValues());
    }

    /**
     * @return for each entry value, whether it is currently selected.
     */
    private boolean[] getCheckedItems() {
        final CharSequence[] entryValues = getEntryValues();
        final int entryCount = entryValues.length;
        final Set<String> values = getValues();

        // One flag per entry value, true when its string is among the stored values; e.g. values
        // {"b"} with entryValues a, b, c give false, true, false.
        boolean[] result = new boolean[entryCount];
        for (int i = 0; i < entryCount; i++) {
            result[i] = values.contains(entryValues[i].toString());
        }

        return result;
    }

    @Override
    protected void onClick() {
        // A tap while the dialog is already showing does nothing.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle()).setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);

        // onCreateDialogView reads dialogBuilder, so the builder must be assigned before this
        // call.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }

        // Runs before create() so the multi-choice items and the fresh working copy are in place
        // when the dialog is built.
        prepareBuilder(dialogBuilder);

        Dialog dialog = this.dialog = dialogBuilder.create();
        // Start each showing as negative so only the positive button counts as a confirmation.
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        if (state != null) {
            // A saved dialog state passed to showDialog is applied before the dialog is shown.
            dialog.onRestoreInstanceState(state);
        }
        // Dismissal goes to this preference's onDismiss, which in the base DialogPreference leads
        // to onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Creates the content view for a MultiSelectListPreference dialog.
     * <p>
     * This populates the UI with either a user defined dialog layout resource
     * or {@code null} for the framework default dialog.
     *
     * @return the content View for the MultiSelectListPreference dialog.
     */
    @Override
    protected View onCreateDialogView() {
        int resId = getDialogLayoutResource();
        // A zero layout resource gives null, and showDialog then shows the dialog message instead.
        return resId != 0 ? LayoutInflater.from(dialogBuilder.getContext()).inflate(resId, null) : null;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // A positive close with no change writes nothing, and callChangeListener can still veto
        // the new set.
        if (positiveResult && changed) {
            final Set<String> values = selectedValues;
            if (callChangeListener(values)) {
                setValues(values);
            }
        }
        // Reset on every close, whatever the result, so the next showing starts unchanged.
        changed = false;
    }
}
