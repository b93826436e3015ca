/*
 * A login screen that validates the user name and password locally, then asks SessionManager to
 * log in, receiving the outcome through the OperatorListener callbacks onSuccess and onFailed. A
 * user name passes if it matches any one of three patterns, and a password must match PWD_PATTERN.
 * When the reply carries both a user name and a token they are passed to G.setLogin and the
 * activity finishes with RESULT_OK; a back press returns RESULT_CANCELED. The register button
 * replaces this screen with the phone-number registration screen, and the fields can be prefilled
 * from the launching intent.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.syncronize.NetUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.U;
import com.nearme.note.view.base.BaseActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        OperatorListener {
    private final String LOG_TAG = "LoginActivity";
    /**
     * 2 to 12 characters, each an ASCII letter, a digit or a CJK ideograph from U+4E00 to U+9FA5;
     * the anchors make find() require the whole string to match.
     */
    public static final Pattern ACCOUNTS_PATTERN = Pattern
            .compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]{2,12}$");
    /**
     * 6 to 16 ASCII letters, digits or underscores.
     */
    public static final Pattern PWD_PATTERN = Pattern
            .compile("^[a-zA-Z0-9\\_]{6,16}$");
    /**
     * One to six CJK ideographs, so a one-character name passes here even though ACCOUNTS_PATTERN
     * needs two.
     */
    public static final Pattern ACCOUNTS_PATTERN_CN = Pattern
            .compile("^[\\u4e00-\\u9fa5]{1,6}$");
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9]{1}[a-zA-Z0-9\\+\\_\\-\\*\\~\\!\\#\\$\\\\%\\^\\&\\.]{0,39}"
        + "\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,39}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,39})+$");

    private final boolean DEBUG_EANABLE = true;
    private Button register;
    private Button login;
    private ImageButton userDel;
    private ImageButton pwdDel;
    private EditText userField;
    private EditText passField;
    private TextView tv;
    private String userName = "";
    private String passWord = "";

    /**
     * 注册结果
     */
    private final int REGISTER_FAILED = 0;
    private final int REGISTER_SUCCESS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        Intent intent = getIntent();
        initViews();
        if (intent != null) {
            // Fields are prefilled only when the "flag" extra is 1; a missing extra reads as -1
            // and leaves them empty.
            if (1 == intent.getIntExtra("flag", -1)) {
                userField.setText(intent
                        .getStringExtra("username"));
                passField.setText(intent
                        .getStringExtra("password"));
            }

        }
    }

    private void initViews() {
        userField = (EditText) findViewById(R.id.account);
        passField = (EditText) findViewById(R.id.pwd);
        userDel = (ImageButton) findViewById(R.id.account_del);
        userDel.setOnClickListener(this);
        pwdDel = (ImageButton) findViewById(R.id.pwd_del);
        pwdDel.setOnClickListener(this);
        U.addTextWatcher(userField, userDel);
        U.addTextWatcher(passField, pwdDel);
        register = ((Button) findViewById(R.id.btn_register));
        register.setOnClickListener(this);
        login = ((Button) findViewById(R.id.btn_login));
        login.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.login_tips);
        tv.setText(Html.fromHtml(getResources().getString(R.string.login_tips)
                + "<font color='#1a5189'>uc.example</font>"));
    }

    /**
     * Stores both fields into userName and passWord, which onClick then passes to doLogin; checks
     * run in order and stop at the first failure, focusing that field. Example: "ab" passes
     * ACCOUNTS_PATTERN, while "a" fails all three name patterns.
     */
    private boolean checkValidate() {
        boolean result = false;
        userName = userField.getText().toString();
        passWord = passField.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            userField.requestFocus();
            U.showMessage(this, R.string.signup_username_null);
        } else if (!ACCOUNTS_PATTERN.matcher(userName).find()
                && !ACCOUNTS_PATTERN_CN.matcher(userName).find()
                && !EMAIL_ADDRESS_PATTERN.matcher(userName).find()) {
            userField.requestFocus();
            U.showMessage(this, R.string.signup_username_invalid);
        } else if (TextUtils.isEmpty(passWord)) {
            passField.requestFocus();
            U.showMessage(this, R.string.signup_password_null);
        } else if (!PWD_PATTERN.matcher(passWord).find()) {
            passField.requestFocus();
            U.showMessage(this, R.string.signup_password_invalid);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Clearing the account also clears the password.
        case R.id.account_del:
            userField.setText("");
            passField.setText("");

            break;
        case R.id.pwd_del:
            passField.setText("");
            break;
        case R.id.btn_register:
            Intent it = new Intent(LoginActivity.this,
                    RegGetVerifyCodeActivity.class);
            // This screen ends without setting a result, which Android reports to its caller as
            // RESULT_CANCELED.
            startActivity(it);
            finish();

            break;
        case R.id.btn_login:

            // The network is checked first, so with no connection the fields are not validated at
            // all.
            if (!NetUtil.isNetworkAvailable(LoginActivity.this)) {
                U.showMessage(this, R.string.network_unavailable);
            } else {
                if (checkValidate()) {
                    new SessionManager(this).doLogin(this, userName, passWord);
                }
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.d(LOG_TAG, "onSuccess");
        // These locals shadow the fields and default to empty, so a missing key leaves a value
        // empty and the reply is routed to onFailed(-2).
        String userName = "";
        String token = "";
        try {
            userName = result.getString("userName");
            token = result.getString("token");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (!"".equals(userName) && !"".equals(token)) {
            G.setLogin(token, userName);
            Intent intent = new Intent();
            // The result intent carries the extra "LoginActivity" with value 2.
            intent.putExtra("LoginActivity", 2);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onFailed(-2);
        }
    }

    @Override
    public void onFailed(int statusCode) {
        Log.d(LOG_TAG, "onFailed--------statusCode = " + statusCode);
        // 1400 only logs, and any code not listed, including the -2 from onSuccess, shows no
        // message.
        switch (statusCode) {
        case 1201:
            U.showMessage(this, R.string.login_failed);
            break;
        case 1400:
            Log.d("" + statusCode);
            break;
        case 1501:
            U.showMessage(this, R.string.signup_username_invalid);
            break;
        case 1504:
            U.showMessage(this, R.string.signup_password_invalid);
            break;
        case 3008:
            U.showMessage(this, R.string.signup_password_wrong);
            break;
        case 3010:
            U.showMessage(this, R.string.login_failed);
            break;
        case 3012:
            U.showMessage(this, R.string.login_failed);
            break;
        case 3013:
            U.showMessage(this, R.string.login_failed);
            break;
        case 3015:
            U.showMessage(this, R.string.login_failed);
            break;
        case 3031:
            U.showMessage(this, R.string.signup_username_wrong);
            break;
        case 5001:
            U.showMessage(this, R.string.login_failed);
            break;
        default:
            break;
        }
    }
}
