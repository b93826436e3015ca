/*
 * Holds one module's sync request: its scheduling needs (delay, network type, charging), its retry
 * budget, sync type, account, and an int source whose upper 16 bits record how the request began
 * (auto or manual) and whose lower 16 bits record why it is being retried. Instances come from
 * Builder, which copies its values into a new request and starts it in RUNNING_STATE_WAIT. After
 * that, only the account, sync type and running state have setters, and consumeOneRetryTimes
 * counts the retry budget down. The static helpers read the same bit layout from a bare int, and
 * combine builds such an int. equals and hashCode compare the scheduling fields but leave
 * runningState out.
 */
package com.coloros.cloud.policy;

/**
 * 模块同步前请求的数据的实体类。<br>
 * 通过{@link Builder}创建实例<br>
 */
public class SyncRequest {
    /**
     * Request is waiting and not yet queued for execution.<br>
     */
    public static final int RUNNING_STATE_WAIT = 0;

    /**
     * Request has been queued and waits for execution.<br>
     * */
    public static final int RUNNING_STATE_IN_QUEUE = 1;

    /**
     * Request has run over.<br>
     * */
    public static final int RUNNING_STATE_OVER = 2;

    /**
     * 自动触发.<br>
     */
    public static final int REQUEST_SOURCE_AUTO = 0x00010000;

    /**
     * 手动触发.<br>
     */
    public static final int REQUEST_SOURCE_MANUAL = 0x00020000;

    /**
     * 锚点校验不匹配.<br>
     */
    public static final int REQUEST_SOURCE_ANCHOR_NOT_MATCH = 0x2001;

    /**
     * 认证.<br>
     */
    public static final int REQUEST_SOURCE_AUTH_ERROR = 0x1003;

    /**
     * 账号失败.<br>
     */
    public static final int REQUEST_SOURCE_ACCOUNT_LOGIN_ERROR = 0x2002;

    /**
     * 网络异常.<br>
     */
    public static final int REQUEST_SOURCE_NETWORK_BAD_EXCEPTION = 0x2003;

    /**
     * 等待服务器端数据搬迁完成
     */
    public static final int REQUEST_SOURCE_WAIT_MIGRATE_DATA_EXCEPTION = 0x2004;

    /**
     * 通用异常.<br>
     */
    public static final int REQUEST_SOURCE_COMMON_EXCEPTION = 0x2005;

    /**
     * 手动重试
     */
    public static final int REQUEST_SOURCE_MANUAL_RETRY = 0x2006;

    /**
     * Selects the lower 16 bits of source, where a retry reason such as
     * REQUEST_SOURCE_NETWORK_BAD_EXCEPTION is kept; zero there means the request is not a retry.
     */
    private static final int RETRY_SOURCE_BIT_MASK = 0x0000FFFF;

    /**
     * Selects the upper 16 bits, where REQUEST_SOURCE_AUTO or REQUEST_SOURCE_MANUAL is kept;
     * combine and every source check rely on the two masks not overlapping.
     */
    public static final int ORIGINAL_SOURCE_BIT_MASK = 0xFFFF0000;

    /**
     * 请求同步的模块.<br>
     */
    private final String module;

    /**
     * 请求唯一标识码.<br>
     */
    int id;

    /**
     * 请求执行的时间.<br>
     */
    long commitTime;

    /**
     * 请求延迟执行的时间.<br>
     */
    long executeDelay;

    /**
     * 请求执行所需要的网络类型，如数据网络、WIFI.<br>
     */
    int networkType;

    /**
     * 请求执行所需要的是否在充电状态.<br>
     */
    boolean charging;

    /**
     * 请求重试次数.<br>
     */
    int retryTimes;

    /**
     * 锚点初始化同步(手动和自动)还是。锚点校验不匹配.<br>
     */
    int syncType;

    /**
     * 请求类型.<br>
     */
    int source;

    /**
     * 账号Id.<br>
     */
    String accountId;

    /**
     * 运行状态.<br>
     */
    int runningState;

