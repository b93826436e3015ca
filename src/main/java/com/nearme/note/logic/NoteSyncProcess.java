/*
 * Reads and changes the note module's cloud sync switch through CloudInfoSdkAgent, and hears about
 * switch changes by broadcast. The activity is held weakly. Answers to getModuleSwitchState arrive
 * on a lazily created CloudStateHandler, and broadcasts arrive at SyncStateReceiver; both are
 * given this instance. release tears down the handler, the receiver and the activity reference, in
 * that order.
 */
package com.nearme.note.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.coloros.cloud.sdk.base.CloudWeakHandler;
import com.coloros.cloud.sdk.cloudinfo.CloudInfoSdkAgent;
import com.nearme.note.R;
import com.nearme.note.util.EnvirStateUtils;
import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.view.SettingActivity;

import java.lang.ref.WeakReference;

public class NoteSyncProcess {
    private static final String TAG = "NoteSyncProcess";

    private CloudWeakHandler<Activity> mCloudWeakHandler;
    private WeakReference<Activity> mRefActivity;
    private SyncStateReceiver mStateChangeReceiver;
    /**
     * Package-private, so same-package classes, such as those given this instance, can reach it.
     */
    NoteSyncProcess.CloudSyncStateCallback mCloudSyncStateCallback;

    private static final String ACTION_CLOUD_SETTING = "com.coloros.intent.action.CLOUD_MAIN";
    private static final String CLOUD_SYNC_STATE_NOT_SUPPORT = "UNSUPPORTED";
    private static final String PKG_SYNC_CLOUD = "com.coloros.cloud";
    private static final String NOTE_SYNC_CLOUD_MODULE_NAME = "note";
    private static final String STATE_CLOUD_SYNC = "key_module_sync_state";
    private static final String NOTE_SYNC_CLOUD_REQUEST_CODE = "11";
    private static final String OPPO_CLOUD_ACTION_MODULE_SWITCH_STATE_CHANGED =
            "oppo.cloud.action.SET_MODULE_SWITCH_STATE";

    public NoteSyncProcess(Activity activity,NoteSyncProcess.CloudSyncStateCallback callback) {
        mRefActivity = new WeakReference<Activity>(activity);
        mCloudSyncStateCallback = callback;
    }

    /**
     * Creates the handler first so the state query has somewhere to deliver its answer.
     */
    public void checkSyncSwitchState(){
        initCloudWeakHandler();
        initSwitchState();
    }

    /**
     * Created once; later calls reuse it until release clears it.
     */
    private void initCloudWeakHandler(){
        if(mCloudWeakHandler == null){
            mCloudWeakHandler = new CloudStateHandler(this,mRefActivity.get());
        }
    }

    /**
     * 同步界面的便签模块是否开启
     */
    public void initSwitchState(){
        // Uses whatever handler is current, so calling this alone before checkSyncSwitchState
        // passes null. Exceptions from the SDK are logged and swallowed.
        try {
            CloudInfoSdkAgent.getModuleSwitchState(mRefActivity.get(), NOTE_SYNC_CLOUD_REQUEST_CODE,
                    NOTE_SYNC_CLOUD_MODULE_NAME, mCloudWeakHandler);
        } catch (Exception e) {
            Log.e(TAG, "sendGetModuleSwitchState error = " + e.getMessage());
        }
    }

    /**
     * 开启/关闭便签模块的开关
     */
    public void switchSyncState(boolean state){
        // true opens the note module switch and false closes it; failures are only logged.
        try {
            CloudInfoSdkAgent.openOneModuleSwitch(mRefActivity.get(), NOTE_SYNC_CLOUD_MODULE_NAME, state);
        }catch (Exception e){
            Log.e(TAG, "sendGetModuleSwitchState error = " + e.getMessage());
        }
    }

    /**
     * Order matters: unregistering needs the activity from mRefActivity, so the reference is
     * cleared last. Afterwards mRefActivity is null, and the instance is not meant for further
     * calls.
     */
    public void release(){
        if (mCloudWeakHandler != null) {
            // Drops any pending answer so nothing is delivered after release.
            mCloudWeakHandler.removeCallbacksAndMessages(null);
            mCloudWeakHandler = null;
        }

        NoteSyncProcess.this.unregisterStateReceiver();

        if(mRefActivity != null){
            mRefActivity.clear();
            mRefActivity = null;
        }
    }

    public static void startCloudSettingActivity(Context context) {
        // Opens the settings screen only when a context is given and getComponentState reports
        // SettingActivity as true; otherwise it logs.
        if (context != null && EnvirStateUtils.getComponentState(context, SettingActivity.class)) {
            Intent intent = new Intent(context, SettingActivity.class);
            NavigateUtils.putTitleResId(intent, R.string.cloud_items_title);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "startCloudSettingActivity input param error !");
        }
    }

    /**
     * 注册sync SDK的broadcast receiver
     */
    public void registerStateReceiver(){
        try {
            if(mRefActivity != null){
                Activity activity = mRefActivity.get();
                if(activity != null) {
                    // A new receiver is created on each call.
                    mStateChangeReceiver = new SyncStateReceiver(this);
                    activity.registerReceiver(mStateChangeReceiver,
                            new IntentFilter(OPPO_CLOUD_ACTION_MODULE_SWITCH_STATE_CHANGED));
                }
            }
        }catch (Exception e){
            Log.e("registerStateReceiver error e = "+ e.getMessage());
        }
    }

    /**
     * 取消注册sync SDK的broadcast receiver
     */
    public void unregisterStateReceiver(){
        try {
            if(mStateChangeReceiver != null && mRefActivity != null){
                Activity activity = mRefActivity.get();
                // If the activity has already been collected, the receiver stays registered.
                if(activity != null) {
                    activity.unregisterReceiver(mStateChangeReceiver);
                }
            }
        }catch (Exception e){
            Log.e("registerStateReceiver error e = "+ e.getMessage());
        }
    }

    /**
     * Callbacks for the view state and the module switch state.
     */
    public interface CloudSyncStateCallback {
        void refreshViewState(boolean state);
        void refreshModuleState(boolean state);
    }
}
