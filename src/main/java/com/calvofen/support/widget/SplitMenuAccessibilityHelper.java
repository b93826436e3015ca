/*
 * Exposes each item of a ColorSplitMenuView as a virtual accessibility node through
 * ExploreByTouchHelper. Touch points map to item indices through the view, and every index in its
 * menuItems list is reported as visible. Each node gets the item's bounds, a Button class name, a
 * description built from the title plus state text, and a selected or disabled state. A click
 * action on a node is routed back to the view's performItemClick.
 */
package com.calvofen.support.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import color.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import color.support.v4.widget.ExploreByTouchHelper;

import com.calvofen.support.menu.ColorMenuItem;

import java.util.List;

final class SplitMenuAccessibilityHelper extends ExploreByTouchHelper {
    /**
     * Scratch rectangle shared across nodes; getItemBounds refills it before each node takes its
     * bounds.
     */
    private Rect bounds = new Rect();
    final ColorSplitMenuView view;

    public SplitMenuAccessibilityHelper(ColorSplitMenuView menuView, View root) {
        super(root);
        view = menuView;
    }

    protected int getVirtualViewAt(float x, float y) {
        return view.getItemIndexAt((int) x, (int) y);
    }

    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // Ids are simply the list indices 0 to size-1, so an empty list exposes no virtual nodes.
        for (int i = 0; i < view.menuItems.size(); i++) {
            virtualViewIds.add(Integer.valueOf(i));
        }
    }

    protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
        event.getText().add(getItemDescription(virtualViewId));
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
    }

    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        node.setContentDescription(getItemDescription(virtualViewId));
        // Every node offers action 16, the single action that onPerformActionForVirtualView
        // handles.
        node.addAction(16);
        view.getItemBounds(virtualViewId, bounds);
        node.setBoundsInParent(bounds);
        node.setClassName(Button.class.getName());
        if (virtualViewId == view.selectedIndex) {
            node.setSelected(true);
        }
        // For a non-negative id, this equality holds only when the item is disabled, because
        // getDisabledIndex returns the id itself in that case and -1 otherwise.
        if (virtualViewId == getDisabledIndex(virtualViewId)) {
            node.setEnabled(false);
        }
    }

    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        switch (action) {
            // Any action other than 16 leaves handled false.
            case 16:
                handled = onItemClicked(virtualViewId);
                break;
        }
        return handled;
    }

    boolean onItemClicked(int position) {
        // The node is refreshed first, then the view performs the click, then event type 1 is sent
        // for that node; the result is true whatever performItemClick did.
        invalidateVirtualView(position);
        view.performItemClick(position);
        sendEventForVirtualView(position, 1);
        return true;
    }

    // Returns the index when its menu item is disabled, otherwise -1.
    public int getDisabledIndex(int index) {
        SplitMenuItemWrapper item;
        MenuItem menuItem = null;
        // A negative index, a missing wrapper or a missing menu item is treated as enabled and
        // yields -1.
        if (index >= 0) {
            item = view.getItemWrapper(index);
            if (item != null) {
                menuItem = item.getMenuItem();
            }
        }
        if (menuItem != null && !menuItem.isEnabled()) {
            return index;
        }
        return -1;
    }

    public CharSequence getItemDescription(int index) {
        SplitMenuItemWrapper item;
        MenuItem menuItem = null;
        int itemType = -1;
        if (index >= 0) {
            item = view.getItemWrapper(index);
            if (item != null) {
                menuItem = item.getMenuItem();
                // The state type is read only from ColorMenuItem instances; other items keep type
                // -1 and get no suffix.
                if (menuItem != null && (menuItem instanceof ColorMenuItem)) {
                    itemType = ((ColorMenuItem) menuItem).getStateType();
                }
            }
        }
        String item_state = "";
        // Type 1 appends the view's stateText, and type 2 appends the count followed by
        // countSuffix with no separator; for example, title "Inbox", count 3 and suffix " new"
        // give "Inbox3 new".
        if (itemType == 1) {
            item_state = view.stateText;
        } else if (menuItem != null && itemType == 2 && (menuItem instanceof ColorMenuItem)) {
            item_state = ((ColorMenuItem) menuItem).getStateCount() + view.countSuffix;
        }
        return view.getItemTitle(index) + item_state;
    }
}
