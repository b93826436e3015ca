/*
 * Static entry point for account queries and requests, which picks a backend from the user center
 * version code cached in mUCVersion. Version 300 or above counts as single-user: from 320 it reads
 * the content provider through AccountAgentV320, and below 320 it reads AccountStorage. Below 300
 * it calls com.oppo.service.account.AccountAgent. Replies reach the caller as Handler messages
 * that carry a UserEntity in obj. Flows that launch the user center store the caller's handler in
 * a weak reference, so a later sendSingleReqMessage can deliver the result.
 */
package com.oppo.usercenter.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.UserCenterLauncher;
import com.oppo.usercenter.sdk.helper.AccountNameTask;
import com.oppo.usercenter.sdk.helper.AccountStorage;

import java.lang.ref.WeakReference;

public class AccountAgent {

    /**
     * A value of -1 means the version has not been read yet. The first version check in any method
     * fills it, and the code never sets it again. A user center updated while the process is
     * running keeps its old version here.
     */
    private static int mUCVersion = -1;
    /**
     * single instance request when need return
     */
    private static WeakReference<Handler> mSingleAccountReqHandler;

    /**
     * Returns quietly if no request has been stored. If the handler has been collected, get()
     * gives null and sendUserMessage drops the message.
     */
    public static void sendSingleReqMessage(UserEntity result) {
        if (mSingleAccountReqHandler == null) {
            return;
        }
        Handler handler = mSingleAccountReqHandler.get();
        sendUserMessage(handler, result);
    }

    private static void sendLoginSuccessMessage(Handler handler, Context context) {
        if (handler == null) {
            return;
        }

        // From 320 the entity is built from the provider. Below 320 it comes from AccountStorage.
        // In both cases the message has what 0 and the entity in obj.
        if(isVersionUpV320(context)){
            AccountAgentV320.sendLoginMessage(context,handler);
        }else{
            Message msg = new Message();
            UserEntity entity=AccountStorage.loadUserEntity(context,null);
            msg.obj =entity ;
            handler.sendMessage(msg);
        }

    }

