/*
 * Downloads the upgrade APK to Util.getDownloadPath with HTTP range resume, and keeps the total
 * size, percent, and status in PrefUtil so that a later task can continue. doInBackground picks
 * the start offset from the server's answer, streams into a RandomAccessFile, updates an ongoing
 * notification and the listener on each new percent, and checks the stored MD5 at the end. Any
 * other thread can call stopDownload, which sets a volatile flag that the read loop polls.
 * onPostExecute runs on the main thread and opens the installer only after a verified download.
 * Listener progress and failure calls happen on the background thread.
 */
package com.oppo.upgrade.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.upgrade.util.GetResource;
import com.oppo.upgrade.util.NetUtil;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 自升级安装包下载: 断点续传, 进度通知, 下载完成后校验MD5并打开安装界面。
 * 回调在下载线程上调用, 下载成功的回调在主线程上。
 */
public class OnlineUpgradeTask extends AsyncTask<Void, Void, Boolean> {

	/** 下载进度通知 */
	public static final int NOTIFY_DOWNLOAD = 10011;

	/**
	 * These values are written to preferences as the strings "0", "1" and "2", the same codes
	 * PrefUtil.getDownloadStatus reads back.
	 */
	public static final int STATUS_DOWNLOADING = 0;
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_FINISHED = 2;

	/** 下载界面, 点击进度通知时打开 */
	public static Class<?> mainActivityClass;
	/** 强制升级被取消时的操作 */
	public static ForceUpgradeCancelCallBack cancelCallBack;

	/** 下载状态, 1 为暂停或失败 */
	public volatile int download_status = STATUS_PAUSED;
	/** 正在连接服务器 */
	public volatile boolean doingRequest = false;

	/**
	 * The application context is kept, so the task does not hold the caller's activity while it
	 * runs in the background.
	 */
	private final Context mContext;
	private final String mUrl;
	private final UpdateDownloadInfo mListener;
	/**
	 * Polled before every read; once it is true, the loop exits and the task returns false without
	 * calling downloadFail.
	 */
	private volatile boolean bStop = false;

	/**
	 * 下载过程的回调
	 */
	public interface UpdateDownloadInfo {
		/** 下载进度(百分比) */
		void updateDownloadProgress(long progress);

		void downloadFail();

		void downloadSuccess();

		void wrongMD5();
	}

	public OnlineUpgradeTask(Context context, String url, int from, UpdateDownloadInfo listener) {
		mContext = context.getApplicationContext();
		mUrl = url;
		mListener = listener;
	}

	/**
	 * Safe to call from any thread: the volatile flag ends the read loop within one buffer, and
	 * the status is stored as paused at once.
	 */
	public void stopDownload() {
		bStop = true;
		download_status = STATUS_PAUSED;
		PrefUtil.setDownloadStatus(mContext, String.valueOf(STATUS_PAUSED));
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the calling thread before doInBackground, so observers see
		// "downloading" before any network work starts.
		doingRequest = true;
		download_status = STATUS_DOWNLOADING;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection con = null;
		RandomAccessFile out = null;
		try {
			File dir = new File(Util.getDownloadDir(mContext));
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IllegalStateException("cannot create " + dir);
			}
			File file = new File(Util.getDownloadPath(mContext));
			// The bytes already on disk are the resume offset; for example, a 5000000-byte partial
			// file asks for "bytes=5000000-".
			long downSize = file.exists() ? file.length() : 0;
			// A stored value that is not a number throws, which leads into the catch block and a
			// failed download.
			long fileSize = Long.parseLong(PrefUtil.getDownloadFileSize(mContext));

			con = NetUtil.createUrlConnecttion(mUrl);
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestMethod("GET");
			if (downSize > 0) {
				con.setRequestProperty("RANGE", "bytes=" + downSize + "-");
			}
			int code = con.getResponseCode();
			// With a 200 reply the whole body follows, so the offset resets to 0 and the total
			// comes from Content-Length. An unknown length (-1) skips the write loop and then
			// fails the size check.
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传, 从头下载
				downSize = 0;
				fileSize = con.getContentLength();
			} else if (code == HttpURLConnection.HTTP_PARTIAL) {
				// A 206 reply's Content-Length covers only the rest; for example, 5000000 on disk
				// plus 15000000 remaining gives a 20000000 total.
				if (fileSize <= 0) {
					fileSize = downSize + con.getContentLength();
				}
			} else if (code != 416 || fileSize <= 0 || downSize != fileSize) {
				// 416: 已下载完整
				throw new IllegalStateException("download answered " + code);
			}
			// Stored before the body is read, so a stopped or broken download can resume against
			// the same total next time.
			PrefUtil.setDownloadFileSize(mContext, String.valueOf(fileSize));
			// Cleared here because the request phase has ended; the catch block clears it too, for
			// failures before this point.
			doingRequest = false;

