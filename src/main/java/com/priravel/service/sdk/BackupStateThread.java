/*
 * Background thread that writes one state change to the backup/restore provider row whose action
 * matches, so the caller never blocks on the provider.
 */
package com.priravel.service.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;

final class BackupStateThread extends Thread {

	final int type;
	final int state;
	final long time;
	final ContentResolver resolver;
	final String action;

	BackupStateThread(int type, int state, long time,
			ContentResolver resolver, String action) {
		this.type = type;
		this.state = state;
		this.time = time;
		this.resolver = resolver;
		this.action = action;
	}

	public void run() {
		try {

			ContentValues contentValues = new ContentValues();
			contentValues.put("state", Integer.valueOf(this.state));

			// States 2, 4 and 6 also store the time, as last_backup_time for a backup and
			// last_restore_time otherwise. For example, state 3 from a failed worker stores no
			// time.
			if ((2 == this.state) || (4 == this.state)
					|| (6 == this.state)) {
				if (this.type == PriravelService.OP_TYPE_BACKUP) {
					contentValues.put("last_backup_time",
							Long.valueOf(this.time));
				}
				else {
					contentValues.put("last_restore_time",
							Long.valueOf(this.time));
				}
			}
			// Both counts are reset to zero on every state write, whatever the state.
			contentValues.put("upload_count", Integer.valueOf(0));
			contentValues.put("total_count", Integer.valueOf(0));
			this.resolver.update(BackupStateUpdater.BACKUP_RESTORE_URI, contentValues, "action = ?",
					new String[] { this.action });
			return;
		} catch (Exception e) {
			// Failures are only printed, and the row keeps its earlier values.
			e.printStackTrace();
		}
	}

}
