/*
 * Keeps a local backlog of statistics records in five content-provider tables whose authority is
 * the package name from PrefUtil.getPackageName. Each table has an add, a list and a clear method:
 * add writes one event, list reads every row into a bean through that bean's toBean(Cursor), and
 * clear deletes every row. Action and act-location events are counted per hour: add first queries
 * for a row with the same keys and the current date-hour and raises its amount by one, or inserts
 * a row with amount 1. App-start, share and special-click events always insert a new row stamped
 * to the second. Because clear takes no selection, rows added after a list and before the matching
 * clear are deleted without being listed.
 */
package com.oppo.statistics.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.statistics.model.ActLocationBean;
import com.oppo.statistics.model.ActionBean;
import com.oppo.statistics.model.AppStartBean;
import com.oppo.statistics.model.SharedBean;
import com.oppo.statistics.model.SpecialClickBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBBackupUtil {
	
    public static void addActions(Context context, int actionId) throws Exception {
        
        // The URI is built fresh on each call from the package name, so it follows whatever
        // PrefUtil.getPackageName returns at that moment.
        Uri CONTENT_URI_BACKUP_ACTION = getActionsBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Constants.ACTION_COL_ACTION_ID, actionId);
        values.put(Constants.ACTION_COL_ACTION_DATE, getCurrentDateHour(context));
        // This is the starting amount for a new hourly row; it is replaced below when a matching
        // row already exists.
        values.put(Constants.ACTION_COL_ACTION_AMOUNT, 1);
        
        // The match covers both the id and the "yyyyMMddHH" hour, so the same action in a new hour
        // starts a separate row.
        String selection = Constants.ACTION_COL_ACTION_ID + " = \"" + String.valueOf(actionId) + "\" and " + 
        Constants.ACTION_COL_ACTION_DATE + " = \"" + getCurrentDateHour(context) + "\"";
        Cursor c = cr.query(CONTENT_URI_BACKUP_ACTION, null, selection, null, null);
        
        try { 
            // moveToFirst returns false on an empty cursor, which sends the first event of an hour
            // to the insert branch.
            if (c != null && c.moveToFirst()) {
                // Reads the stored amount and adds one, so a row holding 4 is written back as 5,
                // together with the unchanged id and hour.
                values.put(Constants.ACTION_COL_ACTION_AMOUNT, c.getInt(c.getColumnIndex(Constants.ACTION_COL_ACTION_AMOUNT)) + 1);
                cr.update(CONTENT_URI_BACKUP_ACTION, values, selection, null);
            } else {
                cr.insert(CONTENT_URI_BACKUP_ACTION, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
	
	public static List<ActionBean> listActionLog(Context context) throws Exception {
		Uri CONTENT_URI_BACKUP_ACTION = getActionsBackupUri(context);
        List<ActionBean> actionList = new ArrayList<ActionBean>();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CONTENT_URI_BACKUP_ACTION, null, null, null, null);
        
        if (c != null) {
            // A null or empty cursor yields an empty list, never null.
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // Each row is converted while the cursor points at it, and rows come in the
                    // order the provider returns them.
                    actionList.add(ActionBean.toBean(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return actionList;
	}

    public static void clearActionLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_ACTION = getActionsBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        // A null selection deletes every row in the table.
        cr.delete(CONTENT_URI_BACKUP_ACTION, null, null);
    }
	
    public static void addActLocations(Context context, int actId, int actLocation, String actOther) throws Exception {
        
        Uri CONTENT_URI_ACT_LOCATION = getActLocationsBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Constants.ACTION_COL_ACT_LOCATION_ID, actId);
        values.put(Constants.ACTION_COL_ACT_LOCATION_DATE, getCurrentDateHour(context));
        values.put(Constants.ACTION_COL_ACT_LOCATION_POSITION, actLocation);
        values.put(Constants.ACTION_COL_ACT_LOCATION_AMOUNT, 1);
        values.put(Constants.ACTION_COL_ACT_LOCATION_OTHER, actOther);
        
        // Here the hourly key also includes the position and the extra text, so the same id at
        // another position or with other extra text is counted in its own row.
        String selection = Constants.ACTION_COL_ACT_LOCATION_ID + " = \"" + String.valueOf(actId) + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_POSITION + " = \"" + String.valueOf(actLocation) + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_OTHER + " = \"" + actOther + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_DATE + " = \"" + getCurrentDateHour(context) + "\"";
        // Passing no projection returns all columns, which the amount lookup below relies on.
        Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, selection, null, null);
        
        try { 
            if (c != null && c.moveToFirst()) {
                values.put(Constants.ACTION_COL_ACT_LOCATION_AMOUNT, c.getInt(c.getColumnIndex(Constants.ACTION_COL_ACT_LOCATION_AMOUNT)) + 1);
                cr.update(CONTENT_URI_ACT_LOCATION, values, selection, null);
            } else {
                cr.insert(CONTENT_URI_ACT_LOCATION, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    /**
     * Counts the same way as the overload above, but the id, position and extra text come from the
     * bean; the bean's date and amount are not read, so the row uses the current hour and starts
     * at 1.
     */
    public static void addActLocations(Context context, ActLocationBean actLocationBean) throws Exception {
        
        Uri CONTENT_URI_ACT_LOCATION = getActLocationsBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Constants.ACTION_COL_ACT_LOCATION_ID, actLocationBean.getActLocationId());
        values.put(Constants.ACTION_COL_ACT_LOCATION_DATE, getCurrentDateHour(context));
        values.put(Constants.ACTION_COL_ACT_LOCATION_POSITION, actLocationBean.getActLocationPosition());
        values.put(Constants.ACTION_COL_ACT_LOCATION_AMOUNT, 1);
        values.put(Constants.ACTION_COL_ACT_LOCATION_OTHER, actLocationBean.getActLocationOther());
        
        String selection = Constants.ACTION_COL_ACT_LOCATION_ID + " = \"" + String.valueOf(actLocationBean.getActLocationId()) + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_POSITION + " = \"" + String.valueOf(actLocationBean.getActLocationPosition()) + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_OTHER + " = \"" + actLocationBean.getActLocationOther() + "\" and " + 
        Constants.ACTION_COL_ACT_LOCATION_DATE + " = \"" + getCurrentDateHour(context) + "\"";
        Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, selection, null, null);
        
        try { 
            if (c != null && c.moveToFirst()) {
                values.put(Constants.ACTION_COL_ACT_LOCATION_AMOUNT, c.getInt(c.getColumnIndex(Constants.ACTION_COL_ACT_LOCATION_AMOUNT)) + 1);
                cr.update(CONTENT_URI_ACT_LOCATION, values, selection, null);
            } else {
                cr.insert(CONTENT_URI_ACT_LOCATION, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static List<ActLocationBean> listActLocationsLog(Context context) throws Exception {
        Uri CONTENT_URI_ACT_LOCATION = getActLocationsBackupUri(context);
        List<ActLocationBean> actLocationList = new ArrayList<ActLocationBean>();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, null, null, null);
        
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    actLocationList.add(ActLocationBean.toBean(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return actLocationList;
    }
    
    public static void clearActLocationsLog(Context context) throws Exception {
        Uri CONTENT_URI_ACT_LOCATION = getActLocationsBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        cr.delete(CONTENT_URI_ACT_LOCATION, null, null);
    }
    
	public static void addAppStart(Context context, String ssoid) throws Exception {
	    
		Uri CONTENT_URI_BACKUP_APP_START = getAppStartBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Constants.ACTION_APP_START_SSOID, ssoid);
        // Stored as "yyyy-MM-dd HH:mm:ss" in local time; no lookup is made first, so each launch
        // adds its own row.
        values.put(Constants.ACTION_APP_START_TIME, getCurrentTime(context));
        
        cr.insert(CONTENT_URI_BACKUP_APP_START, values);
	}
	
    public static List<AppStartBean> listAppStartLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_APP_START = getAppStartBackupUri(context);
        List<AppStartBean> appStartList = new ArrayList<AppStartBean>();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CONTENT_URI_BACKUP_APP_START, null, null, null, null);
        
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    appStartList.add(AppStartBean.toBean(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return appStartList;
    }

    public static void clearAppStartLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_APP_START = getAppStartBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        cr.delete(CONTENT_URI_BACKUP_APP_START, null, null);
    }
    
	public static void addSharedLog(Context context, int pid, int cid, int shareto) throws Exception {
        
        Uri CONTENT_URI_BACKUP_SHARE = getSharedBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The pid argument is saved in the "source" column.
        values.put(Constants.ACTION_SHARE_SOURCE, pid);
        values.put(Constants.ACTION_SHARE_CID, cid);
        values.put(Constants.ACTION_SHARE_SHARETO, shareto);
        values.put(Constants.ACTION_SHARE_TIME, getCurrentTime(context));
        
        cr.insert(CONTENT_URI_BACKUP_SHARE, values);
    }
    
    public static List<SharedBean> listSharedLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_SHARE = getSharedBackupUri(context);
        List<SharedBean> sharedList = new ArrayList<SharedBean>();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CONTENT_URI_BACKUP_SHARE, null, null, null, null);
        
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    sharedList.add(SharedBean.toBean(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return sharedList;
    }

    public static void clearSharedLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_SHARE = getSharedBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        cr.delete(CONTENT_URI_BACKUP_SHARE, null, null);
    }
    
    public static void addSpecialClickLog(Context context, String cid, String desc, String type) throws Exception {
        
        Uri CONTENT_URI_BACKUP_SPECIALCLICK = getSpecialClickBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Constants.ACTION_SPECIALCLICK_CID, cid);
        values.put(Constants.ACTION_SPECIALCLICK_DESC, desc);
        values.put(Constants.ACTION_SPECIALCLICK_TYPE, type);
        values.put(Constants.ACTION_SPECIALCLICK_TIME, getCurrentTime(context));
        
        // One row is added per call and nothing is merged, unlike the hourly counters.
        cr.insert(CONTENT_URI_BACKUP_SPECIALCLICK, values);
    }
    
    public static List<SpecialClickBean> listSpecialClickLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_SPECIALCLICK = getSpecialClickBackupUri(context);
        List<SpecialClickBean> specialClickList = new ArrayList<SpecialClickBean>();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CONTENT_URI_BACKUP_SPECIALCLICK, null, null, null, null);
        
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    specialClickList.add(SpecialClickBean.toBean(c));
                } while (c.moveToNext());
            }
            c.close();
        }
        return specialClickList;
    }

    public static void clearSpecialClickLog(Context context) throws Exception {
        Uri CONTENT_URI_BACKUP_SPECIALCLICK = getSpecialClickBackupUri(context);
        ContentResolver cr = context.getContentResolver();
        cr.delete(CONTENT_URI_BACKUP_SPECIALCLICK, null, null);
    }

	/**
	 * Calendar.getInstance uses the default time zone, so the stamp is local time; hour 9, minute
	 * 7 and second 4 end the string as "09:07:04".
	 */
	private static String getCurrentTime(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
				.append(formatMonth(c.get(Calendar.MONTH))).append("-")
				.append(formatDate(c.get(Calendar.DATE))).append(" ")
				.append(formatTime(c.get(Calendar.HOUR_OF_DAY))).append(":")
				.append(formatTime(c.get(Calendar.MINUTE))).append(":")
				.append(formatTime(c.get(Calendar.SECOND))).toString();
	}
	
	/**
	 * Gives "yyyyMMdd" with no separators, and getCurrentDateHour appends the two-digit hour to
	 * the same string.
	 */
	public static String getCurrentDate(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return new StringBuilder().append(c.get(Calendar.YEAR))
				.append(formatMonth(c.get(Calendar.MONTH)))
				.append(formatDate(c.get(Calendar.DATE))).toString();
	}
	
	/**
	 * This is the ten-character hour key (for a four-digit year) that the action and act-location
	 * tables compare against, so every event in the same local hour gets the same key.
	 */
	public static String getCurrentDateHour(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return new StringBuilder().append(c.get(Calendar.YEAR))
				.append(formatMonth(c.get(Calendar.MONTH))).append(formatDate(c.get(Calendar.DATE)))
				.append(formatTime(c.get(Calendar.HOUR_OF_DAY))).toString();
	}

	/**
	 * Calendar.MONTH counts from 0, so the value is shifted by one before padding: index 0 gives
	 * "01" and index 11 gives "12".
	 */
	private static String formatMonth(int month) {
        return (month + 1) > 0 && (month + 1) < 10 ? "0" + (month + 1) : ""
                + (month + 1);
	}

	/**
	 * Calendar.DATE starts at 1, so the lower bound never excludes a real day; 7 gives "07" and 23
	 * gives "23".
	 */
	private static String formatDate(int date) {
		return date > 0 && date < 10 ? "0" + date : "" + date;
	}

	/**
	 * Zero is padded too, so the midnight hour or zero seconds give "00".
	 */
	private static String formatTime(int time) {
		return time >= 0 && time < 10 ? "0" + time : "" + time;
	}
	
	/**
	 * The five backup URIs share the same authority and differ only in the path, which selects the
	 * table.
	 */
	private static Uri getActionsBackupUri(Context context) {
	    return Uri.parse("content://" + PrefUtil.getPackageName(context) + "/backup_actions");
	}
	
	private static Uri getActLocationsBackupUri(Context context) {
        return Uri.parse("content://" + PrefUtil.getPackageName(context) + "/backup_act_location");
    }
	
	private static Uri getAppStartBackupUri(Context context) {
        return Uri.parse("content://" + PrefUtil.getPackageName(context) + "/backup_app_start");
    }
	
	private static Uri getSharedBackupUri(Context context) {
        return Uri.parse("content://" + PrefUtil.getPackageName(context) + "/backup_share");
    }
	
	private static Uri getSpecialClickBackupUri(Context context) {
        return Uri.parse("content://" + PrefUtil.getPackageName(context) + "/backup_special_click");
    }
}
