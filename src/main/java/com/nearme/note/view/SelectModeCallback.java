/*
 * Drives the note list's multi-select action mode. Creating the mode inflates its menu, disables
 * the search animation and pull-to-refresh, and starts with delete disabled; destroying it undoes
 * these steps and makes the activity leave select mode. Selection changes reach updateMenuEnabled
 * through onSelectionChange once register has installed this object as the multi-select helper's
 * callback. The menu and the select-all item are held from onCreateActionMode on, so menu updates
 * before that are ignored.
 */
package com.nearme.note.view;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import android.view.ActionMode;
import com.nearme.note.R;

class SelectModeCallback extends DataSetObserver implements ActionMode.Callback {
    final AllNoteActivity activity;
    /**
     * Tracks which way the select-all item toggles next; it changes only together with that item's
     * title in setAllSelected.
     */
    private boolean allSelected;
    private MenuItem selectAllItem = null;
    private Menu menu = null;

    public SelectModeCallback(AllNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.mActionMode = mode;
        if (activity.mSearchAnim != null) {
            activity.mSearchAnim.disable();
        }
        mode.setTitle(2131296355);
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(2131755008, menu);
        this.menu = menu;
        this.selectAllItem = this.menu.findItem(R.id.menu_select_all);
        activity.mPullList.setPullRefreshEnabled(false);
        // Nothing is selected when the mode opens, so delete starts disabled.
        updateMenuEnabled(false, 0);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.mActionMode = null;
        mode.setTitle(2131296258);
        activity.quitSelectMode();
        activity.mCurrentAdapter.setCheckBoxRightOutEnable(true);
        if (activity.mSearchAnim != null) {
            activity.mSearchView.setClickable(true);
            activity.mSearchAnim.enable();
            // With no notes left, the search animation is re-enabled and then reset and disabled
            // again, so it stays inactive on an empty list.
            if (activity.getAllNoteCount() == 0) {
                activity.mSearchAnim.reset();
                activity.mSearchAnim.disable();
            }
        }
        activity.mPullList.setPullRefreshEnabled(true);
    }

    // Enables the delete item only when at least one note is selected
    final void updateMenuEnabled(boolean isInverse, int count) {
        // In inverse mode, count is the number of notes left out of an all-selection, so 10 notes
        // with 3 excluded gives 7 and enables delete; without a menu, that is before
        // onCreateActionMode, nothing happens.
        if (menu == null) {
            return;
        }
        int number;
        if (isInverse) {
            number = activity.getAllNoteCount() - count;
        } else {
            number = count;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    item.setEnabled(number > 0);
                    break;
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                // Select-all toggles: a second press clears the selection, and the adapter is then
                // redrawn so the check boxes follow.
                if (allSelected) {
                    activity.mSelectionManager.deSelectAll();
                    setAllSelected(false);
                } else {
                    activity.mSelectionManager.selectAll();
                    setAllSelected(true);
                }
                activity.mCurrentAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_cancel:
                mode.finish();
                break;
            case R.id.menu_delete:
                Bundle bundle = new Bundle();
                // Same inverse rule as updateMenuEnabled: with 10 notes and an inverse selection
                // that excludes none, count is 10 and isAll is true.
                int number = activity.mSelectionManager.isInverseSelection() ? activity
                        .getAllNoteCount() - activity.mSelectionManager.getSelectedCount()
                        : activity.mSelectionManager.getSelectedCount();
                bundle.putInt("count", number);
                bundle.putBoolean("isAll", number == activity.getAllNoteCount());
                activity.mDialogFactory.showDialog(1, bundle);
                break;
        }
        return true;
    }

    /** The selection changed: the delete item follows the number of selected notes. */
    public void onSelectionChange(boolean isInverse, int count) {
        updateMenuEnabled(isInverse, count);
    }

    public void register() {
        activity.mOppoMultiSelectHelper.setCallback(this);
    }

    /**
     * The flag and title change only when the select-all item exists, which is after
     * onCreateActionMode.
     */
    public void setAllSelected(boolean all) {
        if (selectAllItem != null) {
            if (all) {
                allSelected = true;
                selectAllItem.setTitle(2131296396);
            } else {
                allSelected = false;
                selectAllItem.setTitle(2131296354);
            }
        }
    }
}
