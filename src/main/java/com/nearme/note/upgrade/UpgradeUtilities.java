/*
 * Helpers for the upgrade flow: formatting byte counts, opening the home screen or the system APK
 * install page, and installing a downloaded APK silently. startAutoInstallApp reads the default
 * install location from Settings, adds a flag, and calls PackageManager's hidden installPackage by
 * reflection with a PackageInstallObserver. If that call throws, the install page opens at once;
 * if the install later reports a failure, the observer opens it.
 */
package com.nearme.note.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class UpgradeUtilities {

    /**
     * Unit boundaries: values below 1024 are bytes, below 1024² kilobytes, below 1024³ megabytes.
     * 1024³ still fits in int, so the multiplication does not overflow.
     */
    private static final long FORMAT_SIZE_B = 1024;
    private static final long FORMAT_SIZE_KB = 1024 * 1024;
    private static final long FORMAT_SIZE_MB = 1024 * 1024 * 1024;

    private static final String UPGRADE_INSTALL_LOCATION_DEFAULT_FLAG = "0";
    private static final int UPGRADE_INSTALL_LOCATION_DEFAULT = 0;
    private static final String UPGRADE_INSTALL_PROVIDER_SETTING_SECURE = "android.provider.Settings$Secure";
    private static final String UPGRADE_INSTALL_PROVIDER_SETTING_GLOBAL = "android.provider.Settings$Global";
    private static final String UPGRADE_INSTALL_PROVIDER_SETTING_DEFAULT = "DEFAULT_INSTALL_LOCATION";
    private static final String UPGRADE_INSTALL_PROVIDER_SETTING_INSTALLPACKAGE = "installPackage";
    /**
     * Sentinel passed as the default to each Settings lookup, marking the setting as absent.
     */
    private static final int UPGRADE_INSTALL_LOCATION_ERROR_FLAGS = -100;

    /**
     * 文件大小格式化
     * @param mContext 上下文
     * @param fileSize 文件原始大小
     * @return 格式化后得到的文件大小
     */
    public static String formatSize(Context mContext, long fileSize) {

        // Negative sizes also take this branch and print as bytes.
        if (fileSize < FORMAT_SIZE_B) {
            return String.valueOf(fileSize)+"B"; 
        } else if (fileSize < FORMAT_SIZE_KB) {
            // The division is done on longs before formatting, so 1536 gives 1536/1024 = 1 and the
            // result "1KB".
            return new DecimalFormat("###0.##").format(fileSize/FORMAT_SIZE_B) + "KB";
        } else if (fileSize < FORMAT_SIZE_MB) {
            return new DecimalFormat("###0.##").format(fileSize/FORMAT_SIZE_KB) + "MB";
        } else {
            return new DecimalFormat("#######0.##").format(fileSize/FORMAT_SIZE_MB) + "GB";
        }   
    }

    /**
     * 跳转到系统的安装应用页面安装应用
     * @param context 上下文
     * @param apkFile 需要安装的apk文件
     */
    public static void startApkInstallPage(Context context, File apkFile) {           
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(android.content.Intent.ACTION_VIEW);  
        // The APK is given as a file Uri with the package archive MIME type so that the system
        // installer handles it.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
        context.startActivity(intent);
    }

    /**
     * 跳转到主页面
     * @param context context 上下文
     */
    public static void startHomePage(Context context){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Required because the context may be an application context rather than an Activity, as
        // it is when called from DownloadProgressListener.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取安装路径.
     */
    private static int getInstallLocation(Context context) {

        int flags = UPGRADE_INSTALL_LOCATION_ERROR_FLAGS;
        try {
            // Below API 17, the key name is read by reflection from Settings.Secure's
            // DEFAULT_INSTALL_LOCATION field and looked up first in System, then in Secure. From
            // 17 on, the key is read from Settings.Global.
            if (Build.VERSION.SDK_INT < 17) {
                Class<?> clazz = ReflectUtil
                        .getClassFromName(UPGRADE_INSTALL_PROVIDER_SETTING_SECURE);
                String installLoction = (String) ReflectUtil.getFieldValue(
                        clazz, null, UPGRADE_INSTALL_PROVIDER_SETTING_DEFAULT);
                flags = Settings.System.getInt(context.getContentResolver(),
                        installLoction, UPGRADE_INSTALL_LOCATION_ERROR_FLAGS);
                // Secure is consulted only when System has no value.
                if (UPGRADE_INSTALL_LOCATION_ERROR_FLAGS == flags) {
                    flags = Settings.Secure.getInt(context.getContentResolver(),
                            installLoction,
                            UPGRADE_INSTALL_LOCATION_ERROR_FLAGS);
                }
            } else {
                Class<?> clazz = ReflectUtil
                        .getClassFromName(UPGRADE_INSTALL_PROVIDER_SETTING_GLOBAL);
                String installLoction = (String) ReflectUtil.getFieldValue(
                        clazz, null, UPGRADE_INSTALL_PROVIDER_SETTING_DEFAULT);
                flags = Settings.Global
                        .getInt(context.getApplicationContext()
                                .getContentResolver(), installLoction,
                                UPGRADE_INSTALL_LOCATION_ERROR_FLAGS);
            }
        } catch (Exception e) {
            Log.e("getInstallLocation error = " + e.getMessage());
        } catch (NoSuchFieldError e) {
            // NoSuchFieldError is an Error, not an Exception, so it needs its own catch; on either
            // failure flags keeps whatever value it already had.
            Log.e("startAutoInstallApp NoSuchFieldError error = "
                    + e.getMessage());
        }

        // The sentinel, a missing key or any failure all yield 0; a stored value of 1 is returned
        // as 1.
        return (UPGRADE_INSTALL_LOCATION_ERROR_FLAGS == flags) ? UPGRADE_INSTALL_LOCATION_DEFAULT
                : flags;
    }

    /**
     * 静默安装APK
     * @param mContext context
     * @param apkFile 需要安装的文件
     */
    public static void startAutoInstallApp(Context mContext, File apkFile) {

        int installLocation = UpgradeUtilities.getInstallLocation(mContext);
        // Bit 2 is always added, so location 0 becomes 2 and location 1 becomes 3.
        installLocation = installLocation | 2;
        Uri packageUri = Uri.fromFile(apkFile);
        PackageInstallObserver observer = new PackageInstallObserver(mContext,
                apkFile);

        // Any exception here, including a missing installPackage method, falls back to the system
        // install page.
        try {
            installSilencePackage(mContext, packageUri, observer,
                    installLocation);
        } catch (Exception e) {
            UpgradeUtilities.startApkInstallPage(mContext.getApplicationContext(), apkFile);
            /*静默安装失败时跳转到系统安装页面*/
            Log.e("startAutoInstallApp error = " + e.getMessage());
        }
    }

    /**
     * hidden method.
     * 静默安装APK
     * @param context context
     * @param apkFileUri 需要安装的文件URI
     * @param observer 安装回调方法
     * @param installLocation 安装位置
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException NoSuchMethodException
     * @throws InvocationTargetException InvocationTargetException
     */
    private static void installSilencePackage(Context context, Uri apkFileUri,
            IPackageInstallObserver observer, int installLocation)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        PackageManager pManager = context.getPackageManager();
        Class<?> clazz = pManager.getClass();

        // The method is looked up on the runtime PackageManager class with parameters (Uri,
        // IPackageInstallObserver, int, String). A NoSuchMethodException propagates to
        // startAutoInstallApp.
        Method installPkgMethod = clazz.getDeclaredMethod(
                UPGRADE_INSTALL_PROVIDER_SETTING_INSTALLPACKAGE, Uri.class,
                IPackageInstallObserver.class, int.class, String.class);
        installPkgMethod.setAccessible(true);
        // null is passed for the String argument.
        installPkgMethod.invoke(pManager, apkFileUri, observer, installLocation, null);
    }
}
