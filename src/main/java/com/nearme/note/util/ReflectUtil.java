/*
 * Calls framework methods and reads or writes framework fields through reflection, logging
 * failures and returning false, returning null or doing nothing instead of throwing. getFieldValue
 * relies on getField, which searches declared fields, then public fields, then the superclass. The
 * other methods each target one named framework member, and some try a second name when the first
 * is absent.
 */
package com.nearme.note.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * getMethod also finds a public inherited definition. A missing method, a failed call or a
     * null result all yield false.
     */
    public static final boolean isInMultiWindowMode(Activity activity) {
        try {
            Object obj = activity.getClass().getMethod("isInMultiWindowMode", new Class[0]).invoke(activity, new Object[0]);
            if (obj != null) {
                return ((Boolean) obj).booleanValue();
            }
        } catch (NoSuchMethodException e) {
            com.nearme.note.util.Log.e("isInMultiWindowMode e=" + e);
        } catch (IllegalArgumentException e2) {
            com.nearme.note.util.Log.e("isInMultiWindowMode e=" + e2);
        } catch (IllegalAccessException e3) {
            com.nearme.note.util.Log.e("isInMultiWindowMode e=" + e3);
        } catch (InvocationTargetException e4) {
            com.nearme.note.util.Log.e("isInMultiWindowMode e=" + e4);
        }
        return false;
    }

    /**
     * Runs two independent steps. First it invokes a private no-argument TextView method, trying
     * "stopSelectionActionMode" and then "stopTextActionMode". Then it sets a TextView field to 0,
     * trying two names. A failure in the first step does not skip the second.
     */
    public static final void stopTextActionMode(EditText editText) {
        Method stopSelectionActionModeMethod = null;
        try {
            stopSelectionActionModeMethod = TextView.class.getDeclaredMethod("stopSelectionActionMode", new Class[0]);
            stopSelectionActionModeMethod.setAccessible(true);
            stopSelectionActionModeMethod.invoke(editText, new Object[0]);
        } catch (Exception e) {
            com.nearme.note.util.Log.w("stopTextActionMode e=" + e);
            try {
                stopSelectionActionModeMethod = TextView.class.getDeclaredMethod("stopTextActionMode", new Class[0]);
                stopSelectionActionModeMethod.setAccessible(true);
                stopSelectionActionModeMethod.invoke(editText, new Object[0]);
            } catch (Exception e2) {
                com.nearme.note.util.Log.w("stopTextActionMode e1=" + e2);
            }
        }
        Field field = null;
        try {
            field = TextView.class.getDeclaredField("LAST_CUT_OR_COPY_TIME");
            field.setAccessible(true);
            // The value is a boxed long 0; if the field is static, the EditText argument is
            // ignored.
            field.set(editText, 0L);
        } catch (Exception e3) {
            com.nearme.note.util.Log.w("stopTextActionMode e=" + e3);
            try {
                field = TextView.class.getDeclaredField("sLastCutCopyOrTextChangedTime");
                field.setAccessible(true);
                field.set(editText, 0L);
            } catch (Exception e22) {
                com.nearme.note.util.Log.w("stopTextActionMode e1=" + e22);
            }
        }
    }

    /**
     * A null dialog is ignored. The edited attributes reach the window only through setAttributes,
     * so that call comes after the field write. When the field is missing, the stack trace is
     * printed and the attributes are not re-applied.
     */
    public static void setStatusBarFlag(Dialog dailog) {
        if (dailog != null) {
            Window window = dailog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                Field field = WindowManager.LayoutParams.class.getDeclaredField("isDisableStatusBar");
                field.setAccessible(true);
                field.set(lp, Integer.valueOf(1));
                window.setAttributes(lp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (IllegalArgumentException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Returns null, after printing the stack trace, when no class of that name can be loaded.
     */
    public static Class getClassFromName(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Reads from the object's own class when object is non-null. Otherwise it reads from
     * staticClass with a null receiver, which suits static fields. Returns null when both are
     * null, the name is empty, no field is found or access fails, so a null result can also be a
     * real field value.
     */
    public static Object getFieldValue(Class staticClass, Object object, String fieldName) {
        Object obj = null;
        if (object != null || staticClass != null) {
            if (!TextUtils.isEmpty(fieldName)) {
                Class clazz = object != null ? object.getClass() : staticClass;
                Field field = getField(clazz, fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    try {
                        obj = field.get(object);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Tries getDeclaredField (any visibility, this class only), then getField (public, including
     * inherited), then recurses into the superclass. The recursion ends with null once a class has
     * no superclass. A stack trace is printed for each miss even when a later lookup succeeds.
     */
    public static Field getField(Class clazz, String fieldName) {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            try {
                field = clazz.getField(fieldName);
            } catch (NoSuchFieldException e2) {
                if (clazz.getSuperclass() == null) {
                    return null;
                }
                // Walk up the class hierarchy
                field = getField(clazz.getSuperclass(), fieldName);
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return field;
    }
}
