/*
 * Runs at most one upgrade download at a time as a started, unbound service. The static helpers
 * send a command extra through startService, and onStartCommand dispatches it to start or pause.
 * The task and its listener live in static fields, so any code can query or rewire them without
 * binding. Destroying the service clears the task's pending handler messages and drops the
 * reference.
 */
package com.oppo.upgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.task.UpgradeDownloadTask;

/**
 * 下载程序更新的service
 */
public class UpgradeDownloadService extends Service {
	private static final String EXTRA_KEY_CMD = "extra.key.cmd";
	
	private static final int CMD_START = 1;
	private static final int CMD_PAUSE = 2;
	
	/**
	 * Shared by the service instance and the static helpers; volatile so a read from any thread
	 * sees the latest task reference.
	 */
	volatile static UpgradeDownloadTask mDownloadTask;
	static IUpgradeDownloadListener mDownloadListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			// An intent without the extra reads as -1, matches no case and does nothing.
			int cmd = intent.getIntExtra(EXTRA_KEY_CMD, -1);
			switch(cmd) {
			case CMD_START:
				startDownloadTask();
				break;
			case CMD_PAUSE:
				if(mDownloadTask != null) {
					mDownloadTask.stopDownload();
					mDownloadTask = null;
				}
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public static void startDownload(Context context) {
		Intent intent = new Intent(context, UpgradeDownloadService.class);
		intent.putExtra(EXTRA_KEY_CMD, CMD_START);
		context.startService(intent);
	}

	public static void pauseDownload(Context context) {
		Intent intent = new Intent(context, UpgradeDownloadService.class);
		intent.putExtra(EXTRA_KEY_CMD, CMD_PAUSE);
		context.startService(intent);
	}

	/**
	 * The listener is stored even when no task exists, so the next task built by startDownloadTask
	 * picks it up; a running task is rewired at once.
	 */
	public static void setDownloadListener(IUpgradeDownloadListener listener) {
		UpgradeDownloadService.mDownloadListener = listener;
		if(mDownloadTask != null) {
			mDownloadTask.setUpgradeDownloadListener(UpgradeDownloadService.mDownloadListener);
		}
	}
	
	/**
	 * 是否在下载新版本
	 */
	public static boolean isDownloading() {
		if(mDownloadTask != null && mDownloadTask.isDownloading()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		if (mDownloadTask != null) {
		    mDownloadTask.removeHandlerMsg();
		    mDownloadTask = null;
		}
		super.onDestroy();
	}

    private void startDownloadTask() {
		// A repeat start does nothing while a live, unstopped task is downloading; otherwise a new
		// task replaces whatever reference was held.
		if(mDownloadTask != null && !mDownloadTask.isStoped() && mDownloadTask.isDownloading()) {
			return;
		}
		
    	mDownloadTask = new UpgradeDownloadTask(getApplicationContext());
    	mDownloadTask.setUpgradeDownloadListener(mDownloadListener);
		// From API 11 plain execute runs AsyncTasks one after another, so the task goes on the
		// thread pool executor to run alongside others.
		if (Build.VERSION.SDK_INT >= 11) {
			mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mDownloadTask.execute();
		}
    }
 }
