/*
 * Mutable holder of one upgrade offer: the target version, the full APK and the optional patch,
 * each with its size and MD5. PrefUtil saves and restores it field by field.
 */
package com.oppo.upgrade.model;

import android.text.TextUtils;

import com.oppo.upgrade.util.Util;

/**
 * 升级信息, 由检测升级接口返回
 */
public class UpgradeInfo {
	public int versionCode;
	public String versionName;
	public String apkUrl;
	public String upgradeComment;
	/**
	 * 0: normal upgrade, 1: no upgrade, 2: forced upgrade.
	 */
	public int upgradeFlag;
	public long apkFileSize;
	public String apkFileMD5;
	public String patchUrl;
	public long patchSize;
	public String patchMD5;

	/**
	 * Size of what will be downloaded: the patch when one is offered and can be applied, else the
	 * full APK.
	 */
	public long getDownloadFileSize() {
		// A patch counts only when its URL is non-empty, its size is positive and the bspatch
		// library loads. For example, patchSize 2000000 with the library present returns 2000000;
		// otherwise apkFileSize is returned.
		if (!TextUtils.isEmpty(patchUrl) && patchSize > 0 && Util.isPatchToolAvailable()) {
			return patchSize;
		}
		return apkFileSize;
	}

	@Override
	public String toString() {
		return "UpgradeInfo:{versionCode:" + versionCode + ", versionName:" + versionName
				+ ", upgradeFlag:" + upgradeFlag + ", apkUrl:" + apkUrl + ", apkSize:" + apkFileSize
				+ ", patchUrl:" + patchUrl + ", patchSize:" + patchSize + "}";
	}
}