			if (downSize < fileSize) {
				out = new RandomAccessFile(file, "rw");
				// Truncating to the offset drops any bytes past it, and with a 200 reply it
				// empties the file before writing from the start.
				out.setLength(downSize);
				out.seek(downSize);
				InputStream in = con.getInputStream();
				byte[] buffer = new byte[16384];
				long lastProgress = -1;
				int len;
				// The stop flag is tested before each read, so a stop request costs at most one
				// more 16 KB buffer.
				while (!bStop && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downSize += len;
					// Integer percent, for example 5000000 of 20000000 gives 25. Only a change
					// fires the preference write, notification and listener, so there are at most
					// about 101 updates.
					long progress = downSize * 100 / fileSize;
					if (progress != lastProgress) {
						lastProgress = progress;
						PrefUtil.setDownloadProgress(mContext, String.valueOf(progress));
						notifyProgress((int) progress);
						if (mListener != null) {
							mListener.updateDownloadProgress(progress);
						}
					}
				}
				in.close();
			}
			// A stop ends the run quietly; the file and stored size stay in place so the next task
			// resumes from them.
			if (bStop) {
				return false;
			}
			// Reached after a dropped stream or a 416 reply with a size mismatch; the exception
			// routes into the common failure handling.
			if (downSize != fileSize) {
				throw new IllegalStateException("download ended at " + downSize + " of " + fileSize);
			}
			String md5 = PrefUtil.getFileMD5(mContext);
			// With no stored MD5 the check is skipped. On a mismatch the file, progress, status
			// and total size are removed, so the next run starts from zero instead of resuming
			// corrupt bytes.
			if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Util.getMD5(file))) {
				// 安装包不对, 删除后重新下载
				file.delete();
				PrefUtil.removeDownloadProgress(mContext);
				PrefUtil.removeDownloadStatus(mContext);
				PrefUtil.removeApkSize(mContext);
				download_status = STATUS_PAUSED;
				cancelNotification();
				if (mListener != null) {
					mListener.wrongMD5();
				}
				return false;
			}
			// Only reached after a complete and matching file; the true result makes onPostExecute
			// open the installer.
			download_status = STATUS_FINISHED;
			PrefUtil.setDownloadStatus(mContext, String.valueOf(STATUS_FINISHED));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			doingRequest = false;
			download_status = STATUS_PAUSED;
			PrefUtil.setDownloadStatus(mContext, String.valueOf(STATUS_PAUSED));
			cancelNotification();
			// A stop that happens to throw, for example a read on a closed stream, is not reported
			// as a failure.
			if (mListener != null && !bStop) {
				mListener.downloadFail();
			}
			return false;
		} finally {
			// Closing the file and disconnecting run on every path, including a stop and an MD5
			// mismatch.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// AsyncTask runs this on the main thread, so downloadSuccess and the installer launch
		// happen there; a false result does nothing.
		if (result) {
			cancelNotification();
			if (mListener != null) {
				mListener.downloadSuccess();
			}
			// 打开系统安装界面
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the system package installer view for the APK path that doInBackground just
			// completed and verified.
			intent.setDataAndType(Uri.fromFile(new File(Util.getDownloadPath(mContext))),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void notifyProgress(int progress) {
		// The same notification id on every call makes each percent replace the one before;
		// setOngoing keeps it from being swiped away.
		Notification.Builder builder = new Notification.Builder(mContext)
				.setSmallIcon(GetResource.getDrawableResource(mContext, "upgrade_notif_update"))
				.setContentTitle(mContext.getString(GetResource.getStringResource(mContext,
						"upgrade_dialog_download_title")))
				.setContentText(progress + "%")
				.setProgress(100, progress, false)
				.setOngoing(true);
		// Without mainActivityClass the notification has no tap action.
		if (mainActivityClass != null) {
			Intent intent = new Intent(mContext, mainActivityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(mContext, NOTIFY_DOWNLOAD, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFY_DOWNLOAD, builder.build());
	}

	/**
	 * Removes the progress notification on failure, an MD5 mismatch and success.
	 */
	private void cancelNotification() {
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(NOTIFY_DOWNLOAD);
	}
}
