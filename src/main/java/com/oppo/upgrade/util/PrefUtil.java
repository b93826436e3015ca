/*
 * Keeps all upgrade state in one private SharedPreferences file: the last offer, the download's
 * progress, total size and status, and reminder bookkeeping. OnlineUpgradeTask, Util and the
 * statistics task read and write the same keys, so each key must keep one value type. Every write
 * calls commit(), which finishes synchronously before it returns. saveUpgradeInfo and
 * getUpgradeInfo move a whole UpgradeInfo in one edit, and removeOldUpgradeInfo clears the offer
 * together with its download state.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.upgrade.model.UpgradeInfo;

/**
 * 升级模块保存在SharedPreferences中的数据
 */
public class PrefUtil {
	/**
	 * The file name under which every key below is stored; renaming it loses all saved upgrade and
	 * download state.
	 */
	private static final String PREF_NAME = "com_oppo_upgrade";

	private static final String KEY_APP_DIR = "app_dir";
	private static final String KEY_NEW_VERSION_CODE = "new_version_code";
	private static final String KEY_NEW_VERSION_NAME = "new_version_name";
	private static final String KEY_UPGRADE_COMMENT = "upgrade_comment";
	private static final String KEY_UPGRADE_FLAG = "upgrade_flag";
	private static final String KEY_NEW_DOWNLOAD_URL = "new_download_url";
	/**
	 * Written as a long by saveUpgradeInfo; it is a separate key from KEY_DOWNLOAD_FILE_SIZE,
	 * which the download task keeps as a string.
	 */
	private static final String KEY_NEW_APK_SIZE = "new_apk_size";
	private static final String KEY_FILE_MD5 = "file_md5";
	private static final String KEY_PATCH_URL = "patch_url";
	private static final String KEY_PATCH_SIZE = "patch_size";
	private static final String KEY_PATCH_MD5 = "patch_md5";
	private static final String KEY_DOWNLOAD_PROGRESS = "download_progress";
	/**
	 * Size and progress values under these keys are stored as decimal strings, unlike the version
	 * code, flag and patch size, which are stored as int or long.
	 */
	private static final String KEY_DOWNLOAD_SIZE = "download_size";
	private static final String KEY_DOWNLOAD_FILE_SIZE = "download_file_size";
	private static final String KEY_DOWNLOAD_STATUS = "download_status";
	private static final String KEY_LAST_NOTICE_TIME = "last_notice_time";
	private static final String KEY_LAST_SHOW_DIALOG_DAY = "last_show_dialog_day";
	/**
	 * Stored as an int; reading it with a getter of another type throws ClassCastException.
	 */
	private static final String KEY_REMIND_TIMES = "remind_times";

	private static SharedPreferences getPref(Context context) {
		// Going through the application context makes every caller share one preferences instance,
		// whatever context is passed in.
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String def) {
		return getPref(context).getString(key, def);
	}

	private static void setString(Context context, String key, String value) {
		// commit() writes synchronously and blocks the calling thread; the download task calls it
		// from its background thread on each percent change.
		getPref(context).edit().putString(key, value).commit();
	}

	private static void remove(Context context, String key) {
		getPref(context).edit().remove(key).commit();
	}

	public static String getAppDir(Context context) {
		return getString(context, KEY_APP_DIR, "");
	}

	public static void setAppDir(Context context, String dir) {
		setString(context, KEY_APP_DIR, dir);
	}

	public static int getNewVersionCode(Context context) {
		// Returns 0 when nothing is stored, which callers cannot tell apart from a stored version
		// code of 0.
		return getPref(context).getInt(KEY_NEW_VERSION_CODE, 0);
	}

	public static void setNewVersionCode(Context context, int versionCode) {
		getPref(context).edit().putInt(KEY_NEW_VERSION_CODE, versionCode).commit();
	}

	public static void removeNewVersionCode(Context context) {
		remove(context, KEY_NEW_VERSION_CODE);
	}

	public static String getNewVersionName(Context context) {
		return getString(context, KEY_NEW_VERSION_NAME, "");
	}

	public static void setNewVersionName(Context context, String versionName) {
		setString(context, KEY_NEW_VERSION_NAME, versionName);
	}

	public static String getUpgradeComment(Context context) {
		return getString(context, KEY_UPGRADE_COMMENT, "");
	}

