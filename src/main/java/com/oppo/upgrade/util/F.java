/*
 * Static, mutable run-time values shared across the upgrade code.
 */
package com.oppo.upgrade.util;

/**
 * 自升级运行时数据
 */
public class F {
	public static String PACKAGE_NAME;
	/** 新版本下载地址 */
	public static String DOWNLOAD_NEW_URL;
}
