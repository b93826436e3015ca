/*
 * Draws an animated wave on a surface while recording, and animates its companion views between
 * the idle and listening looks. A thread started in surfaceCreated loops about every 30 ms: it
 * updates WaveCalculator with the current amplitude, draws three line layers between neighbouring
 * mPoints and empties the list. onVolumeChanged supplies the level that computeAmplitude ramps
 * toward. Taps on this view or its click view run startOrStopRecord, which debounces, checks
 * offline language support and queues messages on SpeechButtonHandler. onStateChanged turns the
 * packed state word into handler messages, and onHold/onRelease post UI runnables chosen by that
 * word. setViews must run before the animation methods, which use the views it stores.
 */
package com.coloros.speechassist.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SpeechButton extends SurfaceView implements SurfaceHolder.Callback, com.coloros.speechassist.widget.VolumeChangeListener, RecordControl, Runnable {
    private static final String TAG = "SpeechButton";
    /**
     * Two-stop gradients spanning the view width; the first colours the glow layer, the second the
     * shadow layer.
     */
    private static final int[] firstGradientColors = new int[]{-258226, -713317};
    private static final int[] secondGradientColors = new int[]{-209649, -1040553};
    /**
     * Optional; startOrStopRecord skips the accept calls while it is null.
     */
    Accepter mAccepter;
    private View mCenterView;
    private Context mContext;
    private View mClickView;
    private Paint mGlowPaint;
    private Paint mLinePaint;
    /**
     * Cleared by onStateChanged on a speak-change word that drops the speaking bit and on every
     * plain state word; nothing in this class sets it to true.
     */
    boolean mSpeaking;
    private Paint mShadowPaint;
    private SurfaceHolder mSurfaceHolder;
    private SpeechButtonHandler mHandler;
    /**
     * Start time of the current amplitude ramp. computeAmplitude measures elapsed time from it and
     * resets it only when a ramp ends or restarts.
     */
    private long mLastTimeMillis;
    /**
     * Time of the last tap accepted by startOrStopRecord, used for its 500 ms debounce.
     */
    private long mLastClickTime;
    /**
     * Ramp rates in amplitude units per 90 ms. Rising uses mVerticalSpeed and falling uses
     * mVerticalRestoreSpeed; both can be overridden by attributes.
     */
    private float mVerticalSpeed = 1.0f;
    private float mVerticalRestoreSpeed = 0.5f;
    /**
     * mMaxAcceleration ends up holding the span above mMinAcceleration, not the maximum itself.
     * The constructor stores the attribute minus the minimum, so the defaults 3.8 and 1.0 give
     * 2.8.
     */
    float mMinAcceleration = 1.0f;
    float mMaxAcceleration = 2.8f;
    float mPhaseOffSet = 0.0f;
    float mPhaseOrigin = 0.0f;
    float mYMiddleOrigin = 0.0f;
    float mWavePeroid = 1.5f;
    float mAmplitude = 68.0f;
    float mXpeak = 370.0f;
    /**
     * Replaced in the constructor with the display width in pixels; it is also the gradient span.
     */
    int mMeasuredWidth = 1080;
    int mDefaultHeight = 230;
    private float mDensity;
    /**
     * Last word passed to onStateChanged, returned by getState.
     */
    private int mState = 0;
    private Toast mToast;
    private WaveCalculator mWaveCalculator;
    /**
     * Amplitudes shared between the render thread and other callers. mAmplitudeSpect is the latest
     * clamped volume, mAmplitudeTartget the level being ramped toward, and mCurrentAmplitude the
     * level the ramp starts from.
     */
    private volatile float mAmplitudeSpect = 0.0f;
    private volatile float mAmplitudeTartget = 0.0f;
    private volatile float mCurrentAmplitude = 0.0f;
    /**
     * mDrawing gates drawing inside the loop, while mDead keeps the loop itself running; the loop
     * continues only while mDead is true.
     */
    private boolean mDrawing = false;
    private Thread mThread;
    private boolean mDead = false;
    private Shader mShader;
    private Shader mShader2;
    /**
     * Lines are drawn between neighbouring entries. The list is emptied after each frame and set
     * to null when the surface is destroyed.
     */
    List<WavePoint> mPoints;
    /**
     * While true, computeAmplitude pins every amplitude to 0 and scheduleRedraw stops re-arming.
     * onStart2 clears it and onStop sets it.
     */
    boolean mStop = false;
    private boolean mNoVolumnChanged = false;
    ObjectAnimator mAnimCircleRotate;
    View mCircleRelative;

    public SpeechButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setSoundEffectsEnabled(false);
        this.mHandler = new SpeechButtonHandler(this);
        this.mDensity = context.getResources().getDisplayMetrics().density;
        this.mMeasuredWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Wave attributes can override the defaults; getDimension returns values already scaled to
        // pixels.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, StyleableRes.VociceWave, 0, 0);
        this.mWavePeroid = typeArray.getFloat(StyleableRes.VociceWave_wave_period, 1.5f);
        this.mVerticalSpeed = typeArray.getFloat(StyleableRes.VociceWave_wave_vertical_speed, 1.0f);
        this.mVerticalRestoreSpeed = typeArray.getFloat(StyleableRes.VociceWave_wave_vertical_restorespeed, 0.5f);
        this.mMinAcceleration = typeArray.getFloat(StyleableRes.VociceWave_wave_min_accelerated_speed, 1.0f);
        this.mMaxAcceleration = typeArray.getFloat(StyleableRes.VociceWave_wave_max_accelerated_speed, 3.8f) - this.mMinAcceleration;
        this.mAmplitude = typeArray.getDimension(StyleableRes.VociceWave_wave_amplitude, 68.0f);
        this.mXpeak = typeArray.getDimension(StyleableRes.VociceWave_wave_length, 370.0f);
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be used again.
        typeArray.recycle();
        this.mSurfaceHolder = getHolder();
        // Registering the callback ties the render thread to the surface: surfaceCreated starts it
        // and surfaceDestroyed ends it.
        this.mSurfaceHolder.addCallback(this);
        // Placing the surface on top with a translucent format lets the CLEAR fill in run show the
        // content behind, between the wave lines.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.mDead = false;
        this.mDrawing = false;
        // -1 is MATCH_PARENT, so the surface spans the parent width at a fixed 209 px height.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, 209));
    }

    /**
     * Must be called before onStart2, restoreIdle, onStop or setIdle, which use the views and
     * rotation animator stored here. The click view and this view both send taps to
     * startOrStopRecord. The animator turns the circle view from 0 to 1799 degrees linearly over
     * 5000 ms, about 360 degrees per second, but is not started here.
     */
    public void setViews(View centerView, View lottieView, View circleRotate) {
        this.mCenterView = centerView;
        this.mClickView = lottieView;
        this.mClickView.setOnClickListener(new ClickViewListener(this));
        this.mCircleRelative = circleRotate;
        super.setOnClickListener(new SelfClickListener(this));
        this.mAnimCircleRotate = ObjectAnimator.ofFloat(this.mCircleRelative, "rotation", new float[]{0.0f, 1799.0f});
        this.mAnimCircleRotate.setInterpolator(new LinearInterpolator());
        this.mAnimCircleRotate.setDuration(5000);
        this.mAnimCircleRotate.addListener(new CircleRotateListener(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initRenderer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing mDead ends the render loop after its current pass. The join waits at most 300
        // ms, and any exception from it is ignored.
        this.mDead = false;
        this.mDrawing = false;
        try {
            this.mThread.join(300);
        } catch (Exception e) {
        }
        // Points are dropped only after the wait, so the loop has had time to stop reading them.
        if (this.mPoints != null) {
            this.mPoints.clear();
            this.mPoints = null;
        }
    }

    /**
     * Runs on each surface creation. It sets mDead before starting the thread so the loop
     * condition holds, then rebuilds the paints. Alphas 255/128/77 make the main line opaque, the
     * glow about half and the shadow about 30% opaque. The gradients run left to right over
     * mMeasuredWidth and clamp beyond it.
     */
    private void initRenderer() {
        this.mDead = true;
        this.mThread = new Thread(this);
        this.mThread.start();
        this.mLinePaint = new Paint();
        this.mGlowPaint = new Paint();
        this.mShadowPaint = new Paint();
        this.mShader = new LinearGradient(0.0f, 0.0f, (float) this.mMeasuredWidth, 0.0f, firstGradientColors, null, Shader.TileMode.CLAMP);
        this.mShader2 = new LinearGradient(0.0f, 0.0f, (float) this.mMeasuredWidth, 0.0f, secondGradientColors, null, Shader.TileMode.CLAMP);
        this.mGlowPaint.setShader(this.mShader);
        this.mShadowPaint.setShader(this.mShader2);
        this.mLinePaint.setAlpha(255);
        this.mGlowPaint.setAlpha(128);
        this.mShadowPaint.setAlpha(77);
        this.mLinePaint.setAntiAlias(true);
        this.mGlowPaint.setAntiAlias(true);
        this.mShadowPaint.setAntiAlias(true);
        this.mShadowPaint.setStrokeWidth(4.0f);
    }

    private void updateWave() {
        this.mWaveCalculator.updateWave(getInterpolationForVolumeAmplitude());
    }

    /**
     * WaveCalculator is created on this thread, so mWaveCalculator stays null until it starts, and
     * the point count is read only once. When mDrawing is set, each pass updates the wave and
     * clears the canvas. For each pair of neighbouring points it then draws a shadow line at
     * controlX, a glow line at controlY with the point's scale as width, and the main line at y
     * using the point's colour and its alpha as width.
     */
    @Override
    public void run() {
        this.mWaveCalculator = new WaveCalculator(this);
        this.mLastTimeMillis = System.currentTimeMillis();
        this.mAmplitudeTartget = 0.0f;
        this.mCurrentAmplitude = 0.0f;
        int count = this.mWaveCalculator.getPointCount();
        while (this.mDead) {
            long timeStart = System.currentTimeMillis();
            if (this.mDrawing) {
                updateWave();
                Canvas canvas = this.mSurfaceHolder.lockCanvas(null);
                // A null canvas means no frame can be drawn; continue also skips the pacing sleep
                // below.
                if (canvas == null) {
                    SpeechLog.debug(TAG, "lock canvas failed.is null");
                    continue;
                }
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                for (int i = 1; i < count; i++) {
                    canvas.drawLine(this.mPoints.get(i).getX(), this.mPoints.get(i).getControlX(), this.mPoints.get(i - 1).getX(), this.mPoints.get(i - 1).getControlX(), this.mShadowPaint);
                    this.mGlowPaint.setStrokeWidth(this.mPoints.get(i).getScale());
                    canvas.drawLine(this.mPoints.get(i).getX(), this.mPoints.get(i).getControlY(), this.mPoints.get(i - 1).getX(), this.mPoints.get(i - 1).getControlY(), this.mGlowPaint);
                    this.mLinePaint.setColor(this.mPoints.get(i).getColor());
                    this.mLinePaint.setStrokeWidth(this.mPoints.get(i).getAlpha());
                    canvas.drawLine(this.mPoints.get(i).getX(), this.mPoints.get(i).getY(), this.mPoints.get(i - 1).getX(), this.mPoints.get(i - 1).getY(), this.mLinePaint);
                }
                this.mSurfaceHolder.unlockCanvasAndPost(canvas);
                if (this.mPoints != null) {
                    this.mPoints.clear();
                }
            }
            // Passes are paced to at least 30 ms: a pass that took 12 ms sleeps 18 ms, and slower
            // passes do not sleep.
            long elapsed = System.currentTimeMillis() - timeStart;
            if (elapsed < 30) {
                try {
                    Thread.sleep(30 - elapsed);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        SpeechLog.verbose(TAG, "onSizeChanged new size: width =  " + newWidth + " height = " + newHeight);
    }

    private float getInterpolationForVolumeAmplitude() {
        return computeAmplitude(System.currentTimeMillis());
    }

    /**
     * Ramps linearly from mCurrentAmplitude toward mAmplitudeTartget, timing from mLastTimeMillis.
     * mCurrentAmplitude changes only when the target is reached; the target then drops to 0, so
     * later calls fall back. With default speeds, rising from 0 toward 8 gives v = 1.0*360/90 = 4
     * after 360 ms and snaps to 8 at 720 ms. The fall back then takes 8*90/0.5 = 1440 ms.
     */
    private float computeAmplitude(long timeNow) {
        float v = 0.0f;
        if (this.mStop) {
            this.mLastTimeMillis = timeNow;
            this.mCurrentAmplitude = 0.0f;
            this.mAmplitudeTartget = 0.0f;
            return this.mCurrentAmplitude;
        } else if (SpeechUtils.isWithinRange(this.mCurrentAmplitude, this.mAmplitudeTartget, 1.0E-6f)) {
            this.mAmplitudeTartget = this.mAmplitudeSpect;
            this.mLastTimeMillis = timeNow;
            return this.mCurrentAmplitude;
        } else if (timeNow == this.mLastTimeMillis) {
            return this.mCurrentAmplitude;
        } else {
            if (this.mAmplitudeTartget > this.mCurrentAmplitude) {
                v = ((this.mVerticalSpeed * ((float) (timeNow - this.mLastTimeMillis))) / 90.0f) + this.mCurrentAmplitude;
                if (v >= this.mAmplitudeTartget) {
                    v = this.mAmplitudeTartget;
                    this.mCurrentAmplitude = this.mAmplitudeTartget;
                    this.mLastTimeMillis = timeNow;
                    this.mAmplitudeTartget = 0.0f;
                }
            } else if (this.mAmplitudeTartget < this.mCurrentAmplitude) {
                v = this.mCurrentAmplitude - ((((float) (timeNow - this.mLastTimeMillis)) * this.mVerticalRestoreSpeed) / 90.0f);
                if (v <= this.mAmplitudeTartget) {
                    v = this.mAmplitudeTartget;
                    this.mCurrentAmplitude = this.mAmplitudeTartget;
                    this.mLastTimeMillis = timeNow;
                    this.mAmplitudeTartget = 0.0f;
                }
            }
            return v;
        }
    }

    /**
     * Switches to the listening look and clears mStop so amplitudes can move again. It disables
     * the center view, fades the click and circle views out, and stretches the center view to 5x
     * width while collapsing its height. This view fades and widens in over 300 ms; the other
     * animations take 150 ms, and all start together. Drawing and visibility are switched on at
     * once, not when the animation ends.
     */
    public void onStart2() {
        SpeechLog.debug(TAG, "onStart()");
        this.mStop = false;
        this.mCurrentAmplitude = 0.0f;
        this.mCenterView.setClickable(false);
        ObjectAnimator animOnStartVoiceButton = ObjectAnimator.ofFloat(this.mClickView, "alpha", new float[]{this.mClickView.getAlpha(), 0.0f});
        ObjectAnimator animOnStartTipText = ObjectAnimator.ofFloat(this.mCircleRelative, "alpha", new float[]{this.mCircleRelative.getAlpha(), 0.0f});
        ObjectAnimator animHideCallTextX = ObjectAnimator.ofFloat(this.mCenterView, "scaleX", new float[]{1.0f, 5.0f});
        ObjectAnimator animHideCallTextY = ObjectAnimator.ofFloat(this.mCenterView, "scaleY", new float[]{1.0f, 0.0f});
        ObjectAnimator animOnStart = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
        ObjectAnimator animOnStartX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.0f, 1.0f});
        animOnStartVoiceButton.setDuration(150);
        animOnStartVoiceButton.setInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        animOnStartTipText.setDuration(150);
        animHideCallTextX.setDuration(150);
        animHideCallTextX.setInterpolator(new PathInterpolator(0.55f, 0.0f, 1.0f, 1.0f));
        animHideCallTextY.setDuration(150);
        animHideCallTextY.setInterpolator(new PathInterpolator(0.15f, 0.0f, 1.0f, 1.0f));
        animOnStart.setDuration(150);
        animOnStart.setInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        animOnStartX.setDuration(300);
        animOnStartX.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        AnimatorSet setIntermediateList1 = new AnimatorSet();
        setIntermediateList1.play(animOnStartVoiceButton).with(animOnStartTipText);
        setIntermediateList1.play(animOnStartVoiceButton).with(animHideCallTextX);
        setIntermediateList1.play(animOnStartVoiceButton).with(animHideCallTextY);
        setIntermediateList1.play(animOnStartVoiceButton).with(animOnStart);
        setIntermediateList1.play(animOnStartVoiceButton).with(animOnStartX);
        setIntermediateList1.start();
        setIntermediateList1.addListener(new StartAnimatorListener(this));
        this.mDrawing = true;
        setVisibility(View.VISIBLE);
    }

    final void onCancel() {
    }

    /**
     * Brings the click and circle views back to full alpha and the center view back to scale 1
     * from their current values, and fades this view out over 150 ms. Drawing stops at once; this
     * view's scale and visibility are left as they are.
     */
    final void restoreIdle() {
        this.mDrawing = false;
        ObjectAnimator animOnRestoreVoiceButton = ObjectAnimator.ofFloat(this.mClickView, "alpha", new float[]{this.mClickView.getAlpha(), 1.0f});
        ObjectAnimator animOnRestoreTipText = ObjectAnimator.ofFloat(this.mCircleRelative, "alpha", new float[]{this.mCircleRelative.getAlpha(), 1.0f});
        ObjectAnimator animShowCallTextX = ObjectAnimator.ofFloat(this.mCenterView, "scaleX", new float[]{this.mCenterView.getScaleX(), 1.0f});
        ObjectAnimator animShowCallTextY = ObjectAnimator.ofFloat(this.mCenterView, "scaleY", new float[]{this.mCenterView.getScaleY(), 1.0f});
        animOnRestoreVoiceButton.setDuration(150);
        animOnRestoreVoiceButton.setInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        animOnRestoreTipText.setDuration(150);
        animShowCallTextX.setDuration(150);
        animShowCallTextX.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.45f, 1.0f));
        animShowCallTextY.setDuration(150);
        animShowCallTextY.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.85f, 1.0f));
        ObjectAnimator animRestoreVoiceMainSelf = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f});
        animRestoreVoiceMainSelf.setInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        animRestoreVoiceMainSelf.setDuration(150);
        AnimatorSet setIntermediateList2 = new AnimatorSet();
        setIntermediateList2.play(animOnRestoreVoiceButton).with(animOnRestoreTipText);
        setIntermediateList2.play(animOnRestoreVoiceButton).with(animShowCallTextX);
        setIntermediateList2.play(animOnRestoreVoiceButton).with(animShowCallTextY);
        setIntermediateList2.play(animOnRestoreVoiceButton).with(animRestoreVoiceMainSelf);
        setIntermediateList2.start();
        this.mDrawing = false;
    }

    /**
     * Sets mStop so computeAmplitude returns 0 from now on, makes the center view clickable again
     * and zeroes the ramp. This view then shrinks to zero width over 400 ms, after which
     * HideOnEndListener sets it to GONE. Message 8 is queued at once only when startRecordAfter is
     * true; message 11 is always queued for 300 ms later.
     */
    final void onStop(boolean startRecordAfter) {
        SpeechLog.error(TAG, "onStop : mNoVolumnChanged = " + this.mNoVolumnChanged);
        this.mCenterView.setClickable(true);
        this.mStop = true;
        this.mNoVolumnChanged = false;
        this.mAmplitudeTartget = 0.0f;
        this.mCurrentAmplitude = 0.0f;
        ObjectAnimator animOnFinish = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, 0.0f});
        animOnFinish.setInterpolator(new PathInterpolator(0.8f, 0.0f, 1.0f, 1.0f));
        animOnFinish.setDuration(400);
        animOnFinish.addListener(new HideOnEndListener(this));
        animOnFinish.start();
        if (startRecordAfter) {
            this.mHandler.sendEmptyMessageDelayed(8, 0);
        }
        this.mHandler.sendEmptyMessageDelayed(11, 300);
    }

    /**
     * onStop runs only once per session, since mStop stays set until onStart2 clears it. If the
     * rotation has played for less than 1000 ms, message 10 is queued for 1000 ms later instead of
     * cancelling the rotation now.
     */
    final void setIdle() {
        SpeechLog.info(TAG, "Set idle state.");
        if (!this.mStop) {
            onStop(true);
        }
        if (this.mAnimCircleRotate.getCurrentPlayTime() < 1000) {
            this.mHandler.sendEmptyMessageDelayed(10, 1000);
        } else {
            this.mAnimCircleRotate.cancel();
        }
    }

    /**
     * Caps the volume at 8 before it becomes the next ramp target; 12 is stored as 8, and negative
     * values pass through unchanged.
     */
    final void onVolumeChanged(int amplitudeDb) {
        int volume = amplitudeDb > 8 ? 8 : amplitudeDb;
        SpeechLog.error(TAG, "onVolumeChanged. start value = " + amplitudeDb);
        this.mAmplitudeSpect = (float) volume;
    }

    /**
     * Invalidates now and, while not stopped, keeps exactly one message 9 pending 16 ms ahead. The
     * pending copy is removed before a new one is sent, so repeated calls do not pile up.
     */
    final void scheduleRedraw() {
        invalidate();
        if (!this.mStop) {
            this.mHandler.removeMessages(9);
            this.mHandler.sendEmptyMessageDelayed(9, 16);
        }
    }

    /**
     * Calls within 500 ms of the last accepted one are ignored; taps at 1000 and 1400 ms keep only
     * the first.
     */
    public void startOrStopRecord() {
        SpeechLog.debug(TAG, "startOrStopRecord");
        long curTime = System.currentTimeMillis();
        if (curTime - this.mLastClickTime > 500) {
            this.mLastClickTime = curTime;
            // Offline, a tap goes ahead only if the current language is in the supported list, and
            // a null list also lets it through. Otherwise a toast is shown and nothing else
            // happens. The debounce time is already updated, so a rejected tap still blocks the
            // next 500 ms.
            if (!SpeechUtils.isNetworkAvailable(this.mContext)) {
                String curLanguage = SpeechUtils.getLanguage();
                ArrayList<String> supportedLanguages = SpeechUtils.getSupportedLanguages();
                if (!(supportedLanguages == null || supportedLanguages.contains(curLanguage))) {
                    showLanguageError();
                    return;
                }
            }
            // prepareAccept is called before resetAccept.
            if (this.mAccepter != null) {
                this.mAccepter.prepareAccept();
                this.mAccepter.resetAccept();
            }
            // Message 5 is queued now and message 4 180 ms later, so 5 comes first. The wave
            // offset (once the render thread has created the calculator) and all three amplitudes
            // are zeroed here rather than by those messages.
            this.mHandler.sendEmptyMessage(5);
            this.mHandler.sendEmptyMessageDelayed(4, 180);
            if (this.mWaveCalculator != null) {
                this.mWaveCalculator.resetOffset();
            }
            this.mCurrentAmplitude = 0.0f;
            this.mAmplitudeTartget = 0.0f;
            this.mAmplitudeSpect = 0.0f;
        } else {
            SpeechLog.debug(TAG, "startOrStopRecord Click too fast, ignore!");
        }
    }

    public int getState() {
        return this.mState;
    }

    @Override
    protected void onAttachedToWindow() {
        requestFocus();
        super.onAttachedToWindow();
    }

    /**
     * On focus loss, stops any SoundPlayer sound now, queues message 10 for 200 ms later and
     * returns; only focus gains reach the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        SpeechLog.info(TAG, "Mainbutton+hasWindowFocus = " + hasWindowFocus + " mStop = " + this.mStop);
        if (!hasWindowFocus) {
            this.mHandler.sendEmptyMessageDelayed(10, 200);
            SoundPlayer.getInstance(this.mContext).stopSound();
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Stores every word in mState. A word with the speak-change bit only clears mSpeaking when the
     * speaking bit is off. Any other word clears mSpeaking and maps its low 16 bits to a message:
     * 0 to 1, 1 to 6, 2 to message 2 with speakId as arg1, and 4 to 3; other values send nothing.
     * Example: 0x10004 has no change bit and low bits 4, so message 3 is sent.
     */
    @Override
    public void onStateChanged(int newState, int speakId) {
        boolean speakingChanged;
        if ((131072 & newState) != 0) {
            speakingChanged = true;
        } else {
            speakingChanged = false;
        }
        this.mState = newState;
        if (speakingChanged) {
            SpeechLog.info(TAG, "speak state changed.");
            boolean isSpeaking = (65536 & newState) != 0;
            if (this.mSpeaking && !isSpeaking) {
                this.mSpeaking = false;
                return;
            }
            return;
        }
        this.mSpeaking = false;
        switch (65535 & newState & newState) {
            case 0:
                SpeechLog.debug(TAG, "onStateChanged: state == MSG_IDLE_STATE");
                this.mHandler.sendEmptyMessage(1);
                return;
            case 1:
                SpeechLog.debug(TAG, "onStateChanged: state == STATE_START_RECORD");
                this.mHandler.sendEmptyMessage(6);
                return;
            case 2:
                this.mHandler.sendMessage(this.mHandler.obtainMessage(2, speakId, 0));
                return;
            case 4:
                SpeechLog.debug(TAG, "onStateChanged: state == STATE_RECOGNIZE");
                this.mHandler.sendEmptyMessage(3);
                return;
            default:
                return;
        }
    }

    @Override
    public void setAccepter(Accepter accepter) {
        this.mAccepter = accepter;
    }

    /**
     * Posts the hold runnable to the UI thread only for a word with low bits 0 and the speaking
     * bit clear; 0x10000 and 0x00002 post nothing.
     */
    @Override
    public void onHold(int state) {
        SpeechLog.debug(TAG, "onHold : state = " + state);
        if ((state & 65535) == 0 && (65536 & state) == 0) {
            post(new HoldAnimationRunnable(this));
        }
    }

    /**
     * Picks the speaking variant only when the low bits are 0 and the speaking bit is set, as in
     * 0x10000. Any other word, such as 0 or 0x10008, posts ReleaseRunnable.
     */
    @Override
    public void onRelease(int state) {
        SpeechLog.debug(TAG, "onRelease : state = " + state);
        if ((state & 65535) != 0 || (65536 & state) == 0) {
            post(new ReleaseRunnable(this));
        } else {
            post(new ReleaseSpeakingRunnable(this));
        }
    }

    /**
     * The toast is built once with duration 0 (LENGTH_SHORT) and kept, so later errors show the
     * same instance.
     */
    private void showLanguageError() {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(this.mContext, this.mContext.getString(StringRes.language_error), 0);
        }
        this.mToast.show();
    }
}
