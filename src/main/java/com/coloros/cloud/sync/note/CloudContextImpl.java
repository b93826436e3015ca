/*
 * Supplies the sync framework with the Android context, the current account, and packet and URL
 * factories for one sync run. AutoSyncNoteService builds a fresh instance per request; the account
 * is looked up again through AccountUtils on each getAccount call, while the factories are created
 * on first use and reused afterwards. It also carries a termination flag and a scheduler executor
 * that callers set and read.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.AbstractAccountManager;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.AbstractSyncAgentManager;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.data.json.JsonPacketFactory;
import com.coloros.cloud.protocol.DefaultURLFactory;
import com.coloros.cloud.protocol.URLFactory;
import com.coloros.cloud.scheduler.AbstractSchedulerManager;
import com.coloros.cloud.scheduler.SchedulerExecutor;

/**
 * 全局上下文管理类
 *
 */
public class CloudContextImpl implements CloudContext {

    private final Context mContext;
    private PacketFactory mPacketFactory;
    private URLFactory mURLFactory;
    private SchedulerExecutor mExecutor;
    /**
     * False until terminate(true) is called; isTermination reports it.
     */
    private boolean mIsTermination;

    CloudContextImpl(Context context) {
        // Stored as given; AutoSyncNoteService passes the application context.
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    void terminate(boolean termination) {
        mIsTermination = termination;
    }

    /**
     * 判断用户是否请求终止同步
     *
     * @return 是否请求终止同步
     */
    public boolean isTermination() {
        return mIsTermination;
    }

    /**
     * 设置调度执行管理类
     *
     * @param executor 调度执行管理类
     */
    public void setSchedulerExecutor(SchedulerExecutor executor) {
        mExecutor = executor;
    }

    public SchedulerExecutor getSchedulerExecutor() {
        return mExecutor;
    }

    /**
     * 获取用户账号信息
     *
     * @return 用户账号信息
     */
    @Override
    public Account getAccount() {
        // A new Account is built on every call, so a login change between calls shows up in the
        // next result.
        String name = AccountUtils.getAccountName(mContext);
        String type = "coloros";
        String token = AccountUtils.getToken(mContext);
        return new Account(name, type, token);
    }

    /**
     * 获取Packet工厂类
     *
     * @return Packet工厂类
     */
    @Override
    public PacketFactory getPacketFactory() {
        if (mPacketFactory == null) {
            // Created once per context on the first call; later calls return the same factory.
            mPacketFactory = new JsonPacketFactory();
        }
        return mPacketFactory;
    }

    /**
     * 获取URL工厂类
     *
     * @return URL工厂类
     */
    @Override
    public URLFactory getURLFactory() {
        if (mURLFactory == null) {
            mURLFactory = DefaultURLFactory.getInstance();
        }
        return mURLFactory;
    }

    @Override
    public AbstractAccountManager getAccountManager() {
        return null;
    }

    @Override
    public AbstractAnchorManager getAnchorManager() {
        return null;
    }

    @Override
    public AbstractSchedulerManager getSchedulerManager() {
        return null;
    }

    @Override
    public AbstractSyncAgentManager getSyncAgentManager() {
        return null;
    }

}
