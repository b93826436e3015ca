/*
 * An activity where the user sets a four-digit numeric password, picks one of six security
 * questions and types an answer. Clicking a chooser button records the question number in
 * questionNo, and the confirm handler reads that number back. On confirm, all inputs are checked
 * in a fixed order. If they pass, the question number and a Base64 form of the answer go into the
 * "sortModeInfo" preferences, the password is passed to Setting, and the activity finishes with
 * RESULT_OK. The question chooser is an overlay view: tapping outside its inner panel or pressing
 * back closes it before anything else happens.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 * Only the click callback does work; the TextWatcher and focus-change methods have empty bodies.
 */
public class SetPasswordActivity extends Activity implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener{
    /**
     * The password and answer strings are read from the edit fields on each confirm click. The
     * error strings are loaded once in initLayout.
     */
    private String passwordSet, passwordConfirm, answer, error01, error02, error03, error04, error05;
    private EditText mEditSetPassword, mEditConfirmPassword, mEditAnswer;
    private Button mButtonSelectQuestion, mButtonConfirm, mButtonCancel, 
                   mButtonQuestion1, mButtonQuestion2, mButtonQuestion3, 
                   mButtonQuestion4, mButtonQuestion5, mButtonQuestion6;
    private TextView mTextSelectQuestion;
    private View mChooserBox, mChooserBoxInner;
    private ImageButton mButtonBack;
    
    /**
     * Name of the preferences file and the keys under which the question number and the encoded
     * answer are saved.
     */
    private final String SORTMODE = "sortModeInfo";
    private final String QUENO = "questionNo";
    private final String ANSWER = "answer";
    
    public static final String ACTION_NEW_APP_PROTECT_PASSWORD = "action.nearme.note.NEW_APP_PROTECT_PASSWORD";
    
