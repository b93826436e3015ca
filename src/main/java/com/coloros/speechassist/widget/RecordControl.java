/*
 * Gives hold and release hooks that take a packed state word, plus an Accepter setter.
 */
package com.coloros.speechassist.widget;

public interface RecordControl {
    void onHold(int recordState);

    void onRelease(int recordState);

    void setAccepter(Accepter accepter);
}
