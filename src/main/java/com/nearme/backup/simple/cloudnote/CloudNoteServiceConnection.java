/*
 * Connection callback for the restore agent. On connect it stores the app service interface and
 * wakes the thread waiting in the restore step. On disconnect it clears both the flag and the
 * service reference.
 */
package com.nearme.backup.simple.cloudnote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.coloros.appservice.AppServiceStub;
import com.nearme.note.util.Log;

class CloudNoteServiceConnection implements ServiceConnection {

	final CloudNoteRestoreAgentService service;

	CloudNoteServiceConnection(CloudNoteRestoreAgentService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.d("BackupTAG CloudNoteRestoreComposer", "onServiceConnected" + name);
		service.mService = AppServiceStub.asInterface(binder);
		// The flag is set and notifyAll is called under the same lock the restore step waits on,
		// so the wake-up cannot slip between its check and its wait.
		synchronized (service.mLock) {
			service.mIsAidlServiceConnected = true;
			service.mLock.notifyAll();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("BackupTAG CloudNoteRestoreComposer", "onServiceDisconnected" + name);
		// Clearing the reference makes the restore step skip its service calls rather than use a
		// dead binder.
		service.mIsAidlServiceConnected = false;
		service.mService = null;
	}
}
