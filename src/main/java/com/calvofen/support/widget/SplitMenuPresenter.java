/*
 * MenuPresenter that pushes a MenuBuilder's items into a ColorSplitMenuView. initForMenu must run
 * first, because updateMenuView and flagActionItems return early while no menu is set. Submenus,
 * item action views, callbacks and saved state are left unsupported: those methods return false,
 * -1 or null, or do nothing.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuPresenter;
import color.support.v7.internal.view.menu.MenuView;
import color.support.v7.internal.view.menu.SubMenuBuilder;

import java.util.List;

public class SplitMenuPresenter implements MenuPresenter {
    private MenuBuilder menu = null;
    private ColorSplitMenuView menuView = null;

    public SplitMenuPresenter(ColorSplitMenuView view) {
        menuView = view;
    }

    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
    }

    public MenuView getMenuView(ViewGroup root) {
        // Returns the split view only when it also implements MenuView, and null otherwise; the
        // root argument is ignored.
        return menuView instanceof MenuView ? (MenuView) menuView : null;
    }

    public void updateMenuView(boolean cleared) {
        if (menuView != null && menu != null) {
            // Items are wrapped through SplitMenuUtils on each call, and the cleared flag is
            // passed through unchanged.
            menuView.updateMenuItems(SplitMenuUtils.wrapMenuItems(menu), cleared);
        }
    }

    public void setCallback(MenuPresenter.Callback cb) {
    }

    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    public boolean flagActionItems() {
        boolean flagChanged = false;
        if (menu != null) {
            List<MenuItemImpl> items = menu.getVisibleItems();
            int itemCount = items.size();
            // Among visible items that do not require an action button, the first five become
            // action buttons and the rest do not; for example, with seven such items, numbers 1 to
            // 5 get true and 6 and 7 get false.
            int maxActions = 5;
            int in = 0;
            for (int i = 0; i < itemCount; i++) {
                MenuItemImpl item = items.get(i);
                // Items that require an action button are skipped and do not use up any of the
                // five slots.
                if (!item.requiresActionButton()) {
                    in++;
                    item.setIsActionButton(in <= maxActions);
                }
            }
            // A change is reported whenever a menu is set, even if no item's flag actually
            // changed.
            flagChanged = true;
        }
        return flagChanged;
    }

    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public int getId() {
        return -1;
    }

    public Parcelable onSaveInstanceState() {
        return null;
    }

    public void onRestoreInstanceState(Parcelable state) {
    }
}
