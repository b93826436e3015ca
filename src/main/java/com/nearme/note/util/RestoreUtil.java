/*
 * Moves a backed-up copy of the note app's databases and preference files from external storage
 * into the app's data directory. restore runs restoreCheck, then restoreDatas, which copies each
 * listed relative path through copyFile. It finally deletes the whole external backup directory
 * whether or not a copy happened. The same relative paths are joined to both roots, so their order
 * matters.
 */
package com.nearme.note.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RestoreUtil {
    private static final String RESTOR_FILE_PATH_ROOT = (Environment.getExternalStorageDirectory() + "/Android/com.nearme.note");
    /**
     * Indices 0 and 1 must stay the database and its journal, because restoreCheck inspects only
     * those two entries.
     */
    private static final String[] RESTOR_FILE_PATH = new String[]{"/databases/nearme_note.db", "/databases/nearme_note.db-journal", "/shared_prefs/need_sync.xml", "/shared_prefs/nearme_func_com.nearme.note.xml", "/shared_prefs/nearme_setting_com.nearme.note.xml", "/shared_prefs/note_setting.xml", "/databases/NearMeSTAT.db", "/databases/NearMeSTAT.db-journal"};
    private static final String TARGET_FILE_PATH_ROOT = "/data/data/com.nearme.note";

    /**
     * The backup directory is deleted on every call, so a restore that was skipped or stopped
     * partway cannot be retried from the same files.
     */
    public static void restore(Context context) {
        if (restoreCheck(context)) {
            restoreDatas(context);
        }
        deleteRestoreDir();
    }

    // Restore only when the backed-up note database is readable and no local database exists yet
    private static boolean restoreCheck(Context context) {
        boolean isRestoreReady = true;
        for (int i = 0; i < 2; i++) {
            File file = new File(RESTOR_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            if (!file.exists()) {
                Log.d(file.getPath() + " !exists");
                isRestoreReady = false;
                break;
            }
            if (!file.isFile()) {
                Log.d(file.getPath() + " !isFile");
                isRestoreReady = false;
                break;
            }
            if (!file.canRead()) {
                Log.d(file.getPath() + " !canRead");
                isRestoreReady = false;
                break;
            }
        }
        // An existing target database or journal vetoes the restore even when the backup is ready,
        // so an existing local database is never overwritten.
        for (int i = 0; i < 2; i++) {
            File file = new File(TARGET_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]);
            if (file.exists()) {
                Log.d(file.getPath() + " exists");
                return false;
            }
        }
        return isRestoreReady;
    }

    /**
     * Copies every entry in array order and returns false at the first failed copy, leaving later
     * entries uncopied. Only the first two sources are checked beforehand, so a missing later
     * source file ends the loop at that point.
     */
    private static boolean restoreDatas(Context context) {
        int i = 0;
        int length = RESTOR_FILE_PATH.length;
        while (i < length) {
            if (copyFile(context, new File(RESTOR_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]), new File(TARGET_FILE_PATH_ROOT + RESTOR_FILE_PATH[i]))) {
                i++;
            } else {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(Context context, File sourceFile, File targetFile) {
        boolean isSuccess = false;
        // A missing or non-regular source gives false without touching the target.
        if (sourceFile == null || targetFile == null || !sourceFile.exists() || !sourceFile.isFile()) {
            Log.d("null");
        } else {
            File pf = targetFile.getParentFile();
            // mkdir creates only one level, so the target's parent must sit directly under an
            // existing directory.
            if (!pf.exists() && pf.mkdir()) {
                Log.d("copyFile pf mkdir");
            }
            // An existing directory at the target path makes createNewFile return false, so the
            // copy fails.
            if (!targetFile.exists() || !targetFile.isFile()) {
                boolean isCreateFileSuccess = false;
                try {
                    isCreateFileSuccess = targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("create IOException");
                    return false;
                }
                if (!isCreateFileSuccess) {
                    Log.d("create fail");
                    return false;
                }
            }
            Log.d("copyFile");
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(sourceFile);
                // Opening the output stream truncates any existing target file before writing.
                fos = new FileOutputStream(targetFile);
                // Uses a 128 KiB buffer. read returns -1 at the end of the stream, which the len
                // <= 0 test treats as done.
                byte[] b = new byte[131072];
                while (true) {
                    int len = fis.read(b);
                    if (len <= 0) {
                        break;
                    }
                    fos.write(b, 0, len);
                }
                // Success is recorded only after the whole source has been written. Every exit
                // path closes both streams and ignores errors from closing.
                isSuccess = true;
                Log.d("copyFile " + true);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (FileNotFoundException e4) {
                e4.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e5) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e6) {
                    }
                }
            } catch (IOException e7) {
                e7.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e8) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e9) {
                    }
                }
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e10) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e11) {
                    }
                }
                throw th;
            }
        }
        return isSuccess;
    }

    private static void deleteRestoreDir() {
        try {
            deleteFile(new File(RESTOR_FILE_PATH_ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFile(File targetFile) {
        if (targetFile != null && targetFile.exists()) {
            // Children are deleted first because File.delete fails on a non-empty directory.
            // listFiles can return null on an I/O error, and then only the directory's own
            // deletion is attempted.
            if (targetFile.isDirectory()) {
                File[] files = targetFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                if (targetFile.delete()) {
                    Log.d("deleteFile file delete");
                }
            } else if (targetFile.delete()) {
                Log.d("deleteFile file delete");
            }
        }
    }
}
