/*
 * Receives the outcome of ViewInfoStore.process for each tracked holder (removed, disappeared,
 * appeared or persistent), along with the pre-layout and post-layout infos, either of which may be
 * null.
 */
package com.calvofen.support.widget;

interface ViewInfoProcessor {
    void processRemoved(ChildViewHolder childViewHolder);

    void processDisappeared(ChildViewHolder childViewHolder, LayoutInfo layoutInfo, LayoutInfo layoutInfo2);

    void processAppeared(ChildViewHolder childViewHolder, LayoutInfo layoutInfo, LayoutInfo layoutInfo2);

    void processPersistent(ChildViewHolder childViewHolder, LayoutInfo layoutInfo, LayoutInfo layoutInfo2);
}
