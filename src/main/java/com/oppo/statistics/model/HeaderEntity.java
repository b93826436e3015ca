/*
 * Builds two request header values, a system string and a user string, and saves them in
 * preferences. Each constructor rebuilds them, and the getters read back from preferences, so the
 * latest stored values win across instances. The system string is model/ROM
 * version/platform/network code/app code/version name/channel, and the user string is
 * account/IMEI/phone number. The static tag getters return the header names Ext-System and
 * Ext-USER.
 */
package com.oppo.statistics.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oppo.statistics.provider.AccountDataManager;
import com.oppo.statistics.provider.NewAccountProvider;
import com.oppo.statistics.util.PrefUtil;

public class HeaderEntity {

	private static String STATISTICS_HEADER_SYSTEM = "Ext-System";
	private static String STATISTICS_HEADER_USER = "Ext-USER";

	private static String STATISTICS_PACKAGENAME_USERCENTER = "com.oppo.usercenter";
	private static String STATISTICS_PACKAGENAME_MARKET = "com.oppo.market";
	private static String STATISTICS_PACKAGENAME_READER = "com.oppo.reader";
	private static String STATISTICS_PACKAGENAME_MUSIC = "com.oppo.musiconline";
	private static String STATISTICS_PACKAGENAME_GAMECENTER = "com.nearme.gamecenter";

	/**
	 * "0" marks that no account was passed in, and getSsoid then looks one up.
	 */
	private String ssoid = "0";

	private Context mContext;

	private SystemInfoEntity systemInfo;

	public HeaderEntity(Context context) {
		mContext = context;
		systemInfo = new SystemInfoEntity();
		// The system string is rebuilt only when the stored one is seven zero fields, so an
		// earlier saved one is kept; the user string is always rewritten.
		if(PrefUtil.getExtSystem(mContext).equals("0/0/0/0/0/0/0")){
			PrefUtil.setExtSystem(mContext, createExtSystem());
		}
		PrefUtil.setExtUser(mContext, createExtUser());
	}

	/**
	 * The app code comes from the caller instead of the package name, and both strings are
	 * overwritten.
	 */
	public HeaderEntity(Context context, int appType) {
		systemInfo = new SystemInfoEntity();
		mContext = context;
		PrefUtil.setExtSystem(mContext, createExtSystem(appType));
		PrefUtil.setExtUser(mContext, createExtUser());
	}

	public HeaderEntity(Context context, int appType, String account) {
		systemInfo = new SystemInfoEntity();
		mContext = context;
		// The given account fills ssoid and the first field of the user string.
		ssoid = account;
		PrefUtil.setExtSystem(mContext, createExtSystem(appType));
		PrefUtil.setExtUser(mContext, createExtUser(account));
	}

	/**
	 * headerString becomes the first field of the user string.
	 */
	public HeaderEntity(Context context, String headerString, int appType) {
		systemInfo = new SystemInfoEntity();
		mContext = context;
		PrefUtil.setExtSystem(mContext, createExtSystem(appType));
		PrefUtil.setExtUser(mContext, createExtUser(headerString));
	}

	public static String getExtSystemTag() {
		return STATISTICS_HEADER_SYSTEM;
	}

	public static String getExtUserTag() {
		return STATISTICS_HEADER_USER;
	}

	public String getExtSystem() {
		return PrefUtil.getExtSystem(mContext);
	}

	public String getExtUser() {
		return PrefUtil.getExtUser(mContext);
	}

