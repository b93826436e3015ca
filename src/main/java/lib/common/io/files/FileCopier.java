/*
 * Recursive delete and copy over java.io.File. delete and deleteDirectory call each other to empty
 * a tree depth-first before each folder is removed. copy and copyFiles call each other to mirror a
 * tree, and copyFile does the byte copy. Failures surface as an IOException at the first item that
 * cannot be removed, created or listed, which leaves the tree partly processed.
 */
package lib.common.io.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder copy/delete helpers used for database backups and note folders.
 */
public final class FileCopier {

    private FileCopier() {
    }

    /** Deletes a file, or a folder with everything in it. A missing file is no error. */
    public static void delete(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else if (!file.delete()) {
            throw new IOException("Unable to delete file: " + file);
        }
    }

    /** Deletes a folder and everything in it. A missing folder is no error. */
    public static void deleteDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null when the folder cannot be read. The children are then skipped,
        // and the dir.delete below reports any failure.
        File[] children = dir.listFiles();
        if (children != null) {
            // Children are removed first because File.delete only removes empty folders.
            for (File child : children) {
                delete(child);
            }
        }
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory: " + dir);
        }
    }

    /** Copies a file to a file, or a folder (recursively) to a folder. */
    public static void copy(File src, File dst) throws IOException {
        // A src that does not exist is not a directory, so it goes to copyFile, where opening it
        // throws.
        if (src.isDirectory()) {
            copyFiles(src, dst);
        } else {
            copyFile(src, dst);
        }
    }

    /** Copies the contents of folder src, recursively, into folder dst (created as needed). */
    public static void copyFiles(File src, File dst) throws IOException {
        if (!src.isDirectory()) {
            throw new IOException("Source is not a directory: " + src);
        }
        // An existing folder is reused and its current files are kept; files with matching names
        // are overwritten.
        if (!dst.isDirectory() && !dst.mkdirs()) {
            throw new IOException("Unable to create directory: " + dst);
        }
        File[] children = src.listFiles();
        if (children == null) {
            throw new IOException("Unable to list directory: " + src);
        }
        // Example: copying folder a holding x.txt into dst b gives b/x.txt. Subfolders recurse
        // through copy under the same name inside dst.
        for (File child : children) {
            copy(child, new File(dst, child.getName()));
        }
    }

    private static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // Creates missing parent folders, so a single file can be copied to a new location.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create directory: " + parent);
        }
        InputStream in = new FileInputStream(src);
        try {
            // FileOutputStream truncates an existing dst. The nested finally blocks close both
            // streams even when a read or write throws.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Runs only after a complete copy. Its boolean result is not checked, so a timestamp that
        // cannot be set does not fail the copy.
        dst.setLastModified(src.lastModified());
    }
}
