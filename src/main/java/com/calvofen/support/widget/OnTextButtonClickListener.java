/*
 * Set through ColorSearchViewAnim.setOnClickTextButtonListener; the callback takes no arguments.
 */
package com.calvofen.support.widget;

/**
 * Called when the text button beside the search field (its cancel button) is clicked.
 */
public interface OnTextButtonClickListener {
    void onTextButtonClick();
}
