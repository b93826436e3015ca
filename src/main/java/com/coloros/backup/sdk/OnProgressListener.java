package com.coloros.backup.sdk;

/**
 * 备份和恢复过程中进度状况的接口，通过此接口可以了解当前进度、当前备份或恢复的模块名字的反馈
 */
public interface OnProgressListener {
    /**
     * 此进度条每个模块开始备份或恢复时的的反馈
     *
     * @param remoteService 当前备份或恢复的RemoteService
     */
    void onStart(BackupAgent remoteService);

    /**
     * 此进度条每个模块结束备份或恢复时的调用
     *
     * @param remoteService 当前备份或恢复的RemoteService
     * @param result        备份或恢复操作是否成功
     */
    void onEnd(BackupAgent remoteService, boolean result);

    /**
     * 此进度条每个模块每处理完一个备份或恢复记录时的反馈，此反馈携带有此模块所有备份项的总数和
     * 当前已经完成的备份或恢复项数
     *
     * @param remoteService 当前备份或恢复的RemoteService
     * @param count         当前已处理的备份或恢复项数
     */
    void onOneFinished(BackupAgent remoteService, int count);

    /**
     * 由于某个应用程序安装失败、数据备份或恢复失败时，应用程序服务需要将所有安装失败、
     * 备份失败、恢复失败的应用列表通过此接口反馈回来
     *
     * @param data 安装失败、备份失败、恢复失败的应用列表
     */
    void onAppError(String data);

    /**
     * 备份和恢复过程中捕捉到的各种异常由此接口反馈
     *
     * @param exception 异常和错误原因的反馈
     */
    void onErr(Exception exception);

    /**
     * 如果上层应用提供了一些特殊进度给到SDK，可以在此处进行转发
     */
    void onSpecialChange(BackupAgent remoteService, Object obj);
}
