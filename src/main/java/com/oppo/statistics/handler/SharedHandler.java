/*
 * Records share events as three integers and uploads them in batches through SessionManager, with
 * this handler as the result listener. Unlike the other handlers, addShared only stores the
 * record, so uploadShared has to be called separately to send anything. uploadShared compares the
 * current date value with the stored upload time and then chooses one of three tiers: upload on
 * Wi-Fi once the date is past that time, upload on Wi-Fi or 3G once it is more than 1 past, and
 * purge the log once it is more than 7 past. A preference flag marks an upload in progress and
 * sends new records to a backup log until a callback moves them back.
 */
package com.oppo.statistics.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.model.SharedBean;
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
 * @Description: 分享操作处理类
 */
public class SharedHandler extends BaseHandler {
	/**
	 * Decremented on every failure and not restored on success, so an instance retries after its
	 * first two failures only.
	 */
	private int uploadTimes = 3;

	public SharedHandler(Context context) throws Exception {
		super();
		uploadTimes = 3;
		if (PrefUtil.getPackageName(context).equals("")) {
			PrefUtil.setPackageName(context);
		}
	}

	@Override
	public void clientDidFailWithError(ServerClient client, int opCode, int statusCode, String errorStr) {
		try {
			// The flag is cleared first so that the retry below can pass the not-uploading check
			// in uploadShared.
			PrefUtil.setIsSharedUpload(mContext, false);

			moveRecords();

			uploadTimes--;
			if (uploadTimes > 0) {
				uploadShared(mContext);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	@Override
	public void clientGetBasicResult(ServerClient client, BasicResult result) {
		try {
			// The sent batch is cleared before the backups are moved in, so the records buffered
			// during the upload are kept for the next batch.
			DBUtil.clearSharedLog(mContext);

			moveRecords();

			PrefUtil.setIsSharedUpload(mContext, false);

			// Becomes the reference date for all three tiers in uploadShared.
			PrefUtil.setUploadSharedTime(mContext, DBUtil.getCurrentDate(mContext));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	public void addShared(Context context, int contentId, int type, int shareTo) throws Exception {
		mContext = context;

		// 异步保存数据到本地
		RecordSharedTask recordTask = new RecordSharedTask();
		// The task receives contentId, type and shareTo in this order. No upload is attempted
		// here.
		recordTask.execute(contentId, type, shareTo);
	}

	public void uploadShared(Context context) throws Exception {
		mContext = context;

		// If the stored time is ahead of the current date value, for example 15 against 13, it is
		// reset to "0" so the comparisons below can succeed again.
		if (Utilities.getInt(DBUtil.getCurrentDate(context)) < Utilities
				.getInt(PrefUtil.getUploadSharedTime(context))) {
			PrefUtil.setUploadSharedTime(context, "0");
		}

		// 根据上次上传时间判断是否再次上传
		if (Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(
				PrefUtil.getUploadSharedTime(context)) && !PrefUtil.getIsSharedUpload(mContext)
				&& DBUtil.listSharedLog(context).size() > 0
				&& new NetConnectionProvider().isWifiUploading(context)) {
			// First tier: the date has passed the last upload time (12 to 13 qualifies), no upload
			// is in progress, there are records and isWifiUploading holds.
			PrefUtil.setIsSharedUpload(context, true);

			SessionManager.uploadShared(this, context, DBUtil.listSharedLog(context));

		} else if (Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil
				.getUploadSharedTime(context)) + 1 && DBUtil.listSharedLog(context).size() > 0
				&& !PrefUtil.getIsSharedUpload(mContext)
				&& (new NetConnectionProvider().isWifiUploading(context) || (new NetConnectionProvider()
						.is3GUploading(context)))) { // 超过1天且有日志
			// Second tier: the gap is more than 1, so 12 to 14 qualifies, and either
			// isWifiUploading or is3GUploading holds.
			PrefUtil.setIsSharedUpload(context, true);

			SessionManager.uploadShared(this, context, DBUtil.listSharedLog(context));

		} else if (Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil
				.getUploadSharedTime(context)) + 7 && DBUtil.listSharedLog(context).size() > 0) { // 一周没有上传成功，则清空
			// Third tier: the gap is more than 7, for example 12 to 20, and records exist. The log
			// is dropped without checking the network or the flag, and the time is reset.
			DBUtil.clearSharedLog(context);

			PrefUtil.setUploadSharedTime(context, DBUtil.getCurrentDate(context));

		}
	}

	private void moveRecords() throws Exception {
		List<SharedBean> sharedLists = new ArrayList<SharedBean>();

		int i = 0;
		// An empty backup copies nothing but is still cleared.
		if (DBBackupUtil.listSharedLog(mContext).size() > 0) {
			sharedLists = DBBackupUtil.listSharedLog(mContext);

			for (i = 0; i < sharedLists.size(); i++) {
				DBUtil.addSharedLog(mContext, sharedLists.get(i));
			}
		}
		DBBackupUtil.clearSharedLog(mContext);
	}

	class RecordSharedTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... shareData) {

			try {
				// While an upload is in progress the record goes to the backup log so the batch
				// being sent is not changed.
				if (PrefUtil.getIsSharedUpload(mContext)) {
					DBBackupUtil.addSharedLog(mContext, shareData[0], shareData[1], shareData[2]);
				} else {
					DBUtil.addSharedLog(mContext, shareData[0].intValue(), shareData[1].intValue(),
							shareData[2].intValue());
				}
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}

			return null;
		}
	}
}
