/*
 * Unpacks tar archives onto disk, skipping any archive whose path names a blacklisted package and
 * any entry whose destination matches a blacklisted file. extractPackage checks the archive path,
 * then extractTar opens a stream and extractEntries walks it one entry at a time. It creates
 * missing parent directories and applies each entry's mode bits. Entries that resolve outside the
 * destination directory are skipped, and writeEntry copies file bodies in 1 KB chunks.
 */
package com.coloros.backup.sdk.utils;

import android.os.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public abstract class TarToolUtils {
    public static String lockFilePath = ("/data/data/com.oppo.backuprestore/app_app_tmp" + File.separator + "com.xunlei.downloadprovider" + File.separator + "data" + File.separator + "data" + File.separator + "com.xunlei.downloadprovider" + File.separator + "lock" + File.separator + "lockFile");
    /**
     * Maps a package name to relative file paths inside its data, filled by the static block
     * below.
     */
    public static HashMap<String, String[]> packageFileMap = new HashMap();
    public static final String[] blackPackages = new String[]{"com.popcap.pvz2cthdbddk"};
    private static int count = 0;
    /**
     * isBlackFile matches these as substrings of the full destination path, so the two relative
     * launcher entries match under any destination root.
     */
    private static final String[] blackFiles = new String[]{"/data/data/com.oppo.backuprestore/tmp/wifiConfig/hostapd", "/data/data/com.oppo.backuprestore/tmp/data/data/wifiConfig/hostapd", "/data/data/com.oppo.backuprestore/tmp/com.oppo.trafficmonitor/databases/network.db", "/data/data/com.oppo.backuprestore/tmp/com.oppo.trafficmonitor/databases/network.db-journal", "/data/data/com.oppo.backuprestore/tmp/com.tencent.mm/MicroMsg/SdcardInfo.cfg", "/data/data/com.oppo.backuprestore/tmp/data/data/com.tencent.mm/MicroMsg/SdcardInfo.cfg", "com.oppo.launcher/databases/badge.db", "com.oppo.launcher/databases/badge.db-journal"};

    static {
        packageFileMap.put("com.oppo.trafficmonitor", new String[]{"databases/network.db", "databases/network.db-journal"});
        packageFileMap.put("com.tencent.mm", new String[]{"MicroMsg/SdcardInfo.cfg"});
    }


    public static void extractTar(File tarFile, File destDir) throws IOException {
        TarArchiveInputStream tarIn = new TarArchiveInputStream(new FileInputStream(tarFile));
        extractEntries(destDir, tarIn);
        tarIn.close();
    }

    public static void extractTar(File tarFile, String destPath) throws IOException {
        extractTar(tarFile, new File(destPath));
    }

    /**
     * Runs until getNextTarEntry returns null at the end of the archive. Skipped and directory
     * entries need no read of their own, because fetching the next entry moves past unread body
     * bytes.
     */
    private static void extractEntries(File destDir, TarArchiveInputStream tarIn) throws IOException {
            while (true) {
                TarArchiveEntry entry = tarIn.getNextTarEntry();
                if (entry == null) {
                    return;
                }
                String destFileUri = destDir.getPath() + File.separator + entry.getName();
                // For example, destination /d and entry ../x join to /d/../x, whose canonical form
                // /x lacks the "/d/" prefix.
                File file = new File(destFileUri);
                // skip entries whose path would leave the destination directory
                if (!file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // The blacklist sees the joined, non-canonical path, so its substrings must match
                // that form.
                if (!isBlackFile(file.getPath())) {
                    ensureParentDir(file);
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        // Applies the entry's mode from the tar header to the new directory.
                        FileUtils.setPermissions(file.getAbsolutePath(), entry.getMode(), -1, -1);
                    } else {
                        writeEntry(file, tarIn, entry.getMode());
                    }
                }
            }
    }

    /**
     * A blacklisted path returns silently, so callers cannot tell a skipped archive from an
     * extracted one.
     */
    public static void extractPackage(String srcFile, String destPath) throws IOException {
        if (!isBlackPackage(srcFile)) {
            extractTar(new File(srcFile), destPath);
        }
    }

    /**
     * Copies the current entry's body from the archive stream into the file, then applies the
     * header mode. If the copy fails, the partial file is deleted and the mode step is skipped.
     */
    private static void writeEntry(File path, TarArchiveInputStream tarArchiveInputStream, int mode) throws IOException {
        BufferedOutputStream out = null;
        byte[] buf = new byte[1024];
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            // A .oat file is created by the open above, then deleted without reading its body. The
            // early return also skips the mode step, while finally still closes the stream.
            if (path.getName().endsWith(".oat")) {
                path.delete();
                BackupLog.logDebug("BackupTAG/TarToolUtils", "oat file delete it and return");
                return;
            }
            while (true) {
                // read is bounded by the current entry and returns -1 at that entry's end, not the
                // archive's.
                int len = tarArchiveInputStream.read(buf, 0, 1024);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            path.delete();
            return;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // Reached only after a full copy, since both early returns leave before this line.
        FileUtils.setPermissions(path.toString(), mode, -1, -1);
    }

    /**
     * Recurses up to the first existing ancestor, then creates each missing directory top-down on
     * the way back, giving each mode 511 (octal 0777).
     */
    private static void ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            ensureParentDir(parent);
            parent.mkdir();
            FileUtils.setPermissions(parent.toString(), 511, -1, -1);
        }
    }

    /**
     * Returns true at the first blacklist string found inside the path, and a null path never
     * matches. equalsIgnoreCase only adds case-insensitive exact matches, because an exact
     * case-sensitive match already satisfies contains.
     */
    private static boolean isBlackFile(String path) {
        boolean ret = false;
        for (int i = 0; i < blackFiles.length; i++) {
            if (path != null && (path.contains(blackFiles[i]) || path.equalsIgnoreCase(blackFiles[i]))) {
                BackupLog.logDebug("BackupTAG/TarToolUtils", "BlackFile path = " + blackFiles[i]);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * A substring test on the archive path, so any path containing the package name, such as a
     * file named after it plus .tar, counts as blacklisted; null returns false.
     */
    public static boolean isBlackPackage(String path) {
        boolean ret = false;
        for (int i = 0; i < blackPackages.length; i++) {
            if (path != null && path.contains(blackPackages[i])) {
                BackupLog.logDebug("BackupTAG/TarToolUtils", "BLACK_PACKAGE path = " + blackPackages[i]);
                ret = true;
                break;
            }
        }
        return ret;
    }
}
