/*
 * Shared constants for the wall: the base URL, the URL fragments that mark downloads, the
 * meta-data keys, the permissions to check, the view names and the timeout settings.
 */
package com.nearme.nearmerecomendwall.util;

public class Constant {
    public static final boolean DEBUGABLE = true;
    /**
     * A system property can override the base URL. The default already carries a query string,
     * which URLProvider extends with "&".
     */
    public static final String RECOMMAND_URL_NOTE = System.getProperty("note.recommendwall.url", "http://m.recommend-wall.example/index.php?r=recommend");

    /**
     * Matched as substrings of the page URL in onPageStarted.
     */
    public static final String DOWNLOAD_URI_PATTARN = "app/download";
    public static final String DOWNLOAD_URI_UPLOAD_FILE_PATTARN = "uploadFiles";

    public static final String RECOMMEND_META_DATA = "recommand_product_code";
    public static final String RECOMMEND_META_DATA_CATID = "recommand_cat_code";

    // 系统权限
    public static final String INTERNET_PERMISSION = "android.permission.INTERNET";
    public static final String NETWORK_STATE_PERMISSION = "android.permission.ACCESS_NETWORK_STATE";
    public static final String PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
    /**
     * Only these two are checked by checkPermission; PHONE_STATE_PERMISSION is not in the list.
     */
    public static final String[] permissions = { INTERNET_PERMISSION, NETWORK_STATE_PERMISSION };

    // tag
    public static final String WEBVIEW_TAG = "recommand_wall_web";
    public static final String TITLEVIEW_TAG = "recommend_title";
    /**
     * A resource name resolved at runtime to the loading overlay's id.
     */
    public static final String LOADINGVIEW_TAG = "loading_wall";
    public static final String LOADING_HINT_TAG = "hint_text";

    /**
     * In milliseconds; used as the delay of the page-load timeout message.
     */
    public static final int ConnetTimeOut = 20000;

    /**
     * The what code shared by the timeout message and the calls that remove it.
     */
    public static final int MSG_WHAT_CONNECT_TIMEOUT = 1;

}
