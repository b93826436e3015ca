/*
 * Sets the back title of an action bar from intent extras and styles an activity window by API
 * level. Callers store a title as text, or as a resource id optionally with their own package name
 * via putTitleResIdForOtherApp. The receiving screen reads the text extra first and otherwise
 * resolves the id, against another package's resources when a different parent package is given.
 * setWindowTheme picks a window flag and system UI bit from the API level and an integer resource.
 */
package com.nearme.note.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AppCompatActivity;

import com.calvofen.actionbar.app.ColorActionBarUtil;
import com.calvofen.os.ColorBuild;
import com.calvofen.support.actionbar.ActionBarHelper;

public class NavigateUtils
{
    private static final String NAVIGATE_UP_PACKAGE = "navigate_parent_package";
    private static final String NAVIGATE_UP_TITLE_ID = "navigate_title_id";
    private static final String NAVIGATE_UP_TITLE_TEXT = "navigate_title_text";
    private static final String TAG = "NavigateUtils";

    /**
     * Enables the up button before setting the title, so the button stays on even when no title is
     * found.
     */
    public static void setNavigateTitle(AppCompatActivity appcompatactivity, Intent intent)
    {
        ActionBar actionbar = appcompatactivity.getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        setNavigateTitle(appcompatactivity, actionbar, intent);
    }

    /**
     * Unlike the support overload, an empty title turns the up button off. An exception from the
     * back-title utility is caught and logged, leaving the up button as it was.
     */
    public static void setNavigateTitle(Context context, android.app.ActionBar actionbar, Intent intent)
    {
        if (context == null || intent == null || actionbar == null)
        {
            return;
        }
        String s = intent.getStringExtra("navigate_title_text");
        if (TextUtils.isEmpty(s))
        {
            s = getContentDescriptonById(context, intent);
        }
        if (!TextUtils.isEmpty(s))
        {
            try
            {
                ColorActionBarUtil.setBackTitle(actionbar, s);
                return;
            }
            catch (Exception exception)
            {
                Log.e(TAG, (new StringBuilder()).append("setNavigateTitle ClassNotFoundException error = ").append(exception.getMessage()).toString());
                return;
            }
        } else
        {
            actionbar.setDisplayHomeAsUpEnabled(false);
            return;
        }
    }

    private static void setNavigateTitle(Context context, ActionBar actionbar, Intent intent)
    {
        if (intent == null || actionbar == null)
        {
            Log.w(TAG, "intent or action bar is null");
            return;
        }
        String s = getTitleResText(context, intent);
        if (!TextUtils.isEmpty(s))
        {
            setBackTitle(actionbar, s);
        }
    }

    private static void setBackTitle(ActionBar actionbar, String s)
    {
        ActionBarHelper.setBackTitle(actionbar, s);
    }

    /**
     * The text extra wins; the resource id is resolved only when that extra is empty.
     */
    private static String getTitleResText(Context context, Intent intent)
    {
        String s = intent.getStringExtra("navigate_title_text");
        if (TextUtils.isEmpty(s))
        {
            s = getContentDescriptonById(context, intent);
            Log.d(TAG, (new StringBuilder()).append("getContentDescriptonById: contentDescripton = ").append(s).toString());
        } else
        {
            Log.d(TAG, (new StringBuilder()).append("getTitleResText: contentDescripton = ").append(s).toString());
        }
        return s;
    }

    public static void putTitleResId(Intent intent, int i)
    {
        intent.putExtra("navigate_title_id", i);
    }

    /**
     * Adds the caller's package, so getContentDescriptonById resolves the id against that package
     * instead of the receiver's own resources.
     */
    public static void putTitleResIdForOtherApp(Context context, Intent intent, int i)
    {
        intent.putExtra("navigate_title_id", i);
        if (context != null)
        {
            intent.putExtra("navigate_parent_package", context.getPackageName());
        }
    }

    /**
     * The integer resource decides the direction: 1 sets a system UI bit and any other value
     * clears it. On API 23 and up the bit is 0x2000, and -8193 is its complement. On API 20 to 22
     * with baseColorOS3 true the bit is 0x10 (complement -17). Otherwise only a background
     * drawable is set.
     */
    public static void setWindowTheme(Activity activity)
    {
        Window window1 = activity.getWindow();
        int i = activity.getResources().getInteger(0x7f0b000f);
        if (Build.VERSION.SDK_INT >= 23)
        {
            window1.addFlags(0x80000000);
            if (i == 1)
            {
                window1.getDecorView().setSystemUiVisibility(0x2000 | window1.getDecorView().getSystemUiVisibility());
                return;
            } else
            {
                View view = window1.getDecorView();
                view.setSystemUiVisibility(view.getSystemUiVisibility() & -8193);
                return;
            }
        }
        if (Build.VERSION.SDK_INT > 19 && baseColorOS3())
        {
            window1.addFlags(0x80000000);
            if (i == 1)
            {
                window1.getDecorView().setSystemUiVisibility(0x10 | window1.getDecorView().getSystemUiVisibility());
                return;
            } else
            {
                View view1 = window1.getDecorView();
                view1.setSystemUiVisibility(view1.getSystemUiVisibility() & -17);
                return;
            }
        } else
        {
            window1.setBackgroundDrawable(activity.getResources().getDrawable(0x7f0e0073));
            return;
        }
    }

    /**
     * True when the reported version is 6 or more. Any Throwable from the call gives false.
     */
    public static boolean baseColorOS3()
    {
        try
        {
            if (ColorBuild.getColorOSVERSION() >= 6)
                return true;
        }
        catch (Throwable e)
        {
            Log.w("SDKUtils", "com.calvofen.os.ColorBuild.getColorOSVERSION() error");
            return false;
        }
        return false;
    }

    /**
     * Returns null when the context or intent is null or the id extra is 0. With no parent
     * package, or the caller's own, the id is read from local resources. Otherwise it is read
     * through a context for that package, and null results if that package is not found.
     */
    private static String getContentDescriptonById(Context context, Intent intent)
    {
        Object obj = null;
        if (context != null && intent != null)
        {
            String s = null;
            int i = intent.getIntExtra("navigate_title_id", 0);
            Log.d(TAG, (new StringBuilder()).append("getContentDescriptonById: id = ").append(i).toString());
            if (i != 0)
            {
                String s1 = intent.getStringExtra("navigate_parent_package");
                if (TextUtils.isEmpty(s1) || s1.equals(context.getPackageName()))
                {
                    s = context.getResources().getString(i);
                } else
                {
                    Context context1 = null;
                    try
                    {
                        context1 = context.createPackageContext(s1, 3);
                    }
                    catch (PackageManager.NameNotFoundException namenotfoundexception) { }
                    s = null;
                    if (context1 != null)
                    {
                        s = context1.getResources().getString(i);
                    }
                }
                obj = s;
            }
        }
        return ((String) (obj));
    }
}
