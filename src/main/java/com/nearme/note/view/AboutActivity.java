/*
 * Shows an about screen whose version label is a fixed resource string followed by the text of the
 * about.txt asset, or by the app version name when that asset cannot be read. Two buttons use this
 * activity as their click listener and hand off through implicit intents, one to an email composer
 * and one to a web browser.
 */
package com.nearme.note.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.util.U;
import com.nearme.note.view.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * TextView显示的文字
	 */
	private TextView mTextView;
	private Button mBtnWeb;
	private Button mBtnEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_about_new);
		initLayout();
	}

	/**
	 * 动态加载各个界面元素
	 */
	@SuppressWarnings("deprecation")
	private void initLayout() {
		// The three view fields stay null until this lookup, so it must run before the setText and
		// listener calls below.
		initView();
		String temp = getResources().getString(R.string.version_about);
		temp += readVersion();
		mTextView.setText(temp);
		mBtnWeb.setOnClickListener(this);
		mBtnEmail.setOnClickListener(this);
	}

	/**
	 * 获取各个界面元素
	 */
	private void initView() {
		mTextView = (TextView) findViewById(R.id.tv_about_version_value);
		mBtnWeb = (Button) findViewById(R.id.btn_website_about);
		mBtnEmail = (Button) findViewById(R.id.btn_email_about);
	}

	/**
	 * 读取assert版本信息，读取失败时使用应用版本名
	 */
	private String readVersion() {
		String result = "";
		InputStream in = null;
		try {
			in = getAssets().open("about.txt");
			// The buffer is sized from available() and the bytes are decoded with the platform
			// default charset.
			byte[] TextContent = new byte[in.available()];
			in.read(TextContent, 0, TextContent.length);
			result = new String(TextContent);
		} catch (IOException e) {
			// Any failure to open or read the asset lands here, so the label always gets some
			// version text rather than an error.
			result = U.getVersionName(this);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored so that getId is never called on it.
		if (v == null) {
			return;
		}
		int id = v.getId();
		switch (id) {

		case R.id.btn_website_about:
			gotoWebSite();
			break;
		case R.id.btn_email_about:
			gotoEmail();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到邮件
	 */
	private void gotoEmail() {
		Intent intent = new Intent();
		// ACTION_SENDTO with a mailto URI asks the system for apps that handle mailto links.
		intent.setAction(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:service@mail.example");
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * 跳转到网站
	 */
	private void gotoWebSite() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("http://www.app.example");
		intent.setData(uri);
		startActivity(intent);
	}

}
