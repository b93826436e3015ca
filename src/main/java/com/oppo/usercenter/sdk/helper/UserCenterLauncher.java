/*
 * Builds explicit intents aimed at the user center package and starts an activity or a service.
 * Each intent carries the caller's AppInfo as JSON, and the activity intents add a request-type
 * code. The class also reports installed version codes of the user center packages. getVersionCode
 * returns 0 for a missing package, which hasServicePackage treats as "not installed". buildAppInfo
 * fills in the caller's package name and its own version code.
 */
package com.oppo.usercenter.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Messenger;

import com.oppo.usercenter.sdk.AppInfo;

public final class UserCenterLauncher {

  /**
   * Returns 0 when the package is absent or any lookup throws; otherwise returns the versionCode
   * of the installed package.
   */
  private static int getVersionCode(Context context, String packageName) {
    int installedVersionCode = 0;
    try {
      // throws if the package is not installed
      context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
      PackageInfo installedPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      if (installedPackageInfo != null) {
        installedVersionCode = installedPackageInfo.versionCode;
      }

    } catch (Exception e) {
      //no install app;
    }
    return installedVersionCode;
  }

  /**
   * 获得usercenter的版本号
   */
  public static int getUserCenterVersionCode(Context context) {
    return getVersionCode(context, "com.oppo.usercenter");
  }

  /**
   * 旧版帐号服务(版本 300 以下)的版本号, 0 表示未安装
   */
  public static int getUCServiceVersionCode(Context context) {
    return getVersionCode(context, "com.oppo.service.account");
  }

  public static boolean hasServicePackage(Context context) {
    // Any positive version counts as installed, because getVersionCode reports 0 on failure.
    return getUCServiceVersionCode(context) > 0;
  }

  /**
   * 打开帐号绑定页, 结果经 handler (what 40001000) 返回
   */
  public static void startBindInfoPage(Context context, Handler handler, String appCode) {
    Intent intent = new Intent("oppo.usecenter.intent.action.open.interface");
    AppInfo appInfo = buildAppInfo(context, appCode);
    intent.setPackage("com.oppo.usercenter");
    intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
    // The request-type code selects which user center screen handles the intent; each entry point
    // passes its own value.
    intent.putExtra("extra_request_type_key", 52428);
    // The Messenger wraps the handler so that the user center process can send its reply message
    // back to it.
    intent.putExtra("extra_bind_messenger_key", new Messenger(handler));
    // setFlags replaces all existing flags, so NEW_TASK is added afterwards rather than before.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK; Android
    // throws otherwise.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 打开账号中心登录, autoLogin 表示是否自动登录
   */
  public static void openUserCenterAutoLogin(Context context, String appCode, boolean autoLogin) {
    Intent intent = new Intent("oppo.usecenter.intent.action.open.interface");
    AppInfo appInfo = buildAppInfo(context, appCode);
    intent.setPackage("com.oppo.usercenter");
    intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
    intent.putExtra("extra_request_type_key", 43690);
    // Together with the plugin key, this tells the user center whether to sign in without user
    // interaction.
    intent.putExtra("extra_action_auto_login_key", autoLogin);
    intent.putExtra("extra_key_usercenter_plugin_key", 1002);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 打开账号中心
   */
  public static void openUserCenter(Context context, String appCode) {
    Intent intent = new Intent("oppo.usecenter.intent.action.open.interface");
    AppInfo appInfo = buildAppInfo(context, appCode);
    intent.setPackage("com.oppo.usercenter");
    intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
    intent.putExtra("extra_request_type_key", 48059);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 免登陆服务
   */
  public static void startAutoLoginService(Context context, String appCode) {
    // A different action from the activity entry points; it is delivered as a service start and
    // needs no activity flags.
    Intent intent = new Intent("oppo.usecenter.intent.action.autologin_service");
    AppInfo appInfo = buildAppInfo(context, appCode);
    intent.setPackage("com.oppo.usercenter");
    intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
    context.startService(intent);
  }

  public static AppInfo buildAppInfo(Context context, String appCode) {
    AppInfo appInfo = new AppInfo();
    appInfo.appCode = appCode;
    appInfo.packageName = context.getPackageName();
    appInfo.secretKey = "";
    // The caller's own version code, which is 0 if the lookup of its own package fails.
    appInfo.appVersion = getVersionCode(context, context.getPackageName());
    return appInfo;
  }
}
