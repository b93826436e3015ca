/*
 * Wraps an AlertDialog that announces a new software version. The constructor inflates the layout,
 * keeps its four text views and builds the dialog. The other methods append text, choose a network
 * prompt and add a button pair. Both buttons pass their which code to the listener set with
 * setListener. The click listeners call that listener directly, so it has to be set before a
 * button is pressed. Buttons exist only after setButtonsByType has been called with a recognized
 * type.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

public class SoftwareUpdateDialog {
    /**
     * Package-visible so the two button listeners can reach it.
     */
    UpdateDialogListener listener;
    private Context context;
    private TextView versionText;
    private TextView sizeText;
    private TextView networkPromptText;
    private AlertDialog dialog;
    private TextView descriptionText;

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    public SoftwareUpdateDialog(Context context) {
        this.context = context;
        // Inflated without a parent, because the dialog becomes the view's container through
        // setView.
        View view = LayoutInflater.from(this.context).inflate(R.layout.color_sau_alertdialog_layout, null);
        this.versionText = (TextView) view.findViewById(R.id.color_sau_dialog_vername);
        this.sizeText = (TextView) view.findViewById(R.id.color_sau_dialog_size);
        this.networkPromptText = (TextView) view.findViewById(R.id.color_sau_dialog_network_prompt);
        this.descriptionText = (TextView) view.findViewById(R.id.color_sau_dialog_descrpition);
        this.dialog = new AlertDialog.Builder(this.context, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(R.string.color_sau_dialog_new_version).setView(view).create();
    }

    /**
     * Applies directly to the dialog built in the constructor, so it can be called at any time
     * before or after show.
     */
    public void setCancelable(boolean Cancelable) {
        this.dialog.setCancelable(Cancelable);
    }

    /**
     * Appends to whatever the view already shows, including any text from the layout, so repeated
     * calls accumulate.
     */
    public void appendVersion(String s) {
        versionText.setText((String) this.versionText.getText() + s);
    }

    /**
     * Like appendVersion, this adds to the existing text rather than replacing it.
     */
    public void appendSize(String s) {
        sizeText.setText((String) this.sizeText.getText() + s);
    }

    /**
     * Type 0 hides the prompt (8 is GONE), 1 and 2 pick a prompt string, and any other value
     * leaves the prompt unchanged.
     */
    public void setPromptType(int typeId) {
        switch (typeId) {
            case 0:
                networkPromptText.setVisibility(8);
                break;
            case 1:
                networkPromptText.setText(R.string.color_sau_dialog_mobile_propmt);
                break;
            case 2:
                networkPromptText.setText(R.string.color_sau_dialog_downloaded_prompt);
                break;
        }
    }

    public void setDescription(String s) {
        descriptionText.setText(s);
    }

    private void setButtons(String str1, String str2) {
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, so the later or exit
        // text goes on the negative button and the now text on the positive one.
        dialog.setButton(-2, str1, new UpdateLaterClickListener(this));
        dialog.setButton(-1, str2, new UpdateNowClickListener(this));
    }

    /**
     * Types 6 and 7 use install-now and types 8 and 9 use upgrade-now for the positive button; 7
     * and 9 label the negative button exit. Other types add no buttons.
     */
    public void setButtonsByType(int typeId) {
        if (dialog != null) {
            switch (typeId) {
                case 6:
                    setButtons(context.getString(R.string.color_sau_dialog_install_later),
                            context.getString(R.string.color_sau_dialog_install_now));
                    break;
                case 7:
                    setButtons(context.getString(R.string.color_sau_dialog_upgrade_exit),
                            context.getString(R.string.color_sau_dialog_install_now));
                    break;
                case 8:
                    setButtons(context.getString(R.string.color_sau_dialog_upgrade_later),
                            context.getString(R.string.color_sau_dialog_upgrade_now));
                    break;
                case 9:
                    setButtons(context.getString(R.string.color_sau_dialog_upgrade_exit),
                            context.getString(R.string.color_sau_dialog_upgrade_now));
                    break;
            }
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
