/*
 * Runs the note editor and viewer screen. A note is kept in mNoteInfo as a list of attributes, and
 * it is shown in mImageArea as text blocks with image or handwriting layouts placed between them,
 * each layout tagged with its attribute. onCreate fills the model from the launch intent, the
 * database or saved state, and LoadNoteTask then builds the views from it on the UI thread.
 * Results from the album, camera and handwriting screens add or remove views at the remembered
 * focus point. onPause and onSaveInstanceState save through onSaveForPause, onSaveForShare and
 * doSave, which turn the children back into one marker-joined string and insert or update the
 * database row.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AlertDialog;

import com.calvofen.support.dialog.app.ColorProgressDialog;
import com.nearme.note.R;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.HandWritingWordData;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.syncronize.SyncronizeService;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.ImageUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.SuperLinkDialogFactory;
import com.nearme.note.activity.edit.SaveImageAndShare;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.util.ThumbnailUtils;
import com.nearme.note.util.U;
import com.nearme.note.view.base.BaseActivity;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.StaticHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Handles messages posted through the shared StaticHandler and link taps reported by the
 * link-aware edit texts.
 */
public class TextActivity extends BaseActivity implements HandleMessageInterface, OppoNoteEditText.OnSuperLinkClickListener {
	public static final String TAG = "stork TextActivity";

	/**
	 * Request codes matched in onActivityResult; openAlbum starts REQUEST_CODE_ALBUM and
	 * showImageBySystem starts REQUEST_CODE_VIEW_PHOTO.
	 */
	public static final byte REQUEST_CODE_HANDWRITING = 0;
	public static final byte REQUEST_CODE_TUYA = 1;
	public static final byte REQUEST_CODE_ALBUM = 2;
	public static final byte REQUEST_CODE_PHOTOGRAPH = 3;
	public static final byte REQUEST_CODE_VIEW_PHOTO = 4;
	public static final byte REQUEST_MESSAGE_BOX_DELETE = 5;
	public static final byte REQUEST_MESSAGE_BOX_EXIT_NEW_NOTE = 6;
	public static final byte REQUEST_MESSAGE_BOX_EXIT_MODIFIES = 7;
	public static final byte REQUEST_LOGIN = 8;
	public static final byte REQUEST_MESSAGE_BOX_DELETE_ATTR = 9;
	public static final byte REQUEST_BG_CHANGED = 10;
	public static final byte REQUEST_SETTING_ALARM = 14;
	/**
	 * Message codes dispatched by handleMessage, which acts on MSG_SCROLL_TO_BOTTOM, both
	 * missing-data toasts, MSG_CLICK_PHOTOGRAPH, MSG_CLICK_PICTURE and
	 * MSG_SAVE_HANDWRITING_BITMAP.
	 */
	public static final byte MSG_SET_TEXT_CONTENT = 0;
	public static final byte MSG_SCROLL_TO_BOTTOM = 1;

	public static final byte MSG_SHOW_TOAST_FOR_MISSING_PART_OF_DATA = 2;
	public static final byte MSG_SHOW_TOAST_FOR_MISSING_DATA = 3;
	public static final byte MSG_REMOVE_CLICKED_VIEW = 4;

	public static final byte MSG_CLICK_HANDWRITING = 7;
	public static final byte MSG_SAVE_HANDWRITING_BITMAP = 9;

	/**
	 * Base name of the camera output inside the note folder; onActivityResult looks for this name
	 * plus ".jpg" and renames it to the new attribute guid plus ".jpg".
	 */
	public static final String TMEP_NAME_FOR_PHOTOGRAPH = "temp_name_for";
	/**
	 * isNotExcceedLimits refuses new pictures or photos once size reaches this count, so a note
	 * holds at most 10 non-text attributes through the menu.
	 */
	public static final int MAX_NOTE_ATTRIBUTES = 10;
	public static final String VIEW_MODE_FLAG = "view";
	public static final String JUMP_FLAG = "jump_to_allnote";
	/**
	 * Delay in milliseconds between hiding the soft input and sending the picture or photograph
	 * message, so the keyboard can close before the picker opens.
	 */
	public static final int CLICK_BUTTON_DELAY_TIME = 100;
	public static final byte MSG_CLICK_PHOTOGRAPH = 5;
	public static final byte MSG_CLICK_PICTURE = 6;

	public static final byte MSG_CLICK_TUYA = 8;

	public static Calendar calendar;
	/**
	 * Static reminder strings that each onCreate reloads from the resources.
	 */
	public static String head;
	public static String tDay;
	public static String tDays;
	public static String tHour;
	public static String tHours;
	public static String tMin;
	public static String tMins;
	public static Integer[] temp = new Integer[4];

	private OppoNoteEditText mContentEdit;
	private LinearLayout mImageArea;
	private ScrollView mImageAreaScroll;
	private MenuItem mSaveBtn;
	private MenuItem mPhotoBtn;
	private MenuItem mPictureBtn;
	private MenuItem mShareBtn;
	private MenuItem mDeleteBtn;
	/**
	 * Static layout values shared by all instances; the margins are set again from the screen
	 * density in initViews.
	 */
	public static int IMAGE_FRAME_LEFT_SPACE = 0;
	public static int IMAGE_FRAME_TOP_SPACE = 0;
	public static int IMAGE_FRAME_RIGHT_SPACE = 0;
	public static int IMAGE_FRAME_BOTTOM_SPACE = 0;

