/*
 * Forwards the connectivity check to NetworkUtils.isNetworkConnected, with no logic of its own.
 */
package com.nearme.note.syncronize;

import android.content.Context;

import com.nearme.note.util.NetworkUtils;

/**
 * Network checks of the old sync and sign-in screens.
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
