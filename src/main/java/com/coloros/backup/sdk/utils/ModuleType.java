/*
 * Module-type rule for the restore engine: needToCount answers true for every value, so its
 * argument never changes the outcome.
 */
package com.coloros.backup.sdk.utils;

/**
 * Module types of the backup agents (an agent's BackupAgentInfo.moduleType).
 */
public class ModuleType {

    /**
     * Whether the restore engine counts this module's items before the restore starts, so the
     * start listener gets its max count; every agent module reports its count.
     */
    public static boolean needToCount(int moduleType) {
        return true;
    }
}
