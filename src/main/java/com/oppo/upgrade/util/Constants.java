/*
 * Holds the host package name, which callers set at run time, and the default address of the
 * upgrade check endpoint.
 */
package com.oppo.upgrade.util;

public class Constants {
	/** 使用升级的应用包名 */
	public static String PACKAGE_NAME;
	/**
	 * 检测升级接口; the system property "upgrade.server.url" replaces it where the check is made.
	 */
	public static final String SERVER_URL = "http://upgrade.example/upgrade/check";
}
