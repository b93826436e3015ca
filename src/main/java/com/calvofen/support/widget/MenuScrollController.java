/*
 * Menu contract extending MenuBase with update locking, an update mode, and updates for scroll
 * data, position and state.
 */
package com.calvofen.support.widget;

public interface MenuScrollController extends MenuBase {
    void lockMenuUpdate();

    void setMenuUpdateMode(int i);

    void unlockMenuUpdate();

    void updateMenuScrollData();

    void updateMenuScrollPosition(int i, float f);

    void updateMenuScrollState(int i);
}
