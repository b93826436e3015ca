/*
 * Shows a handwriting note in either edit mode or read-only view mode, on top of
 * HandWritingActivity. The state, version and view flag come from the saved bundle or the
 * launching intent and are saved back in onSaveInstanceState. Saving writes the stroke data and a
 * screenshot into the note's folder and inserts or updates a NoteInfo row, or deletes the note
 * when it has no words. The op type recorded there (1 insert, 2 update, 3 delete) is returned to
 * the caller in doSuccessSaved. While an existing note is open, its guid is registered with
 * SyncronizeService and cleared in onDestroy.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.syncronize.SyncronizeService;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.U;

public class SingleHWActivity extends HandWritingActivity {
    /**
     * Copied into the saved NoteInfo and into the result intent. The defaults 0 and 1 apply when
     * neither the bundle nor the intent supplies a value.
     */
    private int mNoteState = 0;
    private int mVersion = 1;
    private boolean mIsEditMode;

    private ScrollView mScrollView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins over the intent, so a recreated activity keeps the mode the user
        // had. "view" true means read-only, so edit mode is its negation.
        if (savedInstanceState != null) {
            mNoteState = savedInstanceState.getInt("state", 0);
            mVersion = savedInstanceState.getInt("version", 1);
            boolean isViewNote = savedInstanceState.getBoolean("view", false);
            setEditMode(!isViewNote);
        } else {
        	mNoteState = getIntent().getIntExtra("state", 0);
        	mVersion = getIntent().getIntExtra("version", 1);
        	boolean isViewNote = getIntent().getBooleanExtra("view", false);
        	setEditMode(!isViewNote);
        }
        
        ImageButton editBtn = (ImageButton)findViewById(R.id.edit);
        editBtn.setOnClickListener(mBtnClickListener);
        ImageButton deleteBtn = (ImageButton)findViewById(R.id.delete);
        deleteBtn.setOnClickListener(mBtnClickListener);
        
        if (!isNewNote()) {
        	SyncronizeService.setNoteGuid_viewingOrEditing(mGuid);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // 3 is the code the delete button passes to showMessageBox. Deletion goes ahead when
            // result data is present, and is skipped with a toast if storage is not mounted.
            case 3:
                if (data != null) {
                	if (!FileUtil.isMounted()) {
                		G.showToast(this, R.string.toast_unmounted);
                		return;
                	}
                	NoteInfo.deleteNote(this, mGuid, false);
                	G.statics(this, 129);
                	Intent ret = new Intent();
                	// Uses the same op_type value 3 that doSaveData records for a deleted note.
                	ret.putExtra("op_type", (byte) 3);
                	setResult(RESULT_OK, ret);
                	finish();
                	notifyWidget();
                	showToastWhenExit(3);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (U.debugFlag) U.dout("[SingleHWActivity]onSaveInstanceState");
        // Stored inverted to match the "view" key read in onCreate.
        outState.putBoolean("view", !mIsEditMode);
        outState.putInt("state", mNoteState);
        outState.putInt("version", mVersion);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Moves mEditText between the FrameLayout and a ScrollView created on first use, always at
     * index 0 so it stays beneath the other children. The edit branch only rearranges views once
     * view mode has created the ScrollView, so a note opened straight into edit mode keeps its
     * inflated layout.
     */
    private void setEditMode(boolean isEdit) {
    	mIsEditMode = isEdit;
    	
    	View menuBar = findViewById(R.id.bottom_menu);
    	View viewnoteMenuBar = findViewById(R.id.bottom_viewnote_menu);
    	FrameLayout layout = (FrameLayout)findViewById(R.id.handwriting_main);
    	if (mIsEditMode) {
    	    // edit mode
    	    viewnoteMenuBar.setVisibility(View.GONE);
    	    menuBar.setVisibility(View.VISIBLE);
    	    if (mScrollView != null) {
    	        // The order matters: the ScrollView leaves the layout, then releases mEditText,
    	        // and only then is mEditText added back. A view that still has a parent cannot be
    	        // added elsewhere.
    	        layout.removeView(mScrollView);
    	        mScrollView.removeView(mEditText);
    	        layout.addView(mEditText, 0);
    	    } 
    	    
    	} else {
    	    // view note mode
    	    menuBar.setVisibility(View.GONE);
    	    viewnoteMenuBar.setVisibility(View.VISIBLE);
    	    if (mScrollView == null) {
    	        mScrollView = new ScrollView(this);
    	        mScrollView.setFadingEdgeLength(0);
    	    }

    	    // mEditText must be detached from the layout before the ScrollView can adopt it.
    	    layout.removeView(mEditText);
    	    mScrollView.addView(mEditText);
    	    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	    // The margin is 6 scaled by G.DENSITY, so a density of 2 gives 12 px.
    	    layoutParam.bottomMargin = (int) (6 * G.DENSITY);
    	    layout.addView(mScrollView, 0, layoutParam);
    	}

    	showFingerPaintView(mIsEditMode);
    }
    
    @Override
    public void onBackPressed() {
    	if (U.debugFlag) U.dout("[SingleHWActivity] onBackPressed");
    	// An open color picker is closed first. In edit mode, if showMessageBoxIfNeedSave returns
    	// false, a new note closes, while an existing note drops back to view mode with its change
    	// flag cleared.
    	if (isColorPickerShowing()) {
    		hideColorPicker();
    		
    	} else {
	        if (mIsEditMode) {
	            if (!showMessageBoxIfNeedSave()) {
	                if (isNewNote()) {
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
    }
    
    @Override
    protected void doSaveData(HandWritingData fd) {
        boolean isCreate = false;
        String floder;
        // A null guid marks a new note: a guid and folder are created and isCreate selects insert
        // over update. A missing file name also forces an insert.
        if (mGuid == null) {
            mGuid = RandomGUID.createGuid();
            floder = G.createNoteFloder(mGuid);
            isCreate = true;
        } else {
        	floder = G.getNoteFolderPath(mGuid);
        }
        if (mDataSaveFilename == null) {
            mDataSaveFilename = mGuid;
            isCreate = true;
        }
        
        NoteInfo n = new NoteInfo();
        n.setUpdated(System.currentTimeMillis());
        n.setSort(1);
        n.setGuid(mGuid);
        n.setState(mNoteState);
        n.setVersion(mVersion);
        // The folder path plus the file name is the base for both the data file and the thumbnail
        // path.
        floder += mDataSaveFilename;
        String screenshotFileName = G.getThumbFilePath(floder);
        // A note with no words is not saved but deleted. A state of 0 is passed as the
        // normal-state flag.
        if (fd.getWordsData().size() > 0) {
            fd.saveNoteData(floder);
            saveScreenshot(screenshotFileName);
            n.setThumbType(0);
            n.setContent(mDataSaveFilename);
            n.setStateBeforeSave();
            n.setOwnerBeforeSave();
            if (isCreate) {
                DBUtil.insertNote(this, n);
                setBackOpType((byte) 1);
            } else {
                DBUtil.updateNote(this, n);
                setBackOpType((byte) 2);
            }

        } else {
            // delete empty note
            if (U.debugFlag) U.dout("[SingleTuyaActivity] doSave---delete empty note");
            setBackOpType((byte) 3);
            boolean isNormalState = n.getState() == 0;
            n.deleteNote(SingleHWActivity.this, isNormalState);
        }
        
        if (isNeedNotifyWidgetBeforeSave()) {
		    notifyWidget();
		}
    }

    @Override
    protected void doSuccessSaved(int attrType) {
    	// Goes to the all-notes list instead of returning a result. Otherwise the caller receives
    	// the op type and the note's fields to refresh its entry.
    	if (isJumpToAllnote()) {
    		// 跳转到Allnote
    		finish();
        	Intent it = new Intent(this, AllNoteActivity.class);
        	startActivity(it);
    	} else {
    		Intent it = new Intent();
    		it.putExtra("op_type", getBackOpType());
    		it.putExtra("guid", mGuid);
    		it.putExtra("updated", System.currentTimeMillis());
    		it.putExtra("thumb_filename", mDataSaveFilename);
    		it.putExtra("thumb_type", 0);
    		it.putExtra("state", mNoteState);
    		it.putExtra("version", mVersion);
    		setResult(RESULT_OK, it);
            finish();
    	}
    	showToastWhenExit(2);
    }
    
    @Override
    protected boolean onDiscardModifies() {
        clearData();
        loadDataFromFile();
        refreshDeleteBtnState();
        setEditMode(false);

        return true;
    }

    @Override
    protected boolean onSave() {
        boolean ret = super.onSave();
        
        if (isNeedNotifyWidgetBeforeSave()) {
        	notifyWidget();
        }
        
        return ret;
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// Neither edit nor delete runs while storage is not mounted.
        	if (!FileUtil.isMounted()) {
                G.showToast(SingleHWActivity.this, R.string.toast_unmounted);
            } else {
        	    switch(v.getId()) {
	                case R.id.edit:
	                    setEditMode(true);
	                    G.statics(SingleHWActivity.this, 130);
	                    break;
	
	                case R.id.delete:
	                    showMessageBox(3, R.string.title_delete_note, R.string.msg_delete_note);
	                    break;
        	    }
            }
        }
    };

    @Override
    protected void onDestroy() {
    	// Clears the registration made in onCreate, for both new and existing notes.
    	SyncronizeService.setNoteGuid_viewingOrEditing(null);
    	super.onDestroy();
    }
}
