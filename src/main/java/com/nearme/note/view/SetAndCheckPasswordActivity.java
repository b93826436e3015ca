/*
 * Shows a four-digit PIN screen that either checks a stored password or walks the user through
 * changing it, picked by the launching intent's action. Four one-character fields and a ten-digit
 * on-screen keypad are wired in initLayout. A keypad press becomes a key code in onClick, and
 * keyPressed sends it to the focused field (mTargetView, kept by onFocusChange). afterTextChanged
 * moves focus forward and, once the fields hold four characters in total, calls handleConfirmation
 * with mCurMode. That method verifies through Setting, steps the mode, and on success sets
 * RESULT_OK and finishes, first opening a note or the note list when launched from main or home.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.note.R;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.Setting;
import com.oppo.upgrade.main.CheckUpgrade;
import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;

public class SetAndCheckPasswordActivity extends Activity implements
		OnFocusChangeListener, TextWatcher, OnClickListener {

	private static final String TAG = "SetAndCheckPasswordActivity";

	/**
	 * Launch actions: the MODIFY ones start in MODE_MODIFY, and the CHECK ones plus MAIN and HOME
	 * start in MODE_CHECK. Any other action leaves mCurMode at -1, so handleConfirmation does
	 * nothing.
	 */
	public static final String ACTION_NEW_APP_PROTECT_PASSWORD = "action.nearme.note.NEW_APP_PROTECT_PASSWORD";
	public static final String ACTION_MODIFY_APP_PROTECT_PASSWORD = "action.nearme.note.MODIFY_APP_PROTECT_PASSWORD";
	public static final String ACTION_CHECK_APP_PROTECT_PASSWORD = "action.nearme.note.CHECK_APP_PROTECT_PASSWORD";
	public static final String ACTION_MODIFY_PRIVATE_ZONE_PASSWORD = "action.nearme.note.MODIFY_PRIVATE_ZONE_PASSWORD";
	public static final String ACTION_CHECK_PRIVATE_ZONE_PASSWORD = "action.nearme.note.CHECK_PRIVATE_ZONE_PASSWORD";
	public static final String ACTION_NEW_PRIVATE_ZONE_PASSWORD = "action.nearme.note.NEW_PRIVATE_ZONE_PASSWORD";
	public static final String ACTION_ALLNOTE = "action.nearme.note.allnote";

	private static final String ACTION_MAIN = "android.intent.action.MAIN";
	private static final String ACTION_HOME = "action.nearme.note.home";
	/**
	 * Actions openNote uses to start the editor that matches a note's sort value.
	 */
	public static final String ACTION_SINGLE_TUYA = "action.nearme.note.tuya";
	public static final String ACTION_SINGLE_HW = "action.nearme.note.handwritting";
	public static final String ACTION_TEXTNOTE = "action.nearme.note.textnote";
	public static final String ACTION_PHOTOGRAPH = "action.nearme.note.photograph";

	/**
	 * onCreate replaces this with the intent's action, and the later equals calls assume it is
	 * non-null.
	 */
	private String action = "";

	/**
	 * Holds the first entry typed in MODE_MODIFY_NEW so that MODE_MODIFY_CONFIRM can compare the
	 * second entry with it.
	 */
	private String mOldPassword;
	private String mNewPassword;
	private String mSelectionArgs;
	/**
	 * Each field holds one digit, and getAllText joins them in order 1 to 4 to form the PIN.
	 */
	private EditText mEdit1, mEdit2, mEdit3, mEdit4;
	/**
	 * Field that receives synthesized key events; onFocusChange updates it, and it starts as
	 * mEdit1.
	 */
	private EditText mTargetView;
	private ImageButton mReset, mDelete;
	private ImageButton mBtn[];
	private Button mButton;
	private ContentValues mValues;
	private ContentResolver mContentResolver;

	private View mEditView;
	private TextView mTipText;
	private TextView mTitleText;
	private TextView mFindTextView;
	private View mPasswordControllerLayout;
	private View mkeyboardLayout;
	/**
	 * True when the display rotation is 0 or 180. The on-screen keypad is then shown and the
	 * fields use TYPE_NULL, so no soft keyboard appears.
	 */
	private boolean mPortrait = false;
	/**
	 * A single reusable runnable, so at most one delayed focus move is pending; clearAllText
	 * cancels it.
	 */
	private final TimeoutTask mTimeoutTask = new TimeoutTask();
	private Handler mHandler = new Handler();

	private int mWho = -1;
	/**
	 * Current step of the flow; -1 means no step is handled.
	 */
	private int mCurMode = -1;

	/**
	 * The modify flow runs 20 → 21 → 22, and 30 is a single check.
	 */
	private static final int MODE_ADD_NEW = 10;
	private static final int MODE_NEW_CONFIRM = 11;
	private static final int MODE_MODIFY = 20;
	private static final int MODE_MODIFY_NEW = 21;
	private static final int MODE_MODIFY_CONFIRM = 22;
	private static final int MODE_CHECK = 30;

	/**
	 * SharedPreferences file and key read by initLayout; a stored value of 0 hides the
	 * forgot-password link.
	 */
	private final String SORTMODE = "sortModeInfo", QUENO = "questionNo";

	private String text;
	/**
	 * onUserLeaveHint finishes the screen only while this is true; addIntentLink resets it to
	 * false.
	 */
	private boolean flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.loading);
		
		Intent intent = getIntent();
		action = intent.getAction();

		//有账号加密  无账号加密
		if (!Setting.getInstance(SetAndCheckPasswordActivity.this)
				.isEncrypt()) {
			// When Setting reports no encryption, the password in the old store is removed before
			// the checks below.
			Setting.getInstance(SetAndCheckPasswordActivity.this)
					.rmOldPassword();
		}

		//无密码加密
		if (!Setting.getInstance(SetAndCheckPasswordActivity.this).isContains()
				&& !Setting.getInstance(SetAndCheckPasswordActivity.this)
						.isNewEncrypt()) {
			// With no password in either store and a launch from the launcher or home, there is
			// nothing to check, so it opens the note list and finishes. finish() does not return,
			// so the layout is still built below.
			if (action.equals(ACTION_MAIN) || action.equals(ACTION_HOME)) {
				Intent mIntent = new Intent(SetAndCheckPasswordActivity.this,
						AllNoteActivity.class);
				startActivity(mIntent);
				finish();
			}
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_password_layout);

		mContentResolver = getContentResolver();
		mValues = new ContentValues();
		IntentFilter filter = new IntentFilter();
		// AppCloseReceiver closes the screen when the call state returns to idle, and onDestroy
		// unregisters it.
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(AppCloseReceiver, filter);
		initLayout();
		
		CheckUpgrade oCheckUpgrade =  new CheckUpgrade(this);
		// The force-upgrade cancel callback is empty, so cancelling leaves this screen as it is.
		oCheckUpgrade.checkUpgrade(0, "0", ".NearMeNote", new ForceUpgradeCancelCallBack(){

			@Override
			public void OnForceUpgradeCancel() {
			}
		});	
	}

	/**
	 * Makes all of s one clickable span that opens FindPasswordActivity. LinkMovementMethod is
	 * needed for taps on the span to reach its onClick.
	 */
	public void addIntentLink(TextView tv, String s) {
		flag = false;
		TextView textView = tv;
		SpannableString sp = new SpannableString(s);
		final Intent findPasswordIntent = new Intent();
		findPasswordIntent.setClass(this, FindPasswordActivity.class);
		sp.setSpan(new IntentSpan(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(findPasswordIntent);
			}
		}), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sp);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initLayout() {

		text = getResources().getString(R.string.forget_password);

		mPasswordControllerLayout = findViewById(R.id.password_controller);
		mkeyboardLayout = findViewById(R.id.keyboard);
		mFindTextView = (TextView) findViewById(R.id.findpassword);
		addIntentLink(mFindTextView, text);
		
		//切换横竖屏设置密码时不可用键盘
		mPortrait = getScreenPortrait();
		// In landscape the keypad is hidden; INVISIBLE keeps its layout space.
		if (mPortrait == false) {
			mkeyboardLayout.setVisibility(View.INVISIBLE);
		}

		mTipText = (TextView) findViewById(R.id.tip);
		mTitleText = (TextView) findViewById(R.id.secure_title);
		// From main or home, the forgot-password link is hidden when no question number is saved
		// (index 0).
		if (action.equals(ACTION_MAIN) || action.equals(ACTION_HOME)) {
			SharedPreferences shared = getSharedPreferences(SORTMODE,
					Context.MODE_PRIVATE);
			int index = shared.getInt(QUENO, 0);
			if (index == 0) {
				mFindTextView.setVisibility(View.GONE);
			}
			mTitleText.setText(R.string.app_name_in_app);
		}
		// Closing or changing app protection never offers the forgot-password link.
		if (action.equals(ACTION_CHECK_APP_PROTECT_PASSWORD)) {
			mTitleText.setText(R.string.close_password_title);
			mFindTextView.setVisibility(View.GONE);
		}
		if (action.equals(ACTION_MODIFY_APP_PROTECT_PASSWORD)) {
			mTitleText.setText(R.string.modify_password_title);
			mFindTextView.setVisibility(View.GONE);
		}
		mButton = (Button) findViewById(R.id.btn_cancel);
		mButton.setOnClickListener(this);

		mReset = (ImageButton) findViewById(R.id.button_clear);
		mDelete = (ImageButton) findViewById(R.id.button_del);

		mReset.setOnClickListener(this);
		mDelete.setOnClickListener(this);

		mEdit1 = (EditText) findViewById(R.id.passwordinput1);
		mEdit2 = (EditText) findViewById(R.id.passwordinput2);
		mEdit3 = (EditText) findViewById(R.id.passwordinput3);
		mEdit4 = (EditText) findViewById(R.id.passwordinput4);
		mEditView = findViewById(R.id.passwordinput);
		// Initial target before any focus event arrives.
		mTargetView = mEdit1;

		initEditText(mEdit1);
		initEditText(mEdit2);
		initEditText(mEdit3);
		initEditText(mEdit4);

		// btn_id follows digit order, so mBtn[i] is the button for digit i.
		mBtn = new ImageButton[10];
		int[] btn_id = { R.id.button0, R.id.button1, R.id.button2, R.id.button3,
				R.id.button4, R.id.button5, R.id.button6, R.id.button7,
				R.id.button8, R.id.button9 };
		for (int i = 0; i < 10; i++) {
			mBtn[i] = (ImageButton) findViewById(btn_id[i]);
			mBtn[i].setOnClickListener(this);
		}

		// Must run after mTipText is found, because it sets the tip text.
		judgeActionAndSetMode();
	}

	/**
	 * Maps the action to the starting mode and prompt. An action matching neither branch leaves
	 * mCurMode at -1 and the tip unchanged.
	 */
	private void judgeActionAndSetMode() {
		if (action.equals(ACTION_MODIFY_APP_PROTECT_PASSWORD)
				|| action.equals(ACTION_MODIFY_PRIVATE_ZONE_PASSWORD)) {
			mCurMode = 20;
			mTipText.setText(R.string.password_controller_input_old_password);
		} else if (action.equals(ACTION_CHECK_APP_PROTECT_PASSWORD)
				|| action.equals(ACTION_CHECK_PRIVATE_ZONE_PASSWORD)
				|| action.equals(ACTION_MAIN) || action.equals(ACTION_HOME)) {
			mCurMode = 30;
			mTipText.setText(R.string.password_controller_input_password);
		}
	}

	/**
	 * Each field reports edits to afterTextChanged and focus to onFocusChange. mPortrait must
	 * already be set, because it picks the input type: TYPE_NULL beside the on-screen keypad, or
	 * the numeric soft keyboard in landscape where the keypad is hidden.
	 */
	private void initEditText(EditText edit) {
		edit.setBackgroundResource(R.drawable.password_edit_background);
		edit.addTextChangedListener(this);
		edit.setOnFocusChangeListener(this);
		if (mPortrait)
			edit.setInputType(InputType.TYPE_NULL);
		else
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the screen, for example by pressing home, closes it only when flag is set.
		if (flag) {
			finish();
		}
	}

	// 设置密码时使用home键切换，回到密码设置界面 不可用虚拟键盘
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPause(this);
		// Re-applies the input type from the current rotation rather than mPortrait, so the fields
		// match the layout when the user returns.
		if (getScreenPortrait()) {
			mEdit1.setInputType(InputType.TYPE_NULL);
			mEdit2.setInputType(InputType.TYPE_NULL);
			mEdit3.setInputType(InputType.TYPE_NULL);
			mEdit4.setInputType(InputType.TYPE_NULL);
		} else {
			mEdit1.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEdit3.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEdit4.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onResume(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_SetAndCheckPasswordActivity");
		// Any broadcast with this action closes the screen; it is registered on every resume.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(AppCloseReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver AppCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the "state" extra; for example, when a call ends it equals EXTRA_STATE_IDLE
			// and the screen finishes.
			if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				String action = intent.getStringExtra("state");
				if (action.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					finish();
				}
			}
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Moves focus to the field after edit, wrapping from mEdit4 back to mEdit1;
	 * changeTheFocusToNext posts it 100 ms later.
	 */
	private class TimeoutTask implements Runnable {

		EditText edit;

		@Override
		public void run() {
			if (edit == mEdit1)
				mEdit2.requestFocus();
			else if (edit == mEdit2)
				mEdit3.requestFocus();
			else if (edit == mEdit3)
				mEdit4.requestFocus();
			else if (edit == mEdit4)
				mEdit1.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}

		// key stays -1 for cancel and unknown views, so only the keypad reaches keyPressed; for
		// example, button7 gives KEYCODE_7.
		int key = -1;
		switch (v.getId()) {
		case R.id.button_clear:
			key = KeyEvent.KEYCODE_CLEAR;
			break;
		case R.id.button_del:
			key = KeyEvent.KEYCODE_DEL;
			break;

		case R.id.button0:
			key = KeyEvent.KEYCODE_0;
			break;

		case R.id.button1:
			key = KeyEvent.KEYCODE_1;
			break;

		case R.id.button2:
			key = KeyEvent.KEYCODE_2;
			break;

		case R.id.button3:
			key = KeyEvent.KEYCODE_3;
			break;

		case R.id.button4:
			key = KeyEvent.KEYCODE_4;
			break;

		case R.id.button5:
			key = KeyEvent.KEYCODE_5;
			break;

		case R.id.button6:
			key = KeyEvent.KEYCODE_6;
			break;

		case R.id.button7:
			key = KeyEvent.KEYCODE_7;
			break;

		case R.id.button8:
			key = KeyEvent.KEYCODE_8;
			break;

		case R.id.button9:
			key = KeyEvent.KEYCODE_9;
			break;
		case R.id.btn_cancel:
			// Cancel reports RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}

		if (-1 != key) {
			keyPressed(key);
		}
	}

	@Override
	public void onBackPressed() {
		// Back also reports a cancel and removes the notification posted under ALARM_ID.
		setResult(RESULT_CANCELED);
		NotificationManager mNotificationMgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationMgr != null) {
			int ALARM_ID = 19191;
			mNotificationMgr.cancel(ALARM_ID);
		}
		super.onBackPressed();
	}

	/**
	 * Builds an ACTION_DOWN KeyEvent and feeds it to the target field's onKeyDown, as if the key
	 * had been typed there.
	 */
	private void keyPressed(int keyCode) {

		if (mTargetView != null) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			if (keyCode == KeyEvent.KEYCODE_CLEAR) {
				clearAllText();
			} else if (keyCode == KeyEvent.KEYCODE_DEL) {
				// Delete first moves focus back, which normally retargets mTargetView through
				// onFocusChange, and then deletes in that field. Example: after typing 1 and 2
				// with focus in an empty mEdit3, Delete removes the 2 from mEdit2. From mEdit1
				// focus goes to the container, so the delete stays in mEdit1.
				changeTheFocusToPre();// afterTextChanged will be called after
										// replacing target edit's text to "";
				// do delete
				mTargetView.onKeyDown(keyCode, event);
			} else {
				// Clearing an existing character first keeps each field at one digit.
				if (mTargetView.getText() != null
						&& mTargetView.getText().length() > 0)
					clearText(); // ensure that there is no text previously;
				// do input
				mTargetView.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputes mPortrait from the new orientation, then toggles the keypad and input types
		// in the same way as initLayout and initEditText.
		mPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? true
				: false;
		if (mPortrait) {
			mkeyboardLayout.setVisibility(View.VISIBLE);
		} else {
			mkeyboardLayout.setVisibility(View.INVISIBLE);
		}
		int inputType = mPortrait ? InputType.TYPE_NULL
				: InputType.TYPE_CLASS_NUMBER;
		mEdit1.setInputType(inputType);
		mEdit2.setInputType(inputType);
		mEdit3.setInputType(inputType);
		mEdit4.setInputType(inputType);
		mPasswordControllerLayout.setBackgroundDrawable(null);
	}

	/**
	 * Rotation 0 (ROTATION_0) or 2 (ROTATION_180) counts as portrait, and 1 or 3 as landscape.
	 */
	public boolean getScreenPortrait() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenRotation = display.getRotation();
		return (screenRotation == 0 || screenRotation == 2);
	}

	/**
	 * Fires for any of the four fields but reads mTargetView. A single character schedules a move
	 * to the next field. Once the joined text reaches four characters, for example "1234" after
	 * the fourth digit, the current step is handled.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (mTargetView != null) {
			String result = mTargetView.getText().toString();
			if (result != null) {
				if (result.length() == 1) {
					changeTheFocusToNext(mTargetView);
				}
			}
			result = getAllText();
			if (result != null) {
				if (result.length() == 4) {
					handleConfirmation(mCurMode);
				}
			}
		}
	}

	/**
	 * Runs only on exactly four digits. The switch advances, repeats or ends the flow depending on
	 * the mode and whether the input matches.
	 */
	private void handleConfirmation(int mode) {
		String input = getAllText();
		if (input.length() != 4) {
			return;
		}
		switch (mode) {
		case MODE_MODIFY:
			// isContains decides which store to verify against: isPasswordRight when the old store
			// holds a password, otherwise isNewPasswordRight.
			if (Setting.getInstance(SetAndCheckPasswordActivity.this)
					.isContains()) {
				if (Setting
						.getInstance(SetAndCheckPasswordActivity.this)
						.isPasswordRight(input)) {
					// A match clears the fields and asks for the new password. A mismatch clears
					// them and shows a toast, staying in MODE_MODIFY.
					clearAllText();
					mTipText.setText(R.string.password_controller_input_new_password);
					mCurMode = MODE_MODIFY_NEW;
				} else {
					clearAllText();
					Toast.makeText(SetAndCheckPasswordActivity.this,
							R.string.password_controller_password_wrong,
							Toast.LENGTH_SHORT).show();
				}
			} else {// 用 isNewPasswordRight 验证当前密码
				if (Setting
						.getInstance(SetAndCheckPasswordActivity.this)
						.isNewPasswordRight(input)) {
					clearAllText();
					mTipText.setText(R.string.password_controller_input_new_password);
					mCurMode = MODE_MODIFY_NEW;
				} else {
					clearAllText();
					Toast.makeText(SetAndCheckPasswordActivity.this,
							R.string.password_controller_password_wrong,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case MODE_MODIFY_NEW:
			// Keeps the first entry and asks for it again.
			mOldPassword = new String(input);
			clearAllText();
			mTipText.setText(R.string.password_controller_new_password_confirm);
			mCurMode = MODE_MODIFY_CONFIRM;
			break;
		case MODE_MODIFY_CONFIRM:
			// When the entries match, any old-store password is removed before setPassword saves
			// the new one. Example: 1234 then 1243 shows the error and returns to MODE_MODIFY_NEW,
			// so both entries must be typed again.
			if (mOldPassword.equals(input)) {
				if (Setting.getInstance(SetAndCheckPasswordActivity.this)
						.isContains()) {
					Setting.getInstance(SetAndCheckPasswordActivity.this)
							.rmOldPassword();
				}
				Setting.getInstance(SetAndCheckPasswordActivity.this)
						.setPassword(input);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(SetAndCheckPasswordActivity.this,
						R.string.password_controller_password_confirm_error,
						Toast.LENGTH_SHORT).show();
				clearAllText();
				mTipText.setText(R.string.password_controller_input_new_password);
				mCurMode = MODE_MODIFY_NEW;
			}
			break;
		case MODE_CHECK:
			// Verifies as in MODE_MODIFY. On success from main or home, it opens the note named by
			// the "guid" extra, or the note list when there is none. Other actions just finish so
			// the caller receives RESULT_OK.
			if (Setting.getInstance(SetAndCheckPasswordActivity.this)
					.isContains()) {
				if (Setting
						.getInstance(SetAndCheckPasswordActivity.this)
						.isPasswordRight(input)) {
					setResult(RESULT_OK);
					Intent intent = getIntent();
					String tempAction = intent.getAction();
					if (tempAction.equals(ACTION_MAIN)
							|| tempAction.equals(ACTION_HOME)) {
						if (intent.getStringExtra("guid") != null) {
							NoteInfo info = DBUtil.queryNoteInfo(
									SetAndCheckPasswordActivity.this,
									intent.getStringExtra("guid"));
							openNote(SetAndCheckPasswordActivity.this, info);
						} else {
							Intent mIntent = new Intent(
									SetAndCheckPasswordActivity.this,
									AllNoteActivity.class);
							startActivity(mIntent);
						}
					}
					finish();
				} else {
					Toast.makeText(SetAndCheckPasswordActivity.this,
							R.string.password_controller_password_wrong,
							Toast.LENGTH_SHORT).show();
					clearAllText();
				}
			} else {
				// Same success path, checked against the new store.
				if (Setting.getInstance(SetAndCheckPasswordActivity.this)
						.isNewPasswordRight(input)) {
					setResult(RESULT_OK);
					Intent intent = getIntent();
					String tempAction = intent.getAction();
					if (tempAction.equals(ACTION_MAIN)
							|| tempAction.equals(ACTION_HOME)) {
						if (intent.getStringExtra("guid") != null) {
							NoteInfo info = DBUtil.queryNoteInfo(
									SetAndCheckPasswordActivity.this,
									intent.getStringExtra("guid"));
							openNote(SetAndCheckPasswordActivity.this, info);
						} else {
							Intent mIntent = new Intent(
									SetAndCheckPasswordActivity.this,
									AllNoteActivity.class);
							startActivity(mIntent);
						}
					}
					finish();

				} else {
					Toast.makeText(SetAndCheckPasswordActivity.this,
							R.string.password_controller_password_wrong,
							Toast.LENGTH_SHORT).show();
					clearAllText();
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus is ignored, so mTargetView keeps the last focused field; this listener is
		// set only on the four EditTexts, which makes the cast hold.
		if (v != null && hasFocus) {
			mTargetView = (EditText) v;
		}
	}

	/**
	 * Acts only while edit still has focus. Removing the callback before posting keeps fast typing
	 * to a single pending move.
	 */
	private void changeTheFocusToNext(EditText edit) {
		if (mTargetView != null && edit.hasFocus() == true) {
			mTimeoutTask.edit = edit;
			mHandler.removeCallbacks(mTimeoutTask);
			mHandler.postDelayed(mTimeoutTask, 100);
		}
	}

	/**
	 * From mEdit1, focus goes to the container view, since there is no earlier field.
	 */
	private void changeTheFocusToPre() {
		if (mTargetView != null) {
			if (mTargetView == mEdit2)
				mEdit1.requestFocus();
			else if (mTargetView == mEdit3)
				mEdit2.requestFocus();
			else if (mTargetView == mEdit4)
				mEdit3.requestFocus();
			else
				mEditView.requestFocus();
		}
	}

	private void clearText() {
		if (mTargetView != null) {
			mTargetView.getText().clear();
		}
	}

	/**
	 * The pending focus move is removed first; otherwise a queued task could pull focus away from
	 * mEdit1 after the reset. Each clear fires afterTextChanged with fewer than four characters,
	 * which triggers no step.
	 */
	private void clearAllText() {
		mHandler.removeCallbacks(mTimeoutTask);
		if (mEdit1 != null)
			mEdit1.getText().clear();
		if (mEdit2 != null)
			mEdit2.getText().clear();
		if (mEdit3 != null)
			mEdit3.getText().clear();
		if (mEdit4 != null)
			mEdit4.getText().clear();
		mEdit1.requestFocus();
	}

	/**
	 * Joins the fields in order and skips any that are null; the result is 4 characters only when
	 * each field holds one.
	 */
	private String getAllText() {
		String pwd = "";
		if (mEdit1 != null)
			pwd += mEdit1.getText().toString();
		if (mEdit2 != null)
			pwd += mEdit2.getText().toString();
		if (mEdit3 != null)
			pwd += mEdit3.getText().toString();
		if (mEdit4 != null)
			pwd += mEdit4.getText().toString();
		return pwd;
	}

	/**
	 * Chooses the editor from the note's sort: 1 handwriting and 2 tuya, both passing the guid as
	 * filename, and 0 or 3 the text note. Any other sort leaves the action unset. The note's
	 * stored fields travel as extras.
	 */
	private void openNote(Context context, NoteInfo info) {
		Intent it = new Intent();
		switch (info.getSort()) {
		case 1:

			it.setAction(ACTION_SINGLE_HW);
			it.putExtra("filename", info.getGuid());
			break;
		case 2:
			it.setAction(ACTION_SINGLE_TUYA);
			it.putExtra("filename", info.getGuid());
			break;
		case 0:
			it.setAction(ACTION_TEXTNOTE);
			break;
		case 3:

			it.setAction(ACTION_TEXTNOTE);
			break;
		}

		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("from", "SetAndCheckPasswordActivity");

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

	/**
	 * ClickableSpan that passes clicks to the given listener; addIntentLink uses it for the
	 * forgot-password link.
	 */
	public class IntentSpan extends ClickableSpan {
		private final OnClickListener listener;

		public IntentSpan(OnClickListener listener) {
			this.listener = listener;
		}

		public void onClick(View view) {
			listener.onClick(view);
		}
	}
}
