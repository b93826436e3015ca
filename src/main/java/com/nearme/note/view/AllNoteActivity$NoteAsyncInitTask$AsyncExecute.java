package com.nearme.note.view;

/**
 * Work run once off the main thread by NoteAsyncInitTask.
 */
public interface AllNoteActivity$NoteAsyncInitTask$AsyncExecute {
    void asyncInitAction();
}
