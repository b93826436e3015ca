/*
 * Hosts a finger-drawing canvas for a note and connects it to the toolbar, the settings store and
 * the note's saved stroke file. onCreate builds the canvas and loads stroke data, either from the
 * saved-instance bundle or from the note's data file. It then applies the pen type and colour
 * stored in Setting. Button clicks switch pens, undo strokes, clear the canvas after a
 * confirmation dialog, and toggle the colour picker and the popup tool menu. onPause writes the
 * pen colour and the last non-eraser pen type back to Setting. onSave saves only when there is new
 * or changed content and the storage check passes. The toolbar's enabled and selected states are
 * recomputed from the canvas after every change.
 */
package com.nearme.note.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.view.base.BaseActivityForJump;
import com.nearme.note.view.commom.FingerPaintView;
import com.nearme.note.view.Setting;

import java.io.File;

public class TuyaActivity extends BaseActivityForJump {
    /**
     * Public palette of nine packed colour ints, kept in a fixed order that other code can index
     * into.
     */
    public static final int[] COLORS = { -16777216, -161277, -328445,
        -16515831, -16515596, -16578051, -8453123,
        -5460822, -195837 };

    /**
     * Serves both as the dialog id for showDialog/onCreateDialog and as the request code that
     * onActivityResult checks.
     */
    private static final int CLEAR_TUYA_DIALOG = 4;

    /**
     * A finished stroke may be the first data on an empty canvas, so touch-up re-evaluates the
     * delete/clear buttons. Touch-down closes both overlays so they do not stay over the area
     * being drawn.
     */
    private FingerPaintView.FingerPaintListener mListenerForFingerPaint = new FingerPaintView.FingerPaintListener() {
        @Override
        public void onTouchUp() {
            Log.d("[TuyaActivity]onTouchUp");
            refreshDeleteAndClearBtnState();
        }

        @Override
        public void onTouchDown() {
            hideColorPicker();
            hidePopupCenterMenu();
        }
    };

    /**
     * The changed flag is set before emptying, so an existing note that is cleared still counts as
     * modified for onSave and showMessageBoxIfNeedSave. postInvalidate is optional so callers that
     * redraw by other means can skip it.
     */
    protected void clearScreen(boolean postInvalidate) {
        setChange(true);
        if (mFingerPaintView != null) {
            mFingerPaintView.empty();
            if (postInvalidate) {
                mFingerPaintView.postInvalidate();
            }
        }
    }

