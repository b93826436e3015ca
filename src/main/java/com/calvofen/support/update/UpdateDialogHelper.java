package com.calvofen.support.update;

import com.calvofen.support.widget.SoftwareUpdateDialog;

public class UpdateDialogHelper {

    /**
     * Shared by all four button listeners; it must be set before a button is pressed, or they
     * throw NullPointerException.
     */
    static UpdateActionListener listener;

    /**
     * Set update action listener
     * @param l  UpdateActionListener
     */
    public static void setUpdateListener(UpdateActionListener l) {
        listener = l;
    }


    /**
     * Configured software update dialog though parameter
     * @param dialog        SoftwareUpdateDialog
     * @param title         not used
     * @param forceUpdate   set to true if you want to force update, set to false if you want a normal update
     * @param connectTips   set to true if you want show connect tips for dialog
     * @param showTips      set to true if you want to show tips for dialog, only when connectTips = false can you take it effect
     * @param version       new version name
     * @param fileSize      new version file size
     * @param description   new version description
     */
    public static void configureUpdateDialog(SoftwareUpdateDialog dialog, String title,
                                             boolean forceUpdate, boolean connectTips, boolean showTips,
                                             String version, String fileSize, String description) {
        // A null dialog is ignored and nothing is configured.
        if (dialog == null)
            return;

        // set dialog cancelable
        if (forceUpdate) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        // set buttons for dialog
        if (connectTips) {
            if (forceUpdate) {
                dialog.setButtonsByType(7);
                dialog.setListener(new ForceUpdateYesListener());
            } else {
                dialog.setButtonsByType(6);
                dialog.setListener(new ForceUpdateNoListener());
            }
        } else {
            if (forceUpdate) {
                dialog.setButtonsByType(9);
                dialog.setListener(new OptionalUpdateYesListener());
            } else {
                dialog.setButtonsByType(8);
                dialog.setListener(new OptionalUpdateNoListener());
            }
        }

        // set prompt type for dialog
        if (connectTips) {
            dialog.setPromptType(2);
        } else if (!showTips) {
            dialog.setPromptType(1);
        } else {
            dialog.setPromptType(0);
        }

        dialog.appendVersion(version);
        dialog.appendSize(fileSize);
        dialog.setDescription(description);
    }

}
