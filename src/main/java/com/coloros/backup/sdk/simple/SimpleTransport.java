/*
 * An ITransport that uses one fixed folder, Data/simple_test under the internal SD path, for every
 * agent and as its backup path, and it announces itself with a long toast. Apart from creating
 * that folder in onInitBackup and logging, its callbacks do nothing and return fixed results: true
 * everywhere except onEndRestore, which returns false. RestoreEngine installs it when no transport
 * is set and uses getBackupPath as the restore path.
 */
package com.coloros.backup.sdk.simple;

import android.content.Context;
import android.widget.Toast;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.ITransport;
import com.coloros.backup.sdk.TargetDirInfo;
import com.coloros.backup.sdk.utils.MyLogger;
import com.coloros.backup.sdk.utils.Environment;

import java.io.File;

public class SimpleTransport implements ITransport {
    private static final String TAG = "local_transport";

    private static final String NAME = "SimpleTransportInSDK";

    private String mParentPath;

    private Context mContext;

    // 注意，Context是APP的
    public SimpleTransport(Context context) {
        // Toast.makeText needs a thread with a Looper, so this constructor, and
        // RestoreEngine.startRestore when it creates one, must run on such a thread.
        mContext = context;
        mParentPath = Environment.getInternalSdPath() + File.separator
                + "Data" + File.separator + "simple_test";

        MyLogger.logI(TAG, "SimpleTransport, use SimpleTransport, data folder is: " + mParentPath);
        Toast.makeText(mContext, 
                "use SimpleTransport for debug, data folder is:" + mParentPath + "\nPlease use your transport in release version.", 
                Toast.LENGTH_LONG).show();
    }

    @Override
    public String getTranportName() {
        return NAME;
    }

    @Override
    public boolean onInitBackup() {
        File folder = new File(mParentPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        MyLogger.logI(TAG, "onInitBackup: " + mParentPath);

        return true;
    }

    @Override
    public boolean onEndBackup() {
        return true;
    }

    @Override
    public boolean onInitRestore(String restorePath) {
        MyLogger.logI(TAG, "onInitRestore: " + mParentPath);

        return true;
    }

    @Override
    public boolean onEndRestore() {
        return false;
    }

    @Override
    public TargetDirInfo getTargetDirInfo(BackupAgent backupAgent) {
        TargetDirInfo dirInfo = new TargetDirInfo();

        dirInfo.folder = mParentPath;
        MyLogger.logI(TAG, "getTargetDirInfo: " + dirInfo.folder);

        return dirInfo;
    }

    @Override
    public boolean prepareBackup(BackupAgent backupAgent) {
        MyLogger.logI(TAG, "prepareBackup: ");
        return true;
    }

    @Override
    public boolean performBackup(BackupAgent backupAgent) {
        MyLogger.logI(TAG, "performBackup: ");
        return true;
    }

    @Override
    public boolean prepareRestore(BackupAgent backupAgent) {
        return true;
    }

    @Override
    public boolean performRestore(BackupAgent backupAgent) {
        return true;
    }

    @Override
    public String getBackupPath() {
        return mParentPath;
    }

}
