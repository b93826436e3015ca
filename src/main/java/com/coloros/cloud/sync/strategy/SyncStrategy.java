/*
 * Contract for one sync case: conditionJudge tests the case and may load state, then syncAction
 * acts on it with a return type chosen by the caller.
 */
package com.coloros.cloud.sync.strategy;

abstract class SyncStrategy {
    protected abstract boolean conditionJudge();

    protected abstract <T> T syncAction();
}