	public static int TEXT_HEIGHT = G.SCREEN_HEIGHT;
	public static int IMAGE_MARGIN_LEFT = 0;
	/**
	 * The note model edited by this screen. handleSaveInstanceState replaces it with the restored
	 * parcel, and onDestroy sets it to null.
	 */
	private NoteInfo mNoteInfo = new NoteInfo();
	/**
	 * Scroll offset saved in onPause; addToImageAreaExt scrolls relative to it after inserting an
	 * image ahead of a long text block.
	 */
	private int mCurrentScrollY = 0;
	/**
	 * True while the note has no database row, which makes doSave insert instead of update;
	 * onSaveForPause clears it after a non-empty save.
	 */
	private boolean mIsCreateNote = false;
	/**
	 * Set by the complete menu item; switchBottomMenu reads it once to switch to the detail title
	 * and then resets it.
	 */
	private boolean mIsSaveNote = false;
	/**
	 * Picks the new_note title over note_modify when the screen switches back to editing; cleared
	 * once the note is saved from the menu.
	 */
	private boolean mIsCreateTitle = true;
	/**
	 * Last image or handwriting view the user tapped; the result handlers use it to reload or
	 * remove that attribute, and they reset it afterwards.
	 */
	private View mClickedView = null;
	/**
	 * Count of non-text attribute views in mImageArea, raised on each insert and lowered on each
	 * removal, and compared with MAX_NOTE_ATTRIBUTES.
	 */
	private int size = 0;
	/**
	 * CanRevoke is set when an attribute is added or only marked deleted; CannotRevoke when one is
	 * removed from the list or modified. Either flag makes onSaveForShare save an existing note
	 * even if its text is unchanged.
	 */
	private boolean mIsAttrModifiedCanRevoke;
	private boolean mIsAttrModifiedCannotRevoke;
	public static int IMAGE_MARGIN_RIGHT = 0;
	public static int IMAGE_MARGIN_LEFT_HANDWRITING = 0;
	public static int IMAGE_MARGIN_RIGHT_HANDWRITING = 0;
	private byte mNoteOpState = NoteAttribute.OP_NONE;
	/**
	 * Budget for the combined length of all text blocks; initViews reloads it from the max_text
	 * integer resource, and MyInputFilter enforces it.
	 */
	public static int CONTENT_TEXT_MAX_LENGTH = 30000;
	/**
	 * String that isTextContentChanged compares with the current serialized content; it is taken
	 * from the text attribute's attrGuid in onCreate and in onSaveForShare.
	 */
	private String initialText = "";
	private int mSelectedId = 0;
	/**
	 * True while a picker or camera launch is pending; mBtnClickListener ignores taps until
	 * onResume or handleMessage clears it.
	 */
	public boolean bClickButton = false;
	/**
	 * Time of the last key press the content edit accepted; only accepted presses update it.
	 */
	long mLastDeleteActionTime = 0;
	/**
	 * Reacts when the center layout's bottom edge rises by more than 200 px, for example from 1800
	 * to 1000, a difference of 800. Growth gives a negative difference and is ignored.
	 */
	private View.OnLayoutChangeListener mCenterLayoutChange = new View.OnLayoutChangeListener() {

		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			if (oldBottom - bottom > 200) {
				switchBottomMenu();
			}
		}
	};

	/**
	 * Posted 100 ms after onCreate for new notes, so the keyboard is requested once the edit text
	 * is attached.
	 */
	private Runnable mShowIMInputRunnable = new Runnable() {
		@Override
		public void run() {
			showSoftInput();
		}
	};

	/**
	 * Shows the home-as-up affordance in the action bar without the app icon.
	 */
	private void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP,
					ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
			actionBar.setDisplayShowHomeEnabled(false); // 关闭图标
		}
	}

	/**
	 * A FocusViewData snapshot is taken before any branch runs, because hiding the soft input can
	 * move focus; addToImageAreaExt later inserts media at this saved point. Every branch returns
	 * true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isText=false;
		mFocusViewData = new FocusViewData();
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_edit_complete:
				// Saves a non-empty note or leaves the screen if it is empty. switchBottomMenu
				// then sees mIsSaveNote set and shows the detail title with links enabled.
				mIsSaveNote = true;
				mIsCreateTitle = false;
				if (isNoteNotEmpty()) {
					onSaveForPause();
				} else {
					finish(); //内容为空时点击跳出编辑模式
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				switchBottomMenu();
				break;
			case R.id.menu_go_picture:
				// Both media actions check the attribute limit, block further button taps, hide
				// the keyboard and hand the launch to handleMessage after CLICK_BUTTON_DELAY_TIME.
				if (isNotExcceedLimits()) {
					bClickButton = true;
					hideSoftInput();
					mHandler.sendEmptyMessageDelayed(MSG_CLICK_PICTURE, CLICK_BUTTON_DELAY_TIME);					
				}
				break;

			case R.id.menu_go_photograph:
				if (isNotExcceedLimits()) {
					bClickButton = true;
					hideSoftInput();
					mHandler.sendEmptyMessageDelayed(MSG_CLICK_PHOTOGRAPH, CLICK_BUTTON_DELAY_TIME);
				}
				break;

			case R.id.menu_go_share:
				// When any text block holds text the user chooses between text and image sharing;
				// a note with only images goes straight to image sharing.
				if (isNoteNotEmpty()) {
					if(!TextUtils.isEmpty(getEditTextString(mNoteInfo)))
					{
						isText = true;
					}
					if (isText) {
						showDialog(SHARE_TYPE_DIALOG);
					} else {
						shareWithPic();
					}
				}
				break;

			case R.id.menu_delete_note:
				// Deletion is refused with a toast while a sync is running.
				if (com.nearme.note.syncronize.SyncronizeService.s_isSyncronizing) {
					G.showToast(this, R.string.sync_toast_delete);
				} else {
					showDialog(DELETE_SELLECTED_NOTE_DIALOG);
				}
				break;

			default:
				break;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("[TextActivity]onCreate");
        super.onCreate(savedInstanceState);
		SyncNoteServive.requestStopSyncronize(this);// 使页面处于非同步状态
		mLayoutInflater = getLayoutInflater();
		setContentView(R.layout.acti_text);
		setActionBar();
		initViews();
		// mHandler is static and is rebuilt here with the new activity, so messages always reach
		// the latest instance.
		mHandler = new StaticHandler(this);
		// 界面恢复
        if (savedInstanceState != null) {
            handleSaveInstanceState(savedInstanceState);
        } else {
			Intent intent = getIntent();
			// Defaults used when the launcher omits an extra: state 0, version 1, sort 3,
			// background 0 and owner 0.
			mNoteInfo.setState(intent.getIntExtra("state", 0));
			mNoteInfo.setVersion(intent.getIntExtra("version", 1));
			mNoteInfo.setSort(intent.getIntExtra("sort", 3));
            mNoteInfo.setBackgroundRes(intent.getIntExtra("para", 0));
			mNoteInfo.setOwner(intent.getIntExtra("uid", 0));
			Log.d("[TextActivity]note state: " + mNoteInfo.getState());

			mNoteInfo.initAttributes();

			// Without the view flag the screen creates a new note.
			boolean isView = intent.getBooleanExtra(VIEW_MODE_FLAG, false);
			mIsCreateNote = !isView;
			mIsCreateTitle = mIsCreateNote;
			if (mIsCreateNote) {
				int type = intent.getIntExtra("type", -1);
				// When a note is created with initial media, the text attribute holds only that
				// file name between two markers. This is the same shape getTextOfTextWrap writes
				// for an image view, so the loader can place the media.
				if (type == NoteAttribute.TYPE_PHOTOGRAPH || type == NoteAttribute.TYPE_HANDWRITING
						|| type == NoteAttribute.TYPE_TUYA || type == NoteAttribute.TYPE_ALBUM) {
					String saveFilename = intent.getStringExtra("filename");
					String para = intent.getStringExtra("para");
					mNoteInfo.setGuid(intent.getStringExtra("guid"));
					// The launcher may pass a guid; otherwise a fresh guid and its folder are
					// created.
					if (TextUtils.isEmpty(mNoteInfo.getGuid())) {
						mNoteInfo.setGuid(RandomGUID.createGuid());
						G.createNoteFloder(mNoteInfo.getGuid());
					}
					// here just special for picture/photograph
					// and handwriting/tuya, because here is to create note
					mNoteInfo.addAttribute(type, saveFilename, para);

					String content = "__END_OF_PART__" + saveFilename + "__END_OF_PART__";
					mNoteInfo.addAttribute(NoteAttribute.TYPE_TEXT_CONTENT, content);

					mContentEdit.invalidate();
					hideEditTextCursorAndHideSoftInput();
				} else {
					mNoteInfo.setGuid(RandomGUID.createGuid());
					G.createNoteFloder(mNoteInfo.getGuid());
				}
			} else {
				// Existing notes take their timestamps from the intent (-1 if absent) and must
				// carry a guid, or the screen finishes.
				mNoteInfo.setUpdated(intent.getLongExtra("updated", -1));
				mNoteInfo.setCreated(intent.getLongExtra("created", -1));
				mNoteInfo.setGuid(intent.getStringExtra("guid"));
				if (TextUtils.isEmpty(mNoteInfo.getGuid())) {
					// Should not occur
					Log.w("[TextActivity] View mode: mNoteInfo.guid null!!!!");
					finish();
				}
			}

			if (mIsCreateNote) {
				setTitle(R.string.new_note);
				// time
				mUpdateTimeText.setText(U.getTime(System.currentTimeMillis(), U.is24Time(TextActivity.this), true,TextActivity.this));
				// For a new note with album or photo media, a failed thumbnail build closes the
				// screen and skips the rest of onCreate.
				if (initForNewNote(mNoteInfo) == false) {
					finish();
					return;
				}
			} else {
				setTitle(R.string.note_detail);
				// time
				mUpdateTimeText.setText(U.getTime(mNoteInfo.getUpdated(), U.is24Time(TextActivity.this), true,TextActivity.this));
				// Attributes come from the database; initialText is captured before any edit, and
				// sort-0 notes put their plain text straight into the first edit.
				loadNoteAttributesFromDB();

				if (mNoteInfo.getTextAttribute() != null) {
					initialText = mNoteInfo.getTextAttribute().attrGuid;
				}

				if (mNoteInfo.getSort() == 0) {
					initContentEdit(mNoteInfo);
				}
				showDivderIfExistPic();
			}
        }
		// Runs on every path, so the screen always opens editable.
		setEditMode(true);
		if (!FileUtil.isFileExist(G.getNoteFolderPath(mNoteInfo.getGuid()))) {
			G.createNoteFloder(mNoteInfo.getGuid());
		}

		// Views are built by LoadNoteTask on the thread pool; isLoading reports true until
		// doInBackground clears the field.
		mLoakNoteTask = new LoadNoteTask();
		mLoakNoteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// An existing note's guid is registered with SyncronizeService while it is open and
		// cleared in onDestroy; a new note gets the keyboard after 100 ms.
		if (!mIsCreateNote) {
			com.nearme.note.syncronize.SyncronizeService.setNoteGuid_viewingOrEditing(mNoteInfo.getGuid());
			mContentEdit.setCursorVisible(false);
		} else {
			mContentEdit.postDelayed(mShowIMInputRunnable, 100);
		}
		// Refreshes the menu when the content goes from empty to non-empty or back, so the share
		// item's enabled state follows.
		mContentEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(s.length()==0){
					invalidateOptionsMenu();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==0){
					invalidateOptionsMenu();
				}
			}
			
		});
		// 提示音字符串，初始化
		tDay = getResources().getString(R.string.one_day);
		tDays = getResources().getString(R.string.days);
		tHour = getResources().getString(R.string.hour);
		tHours = getResources().getString(R.string.hours);
		tMin = getResources().getString(R.string.min);
		tMins = getResources().getString(R.string.mins);
		head = getResources().getString(R.string.remind_you);

		// Taps below the content land on empty_view, which mBtnClickListener turns into focus on
		// the last text block.
		View empty_view = findViewById(R.id.empty_view);
		empty_view.setOnClickListener(mBtnClickListener);
	}

	/**
	 * Backspace at offset 0 of a text block that follows an image deletes that image and joins the
	 * two blocks. With children [text0, image1, text2] and the cursor at 0 in text2 (index 2),
	 * image1 is removed and text2 is appended to text0.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (!hasWindowFocus())
				return super.dispatchKeyEvent(event);

			// The focused child of mImageArea is cast to EditText, so only text blocks are
			// expected to hold focus there.
			EditText focusview = (EditText) mImageArea.getFocusedChild();
			if (focusview == null)
				return super.dispatchKeyEvent(event);

			final int focusPosition = focusview.getSelectionStart();
			int index = mImageArea.indexOfChild(focusview);
			// cursor at the start of a text block that follows an image: delete that image
			if ((focusPosition == 0) && (index >= 2))
			{
				View view = mImageArea.getChildAt(index-1);
				EditText last_edittext_view = (EditText)mImageArea.getChildAt(index-2);
				last_edittext_view.requestFocus();

				// Length of the earlier block before the merge, used to place the cursor at the
				// join. For example, "abc" merged with "de" gives "abcde" with the cursor at 3.
				final int end_pos = last_edittext_view.getText().length();

				if (view != null)
				{
					NoteAttribute attr = (NoteAttribute) view.getTag();
					if (attr != null)
					{
						// An attribute added in this session is dropped from the model; a saved
						// one is only marked deleted so the save can remove its files.
						if(attr.isNew())
						{
							mNoteInfo.removeAttribute(attr);
						}
						else
						{
							attr.markDeleted();
							mIsAttrModifiedCanRevoke = true;
						}

						view.setTag(null);
						// In interleaved notes the text after the image is merged into the earlier
						// block before the image layout is removed, because removeNextEdit finds
						// that text by the image's index.
						if (3 == mNoteInfo.getSort())
						{
							removeNextEdit(view);
						}
						mImageArea.removeView(view);
						mImageArea.postInvalidate();
						showDivderIfExistPic();
					}
				}
				// size drops by one for each backspace merge.
				size--;
				if (mImageArea.getChildCount() == 0) {
					setDeleteMode(false);
				}

				// Fewer than two children means only the first text block remains, so its hint
				// comes back.
				if (mImageArea.getChildCount() < 2) // 如果没有图片
				{
					mContentEdit.setHint(R.string.textnote_content_tip);
				}

				whenNoteModify();
				last_edittext_view.setSelection(end_pos);
				return true;
			}

		}
		return super.dispatchKeyEvent(event);
	}

	//如果存在图片,将editText的光标和输入法隐藏
	private void hideEditTextCursorAndHideSoftInput() {
		// The content edit stops taking focus from touch, which keeps the keyboard closed while
		// initial media is shown; the first click makes it focusable again and focuses it.
		mContentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContentEdit.setFocusableInTouchMode(true);
				mContentEdit.requestFocus();
			}
		});

		mContentEdit.setFocusableInTouchMode(false);
	}
	private void showDivderIfExistPic() {
	}

	@Override
	protected void onResume() {
		bClickButton = false;
		setLayoutChangeListener(true);
		super.onResume();

	}

	private void setLayoutChangeListener(boolean add) {
		final LinearLayout center = (LinearLayout)findViewById(R.id.center);
		if (center != null) {
			if (add) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						center.addOnLayoutChangeListener(mCenterLayoutChange);							
					}
				}, 300);
			} else {
					center.removeOnLayoutChangeListener(mCenterLayoutChange);
			}
		}

	}
	/**
	 * Saves the note first, then detaches the layout listener and records the scroll position for
	 * later inserts.
	 */
	@Override
	protected void onPause() {

		onSaveForPause();
		setLayoutChangeListener(false);
		if (mImageAreaScroll != null) {
			mCurrentScrollY = mImageAreaScroll.getScrollY();
		}
		super.onPause();
	}

	/**
	 * Puts the text attribute's value into the first edit with the cursor at the end, then
	 * installs the length filters.
	 */
	private void initContentEdit(NoteInfo noteInfo) {
		if (noteInfo == null || mContentEdit == null) {
			return;
		}

		NoteAttribute attr = noteInfo.getTextAttribute();
		if (null != attr) {
			mContentEdit.setText(attr.getValue());
			mContentEdit.setSelection(mContentEdit.length());
		}

		setEditFilters();
	}

	/**
	 * Saves first so the parceled model holds the latest edits; keys save_1 and save_2 are read
	 * back by handleSaveInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("[TextActivity]onSaveInstanceState");
		onSaveForPause();

		outState.putBoolean("save_1", mIsCreateNote);
        outState.putParcelable("save_2", mNoteInfo);
		super.onSaveInstanceState(outState);
    }

	/**
	 * Returns whether a model was restored.
	 */
	private boolean handleSaveInstanceState(Bundle savedInstanceState) {
        mIsCreateNote = savedInstanceState.getBoolean("save_1");
        mNoteInfo = savedInstanceState.getParcelable("save_2");
		Log.d("[TextActivity] handleSaveInstanceState:" + mIsCreateNote);
        return mNoteInfo != null;
    }

	/**
	 * Returns the thumbnail result of the first album or photo attribute and ignores any later
	 * ones. A note with no attributes, or only other types, returns true. For [album, text] the
	 * album's generateThumbFile result decides.
	 */
	private boolean initForNewNote(NoteInfo noteInfo) {
		ArrayList<NoteAttribute> datas = noteInfo.getAttributes();
		if (datas == null || datas.size() <= 0) {
			return true;
		}

		for (Iterator<NoteAttribute> iter = datas.iterator(); iter.hasNext();) {
			NoteAttribute attr = iter.next();

			switch (attr.type) {
			case NoteAttribute.TYPE_ALBUM:
			case NoteAttribute.TYPE_PHOTOGRAPH:
				return attr.generateThumbFile(this, noteInfo.getGuid(), true);

			default:
				break;
			}
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void handlePhotographData(final Bitmap bmp, final NoteAttribute attr) {

	}

	public void handleOutOfMemoryError() {
		Log.e("[TextActivity] handleOutOfMemoryError");
	}

	/**
	 * Runs on the UI thread through StaticHandler. Both click messages clear bClickButton once the
	 * launch has been attempted.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SCROLL_TO_BOTTOM:
			scrollToBottom();
			break;
		case MSG_SHOW_TOAST_FOR_MISSING_PART_OF_DATA:
			G.showToast(this, R.string.part_of_note_data_missed);
			break;

		case MSG_SHOW_TOAST_FOR_MISSING_DATA:
			G.showToast(this, R.string.note_data_missed);
			break;

		case MSG_CLICK_PHOTOGRAPH:
			if (mNoteInfo != null) {
				if (mNoteInfo.getGuid() != null) {
					U.doTakePhoto(this, mNoteInfo.getGuid(), TMEP_NAME_FOR_PHOTOGRAPH);
				}
			}
            bClickButton = false;
			break;

		case MSG_CLICK_PICTURE:
			openAlbum();
			bClickButton = false;
			break;
		// Posted by the thread in saveHandWritingAndTuyaData with the written PNG path in obj; the
		// progress dialog is removed before the image viewer opens.
		case MSG_SAVE_HANDWRITING_BITMAP: {
			removeDialog(SAVE_HANDWRITING_BITMAP_DIALOG);
			String path = (String) msg.obj;
			if (FileUtil.isFileExist(path)) {
				showImageBySystem(path);
			} else {
				G.showToast(this, R.string.file_missed);
			}
		}

		break;
		}
	}

	/**
	 * Toggles between detail mode (note_detail title, links active) and edit mode (new_note or
	 * note_modify title, links off). mIsSaveNote is consumed after one use.
	 */
	private void switchBottomMenu() {
		if (mIsSaveNote) {
			setTitle(R.string.note_detail);
			setSuperLinkEnable(true);
			mIsSaveNote = false;
		} else {
			if (mIsCreateTitle) {
				setTitle(R.string.new_note);
			} else {
				setTitle(R.string.note_modify);
			}
			setSuperLinkEnable(false);
		}
		invalidateOptionsMenu();
	}
	/**
	 * Resetting each block's text re-applies or strips link spans. The focused block keeps its
	 * cursor offset: a selection at 5 is restored to 5, and the cursor is hidden while links are
	 * active.
	 */
	private void setSuperLinkEnable(boolean enable) {
		int count = mImageArea.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mImageArea.getChildAt(i);
			if(child instanceof OppoNoteEditText){
				int pos = -1;
				OppoNoteEditText childEdit = (OppoNoteEditText)child;
				if (enable) {
					childEdit.setAutoLinkFlag(true);
					childEdit.setLinkTextColor(getResources().getColor(R.color.link_text_color));
				}else{
					childEdit.setAutoLinkFlag(false);
				}
				if(childEdit.isFocused()){
					pos = ((OppoNoteEditText)childEdit).getSelectionStart();
				}
				childEdit.setText(childEdit.getText().toString());
				if(pos != -1) {
					childEdit.setCursorVisible(!enable);
					childEdit.setSelection(pos);
				}
			}
		}
	}
	/**
	 * 更新底部操作栏
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are taken by position, so the menu layout must list save, photograph, picture,
		// share and delete in that order. The current title decides which set is visible.
		getMenuInflater().inflate(R.menu.oppo_menu_edit, menu);
		
		mSaveBtn = menu.getItem(0);
		mPhotoBtn = menu.getItem(1);
		mPictureBtn = menu.getItem(2);
		mShareBtn = menu.getItem(3);
		mDeleteBtn = menu.getItem(4);
		if(!getTitle().equals(getString(R.string.note_detail))){
			mSaveBtn.setVisible(true);
			mDeleteBtn.setVisible(false);
			mPhotoBtn.setVisible(true);
			mPictureBtn.setVisible(true);
			mShareBtn.setVisible(true);
			if(isNoteNotEmpty()){
				mShareBtn.setEnabled(true);
			}
			else{
				mShareBtn.setEnabled(false);
			}
		}
		else{
			mSaveBtn.setVisible(false);
			mPhotoBtn.setVisible(false);
			mPictureBtn.setVisible(false);
			mDeleteBtn.setVisible(true);
			mShareBtn.setVisible(true);
		}
		return true;
	}

	private LayoutInflater mLayoutInflater;

	private TextView mUpdateTimeText;

	/**
	 * scaleRate is 33 dp over the screen height less the status bar and 52 dp. With density 3,
	 * height 1920 and a status bar of 72 this is 99 / (1920 - 72 - 156) = 99 / 1692, about 0.0585.
	 * setNewPath scales stroke offsets by it.
	 */
	private void initViews() {

		size = 0;
		scaleRate = 33 * G.DENSITY / (G.SCREEN_HEIGHT - G.STATUS_BAR_HEIGHT - 52 * G.DENSITY);
		CONTENT_TEXT_MAX_LENGTH = getResources().getInteger(R.integer.max_text);
		IMAGE_MARGIN_LEFT = (int) (23 * G.DENSITY);
		IMAGE_MARGIN_RIGHT = (int) (23 * G.DENSITY);
		IMAGE_MARGIN_LEFT_HANDWRITING = (int) (23 * G.DENSITY);
		IMAGE_MARGIN_RIGHT_HANDWRITING = (int) (23 * G.DENSITY);

		mContentEdit = (OppoNoteEditText) findViewById(R.id.textnote_content);
		mContentEdit.setHint(R.string.textnote_content_tip);
		mContentEdit.setAutoLinkFlag(true);
		mContentEdit.setLinkTextColor(getResources().getColor(R.color.link_text_color));
		mContentEdit.setOnSuperLinkClickListener(this);
		mContentEdit.setDrawingCacheEnabled(false); // 关闭cachemap
		mContentEdit.setTag("edit");
		mContentEdit.setOnClickListener(mBtnClickListener);
		// swallow key presses that come within DELETE_ACTION_INTERVAL of the previous one
		mContentEdit.setOnKeyListener(new View.OnKeyListener() {
			// Any key, not only delete, counts here. Presses at 1000 ms and 1050 ms: the second is
			// consumed because 50 does not exceed 100; a press at 1150 ms is accepted and becomes
			// the new reference.
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					long nowEnventTime = System.currentTimeMillis();
					if(nowEnventTime - mLastDeleteActionTime > DELETE_ACTION_INTERVAL){
						mLastDeleteActionTime = nowEnventTime;
					}
					else{
						consumed = true;
					}
				}

				return consumed;
			}

		});

		mImageArea = (LinearLayout) findViewById(R.id.main_area);
		mImageAreaScroll = (ScrollView) findViewById(R.id.main_area_scroll);
		mUpdateTimeText = (TextView) findViewById(R.id.textnote_time_title);
	}

	/**
	 * A non-null task field means LoadNoteTask has not yet finished its background work.
	 */
	private boolean isLoading() {
		return mLoakNoteTask != null;
	}

	/**
	 * Each non-text child is treated as a RelativeLayout whose last child is its delete button.
	 * INVISIBLE keeps the button's space, so the layout does not shift.
	 */
	private void setDeleteMode(boolean show) {
		int count = mImageArea.getChildCount();
		RelativeLayout layout = null;
		View deleteBtn = null;

		for (int i = 0; i < count; i++) {
			View mView = mImageArea.getChildAt(i);
			if (mView instanceof EditText) {
				continue;
			}

			layout = (RelativeLayout) mView;
			if (layout == null) {
				continue;
			}

			int end = layout.getChildCount() - 1;
			if (end < 0) {
				continue;
			}

			deleteBtn = layout.getChildAt(end);
			if (show) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				deleteBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Switching to view mode hides an empty first edit entirely and drops its hint and minimum
	 * height; edit mode does the reverse and focuses the end of the text.
	 */
	private void setEditMode(boolean editable) {
		mContentEdit.setFocusable(editable);
		mContentEdit.setFocusableInTouchMode(editable);
		mContentEdit.setCursorVisible(editable);
		mContentEdit.setLongClickable(editable);

		if (editable) {
			mContentEdit.setVisibility(View.VISIBLE);

			showDivderIfExistPic();
			mContentEdit.setHint(R.string.textnote_content_tip);

			mContentEdit.setSelection(mContentEdit.length());
			mContentEdit.requestFocus();
			setDeleteMode(true);

		} else {
			if (mContentEdit.length() == 0) {
				mContentEdit.setVisibility(View.GONE);
			}

			mContentEdit.setMinHeight(0);
			mContentEdit.clearFocus();
			mContentEdit.setHint("");
			setDeleteMode(false);
		}
	}

	/**
	 * Attributes are queried into a fresh list and then added to the model one by one.
	 */
	private void loadNoteAttributesFromDB() {
		if (mNoteInfo.getGuid() != null) {
			ArrayList<NoteAttribute> attributes = new ArrayList<NoteAttribute>();
			DBUtil.queryNoteAttributes(this, attributes, mNoteInfo.getGuid(), true, true);
			for (NoteAttribute attribute : attributes) {
				mNoteInfo.addAttribute(attribute);
			}
		}
	}

	/**
	 * Opens the image-share screen in view mode with the note's fields, so it can rebuild the note
	 * from them.
	 */
	private void shareWithPic() {
		Intent intent = new Intent(TextActivity.this, SaveImageAndShare.class);
		intent.putExtra("updated", mNoteInfo.getUpdated());
		intent.putExtra("created", mNoteInfo.getCreated());
		intent.putExtra("guid", mNoteInfo.getGuid());
		intent.putExtra("sort", mNoteInfo.getSort());
		intent.putExtra("state", mNoteInfo.getState());
		intent.putExtra("version", mNoteInfo.getVersion());
        intent.putExtra("para", mNoteInfo.getBackgroudRes());
		intent.putExtra(VIEW_MODE_FLAG , true);

		startActivity(intent);
	}

	//分享文字
	private void shareWithText() {
		// Joins every text block, each followed by a newline; blocks "a" and "b" give "a\nb\n".
		// Images are skipped.
		if(mImageArea != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/*");
			int count = mImageArea.getChildCount();
			StringBuilder content = new StringBuilder();
			for (int i = 0; i < count; i++) {
				View _edit = mImageArea.getChildAt(i);
				if (_edit instanceof EditText) {
					content.append(((EditText)_edit).getText());
					content.append("\n");
				}
			}
			send.putExtra(android.content.Intent.EXTRA_TEXT, content.toString());
			try {
				startActivity(Intent.createChooser(send, getResources().getString(R.string.share_dialog_title)));
			} catch (ActivityNotFoundException ex) {
				// if no app handles it, do nothing
			}
		}
	}

	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog.
	 */
	private static final int DELETE_SELLECTED_NOTE_DIALOG = 1;
	private static final int SHARE_TYPE_DIALOG = 2;
	private static final int SAVE_HANDWRITING_BITMAP_DIALOG = 3;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DELETE_SELLECTED_NOTE_DIALOG:
			dialog = getDeleteSellectedNote();
			break;
		case SHARE_TYPE_DIALOG:
			dialog = getShareTypeDialog();
			break;
		case SAVE_HANDWRITING_BITMAP_DIALOG:
			dialog = getProgressDialog();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}
	
	/**
	 * Shown as soon as it is built and cannot be cancelled; handleMessage dismisses it with
	 * removeDialog once the PNG is written.
	 */
	protected Dialog getProgressDialog() {
		ColorProgressDialog progressDlg = new ColorProgressDialog(this);
		progressDlg.show();
		progressDlg.setProgressStyle(R.style.Theme_ColorSupport_Dialog_Alert);
		progressDlg.setCancelable(false);
		progressDlg.setCanceledOnTouchOutside(false);
		return progressDlg;
	}
	
	/**
	 * Item 0 shares text, item 1 shares the rendered image. removeDialog drops the cached dialog,
	 * so the next showDialog builds it again.
	 */
	protected Dialog getShareTypeDialog() {
		return new AlertDialog.Builder(TextActivity.this)
		.setItems(new CharSequence[]{getString(R.string.share_word), getString(R.string.share_long_bitmap)},new DialogInterface.OnClickListener(){					
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(arg1 == 0)
					{
						shareWithText();
					}
					else
					{
						shareWithPic();
					}
					removeDialog(SHARE_TYPE_DIALOG);
				}
			}).create();
	}

	/**
	 * Each button removes the dialog so it is rebuilt on the next request; only the positive
	 * button deletes.
	 */
	protected Dialog getDeleteSellectedNote() {
		return new AlertDialog.Builder(TextActivity.this).setMessage(getString(R.string.msg_delete_note)).setPositiveButton(R.string.delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						removeDialog(DELETE_SELLECTED_NOTE_DIALOG);
						mDeleteNote();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						removeDialog(DELETE_SELLECTED_NOTE_DIALOG);
					}
				}).create();
	}

	/**
	 * Needs mounted storage. The OP_DELETE result is set before finish so the caller receives it.
	 */
	private void mDeleteNote() {
		if (!FileUtil.isMounted()) {
			G.showToast(this, R.string.toast_unmounted);
			return;
		}

		mNoteInfo.deleteNote(this, mNoteInfo.getState() == 0);
		setOkResult(NoteAttribute.OP_DELETE);
		finish();

		notifyWidget();
		whenNoteModify();
		showToastWhenExit(NoteAttribute.OP_DELETE);
	}

	/**
	 * When size is -1 it is recounted from the model, less one for the text attribute. With size
	 * 10 the toast shows and false is returned; with 9 the insert may go ahead.
	 */
	protected boolean isNotExcceedLimits() {
		if ((mNoteInfo != null) && (size == -1)) {
			size = mNoteInfo.getAttributesSize();
			if (mNoteInfo.getTextAttribute() != null) {
				size--;
			}
		}

		if (size >= MAX_NOTE_ATTRIBUTES) {
			G.showToast(this, R.string.toast_excceed_limit_of_attrs);
			return false;
		}

		return true;
	}

	private void openAlbum() {
		Intent intent = new Intent();
		// set MIME type
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/**
	 * Chooses the operation: a new non-empty note is added, an existing note is saved only if its
	 * text or attributes changed, a new empty note is left alone, and an existing empty note is
	 * deleted. After a delete the folder is made again, with a fresh guid if the old one is null,
	 * so editing can continue. Any exception is only logged.
	 */
	protected synchronized void onSaveForShare() {
		try {

			if (mNoteInfo != null) {
				if (!FileUtil.isMounted()) {
					G.showToast(this, R.string.toast_unmounted);
					return;
				}
				// Starts from the state left by the last onSaveForPause, so an unchanged existing
				// note keeps it.
				byte op = mNoteOpState;

				if (mNoteInfo.getTextAttribute() != null)
					initialText = mNoteInfo.getTextAttribute().attrGuid;

				if (isNoteNotEmpty())
				{
					if (mIsCreateNote) {
						op = NoteAttribute.OP_ADD;
						doSave();
					} else {
						if (isTextContentChanged(null) || mIsAttrModifiedCanRevoke || mIsAttrModifiedCannotRevoke)
						{
							op = NoteAttribute.OP_MODIFY;
							doSave();
						}
					}
				}
				else {
					if (mIsCreateNote) {
						op = NoteAttribute.OP_NONE;
					} else {
						op = NoteAttribute.OP_DELETE;
					}
				}

				if (op == NoteAttribute.OP_DELETE) {
					mNoteInfo.deleteNote(this, mNoteInfo.getState() == 0);
					if (mNoteInfo.getGuid() == null) {
						mNoteInfo.setGuid(RandomGUID.createGuid());
					}
					G.createNoteFloder(mNoteInfo.getGuid());
					notifyWidget();
				}
			}

		} catch (Exception e) {
			Log.e("[TextActivity]e: " + e);
		}
	}

	/**
	 * Shares the monitor with onSaveForShare, which it calls first. A non-empty note stops
	 * counting as new and its pictures are marked modified. An empty note of state 0 counts as new
	 * again and its attributes are cleared so the model matches the removed row.
	 */
	protected synchronized void onSaveForPause() {
		onSaveForShare();
		if (isNoteNotEmpty()) {
			mIsCreateNote = false;
			setNoteOperationState(NoteAttribute.OP_MODIFY);
			if (mNoteInfo != null) {
				mNoteInfo.setPicAttributeToModify();
			}
		} else {
			if (mNoteInfo.getState() == 0) {
				mIsCreateNote = true;
			}
			setNoteOperationState(NoteAttribute.OP_NONE);
			if (mNoteInfo != null) {
				mNoteInfo.removeAllAttribute();
			}
		}

	}

	/**
	 * Static, so it outlives a single activity; onCreate points it at the current instance.
	 */
	private static StaticHandler mHandler;
	/**
	 * Reusable snapshot buffer for saveHandWritingAndTuyaData; the writer thread recycles it and
	 * sets it to null after each save.
	 */
	private Bitmap mBitmap;

	private void addToImageArea(View iv, boolean isOrder) {
		addToImageAreaExt(iv, isOrder, false);
	}

	/**
	 * Two insert modes. With isOrder (from the loader) or a sort-0 note the view is appended.
	 * Otherwise it goes at the saved focus point, and nothing is added when no snapshot exists.
	 * Example: block "hello world" with the cursor at 5 becomes "hello", then the image, then a
	 * new block " world" that takes focus at 0.
	 */
	private void addToImageAreaExt(View iv, boolean isOrder, boolean ishandwriting) {
		if (mImageArea == null || iv == null) {
			return;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10 dp below every inserted view; handwriting and other media differ only in their side
		// margins.
		params.bottomMargin = (int) (10 * G.DENSITY);
		if (ishandwriting) {
			params.leftMargin = IMAGE_MARGIN_LEFT_HANDWRITING;
			params.rightMargin = IMAGE_MARGIN_RIGHT_HANDWRITING;

		} else {
			params.leftMargin = IMAGE_MARGIN_LEFT;
			params.rightMargin = IMAGE_MARGIN_RIGHT;
		}

		params.gravity = Gravity.LEFT;

		if (isOrder || mNoteInfo.getSort() == 0) {
			mImageArea.addView(iv, params);
			size++;
			return;
		} else {
			if (mFocusViewData == null) {
				return;
			}

			View focusedView = mFocusViewData.getFocusView();
			if (focusedView != null && focusedView instanceof EditText) {
				EditText focusedEditText = (EditText) focusedView;
				int focusPosition = mFocusViewData.getFocusPosition();

				String text = focusedEditText.getText().toString();
				// Clamps the saved offset in case the text got shorter after the snapshot, so
				// substring cannot throw.
				if (focusPosition > text.length()) {
					focusPosition = text.length();
				}

				String frontText = text.substring(0, focusPosition);

				focusedEditText.setText(frontText);

				String backText = text.substring(focusPosition);
				EditText backEditText = newEditText(backText);
				int index = mImageArea.indexOfChild(focusedEditText);
				mImageArea.addView(iv, index + 1, params);
				addEditToImageArea(backEditText, index + 2);
				size++;

				// An interleaved note with more than one child drops the first edit's minimum
				// height; with a single child it keeps a quarter of the screen.
				if (mNoteInfo.getSort() == 3 && mImageArea.getChildCount() > 1) {
					mContentEdit.setMinHeight(0);
				} else if (mNoteInfo.getSort() == 3 && mImageArea.getChildCount() == 1) {
					mContentEdit.setMinHeight(G.SCREEN_HEIGHT / 4);
				}

				// When more than 100 characters follow the insert point, the view scrolls down by
				// the image's height from the scroll saved in onPause, so the picture comes into
				// view.
				if (backText.length() > 100) {
					ImageView mImageView = (ImageView) iv.findViewById(R.id.thumb_image);
					if (mImageView != null) {
						mImageAreaScroll.smoothScrollTo(0, mCurrentScrollY + mImageView.getDrawable().getIntrinsicHeight());
					}
				}

				backEditText.requestFocus();
				backEditText.setSelection(0);
			}
		}
	}

	/**
	 * 作用：添加信息的时候添加text
	 * @param iv
	 * @param index
	 */
	private void addEditToImageArea(EditText iv, int index) { // text编辑区域view的放置
		// A negative index appends, except that while the first edit is the only child the text is
		// copied into it and the new view is not added. Every call attaches the focus listener and
		// reapplies the length filters to all blocks.
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (index < 0) {
			// 此处将内容转移到 mContentEdit中
			if (mImageArea.getChildCount() == 1) {
				mContentEdit.setText(iv.getText());
			} else {
				mImageArea.addView(iv, editParams);
			}
		} else {
			mImageArea.addView(iv, index, editParams);
		}
		iv.setOnFocusChangeListener(mEditTextFocusListener);
		setEditFilters();
	}

	/**
	 * Scrolls to the full height of mImageArea so the last child is visible.
	 */
	private void scrollToBottom() {
		Log.d("[TextActivity]scrollToBottom: " + mImageArea.getHeight());
		if (mImageAreaScroll != null) {
			mImageAreaScroll.requestFocus();
			mImageAreaScroll.scrollTo(0, mImageArea.getHeight());
			mImageAreaScroll.postInvalidate();
		}
	}

	/**
	 * Builds a media row from the saved thumbnail. After an OutOfMemoryError the decode is retried
	 * through ThumbnailUtils, a missing file shows a placeholder, and a bitmap wider than
	 * PIC_FILL_PARENT_WIDTH is rescaled. The layout carries the attribute as its tag, which the
	 * click and delete handlers read.
	 */
	private RelativeLayout newImageLayout(final String guid, final NoteAttribute attr) {

		RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.image_layout, null);

		ImageView mImageView = (ImageView) layout.findViewById(R.id.thumb_image);

		String thumbFilepath = attr.getThumbFilepath(guid);
		Bitmap newBmp = null;
		if (attr.type == NoteAttribute.TYPE_TUYA)
		{
			mImageView.setBackgroundColor(getResources().getColor(R.color.share_handwriting_tuya_background));
		} else {
			mImageView.setBackgroundResource(R.drawable.image_background);
		}

		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(thumbFilepath);
		} catch (OutOfMemoryError e) {
			bmp = ThumbnailUtils.createImageThumbnail(thumbFilepath, 1);
			Log.w("[TextActivty]newImageLayout outOfMemoryError!!!! ");
		}

		if (bmp == null) {
			mImageView.setImageResource(R.drawable.file_not_exist);
		} else {
			Log.d("[TextActivty]newImageLayout" + bmp.getWidth() + "," + bmp.getHeight());
			// Bitmaps wider than the fill width are rescaled. getSuitableBitmap recycles the
			// original unless it comes back unscaled.
			if (bmp.getWidth() > G.PIC_FILL_PARENT_WIDTH) {
				newBmp = getSuitableBitmap(bmp);
				mImageView.setImageBitmap(newBmp); // 将图片放到imageview 里
			} else {
				mImageView.setImageBitmap(bmp);
			}
		}

		layout.setTag(attr);
		mImageView.setOnClickListener(mImageClickListener);

		// Only a rescaled bitmap no taller than a quarter of the screen keeps its own bounds; all
		// other images let the view adjust its bounds.
		if (newBmp != null && newBmp.getHeight() <= G.SCREEN_HEIGHT / 4) {
			mImageView.setAdjustViewBounds(false);
		} else {
			mImageView.setAdjustViewBounds(true);
		}

		return layout;
	}

	/**
	 * Target width is the bitmap's own width when under PIC_FILL_PARENT_WIDTH, otherwise the
	 * screen width. Called for wider bitmaps, a 2000x1500 image on a 1080-wide screen scales by
	 * 0.54 to 1080x810.
	 */
	private Bitmap getSuitableBitmap(Bitmap bitmap) {
		getResources();

		int bitmap_width = 0;
		if (bitmap != null) {
			bitmap_width = bitmap.getWidth();
		}

		int width = ((bitmap_width != 0) && (bitmap_width < G.PIC_FILL_PARENT_WIDTH)) ? bitmap_width : G.SCREEN_WIDTH;

		Matrix mMatrix = new Matrix();
		float scale = (float) width / bitmap.getWidth();
		mMatrix.postScale(scale, scale);
		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "getSuitableBitmap error: " + e.getMessage());
		} finally {
			// The source bitmap is recycled even if scaling failed, unless createBitmap handed it
			// back unscaled. Callers use only the returned bitmap and may get null back.
			if (newBitmap != bitmap) {
				bitmap.recycle();
			}
		}

		return newBitmap;
	}

	/**
	 * Uses the bitmap already produced for the album or camera result, so nothing is decoded or
	 * scaled here.
	 */
	private RelativeLayout newImageLayoutForPhoto(final Bitmap bmp, final NoteAttribute attr) {
		RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.image_layout, null);
		ImageView mImageView = (ImageView) layout.findViewById(R.id.thumb_image);
		
		if (attr.type == NoteAttribute.TYPE_TUYA)
		{
			mImageView.setBackgroundColor(getResources().getColor(R.color.share_handwriting_tuya_background));
		} else {
			mImageView.setBackgroundResource(R.drawable.image_background);
		}

		if (bmp == null) {
			mImageView.setImageResource(R.drawable.file_not_exist);
		} else {
			Log.d("[TextActivty]newImageLayout" + bmp.getWidth() + "," + bmp.getHeight());
			mImageView.setImageBitmap(bmp);
		}
		layout.setTag(attr);
		mImageView.setOnClickListener(mImageClickListener);
		return layout;
	}

	/**
	 * Builds a handwriting row. Loaded data shows as a read-only text field with inline stroke
	 * images; on failure a placeholder image replaces it and handles the taps. The delete button
	 * is wired in both cases.
	 */
	private RelativeLayout newEditTextLayout(final String guid, final NoteAttribute attr) {
		RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.edit_layout, null);
		EditText mEditText = (EditText) layout.findViewById(R.id.thumb_handwrite);
		ImageView mImageButton = (ImageView) layout.findViewById(R.id.btn_delete);

		boolean isOk = loadHWDataFromFile(guid, attr.attrGuid, mEditText);

		if (isOk) {
			mEditText.setCursorVisible(false);
			mEditText.setFocusableInTouchMode(false);
			mEditText.setFocusable(false);
			mEditText.setBackgroundColor(Color.TRANSPARENT);
			mEditText.setOnClickListener(mImageClickListener);

			mEditText.setLineSpacing(6 * G.DENSITY, 1);

			mEditText.setBackgroundColor(getResources().getColor(R.color.share_handwriting_tuya_background));
		} else {
			ImageView fileNotExist = (ImageView) layout.findViewById(R.id.file_not_exist);
			fileNotExist.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
			fileNotExist.setOnClickListener(mImageClickListener);
		}

		layout.setTag(attr);
		mImageButton.setOnClickListener(mDeleteBtnListener);
		return layout;
	}

	/**
	 * Text blocks added between images get the same link handling as the first edit.
	 */
	private EditText newEditText(String text) {
		OppoNoteEditText mEdit = (OppoNoteEditText) mLayoutInflater.inflate(R.layout.edit_in_textactivity, null);
		mEdit.setAutoLinkFlag(true);
		mEdit.setLinkTextColor(getResources().getColor(R.color.link_text_color));
		mEdit.setOnSuperLinkClickListener(this);
		mEdit.setText(text);
		return mEdit;
	}


	@Override
	public void onSuperLinkClick(Enum<?> linkType, String superLink) {
		processHyperLinkClick(linkType, superLink);
	}

	/**
	 * Each link tap opens a dialog built for that link type and text.
	 */
	private void processHyperLinkClick(Enum<?> linkType, String text) {
		SuperLinkDialogFactory.createSuperLinkDialog(this, linkType, text).show();
	}

	/**
	 * Removes the tapped view, only marking a saved attribute as deleted, then forgets the view.
	 */
	private void doClickDeleteAttrBtn() {
		if (mClickedView != null) {
			removeFromImageAreaAndDeleted(mClickedView, false);

			size--;
			if (mImageArea.getChildCount() == 0) {
				setDeleteMode(false);
			}
			whenNoteModify();
			mClickedView = null;
		}
	}

	/**
	 * In an existing note, focus entering any text block switches the title to note_modify.
	 */
	private final View.OnFocusChangeListener mEditTextFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && !mIsCreateTitle) {
				setTitle(R.string.note_modify);
			}
		}
	};

	/**
	 * Draws the tapped view's parent onto a bitmap of the view's measured size over a fixed
	 * background, then writes it as "<attrGuid>_thumb.png" in the note folder on a worker thread.
	 * After writing, the matching attribute becomes a modified photograph, and the path is posted
	 * back to handleMessage. A failed write is only logged and posts nothing.
	 */
	private void saveHandWritingAndTuyaData(View v, final NoteAttribute attr) {
		final String filePath = Environment.getExternalStorageDirectory().getPath()
								  + "/.Notes/default/" + mNoteInfo.getGuid() + "/"
								  + attr.attrGuid + "_thumb.png";

		final int bitmapHeight = v.getMeasuredHeight();

		final int bitmapWidth = v.getMeasuredWidth();
		
		if (mBitmap == null) {
			try {
				mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {
				Log.e("[saveHandWritingAndTuyaData] create image OutOfMemoryError");
			}
		}
		if (mBitmap != null) {			
			final Canvas canvas = new Canvas();
			canvas.setBitmap(mBitmap);
			canvas.drawColor(Color.rgb(0xd8, 0xd8, 0xd8));
			((View) v.getParent()).draw(canvas);

			// Views taller than 1900 px get a progress dialog while the PNG is written.
			if (bitmapHeight > 1900) {
				showDialog(SAVE_HANDWRITING_BITMAP_DIALOG);
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(filePath);
						mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						attr.type = NoteAttribute.TYPE_PHOTOGRAPH;
						int size = mNoteInfo.getAttributesSize();
						for (int i = 0; i < size; i++) {
							NoteAttribute att = mNoteInfo.getAttributes().get(i);
							if (att.attrGuid.equalsIgnoreCase(attr.attrGuid)) {
								att.type = NoteAttribute.TYPE_PHOTOGRAPH;
								att.setOperation(NoteAttribute.OP_MODIFY);
								mIsAttrModifiedCannotRevoke = true;
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "saveHandWritingAndTuyaData Fail to make thumb.png");
						return;
					} finally {
						if (mBitmap != null && !mBitmap.isRecycled()) {
							mBitmap.recycle();
							mBitmap = null;
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_HANDWRITING_BITMAP, filePath));
				}
			}).start();
		}
	}

	private void showImageBySystem(String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("SingleItemOnly", true);
		intent.putExtra("orientation", 90);

		startActivityForResult(intent, REQUEST_CODE_VIEW_PHOTO);
		Log.d("[TextActivtiy] showIamge: " + path);
	}

	/**
	 * The attribute comes from the parent layout's tag. In edit mode handwriting and drawings are
	 * first saved as an image, while album and photo items open the full file and fall back to the
	 * thumbnail. In view mode only album and photo items react. A missing tag shows a toast.
	 */
	private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mContentEdit != null) {
				mContentEdit.clearFocus();
			}
			if (mNoteInfo != null) {
				mClickedView = v;
				NoteAttribute attr = (NoteAttribute) ((View) v.getParent()).getTag();

				if (attr != null) {
					if (isEditMode()) {
						switch (attr.type) {
						case NoteAttribute.TYPE_HANDWRITING: {
							saveHandWritingAndTuyaData(v, attr);
						}
							break;

						case NoteAttribute.TYPE_TUYA: {
							saveHandWritingAndTuyaData(v, attr);
						}
							break;

						case NoteAttribute.TYPE_ALBUM:
						case NoteAttribute.TYPE_PHOTOGRAPH:
							String path = attr.getDataFilePath(mNoteInfo.getGuid());
							if (!FileUtil.isFileExist(path)) {
								path = attr.getThumbFilepath(mNoteInfo.getGuid());
							}

							if (FileUtil.isFileExist(path)) {
								showImageBySystem(path);
							} else {
								G.showToast(TextActivity.this, R.string.file_missed);
							}
							break;
						}
					} else // View mode
					{
						switch (attr.type) {
						case NoteAttribute.TYPE_ALBUM:
						case NoteAttribute.TYPE_PHOTOGRAPH:
							String path = attr.getDataFilePath(mNoteInfo.getGuid());
							if (!FileUtil.isFileExist(path)) {
								path = attr.getThumbFilepath(mNoteInfo.getGuid());
							}

							if (FileUtil.isFileExist(path)) {
								showImageBySystem(path);
							} else {
								G.showToast(TextActivity.this, R.string.file_missed);
							}
							break;
						}
					}
				} else {
					G.showToast(TextActivity.this, R.string.note_data_missed);
				}
			}
		}
	};
	

	/**
	 * Needs mounted storage and ignores taps while a picker launch is pending.
	 */
	private final View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FileUtil.isMounted()) {
				G.showToast(TextActivity.this, R.string.toast_unmounted);
				return;
			}

			if (bClickButton) {
				return;
			}

			EditText last_edittext = null;

			switch (v.getId()) {
			// 编辑区的点击事件
			case R.id.empty_view:
				try {
					// The last child is cast to EditText; if it is an image layout the cast
					// throws, and the exception is logged.
					last_edittext = (EditText) mImageArea.getChildAt(mImageArea.getChildCount() - 1);
					last_edittext.setSelection(last_edittext.length());
					last_edittext.requestFocus();
					last_edittext.setCursorVisible(true);
					if (mIsCreateTitle) {
						setTitle(R.string.new_note);
					} else {
						setTitle(R.string.note_modify);
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(last_edittext, 0);
				} catch (Exception e) {
					Log.e("[TextActivity]e: " + e);
				}
				break;

				default:
			}
			// The first edit is tagged "edit" in initViews, so tapping it in an existing note
			// shows the note_modify title.
			if(v instanceof EditText){
				if ("edit".equals((String)v.getTag())) {
					if (!mIsCreateTitle) {
						setTitle(R.string.note_modify);
					}
				}
			}
		}
	};

	private static final long DELETE_ACTION_INTERVAL = 100;//ms
	/**
	 * Records the tapped delete button as mClickedView when its parent carries an attribute.
	 */
	private final View.OnClickListener mDeleteBtnListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FileUtil.isMounted()) {
				G.showToast(TextActivity.this, R.string.toast_unmounted);
				return;
			}

			NoteAttribute attr = (NoteAttribute) ((View) v.getParent()).getTag();
			if (attr == null) {
				return;
			}
			mClickedView = v;
			switch (attr.type) {
			default:
				break;
			}
		}
	};

	/**
	 * Edit mode is read from whether the first edit is focusable, which setEditMode sets.
	 */
	protected boolean isEditMode() {
		return ((mContentEdit != null) && mContentEdit.isFocusable());
	}

	/**
	 * A note counts as non-empty when its serialized content is not blank or it has usable
	 * non-text attributes. Text of only spaces with no media is empty. In sort 3 any image view
	 * adds a marker, so it also counts.
	 */
	public boolean isNoteNotEmpty() {
		String content = getTextOfTextWrap(mNoteInfo);
		boolean isContentNull = TextUtils.isEmpty(content.trim());
		return mNoteInfo != null && (!isContentNull || mNoteInfo.hasAvailableNoneTextAttributes());
	}
	

	/**
	 * Forces sort 3, so the text attribute always stores the interleaved form. A new note gets
	 * matching created and updated times and marks its text as added; an existing note gets a new
	 * updated time and forces a modify. Derived fields are set and files of deleted attributes
	 * removed before the row is inserted (new and non-empty) or updated.
	 */
	private void doSave() {
		String content;
		boolean hasContent;
		if (mNoteInfo != null) {
			mNoteInfo.setSort(3);
			content = getTextOfTextWrap(mNoteInfo);
			hasContent = isNoteNotEmpty();
			if (mIsCreateNote) {
				mNoteInfo.setUpdated(System.currentTimeMillis());
				mNoteInfo.setCreated(mNoteInfo.getUpdated());
				NoteAttribute textAttr = mNoteInfo.getTextAttribute();
				if (textAttr == null) {
					if (hasContent) {
						mNoteInfo.addAttribute(NoteAttribute.TYPE_TEXT_CONTENT, content);
					}
				} else {
					if (isTextContentChanged(textAttr) || isBgChanged()) {
						textAttr.setValue(content);
						mNoteInfo.modifyContentText(textAttr);
						textAttr.markAdd();
					}
				}

				
			} else {
				mNoteInfo.setUpdated(System.currentTimeMillis());
				NoteAttribute textAttr = mNoteInfo.getTextAttribute();
				if (textAttr == null) {
					if (hasContent) {
						mNoteInfo.addAttribute(NoteAttribute.TYPE_TEXT_CONTENT, content);
					}
				} else {
					if (isTextContentChanged(textAttr) || isBgChanged()) {
						textAttr.setValue(content);
						mNoteInfo.modifyContentText(textAttr);
						textAttr.markModifyForce();
					}
				}
			}

			mNoteInfo.setWholeContentAttribute(mNoteInfo.getTextAttribute());
			mNoteInfo.setThumbInfoForAllNoteList();
			mNoteInfo.deleteFilesOfDeletedStateAttr(this);
			mNoteInfo.setStateBeforeSave();
			mNoteInfo.setOwnerBeforeSave();

			if (mIsCreateNote && hasContent) {
				DBUtil.insertNote(this, mNoteInfo);
			} else {
				DBUtil.updateNote(this, mNoteInfo);
			}

			if (isNeedNotifyWidgetBeforeSave()) {
				notifyWidget();
			}
		}
	}
	/**
	 * In sort 3 the children are joined in order, each image as its guid between two markers. [
	 * "Hi", image g1, "there" ] gives "Hi__END_OF_PART__g1__END_OF_PART__there". Other sorts use
	 * only the first edit.
	 */
	private String getTextOfTextWrap(NoteInfo mNoteInfo) {
		String contentText = "";
		if (mNoteInfo != null && 3 == mNoteInfo.getSort()) {
			int childCount = mImageArea.getChildCount();// 获得容器中子组件的数量
			for (int i = 0; i < childCount; i++) {
				View mView = mImageArea.getChildAt(i);
				if (mView instanceof EditText) {
					contentText += ((EditText) mView).getText().toString();// 获得第i个组件
				} else {
					contentText += "__END_OF_PART__" + ((NoteAttribute) mView.getTag()).attrGuid + "__END_OF_PART__";
				}

			}

		} else {
			contentText = mContentEdit.getText().toString();
		}
		return contentText;

	}

	/**
	 * Same walk without the markers: the example above gives "Hithere", which the share menu tests
	 * for emptiness.
	 */
	private String getEditTextString(NoteInfo mNoteInfo) {
		String contentText = "";
		if (mNoteInfo != null && 3 == mNoteInfo.getSort()) {
			int childCount = mImageArea.getChildCount();// 获得容器中子组件的数量
			for (int i = 0; i < childCount; i++) {
				View mView = mImageArea.getChildAt(i);
				if (mView instanceof EditText) {
					contentText += ((EditText) mView).getText().toString();// 获得第i个组件
				}
			}

		} else {
			contentText = mContentEdit.getText().toString();
		}
		return contentText;

	}

	/**
	 * op_type is always set; add and modify also return the note fields and a fixed add_or_modify
	 * byte for the caller's list.
	 */
	public void setOkResult(byte op) {
		Intent ret = new Intent();
		ret.putExtra("op_type", op);

		switch (op) {
		case NoteAttribute.OP_ADD:
		case NoteAttribute.OP_MODIFY:
			ret.putExtra("guid", mNoteInfo.getGuid());
			ret.putExtra("updated", mNoteInfo.getUpdated());
			ret.putExtra("created", mNoteInfo.getCreated());
			ret.putExtra("thumb_filename", mNoteInfo.getContent());
			ret.putExtra("sort", mNoteInfo.getSort());
			ret.putExtra("thumb_type", mNoteInfo.getThumbType());
			ret.putExtra("state", mNoteInfo.getState());
			ret.putExtra("version", mNoteInfo.getVersion());
			ret.putExtra("para", mNoteInfo.getBackgroudRes());
			ret.putExtra("add_or_modify", (byte) 10);

			break;

		default:
			break;
		}

		setResult(Activity.RESULT_OK, ret);
	}

	/**
	 * Compares the current serialized content with initialText; any difference counts as a change.
	 */
	public boolean isTextContentChanged(NoteAttribute textAttr) {
		String newCont = getTextOfTextWrap(mNoteInfo);		
		return !initialText.equals(newCont);
	}

	public boolean isBgChanged() {
		int newBg = mSelectedId;
		return newBg == mNoteInfo.getBackgroudRes();
	}

	@Override
	public void onBackPressed() {
			// Only a non-empty note reports OP_MODIFY; onPause then performs the save itself.
			if (isNoteNotEmpty()) {
				setOkResult(NoteAttribute.OP_MODIFY);
			}
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip the switch, but every result still hides the keyboard
		// at the end.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// The handwriting and drawing screens report an op_type. An add uses the returned
			// filename as the attribute guid. While LoadNoteTask is still running no view is added
			// here.
			case REQUEST_CODE_HANDWRITING:
			case REQUEST_CODE_TUYA: {
				mContentEdit.setHint("");
				String guid = data.getStringExtra("guid");
				byte opType = data.getByteExtra("op_type", NoteAttribute.OP_NONE);
				String saveFilename = data.getStringExtra("filename");
				whenNoteModify();

				switch (opType) {
				case NoteAttribute.OP_ADD: {

					int type = data.getIntExtra("type", -1);
					if (type == -1 || saveFilename == null) {
						break;
					}

					mIsAttrModifiedCanRevoke = true;

					NoteAttribute attr = new NoteAttribute(type, saveFilename, NoteAttribute.OP_ADD);
					attr.created = System.currentTimeMillis();
					mNoteInfo.addAttribute(attr);

					if (!isLoading()) {
						if (type == NoteAttribute.TYPE_HANDWRITING) {
							addToImageAreaExt(newEditTextLayout(guid, attr), false, true);
						} else {
							addToImageArea(newImageLayout(guid, attr), false);
						}
					}
				}
					break;

				// A modify reloads the tapped view from disk and makes the next save
				// unconditional.
				case NoteAttribute.OP_MODIFY: {
					mIsAttrModifiedCannotRevoke = true;
					whenNoteModify();
					updateClickedView();
				}
					break;

				// A delete removes the tapped view for good, or, when nothing was tapped, the
				// attribute whose guid equals the returned filename.
				case NoteAttribute.OP_DELETE: {
					Log.d("[TextActivity] onActivityResult NoteAttribute.OP_DELETE");
					whenNoteModify();

					if (mClickedView != null) {
						removeFromImageAreaAndDeleted(mClickedView, true);
					} else {
						removeFromImageAreaAndDeleted(saveFilename);
					}

					mClickedView = null;
				}
					break;

				default:
					break;
				}
			}
				break;

			// The picked image's path is stored in para and a thumbnail is made for the note. A
			// thumbnail more than four screen heights tall is refused with a toast; a null
			// thumbnail shows the too-large toast.
			case REQUEST_CODE_ALBUM: {
				Log.d("[TextActivity] onActivityResult REQUEST_CODE_ALBUM");
				mContentEdit.setHint("");
				whenNoteModify();

				Uri uri = data.getData();
                String path = ImageUtil.getImagePathFromUri(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    String attrGuid = RandomGUID.createGuid();
                    NoteAttribute attr = new NoteAttribute(NoteAttribute.TYPE_ALBUM, attrGuid, NoteAttribute.OP_ADD);
                    attr.created = System.currentTimeMillis();
                    attr.para = path;
                    Bitmap bitmap = attr.generateThumbFileForPhoto(this, mNoteInfo.getGuid(), true);
                    if (bitmap != null) {
                        if (!checkBitmapHeightOutOf(bitmap)) {
                            mNoteInfo.addAttribute(attr);
                            addToImageArea(newImageLayoutForPhoto(bitmap, attr), false);
                            mIsAttrModifiedCanRevoke = true;
                        }
                    } else {
                        G.showToast(TextActivity.this, R.string.toast_bitmap_too_large);
                    }
                }
			}

				break;

			// With no camera file, the storage check asks for screen height times width times 8
			// bytes, e.g. 1920 * 1080 * 8 = 16,588,800. Otherwise the file is renamed to the new
			// guid, and it is deleted again if no thumbnail can be made.
			case REQUEST_CODE_PHOTOGRAPH: {
				mContentEdit.setHint("");
				String src = G.getFilePath(mNoteInfo.getGuid(), TMEP_NAME_FOR_PHOTOGRAPH + ".jpg");
				if (!FileUtil.isFileExist(src)) {
					int spaceSize = G.SCREEN_HEIGHT * G.SCREEN_WIDTH * 2 * 4;
					if (G.isStorageNotEnough(spaceSize)) {
						G.showToast(TextActivity.this, R.string.toast_not_enough_storage);
					}
					break;
				}

				String attrGuid = RandomGUID.createGuid();
				String dest = G.getFilePath(mNoteInfo.getGuid(), attrGuid + ".jpg");
				FileUtil.rename(src, dest);
				NoteAttribute attr = new NoteAttribute(NoteAttribute.TYPE_PHOTOGRAPH, attrGuid, NoteAttribute.OP_ADD);
				Bitmap bitmap = attr.generateThumbFileForPhoto(this, mNoteInfo.getGuid(), true);
				if (bitmap == null) {
					G.showToast(TextActivity.this, R.string.toast_bitmap_too_large);
					FileUtil.deleteFile(dest);
					break;
				}

				attr.created = System.currentTimeMillis();
				mIsAttrModifiedCanRevoke = true;
				mNoteInfo.addAttribute(attr);
				addToImageArea(newImageLayoutForPhoto(bitmap, attr), false);
				whenNoteModify();
			}

				break;

			case REQUEST_MESSAGE_BOX_DELETE_ATTR: {
				if (data != null) {
					doClickDeleteAttrBtn();
				}
			}

				break;

				// Returning from the alarm screen acts like a back press.
				case REQUEST_SETTING_ALARM:
					onBackPressed();				
			break;
			default:
			}
		}	
		showDivderIfExistPic();
		hideSoftInput();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With a 1920 px display the limit is 7680 px; taller bitmaps show a toast and return true.
	 */
	private boolean checkBitmapHeightOutOf(Bitmap bm) {
		boolean result = false;
		if (bm.getHeight() > getWindowManager().getDefaultDisplay().getHeight()*4) {
			Toast.makeText(this, R.string.insert_img_for_show_fail, Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}

	/**
	 * Marks the tapped attribute modified and redraws it: handwriting is reloaded into the tapped
	 * edit, other media get their bitmap decoded again from the path built from the note folder
	 * and attribute guid.
	 */
	private void updateClickedView() {
		Log.d("[TextActivity] updateClickedView");

		if (mClickedView != null) {
			NoteAttribute attr = (NoteAttribute) ((View) mClickedView.getParent()).getTag();
			attr.markModify();

			if (attr.type == NoteAttribute.TYPE_HANDWRITING) {
				loadHWDataFromFile(mNoteInfo.getGuid(), attr.attrGuid, (EditText) mClickedView);
			} else {
				String thumbFilepath = G.getThumbFilePath(G.getNoteFolderPath(getNoteGuid()) + attr.attrGuid);

				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeFile(thumbFilepath);
				} catch (OutOfMemoryError e) {
					Log.w("[TextActivty]newImageLayout outOfMemoryError!!!! ");
				}

				if (bmp != null) {
					((ImageView) (mClickedView)).setImageBitmap(bmp);
				}
			}
		}
	}

	public String getNoteGuid() {
		return mNoteInfo.getGuid();
	}

	/**
	 * v is a child of a tagged layout. A new attribute is always dropped from the list. A saved
	 * one is dropped when isRealDelete is true, or only marked deleted otherwise. The tag is
	 * cleared and, in sort 3, the text after the layout is merged back before the layout is
	 * removed.
	 */
	private void removeFromImageAreaAndDeleted(View v, boolean isRealDelete) {
		if (v == null || mImageArea == null || v.getParent() == null) {
			return;
		}

		Log.d("[TextActivity] removeClickedViewAndMarkDeleted");

		NoteAttribute attr = (NoteAttribute) ((View) v.getParent()).getTag();
		if(attr != null) {
			if (attr.isNew()) {
				mNoteInfo.removeAttribute(attr);
			} else {
				if(isRealDelete) {
					mNoteInfo.removeAttribute(attr);
					mIsAttrModifiedCannotRevoke = true;
				} else {
					attr.markDeleted();
					mIsAttrModifiedCanRevoke = true;
				}
			}
	
			((View) v.getParent()).setTag(null);
			if (3 == mNoteInfo.getSort()) {
				removeNextEdit((View) v.getParent());
			}
			mImageArea.removeView((View) v.getParent());
			size--;
	
			mImageArea.postInvalidate();
			showDivderIfExistPic();
		}
	}

	/**
	 * Acts on the first attribute whose guid matches. It is always removed from the model, but the
	 * view is removed only if one carries that attribute as its tag.
	 */
	private void removeFromImageAreaAndDeleted(String attrGuid) {
		if(mNoteInfo != null) {
			Log.d("[TextActivity] removeClickedViewAndMarkDeleted attrGuid");
			final int size = mNoteInfo.getAttributesSize();
			for (int i = 0; i < size; i++) {
				NoteAttribute attr = mNoteInfo.getAttributes().get(i);
	
				if (attr == null || !attr.attrGuid.equals(attrGuid)) {
					continue;
				}
	
				mNoteInfo.removeAttribute(attr);
				View mView = mImageArea.findViewWithTag(attr);
				if (mView == null) {
					break;
				}
	
				if (3 == mNoteInfo.getSort()) {
					removeNextEdit(mView);
				}
	
				mImageArea.removeView(mView);
				mImageArea.postInvalidate();
				mIsAttrModifiedCannotRevoke = true;
				return;
			}
		}
	}

	/**
	 * Joins the text block after mView into the one before it and puts the cursor at the join:
	 * "ab", image, "cd" becomes "abcd" with the cursor at 2. Must run while mView is still
	 * attached; any cast or index failure is logged.
	 */
	private void removeNextEdit(View mView) {
		int index = mImageArea.indexOfChild(mView);
		if (index > 0) {
			try {
				EditText edittext = (EditText) mImageArea.getChildAt(index - 1);
				int pos = edittext.length();
				String text = ((TextView) mImageArea.getChildAt(index + 1)).getText().toString();
				mImageArea.removeViewAt(index + 1);
				edittext.getEditableText().insert(pos, text);
				edittext.requestFocus();
				edittext.setSelection(pos);
			} catch (Exception e) {
				Log.e("[TextActivity]e: " + e);
			}
		}
	}

	/**
	 * Both helpers use the first edit's window token or view, whichever block has focus.
	 */
	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
	}

	protected void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mContentEdit, 0);
	}

	/**
	 * Reads the handwriting file from the note folder, draws every stroke word into a bitmap
	 * cache, and rebuilds the edit text from the words in order. Example: words [stroke, 'a',
	 * stroke] with two cached bitmaps give images 0 and 1 around the letter a. Once the cache
	 * exists the result is true, even if the loop stops with an exception, and the cache is
	 * released afterwards.
	 */
	private boolean loadHWDataFromFile(String guid, String dataFilename, final EditText mEditText) {
		Log.d("[TextActivity]loadHWDataFromFile");

		boolean result;
		String path = G.getNoteFolderPath(guid) + File.separator + dataFilename;

		if (!FileUtil.isFileExist(path)) {
			result = false;
		} else {
			HandWritingData mHandWritingData;
			mHandWritingData = new HandWritingData();
			if (!mHandWritingData.readNoteData(path)) {
				result = false;
			} else {
				mEditText.setText("");
				prepareBitmapForLoad(mHandWritingData);
				if (mBitmapCacheForLoad == null) {
					result = false;
				} else {
					final int cacheSize = mBitmapCacheForLoad.size();
					try {
						int cacheIndex = 0;
						LinkedList<HandWritingWordData> wordsData = mHandWritingData.getWordsData();
						int wordSize = wordsData.size();

						// Stop at a handwritten word that has no cached bitmap left. An empty cache
						// places no limit, and the image getter then finds nothing.
						for (int i = 0; i < wordSize && (cacheIndex < cacheSize || cacheSize == 0 || wordsData.get(i) == null || wordsData.get(i).getType() != 0); i++) {
							if (wordsData.get(i) == null) {
								continue;
							}

							if (wordsData.get(i).getType() == 0)// type=0表示是手写的图片
							{
								String tag = "<img src='" + cacheIndex + "'/>";
								mEditText.append(Html.fromHtml(tag, imageGetterForLoad2, null));
								cacheIndex++;
							} else {
								char[] text = { wordsData.get(i).getText() }; // 直接输出字符
								mEditText.append(new String(text));
							}
						}
					} catch (Exception e) {
						Log.e("[TextActivity]loadHWDataFromFile HandWritingWordData exception!!!");
						Log.e("[TextActivity]e: " + e);
					}

					mBitmapCacheForLoad.clear();
					mBitmapCacheForLoad = null;
					result = true;

				}
			}
		}

		return result;
	}

	/**
	 * The source string is the cache index written into the img tag; an index past the cache
	 * yields a null drawable.
	 */
	private Html.ImageGetter imageGetterForLoad2 = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int index = Integer.parseInt(source);

			Drawable d = null;
			Bitmap bmp = index < mBitmapCacheForLoad.size() ? mBitmapCacheForLoad.get(index) : null;

			if (bmp != null) {
				d = ImageUtil.BitmapToDrawable(bmp);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}

			Log.d("[HandWritingActivity] imageGetterForLoad2: " + index);

			return d;
		}
	};

	private ArrayList<Bitmap> mBitmapCacheForLoad = null;

	/**
	 * Makes one ARGB_4444 bitmap per type-0 word: its height is the background height, its width
	 * is the word width or, when that is 0 or less, the background height. Strokes without speed
	 * data are drawn as curves through setPath; strokes with speeds as filled polygons through
	 * setNewPath. An OutOfMemoryError ends the loop and leaves the bitmaps made so far.
	 */
	private void prepareBitmapForLoad(HandWritingData mHandWritingData) {

		mBitmapCacheForLoad = new ArrayList<Bitmap>();

		Bitmap drawBitmap;
		final int maxHeightOrWidth =  mHandWritingData.getBgHeight();

		Path path;
		Paint paint;
		int width, pathSum;

		final Canvas canvas = new Canvas();
		path = new Path();
		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		try {
			LinkedList<HandWritingWordData> wordsData = mHandWritingData.getWordsData();
			final int size = wordsData.size();

			for (int j = 0; j < size; j++) {
				HandWritingWordData word = wordsData.get(j);

				if (word == null) {
					continue;
				}

				if (word.getType() == 0) // 手写的图片,这里是根据type为0(即word.getType()=0)的word生成bitmap
				{
					width = word.getTextWidth();
					width = (width > 0) ? width : maxHeightOrWidth;
					drawBitmap = Bitmap.createBitmap(width, maxHeightOrWidth, Bitmap.Config.ARGB_4444);
					canvas.setBitmap(drawBitmap);

					// The paint is reused across words and only changes color when a word's pen
					// color differs.
					if (paint.getColor() != word.getPenColor()) {
						paint.setColor(word.getPenColor());
					}

					path.reset();
					pathSum = word.getPathList().size();
					for (int i = 0; i < pathSum; i++) {
						if (word.getSpeedList().size() == 0) {
							setPath(path, (float[]) word.getPathList().get(i), 1.0f);
							if (!path.isEmpty())
								canvas.drawPath(path, paint);
						} else {
							float[] pointsData = (float[]) word.getPathList().get(i);
							float[] speedsData = (float[]) word.getSpeedList().get(i);
							setNewPath(pointsData, speedsData, canvas, word.getPenColor());
						}
					}

					mBitmapCacheForLoad.add(drawBitmap);
				}
			}
		} catch (OutOfMemoryError e) {
			Log.e("[TextActivity]prepareBitmapForLoad HandWritingWordData OutOfMemoryError!!!");
		} catch (Exception e) {
			Log.e("[TextActivity]prepareBitmapForLoad HandWritingWordData exception!!!");
			Log.e("[TextActivity]e: " + e);
		}
	}

	/**
	 * Reads x,y pairs: moves to the first pair, adds one quadratic segment per four values while i
	 * is below length - 6, then draws a line to the last pair. For length 10, end is 4, so one
	 * quad uses values 0 to 3 and the line goes to values 8 and 9.
	 */
	private void setPath(Path path, float[] data, float scaled_rate) {
		path.moveTo(data[0] * scaled_rate, data[1] * scaled_rate);

		int end = data.length - 6;

		for (int i = 0; i < end; i += 4) {
			path.quadTo(data[i] * scaled_rate, data[i + 1] * scaled_rate, data[i + 2] * scaled_rate, // 贝塞尔控制点
					data[i + 3] * scaled_rate); // 重点，贝塞尔曲线，必须要两个点，一个方程,一个控制点
		}

		path.lineTo(data[end + 4] * scaled_rate, data[end + 5] * scaled_rate);
	}

	/**
	 * Set in initViews from the screen metrics; setNewPath multiplies speed offsets by it.
	 */
	public static float scaleRate = 1;

	/**
	 * For each step between consecutive points it fills a quadrilateral from the previous point,
	 * the current point and both points shifted by their scaled speed vectors. It draws it twice
	 * with opposite vertex order. speedsData must be at least as long as pointsData.
	 */
	private void setNewPath(float[] pointsData, float[] speedsData, Canvas canvas, int color) {
		Path mPath = new Path();


		Paint mPaint = new Paint(Paint.DITHER_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setMaskFilter(new BlurMaskFilter(0.2f * G.DENSITY, BlurMaskFilter.Blur.SOLID));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		mPaint.setStrokeWidth(3.0f * G.DENSITY); 

		int n;
		float x, y, dx, dy;

		float x1 = pointsData[0];
		float y1 = pointsData[1];
		float dx1 = speedsData[0] * scaleRate;
		float dy1 = speedsData[1] * scaleRate;

		for (n = 2; n < pointsData.length - 1; n += 2) {
			x = pointsData[n];
			y = pointsData[n + 1];
			dx = speedsData[n] * scaleRate;
			dy = speedsData[n + 1] * scaleRate;

			mPath.reset();
			mPath.moveTo(x1, y1);
			mPath.lineTo(x, y);
			mPath.lineTo(x + dx, y + dy);
			mPath.lineTo(x1 + dx1, y1 + dy1);
			mPath.close();
			canvas.drawPath(mPath, mPaint);

			mPath.reset();
			mPath.moveTo(x1, y1);
			mPath.lineTo(x1 + dx1, y1 + dy1);
			mPath.lineTo(x + dx, y + dy);
			mPath.lineTo(x, y);
			mPath.close();
			canvas.drawPath(mPath, mPaint);

			x1 = x;
			y1 = y;
			dx1 = dx;
			dy1 = dy;
		}
	}

	/**
	 * Records where each touch went down and then dispatches every event normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A non-empty note only notifies the widget. An empty one is deleted when storage is mounted,
	 * marked OP_DELETE and then notified. The model reference is dropped and the open-note guid is
	 * cleared in SyncronizeService.
	 */
	@Override
	protected void onDestroy() {
		if (isNoteNotEmpty()) {
			notifyWidget();
		} else if (mNoteInfo != null) {
			if (FileUtil.isMounted()) {
				mNoteInfo.deleteNote(this, mNoteInfo.getState() == 0);
			}
			setNoteOperationState(NoteAttribute.OP_DELETE);
			notifyWidget();
		}

		if (mNoteInfo != null) {
			mNoteInfo = null;
		}

		com.nearme.note.syncronize.SyncronizeService.setNoteGuid_viewingOrEditing(null);

		super.onDestroy();
	}

	public void setNoteOperationState(byte opState) {
		mNoteOpState = opState;
	}

	private void whenNoteModify() {
	}

	/**
	 * Gives every text block a fresh filter with the current limit, so blocks added later are
	 * covered once this runs again.
	 */
	private void setEditFilters() {
		int childCount = mImageArea.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = mImageArea.getChildAt(i);

			if (!(v instanceof EditText)) {
				continue;
			}

			EditText edit = (EditText) v;
			edit.setFilters(new InputFilter[] { new MyInputFilter(CONTENT_TEXT_MAX_LENGTH) });
		}
	}

	/**
	 * Limits the combined length of all text blocks to mMax. keep is mMax minus the other blocks
	 * minus the untouched part of this one. With max 30000, other blocks at 29990 and dest of 5
	 * with nothing replaced, keep is 5: typing 3 characters passes, pasting 8 keeps the first 5
	 * with a toast, and when keep is 0 or less all input is refused.
	 */
	class MyInputFilter implements InputFilter {
		private int mMax;

		public MyInputFilter(int max) {
			mMax = max;
		}

		@Override
		public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
			whenNoteModify();

			final View focusedView = mImageArea.getFocusedChild();
			int keep = mMax;

			int childCount = mImageArea.getChildCount();

			for (int i = 0; i < childCount; i++) {
				if (!(mImageArea.getChildAt(i) instanceof EditText)) {
					continue;
				}

				if (mImageArea.getChildAt(i).equals(focusedView)) {
					continue;
				}

				keep -= ((EditText) mImageArea.getChildAt(i)).getText().length();
			}

			// A replaced selection of dend - dstart characters is credited back before comparing.
			keep -= dest.length() - (dend - dstart);

			if (keep <= 0) {
				Toast.makeText(TextActivity.this, R.string.text_length_over_limit, Toast.LENGTH_SHORT).show();
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				Toast.makeText(TextActivity.this, R.string.text_length_over_limit, Toast.LENGTH_SHORT).show();
				return src.subSequence(start, start + keep);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (mIsCreateNote == true) {
			// framework zoom-in / zoom-out animations
			overridePendingTransition(201981958, 201981957);
		}
	}

	/**
	 * Publishes views in display order from the background thread; onProgressUpdate builds them on
	 * the UI thread. One String is a text block, a guid and attribute pair is a media row, and one
	 * Integer is the attribute count for the missing-data toast.
	 */
	private class LoadNoteTask extends AsyncTask<Void, Object, Void> {
		public boolean isShowToast = true;
		int missCount = 0;

		@Override
		protected Void doInBackground(Void... params) {
			if (mNoteInfo != null && mNoteInfo.getGuid() != null) {
				int size = mNoteInfo.getAttributesSize();
				Log.d("[TextActivity] loadDataFromFile: " + size);

				String[] contentText = mNoteInfo.getContentText();
				int contentTextSize = contentText.length;
				// The interleaved path is used for sort 3 when content parts + 1 exceed the
				// attribute count, e.g. ["a","g1","b"] with 2 attributes gives 4 > 2. Even entries
				// are text and odd entries are guids looked up in the model.
				if (3 == mNoteInfo.getSort() && contentTextSize + 1 > mNoteInfo.getAttributesSize()) {
					// With no attributes the task clears its field and ends without a toast.
					if (size < 1) {
						mLoakNoteTask = null;
						return null;
					}

					// even entries are text blocks, odd entries are attribute guids
					for (int i = 0; i < contentTextSize; i++) {
						if (i % 2 == 0) {
							publishProgress(contentText[i]);
						} else {
							NoteAttribute attr = mNoteInfo.getAttr(contentText[i]);
							if (attr == null || attr.isDeleted()) {
								continue;
							}
							switch (attr.type) {
							case NoteAttribute.TYPE_HANDWRITING:
								publishProgress(mNoteInfo.getGuid(), attr);
								break;

							case NoteAttribute.TYPE_TUYA:
							case NoteAttribute.TYPE_ALBUM:
							case NoteAttribute.TYPE_PHOTOGRAPH:
								publishProgress(mNoteInfo.getGuid(), attr);
								break;
							}
						}
					}

					// Adds an empty trailing block when there are fewer parts than 2 * size - 1
					// and more than one; size 3 with ["a","g1","b"] gives 3 < 5, so "" is added.
					if ((contentTextSize < (2 * size - 1)) && (contentTextSize > 1)) {
						publishProgress("");
					}
				}

				else {
					// Other notes place each live media attribute in list order, with no text
					// blocks between them.
					for (int i = 0; i < size; i++) {
						NoteAttribute attr = mNoteInfo.getAttributes().get(i);
						if (attr == null || attr.isDeleted()) {
							continue;
						}

						switch (attr.type) {
						case NoteAttribute.TYPE_HANDWRITING:
							publishProgress(mNoteInfo.getGuid(), attr);
							break;

						case NoteAttribute.TYPE_TUYA:
						case NoteAttribute.TYPE_ALBUM:
						case NoteAttribute.TYPE_PHOTOGRAPH:
							publishProgress(mNoteInfo.getGuid(), attr);
							break;
						}
					}
				}

				// The count goes last, after all rows, so missCount is final when it arrives.
				if(isShowToast) {
					publishProgress(size);
				}

			}

			// Cleared when the background work ends; isLoading reads this field.
			mLoakNoteTask = null;
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// The first text block lands in the first edit because it is then the only child of
			// mImageArea.
			if (values.length == 1 && values[0] instanceof String) {
				addEditToImageArea(newEditText((String) values[0]), -1);
			}

			if (values.length == 2) {
				// values[0]是mNoteInfo.guid;values[1]是attr

				NoteAttribute attr = (NoteAttribute) values[1];
				String guid = (String) values[0];

				switch (attr.type) {
				case NoteAttribute.TYPE_HANDWRITING: {
					RelativeLayout layout = newEditTextLayout(guid, attr);
					if (layout.getChildCount() == 1) // 是ImageView 不是EditText
					{
						missCount++;
					}
					addToImageAreaExt(layout, true, true);
				}
					break;

				case NoteAttribute.TYPE_TUYA:
				case NoteAttribute.TYPE_ALBUM:
				case NoteAttribute.TYPE_PHOTOGRAPH:
					RelativeLayout iv = newImageLayout(guid, attr);
					if (iv.getTag() == null) {
						missCount++;
					}
					addToImageArea(iv, true);
					break;
				}
			} else if (values.length == 1 && missCount > 0 && values[0] instanceof Integer) {
				// Fewer misses than attributes gives the partial-loss toast; size 4 with 1 miss is
				// partial, 4 misses shows the full-loss toast. Both go through mHandler.
				int size = ((Integer) values[0]).intValue();
				if (missCount < size) {
					mHandler.sendEmptyMessage(MSG_SHOW_TOAST_FOR_MISSING_PART_OF_DATA);
				} else {
					mHandler.sendEmptyMessage(MSG_SHOW_TOAST_FOR_MISSING_DATA);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			setEditFilters();
			mContentEdit.requestFocus(); // 将光标指到第一个textedit
			mContentEdit.setSelection(0);

			if (mNoteInfo != null) {
				if ((0 == mNoteInfo.getSort()) || mImageArea.getChildCount() == 1) {
					mContentEdit.setMinHeight(G.SCREEN_HEIGHT / 4);
				}

				String[] contentText = mNoteInfo.getContentText();

				if (contentText != null) {
					if (contentText.length > 1) {
						mContentEdit.setHint("");
					} else {
						mContentEdit.setHint(R.string.textnote_content_tip);
					}
				}

			}
		}

	}

	/**
	 * Non-null from onCreate until doInBackground finishes.
	 */
	private LoadNoteTask mLoakNoteTask = null;
	/**
	 * Snapshot taken in onOptionsItemSelected and read by addToImageAreaExt.
	 */
	private FocusViewData mFocusViewData;

	class FocusViewData {
		EditText mFocusView = null;
		int focusPosition = 0;

		/**
		 * Uses the focused text block and its cursor. When nothing in mImageArea has focus, for
		 * example after tapping an image, it uses the last child and its end. If a cast fails the
		 * exception is swallowed, leaving the view null or the offset 0.
		 */
		public FocusViewData() {
			try {
				mFocusView = (EditText) mImageArea.getFocusedChild();

				if (mFocusView == null) // 点在了图片上面，没有focuesView
				{
					mFocusView = (EditText) mImageArea.getChildAt(mImageArea.getChildCount() - 1);
					focusPosition = mFocusView.getText().length();
				} else {
					focusPosition = mFocusView.getSelectionStart();
				}
			} catch (Exception e) {
			}

		}

		public EditText getFocusView() {
			return mFocusView;
		}

		public int getFocusPosition() {
			return focusPosition;
		}
	}
}
