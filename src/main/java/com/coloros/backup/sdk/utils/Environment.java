/*
 * Finds the internal and external storage roots by scanning the platform's volume list, where a
 * removable volume is external and any other is internal. It caches the two paths in static
 * fields. Each public getter rescans through update() before reading those fields, so its result
 * follows the current volume list. State queries then look up the volume that holds a cached root.
 * getTheWayOfMounting and isPathAtExternalSd compare the roots by string prefix to tell whether
 * one is nested in the other, and use that to classify the layout or to place a path.
 */
package com.coloros.backup.sdk.utils;

import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

public class Environment {
    private static final String TAG = "Environment";

    /**
     * Volume state strings. Only MEDIA_MOUNTED and MEDIA_REMOVED are compared here, against the
     * value of StorageVolume.getState().
     */
    public static final String MEDIA_UNMOUNTED = "unmounted";
    public static final String MEDIA_CHECKING = "checking";
    public static final String MEDIA_NOFS = "nofs";
    public static final String MEDIA_MOUNTED = "mounted";
    public static final String MEDIA_MOUNTED_READ_ONLY = "mounted_ro";
    public static final String MEDIA_SHARED = "shared";
    public static final String MEDIA_BAD_REMOVAL = "bad_removal";
    public static final String MEDIA_UNMOUNTABLE = "unmountable";
    public static final String MEDIA_REMOVED = "removed";

    /**
     * These two fields are shared by every getter below and written only by update(), so read them
     * only after calling it.
     */
    private static String internalSdDir;
    private static String externalSdDir;

    /**
     * Layout codes returned by getTheWayOfMounting.
     */
    public static final int INTERNAL_EXTERNAL = 0;
    public static final int EXTERNAL_INTERNAL = 1;
    public static final int SEPATATE_INTERNAL_EXTERNAL = 2;
    public static final int SINGLE_SDCARD = 3;

    public Environment() {

    }

    /**
     * This reads the volume list again on every call. The fields are only overwritten, never
     * cleared, so a path found earlier stays set if a later scan no longer lists it. If several
     * volumes share a kind, the last one in the list wins.
     */
    private static void update() {
        StorageVolume[] volumes = StorageManager.getVolumeList(UserHandle.myUserId(), 0);
        MyLogger.logI(TAG, "the length of volumes[] is: " + volumes.length + " ,expected is 1 or 2 !");

        if (volumes != null) {
            for (int i = 0; i < volumes.length; i++) {
                if (volumes[i].isRemovable()) {
                    externalSdDir = volumes[i].getPath();
                }else{
                    internalSdDir = volumes[i].getPath();
                }
            }
        }
    }

    /**
     * The count defaults to 1 when the list is null.
     */
    public static int getVolumeCount(){
        int volumeCount = 1;
        StorageVolume[] volumes = StorageManager.getVolumeList(UserHandle.myUserId(), 0);
        if (null != volumes) volumeCount = volumes.length;

        return volumeCount;
    }

    /**
     * State of the volume holding the path, "unknown" when no volume holds it.
     */
    private static String getVolumeState(String path) {
        StorageVolume volume = StorageManager.getStorageVolume(new File(path), UserHandle.myUserId());
        return (volume == null) ? "unknown" : volume.getState();
    }

    /**
     * Rescans before returning, so a null result means no non-removable volume has been seen in
     * any scan.
     */
    public static String getInternalSdPath(){
        update();
        return internalSdDir;
    }

    public static File getInternalSdDirectory() {
        update();
        return (internalSdDir == null) ? null : new File(internalSdDir);
    }

    /**
     * Null when no removable volume has appeared in any scan. Otherwise this is a File for the
     * cached path.
     */
    public static File getExternalSdDirectory() {
        update();
        return (externalSdDir == null) ? null : new File(externalSdDir);
    }

    public static String getExternalSdPath(){
        update();
        return externalSdDir;
    }

    public static String getInternalSdState() {
        update();
        // Null means no internal root was ever found, while "unknown" means a root is known but no
        // volume holds it now.
        return (internalSdDir == null) ? null : getVolumeState(internalSdDir);
    }

    public static String getExternalSdState() {
        update();
        return (externalSdDir == null) ? null : getVolumeState(externalSdDir);
    }

