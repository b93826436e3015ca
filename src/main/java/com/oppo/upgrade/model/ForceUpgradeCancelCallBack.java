/*
 * Callback that MaintainActivity runs when its maintenance dialog is closed.
 */
package com.oppo.upgrade.model;

/**
 * 强制升级被取消时回调
 */
public interface ForceUpgradeCancelCallBack {
	void OnForceUpgradeCancel();
}
