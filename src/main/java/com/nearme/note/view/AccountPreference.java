/*
 * A settings row showing the current account name and a bind-phone button. setAccount and
 * setBindState only store a value and call notifyChanged, so the row is rebound. onBindView then
 * looks up both widgets and calls updateUI with the stored bind flag, which sets the button's
 * visibility, fills in the account text and attaches whichever listener setBindPhoneListener last
 * stored.
 */
package com.nearme.note.view;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.note.R;

public class AccountPreference extends Preference {
	private Context mContext;
	private Button mBindPhone;
	private TextView mAccount;
	private boolean mIsUpdate;
	private String mAccountString;
	private View.OnClickListener mBindPhoneListener;

	public AccountPreference(Context context) {
		this(context, null);
	}

	public AccountPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccountPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setLayoutResource(R.layout.account_show_layout);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mBindPhone = (Button) view.findViewById(R.id.bind_phone_btn);
		mAccount = (TextView) view.findViewById(R.id.current_account);
		updateUI(mIsUpdate);
	}

	public void setBindPhoneListener(View.OnClickListener mListener) {
		this.mBindPhoneListener = mListener;
	}

	public void updateUI(boolean isDisplay) {
		if (isDisplay) {
			mBindPhone.setVisibility(View.VISIBLE);
		} else {
			mBindPhone.setVisibility(View.GONE);
		}
		// A null or empty account leaves whatever text the layout already shows.
		if (!TextUtils.isEmpty(mAccountString)) {
			mAccount.setText(mAccountString);
		}
		mBindPhone.setOnClickListener(mBindPhoneListener);
	}

	public void setBindState(boolean isBind) {
		this.mIsUpdate = isBind;
		notifyChanged();
	}

	public void setAccount(String account) {
		mAccountString = account;
		notifyChanged();
	}
}
