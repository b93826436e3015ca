/*
 * Builds a confirmation dialog with a message, an optional checkbox and allow and reject buttons.
 * Each user choice is reported, together with the checkbox state, to a SecurityDialogCallback. The
 * constructor inflates the content layout at once, while the setters only store strings and flags.
 * create2 applies those values to the views and the AlertDialog, so text and checkbox options set
 * after create2 do not reach the built dialog. The callback is read from the shared holder only
 * when an event fires.
 */
package com.calvofen.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

public class SecurityAlertDialogBuilder {
    private Context context;
    /**
     * Shared with the click, checkbox and key listeners, which read its dialog and callback when
     * events arrive.
     */
    SecurityDialogHolder holder = new SecurityDialogHolder();
    private String title;
    private String message;
    private boolean checkBoxVisible = true;
    /**
     * Starts as the value given to setChecked; while the checkbox is shown, the checkbox listener
     * keeps it in sync. Every button or back-key report sends it.
     */
    boolean checked;
    private String negativeText;
    private String positiveText;
    /**
     * Reports the back key as action -2, the same code as the negative button.
     */
    private DialogInterface.OnKeyListener keyListener = new SecurityDialogKeyListener(this);

    public SecurityAlertDialogBuilder(Context context) {
        this.context = context;
        this.holder.contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.color_security_alert_dialog, null);
        this.holder.messageView = (TextView) this.holder.contentView
                .findViewById(R.id.color_security_alertdailog_message);
        this.holder.checkBox = (CheckBox) this.holder.contentView
                .findViewById(R.id.color_security_alertdailog_checkbox);
    }

    public Dialog getDialog() {
        return this.holder.dialog;
    }

    /**
     * Each setter resolves its string resource immediately, so an invalid id fails here rather
     * than in create2.
     */
    public SecurityAlertDialogBuilder setTitle2(int titleId) {
        this.title = this.context.getString(titleId);
        return this;
    }

    public SecurityAlertDialogBuilder setMessage(int resId) {
        this.message = this.context.getString(resId);
        return this;
    }

    public SecurityAlertDialogBuilder setNegativeButton2(int textId) {
        this.negativeText = this.context.getString(textId);
        return this;
    }

    public SecurityAlertDialogBuilder setPositiveButton2(int textId) {
        this.positiveText = this.context.getString(textId);
        return this;
    }

    public SecurityAlertDialogBuilder setCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
        return this;
    }

    public SecurityAlertDialogBuilder setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SecurityAlertDialogBuilder setCallback(SecurityDialogCallback callback) {
        this.holder.callback = callback;
        return this;
    }

    public SecurityDialogHolder create2() {
        this.holder.messageView.setText(this.message);
        // When hidden, the checkbox is GONE and no listener is attached, so checked keeps the
        // value from setChecked.
        if (this.checkBoxVisible) {
            this.holder.checkBox.setVisibility(View.VISIBLE);
            // The state is set before the listener is attached, so this initial value does not
            // fire a callback with code 0.
            this.holder.checkBox.setChecked(this.checked);
            this.holder.checkBox.setOnCheckedChangeListener(new CheckboxCheckedListener(this));
        } else {
            this.holder.checkBox.setVisibility(View.GONE);
        }
        // Null button texts fall back to the default allow and reject strings. The dialog is not
        // cancelable, so the back key does not dismiss it; the key listener reports that key
        // instead.
        this.holder.dialog = new AlertDialog.Builder(this.context).setTitle(this.title)
                .setView(this.holder.contentView)
                .setPositiveButton(
                        this.positiveText != null ? this.positiveText : this.context.getString(R.string
                                .color_allow_text), new AllowClickListener(this))
                .setNegativeButton(
                        this.negativeText != null ? this.negativeText : this.context.getString(R.string
                                .color_reject_text), new RejectClickListener(this))
                .setCancelable(false)
                .setOnKeyListener(this.keyListener).create();
        return this.holder;
    }
}
