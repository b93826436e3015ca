/*
 * Rejects clicks that arrive within a delay of the last accepted one, measured with
 * SystemClock.uptimeMillis.
 */
package com.nearme.note.util;

import android.os.SystemClock;

public class MultiClickFilter
{
    private static final String TAG = "MultiClickFilter";
    public static final int VIEW_MULTI_CLICK_DELAY = 500;
    private long mClickDelay;

    public boolean isEffectiveClick()
    {
        boolean flag = false;
        if (!isMultiClick(500L))
        {
            flag = true;
        }
        Log.d(TAG, (new StringBuilder()).append("isEffectiveClick = ").append(flag).toString());
        return flag;
    }

    /**
     * mClickDelay holds the time of the last accepted click and is not updated by rejected ones.
     * Example with 500: accepted at 1000, rejected at 1400, accepted at 1501.
     */
    public boolean isMultiClick(long l)
    {
        if (SystemClock.uptimeMillis() - mClickDelay <= l)
        {
            return true;
        } else
        {
            mClickDelay = SystemClock.uptimeMillis();
            return false;
        }
    }
}
