package com.nearme.note.logic;

/**
 * Called when a menu job finishes; the code is the action that was started.
 */
public interface MenuExecutor$ExecutorProgressListener {

    /**
     * 任务完成时的回调
     *
     * @param actionCode     菜单操作code
     */
    void onExecutorComplete(int actionCode);
}
