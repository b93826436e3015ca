/*
 * Turns a label and a parameter map into a record of type 1, using OnEventAgent's description
 * format. The plain overload goes through OnEventAgent.record. The realTime overload writes the
 * special-click row itself, into the backup or the main store as PrefUtil decides, and then asks
 * SpecialClickHandler to upload.
 */
package com.oppo.statistics.agent;

import android.content.Context;

import com.oppo.statistics.handler.SpecialClickHandler;
import com.oppo.statistics.util.DBBackupUtil;
import com.oppo.statistics.util.DBUtil;
import com.oppo.statistics.util.LogUtility;
import com.oppo.statistics.util.PrefUtil;

import java.util.Map;

/**
 * Common records: an event with a label and parameters.
 */
public class CommonAgent {

	public static void recordCommon(Context context, String eventId, String label, Map params) {
		// Type 1 and duration 0, so the description holds only the label and the parameters.
		OnEventAgent.record(context, eventId, label, 1, params, 0L);
	}

	/**
	 * With realTime the record is written before this call returns and an upload that includes it
	 * starts at once (used where the process may not live on, e.g. after a crash); otherwise it is
	 * recorded like any event.
	 */
	public static void recordCommon(Context context, String eventId, String label, Map params,
			boolean realTime) {
		if (!realTime) {
			recordCommon(context, eventId, label, params);
			return;
		}
		try {
			SpecialClickHandler handler = new SpecialClickHandler(context);
			String desc = OnEventAgent.describe(label, params, 0L);
			if (PrefUtil.getIsSpecialClickUpload(context)) {
				DBBackupUtil.addSpecialClickLog(context, eventId, desc, "1");
			} else {
				DBUtil.addSpecialClickLog(context, eventId, desc, "1");
			}
			handler.uploadSpecialClick(context);
		} catch (Exception e) {
			// Exceptions are only logged and never passed to the caller, which matters when the
			// caller is an uncaught-exception handler.
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}
}
