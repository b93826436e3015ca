/*
 * Moves a ColorListView one row per run: up when mUpScroll is set, otherwise down by
 * bottom-aligning the row after the last visible one.
 */
package com.calvofen.support.widget;

class ScrollRunnable implements Runnable {

    final ColorListView listView;

    ScrollRunnable(ColorListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.mUpScroll) {
            listView.setSelection(listView.getFirstVisiblePosition() - 1);
        } else {
            listView.alignBottomChild(listView.getLastVisiblePosition() + 1);
        }
    }

}
