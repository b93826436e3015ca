/*
 * Extends TabBarCallback with tab scroll position, fractional and pixel offset, and scroll state
 * updates.
 */
package com.calvofen.support.actionbar;

import com.calvofen.support.widget.TabBarCallback;

public interface TabScrollCallback extends TabBarCallback {
    public void updateTabScrollPosition(int position, float positionOffset, int positionOffsetPixels);

    public void updateTabScrollState(int state);
}