    private static void sendUserMessage(Handler handler, UserEntity result) {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private static void sendNoSupportVersion(Handler handler) {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        // Error code 30003044 tells the caller that switching accounts is not supported in the
        // single-user version.
        UserEntity result = new UserEntity(30003044, "no support account switch!",
                "", "");
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 获取用户中心的版本号
     *
     * @param context {@link Context}.
     * @return versionCode 版本号
     */
    public static int getUserCenterVersionCode(Context context) {
        return UserCenterLauncher.getUserCenterVersionCode(context);
    }

    /**
     * 获取帐号中心服务版本号
     *
     * @param context {@link Context}.
     * @deprecated
     */
    @Deprecated
    public static int getUCServiceVersionCode(Context context) {
        if (UserCenterLauncher.hasServicePackage(context)) {
            return UserCenterLauncher.getUCServiceVersionCode(context);
        } else {
            return 0;
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean hasServiceAPK(Context context) {
        if (isSingleUserVersion(context)) {
            return true;
        }
        return UserCenterLauncher.hasServicePackage(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void initAgent(Context context) {
        if (!isSingleUserVersion(context)) {
            com.oppo.service.account.AccountAgent.initAgent();
        }
    }

    /**
     * 判断是否支持单帐号版本
     *
     * @param context {@link Context}.
     * @return boolean value.true 支持单帐号版本.
     */
    public static boolean isSingleUserVersion(Context context) {
        // The check is inclusive: version 300 gives true and 299 gives false.
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(context);
        }
        return mUCVersion >= 300;
    }

    /**
     * 用于判断是否是支持多帐号的版本
     *
     * @param context {@link Context}.
     * @return Boolean true 支持多帐号.
     */
    public static boolean isMultiAccountVersion(Context context) {
        // Needs a version from 230 to 299 plus the service package. Example: version 250 with the
        // package gives true, and 310 gives false because it is single-user.
        return !isSingleUserVersion(context) && UserCenterLauncher.hasServicePackage(context)
                && mUCVersion >= 230;
    }

    private static boolean isVersionUpV320(Context c) {
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(c);
        }
        return mUCVersion >= 320;
    }

    // if the usercenter is low version,not support auto login!
    private static boolean isSupportAutoLogin(Context context) {
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(context);
        }
        // The check is strictly greater than 300, so version 300 counts as single-user but still
        // cannot auto login. 301 can.
        return mUCVersion > 300;
    }


    /**
     * 查询账号结果。未登录时返回 null；版本号 331 及以上从数据库查询，249 ~ 299 从 SharedPreferences 读取，
     * 其余版本返回低版本结果。
     */
    public static AccountResult getAccountResult(Context context, String pkgName) {
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(context);
        }
        AccountResult result;
        // A user who is not logged in gets null rather than a result object, so callers must check
        // for null.
        if (!isLogin(context, pkgName)) {
            result = null;
        } else {
            String userName = getUserName(context, pkgName);
            // The version bands are 331 and up (provider), 249 to 299 (SharedPreferences), and
            // everything else. Example: 320 falls to the low-version result with code 30003045,
            // and so does 248.
            if (mUCVersion >= 331) {
                result = AccountNameAgent331.queryFromDB(context, userName);
            } else if (mUCVersion > 248
                    && mUCVersion < 300) {
                result = AccountNameAgent249.getAccountFromSP(context, userName);
            } else {
                // low version
                result = new AccountResult();
                result.setCanJump2Bind(false);
                result.setOldUserName(userName);
                result.setResultCode(30003045);
                result.setResultMsg("usercenter low version");
            }

        }
        return result;
    }

    /**
     * 请求查询账号结果
     */
    public static void reqAccountResultTask(Context context, boolean isRelease, String sToken,
            String appCode, AccountNameTask.onReqAccountCallback accountCallback) {
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(context);
        }
        // The task receives the cached version and the release flag. Its two execute arguments are
        // the token and the user name resolved for appCode.
        AccountNameTask task = new AccountNameTask(accountCallback, mUCVersion, isRelease);
        task.execute(sToken, getUserName(context, appCode));
    }

    public static void jump2BindAccount(Context c, Handler handler, String pkgName) {
        if (handler == null) {
            throw new IllegalArgumentException("handler must not be null ,must init it！");
        }
        // Both checks run before any version work, so a wrong handler fails at once even when the
        // version would only produce an error message.
        if (!(handler instanceof UCReqHandler)) {
            throw new IllegalArgumentException("handler must be a UCReqHandler type！");
        }
        if (mUCVersion < 0) {
            mUCVersion = getUserCenterVersionCode(c);
        }
        // Versions 331 and up and versions 249 to 299 launch the same bind page. The two separate
        // branches only mark which bands are supported.
        if (mUCVersion >= 331) {
            try {
                UserCenterLauncher.startBindInfoPage(c, handler, pkgName);
            } catch (ActivityNotFoundException e) {
                sendExceptionMessage(handler, "usercenter not exist");
            }
        } else if (mUCVersion > 248 && mUCVersion < 300) {
            try {
                UserCenterLauncher.startBindInfoPage(c, handler, pkgName);
            } catch (ActivityNotFoundException e) {
                sendExceptionMessage(handler, "usercenter not exist");
            }
        } else {
            sendExceptionMessage(handler, "usercenter version low");
        }
    }

    private static void sendExceptionMessage(Handler handler, String msg) {
        // Unlike the other replies, this one uses what 40001000 and puts the result as JSON in the
        // Bundle, not in obj. The handler is not null-checked here; the only caller,
        // jump2BindAccount, has already checked it.
        AccountResult defaultResult = new AccountResult(30001006,
                msg, "", "", true, false, false);
        Message message = Message.obtain(null, 40001000);
        Bundle bundle = new Bundle();
        bundle.putString("com.oppo.usercenter.bind_info",
                AccountResult.toJson(defaultResult));
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 判断是否登录
     *
     * @param context {@link Context}.
     * @return Boolean true 用户已经登录.
     */
    public static boolean isLogin(Context context, String pkgName) {
        boolean result = false;

        // Below 320 a stored entity counts as logged in only if it has a token, a user name and
        // result code 30001001.
        if (isSingleUserVersion(context)) {
            if(isVersionUpV320(context)){
                result = AccountAgentV320.isLogin(context);
            }else{
                UserEntity entity=AccountStorage.loadUserEntity(context,null);
                if (entity != null && !TextUtils.isEmpty(entity.getAuthToken())
                        && !TextUtils.isEmpty(entity.getUsername())
                        && entity.getResult()== 30001001) {
                    result = true;
                }
            }

        } else {
            // Versions below 300 defer login state entirely to the service agent.
            result = com.oppo.service.account.AccountAgent.isLogin(context, pkgName);
        }
        return result;
    }

    /**
     * 获取接入Open Service OpenId 获取用户登录账户的ID Token
     *
     * @param context {@link Context}.
     * @return String 用户网关登录账户的ID token.
     */
    public static String getToken(Context context, String pkgName) {
        return getTokenByProvider(context, pkgName);
    }

    /**
     * 获取接入Open Service OpenId 获取用户登录帐号的ID.
     *
     * @param context {@link Context}.
     * @return String 用户登录帐号的ID.
     * @deprecated
     */
    @Deprecated
    public static String getUserName(Context context, String pkgName) {
        return getNameByProvider(context, pkgName);
    }

    /**
     * 获取用户帐号改名后的名称
     *
     * @param context  {@link Context}.
     * @param userName 原用户名.
     * @return String 用户帐号名称.
     */
    public static String getKekeNameByUserName(Context context, String userName) {
        // In single-user mode the stored user name is returned and the userName argument is
        // ignored.
        return (isSingleUserVersion(context)) ? (AccountStorage.getUsername(context))
                : com.oppo.service.account.AccountAgent.getKekeNameByUserName(context, userName);
    }

    /**
     * 获取接入Open Service OpenId 获取用户登录帐号的ID Token
     *
     * @param context {@link Context}.
     * @return String 用户网关登录账户的ID token.
     * @deprecated
     */
    @Deprecated
    public static String getTokenByProvider(Context context, String pkgName) {
        // Three paths: below 300 the service agent, 300 to 319 AccountStorage, and 320 or above
        // the provider.
        return (isSingleUserVersion(context)) ? ((isVersionUpV320(context)?AccountAgentV320.getToken(context):AccountStorage.getAuthToken(context)))
                : com.oppo.service.account.AccountAgent.getTokenByProvider(context, pkgName);
    }

    /**
     * 获取接入Open Service OpenId 获取用户登录帐号的ID.
     *
     * @param context {@link Context}.
     * @return String 用户登录帐号的ID.
     * @deprecated
     */
    @Deprecated
    public static String getNameByProvider(Context context, String pkgName) {
        return (isSingleUserVersion(context)) ? ((isVersionUpV320(context)?AccountAgentV320.getUserName(context,pkgName):AccountStorage.getUsername(context)))
                : com.oppo.service.account.AccountAgent.getNameByProvider(context, pkgName);
    }

    /** 自动登录, 优先判断用户是否已经登录，如果没有则判断是否有 跳转到账号SDK **/
    public static void reqAutoLogin(Context context, Handler handler, String pkgName) {
        // Versions of 300 or lower get code 30003041 at once, and no login state is checked.
        if (!isSupportAutoLogin(context)) {
            sendUserMessage(handler, new UserEntity(30003041,
                    "usercenter version is lowest!", "", ""));
            return;
        }

        // Both branches send the logged-in account. sendLoginSuccessMessage checks the version
        // itself, and it and AccountAgentV320.sendLoginMessage both ignore a null handler.
        if (isLogin(context, pkgName)) {
            if(isVersionUpV320(context)){
                AccountAgentV320.sendLoginMessage(context,handler);
            }else{
                sendLoginSuccessMessage(handler, context);
            }

        } else {
            if(isVersionUpV320(context)){
                reqAutoLoginService(context,handler,pkgName);
            }else{
                try {
                    // The handler is stored before the launch so the reply can find it. If the
                    // activity is missing, an error with code 30003043 goes straight to the
                    // handler, but the reference stays set.
                    mSingleAccountReqHandler = new WeakReference<>(handler);
                    UserCenterLauncher.openUserCenterAutoLogin(context, pkgName, true);
                } catch (ActivityNotFoundException noFound) {
                    sendUserMessage(handler, new UserEntity(30003043,
                            "usercenter is not exist!", "", ""));
                }
            }

        }

    }

    /** v3.2 配合账号中心实现autoLogin. **/
    public static void reqAutoLoginService(Context context, Handler handler, String pkgName) {
        // This catches any Exception, not only ActivityNotFoundException, so every launch failure
        // becomes the 30003043 reply.
        if(isVersionUpV320(context)) {
            try {
                mSingleAccountReqHandler = new WeakReference<>(handler);
                UserCenterLauncher.startAutoLoginService(context, pkgName);
            } catch (Exception noFound) {
                sendUserMessage(handler, new UserEntity(30003043,
                        "usercenter is not exist!", "", ""));
            }
        }else{
            sendUserMessage(handler, new UserEntity(30003043,
                    "usercenter is not exist!", "", ""));
        }
    }

    /**
     * This Api used to request OpenID Token,it will verify whether the login
     * user is already had token. If not will try to alert sign-in to open an
     * account. If the usercenter version is 300 or above and the user is
     * logged in, the current user is returned.
     * <p/>
     * You can get token in the result .
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     */
    public static void reqToken(Context context, Handler handler, String pkgName) {
        if (isSingleUserVersion(context)) {
            if (isLogin(context, pkgName)) {
                if (isVersionUpV320(context)) {
                    AccountAgentV320.sendLoginMessage(context, handler);
                } else {
                    sendLoginSuccessMessage(handler, context);
                }
            } else {
                try {
                    mSingleAccountReqHandler = new WeakReference<>(handler);
                    // Unlike reqAutoLogin, this path opens the user center with the auto-login
                    // flag set to false. It is taken for every single-user version, and there is
                    // no cutoff above 300.
                    UserCenterLauncher.openUserCenterAutoLogin(context, pkgName, false);
                } catch (ActivityNotFoundException noFound) {
                    sendUserMessage(handler, new UserEntity(30003043,
                            "usercenter is not exist!", "", ""));
                }
            }

        } else {
            com.oppo.service.account.AccountAgent.reqToken(context, handler, pkgName);
        }

    }

    /**
     * This Api used to request resign-in
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     */
    public static void reqReSignin(Context context, Handler handler, String pkgName) {
        if (isSingleUserVersion(context)) {
            try {
                // In single-user mode re-sign-in always opens the user center, even when the user
                // is already logged in.
                mSingleAccountReqHandler = new WeakReference<>(handler);
                UserCenterLauncher.openUserCenter(context, pkgName);
            } catch (ActivityNotFoundException noFound) {
                sendUserMessage(handler, new UserEntity(30003043,
                        "usercenter is not exist!", "", ""));
            }
        } else {
            com.oppo.service.account.AccountAgent.reqReSignin(context, handler, pkgName);
        }

    }

    /**
     * This Api used to request switch Account
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     * @deprecated
     */
    @Deprecated
    public static void reqSwitchAccount(Context context, Handler handler, String pkgName) {
        if (isSingleUserVersion(context)) {
            sendNoSupportVersion(handler);
        } else {
            com.oppo.service.account.AccountAgent.reqSwitchAccount(context, handler, pkgName);
        }

    }

    /**
     * This Api used to request OpenID Token
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     * @deprecated 具体等同于{@link #reqToken(Context, Handler, String)}.
     */
    @Deprecated
    public static void forceReqToken(Context context, Handler handler, String pkgName) {
        reqToken(context, handler, pkgName);
    }

    /**
     * This Api used to request resign-in
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     * @deprecated 具体等同于{@link #reqReSignin(Context, Handler, String)}.
     */
    @Deprecated
    public static void forceReqReSignin(Context context, Handler handler, String pkgName) {
        reqReSignin(context, handler, pkgName);
    }

    /**
     * This Api used to request switch Account
     *
     * @param context {@link Context}.
     * @param handler {@link Handler}.
     * @deprecated 具体等同于{@link #reqSwitchAccount(Context, Handler, String)}.
     */
    @Deprecated
    public static void forcReqSwitchAccount(Context context, Handler handler, String pkgName) {
        reqSwitchAccount(context, handler, pkgName);
    }

    /**
     * 跳转到用户中心
     *
     * @param context {@link Context}.
     */
    public static void jumpToFuc(Context context, String pkgName) {
        if (isSingleUserVersion(context)) {
            jumpToUserCenter(context, pkgName);
        } else {
            com.oppo.service.account.AccountAgent.jumpToFuc(context, pkgName);
        }
    }

    /**
     * 跳转到用户中心
     *
     * @param context {@link Context}.
     */
    public static void jumpToUserCenter(Context context, String pkgName) {
        // The app info for pkgName travels as JSON under extra_action_appinfo_key.
        Intent intent = new Intent("oppo.usecenter.intent.action.firstin");
        AppInfo info = UserCenterLauncher.buildAppInfo(context, pkgName);
        String json = AppInfo.toJson(info);
        intent.putExtra("extra_action_appinfo_key", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an Activity has no task to start the activity in, so NEW_TASK is
        // added.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
