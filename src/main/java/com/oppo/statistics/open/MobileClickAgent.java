/*
 * Each call builds a new HeaderEntity from the context, with or without an app code, and returns
 * one of its two header strings.
 */
package com.oppo.statistics.open;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.model.HeaderEntity;

/**
 * Entry for the request header values (Ext-System and Ext-USER) that statistics uploads and other
 * clients send.
 */
public class MobileClickAgent {

	public static String getExtSystem(Context context) {
		return new HeaderEntity(context).getExtSystem();
	}

	public static String getExtUser(Context context) {
		return new HeaderEntity(context).getExtUser();
	}

	/**
	 * Builds and stores the headers with the given app code.
	 */
	protected static String getExtSystem(Context context, int appCode) {
		return new HeaderEntity(context, appCode).getExtSystem();
	}

	protected static String getExtUser(Context context, int appCode) {
		return new HeaderEntity(context, appCode).getExtUser();
	}

	/**
	 * An empty account id is stored as "0", the value used for "no account".
	 */
	protected static String changeSsoid(String ssoid) {
		// For example, null and "" both give "0", and "12345" is returned unchanged.
		return TextUtils.isEmpty(ssoid) ? "0" : ssoid;
	}
}
