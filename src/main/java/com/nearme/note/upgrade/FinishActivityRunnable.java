/*
 * Wraps finish() of the held UpgradeActivity in a Runnable so that finishing can be run later by
 * whatever executes it.
 */
package com.nearme.note.upgrade;

class FinishActivityRunnable implements Runnable {
    
    final UpgradeActivity activity;
    
    FinishActivityRunnable(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
