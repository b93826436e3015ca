/*
 * Static UI helpers for toasts, dialog window flags, soft keyboard control, activity results, and
 * intents that pick, share or view images. For image viewing, the URI is chosen by API level: a
 * permission-granting URI on API 23 and later, and the app's own provider path otherwise.
 * Process-wide screen metrics live in static fields; initStatics fills them once, from the first
 * activity that calls it, and the getters read them afterwards.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.nearme.note.ImageFileProvider;
import com.nearme.note.R;
import com.nearme.note.activity.edit.SaveImageAndShare;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteExternalCallPresenter;
import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.ReflectUtil;

import java.io.File;
import java.lang.reflect.Field;

public class UiHelper {
    private static final String TAG = "UiHelper";
    private static final boolean DEBUG = false;
    public static final String EXTRA_SINGLE_ITEM = "SingleItemOnly";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final float PIC_FILL_PARENT_WIDTH = 150.0F;

    private static final boolean USE_LOCAL_PROVIDER = true;

    private static final int MAX_LINES_TO_SHARE = 500;
    /**
     * Default used until initStatics derives the value from the line height resource.
     */
    private static int sMaxHeightForShare = 20900;
    private static int sScreenWidth, sScreenHeight, sStatusBarHeight;
    private static float sDensity;

    /**
     * A null context is logged and ignored rather than causing a crash.
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            Log.d("[G]statics: showToast ctx == null");
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int res) {
        if (context == null) {
            Log.d("[G]statics: showToast ctx == null");
            return;
        }
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the hidden LayoutParams field isDisableStatusBar to 1 by reflection; if the field is
     * missing or the write is rejected, the stack trace is printed and the window attributes stay
     * unchanged.
     */
    public static void setStatusBarFlag(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        try {
            Field filed = WindowManager.LayoutParams.class.getDeclaredField("isDisableStatusBar");
            filed.setAccessible(true);
            filed.set(lp, 1);
            dialogWindow.setAttributes(lp);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button's listener gets the runnable and the context, while the negative button
     * and cancel listeners both get the runnable, so each way out of the dialog passes it to a
     * listener.
     */
    public static AlertDialog createSpaceNotEnough(Context context, String appName, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.str_space_not_enough_message, appName))
                .setPositiveButton(R.string.str_free_space, new DialogClickClearListener(runnable, context))
                .setNegativeButton(R.string.cancel, new DialogClickRunnableListener(runnable))
                .setOnCancelListener(new DialogCancelRunnableListener(runnable));
        AlertDialog dialog = builder.create();
        ReflectUtil.setStatusBarFlag(dialog);
        return dialog;
    }

    /**
     * The context and view must be non-null; the view's window token selects which window's
     * keyboard is hidden.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(view, 0);
    }

    public static void setSoftInputMode(Activity activity, int mode) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }

    /**
     * op_type is always set, but the note fields are added only for edit values 1 and 2, so data
     * may be null for other values. The note content goes under thumb_filename and the background
     * resource under para.
     */
    public static void setOkResult(Activity activity, NoteInfo data, byte edit) {
        Intent it = new Intent();
        it.putExtra("op_type", edit);
        if (edit == 1 || edit == 2) {
            it.putExtra("guid", data.getGuid());
            it.putExtra("updated", data.getUpdated());
            it.putExtra("created", data.getCreated());
            it.putExtra("thumb_filename", data.getContent());
            it.putExtra("sort", data.getSort());
            it.putExtra("thumb_type", data.getThumbType());
            it.putExtra("state", data.getState());
            it.putExtra("version", data.getVersion());
            it.putExtra("para", data.getBackgroudRes());
        }
        activity.setResult(Activity.RESULT_OK, it);
    }

    /**
     * The picked image returns to the activity's onActivityResult under requestCode.
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent it = new Intent();
        it.setType("image/*");
        it.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(it, requestCode);
    }

    public static void shareWithPic(Context context, String noteGuid, int htmlTitleResId) {
        Intent it = new Intent(context, SaveImageAndShare.class);
        it.putExtra("guid", noteGuid);
        NavigateUtils.putTitleResId(it, htmlTitleResId);
        context.startActivity(it);
    }

    /**
     * send_entrance carries the caller's package; if no app can handle the chooser, the failure is
     * only logged.
     */
    public static void shareWithText(Context context, String msg) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");

        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.putExtra("send_entrance", context.getPackageName());

        try {
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_choose_title)));
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "Share text failed.");
        }
    }

    /**
     * Returns early on a null context or empty path. On API 23 and later, the presenter builds a
     * URI granted to the resolved default image viewer, or to the given fallback package;
     * otherwise buildUri is used. A null URI falls back to a plain file URI.
     */
    public static void showImageBySystem(Context context, String path, int htmlTitleResId) {
        if (context == null || TextUtils.isEmpty(path)) {
            Log.e(TAG, "showImageBySystem imput param error !");
            return;
        }

        Log.d(TAG, "showIamge: " + path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uri;
        if (UiHelper.grantPermissionCondition()) {
            uri = NoteExternalCallPresenter.makeUriWithPermission(context, path, getImageViewerPackageName(context, "com.coloros.gallery3d"));
        } else {
            uri = buildUri(path);
        }

        Log.d(TAG, "showIamge uri: " + uri);

        intent.setDataAndType(uri == null ? Uri.fromFile(new File(path)) : uri, "image/*");
        intent.putExtra(EXTRA_SINGLE_ITEM, true);
        intent.putExtra(EXTRA_ORIENTATION, 90);
        NavigateUtils.putTitleResIdForOtherApp(context, intent, htmlTitleResId);
        context.startActivity(intent);
    }


    /**
     * Strips one leading separator so the path appends as a relative segment: /sdcard/a.jpg
     * becomes sdcard/a.jpg under the provider authority.
     */
    private static Uri buildUri(String path) {
        if (path.startsWith(File.separator)) {
            path = path.substring(File.separator.length());
        }
        return Uri.withAppendedPath(ImageFileProvider.AUTHORITY_URI, path);
    }

    /**
     * Resolves the activity that would handle an image VIEW intent and returns its package; falls
     * back to defaultPkg if nothing resolves or the lookup throws.
     */
    public static String getImageViewerPackageName(Context context, String defaultPkg) {
        String app = defaultPkg;
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mIntent.setDataAndType(Uri.parse("file://"), "image/*");
            ResolveInfo mResolveInfo = context.getPackageManager().resolveActivity(mIntent, 0x00010000);

            if (mResolveInfo != null && mResolveInfo.activityInfo != null) {
                app = mResolveInfo.activityInfo.packageName;
            }
        } catch (Exception e) {
            Log.e(TAG, "getImageViewer error e = " + e.getMessage());
        }

        return app;
    }

    /**
     * True on API 23 and later.
     */
    public static boolean grantPermissionCondition() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static final String URI_TARGET_CLEANDROID = "com.oppo.cleandroid.ui.ClearMainActivity";
    private static final String URI_TARGET_ENTER_FROM = "enter_from";

    /**
     * Starts the activity for the URI_TARGET_CLEANDROID action, clearing the task above it and
     * tagging the caller's package under enter_from; if no activity handles it, nothing happens.
     */
    public static void clearResouce(Context context) {
        Intent it = new Intent(URI_TARGET_CLEANDROID);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra(URI_TARGET_ENTER_FROM, context.getPackageName());
        try {
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
        }
    }

    private static final String HAS_CTA_DIALOG_FEATURE = "oppo.cta.system_permission_dialog";

    /**
     * Returns true only when the device does not declare the HAS_CTA_DIALOG_FEATURE system
     * feature.
     */
    public static boolean showCTADialog(Context context) {
        return !context.getPackageManager().hasSystemFeature(HAS_CTA_DIALOG_FEATURE);
    }

    public static float getDensity() {
        return sDensity;
    }

    public static int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static void setScreenWidth(int width) {
        sScreenWidth = width;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int getMaxHeightForShare() {
        return sMaxHeightForShare;
    }

    public static void setMaxHeightForShare(int height) {
        sMaxHeightForShare = height;
    }

    public static void setScreenHeight(int height) {
        sScreenHeight = height;
    }

    private static void setDensity(float density) {
        sDensity = density;
    }

    public static void setStatusBarHeight(int height) {
        sStatusBarHeight = height;
    }

    /**
     * Runs only while density is still 0, so the first activity to call it fixes the metrics for
     * the process, and later calls change nothing.
     */
    public static void initStatics(Activity activity) {
        if (getDensity() == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            UiHelper.setDensity(dm.density);
            UiHelper.setScreenWidth(dm.widthPixels);
            UiHelper.setScreenHeight(dm.heightPixels);

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the window's visible display frame is stored as the status bar height.
            UiHelper.setStatusBarHeight(frame.top);
            Log.d("[initStatics] sScreenWidth,sScreenHeight,sStatusBarHeight,sDensity:" + UiHelper.getScreenWidth()
                    + "," + UiHelper.getScreenHeight() + "," + UiHelper.getStatusBarHeight() + "," + UiHelper.getDensity());

            int lineHeight = activity.getResources().getInteger(R.integer.line_height);
            // Covers 500 lines plus half a line: a line height of 40 gives 40*500 + 20 = 20020.
            UiHelper.setMaxHeightForShare(lineHeight * MAX_LINES_TO_SHARE + lineHeight / 2);
            Log.d(TAG, "[initStatics] sMaxHeightForShare: " + sMaxHeightForShare);
        }
    }

}
