/*
 * Shows a reminder for one note as an alert dialog over the lock screen, for the note whose "guid"
 * extra arrives in the launching intent. onCreate loads the note from the database and fills the
 * inflated text and image views, then shows the dialog that onCreateDialog builds. The positive
 * button opens the note's editor through openNote. Either button removes the dialog, and its
 * dismiss listener finishes the activity. onDestroy recycles the thumbnail bitmap.
 */
package com.nearme.note.view.commom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NoteInfoDBUtil;

public class TimerDialogActivity extends Activity {

	/**
	 * Also sent as the "from" extra when opening the note.
	 */
	public static final String TAG = "time_dialog_activity";
	public static final String ACTION_TEXTNOTE = "action.nearme.note.textnote";
	public static final String ACTION_PHOTOGRAPH = "action.nearme.note.photograph";
	public static final String ACTION_ALLNOTE = "action.nearme.note.allnote";
	public static final String ACTION_SINGLE_HW = "action.nearme.note.handwritting";
	public static final String ACTION_SINGLE_TUYA = "action.nearme.note.tuya";
	public static final String ACTION_HOME = "action.nearme.note.home";
	public static final String ACTION_MAIN = "android.intent.action.MAIN";
	private static final int TIME_ALARM_DIALOG = 2;
	public static final String STR_NULL = "";
	/**
	 * ruleStr keeps at most this many characters before adding "...".
	 */
	public static final int STR_MAX_LENGTH = 22;
	private Bitmap mBitmap = null;
	private NoteInfo mNoteInfo = null;
	public View mView;
	private TextView mTextView;
	private ImageView mImageView;
	private String mGuid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window appear over the keyguard and wake the screen.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		Intent it = getIntent();
		mGuid = it.getStringExtra("guid");
		initLayout();
	}

	private void initLayout() {
		mView = getLayoutInflater().inflate(R.layout.acti_timer_dialog, null);
		initView();
		// A null or empty guid goes to the error branch below.
		if (mGuid != null && !STR_NULL.equals(mGuid)) {
			mNoteInfo = DBUtil.queryNoteInfo(this, mGuid);
			if (mNoteInfo != null) {
				// Thumb type 2 shows only the trimmed note content, with no image.
				if (mNoteInfo.getThumbType() == 2) {
					mImageView.setVisibility(View.GONE);
					mTextView.setVisibility(View.VISIBLE);
					String temp = mNoteInfo.getContent();
					temp = ruleStr(temp);
					mTextView.setText(temp);
				} else {
					// Loads the note's attributes so getFirstTextAttribute has data to return.
					NoteInfoDBUtil.queryNoteAttributes(this, mNoteInfo, true, true);
					NoteAttribute.TextAttribute first = mNoteInfo.getFirstTextAttribute();
					String temp = first != null ? first.getText() : STR_NULL;
					// Reference comparison: this is only false when no text attribute was found.
					if (temp != STR_NULL) {
						mTextView.setVisibility(View.VISIBLE);
						temp = ruleStr(temp);
						mTextView.setText(temp);
					} else {
						mTextView.setText(STR_NULL);
					}
					mImageView.setVisibility(View.VISIBLE);
					// Reuses a bitmap that already exists and is not recycled.
					if ((mBitmap == null) || mBitmap.isRecycled()) {
						mBitmap = initBitmap();
					}
					mImageView.setImageBitmap(mBitmap);
				}
			} else {
				mTextView.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				String temp = getResources().getString(R.string.error_timer);
				mTextView.setText(temp);
				finish();
			}
		} else {
			mTextView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			String temp = getResources().getString(R.string.error_timer);
			mTextView.setText(temp);
			finish();
		}
		showDialog(TIME_ALARM_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_ALARM_DIALOG:
			return getTimeAlarmDialog();
		}
		return super.onCreateDialog(id);
	}

	private Dialog getTimeAlarmDialog() {
		// Both buttons call removeDialog, which dismisses it and triggers the dismiss listener
		// that finishes the activity.
		Dialog mBuilder2 = new AlertDialog.Builder(this)
				.setTitle(R.string.title_timer)
				.setView(mView)
				.setPositiveButton(R.string.btn_timerdialog,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// openNote sets FLAG_ACTIVITY_NEW_TASK, which starting from the
								// application context requires.
								openNote(getApplicationContext(), mNoteInfo);
								TimerDialogActivity.this.removeDialog(TIME_ALARM_DIALOG);
							}
						})
				.setNegativeButton(R.string.confirmbtn_timerdialog,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								TimerDialogActivity.this.removeDialog(TIME_ALARM_DIALOG);
							}
						}).create();
		// Outside touches do not cancel, so the buttons close the dialog.
		mBuilder2.setCanceledOnTouchOutside(false);
		mBuilder2.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				TimerDialogActivity.this.finish();
			}
		});
		return mBuilder2;
	}

	/**
	 * Expects non-null text. Example: a 30-character string becomes its first 22 characters plus
	 * "...", 25 in all; 22 or fewer are returned unchanged.
	 */
	private String ruleStr(String temp) {
		if (temp.length() > STR_MAX_LENGTH) {
			temp = temp.substring(0, STR_MAX_LENGTH);
			temp += "...";
		}
		return temp;
	}

	private void initView() {
		mTextView = (TextView) mView.findViewById(R.id.text_timer_dialog);
		mImageView = (ImageView) mView.findViewById(R.id.image_timer_dialog);
	}

	/**
	 * Decodes the thumbnail file, and falls back to the file_not_exist drawable when decoding
	 * returns null.
	 */
	private Bitmap initBitmap() {
		Bitmap bitmap = BitmapFactory
				.decodeFile(mNoteInfo.getThumbFilePath());
		final int height = getResources().getDimensionPixelSize(
				R.dimen.big_widget_content_height);

		// For thumb type 0 only, an image taller than the widget content height is cropped to its
		// top rows; an 800-pixel-high image with a 300-pixel limit keeps rows 0 to 299.
		if (mNoteInfo.getThumbType() == 0 && bitmap != null
				&& bitmap.getHeight() > height) {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
		}

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.file_not_exist);
		}
		return bitmap;
	}

	/**
	 * Sorts 0 and 3 open the text editor, and 1 and 2 also pass the guid as "filename"; any other
	 * sort leaves the action unset. The note's fields then go out as extras.
	 */
	private void openNote(Context context, NoteInfo info) {
		Intent it = new Intent();
		switch (info.getSort()) {
		case 0:
			it.setAction(ACTION_TEXTNOTE);
			break;

		case 1:
			it.setAction(ACTION_SINGLE_HW);
			it.putExtra("filename", info.getGuid());
			break;
		case 2:
			it.setAction(ACTION_SINGLE_TUYA);
			it.putExtra("filename", info.getGuid());
			break;
		case 3:
			it.setAction(ACTION_TEXTNOTE);
			break;
		}
		// CLEAR_TOP brings back an existing instance of the target screen instead of stacking
		// another.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("from", TAG);
		it.putExtra("showToastWhenExit", true);
		it.putExtra("sort", info.getSort());
		it.putExtra("updated", info.getUpdated());
		it.putExtra("created", info.getCreated());
		it.putExtra("guid", info.getGuid());
		it.putExtra("state", info.getState());
		it.putExtra("version", info.getVersion());
		it.putExtra("view", true);
		it.putExtra("para", info.getBackgroudRes());
		context.startActivity(it);
	}

	@Override
	protected void onDestroy() {
		// Recycles only once, and only if the bitmap was created.
		if ((mBitmap != null) && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		super.onDestroy();
	}

}
