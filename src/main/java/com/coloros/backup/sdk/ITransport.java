package com.coloros.backup.sdk;

/**
 * 传输层需要实现的接口
 */
public interface ITransport {

    /**
     * 获取传输层的名字
     *
     * @return 传输层名字
     */
    String getTranportName();

    /**
     * 在备份开始之前，初始化
     *
     * @return 初始化状态，true or false
     */
    boolean onInitBackup();

    /**
     * 每个模块备份开始时调用
     *
     * @param remoteService 远程模块服务
     * @return 备份是否准备完成
     */
    boolean prepareBackup(BackupAgent remoteService);

    /**
     * 每个模块备份完成后调用，完成该模块的备份文件传输过程
     *
     * @param remoteService 远程模块服务
     * @return 备份是否完成
     */
    boolean performBackup(BackupAgent remoteService);

    /**
     * 在备份结束之后，表示整个流程结束
     *
     * @return 所有结果是否正确，如果是其中有错误，返回false
     */
    boolean onEndBackup();

    /**
     * 获取备份包的路径
     *
     * @return 备份包的路径
     */
    String getBackupPath();

    /**
     * 每个模块备份开始时调用，获取该模块的备份文件夹和备份参数
     *
     * @param remoteService 远程模块服务
     * @return 备份文件夹, 备份参数
     */
    TargetDirInfo getTargetDirInfo(BackupAgent remoteService);

    /**
     * 在恢复开始之前，初始化
     *
     * @param srcPath 备份包的路径
     * @return 初始化状态，true or false
     */
    boolean onInitRestore(String srcPath);

    /**
     * 每个模块恢复开始时调用
     *
     * @param remoteService 远程模块服务
     * @return 恢复是否准备完成
     */
    boolean prepareRestore(BackupAgent remoteService);

    /**
     * 每个模块恢复开始时调用，进行该模块的恢复文件传输过程
     *
     * @param remoteService 远程模块服务
     * @return 恢复是否完成
     */
    boolean performRestore(BackupAgent remoteService);

    /**
     * 在恢复结束之后，表示整个流程结束
     *
     * @return 所有结果是否正确，如果是其中有错误，返回false
     */
    boolean onEndRestore();
}
