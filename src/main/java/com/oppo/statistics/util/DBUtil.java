/*
 * Keeps usage statistics in five content-provider tables and can read them back or empty them. The
 * authority of every URI is the package name that PrefUtil returns. Action and action-location
 * rows are counters, one row per key and hour: each add queries for a matching row and then either
 * raises its amount by one or inserts a new row with amount 1. App-start, share and special-click
 * rows are simply appended with a timestamp. List methods turn each cursor row into a bean through
 * that bean's toBean, and clear methods delete every row of their table.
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

public class DBUtil {

	/**
	 * Counts one occurrence of actionId in the current hour's bucket; repeated calls within the
	 * same hour add to a single row instead of creating new ones.
	 */
	public static void addActions(Context context, int actionId)
			throws Exception {
		final Uri CONTENT_URI_ACTION = getActionsUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("action_id", Integer.valueOf(actionId));
		// The bucket is year, month, day and hour joined with no separators: for month index 2,
		// day 5 and hour 14, the text after the year is "030514".
		values.put("action_date", getCurrentDateHour(context));
		values.put("action_amount", Integer.valueOf(1));

		// The id is an int, so only digits are inlined into the quoted selection.
		String where = "action_id = \""
				+ String.valueOf(actionId)
				+ "\" and action_date = \""
				+ getCurrentDateHour(context) + "\"";

		// The query runs outside the try block, so its exceptions reach the caller instead of
		// being logged.
		Cursor c = cr.query(CONTENT_URI_ACTION, null, where, null, null);
		try {
			// A matching row already exists, so amount becomes its stored value plus one (3
			// becomes 4). The other columns are rewritten with the same id and bucket they already
			// held.
			if ((c != null) && (c.moveToFirst())) {
				values.put(
						"action_amount",
						Integer.valueOf(c.getInt(c
								.getColumnIndex("action_amount")) + 1));

				cr.update(CONTENT_URI_ACTION, values, where, null);
			} else {
				// No row for this id and hour yet, so one is inserted with amount 1.
				cr.insert(CONTENT_URI_ACTION, values);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		} finally {
			try {
				// When the query returned null, this close throws NullPointerException, which the
				// inner catch logs.
				c.close();
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}
		}
	}

	/**
	 * Counts one action supplied as a bean. Both the stored date and the lookup use the bean's own
	 * date.
	 */
	public static void addActions(Context context, ActionBean actionBean)
			throws Exception {
		final Uri CONTENT_URI_ACTION = getActionsUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("action_id",
				Integer.valueOf(actionBean.getActionId()));
		values.put("action_date", actionBean.getActionDate());
		values.put("action_amount", Integer.valueOf(1));

		// Only the date is bound as a selection argument; the numeric id is inlined as in the int
		// overload.
		String where = "action_id = \""
				+ String.valueOf(actionBean.getActionId())
				+ "\" and action_date = ?";
		String[] whereArgs = new String[] { actionBean.getActionDate() };

		Cursor c = cr.query(CONTENT_URI_ACTION, null, where, whereArgs, null);
		try {
			if ((c != null) && (c.moveToFirst())) {
				values.put(
						"action_amount",
						Integer.valueOf(c.getInt(c
								.getColumnIndex("action_amount")) + 1));

				// The same selection and argument that found the row select it again for the
				// update.
				cr.update(CONTENT_URI_ACTION, values, where, whereArgs);
			} else {
				cr.insert(CONTENT_URI_ACTION, values);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		} finally {
			try {
				c.close();
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}
		}
	}

	/**
	 * Returns every row in the provider's default order. A null or empty cursor yields an empty
	 * list, never null.
	 */
	public static List<ActionBean> listActionLog(Context context)
			throws Exception {
		final Uri CONTENT_URI_ACTION = getActionsUri(context);
		List<ActionBean> actionList = new ArrayList<ActionBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI_ACTION, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						// Each bean is built from the cursor's current row, so the loop must
						// advance the cursor between calls.
						actionList.add(ActionBean.toBean(c));
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return actionList;
	}

	/**
	 * A null selection deletes every row in the table.
	 */
	public static void clearActionLog(Context context) throws Exception {
		final Uri CONTENT_URI_ACTION = getActionsUri(context);
		ContentResolver cr = context.getContentResolver();
		cr.delete(CONTENT_URI_ACTION, null, null);
	}

	/**
	 * Counter keyed by four values together: id, position, the extra text and the current hour. A
	 * difference in any one of them starts a new row with amount 1.
	 */
	public static void addActLocations(Context context, int actId,
			int actLocation, String actOther) throws Exception {
		final Uri CONTENT_URI_ACT_LOCATION = getActLocationsUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("act_location_id", Integer.valueOf(actId));
		values.put("act_location_date", getCurrentDateHour(context));
		values.put("act_location_position",
				Integer.valueOf(actLocation));
		values.put("act_location_amount", Integer.valueOf(1));
		// The extra text is stored as given, while the lookup below binds its String.valueOf form
		// as the selection argument.
		values.put("act_location_other", actOther);
		String where = "act_location_id = \""
				+ String.valueOf(actId)
				+ "\" and act_location_position = \""
				+ String.valueOf(actLocation)
				+ "\" and act_location_other = ?"
				+ " and act_location_date = \""
				+ getCurrentDateHour(context) + "\"";
		String[] whereArgs = new String[] { String.valueOf(actOther) };
		// As in addActions, a failing query propagates to the caller, while update and insert
		// failures are only logged.
		Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, where, whereArgs, null);
		try {
			if ((c != null) && (c.moveToFirst())) {
				values.put(
						"act_location_amount",
						Integer.valueOf(c.getInt(c
								.getColumnIndex("act_location_amount")) + 1));

				// The same selection and arguments are reused, so only the row that was just read
				// is updated.
				cr.update(CONTENT_URI_ACT_LOCATION, values, where, whereArgs);
			} else {
				cr.insert(CONTENT_URI_ACT_LOCATION, values);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		} finally {
			try {
				c.close();
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}
		}
	}

	/**
	 * Stamps the current hour for both the stored row and the lookup; no date is taken from the
	 * bean.
	 */
	public static void addActLocations(Context context,
			ActLocationBean actLocationBean) throws Exception {
		final Uri CONTENT_URI_ACT_LOCATION = getActLocationsUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("act_location_id",
				Integer.valueOf(actLocationBean.getActLocationId()));
		values.put("act_location_date",
				getCurrentDateHour(context));
		values.put("act_location_position",
				Integer.valueOf(actLocationBean
						.getActLocationPosition()));
		values.put("act_location_amount", Integer.valueOf(1));
		values.put("act_location_other",
				actLocationBean.getActLocationOther());
		String where = "act_location_id = \""
				+ String.valueOf(actLocationBean.getActLocationId())
				+ "\" and act_location_position = \""
				+ String.valueOf(actLocationBean
						.getActLocationPosition())
				+ "\" and act_location_other = ?"
				+ " and act_location_date = \""
				+ getCurrentDateHour(context) + "\"";
		String[] whereArgs = new String[] { String.valueOf(actLocationBean
				.getActLocationOther()) };
		Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, where, whereArgs, null);
		try {
			// Existing row: its stored amount plus one replaces the 1 put above.
			if ((c != null) && (c.moveToFirst())) {
				values.put("act_location_amount", Integer.valueOf(c.getInt(c
						.getColumnIndex("act_location_amount")) + 1));

				cr.update(CONTENT_URI_ACT_LOCATION, values, where, whereArgs);
			} else {
				cr.insert(CONTENT_URI_ACT_LOCATION, values);
			}
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		} finally {
			try {
				c.close();
			} catch (Exception e) {
				LogUtility.e("NearMeStatistics", e.getMessage());
			}
		}
	}

	/**
	 * Same read pattern as listActionLog, mapping rows with ActLocationBean.toBean; the result is
	 * empty, not null, when nothing is found.
	 */
	public static List<ActLocationBean> listActLocationsLog(Context context)
			throws Exception {
		final Uri CONTENT_URI_ACT_LOCATION = getActLocationsUri(context);
		List<ActLocationBean> actLocationList = new ArrayList<ActLocationBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI_ACT_LOCATION, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						actLocationList.add(ActLocationBean.toBean(c));
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return actLocationList;
	}

	/**
	 * Removes all action-location rows regardless of id, position or hour.
	 */
	public static void clearActLocationsLog(Context context) throws Exception {
		final Uri CONTENT_URI_ACT_LOCATION = getActLocationsUri(context);
		ContentResolver cr = context.getContentResolver();
		cr.delete(CONTENT_URI_ACT_LOCATION, null, null);
	}

	/**
	 * Appends one row per call with no deduplication, stamped by getCurrentTime with second
	 * precision.
	 */
	public static void addAppStart(Context context, String ssoid)
			throws Exception {
		final Uri CONTENT_URI_APP_START = getAppStartUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("ssoid", ssoid);
		values.put("time", getCurrentTime(context));
		cr.insert(CONTENT_URI_APP_START, values);
	}

	/**
	 * Stores the bean's own time text unchanged, so its format is whatever the caller supplied.
	 */
	public static void addAppStart(Context context, AppStartBean appStartBean)
			throws Exception {
		final Uri CONTENT_URI_APP_START = getAppStartUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("ssoid", appStartBean.getSsoid());
		values.put("time", appStartBean.getTime());
		cr.insert(CONTENT_URI_APP_START, values);
	}

	/**
	 * Reads every app-start row into beans via AppStartBean.toBean; a null cursor gives an empty
	 * list.
	 */
	public static List<AppStartBean> listAppStartLog(Context context)
			throws Exception {
		final Uri CONTENT_URI_APP_START = getAppStartUri(context);
		List<AppStartBean> appStartList = new ArrayList<AppStartBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI_APP_START, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						appStartList.add(AppStartBean.toBean(c));
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return appStartList;
	}

	/**
	 * Deletes every app-start row.
	 */
	public static void clearAppStartLog(Context context) throws Exception {
		final Uri CONTENT_URI_APP_START = getAppStartUri(context);
		ContentResolver cr = context.getContentResolver();
		cr.delete(CONTENT_URI_APP_START, null, null);
	}

	/**
	 * The pid argument is written to the column named source, not to a pid column.
	 */
	public static void addSharedLog(Context context, int pid, int cid,
			int shareto) throws Exception {
		final Uri CONTENT_URI_SHARE = getSharedUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("source", Integer.valueOf(pid));
		values.put("cid", Integer.valueOf(cid));
		values.put("shareto", Integer.valueOf(shareto));
		values.put("time", getCurrentTime(context));
		cr.insert(CONTENT_URI_SHARE, values);
	}

	/**
	 * Bean variant: it reads pid, cid and share target from the bean and keeps the bean's time
	 * instead of the current time.
	 */
	public static void addSharedLog(Context context, SharedBean sharedBean)
			throws Exception {
		final Uri CONTENT_URI_SHARE = getSharedUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("source", Integer.valueOf(sharedBean.getPid()));
		values.put("cid", Integer.valueOf(sharedBean.getCid()));
		values.put("shareto", Integer.valueOf(sharedBean.getShareTo()));
		values.put("time", sharedBean.getTime());
		cr.insert(CONTENT_URI_SHARE, values);
	}

	/**
	 * Same full-table read as the other list methods, using SharedBean.toBean for each row.
	 */
	public static List<SharedBean> listSharedLog(Context context)
			throws Exception {
		final Uri CONTENT_URI_SHARE = getSharedUri(context);
		List<SharedBean> sharedList = new ArrayList<SharedBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI_SHARE, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						sharedList.add(SharedBean.toBean(c));
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return sharedList;
	}

	/**
	 * Deletes every share row.
	 */
	public static void clearSharedLog(Context context) throws Exception {
		final Uri CONTENT_URI_SHARE = getSharedUri(context);
		ContentResolver cr = context.getContentResolver();
		cr.delete(CONTENT_URI_SHARE, null, null);
	}

	/**
	 * All three strings are stored as given, and the row is stamped with the current second.
	 */
	public static void addSpecialClickLog(Context context, String cid,
			String desc, String type) throws Exception {
		final Uri CONTENT_URI_SPECIALCLICK = getSpecialClickUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("desc", desc);
		values.put("type", type);
		values.put("time", getCurrentTime(context));
		cr.insert(CONTENT_URI_SPECIALCLICK, values);
	}

	/**
	 * Copies the bean's four fields, including its time, into a new row.
	 */
	public static void addSpecialClickLog(Context context,
			SpecialClickBean specialClickBean) throws Exception {
		final Uri CONTENT_URI_SPECIALCLICK = getSpecialClickUri(context);
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("cid", specialClickBean.getCid());
		values.put("desc", specialClickBean.getDesc());
		values.put("type", specialClickBean.getType());
		values.put("time", specialClickBean.getTime());
		cr.insert(CONTENT_URI_SPECIALCLICK, values);
	}

	/**
	 * Full-table read mapped through SpecialClickBean.toBean, returning an empty list when the
	 * cursor is null or empty.
	 */
	public static List<SpecialClickBean> listSpecialClickLog(Context context)
			throws Exception {
		final Uri CONTENT_URI_SPECIALCLICK = getSpecialClickUri(context);
		List<SpecialClickBean> specialClickList = new ArrayList<SpecialClickBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI_SPECIALCLICK, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						specialClickList.add(SpecialClickBean.toBean(c));
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return specialClickList;
	}

	/**
	 * Deletes every special-click row.
	 */
	public static void clearSpecialClickLog(Context context) throws Exception {
		final Uri CONTENT_URI_SPECIALCLICK = getSpecialClickUri(context);
		ContentResolver cr = context.getContentResolver();
		cr.delete(CONTENT_URI_SPECIALCLICK, null, null);
	}

	/**
	 * Builds "year-MM-dd HH:mm:ss" in the default time zone from the Calendar fields YEAR (1),
	 * MONTH (2, zero-based), DAY_OF_MONTH (5), HOUR_OF_DAY (11), MINUTE (12) and SECOND (13). For
	 * example, month index 0, day 7, 9:05:03 gives "-01-07 09:05:03" after the year.
	 */
	private static String getCurrentTime(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		return c.get(1) + "-" + formatMonth(c.get(2)) + "-"
				+ formatDate(c.get(5)) + " " + formatTime(c.get(11)) + ":"
				+ formatTime(c.get(12)) + ":" + formatTime(c.get(13));
	}

	/**
	 * Digits only, with no separators: month index 11 and day 9 give "1209" after the year.
	 */
	public static String getCurrentDate(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(1) + formatMonth(c.get(2)) + formatDate(c.get(5));
	}

	/**
	 * Same as getCurrentDate with the two-digit hour of day appended; this is the bucket key used
	 * by the counter tables.
	 */
	public static String getCurrentDateHour(Context context) {
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(1) + formatMonth(c.get(2)) + formatDate(c.get(5))
				+ formatTime(c.get(11));
	}

	/**
	 * Takes Calendar's zero-based month, adds one and pads it to two digits: index 0 gives "01",
	 * index 9 gives "10". The char '0' plus a String concatenates into text, so no numeric
	 * addition happens.
	 */
	private static String formatMonth(int m) {
		if ((m + 1 <= 0) || (m + 1 >= 10)) {
			return String.valueOf(m + 1);
		}
		return '0' + String.valueOf(m + 1);
	}

	/**
	 * Pads days 1 to 9 with a leading zero; zero, negative values and values of 10 or more are
	 * returned unpadded.
	 */
	private static String formatDate(int day) {
		if ((day <= 0) || (day >= 10)) {
			return String.valueOf(day);
		}
		return '0' + String.valueOf(day);
	}

	/**
	 * Unlike formatDate, this pads 0 as well, so midnight and minute zero become "00".
	 */
	private static String formatTime(int t) {
		if ((t < 0) || (t >= 10))
			return String.valueOf(t);

		return "0" + String.valueOf(t);
	}

	/**
	 * Every URI uses the package name from PrefUtil as its authority, so each call reaches the
	 * provider registered under that name; only the path segment differs.
	 */
	private static Uri getActionsUri(Context context) {
		return Uri.parse("content://" + PrefUtil.getPackageName(context)
				+ "/actions");
	}

	/**
	 * Path segment for the action-location counter table.
	 */
	private static Uri getActLocationsUri(Context context) {
		return Uri.parse("content://" + PrefUtil.getPackageName(context)
				+ "/act_location");
	}

	/**
	 * Path segment for the app-start log.
	 */
	private static Uri getAppStartUri(Context context) {
		return Uri.parse("content://" + PrefUtil.getPackageName(context)
				+ "/app_start");
	}

	/**
	 * Path segment for the share log.
	 */
	private static Uri getSharedUri(Context context) {
		return Uri.parse("content://" + PrefUtil.getPackageName(context)
				+ "/share");
	}

	/**
	 * Path segment for the special-click log.
	 */
	private static Uri getSpecialClickUri(Context context) {
		return Uri.parse("content://" + PrefUtil.getPackageName(context)
				+ "/special_click");
	}
}