    /**
     * Holds the action of the launching Intent, which is null when that Intent carries none.
     */
    private String action = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = intent.getAction();
        // The layout must be inflated before initLayout, because every findViewById there depends
        // on it.
        setContentView(R.layout.acti_set_password);
        initLayout();
    }
    
    public void initLayout() {
        error01 = getResources().getString(R.string.error01);
        error02 = getResources().getString(R.string.error02);
        error03 = getResources().getString(R.string.error03);
        error04 = getResources().getString(R.string.error04);
        error05 = getResources().getString(R.string.error05);
        
        mEditSetPassword = (EditText) findViewById(R.id.edit_setpassword);
        mEditConfirmPassword = (EditText) findViewById(R.id.edit_confirmpassword);
        
        mButtonSelectQuestion = (Button) findViewById(R.id.btn_question);
        mButtonConfirm = (Button) findViewById(R.id.btn_confirm);
        mButtonCancel = (Button) findViewById(R.id.btn_cancel);
        mTextSelectQuestion = (TextView) findViewById(R.id.set_question_edit);
        mEditAnswer = (EditText) findViewById(R.id.answer);
        mEditSetPassword.setSelection(0);          
        mEditConfirmPassword.setSelection(0);
        mEditAnswer.setSelection(0);

        mButtonSelectQuestion.setOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        
        mButtonQuestion1 = (Button) findViewById(R.id.chooser_box_question1);
        mButtonQuestion2 = (Button) findViewById(R.id.chooser_box_question2);
        mButtonQuestion3 = (Button) findViewById(R.id.chooser_box_question3);
        mButtonQuestion4 = (Button) findViewById(R.id.chooser_box_question4);
        mButtonQuestion5 = (Button) findViewById(R.id.chooser_box_question5);
        mButtonQuestion6 = (Button) findViewById(R.id.chooser_box_question6);
        mButtonBack = (ImageButton) findViewById(R.id.btn_set_backguide); 
        
        mButtonQuestion1.setOnClickListener(this);
        mButtonQuestion2.setOnClickListener(this);
        mButtonQuestion3.setOnClickListener(this);
        mButtonQuestion4.setOnClickListener(this);
        mButtonQuestion5.setOnClickListener(this);
        mButtonQuestion6.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        
        mChooserBox = (View) findViewById(R.id.select_question) ;
        mChooserBoxInner = (View) findViewById(R.id.chooser_inner_sort);
        // On ACTION_UP, the touch point in the overlay's own coordinates is tested against the
        // inner panel's edges, with 60 extra pixels allowed below the bottom. With a bottom of
        // 400, a tap at y=450 keeps the chooser open and y=470 closes it. Returning true consumes
        // every touch, so views underneath get nothing while the overlay is visible.
        mChooserBox.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_UP:
                    float xx = event.getX();
                    float yy = event.getY();                    
                    if (xx < mChooserBoxInner.getLeft() || xx > mChooserBoxInner.getRight()
                            || yy < mChooserBoxInner.getTop() || yy > mChooserBoxInner.getBottom() + 60){
                        hideChooserBox();
                    }
                    break;
                }
                return true;
            }            
        });
    }
    
    /**
     * The visibility checks make repeated hide or show calls harmless, and the null guard covers
     * calls made before initLayout.
     */
    public void hideChooserBox() {        
        if (mChooserBox != null && mChooserBox.getVisibility() == View.VISIBLE) {
            mChooserBox.setVisibility(View.GONE);
        }
    }
    
    public void showChooserBox() {
        if(mChooserBox != null && mChooserBox.getVisibility() != View.VISIBLE){
            mChooserBox.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Returns true only for a non-null string of exactly four characters, each between '0' and
     * '9'. For example, "0123" passes, "123" fails on length, "12a4" fails at index 2, and null
     * fails.
     */
    public Boolean judeTextMode(String mText) {
        Boolean mBoolean = false;    
        if(mText == null){
            mBoolean = false;
        }else if(mText.length() != 4){
            mBoolean = false;
        }else {
            char[] temp = mText.toCharArray();
            for(int i = 0; i < 4; i++){
                if(temp[i] > '9' || temp[i] < '0'){
                    return false;
                }
            }
            mBoolean = true;
        }
        return mBoolean;
    }
    
    /**
     * Stays 0 until a chooser button is clicked, and confirm refuses to save while it is 0.
     */
    int questionNo = 0;//设置密保标志（0：没密保；1,2,3,4,5,6:对应第几个问题）

    public void onClick(View v) {
        if(v == null){
           return; 
        }
        switch(v.getId()){
        case R.id.btn_question:
            // The keyboard is hidden using the confirm field's window token, so it cannot cover
            // the chooser that opens next.
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditConfirmPassword.getWindowToken(), 0);
            showChooserBox();
            break;
            
            
        // Each of the six question buttons follows the same pattern: store the number, show its
        // text, close the chooser.
        case R.id.chooser_box_question1:
            questionNo = 1;
            mTextSelectQuestion.setText(R.string.chooser_box_question1);
            hideChooserBox();
            break;
            
        case R.id.chooser_box_question2:
            questionNo = 2;
            mTextSelectQuestion.setText(R.string.chooser_box_question2);
            hideChooserBox();
            break;
            
        case R.id.chooser_box_question3:
            questionNo = 3;
            mTextSelectQuestion.setText(R.string.chooser_box_question3);
            hideChooserBox();
            break;
            
        case R.id.chooser_box_question4:
            questionNo = 4;
            mTextSelectQuestion.setText(R.string.chooser_box_question4);
            hideChooserBox();
            break;
            
        case R.id.chooser_box_question5:
            questionNo = 5;
            mTextSelectQuestion.setText(R.string.chooser_box_question5);
            hideChooserBox();
            break;
            
        case R.id.chooser_box_question6:
            questionNo = 6;
            mTextSelectQuestion.setText(R.string.chooser_box_question6);
            hideChooserBox();
            break;
            
        // The checks run in this order: password format (error01), confirmation format (error02),
        // equality (error03), question chosen (error04), answer non-empty (error05). The first
        // failure shows a toast and breaks out, leaving the activity open for another try.
        case R.id.btn_confirm:
            passwordSet = mEditSetPassword.getText().toString();
            passwordConfirm = mEditConfirmPassword.getText().toString();
            answer = mEditAnswer.getText().toString();
            if(!judeTextMode(passwordSet)){
                Toast.makeText(this, error01, Toast.LENGTH_SHORT).show();
                break;
            }else if(!judeTextMode(passwordConfirm)){
                Toast.makeText(this, error02, Toast.LENGTH_SHORT).show();
                break;
            }else {
                // compareTo returns 0 only for identical strings, so "1234" against "1243" fails
                // here with error03.
                int temp = passwordSet.compareTo(passwordConfirm);
                if(temp != 0){
                    Toast.makeText(this, error03, Toast.LENGTH_SHORT).show();
                    break;
                }else if(questionNo == 0){
                    Toast.makeText(this, error04, Toast.LENGTH_SHORT).show();
                    break;
                }else if(answer.length() == 0){
                    Toast.makeText(this, error05, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Any existing password that Setting reports through isContains is removed before
                // the new one is stored.
                if(Setting.getInstance(this).isContains()){
                    Setting.getInstance(this).rmOldPassword();                   
                }

                // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the question and answer
                // are saved before setPassword runs and the activity finishes.
                SharedPreferences.Editor mEditor = getSharedPreferences(SORTMODE, 0).edit();
                mEditor.putInt(QUENO, questionNo);
                mEditor.putString(ANSWER, base64(answer));
                mEditor.commit();
                
                // At this point passwordConfirm equals passwordSet, so either value could be
                // stored.
                Setting.getInstance(this).setPassword(passwordConfirm);
                this.setResult(RESULT_OK);
                finish();
            }          
            break;
            
        case R.id.btn_cancel:
            this.setResult(RESULT_CANCELED);
            finish();
            break;
            
        // This calls the superclass back handling directly, skipping the override below, so the
        // activity closes even if the chooser is open.
        case R.id.btn_set_backguide:
            this.setResult(RESULT_CANCELED);
            super.onBackPressed();
            break;   
        }
    }
    
    //用户密保答案进行Base64编码
    public String base64(String s) {
        // getBytes uses the platform default charset, and Base64.DEFAULT adds line terminators, so
        // "ab" is encoded as "YWI=" followed by a newline.
        byte[] temp = Base64.encode(s.getBytes(), Base64.DEFAULT);
        String target = new String(temp);
        return target;
     }
    
    /**
     * The TextWatcher callbacks are left empty.
     */
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * The focus-change callback is also empty.
     */
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    /**
     * The first back press only closes an open chooser. A later press cancels with RESULT_CANCELED
     * and leaves the screen.
     */
    public void onBackPressed() {
        if(mChooserBox != null && mChooserBox.getVisibility() == View.VISIBLE){
            hideChooserBox();
        }else{
            this.setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
    
}
