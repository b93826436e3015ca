/*
 * Rebuilds a full APK from the installed package's APK plus a downloaded patch file.
 * createPatchedFile looks up the running app's source path through PackageManager, checks that the
 * patch exists and passes the three paths to PatchTool. It returns the output file only when the
 * native patch reports SUCCESS, otherwise null.
 */
package com.nearme.patchtool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class UpdatePatchTool {
    /**
     * 自动聚合补丁
     */
    public static File createPatchedFile(Context context, File savePatchedFile, File mPatchedPackage) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi != null) {
            try {
                // sourceDir is the path of the installed APK, used as the old file.
                File oldFile = new File(pi.applicationInfo.sourceDir);
                boolean mPatched = mPatchedPackage.exists();
                // Patching is skipped when the patch file is absent, giving null.
                if (mPatched && createNewPatchedFile(oldFile.getAbsolutePath(), savePatchedFile.getAbsolutePath(),
                        mPatchedPackage.getAbsolutePath())) {
                    return savePatchedFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean createNewPatchedFile(String oldFile, String newFile, String patchFile) {
        // The prefix is empty, and the long constant is sent as maxSize.
        int patch = PatchTool.patch(oldFile, newFile, patchFile, "",
                4294967296L);
        return patch == PatchTool.SUCCESS;
    }
}
