/*
 * Describes the outcome of one sync as three independent codes, one each for the server reply, the
 * network and the device, all EXCEPTION_NONE when nothing went wrong. The constants share one
 * numbering from 1 to 16, and the predicates compare each field only against its own group: 1–5
 * for the server, 6–9 for the network, 10–16 for local errors. Single-code predicates test one
 * case each, while hasHardError, hasSoftError and isSuccess group codes together. clear puts all
 * three back to EXCEPTION_NONE so the object can be reused.
 */
package com.coloros.cloud.policy;

/**
 * 同步结果的实体。 同步结果包括三部分：服务器应答、网络返回、本地现象。<br>
 */
public class SyncResult {

    /**
     * 无异常状态，正常.<br>
     */
    public static final int EXCEPTION_NONE = 0;

    // ------------------------ 服务器端异常类型 --------------------------
    /**
     * 服务器端要求模块全量备份.<br>
     */
    public static final int SERVER_REQUIRE_FULL_BACKUP = 1;

    /**
     * 服务器端要求模块进行告知服务器端做锚点存储.<br>
     */
    public static final int SERVER_REQUIRE_SAVE_ANCHOR = 2;

    /**
     * 服务器端要求模块重新上传token.<br>
     */
    public static final int SERVER_AUTH_ERROR = 3;

    /**
     * 服务器端数据没搬迁完成.<br>
     */
    public static final int SERVER_WAIT_MIGRATE_DATA = 4;

    /**
     * 服务器端其他原因.<br>
     */
    public static final int SERVER_OTHER_EXCEPTION = 5;

    // ------------------------ 网络异常类型 --------------------------

    /**
     * 网络断开.<br>
     */
    public static final int NETWORK_DISCONNECT = 6;

    /**
     * 网络错误请求.<br>
     */
    public static final int NETWORK_BAD_REQUEST_EXCEPTION = 7;

    /**
     * 网络类型不匹配.<br>
     */
    public static final int NETWORK_TYPE_MISMATCH = 8;

    /**
     * 网络其他异常.<br>
     */
    public static final int NETWORK_OTHER_EXCEPTION = 9;

    // ------------------------ 本地异常类型 --------------------------

    /**
     * 本地设备IMEI缺失.<br>
     */
    public static final int LOCAL_NONE_IMEI_EXCEPTION = 10;

    /**
     * 本地自动重试继续等待锚点全量备份恢复.<br>
     */
    public static final int LOCAL_WAIT_FULL_RECOVERY = 11;

    /**
     * 账号登陆错误，无法查询到本机上的登陆账号.<br>
     */
    public static final int LOCAL_ACCOUNT_EXCEPTION = 12;

    /**
     * 本地数据库出错.<br>
     */
    public static final int LOCAL_DATABASE_EXCEPTION = 13;

    /**
     * 空指针异常.<br>
     */
    public static final int LOCAL_NULL_POINTER_EXCEPTION = 14;

    /**
     * 用户取消同步.<br>
     */
    public static final int LOCAL_USER_CANCEL = 15;

    /**
     * 模块同步过程中发生未知异常.<br>
     */
    public static final int LOCAL_UNKNOWN_EXCEPTION = 16;

    /**
     * 服务器端返回状态标志.<br>
     */
    public int mServerRspException;

    /**
     * 网络故障状态码.<br>
     */
    public int mNetworkException;

    /**
     * 本地故障状态码.<br>
     */
    public int mLocalException;

    /**
     * 当前KV中的Key.<br> 服务器响应码
     */
    public static final String KEY_SERVER_RSP_EXCEPTION = "server_rsp_exception";

    /**
     * 当前KV中的Key.<br> 网络故障状态码
     */
    public static final String KEY_NETWORK_EXCEPTION = "network_exception";

    /**
     * 当前KV中的Key.<br> 本地故障状态码
     */
    public static final String KEY_LOCAL_EXCEPTION = "local_exception";

    /**
     * 清理故障状态码.<br>
     */
    public void clear() {
        // All three must be reset because isSuccess needs every code at EXCEPTION_NONE; leaving
        // one set would make a reused result still report failure.
        mServerRspException = EXCEPTION_NONE;
        mNetworkException = EXCEPTION_NONE;
        mLocalException = EXCEPTION_NONE;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SyncResult:");
        sb.append(" mServerRspException:" + mServerRspException);
        sb.append(" mNetworkException:" + mNetworkException);
        sb.append(" mLocalException:" + mLocalException);
        return sb.toString();
    }

    // ------------------------ 服务器端状态判断 --------------------------

