/*
 * Static factories that build, but do not show, the dialogs the upgrade activity needs: a checking
 * spinner, an error dialog with retry and close, the upgrade-info dialog, the download progress
 * dialog and the network security reminder. Callers pass in the click and cancel listeners, so the
 * dialogs themselves hold no upgrade logic.
 */
package com.nearme.note.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.SecurityAlertDialogBuilder;
import com.calvofen.support.widget.SecurityDialogCallback;
import com.calvofen.support.widget.SecurityDialogHolder;
import com.nearme.note.R;
import com.nearme.note.view.UiHelper;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;

public class UpgradeDialogHelper {

    /**
     * Fixed values for the checking dialog: progress 0 out of 100.
     */
    private static final int ROTATING_LOADING_PROCESS_CURRENT = 0;
    private static final int ROTATING_LOADING_PROCESS_MAX = 100;

    public static com.calvofen.support.dialog.app.ColorProgressDialog createLoadingDialog(Context context, String text, DialogInterface.OnCancelListener onCancelListener) {
        com.calvofen.support.dialog.app.ColorProgressDialog loading = new com.calvofen.support.dialog.app.ColorProgressDialog(context);
        loading.setMax(ROTATING_LOADING_PROCESS_MAX);
        loading.setProgress(ROTATING_LOADING_PROCESS_CURRENT);
        // The title comes from the checking string resource whatever text is passed.
        loading.setTitle(R.string.note_upgrade_checking);
        loading.setOnCancelListener(onCancelListener);
        return loading;
    }

    public static AlertDialog createUpgradeErrorDialog(Context context, String title, String msg, DialogInterface.OnClickListener onOkClickListener, DialogInterface.OnClickListener onCloseClickListener) {
        // The positive button is labelled retry and the negative one close; the caller's listeners
        // decide what each does.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(R.string.note_upgrade_dlg_close, onCloseClickListener)
                .setPositiveButton(R.string.note_upgrade_retry, onOkClickListener)
                .create();
    }

    public static AlertDialog createUpgradeInfoSAUDialog(Context context, UpgradeInfo upgradeInfo,
            DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener, DialogInterface.OnCancelListener onCancelListener) {
        // An upgrade flag of 2 marks the upgrade compulsory. That changes the title, relabels the
        // negative button as exit and makes the dialog non-cancelable.
        boolean compulsory = upgradeInfo.upgradeFlag == 2;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root because setView attaches the layout to the dialog; the lint
        // warning is suppressed for that reason.
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.upgrade_dialog_sau, null);
        TextView versionName = (TextView) layout.findViewById(R.id.text_version_name);
        TextView versionSize = (TextView) layout.findViewById(R.id.text_version_size);
        TextView title = (TextView) layout.findViewById(R.id.text_title);
        TextView message = (TextView) layout.findViewById(R.id.text_message);
        String neg = null;
        if (compulsory) {
            title.setText(context.getString(R.string.note_compulsory_upgrade_info_title));
            neg = context.getString(R.string.note_upgrade_exit);
        } else {
            title.setText(context.getString(R.string.note_upgrade_available_message));
            neg = context.getString(R.string.note_upgrade_dlg_close);
        }
        // The version name and the formatted download size are filled into format string
        // resources.
        String ver = context.getString(R.string.note_upgrade_msg_start, upgradeInfo.versionName);
        String size = context.getString(R.string.note_upgrade_msg_end, UpgradeUtilities.formatSize(context, upgradeInfo.getDownloadFileSize()));
        versionName.setText(ver);
        versionSize.setText(size);
        message.setText(upgradeInfo.upgradeComment);

        return new AlertDialog.Builder(context).setTitle(R.string.dialog_upgrade_title)
                .setView(layout).setPositiveButton(R.string.note_upgrade_download, onPositiveClickListener)
                .setNegativeButton(neg, onNegativeClickListener).setCancelable(!compulsory).setOnCancelListener(
                        onCancelListener).create();
    }

    public static com.calvofen.support.dialog.app.ColorProgressDialog createDownloadingDialog(Context context, UpgradeManager manager, DialogInterface.OnClickListener neg) {
        com.calvofen.support.dialog.app.ColorProgressDialog download = new com.calvofen.support.dialog.app.ColorProgressDialog(context);
        download.setProgressStyle(com.calvofen.support.dialog.app.ColorProgressDialog.STYLE_HORIZONTAL);
        // Progress runs from 0 to 100 and starts at the manager's current value, so a dialog built
        // mid-download opens where the download stands.
        download.setMax(100);
        download.setProgress(manager.getDownloadProgress());
        download.setTitle(R.string.note_upgrade_downloading);
        // The only button is the positive one, labelled close and wired to the caller's listener.
        // setCancelable(false) keeps back-press from dismissing the dialog.
        download.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.note_upgrade_dlg_close), neg);
        download.setCancelable(false);
        return download;
    }

    public static SecurityDialogHolder createSecurityDialog(Context context, boolean checkboxChecked, SecurityDialogCallback securityDialogCallback){
        SecurityAlertDialogBuilder builder = new SecurityAlertDialogBuilder(context).setTitle2(R.string.security_alert_dialog_title)
                .setMessage(R.string.security_alert_dialog_message)
                .setChecked(checkboxChecked).setCheckBoxVisible(true).setNegativeButton2(R.string.note_upgrade_dlg_close).setPositiveButton2(R.string.ok).setCallback(securityDialogCallback);
        // The status-bar flag is applied to the builder's dialog before create2 returns the
        // holder.
        UiHelper.setStatusBarFlag(builder.getDialog());
        return builder.create2();
    }

 }
