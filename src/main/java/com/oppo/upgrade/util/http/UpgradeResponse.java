package com.oppo.upgrade.util.http;

/**
 * 升级接口的响应
 */
public class UpgradeResponse {
	/** HTTP状态码 */
	public int statusCode;
	/** 响应内容 */
	public String content;
	/** 0: 有升级, 304: 无升级 */
	public int code;
}
