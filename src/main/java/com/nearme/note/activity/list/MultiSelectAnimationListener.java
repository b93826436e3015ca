/*
 * Ends the slide that opens room for the check box. The row's content is pinned at the adapter's
 * shared offset once the animation stops.
 */
package com.nearme.note.activity.list;

import android.view.animation.Animation;

/**
 * End of the row's move to the right that makes room for the check box: the content keeps the
 * offset.
 */
class MultiSelectAnimationListener implements Animation.AnimationListener {
    final NoteListAdapter adapter;
    final NoteListViewHolder holder;

    MultiSelectAnimationListener(NoteListAdapter adapter, NoteListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The offset stays in place after the animation is cleared, until
        // CheckBoxHideAnimationListener puts the content back at 0.
        holder.contentLayout.clearAnimation();
        holder.contentLayout.setTranslationX(adapter.mAnimTranslateX);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
