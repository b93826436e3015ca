/*
 * Contract for anything that can report how many items it holds.
 */
package com.calvofen.support.widget;

public interface ItemCountProvider {
    int getItemCount();
}
