/*
 * Opens one note whose content is FingerNoteData, either for viewing or for editing, and saves,
 * discards or deletes it. onCreate reads the note's state, version and view flag from the restored
 * bundle, or else from the launch intent, and onSaveInstanceState writes the same three keys back.
 * setEditMode swaps the two bottom menu bars, and back presses, the edit button and
 * onDiscardModifies move the screen between the modes. doSave writes the data file and thumbnail,
 * then inserts, updates or deletes the database row, and records an op type that doSuccessSaved
 * returns to the caller. The note's guid is registered with SyncronizeService while the screen is
 * open and cleared in onDestroy.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.syncronize.SyncronizeService;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.U;

public class SingleTuyaActivity extends TuyaActivity {
    /**
     * Defaults 0 and 1 match the fallbacks used when the bundle or intent lacks "state" or
     * "version", and both values are copied unchanged into each saved NoteInfo and result intent.
     */
    private int mNoteState = 0;
    private int mVersion = 1;
    /**
     * Saved inverted under the "view" key, so a restored "view" of true means view mode.
     */
    private boolean mIsEditMode;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
				
        if (null != savedInstanceState) {
            // A restored bundle takes precedence over the launch intent.
            mNoteState = savedInstanceState.getInt("state", 0);
            mVersion = savedInstanceState.getInt("version", 1);
            boolean isViewNote = savedInstanceState.getBoolean("view", false);
            // This runs after super.onCreate because setEditMode looks up the menu bars with
            // findViewById.
            setEditMode( isViewNote ? false : true );
            
        } else {
            mNoteState = getIntent().getIntExtra("state", 0);
            mVersion = getIntent().getIntExtra("version", 1);
            boolean isViewNote = getIntent().getBooleanExtra("view", false);
            setEditMode( isViewNote ? false : true );
            
        }
        
        
        ImageButton btn = (ImageButton)findViewById(R.id.edit);
        btn.setOnClickListener(mBtnClickListener);
        ImageButton btn_delete = (ImageButton)findViewById(R.id.delete);
        btn_delete.setOnClickListener(mBtnClickListener);
        
        // The guid is registered only when isNewNote() is false, but onDestroy clears it in every
        // case.
        if(!isNewNote()) {
            SyncronizeService.setNoteGuid_viewingOrEditing(mGuid);
        }
        
        
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 3 matches the id the delete button passes to showMessageBox; a null
			// data intent leaves the note untouched.
			case 3:
				if (null == data) {
					return;
				}
				if (!FileUtil.isMounted()) {
					G.showToast(this, R.string.toast_unmounted);
					return;
				}
				
				NoteInfo.deleteNote(this, mGuid, false);
				G.statics(this, 129);
			    
			    Intent ret = new Intent();
			    ret.putExtra("op_type", (byte) 3);
			    
			    setResult(RESULT_OK, ret);
			    finish();
				
				// finish() above only schedules the close, so the widget update and the toast
				// still run; the caller gets op_type 3 for a deletion.
				notifyWidget();
				showToastWhenExit(3);
				break;
				
				
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
    }
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    if (U.debugFlag) {
	        U.dout("[SingleTuyaActivity]onSaveInstanceState");
	    }
	    
	    outState.putBoolean("view", !mIsEditMode);
	    outState.putInt("state", mNoteState);
	    outState.putInt("version", mVersion);
	    
	    super.onSaveInstanceState(outState);
	}
	
	
	private void setEditMode(boolean isEditMode) {
	    
	    mIsEditMode = isEditMode;
	    
	    View menuBar = findViewById(R.id.bottom_menu);
	    View viewnoteMenuBar = findViewById(R.id.bottom_viewnote_menu);
	    
	    // In edit mode the full menu shows, in view mode only the view-note menu, and
	    // setEnableIgnorMenu gets the same flag.
	    if (mIsEditMode) {
	        viewnoteMenuBar.setVisibility(View.GONE);
	        menuBar.setVisibility(View.VISIBLE);
	        
	    } else {
	        menuBar.setVisibility(View.GONE);
	        viewnoteMenuBar.setVisibility(View.VISIBLE);
	    }
	    
	    setEnableIgnorMenu(mIsEditMode);
	}
	
	
	public void onBackPressed() {
		
		if (U.debugFlag) {
			U.dout("[SingleTuyaActivity] onBackPressed");
		}
		
		// The open popup menu is closed first, so a back press never leaves edit mode or the
		// screen while the popup shows.
		if (isPopupCenterMenu()) {
			hidePopupCenterMenu();
			
		} else if (mIsEditMode) {
			
		    // When showMessageBoxIfNeedSave returns true the press ends here; otherwise a new note
		    // closes, while an existing note goes back to view mode with its change flag cleared.
		    if (!showMessageBoxIfNeedSave()) {
		        if ( isNewNote() ) {
		            finish();
		            
		        } else {
		            setEditMode(false);
		            setChange(false);
		        }
		    }
		    
		} else {
		    finish();
		}
	}
	
	
	protected void doSave(FingerNoteData fingerNoteData) {
	    
	    boolean isCreate = false;
	    
	    String folder;
	    // A null guid means the note has never been stored, so a fresh guid and folder are made
	    // and the row will be inserted.
	    if (mGuid == null) {
	    	mGuid = RandomGUID.createGuid();
	    	folder = G.createNoteFloder(mGuid);
	    	isCreate = true;
	    } else {
	    	folder = G.getNoteFolderPath(mGuid);
	    }
	    
	    
	    // The data file is named after the guid; a missing file name also forces an insert even
	    // when the guid already existed.
	    if (mDataSaveFilename == null) {
	        mDataSaveFilename = mGuid;
	        isCreate = true;
	    }
	    
	    NoteInfo info = new NoteInfo();
	    info.setUpdated(System.currentTimeMillis());
	    info.setSort(2);
	    
	    info.setGuid(mGuid);
	    info.setState(mNoteState);
	    info.setVersion(mVersion);
	    
	    String saveFilepath = folder + mDataSaveFilename;
	    String thumbPath = G.getThumbFilePath(saveFilepath);
	    int size = fingerNoteData.size();
	    
	    // Example: a note with strokes writes folder + file name and its thumbnail, then inserts
	    // with op type 1 if new or updates with op type 2; a note with no data is deleted instead,
	    // with op type 3.
	    if (size > 0) {
	        fingerNoteData.saveNoteData(saveFilepath);
            saveScreenshot(thumbPath);
            
            info.setThumbType(1);
            info.setContent(mDataSaveFilename);
            
            info.setStateBeforeSave();
            info.setOwnerBeforeSave();
            
	        if (isCreate) {
				DBUtil.insertNote(this, info);
				setBackOpType((byte) 1);
	        
	        } else {
	            DBUtil.updateNote(this, info);
	            setBackOpType((byte) 2);
	        }
	        
	    } else {
	        // empty so Delete
	        if (U.debugFlag) {
	            U.dout("[SingleTuyaActivity] doSave---delete empty note");
	        }
	        
	        setBackOpType((byte) 3);
	        // The flag passed to deleteNote is true only when the note's state is 0.
	        info.deleteNote(this, info.getState() == 0 ? true : false);
	    }
	    
	    
	    if ( isNeedNotifyWidgetBeforeSave() ) {
	        notifyWidget();
	    }
	
	}
	
	
	@Override
    protected void doSuccessSaved(int toastType) {
        
        // When isJumpToAllnote() is true the caller gets no result and AllNoteActivity opens;
        // otherwise the result carries the op type, guid, file name, state and version. The type 2
        // toast follows in both cases.
        if ( isJumpToAllnote() ) {
            finish();
            Intent it = new Intent(this, AllNoteActivity.class);
            startActivity(it);
            
        } else {
            Intent it = new Intent();
            it.putExtra("op_type", getBackOpType());
            it.putExtra("guid", mGuid);
            it.putExtra("updated", System.currentTimeMillis());
            it.putExtra("thumb_filename", mDataSaveFilename);
            it.putExtra("thumb_type", 1);
            it.putExtra("state", mNoteState);
            it.putExtra("version", mVersion);
            
            setResult(RESULT_OK, it);
            finish();
        }
        
        
        showToastWhenExit(2);
	}
	

    @Override
    protected boolean onDiscardModifies() {
        // Edits are dropped by clearing the drawing and reloading the saved file at the current
        // view size; the method then returns to view mode and always returns true.
        clearData();
        loadDataFromFile(getFingerViewWidth(), getFingerViewHeight());
        refreshDeleteAndClearBtnState();
        
        // 退出编辑模式
        setEditMode(false);
        
        return true;
    }
	
    @Override
    protected void onDestroy() {
        SyncronizeService.setNoteGuid_viewingOrEditing(null);
        super.onDestroy();
    }

    @Override
    protected boolean onSave() {
        // The widget is notified after the parent's save, whatever that save returned.
        boolean ret = super.onSave();
        
        if ( isNeedNotifyWidgetBeforeSave() ) {
            notifyWidget();
        }
        
        return ret;
    }
    
    
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		    // While storage is not mounted, both buttons only show a toast.
		    if (!FileUtil.isMounted()) {
				G.showToast(SingleTuyaActivity.this, R.string.toast_unmounted);
			} else {
			    
			    final int id = v.getId();
			    
				switch(id) {
					case R.id.edit:
					    setEditMode(true);
					    G.statics(SingleTuyaActivity.this, 130);
						break;
					case R.id.delete:
						// This only opens a confirmation box with id 3; the listener deletes
						// nothing itself.
						showMessageBox(3, R.string.title_delete_note, R.string.msg_delete_note);
						break;
				}
			}
			
		}
	};

}
