/*
 * Wraps the native bspatch library, which builds a new file from an old file and a patch. The
 * static block loads the library and fills the set of results that end retrying. patch packs its
 * arguments into a string array for patchNative and calls it up to RETRY_TIMES times, stopping
 * early on a result in that set. The int codes are what patch returns, with -1 when no native call
 * returned.
 */
package com.nearme.patchtool;

import java.util.HashSet;
import java.util.Set;

public class PatchTool {

    public static final int SUCCESS = 0;
    public static final int ERROR_ARGC = 1;
    public static final int ERROR_OPEN_FILE = 2;
    public static final int ERROR_CORRUPT_PATCH = 3;
    public static final int ERROR_CLOSE_FILE = 4;
    public static final int ERROR_SEEK_FILE = 5;
    public static final int ERROR_BZ_READ_OPEN = 6;
    public static final int ERROR_COPY_OLD_FILE = 7;
    public static final int ERROR_MALLOC = 8;
    public static final int ERROR_CREATE_NEW_FILE = 9;
    public static final int ERROR_WRITE_NEW_FILE = 10;
    public static final int ERROR_OPEN_PATCH_FILE = 11;
    public static final int ERROR_CLOSE_PATCH_FILE = 12;
    public static final int ERROR_OBTAIN_OLD_SIZE = 13;
    public static final int ERROR_LSEEK = 14;
    public static final int ERROR_EOF = 15;
    public static final int ERROR_BZ_MEM_NOT_ENOUGH = 16;

    /**
     * Upper bound on native calls per patch request.
     */
    private static final int RETRY_TIMES = 3;
    private static final String PATCH_SO_NAME = "libbspatch.so";

    /**
     * Results for which another attempt is not made.
     */
    private static Set<Integer> errorDoNotNeedRetry;
    static {
        try {
            System.loadLibrary("bspatch");
        } catch (Throwable e) {
            try {
                System.loadLibrary("bspatch");
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        errorDoNotNeedRetry = new HashSet<Integer>();
        errorDoNotNeedRetry.add(SUCCESS);
        errorDoNotNeedRetry.add(ERROR_ARGC);
        errorDoNotNeedRetry.add(ERROR_EOF);
        errorDoNotNeedRetry.add(ERROR_BZ_MEM_NOT_ENOUGH);
    }

    public static int patch(String oldPath, String newPath, String patchPath, String prefix, long maxSize) {
        int result = -1;
        int currentRetryTimes = 0;
        // Starting at -1, which is not in the set, makes the first call happen. Example: results 2
        // then 2 then 2 use all three tries and return 2; a first result of 0 stops after one
        // call.
        while (currentRetryTimes++ < RETRY_TIMES && !errorDoNotNeedRetry.contains(result)) {
            try {
                // The argument order is old path, new path, patch path, then the decimal text of
                // maxSize.
                result = patchNative(new String[]{oldPath, newPath, patchPath, String.valueOf(maxSize)});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static native int patchNative(String[] argv);

}
