/*
 * Builds the wave points the speech button draws, one frame per updateWave call. The constructor
 * reads the button's measured width, default height, wave period and peak spacing, and writes the
 * phase bounds, vertical centre and a new point list back onto the button, so the button must be
 * measured first. Each frame eases the volume, moves a running phase forward at a speed that
 * depends on the volume, and fills points from left to right. Each point gets a main wave value
 * and two compensating wave values. Its colour, alpha and scale follow a shrink factor that is
 * computed on the first frame and reused afterwards.
 */
package com.coloros.speechassist.widget;

import android.graphics.Color;

import java.util.ArrayList;

class WaveCalculator {
    /**
     * Set after the first frame. Until then, getShrinkValue computes the shrink factors instead of
     * reading them.
     */
    private boolean initialized;

    private int sampleRate;// sampling rate
    private float timeOffsetPerPoint; //the time interval(rad) contained by each sampling point
    private int pointCount;  //the number of sampling points of a wave

    private float slope0;//slope of the first line
    private float slope1;//slope of the second line
    private float phaseStep;//offset that accelerate each frame
    final SpeechButton speechButton;
    private float[] shrinkValues; // the variation ratio of the points on each wave

    /**
     * Running phase in radians that each frame adds to every point. Volatile, so a resetOffset
     * call is seen by the next frame.
     */
    private volatile float accumulatedOffset = 0;

    public WaveCalculator(SpeechButton speechButton) {
        this.speechButton = speechButton;
        accumulatedOffset = 0;
        sampleRate = 0;
        pointCount = 0;

        // These starting slopes are overwritten with 4 and 1 below, and getSlope uses those later
        // values.
        slope0 = 8.0f;//slope of the first line
        slope1 = 5.0f;//slope of the second line

        accumulatedOffset = 0;
        initialized = false;
        // x range in which the points are sampled more densely
        speechButton.mPhaseOffSet = speechButton.mMeasuredWidth / 4f;
        // Points between a quarter and three quarters of the width are spaced 10 px apart, and the
        // rest 15 px apart. For a width of 400, that middle band is 100 to 300.
        speechButton.mPhaseOrigin = 3 * speechButton.mMeasuredWidth / 4f;
        speechButton.mYMiddleOrigin = speechButton.mDefaultHeight / 2;
        sampleRate = speechButton.mMeasuredWidth / 5;
        // Counts points for half the width at 10 px and half at 15 px, plus one. For a width of
        // 400: 200/10 + 200/15 = 33.3, which truncates to 33, plus 1 gives 34. The updateWave loop
        // produces exactly 7 + 20 + 7 points.
        pointCount = (int) (speechButton.mMeasuredWidth / 2 / 10f + speechButton.mMeasuredWidth / 2 / 15f) + 1;
        shrinkValues = new float[pointCount];
        // Each frame advances the phase by a 1/30 share of 2π divided by the wave period, before
        // the volume-dependent speed is applied.
        phaseStep = (float) (2 * Math.PI / 30 / speechButton.mWavePeroid);//speed,it's a frequency
        // A point's offset index is x/5 and sampleRate is width/5. With exact arithmetic, the
        // phase therefore advances by 2π every mXpeak pixels of x.
        timeOffsetPerPoint = (float) (2 * Math.PI) / (speechButton.mXpeak / speechButton.mMeasuredWidth * sampleRate);
        slope0 = 4;
        slope1 = 1;
        // Replaces the button's point list, so earlier points are dropped.
        speechButton.mPoints = new ArrayList<>();

        SpeechLog.verbose("SpeechButton", "mSampleRate = " + sampleRate + " sViewHeigth = " + speechButton.mDefaultHeight
                + " mOffsetTimeEachPoint = " + timeOffsetPerPoint + " mPointCount = " + pointCount);
    }

