/*
 * Builds an UpgradeInfo that carries only the stored new version code and passes it, with the
 * dialog-upgrade action name, to UpgradeStatManager off the main thread.
 */
package com.oppo.upgrade.task;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.stat.UpgradeStatManager;
import com.oppo.upgrade.util.PrefUtil;

/**
 * 记录用户选择了立即升级的统计事件
 */
public class UploadStatisticsTask extends AsyncTask<Void, Void, Void> {
	private final Context mContext;

	public UploadStatisticsTask(Context context) {
		// The application context is kept so the task does not hold the caller's activity.
		mContext = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only versionCode is filled in; every other field keeps its Java default of null or 0.
		UpgradeInfo info = new UpgradeInfo();
		info.versionCode = PrefUtil.getNewVersionCode(mContext);
		UpgradeStatManager.doUpgradeEvent(mContext, info, UpgradeStatManager.ACTION_NAME_DIALOG_UPGRADE);
		return null;
	}
}
