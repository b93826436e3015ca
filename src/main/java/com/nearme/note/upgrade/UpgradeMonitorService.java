/*
 * Runs upgrade commands on an IntentService worker thread, one intent at a time; they are started
 * through its static helpers with the application context. An automatic check starts the manager's
 * check here with a listener owned by the service. A manual check and the start-UI command instead
 * launch UpgradeActivity in a new task, translating to the activity's own extra keys and command
 * values. On creation the service registers a download listener with the shared manager, and
 * download state reaches the activity through local broadcasts once the broadcast manager is set
 * up.
 */
package com.nearme.note.upgrade;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import color.support.v4.content.LocalBroadcastManager;

import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.Log;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;

import java.io.File;

public class UpgradeMonitorService extends IntentService implements HandleMessageInterface {

    private static final String TAG = "UpgradeMonitorService";
    /**
     * Extra keys private to this service's own intents. doCheck copies the path into
     * UpgradeActivity.EXTRA_FILE, a different key, when it launches the activity.
     */
    private static final String EXTRA_FILE = "extra.file";

    private static final String EXTRA_CMD = "extra.cmd";
    /**
     * Values for EXTRA_CMD; an intent without the extra gets -1 and falls to the default branch.
     */
    private static final int CMD_START_UI = 10;
    private static final int CMD_SHOW_NOTI = 11;
    private static final int CMD_AUTO_CHECK = 12;
    private static final int CMD_MANUAL_CHECK = 13;
    private static final int REMIND_TIMES = 3;

    private UpgradeManager mUpgradeManager;

    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Both listeners are built with this service. The download listener is registered in onCreate,
     * the check listener only for automatic checks.
     */
    ICheckUpgradeListener iAutoCheckListener = new UpgradeMonitorCheckListener(this);
    IUpgradeDownloadListener iDownloadListener = new DownloadProgressListener(this);

    public UpgradeMonitorService() {
        // The name is given to the IntentService worker thread.
        super("UpgradeMonitor");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mUpgradeManager = UpgradeManager.getInstance(getApplicationContext());
        // Each time the service is created, the shared manager's download listener is set to this
        // instance's listener.
        mUpgradeManager.setUpgradeDownloadListener(iDownloadListener);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            int cmd = intent.getIntExtra(EXTRA_CMD, -1);
            switch (cmd) {
                case CMD_AUTO_CHECK: {
                    // 0 selects the automatic path in doCheck, and 1 the manual path.
                    doCheck(intent.getStringExtra(EXTRA_FILE), 0);
                }
                break;
                case CMD_MANUAL_CHECK: {
                    doCheck(intent.getStringExtra(EXTRA_FILE), 1);
                }
                break;
                case CMD_START_UI: {
                    // The broadcast manager is set up first so download-state broadcasts can reach
                    // the activity about to start.
                    initLocalbroadcastManager();
                    Intent upgradeIntent = new Intent(this, UpgradeActivity.class);
                    upgradeIntent.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_SHOW_DIALOG);
                    upgradeIntent.putExtra(UpgradeActivity.EXTRA_DIALOG, UpgradeActivity.DIALOG_UPGRADE);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                    // context.
                    upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(upgradeIntent);
                } break;
                default:
                    break;
            }
        }
    }

    private void doCheck(String dataDir, int check) {
        // A null or empty path is only logged; no check runs and no activity starts.
        if (TextUtils.isEmpty(dataDir)) {
            Log.d("project root dir file is null !!!");
        } else {
            File file = new File(dataDir);
            if (check == 0) {
                mUpgradeManager.setCheckUpgradeListener(iAutoCheckListener);
                // The automatic check uses type 0, while the manual path's activity uses type 1.
                mUpgradeManager.checkUpgrade(0, file);
            } else if (check == 1) {
                initLocalbroadcastManager();
                Intent upgradeIntent = new Intent(this, UpgradeActivity.class);
                upgradeIntent.putExtra(UpgradeActivity.EXTRA_CMD, UpgradeActivity.CMD_DO_MANUAL_CHECK);
                upgradeIntent.putExtra(UpgradeActivity.EXTRA_FILE, dataDir);
                upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(upgradeIntent);
            }
        }

    }

    /**
     * Fetched once, on first use. Until this runs, sendDownloadStateBroadcast drops every state,
     * so a service instance that has handled only automatic checks sends no broadcasts.
     */
    final void initLocalbroadcastManager() {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * The data extra is added only when non-null and travels as a Serializable, so receivers may
     * get the state without it.
     */
    final void sendDownloadStateBroadcast(int state, DownloadProgressData data) {
        if (mLocalBroadcastManager != null) {
            Intent intent = new Intent(UpgradeActivity.ACTION_NOTE_DOWNLOAD_STATE_LOCAL_BROADCAST);
            intent.putExtra(UpgradeActivity.EXTRA_DOWNLOAD_STATE, state);
            if (data != null) {
                intent.putExtra(UpgradeActivity.EXTRA_DOWNLOAD_STATE_DATA, data);
            }
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    public static void startUpgradeUI(Context context) {
        // Each helper uses the application context, so the service start does not depend on the
        // caller's lifetime.
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra(EXTRA_CMD, CMD_START_UI);
        context.getApplicationContext().startService(intent);
    }

    public static void showUpgradeNotification(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra(EXTRA_CMD, CMD_SHOW_NOTI);
        context.getApplicationContext().startService(intent);
    }

    public static void startAutoCheck(Context context, String projectRootDir) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra(EXTRA_CMD, CMD_AUTO_CHECK);
        intent.putExtra(EXTRA_FILE, projectRootDir);
        context.getApplicationContext().startService(intent);
    }

    public static void startManualCheck(Context context, String projectRootDir) {
        Intent intent = new Intent(context.getApplicationContext(), UpgradeMonitorService.class);
        intent.putExtra(EXTRA_CMD, CMD_MANUAL_CHECK);
        intent.putExtra(EXTRA_FILE, projectRootDir);
        context.getApplicationContext().startService(intent);
    }
}
