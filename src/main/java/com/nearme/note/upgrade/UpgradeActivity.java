/*
 * Drives the upgrade UI as an activity that opens and closes with no transition animation. On
 * creation or on a new intent, it either shows the network reminder first or acts on the intent's
 * command. The show-dialog command loads upgrade info from the shared manager, falling back to
 * saved preferences, and opens the requested dialog; for the download dialog it starts the
 * download first. The manual-check command hands a directory to the manager's check. Download
 * callbacks update or replace the progress dialog, and a local receiver registered in onCreate and
 * removed in onDestroy listens for the service's download-state broadcasts.
 */
package com.nearme.note.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import color.support.v4.content.LocalBroadcastManager;
import color.support.v7.app.AppCompatDialog;

import com.nearme.note.R;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.view.Setting;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.PrefUtil;

import java.io.File;

public class UpgradeActivity extends Activity implements IUpgradeDownloadListener {
    private static final String TAG = "UpgradeActivity";
    /**
     * Keys shared with UpgradeMonitorService, which builds the intents that start this activity
     * and sends the download-state broadcast this activity listens for.
     */
    public static final String EXTRA_MSG = "extra.dialog.msg";
    public static final String EXTRA_IS_FROM_NOTI = "extra.is.from.notify";
    public static final String EXTRA_FILE = "extra.is.file";
    public static final String EXTRA_CMD = "extra.is.cmd";
    public static final String EXTRA_REASON = "extra.fail.reason";
    public static final String ACTION_NOTE_DOWNLOAD_STATE_LOCAL_BROADCAST = "oppo.note.download.action.LOCAL_BROADCAST";
    public static final String EXTRA_DOWNLOAD_STATE = "extra.download.state";
    public static final String EXTRA_DOWNLOAD_STATE_DATA = "extra.download.state.data";
    public static final String ACTION_NOTE_UPGRADE_STATE_LOCAL_BROADCAST = "oppo.note.upgrade.action.LOCAL_BROADCAST";
    public static final String EXTRA_UPGRADE_STATE = "extra.upgrade.state";

    /**
     * Kept in a field so onCreateDialog can hand back the same progress dialog and
     * onUpdateDownloadProgress can update it. It stays null until DIALOG_DOWNLOAD is built while
     * upgrade info is loaded.
     */
    private com.calvofen.support.dialog.app.ColorProgressDialog mUpgradeDownloadDialog = null;
    UpgradeManager mManager;
    UpgradeInfo mUpgradeInfo;
    /**
     * While this is false and the stored reminder flag is on, init shows the network reminder
     * instead of acting on the intent.
     */
    boolean isRemindered = false;
    private int mDialogId;

    /**
     * Values for EXTRA_CMD. Any other value, including the -1 default for a missing extra, makes
     * dealCMD do nothing.
     */
    public static final int CMD_DO_MANUAL_CHECK = 1;
    public static final int CMD_SHOW_DIALOG = 2;
    public static final String EXTRA_DIALOG = "extra.dialog.id";

    /**
     * Ids used with showDialog and onCreateDialog and carried in EXTRA_DIALOG. DOWNLOAD_PROGRESS,
     * DOWNLOAD_START and DOWNLOAD_PAUSE have no case in onCreateDialog, so they yield no dialog
     * there.
     */
    public static final int DIALOG_UPGRADE_ALREADY = 1000;
    public static final int DIALOG_UPGRADE = 1001;
    public static final int DOWNLOAD_PROGRESS = 1002;
    public static final int DOWNLOAD_START = 1003;
    public static final int DOWNLOAD_PAUSE = 1004;
    public static final int DIALOG_DOWNLOAD = 1005;
    public static final int DIALOG_DOWNLOAD_FAIL = 1006;
    public static final int DIALOG_DOWNLOAD_ERROR = 1007;

    private static final int DIALOG_CHECKING = 1008;
    private static final int DIALOG_CHECK_ERROR = 1009;
    private static final int DIALOG_CHECK_PERMISSION = 1010;

    /**
     * Registered with the manager only on the manual-check command, and cleared again in
     * onDestroy.
     */
    ICheckUpgradeListener iManualCheckListener = new UpgradeCheckListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window theme is applied before super.onCreate so it takes effect on the window being
        // set up. The zero transition suppresses the opening animation.
        NavigateUtils.setWindowTheme(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        mManager = UpgradeManager.getInstance(getApplicationContext());
        init();
        // Registering here sets mLocalBroadcastManager; until then sendUpgradeStateBroadcast sends
        // nothing.
        registerDownloadBroadcast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because intentAction and dealCMD read getIntent(). Without it, a
        // reused activity would act on the intent it was first started with.
        setIntent(intent);
        init();
    }

