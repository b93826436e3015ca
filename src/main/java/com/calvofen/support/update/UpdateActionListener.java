/*
 * Receives the actions that the update dialog button listeners pick.
 */
package com.calvofen.support.update;

public interface UpdateActionListener {

    void onUpdate();

    void onOptionalUpdate();

    void onCancel();

    void onExit();
}
