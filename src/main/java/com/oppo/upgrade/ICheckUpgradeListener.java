package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

/**
 * 检测升级结果监听器
 */
public interface ICheckUpgradeListener
{
    /**
     * 网络连接错误
     */
    public static final int ERROR_NETWORK = 11;

    /**
     * 开始检测升级
     */
    public void onStartCheck(int upgradeType);

    /**
     * 检测升级错误，当检测升级出错时回调。
     *
     * @param errCode 错误代码
     */
    public void onCheckError(int upgradeType, int errCode);

    /**
     * 检测升级完成。
     *
     * @param upgradeType      升级类型
     * @param hasCompleteCheck 是否检测完成
     * @param retObj           完成时传递的信息
     */
    public void onCompleteCheck(int upgradeType, boolean hasCompleteCheck, UpgradeInfo retObj);
}
