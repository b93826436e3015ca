/*
 * Defers a focus check on a bound text block: when run, it focuses the edit text only if the
 * adapter reports the saved cursor position is inside the given list's visible area.
 */
package com.nearme.note.activity.edit;

import android.view.ViewGroup;

import com.nearme.note.view.OppoNoteEditText;

class FocusRestoreTask implements Runnable
{
	final NoteEditAdapter adapter;
	final ViewGroup group;
	final OppoNoteEditText editText;
	
	FocusRestoreTask(NoteEditAdapter adapter, ViewGroup group, OppoNoteEditText editText){
		this.adapter = adapter;
		this.group = group;
		this.editText = editText;
	}
		
    @Override
    public void run(){
      if (adapter.isCursorOnScreen(group, editText))
        adapter.requestFocusOnView(editText);
    }
	
}
