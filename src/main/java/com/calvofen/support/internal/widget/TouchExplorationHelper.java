/*
 * Accessibility delegate that turns hover events into view hover enter and exit events while touch
 * exploration is on. It also fills node info and events with the callback's description. The host
 * must pass its hover events to dispatchHoverEvent, and mHovered keeps enter and exit paired.
 * Without a callback nothing is handled and nothing is added.
 */
package com.calvofen.support.internal.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility delegate for a view that draws its content itself: while touch exploration is on,
 * hovering over the view announces it with the callback's description.
 */
public class TouchExplorationHelper extends View.AccessibilityDelegate {
    private final View mHost;
    /**
     * May be null when the service is unavailable; dispatchHoverEvent then handles nothing.
     */
    private final AccessibilityManager mManager;
    private TouchExplorationCallback mCallback;
    /**
     * True between a sent enter event and its matching exit.
     */
    private boolean mHovered;

    public TouchExplorationHelper(View host) {
        this.mHost = host;
        this.mManager = (AccessibilityManager) host.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public void setCallback(TouchExplorationCallback callback) {
        this.mCallback = callback;
    }

    /** Returns true when the hover event was used for touch exploration. */
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover is handled only with a callback and with both accessibility and touch exploration
        // on; otherwise the host keeps its own handling.
        if (mCallback == null || mManager == null || !mManager.isEnabled()
                || !mManager.isTouchExplorationEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                // Later moves send nothing, so one enter event is sent per hover.
                if (!mHovered) {
                    mHovered = true;
                    mHost.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                if (mHovered) {
                    mHovered = false;
                    mHost.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                }
                // An exit is consumed even when no enter was sent.
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (mCallback != null) {
            info.setContentDescription(mCallback.getDescription());
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        if (mCallback != null) {
            // Adds the description to the event's spoken text, including the hover events sent
            // above when this helper is the host's delegate.
            event.getText().add(mCallback.getDescription());
        }
    }
}