	public static void setUpgradeComment(Context context, String comment) {
		setString(context, KEY_UPGRADE_COMMENT, comment);
	}

	public static int getUpgradeFlag(Context context) {
		return getPref(context).getInt(KEY_UPGRADE_FLAG, 0);
	}

	public static void setUpgradeFlag(Context context, int flag) {
		getPref(context).edit().putInt(KEY_UPGRADE_FLAG, flag).commit();
	}

	public static String getNewDownloadUrl(Context context) {
		return getString(context, KEY_NEW_DOWNLOAD_URL, "");
	}

	public static void setNewDownloadUrl(Context context, String url) {
		setString(context, KEY_NEW_DOWNLOAD_URL, url);
	}

	public static void removeNewApkFileSize(Context context) {
		remove(context, KEY_NEW_APK_SIZE);
	}

	public static String getFileMD5(Context context) {
		return getString(context, KEY_FILE_MD5, "");
	}

	public static void setFileMD5(Context context, String md5) {
		setString(context, KEY_FILE_MD5, md5);
	}

	public static void removeFileMD5(Context context) {
		remove(context, KEY_FILE_MD5);
	}

	public static String getPatchFileUrl(Context context) {
		return getString(context, KEY_PATCH_URL, "");
	}

	public static void removePatchFileUrl(Context context) {
		remove(context, KEY_PATCH_URL);
	}

	public static long getPatchFileSize(Context context) {
		return getPref(context).getLong(KEY_PATCH_SIZE, 0);
	}

	public static void removePatchFileSize(Context context) {
		remove(context, KEY_PATCH_SIZE);
	}

	public static String getPatchFileMD5(Context context) {
		return getString(context, KEY_PATCH_MD5, "");
	}

	public static void removePatchFileMD5(Context context) {
		remove(context, KEY_PATCH_MD5);
	}

	/** 下载进度(百分比) */
	public static String getDownloadProgress(Context context) {
		// The string default "0" lets callers parse the result as a number without a null check.
		return getString(context, KEY_DOWNLOAD_PROGRESS, "0");
	}

	public static void setDownloadProgress(Context context, String progress) {
		setString(context, KEY_DOWNLOAD_PROGRESS, progress);
	}

	public static void removeDownloadProgress(Context context) {
		remove(context, KEY_DOWNLOAD_PROGRESS);
	}

	/** 已下载字节数 */
	public static String getDownloadSize(Context context) {
		return getString(context, KEY_DOWNLOAD_SIZE, "0");
	}

	public static void setDownloadSize(Context context, String size) {
		setString(context, KEY_DOWNLOAD_SIZE, size);
	}

	/** 下载文件总字节数 */
	public static String getDownloadFileSize(Context context) {
		// OnlineUpgradeTask passes this to Long.parseLong; the "0" default makes a first download
		// take its size from the server's reply.
		return getString(context, KEY_DOWNLOAD_FILE_SIZE, "0");
	}

	public static void setDownloadFileSize(Context context, String size) {
		setString(context, KEY_DOWNLOAD_FILE_SIZE, size);
	}

	public static void removeDownloadFileSize(Context context) {
		remove(context, KEY_DOWNLOAD_FILE_SIZE);
	}

	/** 安装包大小, 自升级下载时记为下载文件总字节数 */
	public static void removeApkSize(Context context) {
		// Clears the same key as removeDownloadFileSize, so after an MD5 mismatch the next
		// download reads the total from the server again.
		remove(context, KEY_DOWNLOAD_FILE_SIZE);
	}

	/** 下载状态: 0 下载中, 1 暂停或失败, 2 完成, 4 补丁已下载 */
	public static String getDownloadStatus(Context context) {
		// When nothing is stored this reads "0", the same string OnlineUpgradeTask uses for
		// downloading.
		return getString(context, KEY_DOWNLOAD_STATUS, "0");
	}

	public static void setDownloadStatus(Context context, String status) {
		setString(context, KEY_DOWNLOAD_STATUS, status);
	}

	public static void removeDownloadStatus(Context context) {
		remove(context, KEY_DOWNLOAD_STATUS);
	}

	public static String getLastNoticeTime(Context context) {
		return getString(context, KEY_LAST_NOTICE_TIME, "");
	}

