/*
 * Contract each backup agent implements: init, start, repeated one-unit backup or restore calls
 * that report -1 on failure, then end. getMaxCount gives the total number of units, and
 * getBackupAgentInfo supplies the moduleType that keys the factory's agent lists.
 */
package com.coloros.backup.sdk;

public interface IBackupAgent {

    /**
     * 初始化Agent，设置备份必需参数等
     *
     * @return 初始化是否成功
     */
    boolean onInit();

    /**
     * 启动Agent时执行
     *
     * @return true: 启动成功 false：启动失败
     */
    boolean onStart();

    /**
     * 结束Agent时执行
     *
     * @return true: 结束成功 false：结束失败
     */
    boolean onEnd();

    /**
     * 执行一个单位的备份任务
     *
     * @return 执行结果 -1 表示失败
     */
    int onBackupAndIncProgress();

    /**
     * 执行一个单位的还原任务
     *
     * @return 执行结果 -1 表示失败
     */
    int onRestoreAndIncProgress();

    /**
     * 模块自身的信息
     *
     * @return agent信息
     */
    BackupAgentInfo getBackupAgentInfo();

    /**
     * 需要处理的数据总个数
     *
     * @return 最大个数
     */
    public int getMaxCount();
}
