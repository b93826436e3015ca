/*
 * Downloads an upgrade package or patch file on a background thread, resuming from a byte offset
 * saved in preferences and retrying after exceptions. The byte count, total size, percentage and a
 * numeric status (0 writing, 1 partial, 2 complete, 4 patch downloaded awaiting merge) are saved
 * through PrefUtil, so a later task can continue where this one ended. doInBackground first checks
 * any existing file against the saved status, then loops opening ranged HTTP connections until the
 * file is finished, stopped or out of retries. onProgressUpdate and onPostExecute pass results to
 * the listener, and the final MD5 check runs in onPostExecute. stopDownload and cancellation set
 * bStop, which every loop checks.
 */
package com.oppo.upgrade.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.patchtool.UpdatePatchTool;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.NetUtil;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class UpgradeDownloadTask extends AsyncTask<Void, Long, Boolean> {

	// 开始下载
	private final static int MSG_WHAT_START_DOWNLOAD = 11001;
	// 下载失败
	private final static int MSG_WHAT_DOWNLOAD_ERROR = 11002;

	// 续传时回退的字节数
	private static final int BACK_SIZE = 1024;

	/**
	 * Used for every PrefUtil and Util lookup; the inner read loop also stops if it is null.
	 */
	private Context mContext;

	/**
	 * Receives the start and error messages; removeHandlerMsg drops any that are still queued.
	 */
	private Handler mHandler;

	// 更新
	public static final int NOTIFY_UPGRADE = 10011;

	/**
	 * Gets progress, pause, success and failure callbacks; every callback except pause is skipped
	 * once bStop is set.
	 */
	IUpgradeDownloadListener m_listenerDownload = null;

	/**
	 * Counts exceptions across passes; after 31 of them, the next one ends the task through
	 * doDownFail.
	 */
	private int retryTime = 0;

	/**
	 * Status code saved to preferences: 0 while writing, 1 when a pass ended short or was stopped,
	 * 2 when the file is complete, 4 when a patch is fully downloaded but not yet merged.
	 */
	public int downloadStatus;

	// 是否被终止
	boolean bStop = false;

	// 下载文件总字节数
	private long fileSize = 0;

	// 当前已下载字节数
	private long downSize = 0;

	// 连接中
	private boolean doingRequest = false;

	/**
	 * Percentage of downSize over fileSize, restored from preferences so the listener sees the
	 * last value before new bytes arrive.
	 */
	private int progress = 0;

	/**
	 * A saved percentage that is not an integer makes parseInt throw here.
	 */
	public UpgradeDownloadTask(Context context) {
		mHandler = new UpgradeDownloadHandler(this);
		mContext = context;
		bStop = false;
		String progressStr = PrefUtil.getDownloadProgress(context);
		if (!TextUtils.isEmpty(progressStr)) {
			progress = Integer.parseInt(progressStr);
		}
	}

	public void setUpgradeDownloadListener(
			IUpgradeDownloadListener upgradeDownloadListener) {
		m_listenerDownload = upgradeDownloadListener;
	}

	@SuppressWarnings("resource")
	@Override
	public Boolean doInBackground(Void... params) {
		// Reported by isDownloading; cleared by onPostExecute, stopDownload, doDownFail or the
		// early return for an already complete file.
		doingRequest = true;
		String downloadUrl;

		// 创建当前接続
		HttpURLConnection con = null;

		// 写文件用的随机访问文件
		RandomAccessFile outputStream = null;
		File newFile;
		File dir = new File(Util.getDownloadDir(mContext));

		// 创建下载目录
		if (!dir.exists()) {
			// If the directory cannot be made, error code 23 goes to the handler and the task ends
			// without connecting.
			if (!dir.mkdirs()) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_DOWNLOAD_ERROR;
				msg.obj = 23;
				mHandler.sendMessage(msg);

				return false;
			}
		}
		// 新安装包下载地址
		if (Util.isDownloadPatchFile(mContext)) {
			downloadUrl = PrefUtil.getPatchFileUrl(mContext);
			newFile = new File(Util.getPatchFileDownloadPath(mContext));
		} else {
			newFile = new File(Util.getDownloadPath(mContext));
			downloadUrl = PrefUtil.getNewDownloadUrl(mContext);
		}

		LogUtil.debugMsg("UpgradeDownloadTask path:" + newFile.getPath());

		String downloadProgress = "";
		// An existing non-empty file means earlier progress; the saved status decides whether to
		// resume, accept, restart or merge. With no file, the saved size, progress and status are
		// cleared so nothing resumes against a missing file.
		if (newFile.exists() && newFile.length() > 0) {
			downloadProgress = PrefUtil.getDownloadStatus(mContext);
			int status = Integer.parseInt(downloadProgress);
			switch (status) {
			case 0:
				downSize = Long.parseLong(PrefUtil.getDownloadSize(mContext));
				break;
			case 1:
				downloadStatus = 1;
				downSize = Long.parseLong(PrefUtil.getDownloadSize(mContext));
				break;
			case 2:
				downloadStatus = 2;
				downSize = Long.parseLong(PrefUtil.getDownloadSize(mContext));
				fileSize = Long
						.parseLong(PrefUtil.getDownloadFileSize(mContext));
				long currentFileLength = newFile.length();
				// Complete only when saved count, saved total and real length all agree and the
				// total is positive; e.g. 5,000,000 of 5,000,000 with a 5,000,000-byte file
				// returns at once.
				if (downSize == fileSize && currentFileLength == downSize
						&& fileSize > 0) {
					doingRequest = false;
					return true;
				}
				// 已下载文件不完整，从头重新下载
				newFile.delete();
				downloadStatus = 0;
				downSize = 0;
				break;
			// A patch whose MD5 matches and merges into an existing file is marked complete;
			// otherwise the switch ends with downSize still 0 and the patch is fetched again from
			// the start.
			case 4:
				downloadStatus = 4;
				// 校验MD5
				String patchFileMD5 = Util.getMD5(newFile);
				String fileMD5 = PrefUtil.getPatchFileMD5(mContext);
				if (patchFileMD5 != null && patchFileMD5.equalsIgnoreCase(fileMD5)) {
					// 合并文件
					File oldFile = new File(Util.getNewApkFilePath(mContext));
					File patchFile = UpdatePatchTool.createPatchedFile(mContext, oldFile, newFile);
					
					if (patchFile != null && patchFile.exists()) {
						downloadStatus = 2;
						PrefUtil.setDownloadStatus(mContext, String.valueOf(downloadStatus));
						return true;
					}
				}
				
				break;
			}
		} else {
			PrefUtil.removeDownloadFileSize(mContext);
			PrefUtil.removeDownloadProgress(mContext);
			PrefUtil.removeDownloadStatus(mContext);
		}

		// 从下载失败点开始重连
		downSize = downSize > BACK_SIZE ? downSize - BACK_SIZE : 0;
		this.publishProgress(downSize);
		// 开始连接网络
		mHandler.sendEmptyMessage(MSG_WHAT_START_DOWNLOAD);

		// Every normal path through a pass returns; only an exception, caught below, leads to
		// another pass.
		while (!bStop) {// 结束标记
			LogUtil.debugMsg("start---------" + retryTime);
			try {
				// "rw" creates the file if absent and keeps existing bytes, so seeking to downSize
				// preserves the earlier part.
				outputStream = new RandomAccessFile(newFile,
						"rw");

				con = NetUtil.createUrlConnecttion(downloadUrl);
				int TIMEOUT = 30000;
				// 网络超时限定ms为单位
				con.setConnectTimeout(TIMEOUT);

				// 读文件超时限定ms为单位
				con.setReadTimeout(TIMEOUT);

				con.setRequestMethod("GET");

				// 允许读取输入流
				con.setDoInput(true);

				// A resume asks only for the remaining range and takes the total from the size
				// saved by the first connection, not from this response.
				if ((downloadStatus == 1 || downloadStatus == 0)
						&& downSize > 0) {
					con.setRequestProperty("RANGE", "bytes=" + downSize + "-");
					con.connect();
					String fileSizeStr = PrefUtil.getDownloadFileSize(mContext);
					fileSize = Long.parseLong(fileSizeStr);
				} else if (downloadStatus != 2) {
					con.setRequestProperty("RANGE", "bytes=0-");
					con.connect();
					if (con.getContentLength() > 0) {
						fileSize = con.getContentLength();
						PrefUtil.setDownloadFileSize(mContext,
								String.valueOf(fileSize));
					}
					if (con.getContentLength() == -1) {
						return false;
					}
				}

				// Nothing left to fetch, e.g. a resume where the saved count already equals the
				// total.
				if (fileSize == downSize && fileSize > 0) {
					downloadStatus = 2;
					return true;
				}

				// 移动文件下载指针
				outputStream.seek(downSize);

				// 读取网络数据
				InputStream is = con.getInputStream();
				byte[] buffer = new byte[16384];
				int len = 0;
				int oldProgress = 0;// 上次进度
				long lastDownSize = 0;// 上次下载的数据量

				if (!bStop) {
					// Status 0 is saved before writing, so an interrupted pass leaves a resumable
					// marker.
					downloadStatus = 0;
					PrefUtil.setDownloadStatus(mContext,
							String.valueOf(downloadStatus));

					while (mContext != null && !bStop && len != -1) {

						len = is.read(buffer);
						if (len != -1 && !bStop) {
							outputStream.write(buffer, 0, len);
							downSize += len;
							// E.g. 3,000,000 of 12,000,000 bytes gives 25.
							progress = (int) ((downSize * 100) / fileSize);

							// 下载数据量以60K单位，或者进度变化不小于1
							if (((downSize - lastDownSize) > 60 * 1024)
									|| (progress - oldProgress) >= 1) {
								// Preferences are written only after more than 60 KiB or at least
								// one percentage point since the last save, which bounds how much
								// a resume can lose.
								oldProgress = progress;
								// 记录下载Size
								PrefUtil.setDownloadSize(mContext,
										String.valueOf(downSize));
								lastDownSize = downSize;
								PrefUtil.setDownloadProgress(mContext,
										String.valueOf(progress));
								LogUtil.debugMsg("------>" + "progress:"
										+ progress + ",downsize=" + downSize
										+ ",len=" + len);

								this.publishProgress(downSize);
							}
						}
					}
					// Marked partial here; it becomes complete only if the byte count matches
					// below.
					downloadStatus = 1;
				}

				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				this.publishProgress(downSize);
				setDownLoadData();
				// A stop during the pass returns true with status 1, so onPostExecute neither
				// checks MD5 nor reports failure.
				if (downloadStatus == 1 && bStop) {
					return true;
				}
				if (downSize == fileSize && fileSize > 0) {
					PrefUtil.setDownloadSize(mContext,
							String.valueOf(downSize));
					// A finished patch is checked against the expected patch MD5 and merged with
					// the file at getNewApkFilePath; a mismatch or failed merge returns false.
					if (Util.isDownloadPatchFile(mContext)) {
						downloadStatus = 4;
						PrefUtil.setDownloadStatus(mContext,
								String.valueOf(downloadStatus));
						// 校验MD5
						String patchFileMD5 = Util.getMD5(newFile);
						String fileMD5 = PrefUtil.getPatchFileMD5(mContext);
						if (patchFileMD5 != null
								&& patchFileMD5.equalsIgnoreCase(fileMD5)) {
							// 合并文件
							File oldFile = new File(Util.getNewApkFilePath(mContext));
							File patchFile = UpdatePatchTool.createPatchedFile(mContext,
									oldFile, newFile);
							if (patchFile != null && patchFile.exists()) {
								downloadStatus = 2;
								PrefUtil.setDownloadStatus(mContext,
										String.valueOf(downloadStatus));
								return true;
							}
						}
						return false;
					}
					downloadStatus = 2;
					PrefUtil.setDownloadStatus(mContext,
							String.valueOf(downloadStatus));
					return true;
				}
				// The stream ended short of the total without a stop, so the task fails without
				// another pass.
				return false;
			} catch (SocketTimeoutException e) {
				// retryTime reaches 31 after 31 exceptions; the 32nd saves partial state through
				// doDownFail and fails the task.
				if (retryTime++ > 30) {
					e.printStackTrace();
					doDownFail();
					return false;
				}
			} catch (SocketException e) {
				if (retryTime++ > 30) {
					e.printStackTrace();
					doDownFail();
					return false;
				}
			} catch (ConnectTimeoutException e) {
				if (retryTime++ > 30) {
					e.printStackTrace();
					doDownFail();
					return false;
				}
			} catch (UnknownHostException e) {
				if (retryTime++ > 30) {
					e.printStackTrace();
					doDownFail();
					return false;
				}
			} catch (Exception e) {
				if (retryTime++ > 30) {
					e.printStackTrace();
					doDownFail();
					return false;
				}
			} finally {
				// Each pass opens its own file handle and connection, so both are closed before
				// the next one.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (con != null) {
						con.getInputStream().close();
						con.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when bStop ends the loop before a pass returns.
		LogUtil.debugMsg("end---------" + retryTime);
		doDownFail();
		return false;
	}

	@Override
	public void onPostExecute(Boolean result) {
		doingRequest = false;
		// For status 2, the final file (the merged file in patch mode) must match the expected
		// MD5: a match reports success; a mismatch deletes both files, clears saved state and
		// reports code 22. A false result reports code 20.
		if (result) {
			if (downloadStatus == 2) {
				try {
					// 校验MD5
					String md5 = "";
					File file = null;
					if (Util.isDownloadPatchFile(mContext)) {
						file = new File(Util.getNewApkFilePath(mContext));
						md5 = Util.getMD5(file);
					} else {
						file = new File(Util.getDownloadPath(mContext));
						md5 = Util.getMD5(file);
					}

					String fileMD5 = PrefUtil.getFileMD5(mContext);
					LogUtil.debugMsg("fileMd5:" + md5);
					LogUtil.debugMsg("netMd5:" + fileMD5);

					if (fileMD5.equalsIgnoreCase(md5)) {
						if (m_listenerDownload != null && !bStop) {
							m_listenerDownload.onDownloadSuccess(file);
						}
					} else {
						// 不同APK包重新下载
						file.delete();
						new File(Util.getPatchFileDownloadPath(mContext)).delete();
						PrefUtil.removeDownloadProgress(mContext);
						PrefUtil.removeDownloadFileSize(mContext);
						PrefUtil.removeDownloadStatus(mContext);

						if (m_listenerDownload != null && !bStop) {
							m_listenerDownload
									.onDownloadFail(22);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (m_listenerDownload != null && !bStop) {
				m_listenerDownload
						.onDownloadFail(20);
			}
		}

		super.onPostExecute(result);
	}

	@Override
	public void onProgressUpdate(Long... values) {
		if (m_listenerDownload != null && !bStop) {
			// Passes the progress and downSize fields, not the published value, so the listener
			// sees the latest state.
			m_listenerDownload.onUpdateDownloadProgress(progress, downSize);
		}
		super.onProgressUpdate(values);
	}

	@Override
	public void onCancelled() {
		// Only sets the flag; the read loop sees it before its next read.
		bStop = true;
		super.onCancelled();
	}

	/**
	 * 下载APK失败
	 */
	private void doDownFail() {
		// Saves status 1 and the percentage only while bytes remain, so a finished download keeps
		// its saved status.
		if (downSize < fileSize) {
			downloadStatus = 1;
			setDownLoadData();
			doingRequest = false;
		}
	}

	/**
	 * 设置下载数据
	 */
	private void setDownLoadData() {
		// 记录下载进度和状态
		progress = (int) ((downSize * 100) / fileSize);
		// Runs after each pass and on failure; the byte count itself is saved by the read loop,
		// not here.
		PrefUtil.setDownloadProgress(mContext, String.valueOf(progress));
		PrefUtil.setDownloadStatus(mContext, String.valueOf(downloadStatus));
	}

	public void stopDownload() {
		// The running pass ends at its next check of the flag, and later callbacks to the listener
		// are suppressed.
		bStop = true;
		doingRequest = false;
		if (m_listenerDownload != null) {
			m_listenerDownload.onPauseDownload();
		}
	}

	public boolean isStoped() {
		return bStop;
	}

	public boolean isDownloading() {
		return doingRequest;
	}

	public void removeHandlerMsg() {
		if (mHandler != null) {
			// Drops queued start and error messages so they are not delivered later.
			mHandler.removeMessages(MSG_WHAT_DOWNLOAD_ERROR);
			mHandler.removeMessages(MSG_WHAT_START_DOWNLOAD);
		}
	}

}
