/*
 * Reads the registration info and phone number from its intent and shows where the code was sent.
 * It checks the input locally before calling SessionManager.register. The activity is its own
 * OperatorListener, so the server's answer arrives here on the main thread. Success opens
 * LoginActivity with flag 1, the phone number and the password; failure shows a message chosen by
 * the status code.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.data.RegCheckMobileResult;
import com.nearme.note.syncronize.NetUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.U;
import com.nearme.note.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * Second registration step: the code sent to the phone and the new password go to the account
 * server; once registered, the login screen opens with the new account filled in.
 */
public class RegSendVerifyCode extends BaseActivity implements OperatorListener {
    private static final String TAG = "RegSendVerifyCode";
    private RegCheckMobileResult mRegInfo;
    private String mPhoneNum;
    private EditText mCodeField;
    private EditText mPassField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_send_verify_code);
        // Both extras may be absent. A null reginfo leads submit to send an empty verify code.
        mRegInfo = (RegCheckMobileResult) getIntent().getSerializableExtra("reginfo");
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        ((TextView) findViewById(R.id.reg_code_sent_to)).setText(getString(R.string.reg_code_sent_to, mPhoneNum));
        mCodeField = (EditText) findViewById(R.id.verify_code);
        mPassField = (EditText) findViewById(R.id.reg_pwd);
        U.addTextWatcher(mCodeField, (ImageButton) findViewById(R.id.verify_code_del));
        U.addTextWatcher(mPassField, (ImageButton) findViewById(R.id.reg_pwd_del));
        ((Button) findViewById(R.id.btn_reg_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String code = mCodeField.getText().toString();
        String password = mPassField.getText().toString();
        // Checks run in the order network, code, password and stop at the first failure. Focus
        // moves to the field at fault so the user can correct it.
        if (!NetUtil.isNetworkAvailable(this)) {
            U.showMessage(this, R.string.network_unavailable);
        } else if (!G.SMSCODE_PATTERN.matcher(code).find()) {
            mCodeField.requestFocus();
            U.showMessage(this, R.string.reg_code_invalid);
        } else if (!LoginActivity.PWD_PATTERN.matcher(password).find()) {
            mPassField.requestFocus();
            U.showMessage(this, R.string.signup_password_invalid);
        } else {
            // The verify code comes from the earlier mobile check's result, and an empty string is
            // sent when that result is missing. The reply comes back through onSuccess or
            // onFailed.
            new SessionManager(this).register(this, mPhoneNum, code,
                    mRegInfo == null ? "" : mRegInfo.getVerifyCode(), password);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("username", mPhoneNum);
        // The password is read from the field again at success time, so it is whatever the field
        // holds when the reply arrives.
        intent.putExtra("password", mPassField.getText().toString());
        startActivity(intent);
        // Finishing removes this step, so going back from the login screen does not return here.
        finish();
    }

    @Override
    public void onFailed(int statusCode) {
        Log.d(TAG, "onFailed statusCode = " + statusCode);
        // Only status 1505 gets the invalid-code message. Every other code, including
        // ERROR_REQUEST for a failed request or unreadable reply, shows the generic failure text.
        U.showMessage(this, statusCode == 1505 ? R.string.reg_code_invalid : R.string.error_failed);
    }
}
