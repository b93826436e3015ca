/*
 * Extra page-change callbacks covering scroll start, scroll progress, state changes and page
 * selection.
 */
package com.calvofen.support.widget;

public interface ExtendedPageChangeListener {
    void onPageScrollProgress(int i, float f);

    void onPageScrollStarted();

    void onPageScrollStateChangedExt(int i);

    void onPageSelectedExt(int i);
}
