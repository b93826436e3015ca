/*
 * Makes accessibility services describe the attached view as a Button. The default node info is
 * filled in first, so the reported class name is the only thing that changes.
 */
package com.calvofen.support.widget;

import android.view.View;
import android.widget.Button;

import android.view.accessibility.AccessibilityNodeInfo;

class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {

	final ColorSearchViewAnim anim;

	ButtonAccessibilityDelegate(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onInitializeAccessibilityNodeInfo(View v,
			AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(v, info);
		info.setClassName(Button.class.getName());
	}

}
