/*
 * Finishes a delete on the handler's thread: it clears the selection, dismisses the progress
 * dialog and reports the task's mode to the executor's listener.
 */
package com.nearme.note.logic;

class DeleteCompleteRunnable implements Runnable {
    final DeleteNotesRunnable task;

    DeleteCompleteRunnable(DeleteNotesRunnable task) {
        this.task = task;
    }


    @Override
    public void run() {
        task.executor.mSelectionManager.deSelectAll();
        task.executor.dismissProgressDialog();
        task.executor.mExecutorProgressListener.onExecutorComplete(task.mode);
    }
}
