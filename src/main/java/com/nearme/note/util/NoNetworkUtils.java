/*
 * Maps the current connectivity, with or without a wifi-only requirement, to either a user-facing
 * message id or -1.
 */
package com.nearme.note.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nearme.note.R;

/**
 * Tells whether a failure is the network's: the message to show for it, or -1 when the network
 * is up.
 */
public class NoNetworkUtils {

    /**
     * The string id telling the user the network is missing, or -1 when it is there. With
     * wifiOnly, a network other than wifi counts as missing.
     */
    public static int getErrorString(Context context, String detail, boolean wifiOnly) {
        // For example, with only mobile data up, wifiOnly true gives network_unavailable, while
        // wifiOnly false returns -1.
        if (wifiOnly ? isWifiConnected(context) : NetworkUtils.isNetworkConnected(context)) {
            return -1;
        }
        if (detail != null) {
            // The detail text only goes to the debug log and is never shown to the user.
            Log.d("NoNetworkUtils", "network error: " + detail);
        }
        return R.string.network_unavailable;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Applies the same null handling as NetworkUtils, and additionally requires the active
        // network to be wifi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
