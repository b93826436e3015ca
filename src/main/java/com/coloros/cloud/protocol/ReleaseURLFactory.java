package com.coloros.cloud.protocol;

import android.text.TextUtils;

/**
 * URLs of the release server: HOST + "/" + segment + path, e.g. operation 1 with "note" gives
 * HOST/note/v1/backup.json. The host is read on each call from the system property
 * {@value #HOST_PROPERTY}, falling back to the release host.
 */
class ReleaseURLFactory implements URLFactory {
    static final String HOST_PROPERTY = "com.coloros.cloud.server";
    private static final String RELEASE_HOST = "https://sync.example";

    private static final String AUTHORITY = "/v1/token_get_user.json";
    private static final String CHANGE_QUERY = "/v1/has_new_data";
    private static final String MIGRATE = "/v1/migrate_record";
    private static final String CLEAN_MIGRATE = "/v1/cleanup.json";
    private static final String FILE_UPLOAD = "/file_upload";
    private static final String FILE_DOWNLOAD = "/file_download";
    private static final String BACKUP = "/v1/backup.json";
    private static final String RECOVERY = "/v1/recovery.json";
    private static final String RECOVERY_CONFIRM = "/v1/confirm.json";

    @Override
    public String get(int operation, int fileType, String moduleType) {
        String host = System.getProperty(HOST_PROPERTY, RELEASE_HOST);
        String module = "authority".equals(moduleType) ? "pub"
                : "calllogs".equals(moduleType) ? "call" : moduleType;
        switch (operation) {
            case 1:
                return buildUrl(host, module, BACKUP);
            case 2:
                return buildUrl(host, module, RECOVERY);
            case 3:
                return buildUrl(host, module, RECOVERY_CONFIRM);
            case 4:
                return buildUrl(host, "file", FILE_UPLOAD);
            case 5:
                return buildUrl(host, "file", FILE_DOWNLOAD);
            case 6:
                return buildUrl(host, module, AUTHORITY);
            case 7:
                return buildUrl(host, "migrate", MIGRATE);
            case 8:
                return buildUrl(host, "migrate", CLEAN_MIGRATE);
            case 9:
                return buildUrl(host, "pub", CHANGE_QUERY);
            default:
                throw new UnsupportedOperationException("no this operation.");
        }
    }

    private static String buildUrl(String host, String module, String function) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(module)) {
            return null;
        }
        return host + "/" + module + function;
    }
}
