/*
 * Shows a confirmation dialog made of a custom layout, holding a message and an optional checkbox,
 * inside a non-cancelable AlertDialog. The nested Builder inflates the layout when it is
 * constructed, collects strings and flags, and then wires everything up in create(). The positive
 * button, the negative button, the back key and checkbox toggles all report to one
 * OnSelectedListener, together with the current checkbox state. show() and dismiss() do nothing
 * until create() has set the inner dialog.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.nearme.note.R;

public class ColorSecurityAlertDialog {

    private static final String TAG = "ColorSecurityAlertDialog";
    /**
     * Stays null until Builder.create() runs, which is why show() and dismiss() check it first.
     */
    private AlertDialog mAlertDialog;

    private View mLayout;
    private CheckBox mCheckBox;
    private TextView mMsgTextView;
    private OnSelectedListener mOnSelectedListener;

    /**
     * Instances come only from Builder, which writes these private fields directly.
     */
    protected ColorSecurityAlertDialog() {
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * The checked argument is the state the Builder tracks. When the checkbox is hidden it stays
     * at the value given to setChecked.
     */
    public interface OnSelectedListener {
        /**
         * selectedType: Button click, -1 for positive button;
         *                                -2 for negative button;
         *                                0 for CheckBox;
         */
        void onSelected(int selectedType, boolean checked);
    }

    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mButtonNegativeString;
        private String mButtonPositiveString;
        /**
         * The checkbox is shown unless setHasCheckBox(false) is called before create().
         */
        private boolean mHasCheckBox = true;
        /**
         * Holds the initial checkbox state, then follows each toggle, so every callback reports
         * the latest value.
         */
        private boolean mIsChecked;
        private Context mContext;
        /**
         * Each Builder owns one dialog instance. Calling create() again rebuilds mAlertDialog on
         * that same instance.
         */
        private ColorSecurityAlertDialog mSecurityDialog = new ColorSecurityAlertDialog();

        /**
         * setCancelable(false) blocks the default back dismissal, so this listener handles back
         * itself: it reports a negative selection and dismisses. It returns false, so the key
         * event is not marked as consumed.
         */
        private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so a single press reports once. On the matching up
                // event the dialog is no longer showing anyway.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0){
                    if(mSecurityDialog.mAlertDialog!=null &&
                      mSecurityDialog.mAlertDialog.isShowing()){
                        if (mSecurityDialog.mOnSelectedListener != null) {
                            mSecurityDialog.mOnSelectedListener
                                           .onSelected(AlertDialog.BUTTON_NEGATIVE, mIsChecked);
                        }
                        mSecurityDialog.mAlertDialog.dismiss();
                    }
                }
                return false;
            }
        };

        /**
         * The layout is inflated here, not in create(), so the checkbox text setters can write to
         * the view straight away.
         */
        public Builder(Context context) {
            mContext = context;
            mSecurityDialog.mLayout = LayoutInflater.from(mContext)
                                   .inflate(R.layout.color_security_alert_dialog, null);
            mSecurityDialog.mMsgTextView = (TextView) mSecurityDialog.mLayout.
                                                             findViewById(R.id.color_security_alertdailog_message);
            mSecurityDialog.mCheckBox = (CheckBox) mSecurityDialog.mLayout.
                                                        findViewById(R.id.color_security_alertdailog_checkbox);
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            mTitle = mContext.getString(titleResId);
            return this;
        }

        public Builder setMessage(String msg) {
            mMessage = msg;
            return this;
        }

        public Builder setMessage(int msgResId) {
            mMessage = mContext.getString(msgResId);
            return this;
        }

        public Builder setNegativeString(String negString) {
            mButtonNegativeString = negString;
            return this;
        }

        public Builder setNegativeString(int negStrResId) {
            mButtonNegativeString = mContext.getString(negStrResId);
            return this;
        }

        public Builder setPositiveString(String posString) {
            mButtonPositiveString = posString;
            return this;
        }

        public Builder setPositiveString(int posResId) {
            mButtonPositiveString = mContext.getString(posResId);
            return this;
        }

        /**
         * Unlike the title and message, which are stored until create(), the checkbox text goes
         * onto the view at once.
         */
        public Builder setCheckBoxString(String chkString) {
            mSecurityDialog.mCheckBox.setText(chkString);
            return this;
        }

        public Builder setCheckBoxString(int chkResId) {
            mSecurityDialog.mCheckBox.setText(chkResId);
            return this;
        }

        public Builder setHasCheckBox(boolean hasCheckBox) {
            mHasCheckBox = hasCheckBox;
            return this;
        }

        public Builder setChecked(boolean checked) {
            mIsChecked = checked;
            return this;
        }

        public Builder setOnSelectedListener(OnSelectedListener listener) {
            mSecurityDialog.mOnSelectedListener = listener;
            return this;
        }

        /**
         * Example: with setHasCheckBox(false) the checkbox is set to GONE and gets no change
         * listener. Button presses still report mIsChecked, which is whatever setChecked supplied.
         */
        public ColorSecurityAlertDialog create() {
            mSecurityDialog.mMsgTextView.setText(mMessage);
            if (mHasCheckBox) {
                mSecurityDialog.mCheckBox.setVisibility(View.VISIBLE);
                // The initial state is applied before the change listener is attached, so it does
                // not fire a spurious callback with type 0.
                mSecurityDialog.mCheckBox.setChecked(mIsChecked);
                mSecurityDialog.mCheckBox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Updating mIsChecked first lets later button or back callbacks
                                // report the toggled value.
                                mIsChecked = isChecked;
                                if (mSecurityDialog.mOnSelectedListener != null) {
                                    mSecurityDialog.mOnSelectedListener.onSelected(0, mIsChecked);
                                }
                            }
                        });
            } else {
                mSecurityDialog.mCheckBox.setVisibility(View.GONE);
            }

            mSecurityDialog.mAlertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setView(mSecurityDialog.mLayout)
                    .setPositiveButton(mButtonPositiveString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSecurityDialog.mOnSelectedListener != null) {
                                mSecurityDialog.mOnSelectedListener
                                               .onSelected(which, mIsChecked);
                            }
                        }
                    })
                    .setNegativeButton(mButtonNegativeString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSecurityDialog.mOnSelectedListener != null) {
                                mSecurityDialog.mOnSelectedListener
                                               .onSelected(which, mIsChecked);
                            }
                        }
                    })
                    .setCancelable(false)
                    .setOnKeyListener(mOnKeyListener)
                    .create();
            // Returns the shared instance, now holding a built AlertDialog, so show() takes
            // effect.
            return mSecurityDialog;
        }
    }
}
