/*
 * Callback that receives the MenuItem an action was performed on.
 */
package com.calvofen.support.widget;

import android.view.MenuItem;

public interface MenuItemActionListener {
    void onMenuItemAction(MenuItem menuItem);
}
