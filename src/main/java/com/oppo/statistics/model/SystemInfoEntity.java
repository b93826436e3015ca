/*
 * Reads each header value fresh on every call, from the package manager, Build fields, the
 * telephony service or the preferences; nothing is cached.
 */
package com.oppo.statistics.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.oppo.statistics.util.PrefUtil;

/**
 * Device and app values that go into the Ext-System and Ext-USER headers.
 */
public class SystemInfoEntity {

	public String getPackageName(Context context) {
		return context.getPackageName();
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getRomVersion() {
		return Build.DISPLAY;
	}

	public String getPlatForm() {
		return Build.HARDWARE;
	}

	/**
	 * "0" when the package can't be looked up.
	 */
	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "0";
		}
	}

	public String getChannel(Context context) {
		return Build.MANUFACTURER;
	}

	/**
	 * The device id when the app may read it, else the value kept in the preferences.
	 */
	public String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without the phone-state permission; the catch sends that case
			// to the preference fallback as well.
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
		}
		return PrefUtil.getImei(context);
	}
}
