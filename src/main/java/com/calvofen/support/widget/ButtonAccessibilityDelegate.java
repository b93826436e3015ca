package com.calvofen.support.widget;

import android.view.View;
import android.widget.Button;

import color.support.v4.view.AccessibilityDelegateCompat;
import color.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Makes accessibility services announce the view as a Button, whatever its real class is.
 */
class ButtonAccessibilityDelegate extends AccessibilityDelegateCompat {

	final ColorSearchViewAnim anim;

	ButtonAccessibilityDelegate(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onInitializeAccessibilityNodeInfo(View v,
			AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(v, info);
		// The class name is set after the default setup so it replaces the name that setup filled
		// in.
		info.setClassName(Button.class.getName());
	}

}
