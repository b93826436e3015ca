/*
 * Finds the services that answer an intent action, loads each one's class from its own package and
 * asks it to build a BackupAgent. loadBackupAgents and loadRestoreAgents only choose the action.
 * loadAgentsByIntent queries the package manager, calls createBackupAgent for each match and keys
 * the results by the agent's module type. createBackupAgent opens a package context that includes
 * that package's code and re-parents its class loader onto the caller's. It then creates the named
 * class through its public no-argument constructor and casts it to IBackupAgentFactory. Every
 * failure is logged and yields null, and some failures also broadcast a mismatch notice naming the
 * service.
 */
package com.coloros.backup.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;

import com.coloros.backup.sdk.utils.MyLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class BackupAgentFactory {

    public static final String TAG = "BackupRestore BackupAgentFactory";

    /**
     * Returns null if any caught step fails or if the factory it creates returns null itself.
     */
    public static BackupAgent createBackupAgent(Context context, ResolveInfo resolveInfo) {
        BackupAgent backupAgent = null;
        try {
            // Start time for the timing log, which is written only after a successful factory
            // call, so the span covers package lookup, class loading and agent creation.
            long s = System.currentTimeMillis();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(resolveInfo.serviceInfo.packageName, 0);
            String appPath = appInfo.publicSourceDir;
            MyLogger.logI(TAG, "createBackupAgent appPath:" + appPath);
            // CONTEXT_INCLUDE_CODE is needed for getClassLoader to load classes from the target
            // package; CONTEXT_IGNORE_SECURITY asks the platform to skip its checks on loading
            // that code.
            Context targetContext = context.createPackageContext(resolveInfo.serviceInfo.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            MyLogger.logI(TAG, "createBackupAgent appPath:" + targetContext.getClassLoader());
            ClassLoader classLoader = targetContext.getClassLoader();
            // Make the agent package's class loader delegate to ours so both share the SDK classes
            Field field = ClassLoader.class.getDeclaredField("parent");
            field.setAccessible(true);
            // This changes the target loader in place, so every later lookup through it asks the
            // caller's loader first; without it IBackupAgentFactory from the agent package and
            // from this SDK could be distinct classes, and the cast below would throw.
            field.set(classLoader, context.getClassLoader());
            Class<?> c = classLoader.loadClass(resolveInfo.serviceInfo.name);
            // The service class needs a public no-argument constructor; otherwise
            // NoSuchMethodException is logged and null is returned.
            Constructor<?> constructor = c.getConstructor();
            Object obj = constructor.newInstance();
            // A class that does not implement the caller's IBackupAgentFactory throws
            // ClassCastException here, which leads to the mismatch broadcast below.
            IBackupAgentFactory backupAgentFactory = (IBackupAgentFactory) obj;
            if (backupAgentFactory != null) {
                backupAgent = backupAgentFactory.createBackupAgent(context);
                long e = System.currentTimeMillis();
                MyLogger.logI(TAG, "createBackupAgent time:" + (e - s));
            } else {
                MyLogger.logI(TAG, "createBackupAgent error:" + resolveInfo.serviceInfo.packageName + ", " + resolveInfo.serviceInfo.name);
                backupAgent = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MyLogger.logE(TAG, "createBackupAgent NameNotFoundException" + e);
        } catch (ClassNotFoundException e) {
            MyLogger.logE(TAG, "createBackupAgent ClassNotFoundException" + e);
        } catch (NoSuchMethodException e) {
            MyLogger.logE(TAG, "createBackupAgent NoSuchMethodException" + e);
        } catch (IllegalArgumentException e) {
            MyLogger.logE(TAG, "createBackupAgent IllegalArgumentException" + e);
        } catch (InstantiationException e) {
            MyLogger.logE(TAG, "createBackupAgent InstantiationException" + e);
        } catch (IllegalAccessException e) {
            MyLogger.logE(TAG, "createBackupAgent IllegalAccessException" + e);
        } catch (InvocationTargetException e) {
            MyLogger.logE(TAG, "createBackupAgent InvocationTargetException" + e);
        } catch (NoSuchFieldException e) {
            MyLogger.logE(TAG, "createBackupAgent NoSuchFieldException" + e);
        } catch (IncompatibleClassChangeError e) {
            MyLogger.logE(TAG, "createBackupAgent IncompatibleClassChangeError" + e);
            // Linkage errors, cast failures and any other uncaught Exception notify listeners with
            // the failing service as the explicit component, while the reflection failures above
            // only log.
            Intent intent = new Intent("coloros.action.backup.jar.mismatch");
            intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
            context.sendBroadcast(intent);
        } catch (ClassCastException e) {
            MyLogger.logE(TAG, "createBackupAgent ClassCastException" + e);
            Intent intent = new Intent("coloros.action.backup.jar.mismatch");
            intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            MyLogger.logE(TAG, "createBackupAgent otherException" + e);
            Intent intent = new Intent("coloros.action.backup.jar.mismatch");
            intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
            context.sendBroadcast(intent);
        }
        return backupAgent;
    }

    /**
     * Uses the backup action; loadRestoreAgents differs only in its action string.
     */
    public static SparseArray<BackupAgent> loadBackupAgents(Context context) {
        SparseArray<BackupAgent> backupAgentArray = null;
        Intent intent = new Intent("com.oppo.backup.backup_service");
        backupAgentArray = loadAgentsByIntent(context, intent);
        return backupAgentArray;
    }

    public static SparseArray<BackupAgent> loadRestoreAgents(Context context) {
        SparseArray<BackupAgent> backupAgentArray = null;
        Intent intent = new Intent("com.oppo.backup.restore_service");
        backupAgentArray = loadAgentsByIntent(context, intent);
        return backupAgentArray;
    }

    /**
     * Never returns null: an empty SparseArray comes back when no service matches. Entries are
     * keyed by moduleType, so agents sharing a type keep only the later one. For example, take
     * three matches where the second fails and the first and third both report type 4: the result
     * is one entry, the third agent.
     */
    public static SparseArray<BackupAgent> loadAgentsByIntent(Context context, Intent intent) {
        SparseArray<BackupAgent> backupAgentArray = new SparseArray<>();
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        MyLogger.logI(TAG, "createBackupAgent :" + resolveInfos.size());
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return backupAgentArray;
        }
        int count = resolveInfos.size();
        for (int i = 0; i < count; i++) {
            ResolveInfo info = resolveInfos.get(i);
            MyLogger.logI(TAG, "createBackupAgent :" + info.serviceInfo.packageName + ", " + info.serviceInfo.name);
            BackupAgent backupAgent = createBackupAgent(context, info);
            if (backupAgent != null) {
                backupAgentArray.put(backupAgent.getBackupAgentInfo().moduleType, backupAgent);
            } else {
                MyLogger.logE(TAG, "createBackupAgent error:" + info.serviceInfo.packageName + ", " + info.serviceInfo.name);
            }
        }
        return backupAgentArray;
    }

}
