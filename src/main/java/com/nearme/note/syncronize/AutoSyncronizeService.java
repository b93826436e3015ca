/*
 * Runs a note sync with a cloud service as a chain of HTTP tasks, started from the backup and
 * recovery entry points of PriravelService. A run first requests a session (request 6), then
 * uploads locally new notes, then sends the list of changed notes (request 1). From the reply to
 * that list it builds a second chain of override uploads, deletions and file downloads. Each
 * TaskInfo links to the next through nextTask; work() issues the current one, and the listener
 * callbacks advance mRuningTaskInfo, splice in new chains, update progress and the sync log in
 * Setting, and finally record success or failure. UI broadcasts are posted through a weakly held
 * Handler, and static flags let other code see whether a sync is running, stop it, or mark the
 * note being viewed.
 */
package com.nearme.note.syncronize;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.note.data.BaseNoteInfo;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.U;
import com.nearme.note.view.Setting;
import com.priravel.service.sdk.DBHelper;
import com.priravel.service.sdk.PriravelService;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AutoSyncronizeService extends PriravelService {

    /**
     * Session id from the session reply; it is appended to every upload URL and, after
     * ;jsessionid=, to the sync request URL, so it must be set before those tasks are built.
     */
    private static String sessionId;
    
    private static final int RETRY_TIMES_IF_FAIL_TO_TERMINATE = 3;
    
	/*
	 * define return code
	 */
	public static final int STATUS_CODE_SUCCESS = 200;
	/**
	 * HTTP 507 Insufficient Storage; when an upload gets it, the run ends as server space full.
	 */
	public static final int STATUS_CODE_SPACE_FULL = 507;
	/**
	 * Equals HTTP 401, so onError matches it directly against a status code.
	 */
	public static final int ID_NOTIFY_TOKEN_OVERDUE = 401;
	/**
	 * Sent as the result extra of SYNCRONIZE_ACTION_OVER broadcasts; several are also cleared as
	 * message codes in removeAllMsg.
	 */
	public static final int ID_NOTIFY_FINISH = 999999999;
	public static final int ID_NOTIFY_EXCEPTION = 999999998;
	public static final int ID_NOTIFY_NETWORK_UNANVAILABLE = 999999996;
	public static final int ID_NOTIFY_TIMEOUT = 999999992;
	public static final int ID_NOTIFY_TERMINATE = 999999995;
	public static final int ID_NOTIFY_BEGIN = 999999997;
	public static final int ID_NOTIFY_LOCAL_SPACE_IS_FULL = 999999993;
	public static final int ID_NOTIFY_NET_SPACE_IS_FULL = 999999994;
	/*
	 * define action request
	 */
	public static final int MSG_REQUEST_TERMINATE = 0;
	public static final int MSG_REQUEST_SYNCRONIZE = 1;
	public static final int MSG_BROADCAST = 2;
	public static final int MSG_REQUEST_STOP = 3;
	/*
	 * define Syncronize result for broadcast
	 */
	public static final int SYNCRONIZE_ACTION_INSERT_NOTE = 0;
	public static final int SYNCRONIZE_ACTION_UPDATE_NOTE = 1;
	public static final int SYNCRONIZE_ACTION_DELETE = 2;
	public static final int SYNCRONIZE_ACTION_UPDATE_STATE = 3;
	public static final int SYNCRONIZE_ACTION_OVER = 4;
	public static final int SYNCRONIZE_ACTION_PROGRESS = 5;
	public static final int SYNCRONIZE_ACTION_MODIFIED_NOTE = 6;
	public static final int SYNCRONIZE_PAEPARING = -2;
	/*
	 * define intent action
	 */
	public static final String ACTION_SYNCRONIZE_UPDATE = "action.syncronize.update";

	public static final String TAG = "AutoSyncronizeService";
	public static final String TAG_STOP = "stop_sync";

	/**
	 * Static so the UI can poll it through isSyncronizing; the entry points set it true, and it is
	 * cleared when a run ends or is stopped.
	 */
	public static boolean s_isSyncronizing = false;
	/**
	 * Set by terminate(). It stops the work loop and makes onSyncronizeOverRunsOnUI skip its own
	 * result broadcast; it is reset there and at the start of each entry point.
	 */
	public static boolean s_isTerminateSyncronize = false;

	public static boolean s_isServiceStarted = false;

	/**
	 * Created in onCreate and nulled in onDestroy; every UI broadcast goes through it.
	 */
	private static StaticHandler mHandler;

	/**
	 * Guid of the note open in the UI. Handling of the sync reply skips download-override and
	 * resolve commands for this note, and for a delete it only raises the flag below.
	 */
	private static String s_noteGuid_viewingOrEditing = null;
	private static boolean s_isNoteDeledted_viewingOrEditing = false;

	/**
	 * Notes the run expects to transfer: upload tasks, final download tasks and already logged
	 * modifies, plus one per note that could not become a task. The entry points subtract the
	 * success counts from it to get failures.
	 */
	private int mNoteCountShouldBeUploadedOrDownloaded;

	private NotificationManager mNotificationMgr;
	/**
	 * Current node of the singly linked task chain; advancing it through nextTask is what moves
	 * the run forward.
	 */
	private TaskInfo mRuningTaskInfo;
	private AutoSyncHttpClientTask mRuningTask = null;
	private int mRetryTimes = 0;

	/**
	 * Progress is mTaskCountFinished out of mTaskCount. mTaskCount is scaled so the first phase
	 * fills 60 percent and the sync reply phase the remaining 40.
	 */
	private int mTaskCountFinished = 0;
	private int mTaskCount = 0;
	/**
	 * Becomes true once the sync reply has been handled. After that, reaching the end of the chain
	 * means the run is over, not that the sync request is still due.
	 */
	private boolean isGetRequestSyncTaskInfo = false;

	private final String INTENT_FILTER = "com.nearme.note.OCLOUDSERVICE";

	@Override
	public int doRecovery() {
		s_isTerminateSyncronize = false;
		SharedPreferences syncdata = this.getSharedPreferences("need_sync", 0);
        syncdata.edit().putLong("last_time", System.currentTimeMillis()).commit();
        DBHelper.refreshProgress( this.getContentResolver(),
        		"com.nearme.note.OCLOUDSERVICE",
				"0");
        setIsSyncronizing(true);
        startSync();

        int successCount = Setting.getInstance(this).getSyncLog_modify()
				+ Setting.getInstance(this).getSyncLog_new();

		// Example: 5 notes expected with 2 modified and 2 new logged gives 1 failure; 1 logged
		// delete then makes successCount 5, so finalState stays 2 or 3.
		int failCount = mNoteCountShouldBeUploadedOrDownloaded - successCount;

		successCount += Setting.getInstance(this).getSyncLog_delete();

		int finalState = ismIsSyncSucceed() ? 2 : 3;
		// Deletes add to successCount but never to failCount, so a run with only deletions still
		// reports 2 or 3.
		finalState = (successCount == 0 && failCount == 0) ? 4 : finalState;

		setIsSyncronizing(false);
		
		return finalState;
	}
	
	@Override
	public int dobackup() {
		s_isTerminateSyncronize = false;
        SharedPreferences syncdata = this.getSharedPreferences("need_sync", 0);
		DBHelper.refreshProgress( this.getContentResolver(),
				"com.nearme.note.OCLOUDSERVICE",
				"0");
		syncdata.edit().putLong("last_time", System.currentTimeMillis()).commit();
		setIsSyncronizing(true);
		startSync();
		
        int successCount = Setting.getInstance(this).getSyncLog_modify()
                        + Setting.getInstance(this).getSyncLog_new();
         
        int failCount = mNoteCountShouldBeUploadedOrDownloaded - successCount;
         
        successCount += Setting.getInstance(this).getSyncLog_delete();
         
        int finalState = ismIsSyncSucceed() ? 2 : 3;
        finalState = (successCount == 0 && failCount == 0) ? 4 : finalState;
                
        setIsSyncronizing(false);
        return finalState;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void cancel() {
	}

	@Override
	public void onCreate() {
		Log.d("[SysncroizeService]onCreate ");
		super.onCreate();
		mHandler = new StaticHandler(this);
		AutoSyncHttpClientTask.createHttpClient(getApplicationContext());

		s_isServiceStarted = true;
	}

	/**
	 * Starts a run with the session request, but only when the network is available. Otherwise no
	 * counter or log is reset and mIsSyncSucceed stays false, so callers report 3 or 4 from the
	 * previous run's log.
	 */
	private void startSync() {
		mIsSyncSucceed = false;
		if (NetUtil.isNetworkAvailable(getApplicationContext())) {
			Setting setting = Setting.getInstance(this);
			if(setting != null){
			// The sync log counters feed both the result code and the expected count, so they are
			// cleared before any task runs.
			setting.clearSyncLog();
			}
			mNoteCountShouldBeUploadedOrDownloaded = 0;
			isGetRequestSyncTaskInfo = false;
			startWork(getUidTaskInfo());
		}
	}

	/**
	 * Callbacks for every task started in work(); the id argument is dispatched on the same
	 * request ids that work() gives each task.
	 */
	private HttpClientTaskListener mHttpClientListener = new HttpClientTaskListener() {
		@Override
		public boolean onResponse(InputStream is, int id) {
			Log.d("[SysncroizeService]onResponse Stream");
			boolean ret = true;
			// Returning true counts the task toward progress; a failed upload returns false and
			// skips onOneTaskFinished.
			switch (id) {
			case 1:// request syncronize
				ret = onResponse_requestSyncronize(is);
				break;
			case 2:// upload note
				ret = onResponse_requestUploadNote(is);
				break;
			case 4:// download new note
				ret = onResponse_requestDownloadFile(true);
				break;
			case 3:// download modified note
				ret = onResponse_requestDownloadFile(false);
				break;
			case 6:// get session
				String[] sessionIdAndSsoid = XmlProcessing
						.readXmlResponse_requestSessionId_and_ssoid(is);
				// Index 0 holds the session id and index 1 the account id, which is hashed before
				// it is compared with the stored one.
				sessionId = sessionIdAndSsoid[0];
				String ssoid = sessionIdAndSsoid[1];
				
				ssoid = Setting.getInstance(AutoSyncronizeService.this)
						.md5(ssoid);
				// When G.isAnotherUser reports a different account, the notes are reset through
				// G.modifyAllNoteToNew, the UI gets a SYNCRONIZE_ACTION_MODIFIED_NOTE broadcast,
				// and the new hash is stored for the next comparison.
				if (G.isAnotherUser(AutoSyncronizeService.this, ssoid)) {
					G.modifyAllNoteToNew(AutoSyncronizeService.this);
					updateUI("", AutoSyncronizeService.SYNCRONIZE_ACTION_MODIFIED_NOTE);
					Setting.getInstance(AutoSyncronizeService.this).setSsoid(ssoid);
				}
				// Builds the upload chain for local new notes. The session task returns here
				// without calling onOneTaskFinished, so it adds no progress.
				onResponse_requestUid();
				return true;
			}
			if (ret) {
				onOneTaskFinished();
			}
			return ret;
		}

		@Override
		public boolean onResponse(String result) {
			Log.d("[SysncroizeService]onResponse String:" + result);
			return false;
		}

		@Override
		public void onPreExecuteRunsOnUI() {
		}

		@Override
		/*
		 * if result == null , sync fail!
		 */
		public void onPosExecuteRunsOnUI(int id, String result) {
			Log.d("[SysncroizeService]onPosExecuteRunsOnUI:" + result);
			// A null result ends the run as failed. Otherwise the chain is advanced, and reaching
			// its end without a new phase ends the run as successful.
			if (result == null) {
				onSyncronizeOverRunsOnUI(false);
			} else if (!excuteNextTaskAndRemove(id)) {
				onSyncronizeOverRunsOnUI(true);
			}
		}

		@Override
		public boolean onError(int code, int id) {
			Log.d("[SysncroizeService]onError " + code);
			// 401 and the negative codes are handled whatever the request and return true. All
			// other codes are HTTP statuses, handled per request id, and return false.
			switch (code) {
			// A token-overdue response stops the run and reports the overdue token.
			case ID_NOTIFY_TOKEN_OVERDUE:
				reSignin();
				break;
			case -3:// mobile space full
				handleIfLoacalSpaceFull();
				break;
			case -4:// sync time out
				terminate();
				broadcastSyncronizeOver(ID_NOTIFY_TIMEOUT);
				break;
			case -2:// http client broken down
				// Only the client is rebuilt; the run is neither terminated nor advanced here.
				HttpClientTask.recreateHttpClient(getApplicationContext());
				break;
			default:// error code from http response
				switch (id) {
				case 2:

					switch (code) {
					case STATUS_CODE_SPACE_FULL:
						handleIfNetSpaceFull();
						break;

					default:
						break;
					}
					break;
				case 1:
					// A failed sync request ends the run, since the upload and download chains of
					// the second phase are built only from its reply.
					if (code != STATUS_CODE_SUCCESS) {
						terminate();
						broadcastSyncronizeOver(ID_NOTIFY_EXCEPTION);
					}
					break;
				case 3:
				case 4:
					// A failed file download skips ahead to that note's final task, so the next
					// advance moves on to the following note.
					deleteCurNoteDownloadTask();
					break;

				default:
					break;
				}
				return false;
			}
			return true;
		}
	};

	private void startWork(TaskInfo taskinfo) {
		// Replaces the current chain and runs it; excuteNextTaskAndRemove also calls it,
		// re-entering work() for the sync request.
		Log.d("[AutoSyncronizeService]work");
		mRuningTaskInfo = taskinfo;
		work();
	}

	private void work() {
		Log.d("[AutoSyncronizeService]work");
		// The loop body never advances mRuningTaskInfo itself. It ends only when the callbacks
		// move it to null, through excuteNextTaskAndRemove or onSyncronizeOverRunsOnUI, or when
		// the terminate flag is set.
		while (mRuningTaskInfo != null && !s_isTerminateSyncronize) {
			int requestId = mRuningTaskInfo.requestId;
			AutoSyncHttpClientTask task;
			// 4 and 3 are the download requests (GET), the rest are POST
			if (requestId == 4
					|| requestId == 3) {
				// Downloads get only a save path, while other requests get a body and the files to
				// upload.
				task = new AutoSyncHttpClientTask(requestId,
						mRuningTaskInfo.url, mHttpClientListener,
						(byte) 1);
				task.setFilePath(mRuningTaskInfo.getDownloadFileSavePath());
			} else {
				task = new AutoSyncHttpClientTask(requestId,
						mRuningTaskInfo.url, mHttpClientListener,
						(byte) 2);
				task.setRequestBody(mRuningTaskInfo.getRequestBody());
				task.setUploadFileList(mRuningTaskInfo.uploadFileList);
			}
			task.setResponseType(mRuningTaskInfo.responseType);
			task.doWork();
			mRuningTask = task;
		}
	}

	public static boolean isSyncronizing() {
		return s_isSyncronizing;
	}

	protected void deleteCurNoteDownloadTask() {
		Log.d("SyncronizeService]deleteCurNoteDownloadTask");
		// Stops on the note's final download task rather than past it; if no final task follows,
		// the chain becomes null.
		while (mRuningTaskInfo != null
				&& mRuningTaskInfo.taskFlag != TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
			mRuningTaskInfo = mRuningTaskInfo.nextTask;
		}

	}

	private void handleIfNetSpaceFull() {
		Log.d("SyncronizeService]handleIfNetSpaceFull");
		terminate();
		broadcastSyncronizeOver(ID_NOTIFY_NET_SPACE_IS_FULL);
	}

	private void handleIfLoacalSpaceFull() {
		Log.d("SyncronizeService]handleIfLoacalSpaceFull");
		terminate();
		broadcastSyncronizeOver(ID_NOTIFY_LOCAL_SPACE_IS_FULL);
	}

	private void reSignin() {
		Log.d("Token overdue");
		terminate();
		broadcastSyncronizeOver(ID_NOTIFY_TOKEN_OVERDUE);
	}

	/**
	 * Only raises the flag; the loop in work() and onSyncronizeOverRunsOnUI react to it.
	 */
	private static void terminate() {
		s_isTerminateSyncronize = true;
	}

	protected boolean excuteNextTaskAndRemove(int id) {
		Log.d("SyncronizeService]excuteNextTaskAndRemove: " + id);
		// Moves past the finished task. At the end of the first phase it builds and starts the
		// sync request; at the end of the second phase it returns false, which the caller treats
		// as success.
		if (mRuningTaskInfo != null) {
			mRuningTaskInfo = mRuningTaskInfo.nextTask;
			if (mRuningTaskInfo != null) {
				return true;
			} else if (!isGetRequestSyncTaskInfo) {
				// get request Syncronize Task Info
				TaskInfo SyncTaskInfo = getRequestSyncTaskInfo();
				if (SyncTaskInfo != null) {
					startWork(SyncTaskInfo);
					return true;
				}
			} else {
				mRuningTaskInfo = null;
			}
		}
		return false;
	}

	/**
	 * Result read by the entry points; startSync resets it and only onSyncronizeOverRunsOnUI sets
	 * it.
	 */
	private boolean mIsSyncSucceed = false;

	protected void onSyncronizeOverRunsOnUI(boolean isSuccess) {
		mRuningTask = null;
		mRuningTaskInfo = null;
		// The listener paths that call terminate have already broadcast their reason, so here the
		// flag is only reset and the success flag keeps the false value from startSync.
		if (s_isTerminateSyncronize) {
			s_isTerminateSyncronize = false;
		} else if (isSuccess) {
			updateUI_Progresss(100);
			broadcastSyncronizeOver(ID_NOTIFY_FINISH);
			mIsSyncSucceed = true;
			// Writes state 2 for success and 3 for failure, the same codes the entry points
			// return.
			DBHelper.writeFinishState(this.getContentResolver(),
					"com.nearme.note.OCLOUDSERVICE",
					1,
					2,
					System.currentTimeMillis());
		} else {
			broadcastSyncronizeOver(ID_NOTIFY_EXCEPTION);
			mIsSyncSucceed = false;
			DBHelper.writeFinishState(this.getContentResolver(),
					"com.nearme.note.OCLOUDSERVICE",
					1,
					3,
					System.currentTimeMillis());
		}
	}

	protected boolean ismIsSyncSucceed() {
		return mIsSyncSucceed;
	}

	/**
	 * The empty head node becomes the current task in place of the finished session task, so the
	 * next advance lands on the first upload.
	 */
	protected boolean onResponse_requestUid() {
		TaskInfo mUploadTaskInfo = new TaskInfo();
		TaskInfo curUploadFileTaskInfo = mUploadTaskInfo;
		appendUploadTaskOfLocalNewNote(getApplicationContext(),
				curUploadFileTaskInfo);
		mRuningTaskInfo = mUploadTaskInfo;
		mUploadTaskInfo = mUploadTaskInfo.nextTask;

		mTaskCount = 0;
		mTaskCountFinished = 0;
		while (mUploadTaskInfo != null) {
			int requestId = mUploadTaskInfo.requestId;
			if (requestId == 2) {
				mNoteCountShouldBeUploadedOrDownloaded++;
			} else if (requestId == 4
					|| requestId == 3) {
				if (mUploadTaskInfo.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
					mNoteCountShouldBeUploadedOrDownloaded++;
				}
			}
			mUploadTaskInfo = mUploadTaskInfo.nextTask;
			mTaskCount++;
		}
		// Scales the count so this phase covers 60 percent: 3 uploads give ceil(300 / 60) = 5, and
		// 3 finished out of 5 shows 60.
		mTaskCount = (int) Math.ceil(mTaskCount * 100f / (float) 60);
		Log.d("[OneKeySyncService]onResponse_requestUid mTaskCount ="
				+ mTaskCount);
		updateUI_Progresss(0);
		return true;
	}

	protected boolean onResponse_requestDownloadFile(boolean isNew) {
		Log.d("OneKeySyncService]onResponse_requestDownloadFile isNew: "
				+ isNew);
		// A note's intermediate files need no action; only the final task carries the NoteInfo to
		// store.
		if (mRuningTaskInfo != null
				&& mRuningTaskInfo.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
			Log.d("OneKeySyncService]onResponse_requestDownloadFile save note! ");
			Context ctx = getApplicationContext();
			NoteInfo info = mRuningTaskInfo.noteInfo;
			info.setAfterDownloaded(ctx);
			info.setThumbInfoForAllNoteList();// for all note list
			// A new note that already exists locally is updated instead and counted as modified.
			if (isNew && !DBUtil.isExistNote(ctx, info.getGuid())) {
				DBUtil.insertNote(getApplicationContext(), info);
				Setting setting = Setting.getInstance(ctx);
				if(setting != null){
				setting.setSyncLog_new(setting.getSyncLog_new() + 1);
				}
			} else {
				DBUtil.deleteNoteAttributesForSync(ctx, info);
				DBUtil.updateNote(getApplicationContext(), info);
				Setting setting = Setting.getInstance(getApplicationContext());
				if(setting != null){
				setting.setSyncLog_modify(setting.getSyncLog_modify() + 1);
				}
			}
			if (!TextUtils.isEmpty(mRuningTaskInfo.noteInfo.getContent()))
				updateUI(mRuningTaskInfo.noteInfo, isNew);
			// Drops the reference once the note is stored.
			mRuningTaskInfo.noteInfo = null;
			Log.d("[OneKeySyncService]--------One Download Task Finish-----------------isNew:"
					+ isNew);
		}
		return true;
	}

	protected boolean onResponse_requestUploadNote(InputStream is) {
		String guid = XmlProcessing.readXmlResponse_requestUploadNote(is);
		// An empty guid means the upload failed; returning false keeps it out of both the progress
		// and the sync log.
		if (!TextUtils.isEmpty(guid)) {
			Log.d("[OneKeySyncService]onResponse_requestUploadNote success!");
			Context ctx = getApplicationContext();
			DBUtil.updateNoteAfterUploadSuccessfully(ctx, guid);
			updateUI(guid, SYNCRONIZE_ACTION_UPDATE_STATE);
			if (mRuningTaskInfo != null) {
				// Override uploads from the sync reply count as modified; uploads of local new
				// notes count as new.
				if (mRuningTaskInfo.taskFlag == TaskInfo.FLAG_UPLOAD_MODIFIES){
					Setting setting = Setting.getInstance(getApplicationContext());
					if(setting != null){
					setting.setSyncLog_modify(setting.getSyncLog_modify() + 1);
					}
				}
				else {
					Setting setting = Setting.getInstance(getApplicationContext());
					if(setting != null){
					setting.setSyncLog_new(setting.getSyncLog_new() + 1);
					}
				}
			}
			return true;
		} else {
			Log.d("[OneKeySyncService]onResponse_requestUploadNote fail!!!");
			return false;
		}
	}

	public boolean onResponse_requestSyncronize(InputStream is) {
		Log.d("[OneKeySyncService]onResponse_requestSyncronize:");
		// Set first so that excuteNextTaskAndRemove ends the run after this chain, even when the
		// reply is empty.
		isGetRequestSyncTaskInfo = true;
		ArrayList<NoteInfo> notesInfo = null;
		if (is != null) {
			notesInfo = new ArrayList<NoteInfo>();
			// The reply's session value goes into G.s_sessionID while its note commands fill
			// notesInfo; a null stream leaves both chains empty.
			G.s_sessionID = XmlProcessing.readXmlResponse_requestSyncronize(is,
					notesInfo);
		}
		Context ctx = getApplicationContext();
		// should parser UploadFileTaskInfo and DownloadTaskInfo

		TaskInfo uploadFileTaskInfo = new TaskInfo();// to parser first upload
														// task
		TaskInfo curUploadFileTaskInfo = uploadFileTaskInfo;// next task
		// Both chains start with an empty head node, so appending needs no special case for the
		// first element; the heads are skipped after the chains are joined.
		TaskInfo downloadTaskInfo = new TaskInfo();// to parser first DownLoad
													// task
		TaskInfo curDownloadTaskInfo = downloadTaskInfo;// next task

		if (notesInfo != null && notesInfo.size() > 0) {
			curUploadFileTaskInfo = parseForUploadAndDownload(ctx, notesInfo,
					curUploadFileTaskInfo, curDownloadTaskInfo);
			notesInfo.clear();

		}
		// upload tasks run first, then the download tasks
		curUploadFileTaskInfo.nextTask = downloadTaskInfo.nextTask;
		// Skips the empty upload head; a null result means both chains are empty.
		uploadFileTaskInfo = uploadFileTaskInfo.nextTask;

		Setting setting = Setting.getInstance(getApplicationContext());
		if(setting != null){
		// Adds the modify count logged so far, which includes text-only notes that
		// appendDownloadNoteTask updated directly while the chains were built.
		mNoteCountShouldBeUploadedOrDownloaded += setting.getSyncLog_modify();
		}
		updateUI_Progresss(60);
		if (uploadFileTaskInfo != null) {
			Log.d("[OneKeySyncService]onResponse_requestSyncronize----Start Syncronize data");

			// Undoes the 60 percent scaling: an mTaskCount of 5 becomes 5 * 60 / 100 = 3, the
			// number of first-phase tasks.
			mTaskCount = mTaskCount * 60 / 100;
			int uploadTasks = mTaskCount;

			if (mRuningTaskInfo != null) {
				// Splices the new chain after the running sync request task, so the advance that
				// follows its completion runs it.
				mRuningTaskInfo.nextTask = uploadFileTaskInfo;
				mTaskCountFinished = 0;
				while (uploadFileTaskInfo != null) {
					int requestId = uploadFileTaskInfo.requestId;
					if (requestId == 2) {
						mNoteCountShouldBeUploadedOrDownloaded++;
					} else if (requestId == 4
							|| requestId == 3) {
						if (uploadFileTaskInfo.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
							mNoteCountShouldBeUploadedOrDownloaded++;
						}
					}
					uploadFileTaskInfo = uploadFileTaskInfo.nextTask;
					mTaskCount++;
				}
				// Scales the new tasks to the remaining 40 percent: 4 new tasks give ceil(400 /
				// 40f) = 10 and mTaskCountFinished = 10 * 60 / 100 = 6. onOneTaskFinished then
				// counts the sync request itself, and each further task adds 10, with any
				// overshoot held at 96.
				mTaskCount = (int) Math.ceil((mTaskCount - uploadTasks) * 100
						/ 40f);
				mTaskCountFinished = mTaskCount * 60 / 100;
				Log.d("[OneKeySyncService]onResponse_requestSyncronize mTaskCount ="
						+ mTaskCount);
				Log.d("[OneKeySyncService]onResponse_requestSyncronize mTaskCountFinished ="
						+ mTaskCountFinished);
			} else {
				Log.d("[OneKeySyncService]onResponse_requestSyncronize mRuningTaskInfo == null");
			}
		} else {
			Log.d("[OneKeySyncService]onResponse_requestSyncronize----No need Syncronize!");
		}
		return true;
	}

	/**
	 * Progress stops at 96 until success reports 100. When mTaskCount is 0, the float division
	 * gives Infinity, which falls in the 96 branch, or NaN for 0/0, which matches neither branch
	 * and sends nothing.
	 */
	private void onOneTaskFinished() {
		mTaskCountFinished++;
		Log.d("[OneKeySyncService]onOneTaskFinished() mTaskCountFinished="
				+ mTaskCountFinished + "mTaskCount=" + mTaskCount);
		float per = (float) mTaskCountFinished / (float) mTaskCount * 100;
		if (per < 96)
			updateUI_Progresss((int) per);
		else if (per >= 96)
			updateUI_Progresss(96);

	}

	/**
	 * Appends one upload task per locally new note after the given node and returns the last node;
	 * a note without attributes is counted through onTaskInfoError instead.
	 */
	private TaskInfo appendUploadTaskOfLocalNewNote(Context ctx,
			TaskInfo curUploadFileTaskInfo) {
		Log.d("[OneKeySyncService]appendUploadTaskOfLocalNewNote");
		ArrayList<NoteInfo> notesInfo = new ArrayList<NoteInfo>();
		DBUtil.queryAllNoteInfoOfLoacalNewNote(ctx, notesInfo);

		if (notesInfo != null) {
			int size = notesInfo.size();
			for (int i = 0; i < size; i++) {
				String requestUploadXml = "";
				String[] filelist = null;
				NoteInfo completeInfo = notesInfo.get(i);
				// Sorts 0 and 3 take their attributes from the database. Other notes get a single
				// attribute built from the note itself, typed 0 for sort 1 and 1 otherwise.
				if (completeInfo.getSort() == 0
						|| completeInfo.getSort() == 3) {
					completeInfo.clearAttributes();
					ArrayList<NoteAttribute> attrs = new ArrayList<NoteAttribute>();
					DBUtil.queryNoteAttributes(ctx, attrs,
							completeInfo.getGuid(), false, false);
					for (NoteAttribute stored : attrs) {
						completeInfo.addAttribute(stored);
					}
				} else {
					// text note
					NoteAttribute attr = new NoteAttribute();
					attr.state = completeInfo.getState();
					attr.type = (completeInfo.getSort() == 1) ? 0
							: 1;
					attr.attrGuid = completeInfo.getGuid();
					completeInfo.clearAttributes();
					completeInfo.addAttribute(attr);
				}
				if (completeInfo.getAttributes().size() > 0) {
					requestUploadXml = completeInfo.toXml(false);// not
																	// onlyUploadExtra
					requestUploadXml = XmlProcessing.createTag("list",
							requestUploadXml);
					filelist = completeInfo.getUploadFileList(false);
					TaskInfo inf = new TaskInfo(
							filelist,
							XmlProcessing
									.createTag("request", requestUploadXml,
											"version=\"3\""));
					// The URL embeds the current sessionId, so this must run after the session
					// reply has been read.
					inf.url = NetDefines.URL_REQUEST_UPLOAD_NOTE + NetDefines.SESSION_EQUAL + sessionId;
					inf.taskFlag = TaskInfo.FLAG_UPLOAD_NEW;
					curUploadFileTaskInfo.nextTask = inf;
					curUploadFileTaskInfo = inf;
					Log.d("[OneKeySyncService]appendUploadTaskOfLocalNewNote:"
							+ requestUploadXml);
				} else {
					onTaskInfoError();
					Log.d("[OneKeySyncService]appendUploadTaskOfLocalNewNote error!!! no attrs");
				}
			}
		}
		return curUploadFileTaskInfo;
	}

	/**
	 * Turns each command in the sync reply, keyed by state, into upload or download tasks appended
	 * to the two chains, or applies deletions at once. It returns the upload tail; the download
	 * tail stays inside and is reached from the caller's download head.
	 */
	private TaskInfo parseForUploadAndDownload(Context ctx,
			ArrayList<NoteInfo> notesInfo, TaskInfo curUploadTaskInfo,
			TaskInfo curDownloadTaskInfo) {
		Log.d("[OneKeySyncService]parseForUploadAndDownload");
		if (notesInfo != null) {
			NoteInfo info;
			int size = notesInfo.size();
			Log.d("[OneKeySyncService]parseForUploadAndDownload notesInfo.size()="
					+ notesInfo.size());
			for (int i = 0; i < size; i++) {
				info = notesInfo.get(i);
				if (info != null) {
					// States 12 to 16 are the server commands named in the log lines; any other
					// state is ignored.
					switch (info.getState()) {
					case 12:
						Log.d("[OneKeySyncService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE");
						NoteInfo completeInfo = DBUtil.queryNoteInfo(ctx,
								info.getGuid());
						if (completeInfo != null) {
							if (completeInfo.getSort() == 0
									|| completeInfo.getSort() == 3) {
								completeInfo.clearAttributes();
								ArrayList<NoteAttribute> attrs = new ArrayList<NoteAttribute>();
								DBUtil.queryNoteAttributes(ctx, attrs,
										completeInfo.getGuid(), false, false);
								for (NoteAttribute stored : attrs) {
									completeInfo.addAttribute(stored);
								}
							} else {
								// text note
								NoteAttribute attr = new NoteAttribute();
								attr.state = completeInfo.getState();
								attr.type = (completeInfo.getSort() == 1) ? 0
										: 1;
								attr.attrGuid = completeInfo.getGuid();
								completeInfo.clearAttributes();
								completeInfo.addAttribute(attr);
							}
							if (completeInfo.getAttributes().size() > 0) {
								String requestUploadXml = completeInfo
										.toXml(true);
								requestUploadXml = XmlProcessing.createTag(
										"list", requestUploadXml);
								String[] filelist = completeInfo
										.getUploadFileList(true);
								TaskInfo inf = new TaskInfo(
										filelist,
										XmlProcessing.createTag("request",
												requestUploadXml, "version=\"3\""));
								inf.noteInfo = info;
								inf.url = NetDefines.URL_REQUEST_UPLOAD_NOTE + NetDefines.SESSION_EQUAL + sessionId;
								inf.taskFlag = TaskInfo.FLAG_UPLOAD_MODIFIES;
								curUploadTaskInfo.nextTask = inf;
								curUploadTaskInfo = inf;
								Log.d("[OneKeySyncService]parseForUploadAndDownload:"
										+ requestUploadXml);
							} else {
								onTaskInfoError();
								Log.d("[OneKeySyncService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE no attrs!");
							}
						} else {
							Log.d("[OneKeySyncService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE NULL");
							onTaskInfoError();
						}
						break;
					case 13:
						Log.d("[OneKeySyncService] parseForUploadAndDownload: SERVICE_CMD_DELETE");
						// The note open in the UI is not deleted; only the flag read by
						// isNoteDeleted_viewingOrEditing is raised.
						if (isNoteViewingOrEditing(info.getGuid())) {
							setNoteDeleted_ViewingOrEditing(true);
						} else {
							info.deleteNote(ctx, true);
							updateUI(info.getGuid(), SYNCRONIZE_ACTION_DELETE);
							Setting setting = Setting.getInstance(null);
							if(setting != null){
							setting.setSyncLog_delete(setting.getSyncLog_delete() + 1);
							}
						}
						break;
					case 14:
						Log.d("[OneKeySyncService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_OVERRIDE");
						// An override of the open note is skipped, leaving the local copy
						// unchanged in this run.
						if (isNoteViewingOrEditing(info.getGuid())) {
							Log.d("[OneKeySyncService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_OVERRIDE----isNoteViewingOrEditing");
							break;
						}
						curDownloadTaskInfo = appendDownloadNoteTask(false,
								info, curDownloadTaskInfo);
						break;
					case 15:
						Log.d("[OneKeySyncService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_NEW");
						curDownloadTaskInfo = appendDownloadNoteTask(true,
								info, curDownloadTaskInfo);
						break;
					case 16:
						Log.d("[OneKeySyncService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE");
						if (isNoteViewingOrEditing(info.getGuid())) {
							Log.d("[OneKeySyncService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE: not deal!!!");
							break;
						}
						// The UI drops the old guid, the note returned by NoteInfo.renameGuid is
						// announced as inserted, and the server copy is then queued for download
						// as a new note under info's guid.
						updateUI(info.getGuid(), SYNCRONIZE_ACTION_DELETE);
						NoteInfo newNote = NoteInfo.renameGuid(ctx, info.getGuid(),
								true);
						if (newNote != null) {
							updateUI(newNote, true);
						} else {
							Log.d("[OneKeySyncService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE NULL");
						}
						curDownloadTaskInfo = appendDownloadNoteTask(true,
								info, curDownloadTaskInfo);
						break;
					default:
						break;
					}
				}
			}
		}
		return curUploadTaskInfo;
	}

	/**
	 * Appends one task per thumbnail and data file of a note and returns the new tail. On failure
	 * it cuts off the note's partial tasks by clearing oldTaskInfo.nextTask and returns
	 * oldTaskInfo, so the caller's tail falls back to where it was.
	 */
	private TaskInfo appendDownloadNoteTask(boolean isNew, NoteInfo info,
			TaskInfo curDownloadTaskInfo) {
		if (isNew) {
			G.createNoteFloder(info.getGuid());
		} else {
			String folder = G.getNoteFolderPath(info.getGuid());
			if (!FileUtil.isFileExist(folder)) {
				Log.d("!!!!!!!!!!!note download folder not exist!!!!!!!!!!!!");
			}
		}
		TaskInfo oldTaskInfo = curDownloadTaskInfo;
		boolean bShouldDownloadFile = false;
		Log.d("[OneKeySyncService] ADD DOWNLOAD TASK:  info.getAttributes().size()="
				+ info.getAttributes().size());
		Log.d("[OneKeySyncService] ADD DOWNLOAD TASK:  info.guid=" + info.getGuid());
		int size = info.getAttributes().size();
		for (int i = 0; i < size; i++) {
			NoteAttribute attr = info.getAttributes().get(i);
			// type 2 and state 2 attributes have no file to download
			if (attr != null && attr.type != 2) {
				if (attr.state != 2) {
					bShouldDownloadFile = true;
				} else {
					continue;
				}
			} else {
				continue;
			}
			// A thumbnail length above 0 requires a URL; an empty URL abandons the whole note.
			int len = attr.getThumbLenExtra();
			String url = null;
			if (len > 0) {
				url = attr.getThumbUrlExtra();
				if (!TextUtils.isEmpty(url)) {
					TaskInfo inf = new TaskInfo();
					inf.url = url;
					inf.requestId = isNew ? 4
							: 3;

					// have GIF?
					if (url.endsWith(".gif")) {
						inf.setDownloadFileSavePath(attr
								.getDataFilePathForGif(info.getGuid()));
					} else
						inf.setDownloadFileSavePath(attr.getThumbFilepath(info.getGuid()));
					inf.responseType = 1;
					curDownloadTaskInfo.nextTask = inf;
					curDownloadTaskInfo = inf;
				} else {
					// fail
					Log.d("!!!!!!!!!!!!!!!!download url is null!!!!!!!!!!!!!!!!!!!!");
					oldTaskInfo.nextTask = null;
					onTaskInfoError();
					return oldTaskInfo;
				}
			}
			Log.d("[OneKeySyncService] ADD DOWNLOAD TASK: (thumbfile,len,url) "
					+ len + "," + url);
			// The same rule applies to the data file, whose task is appended after the thumbnail
			// task of the same attribute.
			len = attr.getDataLenExtra();
			if (len > 0) {
				url = attr.getDataUrlExtra();
				if (!TextUtils.isEmpty(url)) {
					TaskInfo inf = new TaskInfo();
					inf.url = url;
					inf.requestId = isNew ? 4
							: 3;
					inf.setDownloadFileSavePath(attr.getDataFilePath(info.getGuid()));
					inf.responseType = 1;
					curDownloadTaskInfo.nextTask = inf;
					curDownloadTaskInfo = inf;
				} else {
					// fail
					Log.d("!!!!!!!!!!!!!!!!download url is null!!!!!!!!!!!!!!!!!!!!");
					oldTaskInfo.nextTask = null;
					onTaskInfoError();
					return oldTaskInfo;
				}
			}
			Log.d("[OneKeySyncService] ADD DOWNLOAD TASK: (datafile,len,url) "
					+ len + "," + url);
		}
		// Example: one attribute with a thumbnail length of 10 and a data length of 20 yields two
		// tasks, and the second gets the NoteInfo and the final flag.
		if (bShouldDownloadFile) {
			if (oldTaskInfo != curDownloadTaskInfo) {
				// the last download task of a note carries the noteInfo and the final flag
				curDownloadTaskInfo.noteInfo = info;
				curDownloadTaskInfo.taskFlag = TaskInfo.FLAG_DOWNLOAD_TASK_FINAL;
			} else {
				// A file attribute was present but none of its files had a length, so the note
				// counts as failed and nothing is queued.
				onTaskInfoError();
				oldTaskInfo.nextTask = null;
				return oldTaskInfo;
			}
		} else {
			// text only
			info.setAfterDownloaded(getApplicationContext());
			info.setThumbInfoForAllNoteList();// for all note list
			if (isNew && !DBUtil.isExistNote(getApplicationContext(), info.getGuid())) {
				DBUtil.insertNote(getApplicationContext(), info);
			  Setting setting = Setting.getInstance(getApplicationContext());
				if(setting != null){
				setting.setSyncLog_new(setting.getSyncLog_new() + 1);
				}
			} else {
				DBUtil.deleteNoteAttributesForSync(getApplicationContext(),
						info);
				DBUtil.updateNote(getApplicationContext(), info);
				Setting setting = Setting.getInstance(getApplicationContext());
				if(setting != null){
				setting.setSyncLog_modify(setting.getSyncLog_modify()+ 1);
				}
			}
			updateUI(info, isNew);
			Log.d("[OneKeySyncService]-----One Download Task Finish--Only Text,isNew:"
					+ isNew + "," + info.getGuid());
		}
		return curDownloadTaskInfo;
	}

	/**
	 * Counts a note that could not become a task as expected but not transferred, so it appears in
	 * the entry points' failure count.
	 */
	private void onTaskInfoError() {
		mNoteCountShouldBeUploadedOrDownloaded++;
	}

	/**
	 * Writes the percentage to the shared progress record as a string and broadcasts it.
	 */
	private void updateUI_Progresss(int p) {
		Log.d("[OneKeySyncService]updateUI_Progresss:" + p);
		Intent intent = new Intent("action.syncronize.update");
		intent.putExtra("action_id", SYNCRONIZE_ACTION_PROGRESS);
		intent.putExtra("progress", p);
		DBHelper.refreshProgress( this.getContentResolver(),
				"com.nearme.note.OCLOUDSERVICE",
				""+p);
		sendBroadcastOnUI(intent);
	}

	/**
	 * Sends an action id with a note guid; used for state updates, deletions and the account
	 * change.
	 */
	private void updateUI(String guid, int action) {
		Log.d("[OneKeySyncService]updateUI:" + action);
		Intent intent = new Intent("action.syncronize.update");
		intent.putExtra("action_id", action);
		intent.putExtra("note_guid", guid);
		sendBroadcastOnUI(intent);
	}

	/**
	 * Sends the whole NoteInfo as an insert or an update.
	 */
	private void updateUI(NoteInfo info, boolean isNew) {
		Log.d("[OneKeySyncService]updateUI");
		Intent intent = new Intent("action.syncronize.update");
		if (isNew) {
			intent.putExtra("action_id", SYNCRONIZE_ACTION_INSERT_NOTE);
		} else {
			intent.putExtra("action_id", SYNCRONIZE_ACTION_UPDATE_NOTE);
		}
		intent.putExtra("NOTE_INFO", info);
		sendBroadcastOnUI(intent);
	}

	/**
	 * Posts the intent instead of sending it, so sendBroadcast runs on the handler's thread
	 * whatever thread calls this.
	 */
	private void sendBroadcastOnUI(Intent intent) {
		Message msg = Message.obtain();
		msg.what = MSG_BROADCAST;
		msg.obj = intent;
		mHandler.sendMessage(msg);
	}

	/**
	 * Holds the service weakly so queued messages do not keep it alive; a message that arrives
	 * after the service is collected is dropped.
	 */
	public static class StaticHandler extends Handler {
		WeakReference<AutoSyncronizeService> mActivity;

		StaticHandler(AutoSyncronizeService activity) {
			mActivity = new WeakReference<AutoSyncronizeService>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AutoSyncronizeService activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	public void handleMessage(Message msg) {
		// Only MSG_BROADCAST and MSG_REQUEST_TERMINATE are acted on; other codes are ignored.
		switch (msg.what) {
		case MSG_BROADCAST:
			if (msg.obj != null)
				sendBroadcast((Intent) msg.obj);
			break;
		case MSG_REQUEST_TERMINATE:
			requestTerminateSyncronize(getApplicationContext());
			break;
		default:

			break;
		}
	}

	/**
	 * Marks syncing as over before the broadcast, and reports the result code together with the
	 * expected note count.
	 */
	protected void broadcastSyncronizeOver(int state) {
		Log.d("[OneKeySyncService]broadcastSyncronizeOver: "
				+ mNoteCountShouldBeUploadedOrDownloaded);
		setIsSyncronizing(false);
		Intent intent = new Intent("action.syncronize.update");
		intent.putExtra("action_id", SYNCRONIZE_ACTION_OVER);
		intent.putExtra("result", state);
		intent.putExtra("count", mNoteCountShouldBeUploadedOrDownloaded);
		sendBroadcastOnUI(intent);
	}

	public static boolean isNoteViewingOrEditing(String guid) {
		// A null guid, or no note open, never matches.
		if (guid != null && s_noteGuid_viewingOrEditing != null
				&& guid.equals(s_noteGuid_viewingOrEditing)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setNoteGuid_viewingOrEditing(String guid) {
		s_noteGuid_viewingOrEditing = guid;
	}

	public static void setNoteDeleted_ViewingOrEditing(boolean isDeleted) {
		s_isNoteDeledted_viewingOrEditing = isDeleted;
	}

	public static boolean isNoteDeleted_viewingOrEditing() {
		return s_isNoteDeledted_viewingOrEditing;
	}

	private TaskInfo getRequestSyncTaskInfo() {
		// Builds the sync request: every note whose state is not 0 is listed, wrapped in a list
		// tag only when at least one exists, placed after a ukey tag, all inside a version 3
		// request.
		ArrayList<BaseNoteInfo> allNoteInfo = new ArrayList<BaseNoteInfo>();
		DBUtil.queryAllBaseInfo(getApplicationContext(), allNoteInfo);
		int size = allNoteInfo.size();
		String xmlNote_info_array = "";
		if (size > 0) {
			BaseNoteInfo info;
			boolean bHas = false;
			for (int i = 0; i < size; i++) {
				info = allNoteInfo.get(i);
				if (info != null && info.state != 0) {// not SYNC
					Log.d("[SyncronizeService]getRequestSyncTaskInfo info.guid ="
							+ info.guid);
					xmlNote_info_array += info.toXml_sendNoteList();
					bHas = true;
				}
			}
			if (bHas) {
				xmlNote_info_array = XmlProcessing.createTag("list",
						xmlNote_info_array);
			}
		}
		// The uid comes from G.getUid with the service context when the com.nearme.sync package is
		// installed, and from the overload without context otherwise.
		if(DeviceInfoUtils.isSyncInstalled(AutoSyncronizeService.this,"com.nearme.sync")){
			xmlNote_info_array = XmlProcessing.createTag("ukey", G.getUid(AutoSyncronizeService.this))
					+ xmlNote_info_array;
		}else{
			xmlNote_info_array = XmlProcessing.createTag("ukey", G.getUid())
					+ xmlNote_info_array;
		}
		xmlNote_info_array = XmlProcessing.createTag("request",
				xmlNote_info_array, "version=\"3\"");
		Log.d("[SyncronizeService]getRequestSyncTaskInfo G.getUid() ="
				+ G.getUid(AutoSyncronizeService.this));
		Log.d("[SyncronizeService]getRequestSyncTaskInfo G.getUsername() ="
				+ G.getUsername());
		Log.d("[SyncronizeService]getRequestSyncTaskInfo xml ="
				+ xmlNote_info_array);

		TaskInfo taskinfo = new TaskInfo();
		taskinfo.requestId = 1;
		// Unlike the upload URLs, this URL carries the session as ;jsessionid=.
		taskinfo.url = NetDefines.URL_REQUEST_SYNCRONIZE+";jsessionid="+sessionId;
		taskinfo.setRequestBody(xmlNote_info_array);
		return taskinfo;

	}

	/**
	 * Builds the first request of a run, id 6, whose body carries only the ukey; its reply
	 * supplies sessionId.
	 */
	private TaskInfo getUidTaskInfo() {

		String xmlNote_info_array = "";
		if(DeviceInfoUtils.isSyncInstalled(AutoSyncronizeService.this,"com.nearme.sync")){
			xmlNote_info_array = XmlProcessing.createTag("ukey", G.getUid(AutoSyncronizeService.this));
		}else{
			xmlNote_info_array = XmlProcessing.createTag("ukey", G.getUid());
		}
		xmlNote_info_array = XmlProcessing.createTag("request",
				xmlNote_info_array, "version=\"3\"");

		TaskInfo taskinfo = new TaskInfo();
		taskinfo.requestId = 6;
		taskinfo.url = NetDefines.URL_REQUEST_GET_SESSION;
		taskinfo.setRequestBody(xmlNote_info_array);
		return taskinfo;

	}

	@Override
	public void onDestroy() {
		Log.d("[SyncronizeService]onDestroy");
		removeAllMsg();
		mHandler = null;
		mRuningTask = null;
		mRuningTaskInfo = null;
		setIsSyncronizing(false);
		cancelAllNotify();
		HttpClientTask.shutdownHttpClient();
		super.onDestroy();
	}

	private void removeAllMsg() {
		// MSG_BROADCAST is not in this list, so broadcasts already queued stay in the queue.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_REQUEST_STOP);
			mHandler.removeMessages(MSG_REQUEST_TERMINATE);
			mHandler.removeMessages(MSG_REQUEST_SYNCRONIZE);
			mHandler.removeMessages(ID_NOTIFY_BEGIN);
			mHandler.removeMessages(ID_NOTIFY_EXCEPTION);
			mHandler.removeMessages(ID_NOTIFY_FINISH);
			mHandler.removeMessages(ID_NOTIFY_NETWORK_UNANVAILABLE);
		}
	}

	public void cancelAllNotify() {
		Log.d("[SysncroizeService]cancelAllNotify");
		removeAllMsg();
		if (mNotificationMgr != null)
			mNotificationMgr.cancelAll();
	}

	private static void setIsSyncronizing(boolean b) {
		s_isSyncronizing = b;
	}

	/**
	 * Stops the run without any broadcast; the flag is reset at the end of the run or at the next
	 * entry point.
	 */
	public static void requestTerminateSyncronize(Context ctx) {
		terminate();
		setIsSyncronizing(false);
	}

}