	public static void setLastNoticeTime(Context context, String time) {
		setString(context, KEY_LAST_NOTICE_TIME, time);
	}

	public static String getLastShowDialogDay(Context context) {
		return getString(context, KEY_LAST_SHOW_DIALOG_DAY, "");
	}

	public static void setLastShowDialogDay(Context context, String day) {
		setString(context, KEY_LAST_SHOW_DIALOG_DAY, day);
	}

	public static int getRemindTimes(Context context) {
		return getPref(context).getInt(KEY_REMIND_TIMES, 0);
	}

	public static void setRemindTimes(Context context, int times) {
		getPref(context).edit().putInt(KEY_REMIND_TIMES, times).commit();
	}

	/**
	 * 保存检测到的升级信息
	 */
	public static void saveUpgradeInfo(Context context, UpgradeInfo info) {
		// One edit with a single commit, so readers never see part of the offer stored. A null
		// string value removes its key, so an offer without an apkUrl later reads back as null
		// from getUpgradeInfo.
		getPref(context).edit()
				.putInt(KEY_NEW_VERSION_CODE, info.versionCode)
				.putString(KEY_NEW_VERSION_NAME, info.versionName)
				.putString(KEY_UPGRADE_COMMENT, info.upgradeComment)
				.putInt(KEY_UPGRADE_FLAG, info.upgradeFlag)
				.putString(KEY_NEW_DOWNLOAD_URL, info.apkUrl)
				.putLong(KEY_NEW_APK_SIZE, info.apkFileSize)
				.putString(KEY_FILE_MD5, info.apkFileMD5)
				.putString(KEY_PATCH_URL, info.patchUrl)
				.putLong(KEY_PATCH_SIZE, info.patchSize)
				.putString(KEY_PATCH_MD5, info.patchMD5)
				.commit();
	}

	/**
	 * 保存的升级信息, 没有时返回null
	 */
	public static UpgradeInfo getUpgradeInfo(Context context) {
		SharedPreferences pref = getPref(context);
		// Both the version code and the download URL must be present; for example, after
		// removeOldUpgradeInfo this returns null.
		if (!pref.contains(KEY_NEW_VERSION_CODE) || !pref.contains(KEY_NEW_DOWNLOAD_URL)) {
			return null;
		}
		UpgradeInfo info = new UpgradeInfo();
		info.versionCode = pref.getInt(KEY_NEW_VERSION_CODE, 0);
		info.versionName = pref.getString(KEY_NEW_VERSION_NAME, "");
		info.upgradeComment = pref.getString(KEY_UPGRADE_COMMENT, "");
		info.upgradeFlag = pref.getInt(KEY_UPGRADE_FLAG, 0);
		info.apkUrl = pref.getString(KEY_NEW_DOWNLOAD_URL, "");
		info.apkFileSize = pref.getLong(KEY_NEW_APK_SIZE, 0);
		info.apkFileMD5 = pref.getString(KEY_FILE_MD5, "");
		info.patchUrl = pref.getString(KEY_PATCH_URL, "");
		info.patchSize = pref.getLong(KEY_PATCH_SIZE, 0);
		info.patchMD5 = pref.getString(KEY_PATCH_MD5, "");
		return info;
	}

	/**
	 * 删除保存的升级信息和下载状态
	 */
	public static void removeOldUpgradeInfo(Context context) {
		// Removes the offer and its download progress, size and status in one commit. The app dir,
		// notice time, dialog day and remind count are kept.
		getPref(context).edit()
				.remove(KEY_NEW_VERSION_CODE)
				.remove(KEY_NEW_VERSION_NAME)
				.remove(KEY_UPGRADE_COMMENT)
				.remove(KEY_UPGRADE_FLAG)
				.remove(KEY_NEW_DOWNLOAD_URL)
				.remove(KEY_NEW_APK_SIZE)
				.remove(KEY_FILE_MD5)
				.remove(KEY_PATCH_URL)
				.remove(KEY_PATCH_SIZE)
				.remove(KEY_PATCH_MD5)
				.remove(KEY_DOWNLOAD_PROGRESS)
				.remove(KEY_DOWNLOAD_SIZE)
				.remove(KEY_DOWNLOAD_FILE_SIZE)
				.remove(KEY_DOWNLOAD_STATUS)
				.commit();
	}
}
