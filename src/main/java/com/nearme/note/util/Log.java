/*
 * Wraps android.util.Log with a level threshold fixed once, in a static initializer, from two
 * system properties. Each method prints only when sLevel is at or below its own threshold. The
 * one-argument forms use the Notes tag.
 */
package com.nearme.note.util;

import android.os.SystemProperties;

public class Log
{
    private static final String TAG = "Notes";
    /**
     * Starts true with level 2, so every method prints unless the static block lowers the level.
     */
    private static boolean sIsDevolopMode = true;
    private static int sLevel = 2;

    /**
     * If neither property equals true, ignoring case, the level becomes 5 and develop mode is
     * turned off. Then only w and e print, since d needs 3 or less, i needs 4 or less and v needs
     * 2 or less.
     */
    static
    {
        String s = "true";
        String s1 = SystemProperties.get("persist.sys.assert.panic");
        String s2 = SystemProperties.get("persist.sys.assert.enable");
        boolean flag = s.equalsIgnoreCase(s1);
        boolean flag1 = s.equalsIgnoreCase(s2);
        if (!flag && !flag1)
        {
            sLevel = 5;
            sIsDevolopMode = false;
        }
    }

    public static void d(String s)
    {
        if (sLevel <= 3)
        {
            android.util.Log.d(TAG, s);
        }
    }

    public static void d(String s, String s1)
    {
        if (sLevel <= 3)
        {
            android.util.Log.d(s, s1);
        }
    }

    public static void e(String s)
    {
        if (sLevel <= 6)
        {
            android.util.Log.e(TAG, s);
        }
    }

    public static void e(String s, String s1)
    {
        if (sLevel <= 6)
        {
            android.util.Log.e(s, s1);
        }
    }

    public static void e(String s, String s1, Throwable throwable)
    {
        if (sLevel <= 6)
        {
            android.util.Log.e(s, s1, throwable);
        }
    }

    public static void e(String s, Throwable throwable)
    {
        if (sLevel <= 6)
        {
            android.util.Log.e(TAG, s, throwable);
        }
    }

    public static boolean isDevelopMode()
    {
        return sIsDevolopMode;
    }

    public static void i(String s)
    {
        if (sLevel <= 4)
        {
            android.util.Log.i(TAG, s);
        }
    }

    public static void i(String s, String s1)
    {
        if (sLevel <= 4)
        {
            android.util.Log.i(s, s1);
        }
    }

    public static void v(String s)
    {
        if (sLevel <= 2)
        {
            android.util.Log.v(TAG, s);
        }
    }

    public static void v(String s, String s1)
    {
        if (sLevel <= 2)
        {
            android.util.Log.v(s, s1);
        }
    }

    public static void w(String s)
    {
        if (sLevel <= 5)
        {
            android.util.Log.w(TAG, s);
        }
    }

    public static void w(String s, String s1)
    {
        if (sLevel <= 5)
        {
            android.util.Log.w(s, s1);
        }
    }
}
