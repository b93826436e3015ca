/*
 * Plain holder for one self-upgrade answer; its public fields are set directly, with no checks.
 */
package com.oppo.upgrade.model;

/**
 * 自升级信息, 由XML检测升级接口返回
 */
public class SelfUpgradeInfo {
	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public String upgradeComment;
	public int upgradeFlag;
	public String fileMD5;
}
