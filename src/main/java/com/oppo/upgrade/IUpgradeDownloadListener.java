package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * 升级下载监听器
 */
public interface IUpgradeDownloadListener
{
    /**
     * 网络连接错误
     */
    public static final int ERROR_NETWORK = 20;
    /**
     * 空间不足
     */
    public static final int ERROR_OUT_OF_MEMORY = 21;
    /**
     * 文件MD5码不匹配
     */
    public static final int ERROR_WRONG_MD5 = 22;
    /**
     * 写文件失败
     */
    public static final int ERROR_WRITE_FILE = 23;

    /**
     * 下载进度回调。
     *
     * @param downloadProgress 下载进度。
     * @param downloadFileSize 当前文件下载大小。
     */
    public void onUpdateDownloadProgress(int downloadProgress, long downloadFileSize);

    /**
     * 开始下载。
     */
    public void onStartDownload();

    /**
     * 下载暂停。
     */
    public void onPauseDownload();

    /**
     * 下载升级包成功。
     *
     * @param apkFile 下载成功的安装包的file。
     */
    public void onDownloadSuccess(File apkFile);

    /**
     * 取消升级时回调。
     *
     * @param info 当前存在的升级信息
     */
    public void onUpgradeCancel(UpgradeInfo info);

    /**
     * 下载失败，当下载过程中发生异常时回调。
     *
     * @param errCode 错误代码.
     */
    public void onDownloadFail(int errCode);
}