    /**
     * A missing external root counts as removed. Otherwise only the exact "removed" state, or a
     * root that no volume holds any longer, returns true.
     */
    public static boolean isExternalSDRemoved() {
        update();
        if (externalSdDir == null) {
            return true;
        }
        String state = getVolumeState(externalSdDir);
        MyLogger.logI(TAG, "the state of volume is: " + state);
        return MEDIA_REMOVED.equals(state) || "unknown".equals(state);
    }

    public static boolean isInternalSDMounted(){
        String intstate = Environment.getInternalSdState();
        // A missing internal root gives false. Only the exact "mounted" state gives true, so
        // "mounted_ro" also gives false.
        if(intstate == null){
            return false;
        }
        MyLogger.logV(TAG, "internal mount = " + intstate);
        return getInternalSdState().equals(MEDIA_MOUNTED);
    }

    public static boolean isExternalSDMounted(){
        String extstate = Environment.getExternalSdState();
        // Applies the same rule as the internal check, to the removable volume's root.
        if(extstate == null){
            return false;
        }
        MyLogger.logV(TAG, "external mount = " + extstate);
        return getExternalSdState().equals(MEDIA_MOUNTED);
    }

    public static int getTheWayOfMounting(){
        int result;
        final String internalRootPath = getInternalSdPath();
        final String externalRootPath = getExternalSdPath();
        final int volumeCount = getVolumeCount();

        // Fewer than two volumes gives SINGLE_SDCARD, even when both cached roots are still set
        // from an earlier scan.
        if (volumeCount < 2) {
            return SINGLE_SDCARD;
        }

        // A missing root returns 0, which equals INTERNAL_EXTERNAL.
        if (internalRootPath == null) {
            MyLogger.logE(TAG, "storage error!");
            return 0;
        }

        if(externalRootPath == null){
            return 0;
        }

        // Handles nested roots. Internal "/mnt/sdcard/inner" with external "/mnt/sdcard" gives
        // EXTERNAL_INTERNAL. Identical roots also land here because this test runs first.
        if(internalRootPath.startsWith(externalRootPath)){
            result = EXTERNAL_INTERNAL;
        } else if(externalRootPath.startsWith(internalRootPath)){
            result = INTERNAL_EXTERNAL;
        } else{
            result = SEPATATE_INTERNAL_EXTERNAL;
        }
        return result;
    }

    public static boolean isPathAtExternalSd(final String external_root,
                                             final String inside_root, final String path) {

        boolean result = true;
        // With only the internal root known, no path can be external. With only the external root
        // known, a path is external exactly when it starts with that root.
        if (external_root == null && inside_root != null) {
            if (path == null) {
                MyLogger.logE(TAG, "null == path");
                return false;
            }
            return false;
        }

        if (external_root != null && inside_root == null) {
            if (path == null) {
                MyLogger.logE(TAG, "null == path");
                return false;
            }

            if (path.startsWith(external_root)) {
                return true;
            }
            return false;
        }

        if (external_root == null || inside_root == null) {
            MyLogger.logE(TAG, "storage is error");
            return false;
        }

        if (path == null) {
            MyLogger.logE(TAG, "null == path");
            return false;
        }

        // When one root is nested in the other, the longer inner root is tested first, so its
        // paths are not claimed by the outer prefix. For example, with external "/mnt/sdcard" and
        // inside "/mnt/sdcard/inner", "/mnt/sdcard/inner/a" gives false and "/mnt/sdcard/b" gives
        // true.
        if (inside_root.startsWith(external_root)) {
            if (path.startsWith(inside_root)) {
                result = false;
            } else if (path.startsWith(external_root)) {
                result = true;
            } else {
                result = false;
                MyLogger.logE(TAG, "this.is a error path ;" + path);
            }
        } else if (external_root.startsWith(inside_root)) {
            if (path.startsWith(external_root)) {
                result = true;
            } else if (path.startsWith(inside_root)) {
                result = false;
            } else {
                result = false;
                MyLogger.logE(TAG, "this.is a error path ;" + path);
            }

        } else {
            if (path.startsWith(external_root)) {
                result = true;
            } else if (path.startsWith(inside_root)) {
                result = false;
            } else {
                result = false;
                MyLogger.logE(TAG, "this.is a error path ;" + path);
            }
        }

        return result;
    }
}
