/*
 * Static helpers that update the backup/restore provider row whose action column equals the given
 * action. They set an error state, report progress, or hand a state change to a background thread.
 * Exceptions are printed and never reach the caller.
 */
package com.priravel.service.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public class BackupStateUpdater {

	public static final Uri BACKUP_RESTORE_URI = Uri
			.parse("content://com.nearme.priravel.provider.ocloudprovider/backup_restore");

	public static void setErrorState(ContentResolver resolver, String action,
			int type) {
		try {
			ContentValues values = new ContentValues();
			values.put("type", Integer.valueOf(type));
			// Each worker writes state 9 with percent reset to "0" before it starts, together with
			// the operation type.
			values.put("state", Integer.valueOf(9));
			values.put("percent", "0");
			resolver.update(BACKUP_RESTORE_URI, values, "action = ?",
					new String[] { action });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateProgress(ContentResolver resolver, String action,
			String percent) {
		try {
			ContentValues values = new ContentValues();
			// Each progress write also sets state 1, and percent is stored as the given string.
			values.put("state", Integer.valueOf(1));
			values.put("percent", percent);
			resolver.update(BACKUP_RESTORE_URI, values, "action = ?",
					new String[] { action });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once, with one new thread per call, so two quick calls may reach the provider in
	 * either order.
	 */
	public static void updateStateAsync(ContentResolver resolver,
			String action, int opType, int state, long beginTime) {
		new BackupStateThread(opType, state, beginTime, resolver, action)
				.start();
	}
}
