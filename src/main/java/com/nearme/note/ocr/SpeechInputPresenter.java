/*
 * Links the dialog's views to the speech-assist engine. After the views are set, initSpeechEngine
 * creates and connects a SpeechManager, takes its engine handler, selects Chinese and registers
 * this object for recognition callbacks. Start and stop callbacks swap the visibility of the
 * recognized-text view and the language spinner on the UI thread. Each partial result's raw text
 * goes to the ISpeechResultCallback and, when non-empty, is counted as a success statistic.
 * stopSpeechEngine and then destory release the engine.
 */
package com.nearme.note.ocr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import color.support.v7.internal.widget.ColorSpinner;

import com.coloros.speechassist.parcel.SpeechModule;
import com.coloros.speechassist.widget.SpeechButtonLayout;
import com.coloros.speechassist.widget.RecognizeCallback;
import com.coloros.speechassist.widget.SpeechEngineHandler;
import com.coloros.speechassist.widget.SpeechManager;
import com.nearme.note.util.Log;
import com.nearme.note.util.NetworkUtils;
import com.nearme.note.util.StatisticsUtils;

public class SpeechInputPresenter implements RecognizeCallback {

    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    /**
     * Request code sent with the RECORD_AUDIO request in SpeechInputDialog.requestPermission.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final String PKG_NAME_OCR_SPEECH = "com.iflytek.speechsuite";
    public static final String TAG = "SpeechInputPresenter";
    private Activity mActivity;
    private SpeechButtonLayout mMainBtn;
    private SpeechEngineHandler mSpeechEngineHandler;
    private SpeechManager mSpeechManagement;
    private ISpeechResultCallback mISpeechResultCallback;
    private TextView mTxtRecognized;
    private ColorSpinner mLanguageSpinner;

    public SpeechInputPresenter(Activity act, ISpeechResultCallback callback) {
        mActivity = act;
        mISpeechResultCallback = callback;
    }

    @Override
    public void onStartSpeech() {
        // While speaking, the text view shows and the spinner hides; refreshViewVisible posts both
        // changes to the UI thread.
        refreshViewVisible(mTxtRecognized,true);
        refreshViewVisible(mLanguageSpinner, false);
    }

    @Override
    public void onStopSpeech() {
        refreshViewVisible(mTxtRecognized,false);
        refreshViewVisible(mLanguageSpinner,true);
    }

    @Override
    public void onCancel() {
        Log.d(TAG,"speech input cancel");
    }

    @Override
    public void onResults(SpeechModule module, int type) {
        Log.d(TAG,"onResults ");
    }

    /**
     * Text reaches the caller only here, since onResults only logs. Each partial result's raw text
     * is forwarded as it arrives, even when null or empty.
     */
    @Override
    public void onPartialResult(SpeechModule module, int type) {
        if (module != null) {
            if (mISpeechResultCallback != null) {
                String mRecognizeResult = module.getRawText();
                mISpeechResultCallback.onRecognizeResult(mRecognizeResult);
                Log.d(TAG,"onPartialResult text = " + mRecognizeResult + " type = " + type);
                statisticDictationResult(mRecognizeResult);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        Log.d(TAG,"Speech input error errorCode = " + errorCode);
    }

    /**
     * Counts a success only for non-empty text once an engine exists. The network state is sent as
     * 0 when connected and 1 when not, together with the engine's current language.
     */
    private void statisticDictationResult(String mRecognizeResult) {
        if (!TextUtils.isEmpty(mRecognizeResult) && mSpeechEngineHandler != null) {
            boolean isNetWorkConnected = NetworkUtils.isNetworkConnected(mActivity);
            int networkState = isNetWorkConnected ? 0 : 1;
            StatisticsUtils.setEventSpeechInputSuccess(mActivity, mSpeechEngineHandler.getLanguage(),
                    networkState);

        }
    }

    /**
     * A view not yet set by the dialog is null and skipped, so callbacks before setup change
     * nothing.
     */
    private void refreshViewVisible(final View view, final boolean isVisible) {
        if( mActivity != null && view != null ){
            mActivity.runOnUiThread(new VisibilityRunnable(this, view,isVisible));
        }
    }

    /**
     * Position 0 selects chinese and 1 selects english, matching the spinner's array order. Any
     * other position, or a call before initSpeechEngine, changes nothing and records no statistic.
     */
    public void setSpeechLanguage(int choosePosition) {
        if ( mSpeechEngineHandler != null ) {
            switch (choosePosition) {
                case 0:
                    mSpeechEngineHandler.setLanguage("chinese");
                    StatisticsUtils.setEventSpeechLanguageChoose(mActivity, choosePosition);
                    break;
                case 1:
                    mSpeechEngineHandler.setLanguage("english");
                    StatisticsUtils.setEventSpeechLanguageChoose(mActivity, choosePosition);
                    break;
            }
        }
    }

    /**
     * Later calls reuse the manager and handler, but always reset the language to chinese and add
     * this callback again. mMainBtn must be set first, because the manager is built with it, and
     * the engine is fetched right after connectSpeechService.
     */
    public void initSpeechEngine() {
        if (mSpeechManagement == null) {
            mSpeechManagement = new SpeechManager(mActivity, mMainBtn);
            mSpeechManagement.connectSpeechService();
        }
        if ( mSpeechEngineHandler == null ) {
            mSpeechEngineHandler = (SpeechEngineHandler)mSpeechManagement.getSpeechEngine();
        }
        mSpeechEngineHandler.setLanguage("chinese");
        mSpeechEngineHandler.addResultCallback(this);
    }

    /**
     * Does nothing before initSpeechEngine has obtained a handler.
     */
    public void stopSpeechEngine() {
        if ( mSpeechEngineHandler != null ) {
            mSpeechEngineHandler.cancelRecognize();
        }
    }

    /**
     * Disconnects the speech service only if a manager was created.
     */
    public void destory() {
        if ( mSpeechManagement != null ) {
            mSpeechManagement.disconnectSpeechService();
        }
    }

    public void setLanguageSpinner(ColorSpinner mLanguageSpinner) {
        this.mLanguageSpinner = mLanguageSpinner;
    }

    public void setSpeechButton(SpeechButtonLayout mMainBtnLayout) {
        this.mMainBtn = mMainBtnLayout;
    }

    public void setTxtRecognized(TextView mTxtRecognized) {
        this.mTxtRecognized = mTxtRecognized;
    }
}
