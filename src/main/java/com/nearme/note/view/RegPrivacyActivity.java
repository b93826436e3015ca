/*
 * Shows the registration terms page in a WebView. Each onResume looks up the WebView, builds the
 * page address from the account server base and the device's country, configures the view and
 * loads the page, so the page reloads whenever the activity comes back to the foreground. The base
 * comes from a system property when it is set, otherwise from EnvConstants.ENV. The page title
 * becomes the activity title, and the search key is consumed.
 */
package com.nearme.note.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.note.R;
import com.nearme.note.view.base.BaseActivity;
import com.oppo.common.EnvConstants;

import java.util.Locale;

public class RegPrivacyActivity extends BaseActivity {
    private String url;
    private WebView webView;
    /**
     * Values that getUserCenterEnv compares EnvConstants.ENV against to pick a base address.
     */
    public static final int SERVER_NORMAL = 0;
    public static final int SERVER_TEST = 1;
    public static final int SERVER_DEV = 2;
    public static final int SERVER_GAMMA = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_privacy);
    }

    @Override
    public void onResume() {
        // initView must run first because initData uses webView.
        initView();
        initData();

        super.onResume();
    }

    /**
     * Returns 0 when the package manager throws NameNotFoundException.
     */
    public int getVersionCode() {
        PackageManager mPackageManager = getPackageManager();
        PackageInfo info = null;
        int versionCode = 0;
        try {
            info = mPackageManager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /** System property that points the account server at another base URL (tests: 127.0.0.1). */
    public static final String USER_CENTER_URL_PROPERTY = "com.nearme.note.usercenter.url";

    public static String getUserCenterEnv() {
        // A set property overrides ENV; the base must end with a slash because "document/130" is
        // appended directly.
        String userCenterUrl = System.getProperty(USER_CENTER_URL_PROPERTY);
        if (userCenterUrl != null) {
            return userCenterUrl;
        }
        // An ENV value not listed falls back to the same base as SERVER_NORMAL.
        switch (EnvConstants.ENV) {
        case SERVER_NORMAL:
            userCenterUrl = "http://uc.example/usercenter/";
            break;
        case SERVER_TEST:
            userCenterUrl = "http://uc1.example:8087/newuser/";
            break;
        case SERVER_DEV:
            userCenterUrl = "http://ucenterdev1.example:8087/usercenter/";
            break;
        case SERVER_GAMMA:
            userCenterUrl = "http://uc2.example/usercenter/";
            break;
        default:
            userCenterUrl = "http://uc.example/usercenter/";
            break;

        }
        return userCenterUrl;
    }

    private void initData() {
        url = getUserCenterEnv();
        url += "document/130";
        // Only CN, TW, US and TH have their own pages; every other country gets the simplified
        // page.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if (country.equals("CN")) {
            url += "/register_simple.html";
        } else if (country.equals("TW")) {
            url += "/register_traditional.html";
        } else if (country.equals("US")) {
            url += "/register_english.html";
        } else if (country.equals("TH")) {
            url += "/register_th.html";
        } else {
            url += "/register_simple.html";
        }
        webView.getSettings().setSupportZoom(false);
        // Returning true after loadUrl keeps every followed link inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                RegPrivacyActivity.this.setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        // The search key is consumed and never reaches the activity's default handling.
        case KeyEvent.KEYCODE_SEARCH: {
            result = true;
            break;
        }
        case KeyEvent.KEYCODE_BACK: {
            finish();
        }
        default: {
            result = super.onKeyDown(keyCode, event);
            break;
        }
        }
        return result;
    }

}
