/*
 * Listens for a menu executor to finish and leaves the activity's select mode only when the result
 * code is 1; other codes are ignored.
 */
package com.nearme.note.view;

import com.nearme.note.logic.MenuExecutor;

class QuitSelectModeListener implements MenuExecutor.ExecutorProgressListener {
    final AllNoteActivity activity;

    QuitSelectModeListener(AllNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExecutorComplete(int result) {
        switch (result) {
            case 1:
                activity.quitSelectMode();
                break;
        }
    }
}
