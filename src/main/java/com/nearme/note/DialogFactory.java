/*
 * Builds and tracks the one dialog an activity shows at a time. showDialog records the requested
 * type and Bundle and dismisses any dialog still showing. It then picks a builder by type, and
 * each builder shows its dialog and returns it to be kept in mLastDialog. Button presses reach the
 * DialogOnClickListener through small listener objects that receive this factory and, where
 * needed, the dialog type. On a configuration change the owning activity calls
 * onConfigurationChanged, which compares the new screen width and multi-window state with stored
 * snapshots and either dismisses the open dialog or dismisses it and posts a delayed re-show.
 */
package com.nearme.note;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.SecurityAlertDialogBuilder;
import com.calvofen.support.widget.SecurityDialogHolder;
import com.nearme.note.logic.AccountManager;
import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;
import com.nearme.note.view.UiHelper;

public class DialogFactory {

    private static final String TAG = "DialogFactory";

    /**
     * Dialog type codes passed to showDialog. Each case in its switch maps one or two of them to a
     * builder, and types with no case, such as DIALOG_LONG_PRESS_CONTENT_CANCEL, build nothing.
     */
    public static final int TYPE_DIALOG_DELECT_CONFIRM = 1;
    public static final int TYPE_DIALOG_SECURITY_CONFIRM = 2;
    public static final int TYPE_DIALOG_DELECT_CLOUD_CONFIRM = 3;
    public static final int TYPE_DIALOG_SLIDE_DELECT_CONFIRM = 4;
    public static final int SHARE_LIMIT_DIALOG = 5;
    public static final int DIALOG_DELETE_PROMOPT = 6;
    public static final int DIALOG_SHARE_TYPE = 7;
    public static final int DIALOG_SPACE_WARNNING = 8;
    public static final int DIALOG_LONG_PRESS_CONTENT_SELECTED = 9;
    public static final int DIALOG_LONG_PRESS_CONTENT_CANCEL = 10;
    public static final int DIALOG_TYPE_INSERT_PICTURE = 11;

    private static final int DIALOG_SYNC_TIPS_TEXT_PADDING = 35;
    private static final int DIALOG_SYNC_TIPS_MSG_TEXT_SIZE = 16;

    /**
     * dialog sync tips msg text
     */
    public static final String NOTES_UN_SYNC_TIPS_MSG = "sync_tips_msg";

    /**
     * Non-null only after showSecurityAlertDialog has run and until a rebuild clears it;
     * onConfigurationChanged uses it to tell that dialog apart from the others, which are handled
     * through mLastDialog alone.
     */
    SecurityDialogHolder mColorSecurityAlertDialog;

    /**
     * Set before the builder runs and left in place afterwards, so they still describe the open
     * dialog when the configuration changes.
     */
    int mDialogType;
    Bundle mDialogExtra;

    private Dialog mLastDialog;
    private WeakReferenceHandler mHandler;
    private final BaseActivity mActivity;
    final DialogOnClickListener mDialogOnClickListener;
    /**
     * Snapshots taken at construction and refreshed on every configuration change; how they differ
     * from the new values decides what happens to the open dialog.
     */
    private boolean mIsInMultiWindowMode;
    private int mScreenWidth;
    /**
     * Delay in milliseconds before a dismissed dialog is shown again after a width change.
     */
    public static final int DELAY_CONFIG_CHANGE_RECREATE_DIALOG = 500;

    /**
     * Needs a live activity, because getScreenWidth reads its window manager here.
     */
    DialogFactory(BaseActivity activity, DialogOnClickListener listener) {
        mHandler = new WeakReferenceHandler(activity);
        this.mActivity = activity;
        this.mDialogOnClickListener = listener;
        mIsInMultiWindowMode = ReflectUtil.isInMultiWindowMode(mActivity);
        mScreenWidth = getScreenWidth();
    }

