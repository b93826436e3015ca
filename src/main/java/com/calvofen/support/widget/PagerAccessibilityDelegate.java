/*
 * Accessibility delegate for SlidePager. It reports the pager as scrollable when its adapter has
 * more than one item, offers forward and backward scroll actions according to
 * canScrollHorizontally, and turns those actions into setCurrentItem calls one page away. Events
 * and node info are labelled with SlidePager's class name.
 */
package com.calvofen.support.widget;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

class PagerAccessibilityDelegate extends View.AccessibilityDelegate {
    final SlidePager slidePager;

    PagerAccessibilityDelegate(SlidePager slidePager) {
        this.slidePager = slidePager;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(SlidePager.class.getName());
        // An extra record carrying the scrollable flag is appended; for scroll events with an
        // adapter, it also carries the item count and from/to indices, both equal to currentItem.
        AccessibilityRecord record = AccessibilityRecord.obtain();
        record.setScrollable(isScrollable());
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && this.slidePager.adapter != null) {
            record.setItemCount(this.slidePager.adapter.getItemCount());
            record.setFromIndex(this.slidePager.currentItem);
            record.setToIndex(this.slidePager.currentItem);
        }
        event.appendRecord(record);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(SlidePager.class.getName());
        info.setScrollable(isScrollable());
        // Each action is offered only when canScrollHorizontally allows that direction, with 1 for
        // forward and -1 for backward.
        if (this.slidePager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (this.slidePager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate gets the first chance; only actions it leaves unhandled reach the
        // switch below.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD /*4096*/:
                // The check is repeated at action time because the page may have changed since the
                // node info was built; false is returned when the pager cannot move that way.
                if (!this.slidePager.canScrollHorizontally(1)) {
                    return false;
                }
                // For example, from currentItem 3 this requests page 4, and the backward branch
                // requests page 2.
                this.slidePager.setCurrentItem(this.slidePager.currentItem + 1);
                return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD /*8192*/:
                if (!this.slidePager.canScrollHorizontally(-1)) {
                    return false;
                }
                this.slidePager.setCurrentItem(this.slidePager.currentItem - 1);
                return true;
            default:
                return false;
        }
    }

    private boolean isScrollable() {
        // A null adapter, or one with 0 or 1 items, counts as not scrollable; an adapter with 2
        // items counts as scrollable.
        return this.slidePager.adapter != null && this.slidePager.adapter.getItemCount() > 1;
    }
}
