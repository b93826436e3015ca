/*
 * Records user action codes in a local log and uploads that log in batches. addActions stores each
 * code on a background task, writing to a backup log while the upload-in-progress preference is
 * set and to the main log otherwise. uploadActions uses the stored last-upload date and the
 * network type to decide whether to send the main log through SessionManager, which then calls
 * back into this handler. Both callbacks fold the backup log into the main log and clear the
 * in-progress flag, and a failure also retries while a per-instance counter lasts.
 */
package com.oppo.statistics.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.statistics.model.ActionBean;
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

public class UserActionHandler extends BaseHandler {

	/**
	 * Retry budget: it starts at 3 and each failure takes one, so one handler makes at most two
	 * retries after failed uploads.
	 */
	private int uploadTimes;

	/**
	 * Stores the package name in preferences when none is saved yet.
	 */
	public UserActionHandler(Context context) throws Exception {
		uploadTimes = 3;
		if (PrefUtil.getPackageName(context).equals("")) {
			PrefUtil.setPackageName(context);
		}
	}

	public void addActions(Context context, int action) throws Exception {
		mContext = context;
		RecordActionsTask recordActionsTask = new RecordActionsTask();
		recordActionsTask.execute(action);
	}

	public void uploadActions(Context context) throws Exception {
		mContext = context;
		// A stored upload date later than the current one is reset to "0" so that the date checks
		// below can pass again.
		if ( Utilities.getInt(DBUtil.getCurrentDate(context)) < Utilities.getInt(PrefUtil.getUploadActionsTime(context))) {
			PrefUtil.setUploadActionsTime(context, "0");
		}

		// Dates are compared as integers. With a stored value of 5, at 6 the main log is sent only
		// over wifi, and from 7 on 3G also qualifies. Above 12, if neither send branch applied,
		// the log is dropped and the date restamped. Both send branches need records and no upload
		// already in progress.
		if ( Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil.getUploadActionsTime(context)) && DBUtil.listActionLog(context).size() > 0 && !PrefUtil.getIsActionUpload(context) && new NetConnectionProvider().isWifiUploading(context) ) {
			// Set before sending so that actions recorded during the upload go to the backup log
			// instead of the log being sent.
			PrefUtil.setIsActionUpload(context, true);
			SessionManager.uploadActions(this, context, DBUtil.listActionLog(context));
		} else if ( Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil.getUploadActionsTime(context)) + 1 && DBUtil.listActionLog(context).size() > 0 && !PrefUtil.getIsActionUpload(context) && ( new NetConnectionProvider().isWifiUploading(context) || new NetConnectionProvider().is3GUploading(context) )) {
			PrefUtil.setIsActionUpload(context, true);
			SessionManager.uploadActions(this, context, DBUtil.listActionLog(context));
		} else if ( Utilities.getInt(DBUtil.getCurrentDate(context)) > Utilities.getInt(PrefUtil.getUploadActionsTime(context)) + 7 && DBUtil.listActionLog(context).size() > 0 ) {
			DBUtil.clearActionLog(context);
			PrefUtil.setUploadActionsTime(context, DBUtil.getCurrentDate(context));
		}
	}

	/**
	 * Appends each backup record to the main log and then empties the backup, which happens even
	 * when the backup held nothing.
	 */
	private void moveRecords() throws Exception {
		List<ActionBean> records = new ArrayList<ActionBean>();

		if (DBBackupUtil.listActionLog(mContext).size() > 0) {
			records = DBBackupUtil.listActionLog(mContext);
			for (int i = 0; i < records.size(); i++) {
				DBUtil.addActions(mContext, records.get(i));
			}
		}
		DBBackupUtil.clearActionLog(mContext);
	}

	class RecordActionsTask extends AsyncTask<Integer, Integer, Boolean> {

		/**
		 * avatars[0] is the action code; errors are only logged, and the result is always null.
		 */
		protected Boolean doInBackground(Integer... avatars) {
			try {
				if (PrefUtil.getIsActionUpload(mContext)) {
					DBBackupUtil.addActions(mContext, avatars[0]);
				} else {
					DBUtil.addActions(mContext, avatars[0]);
				}
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}
			return null;
		}
	}

	@Override
	public void clientGetBasicResult(ServerClient serverClient, BasicResult result) {
		// The sent main log is cleared before backup records are moved in; in the reverse order,
		// records taken during the upload would be deleted too. The date stamp starts the next
		// waiting period.
		try {
			DBUtil.clearActionLog(mContext);
			moveRecords();
			PrefUtil.setIsActionUpload(mContext, false);
			PrefUtil.setUploadActionsTime(mContext, DBUtil.getCurrentDate(mContext));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	@Override
	public void clientDidFailWithError(ServerClient serverClient, int type, int errorCode, String errorMsg) {
		try {
			// The unsent records stay in the main log, so the backup records join them and the
			// next attempt sends both.
			moveRecords();
			PrefUtil.setIsActionUpload(mContext, false);
			uploadTimes--;
			if (uploadTimes > 0) {
				uploadActions(mContext);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}
}