    public static final String LONG_PRESS_OPTION_STATE_LOCK = "lock_state";
    public static final String LONG_PRESS_OPTION_STATE_TOP = "top_state";
    public static final String LONG_PRESS_OPTION_MSG_TITLE = "msg_title";

    /**
     * Dismisses the previous dialog first, even when the activity is finishing and nothing new
     * will be shown.
     */
    public void showDialog(int type, Bundle bundle) {
        if (null != mLastDialog && mLastDialog.isShowing()) {
            mLastDialog.dismiss();
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Log.d(TAG, "showDialog: " + type);
        // Types without a case still overwrite mDialogType and mDialogExtra, while mLastDialog
        // keeps pointing at the dialog just dismissed.
        mDialogType = type;
        mDialogExtra = bundle;
        switch (mDialogType) {
            default:
                break;
            case DIALOG_SPACE_WARNNING:
                mLastDialog = getSpaceWarningDialog();
                break;
            case TYPE_DIALOG_DELECT_CONFIRM:
            case TYPE_DIALOG_SLIDE_DELECT_CONFIRM:
                // These two types need a non-null bundle; "count" is 0 when absent, which gives
                // the single "delete" label.
                boolean isAll = mDialogExtra.getBoolean("isAll", false);
                int count = mDialogExtra.getInt("count");
                mLastDialog = showDelectConfirmDialog(isAll, count, mDialogType);

                break;
            case TYPE_DIALOG_SECURITY_CONFIRM:
                mLastDialog = showSecurityAlertDialog(true);
                break;
            case TYPE_DIALOG_DELECT_CLOUD_CONFIRM:
                mLastDialog = showDeletCloudDialog();
                break;
            case DIALOG_DELETE_PROMOPT:
                mLastDialog = getDeleteSelectedNote();
                break;
            case DIALOG_SHARE_TYPE:
            case DIALOG_TYPE_INSERT_PICTURE:
                mLastDialog = getSelectTypeDialog(mDialogType);
                break;
            case SHARE_LIMIT_DIALOG:
                mLastDialog = getShareLimitDialog();
                break;
            case DIALOG_LONG_PRESS_CONTENT_SELECTED:
                mLastDialog = initLongPressOptionDialog(mDialogExtra);
                break;
        }
    }

    /**
     * Returns null when the bundle is missing. The delete option is passed first, so
     * getLongPressChoiceDialog draws it in red; the pin option reads cancel_top_note when
     * "top_state" is true and set_top_note otherwise.
     */
    private Dialog initLongPressOptionDialog(Bundle bundle) {
        Dialog dialog = null;
        if (bundle != null && mActivity != null) {

           String msgTitle = bundle.getString(LONG_PRESS_OPTION_MSG_TITLE);
           boolean topState = bundle.getBoolean(LONG_PRESS_OPTION_STATE_TOP, false);
            String topOption =topState?  mActivity.getString(R.string.cancel_top_note) : mActivity.getString(R.string.set_top_note);
           String delectOption = mActivity.getString(R.string.delete_short);

           dialog= getLongPressChoiceDialog(msgTitle, delectOption, topOption);
        }
        return dialog;
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Dismisses the showing security dialog and clears the holder so later checks treat it as
     * gone. It then posts a ShowDialogRunnable after 500 ms, but only when the handler's reference
     * is non-null.
     */
    private void rebuildSecurityAlertDialog() {
        if (mColorSecurityAlertDialog != null && mColorSecurityAlertDialog.isShowing()) {
            mLastDialog.dismiss();
            mColorSecurityAlertDialog = null;
            if (mHandler != null && null != mHandler.getReference()) {
                mHandler.postDelayed(new ShowDialogRunnable(this),
                        DELAY_CONFIG_CHANGE_RECREATE_DIALOG);
            }
        }
    }

    void onConfigurationChanged(Configuration newConfig) {
        boolean isInMultiWindowMode = ReflectUtil.isInMultiWindowMode(mActivity);
        int screenWidth = getScreenWidth();
        Log.d("onConfigurationChanged mScreenWidth=" + mScreenWidth + " screenWidth="
                + screenWidth + " mIsInMultiWindowMode=" + mIsInMultiWindowMode
                + " isInMultiWindowMode=" + isInMultiWindowMode);

        // Example: width 1080 becomes 540 with the same multi-window state, so shouldRebuildDialog
        // is true and shouldRemoveDialog false. A showing security dialog is rebuilt; any other
        // showing dialog is dismissed and a ShowDialogTask is posted after 500 ms. Entering or
        // leaving multi-window mode instead dismisses a non-security dialog and clears mLastDialog
        // without showing it again.
        boolean shouldRemoveDialog = (isInMultiWindowMode != mIsInMultiWindowMode);
        mIsInMultiWindowMode = isInMultiWindowMode;
        boolean shouldRebuildDialog = (screenWidth != mScreenWidth);
        mScreenWidth = screenWidth;

        Log.d("onConfigurationChanged shouldRemoveDialog=" + shouldRemoveDialog
                + " shouldRebuildDialog=" + shouldRebuildDialog);

        // Runs before the branches below. When it rebuilds, mLastDialog has just been dismissed
        // and the holder cleared, so neither branch acts on that dialog again.
        if (shouldRebuildDialog) {
            rebuildSecurityAlertDialog();
        }

        if (shouldRemoveDialog) {
            if (mColorSecurityAlertDialog == null && mLastDialog != null && mLastDialog.isShowing()) {
                // When the multi-window state changes, dismiss the dialog
                mLastDialog.dismiss();
                mLastDialog = null;
            }
        } else {
            if (shouldRebuildDialog && mColorSecurityAlertDialog == null && mLastDialog != null
                    && mLastDialog.isShowing()) {
                mLastDialog.dismiss();
                if (mHandler != null && null != mHandler.getReference()) {
                    mHandler.postDelayed(new ShowDialogTask(this),
                            DELAY_CONFIG_CHANGE_RECREATE_DIALOG);
                }
            }
        }
    }

    /**
     * Label worked through: count 1 gives "delete"; count 5 with isAll false gives
     * delete_select_note formatted with 5; count 5 with isAll true gives select_all. Logged-in
     * users also see a message chosen by isAll. Both listeners receive the dialog type.
     */
    private Dialog showDelectConfirmDialog(boolean isAll, int count, final int dialogType) {
        String positiveStr = mActivity.getString(R.string.delete);
        if (count > 1) {
            positiveStr = isAll ? mActivity.getString(R.string.select_all) : mActivity
                    .getString(R.string.delete_select_note, count);
        }

        boolean isLogin = AccountManager.isLogin(mActivity);
        Log.d("getDeleteSellectedNote isLogin:" + isLogin);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setDeleteDialogOption(2)
                .setNeutralButton(positiveStr,new PositiveClickListener(this, dialogType))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this, dialogType));
        if (isLogin) {
            if (isAll) {
                builder.setMessage(R.string.delete_sc_msg_cloud);
            } else {
                builder.setMessage(R.string.delete_sc_msg_cloud_list);
            }
        }

        AlertDialog dialog = builder.show();
        return dialog;
    }

