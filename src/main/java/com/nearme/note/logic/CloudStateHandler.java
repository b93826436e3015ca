/*
 * Turns a cloud-module status message into two callback updates on the owning NoteSyncProcess.
 * Module state is on unless the result's errorCode is "UNSUPPORTED". View state is on when the
 * switch is on or the module is unsupported.
 */
package com.nearme.note.logic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.coloros.cloud.sdk.base.CloudSdkResult;
import com.nearme.note.util.Log;

class CloudStateHandler extends WeakActivityHandler {
    final NoteSyncProcess syncProcess;

    CloudStateHandler(NoteSyncProcess process, Activity activity) {
        super(activity);
        syncProcess = process;
    }

    @Override
    protected void processMessage(Message msg) {
        if (msg != null) {
            Bundle data = msg.getData();
            if (data != null) {

                CloudSdkResult result = data.getParcelable("key_cloud_info_result");
                boolean isNotSupport = false;
                // A missing result counts as supported. For example, no result with the switch off
                // gives module true and view false, while UNSUPPORTED with the switch off gives
                // module false and view true.
                if (result != null) {
                    isNotSupport = "UNSUPPORTED".equals(result.errorCode);
                }
                boolean switchState = data.getBoolean("key_cloud_module_switch_state");
                Log.d("NoteSyncProcess", "CloudWeakHandler switchState = " + switchState + " isNotSupport = " + isNotSupport);
                if (syncProcess.mCloudSyncStateCallback != null) {
                    syncProcess.mCloudSyncStateCallback.refreshModuleState(!isNotSupport);
                    syncProcess.mCloudSyncStateCallback.refreshViewState(switchState || isNotSupport);
                }
            }
        }
    }
}
