/*
 * Holds no identifiers; it has only an explicit public no-argument constructor.
 */
package com.coloros.speechassist.widget;

public final class IdRes {
    public IdRes() {
        super();
    }
}