    /**
     * isTips sets the checkbox's starting checked state, and showDialog always passes true. The
     * holder is stored in mColorSecurityAlertDialog, while builder.getDialog() is returned for
     * mLastDialog.
     */
    private Dialog showSecurityAlertDialog(boolean isTips) {

        SecurityAlertDialogBuilder builder = new SecurityAlertDialogBuilder(mActivity)
                .setTitle2(R.string.share_confirm).setMessage(R.string.share_confirm_tips)
                .setChecked(isTips).setCheckBoxVisible(true)
                .setNegativeButton2(2131296346).setPositiveButton2(R.string.share)
                .setCallback(new SecurityDialogCallback(this));
        mColorSecurityAlertDialog = builder.create2();
        UiHelper.setStatusBarFlag(builder.getDialog());
        mColorSecurityAlertDialog.show();
        return builder.getDialog();
    }

    /**
     * The only builder here that also reports dismissal, through DismissListener.
     */
    private Dialog showDeletCloudDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(
                mActivity.getString(R.string.delete_dialog_title))
                .setNegativeButton(2131296345, new CloudDeleteNegativeClickListener(this))
                .setPositiveButton(2131296298, new CloudDeletePositiveClickListener(this))
                .setOnDismissListener(new DismissListener(this))
                .create();
        UiHelper.setStatusBarFlag(dialog);
        dialog.show();
        return dialog;
    }

    private Dialog getShareLimitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.share_limit))
                .setPositiveButton(R.string.ok, new ShareLimitOkClickListener(this))
                .create();
        UiHelper.setStatusBarFlag(dialog);
        dialog.show();
        return dialog;
    }

    private Dialog getDeleteSelectedNote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setDeleteDialogOption(2)
                .setNeutralButton(R.string.delete, new PositiveDismissClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
        if (AccountManager.isLogin(mActivity)) {
            builder.setMessage(R.string.delete_sc_msg_cloud_list);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Both item labels are resources chosen by dialogType, so one builder serves share and
     * insert-picture; the item listener receives the type as well.
     */
    private Dialog getSelectTypeDialog(int dialogType) {
        CharSequence[] items = new CharSequence[2];
        items[0] = mActivity.getString(DIALOG_SHARE_TYPE == dialogType ? 2131296360 : 2131296309);
        items[1] = mActivity.getString(DIALOG_SHARE_TYPE == dialogType ? 2131296359 : 2131296308);
        ButtonClickListener listener = new ButtonClickListener(this, dialogType);
        AlertDialog dialog = new AlertDialog.Builder(mActivity,
                R.style.DialogListItem).setDeleteDialogOption(3)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setItems(items, listener, null).create();
        dialog.show();
        return dialog;
    }

    private Dialog getSpaceWarningDialog() {
        AlertDialog dialog = UiHelper.createSpaceNotEnough(mActivity,
                mActivity.getString(R.string.space_not_enough), new DismissDialogRunnable(this));
        dialog.show();
        return dialog;
    }

    /**
     * Returns null when there are no items. Only index 0 gets a red ForegroundColorSpan over its
     * whole text. The title is set as the message only when it is non-empty.
     */
    private Dialog getLongPressChoiceDialog(String msgTitle, String... items) {
        if (items == null || items.length < 1)
            return null;
        AlertDialog dialog = null;
        CharSequence[] items_temperature = new CharSequence[items.length];
        int i= 0;
        for (String item :items ) {
            // The first option is shown in red
            if(i == 0){
                SpannableString msp = new SpannableString(items[i]);
                msp.setSpan(new ForegroundColorSpan(Color.RED), 0, msp.length(), 0);
                items_temperature[i] = msp;
            }else {
                items_temperature[i] = item;
            }
          i++;
        }

        LongPressSelectedClickListener listener = new LongPressSelectedClickListener(this);
        LongPressCancelClickListener cancelListener = new LongPressCancelClickListener(this);
        AlertDialog.Builder builder  = new AlertDialog.Builder(mActivity,
                R.style.DialogListItem).setDeleteDialogOption(3)
                .setNegativeButton(R.string.dialog_cancel, cancelListener)
                .setItems(items_temperature, listener, null);
        if(!TextUtils.isEmpty(msgTitle)){
            builder.setMessage(msgTitle);
        }
        dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public interface DialogOnClickListener {
        void onDialogClickButton(int whichOption, int extra);

        void onDialogClickPositive(int extra);

        void onDialogClickNegative(int extra);

        void onDialogDismiss(int extra);
    }
}
