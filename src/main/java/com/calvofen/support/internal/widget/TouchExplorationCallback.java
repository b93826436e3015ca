/*
 * Callback interface that supplies the spoken description for TouchExplorationHelper.
 */
package com.calvofen.support.internal.widget;

/**
 * Gives the text that touch exploration speaks for a view handled by TouchExplorationHelper.
 */
public interface TouchExplorationCallback {
    CharSequence getDescription();
}
