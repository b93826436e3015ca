/*
 * Joins the tab scroll, search bar and action bar callbacks, and adds search view animation hooks,
 * a back title and a main-bar flag. ActionBarHelper reaches only setBackTitle and
 * setMainActionBar.
 */
package com.calvofen.support.actionbar;

import android.animation.Animator;

import com.calvofen.support.widget.ActionBarCallback;
import com.calvofen.support.widget.SearchBarCallback;

public interface SearchActionBar extends TabScrollCallback, SearchBarCallback, ActionBarCallback {

    public void setActionModeAnim(boolean enabled);

    public void setSearchBarMode(boolean set);

    public void addSearchViewWithAnimator(Animator animator);

    public void addSearchViewShowListener(Animator.AnimatorListener listener);

    public void addSearchViewHideListener(Animator.AnimatorListener listener);

    public void setBackTitle(CharSequence back);

    public void setMainActionBar(boolean isMain);
}
