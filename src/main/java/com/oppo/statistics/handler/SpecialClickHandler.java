/*
 * Records special-click events as three strings and uploads them in batches through
 * SessionManager, with this handler as the result listener. Every addSpecialClick stores its
 * record on a background task and then tries an upload. The upload needs stored records, no upload
 * in progress and a network connection. While the preference upload flag is set, new records go to
 * a backup log. Success clears the sent log, moves the backups in, drops the flag and stamps the
 * time. Failure moves the backups and retries while the counter stays above zero. A log left
 * unsent for more than 7 past the stored time is discarded.
 */
package com.oppo.statistics.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.model.SpecialClickBean;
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
 * @Description: 特殊点击操作处理类
 */
public class SpecialClickHandler extends BaseHandler {

	/**
	 * Counts down on each failure and is never reset on success, so an instance retries after its
	 * first two failures and no further.
	 */
	private int uploadTimes = 3;

	public SpecialClickHandler(Context context) throws Exception {
		super();
		uploadTimes = 3;
		if (PrefUtil.getPackageName(context).equals("")) {
			PrefUtil.setPackageName(context);
		}
	}

	@Override
	public void clientDidFailWithError(ServerClient client, int opCode, int statusCode, String errorStr) {
		try {
			// Moves the backups into the main log so a retry includes them. The flag is cleared
			// before the retry, because uploadSpecialClick skips the upload while it is set.
			moveRecords();
			PrefUtil.setIsSpecialClickUpload(mContext, false);
			uploadTimes--;
			if (uploadTimes > 0) {
				uploadSpecialClick(mContext);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	@Override
	public void clientGetBasicResult(ServerClient client, BasicResult result) {
		try {
			// Clearing before the move removes only the batch that was sent and keeps the clicks
			// buffered during the upload.
			DBUtil.clearSpecialClickLog(mContext);
			moveRecords();
			PrefUtil.setIsSpecialClickUpload(mContext, false);
			// This timestamp is the reference for the more-than-7 purge in uploadSpecialClick.
			PrefUtil.setUploadSpecialClickTime(mContext, DBUtil.getCurrentDate(mContext));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	public void addSpecialClick(Context context, String moduleId, String actionId, String eventId) throws Exception {
		mContext = context;

		// 异步保存数据到本地
		RecordSpecialClickTask task = new RecordSpecialClickTask();
		// The task receives moduleId, actionId and eventId in this order.
		task.execute(moduleId, actionId, eventId);

		// Runs straight after the write is scheduled, so the new click may not be in the log when
		// this check reads it.
		uploadSpecialClick(context);
	}

	public void uploadSpecialClick(Context context) throws Exception {
		mContext = context;

		// Requires records, no upload in progress and a connection. The log is read a second time
		// to build the request.
		if (DBUtil.listSpecialClickLog(context).size() > 0 && !PrefUtil.getIsSpecialClickUpload(context)
				&& new NetConnectionProvider().isConnectNet(context)) {

			PrefUtil.setIsSpecialClickUpload(context, true);

			SessionManager.uploadSpecialClick(this, context, DBUtil.listSpecialClickLog(context));

		} else if (Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil
				.getUploadSpecialClickTime(context)) + 7
				&& DBUtil.listSpecialClickLog(context).size() > 0) { // 一周没有上传成功，则清空
			// Reached only when no upload started. A current date value more than 7 past the
			// stored time, for example 20 against 12, drops the unsent log and resets the time.
			DBUtil.clearSpecialClickLog(context);

			PrefUtil.setUploadSpecialClickTime(context, DBUtil.getCurrentDate(context));

		}
	}

	private void moveRecords() throws Exception {
		List<SpecialClickBean> specialClicks = new ArrayList<SpecialClickBean>();

		int i = 0;
		// An empty backup copies nothing but is still cleared.
		if (DBBackupUtil.listSpecialClickLog(mContext).size() > 0) {
			specialClicks = DBBackupUtil.listSpecialClickLog(mContext);

			for (i = 0; i < specialClicks.size(); i++) {
				DBUtil.addSpecialClickLog(mContext, specialClicks.get(i));
			}
		}
		DBBackupUtil.clearSpecialClickLog(mContext);
	}

	class RecordSpecialClickTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... clickData) {

			try {
				// While an upload is in progress the click goes to the backup log. The null return
				// value is unused.
				if (PrefUtil.getIsSpecialClickUpload(mContext)) {
					DBBackupUtil.addSpecialClickLog(mContext, clickData[0], clickData[1], clickData[2]);
				} else {
					DBUtil.addSpecialClickLog(mContext, clickData[0], clickData[1], clickData[2]);
				}
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}

			return null;
		}
	}

}
