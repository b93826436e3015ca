/*
 * Holds shared string constants for the statistics code, chiefly the column names that
 * DBBackupUtil uses both as ContentValues keys and inside its selection clauses. It also provides
 * a per-instance lookup of the upload base URL, chosen from the integer EnvConstants.ENV and open
 * to override through a system property.
 */
package com.oppo.statistics.util;

import com.oppo.common.EnvConstants;

public class Constants {
	/**
	 * TAG
	 */
	public static final String TAG = "NearMeStatistics";
	
	/**
	 * DEBUG
	 */
	public final static boolean DEBUG = true;
	
	/**
	 * These names are protected static and not final, so code in this package or in subclasses can
	 * reassign them at run time.
	 */
	protected static String STATISTICS_APPLICATION_USERCENTER = "UserCenter";
	protected static String STATISTICS_APPLICATION_MARKET = "NearMeMarket";
	protected static String STATISTICS_APPLICATION_READER = "NearMeReader";
	protected static String STATISTICS_APPLICATION_MUSIC = "NearMeMusic";
	protected static String STATISTICS_APPLICATION_GAMECENTER = "NearMeGameCenter";
	
	/**
	 * Database ACTION_COL_XXX
	 */
	public static final String ACTION_COL_ACTION_ID = "action_id";
	public static final String ACTION_COL_ACTION_DATE = "action_date";
	public static final String ACTION_COL_ACTION_AMOUNT = "action_amount";
	
	/**
	 * These act-location columns make up the hourly key in DBBackupUtil, with the id, position,
	 * extra text and date-hour matched together.
	 */
	public static final String ACTION_COL_ACT_LOCATION_ID = "act_location_id";
	public static final String ACTION_COL_ACT_LOCATION_DATE = "act_location_date";
    public static final String ACTION_COL_ACT_LOCATION_AMOUNT = "act_location_amount";
    public static final String ACTION_COL_ACT_LOCATION_POSITION = "act_location_position";
    public static final String ACTION_COL_ACT_LOCATION_OTHER = "act_location_other";
	
	/**
	 * 启动表
	 */
	public static final String ACTION_APP_START_SSOID = "ssoid";
	public static final String ACTION_APP_START_TIME = "time";
	public static final String ACTION_APP_START_APPID = "appid";
	
	/**
	 * DBBackupUtil.addSharedLog stores its pid argument under this "source" key.
	 */
	public static final String ACTION_SHARE_SOURCE = "source";
	public static final String ACTION_SHARE_CID = "cid";
	public static final String ACTION_SHARE_SHARETO = "shareto";
	/**
	 * The app-start, share and special-click tables all use the same "time" column name.
	 */
	public static final String ACTION_SHARE_TIME = "time";
	
	public static final String ACTION_SPECIALCLICK_DESC = "desc";
	public static final String ACTION_SPECIALCLICK_TIME = "time";
	public static final String ACTION_SPECIALCLICK_TYPE = "type";
	public static final String ACTION_SPECIALCLICK_CID = "cid";
	
	/**
	 * System property that, when set, replaces the upload base URL (runs and tests point it at a
	 * local server).
	 */
	public static final String HOST_PROPERTY = "com.oppo.statistics.host";

	/**
	 * Picks the upload base URL from the environment value; 0 and any unknown value both give the
	 * default host. The property HOST_PROPERTY overrides it.
	 */
	public String getHost() {
	    // getHost is not static, so callers need a Constants instance even though it reads no
	    // instance state.
	    String HOST;
        switch(EnvConstants.ENV){
        case 0:
         HOST = "http://statistics.example/statistics/";
         break;
        case 1:
         HOST = "http://203.0.113.1:8080/statistics/";
         break;
        case 2:
         HOST = "http://203.0.113.2:8089/statistics/";
         break;
         case 3:
         HOST = "http://statistics-test.example/statistics/";
         break;
        default:
         HOST = "http://statistics.example/statistics/";
         break;
        }
        return System.getProperty(HOST_PROPERTY, HOST);
	}
}