    public void updateWave(float volume) {
        if (speechButton.mPoints == null) {
            speechButton.mPoints = new ArrayList<>();
        }
        float x = 0;
        float useVolume = computeEase(volume);
        float phaseWithOffset = accumulateOffset(useVolume);
        // Stops after pointCount points or once x passes the measured width, whichever comes
        // first.
        for (int i = 0; i < pointCount && x <= speechButton.mMeasuredWidth; i++) {
            float shrinkValue = getShrinkValue(i, x);
            // Each point is inserted at position i in the button's list. (int) x / 5 casts before
            // dividing, so x = 105 gives an offset index of 21.
            addPoint(i, (int) x / 5, x, useVolume, shrinkValue, phaseWithOffset);

            // Uses 15 px steps outside the middle band and 10 px steps inside it. For a width of
            // 400, x runs 0, 15, … 90, then 105, 115, … 295, then 305, 320, … 395.
            if (x < speechButton.mPhaseOffSet) {
                x += 15;
            } else if (x < speechButton.mPhaseOrigin) {
                x += 10;
            } else {
                x += 15;
            }
        }

        if (!initialized) {
            initialized = true;
        }
    }

    //When first starting to talk, this function starts expand out from center part in waves
    private float getShrinkValue(int index, float x) {
        float shrinkValue = 0;
        // An index outside the array gives 0, which flattens that point onto the centre line.
        if (index >= 0 && index < pointCount) {
            if (shrinkValues == null) {
                shrinkValues = new float[pointCount];
            }

            if (!initialized) {
                // sin(π·x/width) is 0 at both edges and 1 at the centre. Cubing it sharpens the
                // peak: for a width of 400, x = 100 gives about 0.354 and x = 200 gives 1.
                float sinX = (float) Math.sin(x / speechButton.mMeasuredWidth * Math.PI);
                shrinkValues[index] = (float) Math.pow(sinX, 3); //computed only the first time
            }

            shrinkValue = shrinkValues[index];
        } else {
            SpeechLog.debug("SpeechButton", "getShrinkValue ArrayIndexOutOfBoundsException for index = " + index);
        }

        return shrinkValue;
    }

    /**
     * Adds phaseStep times (min + max·volume) each frame and returns the new total, so the wave's
     * speed depends on the eased volume.
     */
    private float accumulateOffset(float v) {
        float phase = computePhase(v);
        accumulatedOffset += (phase * phaseStep);
        return accumulatedOffset;
    }

    /**
     * Generate the Points needed for current wave base on the Amplitude(mVolume here) and offset time
     */
    private void addPoint(int index, int offsetIndex, float x, float useVolume, float shrinkValue, float accumulatedOffset) {
        WavePoint wavePoint = new WavePoint(x);

        // main wave
        float realOffset = offsetIndex * timeOffsetPerPoint;
        // The height of a point's swing is the eased volume times its shrink factor times the
        // button's amplitude, so the edges stay flat.
        float realAmplitude = useVolume * shrinkValue * speechButton.mAmplitude; // The real amplitude
        // Adding whole turns does not change sin(radian). Only the half-angle terms below are
        // affected: +2π flips the sign of sin(radian/2), and +4π does not.
        float radian = (float) (realOffset + 0 * (2 * Math.PI)) + accumulatedOffset;
        float y = (float) (realAmplitude * Math.sin(radian)) + speechButton.mYMiddleOrigin;
        // With slope0 set to 4, alpha runs from 4 at the edges to 8 at the centre. The scale below
        // runs from 4 to 5.
        float alpha = getSlope(0, shrinkValue);
        int color = computeColor(shrinkValue, y);
        wavePoint.setY(y);
        wavePoint.setAlpha(alpha);
        wavePoint.setColor(color);

        // first compensating wave
        radian = (float) (realOffset + 1 * (2 * Math.PI)) + accumulatedOffset;
        // Centred on the middle line with −0.15 of the main amplitude, and the half-angle term
        // weighted five times.
        float firstControlY = (float) (Math.sin(radian) + 5 * Math.sin(radian / 2)) * (-0.15f * useVolume * shrinkValue * speechButton.mAmplitude) + speechButton.mYMiddleOrigin;
        float firstControlScale = getSlope(1, shrinkValue);
        wavePoint.setControlY(firstControlY);
        wavePoint.setScale(firstControlScale);

        // second compensating wave
        radian = (float) (realOffset + 2 * (2 * Math.PI)) + accumulatedOffset;
        // Uses 0.7 of the main amplitude with equal full-angle and half-angle terms, centred on
        // the same middle line as y. It is stored as the point's control x.
        float secondControlX = (float) (Math.sin(radian) + Math.sin(radian / 2)) * (0.7f * useVolume * shrinkValue * speechButton.mAmplitude) + speechButton.mYMiddleOrigin;
        wavePoint.setControlX(secondControlX);
        speechButton.mPoints.add(index, wavePoint);
    }

