/*
 * Plain holder of one update row. UpdateDialog reads pkgName to find the row again, canUseOld and
 * downloadFinished as flags, size for the shown download size, and newVersionName and description
 * for the text.
 */
package com.calvofen.support.update;

/**
 * One row of the system updater's update_info table, as read by UpdateChecker.
 */
public class UpdateInfo {
    public String pkgName;
    public int type;
    public String newVersionName;
    public String description;
    /** 0: the old version may not be kept, the update is forced. */
    public int canUseOld;
    public String md5Patch;
    public String md5All;
    public String url;
    public int size;
    public int allSize;
    public String fileName;
    public String oldFileDir;
    public int downloadFinished;
    public int patchFinished;
    public int installFinished;
    /** 1: the updater is already upgrading this package. */
    public int statusUpdating;
}
