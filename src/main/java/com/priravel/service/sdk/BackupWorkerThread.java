/*
 * Runs a backup or recovery off the main thread. It first marks the row with state 9, then, unless
 * the service was cancelled, sets it working and calls the matching abstract operation.
 */
package com.priravel.service.sdk;

class BackupWorkerThread extends Thread {

	final PriravelService service;
	private int type;

	public BackupWorkerThread(PriravelService service, int type) {
		this.service = service;
		this.type = type;
	}

	public void run() {
		try {

			BackupStateUpdater.setErrorState(service.mContentResolver,
					this.service.actionArgs, type);
			if (!service.mCanceled) {
				service.isWorking = true;
				if (type == PriravelService.OP_TYPE_BACKUP) {
					this.service.dobackup();
				} else if (PriravelService.OP_TYPE_RECOVERY == type) {
					this.service.doRecovery();
				}
			}
		} catch (Exception e) {
			// Only a failure after isWorking was set writes state 3 with the current time and
			// clears the flag; earlier failures are swallowed.
			if (this.service.isWorking) {
				BackupStateUpdater.updateStateAsync(this.service.mContentResolver,
						service.actionArgs, this.type, 3,
						System.currentTimeMillis());
				this.service.isWorking = false;
			}
		}
	}
}
