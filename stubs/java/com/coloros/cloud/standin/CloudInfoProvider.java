/*
 * Stand-in for the cloud app's info provider "content://com.coloros.cloud.cloudinfo" that the
 * cloud SDK (CloudInfoSdkAgent) calls: it keeps each module's sync switch (off until set) and,
 * like the cloud app, broadcasts a switch change. Tests or the start register it under AUTHORITY;
 * without it the SDK answers "UNSUPPORTED".
 */
package com.coloros.cloud.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CloudInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.coloros.cloud.cloudinfo";
    public static final String ACTION_SWITCH_CHANGED = "oppo.cloud.action.SET_MODULE_SWITCH_STATE";

    private final Map<String, Boolean> mSwitches = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        if ("set_module_switch_state".equals(method) && extras != null) {
            boolean state = extras.getBoolean("state");
            mSwitches.put(arg, state);
            Intent changed = new Intent(ACTION_SWITCH_CHANGED);
            changed.putExtra("module", arg);
            changed.putExtra("state", state);
            changed.putExtra("key_module_sync_state", state); // read by NoteSyncProcess's receiver
            getContext().sendBroadcast(changed);
        }
        Boolean state = mSwitches.get(arg);
        reply.putBoolean("state", state != null && state);
        return reply;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