    //ease the volume value
    private float computeEase(float value) {
        float easeValue = 0;
        float originMaxValue = 8f;
        float originMinValue = 0f;

        float maxValue = 1f;
        float minValue = 0.02f;

        float modifiedValue = value < originMinValue ? originMinValue : value;
        // Negative input is first clamped to 0. The value is divided by 8, scaled by 0.98, raised
        // by 0.02 and divided by 0.98, so 0 gives about 0.0204 and 8 gives about 1.0204.
        easeValue = modifiedValue / (originMaxValue);

        easeValue *= (maxValue - minValue);
        easeValue += minValue;
        easeValue /= (maxValue - minValue);
        easeValue += originMinValue;
        //变化中间下滑明显一点
        if (2f == 1f) {
            easeValue = (float) (1 - (1 - easeValue) * (1 - easeValue));
        } else {
            // The quartic branch is the one that runs. For example, volume 4 gives 0.5204, which
            // becomes 1 − 0.4796⁴ ≈ 0.947, and volume 0 gives about 0.079.
            easeValue = (float) (1 - Math.pow(1 - easeValue, 2 * 2)); // 2 means 2 order of wave,
        }
        if (easeValue < 0) {
            easeValue = 0;
        }

        return easeValue;
    }

    //compute phase
    private float computePhase(float value) {
        float phase;

        phase = speechButton.mMinAcceleration + speechButton.mMaxAcceleration * value;
        return phase;
    }

    private float getSlope(int index, float scale){
        switch (index) {
            case 0:
                return 4 + slope0 * scale;
            case 1:
                return 4 + slope1 * scale;
            default:
                return 4;
        }
    }

    private int computeColor(float scale, float y) {
        // Height within the band middle ± amplitude, from 0 at middle − amplitude to 1 at middle +
        // amplitude.
        float yNormalized = normalize(y, speechButton.mYMiddleOrigin - speechButton.mAmplitude, 2f * speechButton.mAmplitude);
        int color0 = 0xFFFCCD0F;
        int color1 = 0xFFF01F57;
        int color2 = 0xFFD4F01F;
        int scaleColor = blendColor(color0, color1, scale);
        int positionColor = blendColor(color2, color1, yNormalized);
        // Mixes two gradients half and half. The first goes from the first colour to the second by
        // shrink factor. The second goes from the third colour to the second by the point's
        // height.
        int color = blendColor(scaleColor, positionColor, 0.5f);
        return color;
    }

    private float normalize(float value, float baseValue, float range) {
        // Nothing is clamped, so values outside the band give ratios below 0 or above 1.
        return (value - baseValue) / range;
    }

    /**
     * Mixes linearly per channel and rounds by adding 0.5 before truncating. Ratio 0 gives
     * color1's channels and ratio 1 gives color2's. Alpha is always 255, whatever the input alpha
     * values are.
     */
    public int blendColor(int color1, int color2, float ratio) {
        int red1 = Color.red(color1);
        int blue1 = Color.blue(color1);
        int green1 = Color.green(color1);
        int red2 = Color.red(color2);
        int blue2 = Color.blue(color2);
        int colorValue = Color.argb(255, (int) (red1 + ((red2 - red1) * ratio + 0.5)),
                (int) ((Color.green(color2) - green1) * ratio + 0.5 + green1),
                (int) ((blue2 - blue1) * ratio + 0.5 + blue1));
        return colorValue;
    }

    public int getPointCount(){
        return pointCount;
    }

    public void resetOffset(){
        // Restarts the phase at zero but keeps the shrink factors and the initialized flag.
        accumulatedOffset = 0;
    }
}
