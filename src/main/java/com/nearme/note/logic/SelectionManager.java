/*
 * Tracks the multi-selection of notes by key, in two modes. Normally mClickedList holds the
 * selected keys; after selectAll it is inverted and holds the keys excluded from the selection.
 * select, unSelect and toggle update the list for the current mode. Each then notifies the single
 * registered listener with the mode flag and the list size.
 */
package com.nearme.note.logic;

import com.nearme.note.data.NoteInfo;

import java.util.ArrayList;

/**
 * 便签多选管理
 */
public class SelectionManager {

    public static final int ENTER_SELECTION_MODE = 1;
    public static final int LEAVE_SELECTION_MODE = 2;

    private NoteInfo mNoteInfo;
    private SelectionManager.SelectionListener mSelectionListener;

    private boolean mInSelectionMode = false;
    private boolean mInverseSelection = false;
    /**
     * Never holds duplicates, because every add is guarded by contains.
     */
    private ArrayList<String> mClickedList = new ArrayList<String>();

    /**
     * Set by selectAll and deSelectAll, and also writable through selectAllCount, independently of
     * the list.
     */
    private boolean mIsSelectAll = false; //used for selecting all

    public void enterSelectionMode() {
        if (!mInSelectionMode) {
            mInSelectionMode = true;

            if (mSelectionListener != null) {
                mSelectionListener.onSelectionModeChange(ENTER_SELECTION_MODE);
            }
        }
    }

    public void leaveSelectionMode() {
        if (mInSelectionMode) {
            mInSelectionMode = false;
            //deselect all
            deSelectAll();

            if (mSelectionListener != null) {
                mSelectionListener.onSelectionModeChange(LEAVE_SELECTION_MODE);
            }
        }
    }

    public void registerSelectionListener(SelectionManager.SelectionListener l) {
        mSelectionListener = l;
    }

    public boolean inSelectionMode() {
        return mInSelectionMode;
    }

    /**
     * In inverse mode, selecting removes an exclusion; otherwise it adds the key.
     */
    public void select(String itemKey) {
        if (mInverseSelection) {
            if (mClickedList.contains(itemKey)) {
                mClickedList.remove(itemKey);
            }
        } else {
            if (!mClickedList.contains(itemKey)) {
                mClickedList.add(itemKey);
            }
        }

        notifySelectionChange();
    }

    /**
     * Returns whether the item ends up selected. Example: after selectAll, toggle("a") adds "a" to
     * the exclusions, so select is true and the result is false.
     */
    public boolean toggle(String itemKey) {
        boolean select;
        if (mClickedList.contains(itemKey)) {
            mClickedList.remove(itemKey);
            select = false;
        } else {
            mClickedList.add(itemKey);
            select = true;
        }

        notifySelectionChange();

        return mInverseSelection ? !select : select;
    }

    public void unSelect(String itemKey) {
        if (mInverseSelection) {
            if (!mClickedList.contains(itemKey)) {
                mClickedList.add(itemKey);
            }
        } else {
            if (mClickedList.contains(itemKey)) {
                mClickedList.remove(itemKey);
            }
        }

        notifySelectionChange();
    }

    public void selectAll() {
        mInverseSelection = true;
        mIsSelectAll = true;
        mClickedList.clear();
        notifySelectionChange();
    }

    public void deSelectAll() {
        mInverseSelection = false;
        mIsSelectAll = false;
        mClickedList.clear();
        notifySelectionChange();
    }

    /**
     * Checks raw list membership: in inverse mode true means excluded, so callers must also check
     * isInverseSelection.
     */
    public boolean isSelected(String itemKey) {
        return mClickedList.contains(itemKey);
    }

    /**
     * In inverse mode this is the number of excluded items, not selected ones.
     */
    public int getSelectedCount() {
        return mClickedList.size();
    }

    /**
     * Returns the live list held in the field.
     */
    public ArrayList<String> getSelect() {
        return mClickedList;
    }

    public boolean isInverseSelection() {
        return mInverseSelection;
    }

    public boolean isSelectAllCount() {
        return mIsSelectAll;
    }

    public void selectAllCount(boolean isSelectAll) {
        mIsSelectAll = isSelectAll;
    }

    private void notifySelectionChange() {
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChange(mInverseSelection, mClickedList.size());
        }
    }

    public NoteInfo getNoteInfo() {
        return mNoteInfo;
    }

    public void setNoteInfo(NoteInfo info) {
        this.mNoteInfo = info;
    }

    public interface SelectionListener {

        /**
         * 多选状态变化
         *
         * @param actionCode - 多选状态变化
         */
        void onSelectionModeChange(int actionCode);

        /**
         * 多选item变化
         *
         * @param inverseSelection      - 是否为反选
         * @param selectCount           - 被选中item数量
         */
        void onSelectionChange(boolean inverseSelection, int selectCount);

    }
}
