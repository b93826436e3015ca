/*
 * Base activity that prepares shared UI statics, settings and a DialogFactory before the platform
 * onCreate runs. It registers a receiver for a status-bar click broadcast in onResume and
 * unregisters it in onPause, using a flag so the two calls stay paired. Configuration changes are
 * forwarded to the dialog factory. The dialog callbacks and backtoTop have empty bodies that
 * subclasses can override.
 */
package com.nearme.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import color.support.v7.app.AppCompatActivity;

import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.Setting;
import com.nearme.note.view.UiHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements DialogFactory.DialogOnClickListener {

    private static final String STATUSBAR_CLICK_ACTION = "com.calvofen.clicktop";

    public DialogFactory mDialogFactory;

    /**
     * Set only after registerReceiver succeeds, so a failed registration is never followed by an
     * unregister call.
     */
    private boolean mRegistFlag = false;

    private BroadcastReceiver mStatubarClickReceiver = new BackToTopReceiver(this);

    /**
     * Returns true only for a non-null activity that is neither destroyed nor finishing.
     */
    protected boolean isVaildContext(Activity acti) {
        if (acti == null) {
            return false;
        }
        if (acti.isDestroyed() || acti.isFinishing()) {
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.initStatics(this);
        Setting.getInstance();
        mDialogFactory = new DialogFactory(this, this);

        // Runs ahead of super.onCreate, so the theme is already set when the base class
        // initialises.
        NavigateUtils.setWindowTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        registerStatubarReceiver();
        super.onResume();
        StatisticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        unregisterStatubarReceiver();
        super.onPause();
        StatisticsUtils.onPause(this);
    }

    public DialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    @Override
    public void onDialogClickButton(int whichOption, int extra) {
    }

    @Override
    public void onDialogClickPositive(int extra) {
    }

    @Override
    public void onDialogClickNegative(int extra) {
    }

    @Override
    public void onDialogDismiss(int extra) {
    }

    protected void backtoTop() {

    };

    private void registerStatubarReceiver() {
        if (!mRegistFlag) {
            try {
                // Any exception is logged and the flag stays false, so the next onResume tries
                // again.
                registerReceiver(mStatubarClickReceiver, new IntentFilter(STATUSBAR_CLICK_ACTION));
                mRegistFlag = true;
            } catch (Exception e) {
                Log.e("registerStatubarReceiver error e = " + e.getMessage());
            }
        }
    }

    private void unregisterStatubarReceiver() {
        if (mRegistFlag) {
            unregisterReceiver(mStatubarClickReceiver);
            mRegistFlag = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the factory can update its dialogs.
        if (mDialogFactory != null) {
            mDialogFactory.onConfigurationChanged(newConfig);
        }
    }
}
