/*
 * Finishes the slide back of a row's content when selection mode ends. The row is left unshifted
 * and the adapter's move-out flag is cleared.
 */
package com.nearme.note.activity.list;

import android.view.animation.Animation;

/**
 * End of the row's move back after selection mode: the content rests at 0 and the move-out
 * request is done.
 */
class CheckBoxHideAnimationListener implements Animation.AnimationListener {
    final NoteListAdapter adapter;
    final NoteListViewHolder holder;

    CheckBoxHideAnimationListener(NoteListAdapter adapter, NoteListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared before the translation is set, so only the translation
        // of 0 places the content.
        holder.contentLayout.clearAnimation();
        holder.contentLayout.setTranslationX(0);
        adapter.setCheckBoxRightOutEnable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
