package com.nearme.note.view;

import java.lang.ref.WeakReference;

/**
 * Background thread that holds the activity only weakly, so a finished activity can be collected
 * while the thread waits.
 */
class AllNoteActivity$NoteAsyncInitTask extends Thread {
    private WeakReference<AllNoteActivity> activityRef;
    private AllNoteActivity$NoteAsyncInitTask$AsyncExecute asyncExecute;

    public AllNoteActivity$NoteAsyncInitTask(AllNoteActivity activity, AllNoteActivity$NoteAsyncInitTask$AsyncExecute action) {
        this.activityRef = new WeakReference<>(activity);
        this.asyncExecute = action;
    }

    @Override
    public void run() {
        super.run();
        // runs the action only while the activity is still alive
        if (!(this.asyncExecute == null || this.activityRef == null || this.activityRef.get() == null)) {
            this.asyncExecute.asyncInitAction();
        }
    }
}
