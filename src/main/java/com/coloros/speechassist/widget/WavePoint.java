/*
 * Mutable holder for one sampled point of the speech wave. WaveCalculator sets x when it creates
 * the point, then fills in y, two control values, alpha, scale and an opaque colour. These are
 * read back through the getters.
 */
package com.coloros.speechassist.widget;

/* Wave point class to indicate wave points. */
public class WavePoint {
    private float x;
    private float y;
    /**
     * Comes from the first compensating wave, centred on the same middle line as y.
     */
    private float controlY;
    /**
     * Holds the second compensating wave's value, which is also centred on the vertical middle
     * line.
     */
    private float controlX;
    private float alpha;
    private float scale;
    private int color;

    /**
     * Leaves every field at zero.
     */
    public WavePoint() {

    }

    public WavePoint(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getControlY() {
        return controlY;
    }

    public float getControlX() {
        return controlX;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setControlY(float controlY) {
        this.controlY = controlY;
    }

    public void setControlX(float controlX) { this.controlX = controlX; }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
