/*
 * ColorMenuPresenter counterpart of SplitMenuPresenter for ColorMenuBuilder menus. updateMenuView
 * wraps the visible ColorMenuItems into the split menu view, and flagActionItems marks up to five
 * of them as action buttons, but both act only while the menu field is non-null. The remaining
 * methods return false or do nothing.
 */
package com.calvofen.support.widget;

import color.support.v7.internal.view.menu.SubMenuBuilder;

import com.calvofen.support.menu.ColorMenuBuilder;
import com.calvofen.support.menu.ColorMenuItem;
import com.calvofen.support.menu.ColorMenuPresenter;

import java.util.List;

public class SplitMenuPresenterCompat implements ColorMenuPresenter {
    private ColorMenuBuilder menu = null;
    private ColorSplitMenuView menuView = null;

    public SplitMenuPresenterCompat(ColorSplitMenuView view) {
        menuView = view;
    }

    @Override
    public void onCloseMenu(ColorMenuBuilder menuBuilder, boolean allMenusAreClosing) {
    }

    @Override
    public void updateMenuView(boolean updateChildren) {
        if (menuView != null && menu != null) {
            // Wrapping goes through SplitMenuUtils.wrapColorMenuItems, and updateChildren is
            // passed through unchanged.
            menuView.updateMenuItems(SplitMenuUtils.wrapColorMenuItems(menu), updateChildren);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        boolean flagChanged = false;
        if (menu != null) {
            List<ColorMenuItem> items = menu.getVisibleItems();
            int itemCount = items.size();
            // The counting matches SplitMenuPresenter: only items not requiring an action button
            // are counted, and the first five are flagged, so the sixth gets false.
            int maxActions = 5;
            int in = 0;
            for (int i = 0; i < itemCount; i++) {
                ColorMenuItem item = items.get(i);
                if (!item.requiresActionButton()) {
                    in++;
                    item.setIsActionButton(in <= maxActions);
                }
            }
            // True whenever a menu is present, regardless of whether any flag changed.
            flagChanged = true;
        }
        return flagChanged;
    }

    @Override
    public boolean expandItemActionView(ColorMenuBuilder menu, ColorMenuItem item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(ColorMenuBuilder menu, ColorMenuItem item) {
        return false;
    }
}
