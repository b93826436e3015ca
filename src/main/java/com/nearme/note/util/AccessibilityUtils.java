/*
 * Caches whether the system accessibility manager is enabled, and sets or announces content
 * descriptions on views. initAccessibilityState must run first: until it does,
 * isTalkBackAccessibility returns false and broadcastAccessibilityContent sends nothing. A null
 * view or empty text is logged and ignored rather than applied.
 */
package com.nearme.note.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils
{
    /**
     * Written only by initAccessibilityState. It keeps its last value when the context is null or
     * the service lookup returns null.
     */
    private static boolean sAccessibilityState = false;
    public static final String TAG = "AccessibilityUtils";
    public static final int TARGET_SDK_VERSION = 16;

    public static void initAccessibilityState(Context context)
    {
        if (context == null)
        {
            Log.e(TAG, "initAccessibilityState input param error !");
        }
        else
        {
            AccessibilityManager accessibilitymanager = (AccessibilityManager)context.getSystemService("accessibility");
            if (accessibilitymanager != null)
            {
                sAccessibilityState = accessibilitymanager.isEnabled();
                return;
            }
        }
    }

    public static boolean isTalkBackAccessibility()
    {
        return sAccessibilityState;
    }

    public static final void setViewItemDescription(View view, String s)
    {
        if (view == null || TextUtils.isEmpty(s))
        {
            Log.e(TAG, "setViewItemDescription input param error !");
            return;
        } else
        {
            view.setContentDescription(s);
            return;
        }
    }

    /**
     * Joins a fixed resource string with the string for resource i and sets the result as the
     * description. Below API 16 it only logs.
     */
    public static final void setViewItemSelectedDescrip(Context context, View view, int i)
    {
        if (context == null || view == null)
        {
            Log.e(TAG, "setViewItemSelectedDescrip input param error !");
        }
        else if (16 > Build.VERSION.SDK_INT)
        {
            Log.e(TAG, "sdk_version not allowed !");
        }
        else
        {
            String s = context.getResources().getString(0x7f090000) + context.getResources().getString(i);
            setViewItemDescription(view, s);
        }
    }

    /**
     * Does nothing unless initAccessibilityState found the manager enabled.
     */
    public static void broadcastAccessibilityContent(View view, String s)
    {
        if (sAccessibilityState)
        {
            sendAccessibilityEvent(view, 4, s);
        }
    }

    public static void sendAccessibilityEvent(View view, int i, String s)
    {
        if (view == null || TextUtils.isEmpty(s))
        {
            Log.e(TAG, "sendAccessibilityEvent input param error!");
            return;
        } else
        {
            // The description is set first, so the event is sent while the view already holds the
            // new text.
            view.setContentDescription(s);
            view.sendAccessibilityEvent(i);
            return;
        }
    }
}
