/*
 * Recovers a forgotten password through a security question. initLayout reads the question index
 * and the Base64-encoded answer from the "sortModeInfo" preferences, shows the question, and loads
 * the password from Setting into a hidden chooser box. A matching typed answer hides the keyboard,
 * stops further input and reveals the box. Confirming in the box, or pressing back while it shows,
 * broadcasts "finish_SetAndCheckPasswordActivity" and then opens AllNoteActivity. A tap outside
 * the inner box also opens AllNoteActivity.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.note.R;
import com.nearme.note.view.Setting;

public class FindPasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Preference file name and keys read in initLayout; the value under ANSWER is stored as Base64
	 * text.
	 */
	private final String SORTMODE = "sortModeInfo";
	private final String QUENO = "questionNo";
	private final String ANSWER = "answer";

	private int no = 0;
	private String answer = "";
	private String answerError;

	private TextView mTextQuestion;
	private EditText mEditAnswer;
	private Button mBtnConfirm, mBtnCancel, mChooserBtnConfirm;
	private ImageButton mBtnBack;
	private TextView mChooserTextAnswer;

	/**
	 * Index 0 is a blank placeholder and 1 to 6 hold the questions, so a stored index outside 0..6
	 * makes questionList[no] throw ArrayIndexOutOfBoundsException.
	 */
	private String[] questionList = new String[7];

	private View mChooserBox;
	private View mChooserBoxInner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_find_password);
		initLayout();
	}

	/**
	 * 初始化界面
	 * 
	 */
	public void initLayout() {
		answerError = getResources().getString(R.string.answer_error);
		questionList[0] = "  ";
		questionList[1] = getResources().getString(
				R.string.chooser_box_question1);
		questionList[2] = getResources().getString(
				R.string.chooser_box_question2);
		questionList[3] = getResources().getString(
				R.string.chooser_box_question3);
		questionList[4] = getResources().getString(
				R.string.chooser_box_question4);
		questionList[5] = getResources().getString(
				R.string.chooser_box_question5);
		questionList[6] = getResources().getString(
				R.string.chooser_box_question6);
		mTextQuestion = (TextView) findViewById(R.id.question);
		mEditAnswer = (EditText) findViewById(R.id.find_password_answer);
		mEditAnswer.setSelection(0);
		mBtnConfirm = (Button) findViewById(R.id.find_password_confirm);
		mBtnCancel = (Button) findViewById(R.id.find_password_cancel);
		mChooserTextAnswer = (TextView) findViewById(R.id.chooser_find_answer);
		mChooserBtnConfirm = (Button) findViewById(R.id.btn_chooser_find_confirm);
		mBtnBack = (ImageButton) findViewById(R.id.btn_find_backguide);
		no = getSharedPreferences(SORTMODE, Context.MODE_PRIVATE).getInt(
				QUENO, 0);
		// With no saved answer, the default is the Base64 form of questionList[0], which decodes
		// back to that same two-space string.
		answer = getPassword(getSharedPreferences(SORTMODE,
				Context.MODE_PRIVATE).getString(ANSWER, base64(questionList[0])));
		mTextQuestion.setText(questionList[no]);
		// The password is filled in now but stays out of sight until showChooserBox makes the box
		// visible.
		mChooserTextAnswer.setText(Setting.getInstance(this).getPassword());
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mChooserBtnConfirm.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mChooserBox = findViewById(R.id.chooser_find);
		mChooserBoxInner = findViewById(R.id.chooser_inner_find);
		mChooserBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lift is checked. A lift left, right or above the inner box, or
				// more than 60 px below its bottom, leaves the screen: with bottom 500, y 550
				// stays and y 561 leaves.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();

					if ((x < mChooserBoxInner.getLeft() || x > mChooserBoxInner
							.getRight())
							|| y < mChooserBoxInner.getTop()
							|| y > mChooserBoxInner.getBottom() + 60) {
						Intent mIntent = new Intent(getBaseContext(),
								AllNoteActivity.class);
						startActivity(mIntent);
						finish();
					}
				}
				// Returning true consumes every touch, so views behind the box never receive one.
				return true;
			}
		});
	}

	public void hideChooserBox() {
		if (mChooserBox != null && mChooserBox.getVisibility() == View.VISIBLE) {
			mChooserBox.setVisibility(View.GONE);
		}
	}

	public void showChooserBox() {
		if (mChooserBox != null && mChooserBox.getVisibility() != View.VISIBLE) {
			mChooserBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.find_password_confirm:
			if (mEditAnswer != null) {
				// Exact string match, sensitive to case and spaces; on a mismatch a toast is shown
				// and the screen stays as is.
				if (!mEditAnswer.getText().toString().equals(answer)) {
					Toast.makeText(FindPasswordActivity.this, answerError,
							Toast.LENGTH_SHORT).show();
					break;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditAnswer.getWindowToken(), 0);
				showChooserBox();
				// TYPE_NULL blocks keyboard input once the answer has been accepted.
				mEditAnswer.setInputType(InputType.TYPE_NULL);
			}
			break;
		case R.id.find_password_cancel:
			finish();
			break;

		case R.id.btn_chooser_find_confirm:
			// The broadcast goes out before AllNoteActivity starts, so any receiver registered for
			// this action gets it first.
			Intent intent = new Intent("finish_SetAndCheckPasswordActivity");
			sendBroadcast(intent);
			Intent mIntent = new Intent(this, AllNoteActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.btn_find_backguide:
			finish();
			break;
		default:
			break;
		}
	}

	public Boolean isChooserBoxShow() {
		if (mChooserBox != null && mChooserBox.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {

		// Back while the chooser shows acts like its confirm button; otherwise it performs the
		// normal back action.
		if (isChooserBoxShow()) {
			Intent intent = new Intent("finish_SetAndCheckPasswordActivity");
			sendBroadcast(intent);
			Intent mIntent = new Intent(this, AllNoteActivity.class);
			startActivity(mIntent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Base64编码
	 */
	public String base64(String s) {
		// Base64.DEFAULT wraps lines, so the output ends with a newline, which decoding ignores.
		byte[] temp = Base64.encode(s.getBytes(), Base64.DEFAULT);
		String target = new String(temp);
		return target;
	}

	/**
	 * Base64解码
	 */
	public String getPassword(String s) {
		// Malformed Base64 makes decode throw IllegalArgumentException, and nothing here catches
		// it.
		byte[] temp = Base64.decode(s, Base64.DEFAULT);
		String target = new String(temp);
		return target;
	}

}
