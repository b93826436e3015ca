/*
 * Records app-start events, each carrying an account ID, and uploads them in batches through
 * SessionManager, with this handler as the result listener. addAppStart either resolves the ID
 * itself or takes one from the caller, stores it on a background task and then tries an upload.
 * The upload needs a network connection, stored records and no upload already in progress, which a
 * preference flag tracks. While that flag is set, new records go to a backup log, which either
 * callback moves back into the main log. A failure retries the upload while the retry counter
 * stays above zero. Unlike the other handlers, this one has no date-based upload rule and no
 * purge.
 */
package com.oppo.statistics.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.statistics.model.AppStartBean;
import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.net.ServerClient;
import com.oppo.statistics.net.SessionManager;
import com.oppo.statistics.provider.AccountDataManager;
import com.oppo.statistics.provider.NetConnectionProvider;
import com.oppo.statistics.provider.NewAccountProvider;
import com.oppo.statistics.util.DBBackupUtil;
import com.oppo.statistics.util.DBUtil;
import com.oppo.statistics.util.LogUtility;
import com.oppo.statistics.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: App启动操作处理类
 */
public class AppStartHandler extends BaseHandler {

	/**
	 * Counts down on each failure and is never reset on success, so an instance retries after its
	 * first two failures and no further.
	 */
	private int uploadTimes = 3;
	
	
	public AppStartHandler(Context context) throws Exception {
		super();
        uploadTimes = 3;
        if(PrefUtil.getPackageName(context).equals("")){
        	PrefUtil.setPackageName(context);
        }
	}

	/* (non-Javadoc)
	 * @see com.oppo.statistics.net.ServerClientListener#clientDidFailWithError(com.oppo.statistics.net.ServerClient, int, int, java.lang.String)
	 */
	@Override
	public void clientDidFailWithError(ServerClient client, int opCode, int statusCode, String errorStr) {
		try {
			// Here the flag is cleared before the backups are moved, which is the reverse of the
			// order in ActLocationHandler.
			PrefUtil.setIsAppStartUpload(mContext, false);
			
			moveRecords();
			
			uploadTimes--;
			if (uploadTimes > 0) {
				uploadAppstart(mContext);
			}
		} catch (Exception e) {
            LogUtility.e("NearMeStatistics", e.getMessage());
        }
	}

	/* (non-Javadoc)
	 * @see com.oppo.statistics.net.ServerClientListener#clientGetBasicResult(com.oppo.statistics.net.ServerClient, com.oppo.statistics.model.BasicResult)
	 */
	@Override
	public void clientGetBasicResult(ServerClient client, BasicResult result) {
		try {
			PrefUtil.setIsAppStartUpload(mContext, false);

			// The sent batch is cleared before the backup is moved in, so records buffered during
			// the upload are kept.
			DBUtil.clearAppStartLog(mContext);

			moveRecords();
			
			// Stores the upload time; no method in this class reads it.
			PrefUtil.setUploadAppStartTime(mContext, DBUtil.getCurrentDate(mContext));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}

	}

	/**
	 * 只获取UID
	 * 
	 * @param context
	 * @param moduleId
	 * @throws Exception
	 */
	public void addAppStart(Context context, int moduleId) throws Exception {
		// Kept in the shared field, which the callbacks and the background task use.
		mContext = context;

		// 获取accountID
		String accountID = "0";
		// The ID stays "0" when no main account is bound. If the account lookup throws, the ID
		// from NewAccountProvider is used instead, converted to text.
		try {
			if (AccountDataManager.hasMainAccount(context)) { // 是否有绑定OPPO账号
				accountID = AccountDataManager.getUid(context); // 获取绑定OPPO账号的SSOID
			}
		} catch (Exception e) {
			accountID = NewAccountProvider.getUid(context) + "";
		}

		// 异步保存数据到本地
		RecordAppStartTask recordTask = new RecordAppStartTask();

		recordTask.execute(accountID);

		uploadAppstart(context);
	}

	/**
	 * 传入accountID
	 * 
	 * @param context
	 * @param accountID
	 * @param moduleId
	 * @throws Exception
	 */
	public void addAppStart(Context context, String accountID, int moduleId) throws Exception {
		// Uses the caller's account ID as given and skips the lookup.
		mContext = context;

		// 异步保存数据到本地
		RecordAppStartTask recordTask = new RecordAppStartTask();

		recordTask.execute(accountID);

		uploadAppstart(context);
	}

	public void uploadAppstart(Context context) throws Exception {
		mContext = context;
		
		// The only conditions are network, a non-empty log and no upload in progress; there is no
		// date check and no purge.
		if (new NetConnectionProvider().isConnectNet(context) && DBUtil.listAppStartLog(context).size() > 0
				&& !PrefUtil.getIsAppStartUpload(mContext)) {
			PrefUtil.setIsAppStartUpload(context, true);
			SessionManager.uploadAppStart(this, context, DBUtil.listAppStartLog(context));
		}
	}
	
	private void moveRecords() throws Exception {
		List<AppStartBean> appStarts = new ArrayList<AppStartBean>();

		int i = 0;
		// An empty backup copies nothing but is still cleared.
		if (DBBackupUtil.listAppStartLog(mContext).size() > 0) {
			appStarts = DBBackupUtil.listAppStartLog(mContext);

			for (i = 0; i < appStarts.size(); i++) {
				DBUtil.addAppStart(mContext, appStarts.get(i));
			}
		}
		DBBackupUtil.clearAppStartLog(mContext);
	}

	class RecordAppStartTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... token) {

			try {
				// While an upload is in progress the record goes to the backup log so the batch
				// being sent stays unchanged.
				if (PrefUtil.getIsAppStartUpload(mContext)) {
					DBBackupUtil.addAppStart(mContext, token[0]);
				} else {
					DBUtil.addAppStart(mContext, token[0]);
				}
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}

			return null;
		}
	}
}
