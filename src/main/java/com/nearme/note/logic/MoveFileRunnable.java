package com.nearme.note.logic;

import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.io.File;

/**
 * auto move file to new
 * directory,删除旧目录
 */
public class MoveFileRunnable implements Runnable {

    private File mSourceFile;
    private File mDestFile;

    private boolean mIsColorOS;

    /**
     * A null path or destination makes run do nothing. The destination directory is created here,
     * on the calling thread, not in run.
     */
    public MoveFileRunnable(String path, String dest, boolean isColorOS) {
        if (path != null) {
            mSourceFile = new File(path);
        }

        if (dest != null) {
            FileUtil.mkdirs(dest);
            mDestFile = FileUtil.getDestFile(dest);
        }

        mIsColorOS = isColorOS;
    }

    @Override
    public void run() {
        Log.d("MoveFileRunnable", "From [" + mSourceFile + "] -> [" + mDestFile + "]");
        if (mSourceFile != null && mSourceFile.exists() && mDestFile != null) {
            // The source is deleted only when everything in it reached the destination; otherwise
            // it stays, with the old directory around it, for the next start.
            if (!FileUtil.fileRenameTo(mSourceFile, mDestFile)) {
                return;
            }
            FileUtil.deleteFile(mSourceFile);
            // 非ColorOS，删除废弃的旧便签目录
            if (!mIsColorOS) {
                // Only when not on ColorOS is the old note directory also removed.
                FileUtil.deleteFile(new File(FileUtil.getDisusedTrdNoteDir()));
            }
        }
    }

}
