package com.coloros.cloud.policy;

import android.provider.BaseColumns;

/**
 * 每个请求关联的数据库列.<br>
 */
public class SyncRequestColumns implements BaseColumns {
    /**
     * 请求同步的模块.<br>
     */
    public static final String MODULE = "module";

    /**
     * 请求提交的时间.<br>
     */
    public static final String COMMIT_TIME = "commit_time";

    /**
     * 请求执行的延迟时间，可以实现提交的请求不是立即执行，而是等待一段时间再执行.<br>
     */
    public static final String EXECUTE_DELAY = "exe_delay";

    /**
     * 所表示的请求执行需要的网络状态.<br>
     */
    public static final String REQUIRE_NETWORK_TYPE = "require_network_type";

    /**
     * 所表示的请求执行需要的设备充电状态.<br>
     */
    public static final String REQUIRE_CHARGING = "charging";

    /**
     * 剩余的重试次数.<br>
     */
    public static final String RETRY_REMAINDER = "retry_remainder";

    /**
     * 锚点同步请求还是锚点校验不匹配请求.<br>
     */
    public static final String SYNC_TYPE = "sync_type";

    /**
     * 提交请求的来源.<br>
     */
    public static final String REQUEST_SOURCE = "request_source";

    /**
     * 请求对应账号ID.<br>
     */
    public static final String ACCOUNT_ID = "account_id";

    /**
     * 请求持久化在数据库中的列，用来表示是否处于执行状态.<br>
     */
    public static final String RUNNING_STATE = "running_state";

    /**
     * 持久化用户锚点请求的表名.<br>
     */
    public static final String TABLE_NAME = "sync_pools";
}
