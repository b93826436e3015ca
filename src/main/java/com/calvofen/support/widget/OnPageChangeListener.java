/*
 * Callbacks for page scrolling, scroll state changes and page selection.
 */
package com.calvofen.support.widget;

public interface OnPageChangeListener {
    public void onPageScrollStateChanged(int i);

    public void onPageScrolled(int i, float f, int i2);

    public void onPageSelected(int i);
}