    /**
     * Clears without requesting a redraw.
     */
    protected void clearData() {
        clearScreen(false);
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Toggles the colour picker. The popup menu is hidden through the handler, and the
            // picker opens preselected with the pen's current colour.
            case R.id.tuya_colorbox_btn:
                if (isColorPickerShowing()) {
                    hideColorPicker();
                } else {
                    hidePopupCenterMenuOnUIThread();

                    showColorPicker(mFingerPaintView.getPenColor());

                    G.statics(TuyaActivity.this, 122);
                }
                break;
            case R.id.tuya_star_btn:
                // Toggles the popup tool menu based on its current visibility.
                if (mPopupCenterMenu.getVisibility() != View.VISIBLE) {
                    G.statics(TuyaActivity.this, 119);
                    showPopupCenterMenu();
                } else {
                    hidePopupCenterMenu();
                }

                break;
            // Does not clear directly; the dialog's OK button performs clearScreen(true) and the
            // button refresh.
            case R.id.tuya_clear_btn:
                hidePopupCenterMenu();
                hideColorPicker();
                showDialog(CLEAR_TUYA_DIALOG);
                G.statics(TuyaActivity.this, 121);
                break;
            // Undoes the last stroke. Undoing the only stroke leaves no data, so the refresh can
            // disable both delete and clear.
            case R.id.tuya_delete_btn:
                if (mFingerPaintView != null) {
                    mFingerPaintView.revoke();
                    refreshDeleteAndClearBtnState();
                    G.statics(TuyaActivity.this, 123);
                }
                break;
            case R.id.tuya_pen1_btn:
                // Pen numbers 0, 1 and 2 double as indexes into mMenuBtns. They are also stored in
                // mLastPenType so onPause persists this pen.
                if (mFingerPaintView != null) {
                    // 记录最后选择的非橡皮笔类型
                    setLastPenType(0);
                    mFingerPaintView.setPenType(0);
                    refreshToolboxItemsState(mFingerPaintView.getPenType());
                    hidePopupCenterMenu();
                    G.statics(TuyaActivity.this, 124);
                }
                break;
            case R.id.tuya_pen2_btn:
                if (mFingerPaintView != null) {
                    // 记录最后选择的非橡皮笔类型
                    setLastPenType(1);
                    mFingerPaintView.setPenType(1);
                    refreshToolboxItemsState(mFingerPaintView.getPenType());
                    hidePopupCenterMenu();
                    G.statics(TuyaActivity.this, 125);
                }
                break;
            case R.id.tuya_pen3_btn:
                if (mFingerPaintView != null) {
                    // 记录最后选择的非橡皮笔类型
                    setLastPenType(2);
                    mFingerPaintView.setPenType(2);
                    refreshToolboxItemsState(mFingerPaintView.getPenType());
                    hidePopupCenterMenu();
                    G.statics(TuyaActivity.this, 126);
                }
                break;
            case R.id.tuya_erase_btn:
                // The eraser is type 3 and is deliberately not stored in mLastPenType, so onPause
                // saves the pen used before erasing. Index 3 of mMenuBtns is the erase button.
                if (mFingerPaintView != null) {
                    mFingerPaintView.setPenType(3);
                    refreshToolboxItemsState(3);
                    G.statics(TuyaActivity.this, 120);
                    hidePopupCenterMenu();
                }
                break;
            case R.id.tuya_save_btn:
                onSave();
                G.statics(TuyaActivity.this, 139);
                break;
            }

        }
    };

    /**
     * Canvas created in code by initViews rather than inflated from the layout.
     */
    private TuyaFingerPaintView mFingerPaintView;

    private View mPopupCenterMenu;

    /**
     * Last non-eraser pen type. It is seeded from Setting in onCreate, updated by pen buttons 0 to
     * 2, and written back in onPause; it stays 0 if Setting is null.
     */
    private int mLastPenType;
    /**
     * Indexed by pen type: 0 to 2 are the three pens, 3 is the eraser.
     */
    private ImageButton[] mMenuBtns;

    /**
     * Created on the thread that constructs the activity, so queued messages hide the popup menu
     * on that thread; every message is treated the same regardless of its what value.
     */
    private Handler mMyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hidePopupCenterMenu();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_tuya);

        initViews();

        FingerNoteData data = null;

        // Restored stroke data is read under the same key onSaveInstanceState writes; without a
        // bundle, data stays null.
        if (savedInstanceState != null) {
            data = (FingerNoteData) savedInstanceState.getSerializable("save_1");
        }

        int fingerViewWith = getFingerViewWidth();
        int fingerViewHeight = getFingerViewHeight();

        // The view is sized before any data is loaded because loadDataFromFile rescales stored
        // strokes to these dimensions.
        mFingerPaintView.init(fingerViewWith, fingerViewHeight, data);

        Setting setting = Setting.getInstance(TuyaActivity.this);

        if (setting != null) {
            // Pen type and colour come from persisted settings, so a restored pen overrides any
            // pen carried in the bundle data.
            mFingerPaintView.setPenType(setting.getTuyaPenType());
            mFingerPaintView.setPenColor(setting.getTuyaPenColor());

            mLastPenType = mFingerPaintView.getPenType();
        }

        // After a restore, the bundle data is only redrawn and the popup is reopened if it was
        // visible. A fresh start instead reads strokes from the note's file.
        if (savedInstanceState != null) {
            mFingerPaintView.drawDataToBitmap(true, false);

            boolean isShowPopupMenu = savedInstanceState.getBoolean("save_popup_menu", false);
            if (isShowPopupMenu) {
                showPopupCenterMenu();
            }
        } else {
            loadDataFromFile(fingerViewWith, fingerViewHeight);
        }

        mFingerPaintView.setListener(mListenerForFingerPaint);

        // Sets the delete/clear enabled state to match whatever data was just loaded.
        refreshDeleteAndClearBtnState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("[HandWritingActivity]onSaveInstanceState");

        // Keys must match the ones read in onCreate.
        outState.putSerializable("save_1", mFingerPaintView.getFingerNoteData());
        outState.putBoolean("save_popup_menu", isPopupCenterMenu());

        super.onSaveInstanceState(outState);
    }

    /**
     * Adds the canvas to the frame at full size and wires every toolbar button to the shared click
     * listener. mMenuBtns is filled so each index equals its pen type: erase at 3, pens at 0, 1
     * and 2.
     */
    private void initViews() {
        FrameLayout frame = (FrameLayout) findViewById(R.id.tuya_view);
        TuyaFingerPaintView paintView = new TuyaFingerPaintView(this);
        paintView.setBackgroundColor(getResources().getColor(R.color.white_background));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        frame.addView(paintView, param);
        mFingerPaintView = paintView;

        Button btnDelete = (Button) findViewById(R.id.tuya_delete_btn);
        btnDelete.setOnClickListener(mBtnClickListener);

        ImageButton btnSave = (ImageButton) findViewById(R.id.tuya_save_btn);
        btnSave.setOnClickListener(mBtnClickListener);

        Button btnStar = (Button) findViewById(R.id.tuya_star_btn);
        btnStar.setOnClickListener(mBtnClickListener);

        mPopupCenterMenu = findViewById(R.id.toolbtns);

        Button btnClear = (Button) findViewById(R.id.tuya_clear_btn);
        btnClear.setOnClickListener(mBtnClickListener);

        Button btnColorbox = (Button) findViewById(R.id.tuya_colorbox_btn);
        btnColorbox.setOnClickListener(mBtnClickListener);

        mMenuBtns = new ImageButton[4];
        ImageButton btnPen = (ImageButton) findViewById(R.id.tuya_erase_btn);
        btnPen.setOnClickListener(mBtnClickListener);
        mMenuBtns[3] = btnPen;

        btnPen = (ImageButton) findViewById(R.id.tuya_pen1_btn);
        btnPen.setOnClickListener(mBtnClickListener);
        mMenuBtns[0] = btnPen;

        btnPen = (ImageButton) findViewById(R.id.tuya_pen2_btn);
        btnPen.setOnClickListener(mBtnClickListener);
        mMenuBtns[1] = btnPen;

        btnPen = (ImageButton) findViewById(R.id.tuya_pen3_btn);
        btnPen.setOnClickListener(mBtnClickListener);
        mMenuBtns[2] = btnPen;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case CLEAR_TUYA_DIALOG:
            dialog = getClearTuyaDialog();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * Both buttons call removeDialog, so the dialog is discarded after each use and rebuilt by
     * onCreateDialog on the next showDialog.
     */
    protected Dialog getClearTuyaDialog() {
        return new AlertDialog.Builder(TuyaActivity.this).setTitle(getString(R.string.title_delete_note))
            .setMessage(getString(R.string.msg_clear_tuya))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeDialog(CLEAR_TUYA_DIALOG);
                    clearScreen(true);
                    refreshDeleteAndClearBtnState();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    removeDialog(CLEAR_TUYA_DIALOG);
                }
            }).create();
    }

    @Override
    protected void onPause() {
        Setting setting = Setting.getInstance(this);

        if (setting != null) {
            setting.setTuyaPenColor(mFingerPaintView.getPenColor());
            setting.setTuyaPenType(mLastPenType); // 保存之前设置的传统非橡皮笔
            setting.commit();
        }

        super.onPause();
    }

    protected void setLastPenType(int penType) {
        mLastPenType = penType;
    }

    /**
     * The colour picker is hidden first so only one overlay is visible. The current pen's button
     * is highlighted before the menu fades in.
     */
    public void showPopupCenterMenu() {
        hideColorPicker();
        setEnableIgnorMenu(false);

        int type = mFingerPaintView.getPenType();
        refreshToolboxItemsState(type);

        mPopupCenterMenu.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
        mPopupCenterMenu.startAnimation(anim);
    }

    /**
     * An out-of-range type leaves the selection untouched. For example, type 1 deselects all four
     * buttons and then selects mMenuBtns[1].
     */
    private void refreshToolboxItemsState(int currSelectedId) {
        if (currSelectedId >= 0 && currSelectedId < mMenuBtns.length) {
            for (int i = 0; i < mMenuBtns.length; i++) {
                mMenuBtns[i].setSelected(false);
            }

            mMenuBtns[currSelectedId].setSelected(true);
        }

    }

    /**
     * The fade-out runs only when the menu was visible, but setEnableIgnorMenu(true) is called in
     * every case.
     */
    public void hidePopupCenterMenu() {
        if (mPopupCenterMenu != null && mPopupCenterMenu.getVisibility() == View.VISIBLE) {
            mPopupCenterMenu.setVisibility(View.GONE);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out_fast);
            mPopupCenterMenu.startAnimation(anim);
        }
        setEnableIgnorMenu(true);
    }

    /**
     * Removing pending what=0 messages before sending one leaves a single queued hide even after
     * repeated clicks.
     */
    public void hidePopupCenterMenuOnUIThread() {
        mMyHandler.removeMessages(0);
        mMyHandler.sendEmptyMessage(0);
    }

    public void setEnableIgnorMenu(boolean enabled) {
    }

    public boolean isPopupCenterMenu() {
        return mPopupCenterMenu != null && mPopupCenterMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Path is the note folder for mGuid, a separator, then mDataSaveFilename. Nothing loads if
     * either value is empty or the file is missing. Strokes are read into the view's own
     * FingerNoteData, and the view is redrawn only when readPathData reports success.
     */
    protected void loadDataFromFile(int viewWidth, int viewHeight) {
        if (!TextUtils.isEmpty(mGuid) && !TextUtils.isEmpty(mDataSaveFilename)) {
            String filePath = new StringBuilder(G.getNoteFolderPath(mGuid)).append(File.separator)
                .append(mDataSaveFilename).toString();

            if (FileUtil.isFileExist(filePath) && mFingerPaintView != null) {
                FingerNoteData fingerNoteData = mFingerPaintView.getFingerNoteData();

                if (fingerNoteData.readPathData(filePath)) {
                    adjustPathDataIfScreenSizeUnsame(fingerNoteData, viewWidth, viewHeight);
                    mFingerPaintView.drawDataToBitmap(true, false);
                }
            }
        }
    }

    /**
     * Scales by the smaller of the two ratios so the drawing fits both dimensions while keeping
     * its aspect. For example, stored 720x1280 shown in 1080x1600 gives ratioX 1.5 and ratioY
     * 1.25, so it scales by 1.25. The stored size is then replaced by the view size so later loads
     * do not rescale again.
     */
    private void adjustPathDataIfScreenSizeUnsame(FingerNoteData fingerNoteData, int viewWidth, int viewHeight) {
        Log.d("[TuyaActivity]adjustPathDataIfScreenSizeUnsame :" + viewWidth + "," + viewHeight);

        if (fingerNoteData.bgHeight != viewHeight || fingerNoteData.bgWidth != viewWidth) {
            float ratioY = viewHeight * 1f / fingerNoteData.bgHeight;
            float ratioX = viewWidth * 1f / fingerNoteData.bgWidth;

            float ratio = ratioX;
            if (ratioY < ratioX) {
                ratio = ratioY;
            }

            scalePathData(fingerNoteData, ratio);

            fingerNoteData.bgHeight = viewHeight;
            fingerNoteData.bgWidth = viewWidth;
        }
    }

    @Override
    protected boolean onSave() {
        boolean result = false;
        if (super.onSave()) {

            // 新建便签有内容，或画板内容有修改时才保存
            if ((mFingerPaintView != null && isNewNote() && mFingerPaintView.hasData())
                    || mFingerPaintView.isChanged()) {
                Log.d("[TuyaActivity] onSave");

                FingerNoteData noteData = mFingerPaintView.getFingerNoteData();
                int screenShotSize = getScreenShotSize();

                if (G.isStorageNotEnough(noteData.getStorageSize() + screenShotSize)) {
                    G.showToast(this, R.string.toast_not_enough_storage);
                } else {
                    doSave(noteData);
                    doSuccessSaved(1);
                    mFingerPaintView.clean();
                    result = true;
                }
            } else {
                Log.d("[TuyaActivity] not save");
                setBackOpType((byte) 0);
                finish();
            }
        }
        return result;
    }

    @Override
    protected void saveScreenshot(String path) {
        Log.d("[TuyaActivity] saveScreenshot: " + path);
        if (mFingerPaintView != null) {
            Bitmap bigBitmap = mFingerPaintView.getBitmap();
            Bitmap smallBitmap = null;
            Bitmap scalebitmap = null;
            if (bigBitmap != null) {
                float maxHeight = mFingerPaintView.getMaxY();
                int halfHeight = bigBitmap.getHeight() >> 1;
                if (maxHeight < halfHeight) {
                    smallBitmap = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(), halfHeight);
                }

                try {
                    if (smallBitmap != null) {
                        scalebitmap = ImageUtil.getScaledBitmap4(smallBitmap, 0.5f, 0.5f);
                    } else {
                        scalebitmap = ImageUtil.getScaledBitmap4(bigBitmap, 0.5f, 0.5f);
                    }
                    FileUtil.saveBmpToFile(scalebitmap, path);
                } catch (OutOfMemoryError e) {
                    Log.e("saveScreenshot OutOfMemoryError");
                } finally {
                    if (scalebitmap != null) {
                        scalebitmap.recycle();
                    }

                    if (smallBitmap != null) {
                        smallBitmap.recycle();
                    }
                }
            }
        }
    }

    @Override
    protected int getScreenShotSize() {
        int scaleResult = 2;

        int height = G.SCREEN_HEIGHT;
        int width = G.SCREEN_WIDTH;
        float maxHeight = mFingerPaintView.getMaxY();
        int halfHeight = height >> 1;
        if (maxHeight < halfHeight) {
            scaleResult <<= 1;
        }

        int fileSizeOfBitmap = 0;
        fileSizeOfBitmap = FileUtil.getFileSizeOfBitmap(width, height / scaleResult);
        Log.d("[TutyActivity]getScreenShotSize:" + fileSizeOfBitmap);
        return fileSizeOfBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK)
        {
            switch (requestCode) {
            case CLEAR_TUYA_DIALOG:
                if (data != null) {
                    clearScreen(true);
                    refreshDeleteAndClearBtnState();
                }
                break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d("[TuyaActivity] onBackPressed");
        if (FileUtil.isMounted()) {
            if (isColorPickerShowing()) {
                hideColorPicker();
                return;
            }

            if (isPopupCenterMenu()) {
                hidePopupCenterMenu();
            } else {
                onSave();
            }
        } else {
            G.showToast(this, R.string.toast_unmounted);
        }

        super.onBackPressed();
    }

    /**
     * Returns true only when a message box was shown. Box 0 is for a new note with data, box 1 for
     * an existing note with changes.
     */
    protected boolean showMessageBoxIfNeedSave() {
        boolean result = true;
        if (isNewNote()) {
            if (mFingerPaintView.hasData()) {
                showMessageBox(0, R.string.mbox_newtuya_title, R.string.mbox_newtuya_msg);
            } else {
                result = false;
            }
        } else {
            if (mFingerPaintView.isChanged()) {
                showMessageBox(1, R.string.mbox_modifytuya_title, R.string.mbox_modifytuya_msg);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * No-op until the canvas exists.
     */
    public void setChange(boolean change) {
        if (mFingerPaintView != null)
            mFingerPaintView.setChanged(change);
    }

    @Override
    protected int hideColorPicker() {
        int newColor = super.hideColorPicker();
        if (newColor != -1) {
            int colorPre = mFingerPaintView.getPenColor();
            if (colorPre != newColor) {
                mFingerPaintView.setPenColor(newColor);
            }

        }
        return newColor;
    }

    /**
     * Delete and clear are always toggled together. The delete button's current state stands in
     * for both, so setEnabled runs only when that state needs to flip.
     */
    protected void refreshDeleteAndClearBtnState() {
        boolean hasData = false;
        if (mFingerPaintView != null && mFingerPaintView.hasData()) {
            hasData = true;
        }

        if (hasData) {
            View btn = findViewById(R.id.tuya_delete_btn);
            if (!btn.isEnabled()) {
                btn.setEnabled(true);
                findViewById(R.id.tuya_clear_btn).setEnabled(true);
            }
        } else {
            View btn = findViewById(R.id.tuya_delete_btn);
            if (btn.isEnabled()) {
                btn.setEnabled(false);
                findViewById(R.id.tuya_clear_btn).setEnabled(false);
            }
        }
    }
}
