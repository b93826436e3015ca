/*
 * Base for a started service that runs backup or recovery work supplied by subclasses.
 * onStartCommand reads the action and type from the intent, saves them in default shared
 * preferences under the concrete class name, and starts a worker thread, while a cancel type calls
 * cancel and clears the action. Returning 1 (START_STICKY) lets the system restart the service
 * with a null intent. A saved action is then finished by a FinishStateThread, and with no saved
 * action the service stops.
 */
package com.priravel.service.sdk;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public abstract class PriravelService extends Service {

	public static final String KEY_OP_TYPE = "type";

	public static final int OP_TYPE_BACKUP = 0;
	public static final int OP_TYPE_RECOVERY = 1;
	public static final int OP_TYPE_CANCEL = 2;

	public static String TAG = "PriravelService";
	public static boolean DEBUG_ENABLE = true;

	/**
	 * The worker checks this before starting; cancel commands set it and each new backup or
	 * recovery command clears it.
	 */
	boolean mCanceled;
	ContentResolver mContentResolver;
	String actionArgs;
	private int opType;
	/**
	 * True once a worker has begun an operation; the worker uses it to decide whether a failure
	 * writes state 3.
	 */
	boolean isWorking;

	public void onCreate() {
		super.onCreate();
		if (DEBUG_ENABLE)
			Log.e(TAG, getPackageName() + "----- onCreate----");
		this.mContentResolver = getContentResolver();
		this.mCanceled = false;
	}

	public void onDestroy() {
		super.onDestroy();
		// Clearing the stored action here means a later restart with a null intent stops the
		// service instead of finishing an action.
		writeAction("");

		if (DEBUG_ENABLE)
			Log.d(TAG, getPackageName() + "----- onDestroy----");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DEBUG_ENABLE)
			Log.d(TAG, getPackageName() + "----- onStartCommand----");
		if (intent != null) {
			this.actionArgs = intent.getAction();
			this.opType = intent.getIntExtra(KEY_OP_TYPE, -1);
			if (DEBUG_ENABLE)
				Log.d(TAG, "-----actionArgs----" + this.actionArgs);
			// A missing type extra (-1) is ignored. Any other value that is not cancel, unknown
			// ones included, is saved and starts a worker.
			if (-1 != this.opType) {
				if (OP_TYPE_CANCEL == this.opType) {
					this.mCanceled = true;
					this.isWorking = false;
					cancel();
					writeAction("");
				} else {
					this.mCanceled = false;

					writeAction(this.actionArgs);
					writeType(this.opType);
					new BackupWorkerThread(this, this.opType).start();
				}
			}
		} else {
			// Restarted by the system without an intent: finish the interrupted action
			String currentAction = readAction();
			if ((null == currentAction) || (currentAction.equals(""))) {
				stopSelf();
			} else {
				if (DEBUG_ENABLE) {
					Log.d(TAG, "-----action----" + currentAction);
				}
				readType();
				new FinishStateThread(this, currentAction).start();
			}
		}

		return 1;
	}

	final void writeAction(String action) {
		if (DEBUG_ENABLE)
			Log.d(TAG, "-----writeAction----" + action);
		// Keys are prefixed with the concrete subclass name, so several such services in one app
		// keep separate entries.
		String key = getClass().getName();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		Editor edit = sp.edit();
		// readAction reads this exact key, so both must change together.
		edit.putString(key + "_current_acion", action);
		// commit writes synchronously, so the value is saved before onStartCommand goes on.
		edit.commit();
	}

	private String readAction() {
		if (DEBUG_ENABLE)
			Log.d(TAG, "-----readAction----");
		String key = getClass().getName();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		return sp.getString(key + "_current_acion", null);
	}

	private void writeType(int type) {
		String key = getClass().getName();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		Editor edit = sp.edit();
		edit.putInt(key + "_current_type", type);
		edit.commit();
	}

	private int readType() {
		String key = getClass().getName();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to recovery when no type was saved.
		return sp.getInt(key + "_current_type", OP_TYPE_RECOVERY);
	}
	
	/**
	 * Started-only service: binding returns no interface.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public abstract int dobackup();

	public abstract int doRecovery();

	public abstract void pause();

	public abstract void cancel();

	public abstract void resume();
}