    private void init() {
        if(!isRemindered && Setting.getInstance().getNetworkReminderFlag()){
            // onCreateDialog shows the reminder itself and returns null for this id, so its return
            // value is not used here.
            onCreateDialog(DIALOG_CHECK_PERMISSION, null);
        }else{
            intentAction();
        }
    }

    final void intentAction() {
        Intent intent = getIntent();
        if (intent != null) {
            int cmd = intent.getIntExtra(EXTRA_CMD, -1);
            dealCMD(cmd);
        }
    }

    private void dealCMD(int cmd) {
        if (cmd == CMD_SHOW_DIALOG) {
            // The manager's in-memory info is tried first. If it is null, the monitor service is
            // started and the copy saved in preferences is used; with neither, the activity
            // closes.
            mUpgradeInfo = mManager.getUpgradeInfo();
            if (mUpgradeInfo == null) {
                Intent upgradeService = new Intent(getApplicationContext(), UpgradeMonitorService.class);
                startService(upgradeService);

                mUpgradeInfo = PrefUtil.getUpgradeInfo(getApplicationContext());
            }
            if (mUpgradeInfo == null) {
                finish();
            } else {
                // For DIALOG_DOWNLOAD, the download is started before the progress dialog is
                // requested.
                mDialogId = getIntent().getIntExtra(EXTRA_DIALOG, -1);
                if (mUpgradeInfo != null && DIALOG_DOWNLOAD == mDialogId) {
                    mManager.startDownload();
                }
                switch (mDialogId) {
                    case DIALOG_DOWNLOAD_FAIL:
                        // The failure dialog is produced through onDownloadFail rather than
                        // showDialog, because its message depends on the reason extra.
                        int failReason = getIntent().getIntExtra(EXTRA_REASON, -1);
                        onDownloadFail(failReason);
                        break;
                    default:
                        // Any other id, including -1 for a missing extra, goes to showDialog. Ids
                        // without a case in onCreateDialog produce no dialog.
                        showDialog(mDialogId);
                }
                boolean isFromNoti = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTI, false);
                if (isFromNoti) {
                    // Records a statistics event only when the intent says it came from the
                    // notification.
                    UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10002");
                }
            }
        } else if (cmd == CMD_DO_MANUAL_CHECK) {
            // The listener is set before checkUpgrade so this check's result can reach the
            // activity.
            mManager.setCheckUpgradeListener(iManualCheckListener);
            Intent intent = getIntent();
            String file = null;
            if (intent != null) {
                file = intent.getStringExtra(EXTRA_FILE);
            }
            // A null or empty path closes the activity without checking.
            if (TextUtils.isEmpty(file)) {
                Log.e(TAG, "project root dir file is null !!!");
                finish();
            } else {
                File f = new File(file);
                // CMD_DO_MANUAL_CHECK (1) is passed as the check type, whereas the monitor
                // service's automatic check passes 0.
                mManager.checkUpgrade(CMD_DO_MANUAL_CHECK, f);
            }
        }
    }

    /**
     * Sends nothing until registerDownloadBroadcast has set mLocalBroadcastManager.
     */
    final void sendUpgradeStateBroadcast(int state) {
        if (mLocalBroadcastManager != null) {
            Intent intent = new Intent(ACTION_NOTE_UPGRADE_STATE_LOCAL_BROADCAST);
            intent.putExtra(EXTRA_UPGRADE_STATE, state);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * DIALOG_DOWNLOAD_ERROR reads its message from this bundle, so it must be shown with a bundle
     * carrying EXTRA_MSG, as this method does.
     */
    private void showDownloadErrorDialog(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MSG, msg);
        showDialog(DIALOG_DOWNLOAD_ERROR, bundle);
    }

    @Override
    protected void onPause() {
        // The zero transition here too means leaving the activity has no animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isRemindered = false;
        // The listener is cleared and the receiver unregistered before super.onDestroy, so neither
        // the manager nor the broadcast manager still refers to this activity.
        mManager.setCheckUpgradeListener(null);
        unregisterDownloadBroadcast();
        super.onDestroy();
        // When mIsClose is set, the whole process ends after the activity's own teardown.
        if (mIsClose) {
            System.exit(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Returns null for the reminder, already-upgraded and unknown ids. It also returns null
        // for DIALOG_DOWNLOAD when no upgrade info is loaded.
        AppCompatDialog dialog = null;
        switch (id) {
            case DIALOG_CHECK_PERMISSION:
                // the security dialog is shown directly and not managed by the activity
                UpgradeDialogHelper.createSecurityDialog(this, true, new NetworkReminderListener(this)).show();
                break;
            case DIALOG_UPGRADE: {
                dialog = UpgradeDialogHelper.createUpgradeInfoSAUDialog(this, mUpgradeInfo,
                        new StartDownloadClickListener(this),
                        new CancelDownloadClickListener(this),
                        new CancelDownloadCancelListener(this));
                UpgradeManager.getInstance(getApplicationContext()).doUpgradeStatEvent("u10003");
            }
            break;
            case DIALOG_DOWNLOAD:
                // Built once and reused. removeDialog drops the activity's cached copy, but the
                // field still holds this instance, so a later request returns the same object.
                if (mUpgradeDownloadDialog == null && mUpgradeInfo != null) {
                    mUpgradeDownloadDialog = UpgradeDialogHelper.createDownloadingDialog(this, mManager, new
                            CancelAndCloseClickListener(this));
                }
                dialog = mUpgradeDownloadDialog;
                break;
            case DIALOG_DOWNLOAD_ERROR: {
                // args must be non-null and carry EXTRA_MSG; showDownloadErrorDialog supplies
                // both.
                String msg = args.getString(EXTRA_MSG);
                dialog = UpgradeDialogHelper.createUpgradeErrorDialog(this, getString(R.string
                        .note_upgrade_dlg_title), msg, new DownloadClickListener(this), new CloseDialogClickListener
                        (this));
            }
            break;
            case DIALOG_CHECK_ERROR: {
                // Like the download error, this case needs a non-null args bundle carrying
                // EXTRA_MSG.
                String msg = args.getString(EXTRA_MSG);
                dialog = UpgradeDialogHelper.createUpgradeErrorDialog(this, getString(R.string
                        .note_upgrade_check_error_title), msg, new CheckUpgradeAgainClickListener(this), new
                        NoOpClickListener(this));
            }
            break;
            case DIALOG_CHECKING:
                dialog = UpgradeDialogHelper.createLoadingDialog(this, getString(R.string.note_upgrade_checking), new
                        CancelUpgradeCancelListener(this));
                break;
            case DIALOG_UPGRADE_ALREADY:
                break;
            default:
                break;
        }
        return dialog;
    }

    final void closeActivity() {
        // A new Handler binds to the calling thread's Looper, so this must run on a thread that
        // has one. The zero-delay post defers finish until the current message, such as a click
        // callback, has returned.
        Handler mHandler = new Handler();
        FinishActivityRunnable finishActivityRunnable = new FinishActivityRunnable(this);
        mHandler.postDelayed(finishActivityRunnable, 0);
    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onPauseDownload() {

    }

    @Override
    public void onUpdateDownloadProgress(int progress, long downloadSize) {
        // Progress is dropped while no download dialog exists. downloadSize is not displayed.
        if (mUpgradeDownloadDialog != null) {
            mUpgradeDownloadDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadFail(int reason) {
        // A wrong MD5 and a failed write share the generic message, a lack of space reports the
        // storage, and any other value shows the server error. Each branch drops the progress
        // dialog first so a fresh error dialog replaces it.
        switch (reason) {
            case ERROR_WRONG_MD5:
                removeDialog(DIALOG_DOWNLOAD);
                showDownloadErrorDialog(getString(R.string.note_upgrade_error_other));
                break;
            case ERROR_OUT_OF_MEMORY:
                removeDialog(DIALOG_DOWNLOAD);
                showDownloadErrorDialog(getString(R.string.note_upgrade_error_sdcard_not_found));
                break;
            case ERROR_WRITE_FILE:
                removeDialog(DIALOG_DOWNLOAD);
                showDownloadErrorDialog(getString(R.string.note_upgrade_error_other));
                break;
            default:
                removeDialog(DIALOG_DOWNLOAD);
                showDownloadErrorDialog(getString(R.string.note_upgrade_error_server));
                break;
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Upgrade flag 2, which the dialog helper treats as compulsory, brings the upgrade dialog
        // back after a successful download. Any other flag, or missing info, closes the activity.
        removeDialog(DIALOG_DOWNLOAD);
        if (mManager.getUpgradeInfo() != null
                && mManager.getUpgradeInfo().upgradeFlag == 2) {
            showDialog(DIALOG_UPGRADE);
        } else {
            finish();
        }
    }

    @Override
    public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
        Log.d(TAG, "onUpgradeCancel info = " + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
    }

    private LocalBroadcastManager mLocalBroadcastManager;
    boolean mIsClose = false;
    private DownloadStateReceiver mDownloadStateReceiver;

    private void registerDownloadBroadcast() {
        // Uses this activity as the context. The filter admits only the service's download-state
        // action.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mDownloadStateReceiver = new DownloadStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTE_DOWNLOAD_STATE_LOCAL_BROADCAST);
        mLocalBroadcastManager.registerReceiver(mDownloadStateReceiver, filter);
    }

    private void unregisterDownloadBroadcast() {
        if (mLocalBroadcastManager != null && mDownloadStateReceiver != null) {
            // Exceptions from unregistering are logged and swallowed so teardown continues.
            try {
                mLocalBroadcastManager.unregisterReceiver(mDownloadStateReceiver);
            } catch (Exception e) {
                Log.e(TAG, "unregisterUpgradeBroadcast error = " + e.getMessage());
            }

        }
    }

}
