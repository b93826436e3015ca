package com.calvofen.support.widget;

/**
 * Marks an action bar that takes the search bar calls of the support layer.
 */
public interface SearchBarCallback {
}
