/*
 * Per-page bookkeeping holding the adapter item, its position, width factor, offset and scrolling
 * flag; toString prints every field except the item.
 */
package com.calvofen.support.widget;

class ItemInfo {
    Object item;
    float offset;
    int position;
    boolean scrolling;
    float widthFactor;

    ItemInfo() {
    }

    public String toString() {
        return "{position=" + this.position + ",widthFactor=" + this.widthFactor + ",offset=" + this.offset
                + ",scrolling=" + this.scrolling + "}";
    }
}
