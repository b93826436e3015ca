/*
 * Bottom-anchored, full-width dialog for voice dictation. onCreate builds the window and views.
 * onStart then posts a delayed InitPresenterTask, which hands the button, language spinner and
 * text view to the SpeechInputPresenter and starts the engine. Spinner picks go to the presenter
 * as the language, and the close icon dismisses the dialog. onStop cancels recognition and
 * disconnects the speech service. Multi-window changes move the spinner and text margins, and
 * adapterSpeechDialogViewState picks the spinner drop-down offset from the window's aspect.
 */
package com.nearme.note.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import color.support.v7.internal.widget.ColorSpinner;

import com.coloros.speechassist.widget.SpeechButtonLayout;
import com.nearme.note.R;
import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;

public class SpeechInputDialog extends Dialog {
    /**
     * Delay in milliseconds between onStart and presenter setup, applied with postDelayed on the
     * recognized-text view.
     */
    private static final int START_SPEECH_DELAY_TIME = 500;
    private Activity mActivity;
    /**
     * Created in both constructors; package-private so InitPresenterTask and
     * LanguageItemClickListener can reach it.
     */
    SpeechInputPresenter mSpeechInputPresenter;
    String TAG = "SpeechInputDialog";
    private SpeechButtonLayout mMainBtnLayout;
    private TextView mTxtRecognized;
    private ColorSpinner mLanguageSpinner;

    public SpeechInputDialog(Activity context, int theme, ISpeechResultCallback callback) {
        super(context, theme);
        mActivity = context;
        mSpeechInputPresenter = new SpeechInputPresenter(mActivity, callback);
    }

