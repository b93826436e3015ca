/*
 * Keeps the app's settings entry activity and its search-indexables provider enabled or disabled
 * according to the API level and a check in SettingActivity. checkSettingEntranceState reads the
 * activity's stored state and compares it with the supported state. Only when they differ does it
 * write the new state to both components together. The provider's own state is never read, so it
 * stays in step only through these paired writes.
 */
package com.nearme.note.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.nearme.note.db.NoteSearchIndexablesProvider;
import com.nearme.note.view.SettingActivity;

public class EnvirStateUtils
{
    private static final String TAG = "EnvirStateUtils";
    private static final int TARGET_VERSION_CODE_SETTING_SUPPORT = 26;

    /**
     * Writes 1 for true and 2 for false, the same encoding getComponentState reads back. Null
     * arguments do nothing.
     */
    public static void changeComponentState(Context context, boolean flag, Class<?> class1)
    {
        if (context == null || class1 == null)
        {
            return;
        } else
        {
            Log.d(TAG, (new StringBuilder()).append("changeComponentState state = ").append(flag).append(" Class = ").append(class1.getName()).toString());
            android.content.pm.PackageManager packagemanager = context.getPackageManager();
            ComponentName componentname = new ComponentName(context, class1);
            int i;
            if (flag)
            {
                i = 1;
            } else
            {
                i = 2;
            }
            packagemanager.setComponentEnabledSetting(componentname, i, 1);
            return;
        }
    }

    /**
     * Only a stored setting equal to 1 reads as true. Any other value, including a component never
     * changed through changeComponentState, reads as false.
     */
    public static boolean getComponentState(Context context, Class<?> class1)
    {
        if (context == null || class1 == null)
        {
            return false;
        }
        Log.d(TAG, (new StringBuilder()).append("getComponentState Class = ").append(class1.getName()).toString());
        int i = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, class1));
        boolean flag = false;
        if (i == 1)
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Supported only from API 26, and only when SettingActivity's version check also passes.
     */
    public static boolean currentSettingStateSupport(Context context)
    {
        return Build.VERSION.SDK_INT >= 26 && SettingActivity.checkTargetCloudVersionCode(context);
    }

    public static void changeSettingEntryState(Context context, boolean flag)
    {
        Log.d(TAG, (new StringBuilder()).append("changeSettingEntryState state = ").append(flag).toString());
        changeComponentState(context, flag, SettingActivity.class);
        changeComponentState(context, flag, NoteSearchIndexablesProvider.class);
    }

    public static void checkSettingEntranceState(Context context)
    {
        if (context == null)
        {
            Log.e(TAG, "checkExterSettingEntranceState input param error !");
            return;
        }
        boolean flag = currentSettingStateSupport(context);
        boolean flag1 = getComponentState(context, SettingActivity.class);
        // Example: on API 25 support is false, so an activity stored as 1 is disabled along with
        // the provider. If both values already match, nothing is written.
        if (flag != flag1)
        {
            changeSettingEntryState(context, flag);
        }
        Log.d(TAG, (new StringBuilder()).append("checkExterSettingEntranceState isSupport = ").append(flag).append(" state = ").append(flag1).toString());
    }
}
