/*
 * Reports the total and the available bytes of the file system holding a path, computed through
 * StatFs as block size times block count.
 */
package com.calvofen.commons.io;

import android.os.StatFs;
import android.util.Log;

public class StorageUtils {

    private static final String TAG = "storage";

    public static long getTotalSize(String path) {
        if (path == null) {
            throw new NullPointerException("path is null.");
        }
        long blockSize = 0;
        long blockCount = 0;
        // On any StatFs failure both factors stay 0, so the method returns 0 rather than throwing;
        // only a null path throws. Example: 4096-byte blocks times 1000 blocks gives 4096000.
        try {
            StatFs sf = new StatFs(path);
            blockSize = sf.getBlockSizeLong();
            blockCount = sf.getBlockCountLong();
        } catch (Exception e) {
            Log.e(TAG, "get total size exception catch");
        }

        return blockSize * blockCount;
    }

    public static long getAvailableSize(String path) {
        if (path == null) {
            throw new NullPointerException("path is null.");
        }
        long blockSize = 0;
        long availableCount = 0;

        // Counts available blocks, not free blocks, with the same zero-on-failure rule.
        try {
            StatFs sf = new StatFs(path);
            blockSize = sf.getBlockSizeLong();
            availableCount = sf.getAvailableBlocksLong();
        } catch (Exception e) {
            Log.e(TAG, "get storage available size exception catch");
        }

        return blockSize * availableCount;
    }
}