    /**
     * 请求服务器端全量备份.<br>
     *
     * @return 若请求服务器端全量备份返回true，反之返回false
     */
    public boolean isRequireFullBackup() {
        return mServerRspException == SERVER_REQUIRE_FULL_BACKUP;
    }

    /**
     * 判断是否服务器端数据未搬迁完成.<br>
     *
     * @return 如果服务器端数据未搬迁完成返回true，反之返回false
     */
    public boolean isWaitServerMigrateData() {
        return mServerRspException == SERVER_WAIT_MIGRATE_DATA;
    }

    /**
     * 判断当前请求是否权限错误，需要重新认证.<br>
     *
     * @return 如果权限错误返回true，反之返回false
     */
    public boolean isAuthError() {
        return mServerRspException == SERVER_AUTH_ERROR;
    }
    // ------------------------ 网络状态判断 --------------------------

    /**
     * 判断当前是否为网络断开异常.<br>
     *
     * @return 如果网络断开返回true，反之返回false
     */
    public boolean isNetworkDisconnet() {
        return mNetworkException == NETWORK_DISCONNECT;
    }

    /**
     * 判断当前是否为网络类型不匹配.<br>
     *
     * @return 如果网络类型不匹配返回true，反之返回false
     */
    public boolean isNetworkTypeMismatch() {
        return mNetworkException == NETWORK_TYPE_MISMATCH;
    }

    /**
     * 判断当前是否为网络错误请求.<br>
     *
     * @return 如果是网络错误请求返回true，反之返回false
     */
    public boolean isNetworkBadRequest() {
        return mNetworkException == NETWORK_BAD_REQUEST_EXCEPTION;
    }

    // ------------------------ 本地异常状态判断 --------------------------
    /**
     * 判断当前设备是否为IMEI缺失.<br>
     *
     * @return 如果IMEI缺失返回true，反之返回false
     */
    public boolean isImeiAbsent() {
        return mLocalException == LOCAL_NONE_IMEI_EXCEPTION;
    }

    /**
     * 判断当前是否为账号登录异常.<br>
     *
     * @return 账号登录异常返回true，反之返回false
     */
    public boolean isAccountLoginError() {
        return mLocalException == LOCAL_ACCOUNT_EXCEPTION;
    }

    /**
     * 判断当前是否为用户取消同步.<br>
     *
     * @return 如果用户取消同步同步返回true，反之返回false
     */
    public boolean isUserCancel() {
        return mLocalException == LOCAL_USER_CANCEL;
    }

    /**
     * 判断当前是否为等待全量备份恢复.<br>
     *
     * @return 如果等待返回true，反之返回false
     */
    public boolean isWaitFullRecovery() {
        return mLocalException == LOCAL_WAIT_FULL_RECOVERY;
    }

    /**
     * 判断当前是否为空指针、本地数据库出错或未知异常.<br>
     *
     * @return 如果是上述本地错误返回true，反之返回false
     */
    public boolean hasHardError() {
        // Looks only at the local code, so a server or network failure never makes this true.
        return mLocalException == LOCAL_NULL_POINTER_EXCEPTION ||
                mLocalException == LOCAL_DATABASE_EXCEPTION ||
                mLocalException == LOCAL_UNKNOWN_EXCEPTION;
    }

    // --------------- 同步返回同步结果类型判断 复合判断 --------------------

    /**
     * 判断是否为服务器端其他异常、要求存储锚点、网络其他异常或网络错误请求.<br>
     *
     * @return 如果是上述错误返回true，反之返回false
     */
    public boolean hasSoftError() {
        // Mixes server and network codes; since the three fields are independent, a result can
        // have a soft and a hard error at once. Codes such as SERVER_REQUIRE_FULL_BACKUP or
        // NETWORK_DISCONNECT fall into neither group and are seen only through their own
        // predicates.
        return mServerRspException == SERVER_OTHER_EXCEPTION ||
                mServerRspException == SERVER_REQUIRE_SAVE_ANCHOR ||
                mNetworkException == NETWORK_OTHER_EXCEPTION ||
                isNetworkBadRequest();
    }

    /**
     * 判断客户端请求服务器端是否成功.<br>
     *
     * @return 如果请求成功返回true，反之返回false
     */
    public boolean isSuccess() {
        // For example, a result with only mNetworkException set to NETWORK_TYPE_MISMATCH (8) is
        // not a success, yet hasSoftError and hasHardError both return false for it.
        return mServerRspException == EXCEPTION_NONE &&
                mNetworkException == EXCEPTION_NONE &&
                mLocalException == EXCEPTION_NONE;
    }
}