	/**
	 * Compares the package name with five known names; for example, "com.oppo.market" gives 2, and
	 * any other name gives 0.
	 */
	private int getAppCode() {
		return systemInfo.getPackageName(mContext).equals(STATISTICS_PACKAGENAME_USERCENTER) ? ConstantEntity.STATISTICS_APPLICATION_USERCENTER
				: systemInfo.getPackageName(mContext).equals(STATISTICS_PACKAGENAME_MARKET) ? ConstantEntity.STATISTICS_APPLICATION_MARKET
						: systemInfo.getPackageName(mContext).equals(STATISTICS_PACKAGENAME_READER) ? ConstantEntity.STATISTICS_APPLICATION_READER
								: systemInfo.getPackageName(mContext).equals(STATISTICS_PACKAGENAME_MUSIC) ? ConstantEntity.STATISTICS_APPLICATION_MUSIC
										: systemInfo.getPackageName(mContext).equals(STATISTICS_PACKAGENAME_GAMECENTER) ? ConstantEntity.STATISTICS_APPLICATION_GAMECENTER
												: ConstantEntity.STATISTICS_APPLICATION_DEFAULT;
	}

	private String createExtSystem() {
		return systemInfo.getModel() + "/" + systemInfo.getRomVersion() + "/" + systemInfo.getPlatForm() + "/" + netType() + "/" + getAppCode() + "/"
				+ systemInfo.getVersionName(mContext) + "/" + systemInfo.getChannel(mContext);
	}

	private String createExtSystem(int app_code) {
		return systemInfo.getModel() + "/" + systemInfo.getRomVersion() + "/" + systemInfo.getPlatForm() + "/" + netType() + "/" + app_code + "/"
				+ systemInfo.getVersionName(mContext) + "/" + systemInfo.getChannel(mContext);
	}

	/**
	 * If getSsoid throws, the account field falls back to the uid from NewAccountProvider.
	 */
	private String createExtUser() {
		String extUser;

		try {
			extUser = getSsoid() + "/" + systemInfo.getImei(mContext) + "/" + getMobile();
		} catch (Exception e) {
			extUser = NewAccountProvider.getUid(mContext) + "/" + systemInfo.getImei(mContext) + "/" + getMobile();
		}
		return extUser;
	}

	private String createExtUser(String accountId) {
		String extUser;
		extUser = accountId + "/" + systemInfo.getImei(mContext) + "/" + getMobile();
		return extUser;
	}

	/**
	 * Mobile connections are named by their extra info (access point name) instead of the type
	 * name. For example, type MOBILE with extra info CMNET lowercases to "cmnet" and gives 7. Wifi
	 * gives 2, and unknown names give 0, as does any exception, including when no network is
	 * active.
	 */
	private int netType() {
		String faceName = "0";
		int nCode;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			faceName = networkinfo.getTypeName().toLowerCase();
			if (faceName.equals("mobile"))
				faceName = networkinfo.getExtraInfo().toLowerCase();
			if (faceName.equals("3gnet"))
				nCode = 3;
			else if (faceName.equals("3gwap"))
				nCode = 4;
			else if (faceName.equals("uninet"))
				nCode = 5;
			else if (faceName.equals("uniwap"))
				nCode = 6;
			else if (faceName.equals("cmnet"))
				nCode = 7;
			else if (faceName.equals("cmwap"))
				nCode = 8;
			else if (faceName.equals("ctnet"))
				nCode = 9;
			else if (faceName.equals("ctwap"))
				nCode = 10;
			else if (faceName.equals("wifi"))
				nCode = 2;
			else
				nCode = 0;
		} catch (Exception e) {
			nCode = 0;
		}
		return nCode;
	}

	private String getSsoid() throws Exception {
		// An account is looked up only when none was passed in, and an empty uid leaves "0".
		if (ssoid.equals("0") && !AccountDataManager.getUid(mContext).equals("")) {
			return AccountDataManager.getUid(mContext);
		} else {
			return ssoid;
		}
	}

	/**
	 * Without a SIM card, the phone field is "0".
	 */
	private String getMobile() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isSimExist = tm.hasIccCard();
		return isSimExist ? getLocalPhoneNO() : "0";
	}

	private String getLocalPhoneNO() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		// A null number and the text "null" both become "0".
		return (tm.getLine1Number() != null && !tm.getLine1Number().equals("null")) ? tm.getLine1Number() : "0";
	}
}
