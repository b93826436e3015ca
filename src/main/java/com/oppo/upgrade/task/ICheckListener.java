/*
 * Callbacks for an upgrade check: start first, then either an error code or the completion result.
 */
package com.oppo.upgrade.task;

import com.oppo.upgrade.model.UpgradeInfo;

public interface ICheckListener {
	void onCheckStart();
	
	void onCheckError(int code);
	
	/**
	 * 检查更新完成
	 * 
	 * @param has_update 是否需要更新
	 */
	void onCheckUpgradeComplete(boolean has_update, UpgradeInfo model);
}
