/*
 * Callback that receives a clicked SlideMenuItem together with its position.
 */
package com.calvofen.support.widget;

public interface MenuItemClickCallback {
    void onMenuItemClick(SlideMenuItem item, int position);
}
