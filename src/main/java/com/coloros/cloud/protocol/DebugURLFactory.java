/*
 * Builds request URLs for the debug server. get turns a module name into a path segment, picks a
 * path suffix by operation number, and joins them as host + "/" + segment + suffix through
 * buildUrl. The host is read on every call through host(), so a changed system property takes
 * effect without rebuilding the factory.
 */
package com.coloros.cloud.protocol;

import android.text.TextUtils;
import android.util.Log;

class DebugURLFactory implements URLFactory {
    private static final String TAG = "CloudService DebugURLFactory";
    // 调试地址
    private static final String HOST = "http://sync-debug.example";

    // 功能后缀
    private static final String AUTHORITY = "/v1/token_get_user.json";// 获取token以及用户是否存在数据
    private static final String CHANGE_QUERY = "/v1/has_new_data";   // 查询是否有新数据
    private static final String MIGRATE = "/v1/migrate_record";  // 查询用户是否存在要搬迁的数据
    private static final String CLEAN_MIGRATE = "/v1/cleanup.json";  // 搬迁状态的清楚
    private static final String FILE_UPLOAD = "/file_upload";
    private static final String FILE_DOWNLOAD = "/file_download";
    private static final String BACKUP = "/v1/backup.json";
    private static final String RECOVERY = "/v1/recovery.json";
    private static final String RECOVERY_CONFIRM = "/v1/confirm.json";

    // The host is read from the same setting as the release host, so runs can point it elsewhere.
    private static String host() {
        return System.getProperty(ReleaseURLFactory.HOST_PROPERTY, HOST);
    }

    @Override
    public String get(int operation, int fileType, String module_type) {
        String module = "";
        String url = null;
        Log.d(TAG, "operation is " + operation + ", type is " + module_type);
        // Only the eight names below are mapped, and "calllogs" becomes "call"; any other name
        // leaves module empty, which makes buildUrl return null for operations 1, 2, 3 and 6, the
        // ones that use it.
        if ("calendar".equals(module_type)) {
            module = "calendar";
        } else if ("contact".equals(module_type)) {
            module = "contact";
        } else if ("calllogs".equals(module_type)) {
            module = "call";
        } else if ("setting".equals(module_type)) {
            module = "setting";
        } else if ("note".equals(module_type)) {
            module = "note";
        } else if ("sms".equals(module_type)) {
            module = "sms";
        } else if ("bookmark".equals(module_type)) {
            module = "bookmark";
        } else if ("authority".equals(module_type)) {
            module = "pub";
        }
        // Operations 4, 5, 7, 8 and 9 use a fixed segment and ignore module_type; an operation
        // outside 1–9 throws UnsupportedOperationException instead of returning null.
        switch (operation) {
            case 1: {
                url = buildUrl(host(), module, BACKUP);
                break;
            }
            case 2: {
                url = buildUrl(host(), module, RECOVERY);
                break;
            }
            case 3: {
                url = buildUrl(host(), module, RECOVERY_CONFIRM);
                break;
            }
            case 4: {
                url = buildUrl(host(), "file", FILE_UPLOAD);
                break;
            }
            case 5: {
                url = buildUrl(host(), "file", FILE_DOWNLOAD);
                break;
            }
            // For module_type "authority" this yields host + "/pub" + AUTHORITY.
            case 6: {
                url = buildUrl(host(), module, AUTHORITY);
                break;
            }
            case 7: {
                url = buildUrl(host(), "migrate", MIGRATE);
                break;
            }
            case 8: {
                url = buildUrl(host(), "migrate", CLEAN_MIGRATE);
                break;
            }
            case 9: {
                url = buildUrl(host(), "pub", CHANGE_QUERY);
                break;
            }
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
        return url;
    }

    private static String buildUrl(String host, String module,
                                   String function) {
        // Returns null rather than a partial address when any piece is empty, so callers of get
        // can receive a null URL.
        if (TextUtils.isEmpty(host)
                || TextUtils.isEmpty(module)
                || TextUtils.isEmpty(function)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        return builder.append(host).append("/").append(module).append(function)
                .toString();
    }
}
