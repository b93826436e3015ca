/*
 * The first registration step: the user enters a phone number and must tick the terms box, and a
 * valid 11-digit number is sent to SessionManager for checking, with the answer returned through
 * onSuccess or onFailed. onSuccess copies the reply into a RegCheckMobileResult and, when the auth
 * code matches G.SMSCODE_PATTERN, opens RegSendVerifyCode with that object and the number, then
 * finishes. Tapping the terms text opens RegPrivacyActivity. Failure codes map to messages through
 * U.showMessage, except 3004, which opens a dialog.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.nearme.note.R;
import com.nearme.note.data.RegCheckMobileResult;
import com.nearme.note.syncronize.NetUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.U;
import com.nearme.note.view.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegGetVerifyCodeActivity extends BaseActivity implements
        OperatorListener {
    private final String LOG_TAG = "RegGetVerifyCodeActivity";
    private EditText inputPhone;
    private ImageButton phoneDel;
    private CheckBox readItems;
    private Button btnGetCode;
    private TextView readMe;
    /**
     * Set by checkValidate and forwarded both to the request and to the next screen.
     */
    private String phoneNum;
    // 手机号码
    public static final Pattern PHONE_PATTERN = Pattern
            .compile("^[0-9]{11}$");
    private final boolean DEBUG_EANABLE = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_get_verify_code);
        initViews();
    }

    private void initViews() {
        inputPhone = (EditText) findViewById(R.id.phone_number);
        phoneDel = (ImageButton) findViewById(R.id.phone_del);
        U.addTextWatcher(inputPhone, phoneDel);
        phoneDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPhone.setText("");                
            }
        });
        btnGetCode = (Button) findViewById(R.id.btn_getCode);
        // readItems is assigned further down in initViews, but it is read only on a click, after
        // initViews has finished.
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run as network, then terms box, then number format; only the first
                // failing one shows a message.
                if (NetUtil.isNetworkAvailable(RegGetVerifyCodeActivity.this)) {
                    if (readItems.isChecked()) {
                        if (checkValidate()) {
                            new SessionManager(RegGetVerifyCodeActivity.this)
                                    .registerCheckPhoneNumber(
                                            RegGetVerifyCodeActivity.this,
                                            phoneNum);
                        }

                    } else {
                        U.showMessage(RegGetVerifyCodeActivity.this,
                                R.string.read_items_first);
                    }
                } else {
                    U.showMessage(RegGetVerifyCodeActivity.this,
                            R.string.network_unavailable);
                }
            }
        });
        readItems = (CheckBox) findViewById(R.id.reg_readme);
        readMe = (TextView) findViewById(R.id.terms);
        readMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RegGetVerifyCodeActivity.this,
                        RegPrivacyActivity.class);                
                startActivity(it);
            }
        });
    }

    /**
     * An empty field and a malformed number get separate messages; either one refocuses the field.
     */
    private boolean checkValidate() {
        boolean result = false;
        phoneNum = inputPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            inputPhone.requestFocus();
            U.showMessage(this, R.string.signup_phone_num__null);
        } else if (!PHONE_PATTERN.matcher(phoneNum).find()) {
            inputPhone.requestFocus();
            U.showMessage(this, R.string.signup_phone_num_invalid);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A missing key, a non-numeric "result" or a non-integer deadline throws into the catch,
        // which reports -2 and shows the generic error.
        try {
            RegCheckMobileResult reg = new RegCheckMobileResult();
            reg.setResult(Integer.parseInt(result.getString("result")));
            reg.setErrorMsg(result.getString("resultMsg"));
            reg.setSmsCode(result.getString("authCode"));
            reg.setVerifyCode(result.getString("verifyCode"));
            reg.setDeadline(result.getInt("deadline"));
            String authCode = result.getString("authCode");

            Matcher auth = G.SMSCODE_PATTERN.matcher(authCode);
            // When the auth code does not match, the screen stays open and no message is shown.
            if (auth.find()) {                
                Intent intent = new Intent(RegGetVerifyCodeActivity.this,
                        RegSendVerifyCode.class);
                // putExtra only accepts this object because RegCheckMobileResult is Serializable
                // or Parcelable.
                intent.putExtra("reginfo", reg);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailed(-2);
        }
    }

    @Override
    public void onFailed(int statusCode) {
        Log.d(LOG_TAG, "onFailed--------statusCode = " + statusCode);
        // Unlike LoginActivity, codes not listed, including -2, fall to the default branch and
        // show the generic error.
        switch (statusCode) {
        case 1400:
            U.showMessage(this, R.string.error_failed);
            break;
        case 1503:
            U.showMessage(this, R.string.signup_phone_num_invalid);
            break;
        case 1700:
            U.showMessage(this, R.string.request_code_more);
            break;
        case 3004:
            // The dialog body is HTML: two strings joined around a coloured span of text.
            showMessageBox(-1, R.string.mobile_used,
                    getResources().getString(R.string.getback_pwd_fore)
                            + "<font color='#1a5189'>uc.example</font>"
                            + getResources().getString(R.string.getback_pwd_last),
                    R.string.confirm);
            break;
        case 3023:
            U.showMessage(this, R.string.signup_phone_num_invalid);
            break;
        case 5001:
            U.showMessage(this, R.string.error_failed);
            break;
        default:
            U.showMessage(this, R.string.error_failed);
            break;
        }
    }

    /** Shows a one-button message (HTML text); requestCode is not used by this dialog. */
    protected void showMessageBox(int requestCode, int titleId, String msg, int buttonId) {
        new AlertDialog.Builder(this).setTitle(titleId).setMessage(Html.fromHtml(msg))
                .setPositiveButton(buttonId, null).show();
    }
}
