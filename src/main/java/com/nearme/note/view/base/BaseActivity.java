/*
 * Base activity that prepares shared statics, the window background and, where supported, a
 * transparent status bar before normal creation runs. It also offers a helper that shows a saved
 * or deleted toast on exit and then sends a broadcast. Subclasses override the empty handleMessage
 * and isNeedNotifyWidgetBeforeSave hooks as needed.
 */
package com.nearme.note.view.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;

import color.support.v7.app.AppCompatActivity;

import com.nearme.note.R;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;

public class BaseActivity extends AppCompatActivity {

    protected float mDownX;
    protected float mDownY;
    protected String mFromTag;

    protected boolean mIsShowToastWhenExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        G.initStatics(this);
        // Status bar tinting runs only above API 19 and when NavigateUtils.baseColorOS3() is true.
        if (Build.VERSION.SDK_INT > 19 && NavigateUtils.baseColorOS3()) {
            int theme = getResources().getInteger(R.integer.theme_statusbar_icon_tint_boolean);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);

            // The status-bar icon flag is applied only when the theme resource equals 1.
            if (theme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(16);
            }
        }

        // The window background and status bar are both set before super.onCreate runs.
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.note_background_color));
        super.onCreate(savedInstanceState);
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("[BaseActivity]onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    protected void showToastWhenExit(int operate) {
        Log.d("[BaseActivity]showToastWhenExit:" + operate);
        // 0 means there is nothing to report. 3 shows the deleted toast and any other nonzero
        // value shows the saved toast; either one appears only when mIsShowToastWhenExit is set,
        // and the state-changed broadcast follows.
        if (0 != operate) {
            final boolean isSaveOrDelete = 3 != operate;
            if (mIsShowToastWhenExit) {
                if (isSaveOrDelete) {
                    G.showToast(this,R.string.toast_saved);
                } else {
                    G.showToast(this,R.string.toast_deleted);
                }
                Intent loginUpdate = new Intent("action.login.state.changed");
                sendBroadcast(loginUpdate);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This calls the AppCompatActivity version directly, so any subclass override of
     * dispatchTouchEvent is skipped.
     */
    public boolean dispatchTouchEventDoNothing(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void notifyWidget() {
        G.notifyWidget(this);
    }

    protected boolean isNeedNotifyWidgetBeforeSave() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
