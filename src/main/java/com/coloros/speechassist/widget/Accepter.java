/*
 * Lets a record control prepare, reset and toggle an accepting component.
 */
package com.coloros.speechassist.widget;

public interface Accepter {
    void prepareAccept();

    void resetAccept();

    void setInteractive(boolean interactive);
}
