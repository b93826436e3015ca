package com.nearme.note.logic;

/**
 * Callbacks for selection mode and selection changes.
 */
public interface SelectionManager$SelectionListener {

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