    /**
     * Package-private, so code outside this package has to go through Builder, which also sets the
     * starting running state.
     */
    SyncRequest(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    /**
     * 获取提交请求的时间.<br>
     *
     * @return 提交请求的时间
     */
    public long getCommitTime() {
        return commitTime;
    }

    /**
     * 获取此请求延迟执行的时间.<br>
     *
     * @return 延迟执行的时间
     */
    public long getExecuteDelay() {
        return executeDelay;
    }

    /**
     * 获取此请求执行需要的网络状态.<br>
     *
     * @return 执行需要的网络状态
     */
    public int getRequiredNetworkType() {
        return networkType;
    }

    /**
     * 获取此请求执行是否需要在充电状态.<br>
     *
     * @return 是否需要在充电状态
     */
    public boolean getRequiredCharging() {
        return charging;
    }

    /**
     * 获取此请求的重试次数.<br>
     *
     * @return 重试次数
     */
    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * 获取此请求执行ID.<br>
     *
     * @return 请求执行ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取同步请求类型，锚点同步还是锚点校验不匹配.<br>
     *
     * @return 同步请求类型
     */
    public int getSyncType() {
        return syncType;
    }

    /**
     * 获取此请求来源.<br>
     *
     * @return 请求来源
     */
    public int getSource() {
        return source;
    }

    /**
     * 重试次数减一.<br>
     */
    public void consumeOneRetryTimes() {
        // Clamps at zero, so calling this with no retries left (0 → -1 → 0) leaves the count at 0
        // rather than negative.
        retryTimes--;
        retryTimes = retryTimes < 0 ? 0 : retryTimes;
    }

    /**
     * 获取此请求账号Id.<br>
     *
     * @return 账号Id
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 设置此请求的账号ID.<br>
     *
     * @param accountId 账号ID
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 判断是否是手动请求的来源.<br>
     *
     * @return 是否为手动请求
     */
    public boolean isManualSource() {
        // Only the upper half is compared, so a manual request that is being retried, for example
        // source 0x00022003, still counts as manual.
        return (source & ORIGINAL_SOURCE_BIT_MASK) == REQUEST_SOURCE_MANUAL;
    }

    /**
     * 判断是否自动请求的来源.<br>
     *
     * @return 是否为自动请求
     */
    public boolean isAutoSource() {
        // A source whose upper half is zero is neither auto nor manual, so both this check and
        // isManualSource return false for it.
        return (source & ORIGINAL_SOURCE_BIT_MASK) == REQUEST_SOURCE_AUTO;
    }

    /**
     * 判断是否是内部触发重试的来源.<br>
     *
     * @return 是否为内部重试请求
     */
    public boolean isRetrySource() {
        // Any nonzero retry reason counts, whatever the upper half holds.
        return (source & RETRY_SOURCE_BIT_MASK) != 0;
    }

    public static boolean isAnchorUnmatchRetrySource(int source) {
        // Compares the whole lower half against REQUEST_SOURCE_ANCHOR_NOT_MATCH, so every other
        // retry reason gives false even though isRetrySource would be true.
        return (source & RETRY_SOURCE_BIT_MASK) == REQUEST_SOURCE_ANCHOR_NOT_MATCH;
    }

    /**
     * Static twins of the instance checks, for source values that are not held in a request, such
     * as one built by combine.
     */
    public static boolean isManualSource(int source) {
        return (source & ORIGINAL_SOURCE_BIT_MASK) == REQUEST_SOURCE_MANUAL;
    }

    public static boolean isAutoSource(int source) {
        return (source & ORIGINAL_SOURCE_BIT_MASK) == REQUEST_SOURCE_AUTO;
    }

    public static boolean isRetrySource(int source) {
        return (source & RETRY_SOURCE_BIT_MASK) != 0;
    }

    /**
     * 判断是否周期性请求.<br>
     *
     * @return 是否为周期性请求
     */
    public boolean isPeriodicSyncRequest() {
        // intervalModules count as periodic only when syncType is 1, and scheduledModules only
        // when syncType is 0; any other syncType, or a source that is not auto, gives false.
        final String[] intervalModules = new String[]{
                "contact",
                "note",
                "calendar",
                "bookmark"
        };
        final String[] scheduledModules = new String[]{
                "sms",
                "setting",
                "calllogs"
        };
        // For example, an auto request for "note" with syncType 1 returns true, while the same
        // request with syncType 0 returns false because "note" is not in scheduledModules.
        if (isAutoSource()) {
            if (syncType == 1) {
                for (String moduleItem : intervalModules) {
                    // Calling equals on the list item means a null module does not throw; it
                    // simply matches nothing.
                    if (moduleItem.equals(module)) {
                        return true;
                    }
                }
            } else if (syncType == 0) {
                for (String moduleItem : scheduledModules) {
                    if (moduleItem.equals(module)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * get running state.<br>
     *
     * @return running state
     */
    public int getRunningState() {
        return runningState;
    }

    /**
     * set running state.<br>
     *
     * @param runningState running state to save
     */
    public void setRunningState(int runningState) {
        this.runningState = runningState;
    }

    /**
     * set sync type.<br>
     * @param type sync type to set
     */
    public void setSyncType(int type) {
        this.syncType = type;
    }

    /**
     * Each argument is masked before joining, so stray bits are dropped:
     * combine(REQUEST_SOURCE_MANUAL, REQUEST_SOURCE_NETWORK_BAD_EXCEPTION) gives 0x00022003, for
     * which isManualSource and isRetrySource are both true.
     */
    public static int combine(int originalSource, int retrySource) {
        return (originalSource & ORIGINAL_SOURCE_BIT_MASK) | (retrySource & RETRY_SOURCE_BIT_MASK);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof SyncRequest)) {
            return false;
        }

        SyncRequest inputRequest = (SyncRequest) obj;
        // A request whose module is null equals only itself, because the identity check above is
        // the only way it can return true.
        if (module == null || !module.equals(inputRequest.module)) {
            return false;
        }
        if (id != inputRequest.id) {
            return false;
        }
        if (commitTime != inputRequest.commitTime) {
            return false;
        }
        if (executeDelay != inputRequest.executeDelay) {
            return false;
        }
        if (networkType != inputRequest.networkType) {
            return false;
        }
        if (charging != inputRequest.charging) {
            return false;
        }
        if (retryTimes != inputRequest.retryTimes) {
            return false;
        }
        if (syncType != inputRequest.syncType) {
            return false;
        }
        if (source != inputRequest.source) {
            return false;
        }
        // The account is compared only when both sides carry one; runningState is never compared,
        // so moving a request through its states does not change equality.
        if (accountId != null && inputRequest.accountId != null
                && !accountId.equals(inputRequest.accountId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // accountId is left out because equals lets a null account match any account.
        int result = module != null ? module.hashCode() : 0;
        result = 31 * result + id;
        // Folds the 64-bit time into an int by XOR-ing its high and low halves, the same scheme
        // Long.hashCode uses.
        result = 31 * result + (int) (commitTime ^ (commitTime >>> 32));
        result = 31 * result + (int) (executeDelay ^ (executeDelay >>> 32));
        result = 31 * result + networkType;
        result = 31 * result + (charging ? 1 : 0);
        result = 31 * result + retryTimes;
        result = 31 * result + syncType;
        result = 31 * result + source;
        return result;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SyncRequest: ");
        sb.append("Module: [").append(module).append("], ");
        sb.append("Id: [").append(id).append("], ");
        sb.append("NetworkType: [").append(networkType).append("], ");
        sb.append("Charging: [").append(charging).append("], ");
        sb.append("CommitTime: [").append(commitTime).append("], ");
        sb.append("ExecuteDelay: [").append(executeDelay).append("], ");
        sb.append("RetryTimes: [").append(retryTimes).append("], ");
        sb.append("SyncType: [").append(syncType).append("], ");
        sb.append("requestSource: [").append(source).append("], ");
        sb.append("accountId: [").append(accountId).append("]");
        return sb.toString();
    }

    /**
     * 构造{@link SyncRequest}的建造者。<br>
     */
    public static class Builder {

        /**
         * Every field but module starts at its Java default (0, false or null) until its setter is
         * called, and build copies those defaults as they are.
         */
        private final String module;

        private int id;

        private long commitTime;

        private long executeDelay;

        private int networkType;

        private boolean charging;

        private int retryTimes;

        private int syncType;

        private int source;

        private String accountId;

        /**
         * 构造函数.<br>
         *
         * @param module 请求同步的模块
         */
        public Builder(String module) {
            this.module = module;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCommitTime(long commitTime) {
            this.commitTime = commitTime;
            return this;
        }

        public Builder setExecuteDelay(long executeDelay) {
            this.executeDelay = executeDelay;
            return this;
        }

        /**
         * 设置执行此请求所需要的网络状态.<br>
         *
         * @param networkType 请求所需要的网络状态
         * @return Builder
         */
        public Builder setRequiredNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * 设置执行此请求所需要是否为充电状态.<br>
         *
         * @param charging 请求是否需要为充电状态
         * @return Builder
         */
        public Builder setRequiredCharging(boolean charging) {
            this.charging = charging;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        /**
         * 设置同步请求类型是锚点初始化同步还是锚点校验不匹配.<br>
         *
         * @param type 同步请求类型
         * @return Builder
         */
        public Builder setSyncType(int type) {
            this.syncType = type;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }


        /**
         * set account id.<br>
         *
         * @param accountId account id
         * @return Builder
         */
        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * 基于当前所设置的参数创建SyncRequest实例.<br>
         *
         * @return SyncRequest请求
         */
        public SyncRequest build() {
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests; runningState is always set to RUNNING_STATE_WAIT, not
            // taken from the builder.
            SyncRequest results = new SyncRequest(module);
            results.id = id;
            results.commitTime = commitTime;
            results.executeDelay = executeDelay;
            results.networkType = networkType;
            results.charging = charging;
            results.retryTimes = retryTimes;
            results.syncType = syncType;
            results.source = source;
            results.accountId = accountId;
            results.runningState = RUNNING_STATE_WAIT;
            return results;
        }
    }
}