    public SpeechInputDialog(Activity context, ISpeechResultCallback callback) {
        super(context);
        mActivity = context;
        mSpeechInputPresenter = new SpeechInputPresenter(mActivity, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from timing out while the dialog window is showing.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.speech_recognize_dialog);
        // Window attributes are set first, then initDialogView looks up the views; the view fields
        // stay null until it runs.
        initDialog(mActivity);
        initDialogView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"onStart");
        // Posting needs the text view found in onCreate, so onStart relies on onCreate having run;
        // the presenter gets its views only after the delay.
        mTxtRecognized.postDelayed(new InitPresenterTask(this), START_SPEECH_DELAY_TIME);
    }

    /**
     * The three views must be handed over before initSpeechEngine, because the presenter builds
     * its SpeechManager with the button already set.
     */
    final void initSpeechInputPresenter() {
        if (mSpeechInputPresenter != null) {
            mSpeechInputPresenter.setSpeechButton(mMainBtnLayout);
            mSpeechInputPresenter.setLanguageSpinner(mLanguageSpinner);
            mSpeechInputPresenter.setTxtRecognized(mTxtRecognized);
            mSpeechInputPresenter.initSpeechEngine();
        }
    }

    private void initDialogView() {
        mMainBtnLayout = (SpeechButtonLayout)findViewById(R.id.id_btn_layout);
        mMainBtnLayout.getSpeechButton().setClickable(false);
        mTxtRecognized = (TextView)findViewById(R.id.id_recognized_text);
        mLanguageSpinner = (ColorSpinner)findViewById(R.id.id_language_spinner);
        initSpinnerView();
        findViewById(R.id.id_iv_dimiss).setOnClickListener(new DismissClickListener(this));
    }

    private void initSpinnerView() {
        // Entries come from the language array, and their positions are the indices
        // setSpeechLanguage maps, so reordering the array changes which language each item
        // selects.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.language, R.layout.color_spinner_enter);
        adapter.setDropDownViewResource(R.layout.language_spinner_item);
        mLanguageSpinner.setAdapter(adapter);
        mLanguageSpinner.setOnItemClickListener(new LanguageItemClickListener(this));
        // Outside multi-window nothing is changed here, leaving the layout's own margins.
        boolean mInMultiWindowBoolean = ReflectUtil.isInMultiWindowMode(mActivity);
        if (mInMultiWindowBoolean) {
            adapterSpinnerMultiWindowPosition(true);
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        Log.d(TAG,"onMultiWindowModeChanged isInMultiWindowMode=" + isInMultiWindowMode);
        adapterSpinnerMultiWindowPosition(isInMultiWindowMode);
    }

    /**
     * A window more than twice as wide as it is tall counts as multi-window: 2000x900 does,
     * 1080x2000 does not. A call before onCreate, while the spinner is still null, only logs an
     * error.
     */
    public void adapterSpeechDialogViewState( int width, int height) {
        if ( mActivity == null || mLanguageSpinner == null) {
            Log.e(TAG, "adapterMultiWindowOffset input param error !");
            return;
        }

        boolean mIsInMultiWindowMode = width > 2 * height;
        int topMargin;
        if ( mIsInMultiWindowMode ) {
            topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.speech_language_show_margin_in_multi_window);
            mLanguageSpinner.setDropDownVerticalOffset(topMargin);
        }else {
            topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.speech_language_show_margin);
            mLanguageSpinner.setDropDownVerticalOffset(topMargin);
        }
    }

    /**
     * Sets the top margins of the spinner and the recognized-text view from the matching dimension
     * pair. Their layout params are cast to RelativeLayout ones, and only the spinner is
     * null-checked, so this must run after initDialogView.
     */
    private void adapterSpinnerMultiWindowPosition(boolean isInMultiWindowMode) {
        if ( mActivity == null || mLanguageSpinner == null) {
            Log.e(TAG, "adapterSpinnerMultiWindowPosition input param error !");
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)mLanguageSpinner.getLayoutParams();
        int topMargin =  isInMultiWindowMode ?
                mActivity.getResources().getDimensionPixelSize(R.dimen.picker_margin_top_in_multi_window) :
                mActivity.getResources().getDimensionPixelSize(R.dimen.picker_margin_top);
        layoutParams.topMargin = topMargin;
        // Setting the params again makes the view apply the changed margin.
        mLanguageSpinner.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 =
                (RelativeLayout.LayoutParams)mTxtRecognized.getLayoutParams();
        int topMargin2 =  isInMultiWindowMode ?
                mActivity.getResources().getDimensionPixelSize(R.dimen.txt_margin_top_in_multi_window) :
                mActivity.getResources().getDimensionPixelSize(R.dimen.txt_margin_top);
        layoutParams2.topMargin = topMargin2;
        mTxtRecognized.setLayoutParams(layoutParams2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // Cancels recognition and disconnects the speech service each time the dialog stops.
        destoryVoiceListen();
    }

    /**
     * Cancels any running recognition first, then disconnects. Each presenter call does nothing if
     * its engine object was never created.
     */
    public void destoryVoiceListen() {
        Log.d(TAG, "destoryVoiceListen");
        if ( mSpeechInputPresenter != null) {
            mSpeechInputPresenter.stopSpeechEngine();
            mSpeechInputPresenter.destory();
        }
    }

    /**
     * Anchors the window at the bottom with zero x and y offsets, and gives it the display's full
     * pixel width.
     */
    private void initDialog(Context context) {
        if ( context != null ) {
            Window window = getWindow();
            window.setWindowAnimations(R.style.shccard_dialog_anim);
            window.setBackgroundDrawableResource(R.drawable.combinational_shortcuts_add_list_bg_white);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = dm.widthPixels;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Builds the dialog with the edit_image_more_dialog theme, lets a touch outside cancel it, and
     * shows it, which drives onCreate and onStart. The returned instance lets the caller forward
     * multi-window changes or release the engine.
     */
    public static SpeechInputDialog showSpeechInputDialog(Activity act, ISpeechResultCallback callback) {
        SpeechInputDialog speechInputDialog = new SpeechInputDialog(act, R.style.edit_image_more_dialog, callback);
        speechInputDialog.setCanceledOnTouchOutside(true);
        speechInputDialog.show();
        return speechInputDialog;
    }

    /**
     * Requests RECORD_AUDIO with request code 1, so the activity's permission-result handling must
     * check for that code. A null activity does nothing.
     */
    public static void requestPermission(Activity activity) {
        if (activity != null) {
            activity.requestPermissions(new String[]{SpeechInputPresenter.PERMISSION_RECORD_AUDIO},
                    SpeechInputPresenter.PERMISSION_REQUEST_CODE);
        }
    }
}
