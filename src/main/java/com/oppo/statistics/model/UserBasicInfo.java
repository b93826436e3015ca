/*
 * Holds four account strings, each null until its setter is called; the values are stored as
 * given, with no checks.
 */
package com.oppo.statistics.model;

/**
 * Data of the main account as AccountDataManager reads it.
 */
public class UserBasicInfo {

	private String uid;
	private String username;
	private String email;
	private String mobile;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
