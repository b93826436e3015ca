/*
 * Records action-location events locally and uploads them in batches through SessionManager, with
 * this handler acting as the listener for the upload result. Each event is written on a background
 * task, either to the main log or, while the preference upload flag is set, to a backup log, so
 * the batch being sent is not mixed with new records. On success the sent log is cleared, the
 * backups are moved in, the flag is dropped and the upload time is stamped. On failure the backups
 * are moved and the upload is retried while the counter lasts. A log left unsent for more than 7
 * past the stored upload time is discarded.
 */
package com.oppo.statistics.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.statistics.model.ActLocationBean;
import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.net.ServerClient;
import com.oppo.statistics.net.SessionManager;
import com.oppo.statistics.provider.NetConnectionProvider;
import com.oppo.statistics.util.DBBackupUtil;
import com.oppo.statistics.util.DBUtil;
import com.oppo.statistics.util.LogUtility;
import com.oppo.statistics.util.PrefUtil;
import com.oppo.statistics.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Act操作处理类
 */
public class ActLocationHandler extends BaseHandler {

	/**
	 * Decremented on every failure and never restored on success, so over its lifetime an instance
	 * retries after its first two failures and stops at the third.
	 */
	private int uploadTimes = 3;

	public ActLocationHandler(Context context) throws Exception {
		super();
		uploadTimes = 3;
		// Saves the package name to preferences only when none is stored yet.
		if (PrefUtil.getPackageName(context).equals("")) {
			PrefUtil.setPackageName(context);
		}
	}

	@Override
	public void clientDidFailWithError(ServerClient client, int opCode, int statusCode, String errorStr) {
		try {
			// Backup records rejoin the main log so that a retry sends them too. The flag has to
			// be cleared before the retry, because uploadActLocations skips the upload while it is
			// set.
			moveRecords();
			PrefUtil.setIsActLocationUpload(mContext, false);
			uploadTimes--;
			if (uploadTimes > 0) {
				uploadActLocations(mContext);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	@Override
	public void clientGetBasicResult(ServerClient client, BasicResult result) {
		try {
			// Clearing the main log before moving the backups drops only the batch that was sent
			// and keeps records buffered during the upload.
			DBUtil.clearActLocationsLog(mContext);
			moveRecords();
			PrefUtil.setIsActLocationUpload(mContext, false);
			// This timestamp is the reference for the more-than-7 purge in uploadActLocations.
			PrefUtil.setUploadActLocationsTime(mContext, DBUtil.getCurrentDate(mContext));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	public void addActLocations(Context context, int moduleId, int acLocationPos, String otherLocation)
			throws Exception {
		// Stored in the shared field, which the callbacks and the background task read later.
		mContext = context;

		// 异步保存数据到本地
		RecordActLocationsTask task = new RecordActLocationsTask();

		ActLocationBean actLocation = new ActLocationBean(moduleId, acLocationPos, "", 0, otherLocation);

		task.execute(actLocation);

		// Runs straight after the write is scheduled, so the new record may not be in the log yet
		// when this check reads it.
		uploadActLocations(context);
	}

	public void uploadActLocations(Context context) throws Exception {
		mContext = context;

		// An upload starts only when there are stored records, no upload is in progress and the
		// network is connected. The log is then read again to build the request.
		if (DBUtil.listActLocationsLog(context).size() > 0
				&& !PrefUtil.getIsActLocationUpload(context)
				&& new NetConnectionProvider().isConnectNet(context)) {

			PrefUtil.setIsActLocationUpload(context, true);

			SessionManager.uploadActLocations(this, context, DBUtil.listActLocationsLog(context));

		} else if (Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil
				.getUploadActLocationsTime(context)) + 7 && DBUtil.listActLocationsLog(context).size() > 0) { // 一周没有上传成功，则清空
			// Reached only when no upload started. If the current date value exceeds the last
			// upload time by more than 7, for example 20 against 12, the unsent log is dropped and
			// the time is reset so the count starts again.
			DBUtil.clearActLocationsLog(context);

			PrefUtil.setUploadActLocationsTime(context, DBUtil.getCurrentDate(context));

		}
	}

	private void moveRecords() throws Exception {
		List<ActLocationBean> actLocations = new ArrayList<ActLocationBean>();

		int i = 0;
		// When the backup is empty nothing is copied, but the backup is still cleared.
		if (DBBackupUtil.listActLocationsLog(mContext).size() > 0) {
			actLocations = DBBackupUtil.listActLocationsLog(mContext);

			for (i = 0; i < actLocations.size(); i++) {
				DBUtil.addActLocations(mContext, actLocations.get(i));
			}
		}
		DBBackupUtil.clearActLocationsLog(mContext);
	}

	class RecordActLocationsTask extends AsyncTask<ActLocationBean, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(ActLocationBean... bean) {

			try {
				// While an upload is in progress the record goes to the backup log. The null
				// return value is not used.
				if (PrefUtil.getIsActLocationUpload(mContext)) {
					DBBackupUtil.addActLocations(mContext, bean[0]);
				} else {
					DBUtil.addActLocations(mContext, bean[0]);
				}
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}

			return null;
		}
	}

}
