/*
 * Forwards the download task's start and failure messages to its listener on this handler's
 * looper. Once the task is stopped, or while it has no listener, those messages are dropped.
 */
package com.oppo.upgrade.task;

import android.os.Handler;
import android.os.Message;

/**
 * 把下载任务发出的消息转给下载监听器
 */
class UpgradeDownloadHandler extends Handler {
	final UpgradeDownloadTask downloadTask;

	UpgradeDownloadHandler(UpgradeDownloadTask task) {
		this.downloadTask = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11001: // 开始下载
			if (downloadTask.m_listenerDownload == null || downloadTask.bStop) {
				return;
			}
			downloadTask.m_listenerDownload.onStartDownload();
			break;

		case 11002: // 下载失败, obj 为错误码
			if (downloadTask.m_listenerDownload == null || downloadTask.bStop) {
				return;
			}
			// msg.obj must be an Integer error code.
			int failCode = (Integer) msg.obj;
			downloadTask.m_listenerDownload.onDownloadFail(failCode);
			break;
		}
	}
}
