/*
 * Static file helpers for the backup SDK: recursive delete, directory and file copy, and restoring
 * an app's data from a tar archive. restoreAppData resolves the package through PackageManager,
 * picks the archive path and hands off to restoreFromTar. restoreFromTar extracts into a private
 * temporary directory, runs AppDataRestorer on the extracted tree and then removes that directory
 * with deleteRecursively. copyDirectory walks the source tree and uses copyFile for each regular
 * file, turning any thrown exception into false.
 */
package com.coloros.backup.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    private static final String[] backupFilePaths = new String[]{"/data/data/com.oppo.backuprestore/app_com.oppo.trafficmonitor_rtmp" + File.separator + "data" + File.separator + "data" + File.separator + "com.oppo.trafficmonitor" + File.separator + "databases" + File.separator + "network.db", "/data/data/com.oppo.backuprestore/app_com.oppo.trafficmonitor_rtmp" + File.separator + "data" + File.separator + "data" + File.separator + "com.oppo.trafficmonitor" + File.separator + "databases" + File.separator + "network.db-journal", "/data/data/com.oppo.backuprestore/app_com.tencent.mm_rtmp" + File.separator + "data" + File.separator + "data" + File.separator + "com.tencent.mm" + File.separator + "MicroMsg" + File.separator + "SdcardInfo.cfg"};

    /**
     * Returns true when the file is null-free and already absent; false when null, on any
     * exception, or if any part could not be deleted.
     */
    public static boolean deleteRecursively(File file) {
        // Starts false so that a null argument, an exception or an undeletable directory all
        // return false with no further assignment.
        boolean deleted = false;
        boolean allDeleted = true;
        if (file != null) {
            try {
                if (file.exists()) {
                    if (file.isFile()) {
                        allDeleted = file.delete();
                    } else if (file.isDirectory()) {
                        // listFiles can return null, for example on an I/O error; the children are
                        // then skipped and only the directory's own delete is attempted.
                        File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (File child : listFiles) {
                                // Every child is attempted even after one fails, so as much of the
                                // tree as possible is removed; a single failure only clears
                                // allDeleted.
                                if (!deleteRecursively(child)) {
                                    allDeleted = false;
                                }
                            }
                        }
                        // The directory itself is deleted even when a child failed, but then fails
                        // anyway because it is not empty, so false is returned.
                        if (!file.delete()) {
                            return deleted;
                        }
                    }
                    // Reached for files and for directories whose own delete succeeded; the result
                    // then also reflects whether every child was removed.
                    deleted = allDeleted;
                } else {
                    // Nothing to remove counts as success, so a second call on an already deleted
                    // path returns true.
                    deleted = true;
                }
            } catch (Exception e) {
                // A SecurityException from exists, delete or listFiles lands here and leaves the
                // result false.
                BackupLog.logDebug("BackupTAG/FileUtils", "deleteFileOrFolder exception");
            }
        }
        return deleted;
    }

    /**
     * Returns false if the source is not a directory, since list() then yields null and the loop
     * throws; a failed nested directory copy also yields false.
     */
    public static boolean copyDirectory(String srcDir, String destDir) {
        try {
            // The mkdirs result is not checked; if the destination cannot be created, the first
            // copyFile throws and the catch returns false.
            new File(destDir).mkdirs();
            String[] list = new File(srcDir).list();
            for (int i = 0; i < list.length; i++) {
                File file;
                // Avoids a doubled separator when the source already ends with one; the recursive
                // call below always appends "/".
                if (srcDir.endsWith(File.separator)) {
                    file = new File(srcDir + list[i]);
                } else {
                    file = new File(srcDir + File.separator + list[i]);
                }
                // Entries that are neither regular files nor directories, such as a name that
                // vanished after listing, are passed over silently.
                if (file.isFile()) {
                    // copyFile's IOException propagates to the catch below, so one unreadable file
                    // aborts the whole copy with false, and files already copied stay in place.
                    copyFile(file, new File(destDir + "/" + file.getName()));
                }
                if (file.isDirectory()) {
                    // Example: srcDir "/a" with entry "b" recurses into "/a/b" and "<destDir>/b";
                    // a false at any level unwinds straight up without copying later entries.
                    if (!copyDirectory(srcDir + "/" + list[i], destDir + "/" + list[i])) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always returns true; any open or transfer failure surfaces as IOException instead.
     */
    public static boolean copyFile(File src, File dest) throws IOException {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(src);
            // Opening the output stream creates the destination or truncates an existing one, so
            // an empty source gives an empty destination and the loop below never runs.
            fileOutputStream = new FileOutputStream(dest);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            // A single transferTo call may move fewer bytes than size() for large files, so the
            // transfer is repeated until everything has been moved.
            long size = inChannel.size();
            long position = 0;
            while (position < size) {
                long moved = inChannel.transferTo(position, size - position, outChannel);
                // Without this check, a transfer that moves no bytes before reaching size would
                // loop forever. Example: with size 10, the first call moves 6, position becomes 6,
                // and the second call asks for the remaining 4.
                if (moved <= 0) {
                    throw new IOException("copy incomplete");
                }
                position += moved;
            }
        } finally {
            // Streams and channels are closed on the normal path and after a thrown exception
            // alike.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
        return true;
    }

    /**
     * Looks up the archive as "<bkPath>/<pkg>.tar" and, only if that is absent, falls back to the
     * last listed alternate package whose tar exists.
     */
    public static boolean restoreAppData(String bkPath, String[] packages, String pkg, Context context) {
        // getDir returns a private directory of this app, prefixed "app_" and created if needed;
        // it is the extraction area that restoreFromTar deletes afterwards.
        File dir = context.getDir(pkg + "_rtmp", 0);
        String dataTarDir = dir.getAbsolutePath();
        ApplicationInfo appInfo = getAppInfo(context, pkg);
        if (appInfo == null) {
            return false;
        }
        // Example: bkPath "/b" and package "p" give "/b/p.tar".
        String dataTar = bkPath + File.separator + appInfo.packageName + ".tar";

        // Archives may hold either "data/data/<pkg>" or "<pkg>" at their root; both candidates are
        // passed on so restoreFromTar can pick whichever was extracted.
        String unTarPath = dataTarDir + "/data/data" + "/" + appInfo.packageName;

        String tatPath = dataTarDir + "/" + appInfo.packageName;

        BackupLog.logDebug("BackupTAG/FileUtils", "appDataTar " + dataTar);
        BackupLog.logDebug("BackupTAG/FileUtils", "unTarPath " + unTarPath);
        if (!new File(dataTar).exists() && packages != null) {
            int length = packages.length;
            int i = 0;
            // If no alternate exists, dataTar keeps the primary path; restoreFromTar then finds it
            // missing and returns false.
            while (i < length) {
                String str = packages[i];
                String tmpDataTar = bkPath + File.separator + str + ".tar";
                if (new File(tmpDataTar).exists()) {
                    dataTar = tmpDataTar;
                }
                i++;
            }

        }
        // true is the initial success flag, which restoreFromTar clears only when extraction
        // fails; the restored data goes to the package's dataDir.
        return restoreFromTar(true, dataTar, dataTarDir, appInfo.dataDir, unTarPath, tatPath);
    }

    /**
     * Returns null when the package is not installed, which makes restoreAppData report failure.
     */
    private static ApplicationInfo getAppInfo(Context context, String pkg) {
        new ApplicationInfo();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 1);
            BackupLog.logDebug("BackupTAG/FileUtils", "appInfo.uid " + info.uid);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            BackupLog.logDebug("BackupTAG/FileUtils", "getAppInfo NameNotFoundException");
            return null;
        }
    }

    /**
     * Extracts into the temporary dir, restores through the command client, then always deletes
     * the temporary dir; returns false if the tar is missing, extraction fails or both restore
     * attempts return a negative code.
     */
    private static boolean restoreFromTar(boolean success, String dataTar, String dataTarDir, String dataDir, String unTarPath, String tatPath) {
        boolean result = false;
        File file = new File(dataTarDir);
        // The directory is created before the tar check so that extraction has a target; getDir
        // normally created it already.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (new File(dataTar).exists()) {
            BackupLog.logDebug("BackupTAG/FileUtils", "File(appDataTar)!= null");
            try {
                TarToolUtils.extractPackage(dataTar, dataTarDir);
            } catch (IOException e2) {
                e2.printStackTrace();
                // The partial extraction is removed immediately so the later restore step is
                // skipped with nothing left behind.
                File f = new File(dataTarDir);
                if (f.exists()) {
                    deleteRecursively(f);
                }
                BackupLog.logDebug("BackupTAG/FileUtils", "dearchive failed");
                // Clearing success skips the restore below and makes the method return false.
                success = false;
            }

            if (success) {
                // Example: for package p, "<tmp>/data/data/p" is used if it was extracted,
                // otherwise "<tmp>/p" if present; if neither exists, the first path is passed on
                // unchanged.
                if (!new File(unTarPath).exists() && new File(tatPath).exists()) {
                    unTarPath = tatPath;
                    BackupLog.logDebug("BackupTAG/FileUtils", "tatPath = " + tatPath);
                }
                int restoreResultCode = new AppDataRestorer().restore(unTarPath, dataDir);
                // A negative result code means failure; exactly one retry is made.
                if (restoreResultCode < 0) {
                    restoreResultCode = new AppDataRestorer().restore(unTarPath, dataDir);
                    BackupLog.logDebug("BackupTAG/FileUtils", "restore data fail ,so try one more time.");
                }
                // Only a non-negative code after at most two attempts yields true.
                if (restoreResultCode < 0) {
                    BackupLog.logDebug("BackupTAG/FileUtils", "apk install succeed,but the app data restore fail");
                } else {
                    result = success;
                }
            } else {
                // success is always false on this branch, so the method returns false.
                result = success;
            }
            // The extraction directory is removed whether the restore succeeded or failed; after a
            // failed extraction it was already deleted, so this call finds nothing and returns
            // true.
            deleteRecursively(file);

        } else {
            BackupLog.logDebug("BackupTAG/FileUtils", "no tar app data exit");
        }
        return result;
    }
}
