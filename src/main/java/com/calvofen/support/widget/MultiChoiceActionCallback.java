/*
 * Adds hooks for building and refreshing the action menu, and for the end of selection mode, to
 * the list multi-choice listener.
 */
package com.calvofen.support.widget;

import android.view.Menu;
import android.widget.AbsListView;

import android.view.ActionMode;

public interface MultiChoiceActionCallback extends AbsListView.MultiChoiceModeListener {

    void onSelectionModeEnded(ActionMode mode);

    boolean buildActionMenu(ActionMode mode, Menu menu);

    boolean refreshActionMenu(ActionMode mode, Menu menu);

}
